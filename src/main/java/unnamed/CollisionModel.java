package unnamed;

/** Splits an object into sub-meshes, so that ray casts and culling test only the near ones. */
public interface CollisionModel {

    boolean useForCollision();

    boolean useForCulling();

    float getRadiusFactor();

    /** Returns {Integer count, SubMesh[] subMeshes} of the sub-meshes within radius of the point. */
    Object[] collectInRadius(float x, float y, float z, float radius);

    /** Culls the sub-meshes against the view and returns how many stay visible. */
    int cullSubMeshes(Matrix4 toCamera, float slopeX, float slopeY, float yShift);

    SubMesh[] getVisibleSubMeshes();
}
