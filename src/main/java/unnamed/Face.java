package unnamed;

/** One polygon of an object as it is queued for drawing. */
public class Face {

    final int polygonIndex;
    private final int subMeshId;

    public Face(int polygonIndex, int subMeshId) {
        this.polygonIndex = polygonIndex;
        this.subMeshId = subMeshId;
    }

    /** The sub-mesh the polygon belongs to, or -1 when the object has none. */
    public int getSubMeshId() {
        return subMeshId;
    }
}
