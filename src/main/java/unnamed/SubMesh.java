package unnamed;

/** A part of an object's polygons that a collision model tests or culls as one. */
public interface SubMesh {

    int getId();

    int getPolygonCount();

    int[] getPolygonIndices();
}
