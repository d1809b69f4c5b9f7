package unnamed;

import java.io.Serializable;
import java.util.List;

/**
 * The geometry of an object. Positions (xCoords/yCoords/zCoords, also named x/y/z) and their
 * normals (nx/ny/nz) are indexed by position number; polygons hold three corner slots each, and
 * coordMap maps a corner slot to its position number.
 */
public class Frame implements Serializable {

    int maxVertices;
    int vertexCount;
    int coordCount;
    int polygonCount;
    int[][] polygons;
    int[] coordMap;
    float[] xCoords, yCoords, zCoords;
    float[] x, y, z;
    float[] nx, ny, nz;
    List<DirtyMarker> dirtyMarkers;
    KeyframeTrack animationData;
    boolean locked;
    boolean tangentsCalculated;
    int obbStart, obbEnd, prevObbStart;

    public Frame(int maxVertices) {
        this.maxVertices = maxVertices;
        polygons = new int[maxVertices / 3 + 1][3];
        coordMap = new int[maxVertices];
        x = xCoords = new float[maxVertices];
        y = yCoords = new float[maxVertices];
        z = zCoords = new float[maxVertices];
        nx = new float[maxVertices];
        ny = new float[maxVertices];
        nz = new float[maxVertices];
    }

    /** {minX, maxX, minY, maxY, minZ, maxZ} of the polygons' corners, all 0 without polygons. */
    float[] calcBoundingBox() {
        float[] b = new float[6];
        boolean first = true;
        for (int p = 0; p < polygonCount; p++) {
            for (int c = 0; c < 3; c++) {
                int i = coordMap[polygons[p][c]];
                if (first) {
                    b[0] = b[1] = xCoords[i];
                    b[2] = b[3] = yCoords[i];
                    b[4] = b[5] = zCoords[i];
                    first = false;
                }
                b[0] = Math.min(b[0], xCoords[i]);
                b[1] = Math.max(b[1], xCoords[i]);
                b[2] = Math.min(b[2], yCoords[i]);
                b[3] = Math.max(b[3], yCoords[i]);
                b[4] = Math.min(b[4], zCoords[i]);
                b[5] = Math.max(b[5], zCoords[i]);
            }
        }
        return b;
    }

    /** The middle of the bounding box, the origin without polygons. */
    Vector3 calcCenter() {
        float[] b = calcBoundingBox();
        return Vector3.create((b[0] + b[1]) / 2, (b[2] + b[3]) / 2, (b[4] + b[5]) / 2);
    }

    /** Gives each position the unit mean of the normals of the polygons that use it. */
    void calcNormals() {
        java.util.Arrays.fill(nx, 0);
        java.util.Arrays.fill(ny, 0);
        java.util.Arrays.fill(nz, 0);
        for (int p = 0; p < polygonCount; p++) {
            int a = coordMap[polygons[p][0]], b = coordMap[polygons[p][1]], c = coordMap[polygons[p][2]];
            float ux = xCoords[b] - xCoords[a], uy = yCoords[b] - yCoords[a], uz = zCoords[b] - zCoords[a];
            float vx = xCoords[c] - xCoords[a], vy = yCoords[c] - yCoords[a], vz = zCoords[c] - zCoords[a];
            float fx = uy * vz - uz * vy, fy = uz * vx - ux * vz, fz = ux * vy - uy * vx;
            for (int i : new int[] {a, b, c}) {
                nx[i] += fx;
                ny[i] += fy;
                nz[i] += fz;
            }
        }
        for (int i = 0; i < coordCount; i++) {
            float len = (float) Math.sqrt(nx[i] * nx[i] + ny[i] * ny[i] + nz[i] * nz[i]);
            if (len != 0) {
                nx[i] /= len;
                ny[i] /= len;
                nz[i] /= len;
            }
        }
    }

    /** No shader of this engine reads tangents, so there is nothing to compute. */
    void calcTangents(VertexPool pool) {
        tangentsCalculated = true;
    }

    /** Rebuilds the object's face list: one face per polygon. */
    void rebuild(Scene scene, Object3D object) {
        object.faces.clear();
        for (int p = 0; p < polygonCount; p++) {
            object.addFace(new Face(p, -1));
        }
    }
}
