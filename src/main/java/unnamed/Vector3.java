/*
 * Holds a mutable 3D point or direction in three public floats; the setters, scalarMul and add
 * change the instance in place, so every holder of that reference sees the change.
 */
package unnamed;

import java.io.Serializable;

/** A point or direction in 3D. */
public class Vector3 implements Serializable {

    public float x, y, z;

    public Vector3() {
    }

    public Vector3(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static Vector3 create(float x, float y, float z) {
        return new Vector3(x, y, z);
    }

    public void set(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void set(Vector3 v) {
        set(v.x, v.y, v.z);
    }

    /**
     * Scales each component in place; factor 2 turns (1, -3, 0.5) into (2, -6, 1).
     */
    public void scalarMul(float factor) {
        x *= factor;
        y *= factor;
        z *= factor;
    }

    public void add(float dx, float dy, float dz) {
        x += dx;
        y += dy;
        z += dz;
    }
}
