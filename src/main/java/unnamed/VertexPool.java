package unnamed;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Adds positions to a Frame and finds ones that are already there, so corners at the same place
 * share a position. Texture coordinates are kept per corner slot.
 */
public class VertexPool implements Serializable {

    private final Frame mesh;
    private transient Map<String, Integer> cache = new HashMap<>();
    float[] uCoords, vCoords;
    float[][] uMulti, vMulti;
    Object collisionData;

    public VertexPool(int maxVertices, Frame mesh) {
        this.mesh = mesh;
        uCoords = new float[maxVertices];
        vCoords = new float[maxVertices];
    }

    private static String key(float x, float y, float z) {
        return x + "," + y + "," + z;
    }

    /** Stores a position and returns its number. */
    int addVertex(float x, float y, float z) {
        int i = mesh.coordCount++;
        mesh.xCoords[i] = x;
        mesh.yCoords[i] = y;
        mesh.zCoords[i] = z;
        if (cache == null) {
            cache = new HashMap<>();
        }
        cache.put(key(x, y, z), i);
        return i;
    }

    /** The number of a stored position equal to (x, y, z), or -1. */
    int findVertex(float x, float y, float z) {
        if (cache == null) {
            return -1;
        }
        Integer i = cache.get(key(x, y, z));
        return i == null ? -1 : i;
    }

    /** Forgets the stored positions for findVertex; later triangles get positions of their own. */
    void clearCache() {
        if (cache != null) {
            cache.clear();
        }
    }

    /** Makes room for the texture coordinates of the layers above the first. */
    void initMultiTextureCoords() {
        uMulti = new float[Config.minPointers - 1][uCoords.length];
        vMulti = new float[Config.minPointers - 1][uCoords.length];
    }
}
