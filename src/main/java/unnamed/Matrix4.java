package unnamed;

import java.io.Serializable;

/**
 * A 4x4 transform for row vectors, v' = v * M: the upper 3x3 part rotates and scales, row 3
 * translates and column 3 stays (0, 0, 0, 1). matMul appends a transform, so a.matMul(b) applies
 * a first and then b. Results are written into the existing row arrays, so callers may hold a row.
 */
public class Matrix4 implements Serializable {

    public float[][] mat = new float[4][4];

    public Matrix4() {
        setIdentity();
    }

    public void setIdentity() {
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                mat[i][j] = i == j ? 1f : 0f;
            }
        }
    }

    public void setTo(Matrix4 m) {
        for (int i = 0; i < 4; i++) {
            System.arraycopy(m.mat[i], 0, mat[i], 0, 4);
        }
    }

    public Matrix4 cloneMatrix() {
        Matrix4 m = new Matrix4();
        m.setTo(this);
        return m;
    }

    /** The same as cloneMatrix. */
    public Matrix4 copy() {
        return cloneMatrix();
    }

    /** this = this * m. */
    public void matMul(Matrix4 m) {
        float[][] a = mat, b = m.mat;
        float[][] r = new float[4][4];
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                r[i][j] = a[i][0] * b[0][j] + a[i][1] * b[1][j] + a[i][2] * b[2][j] + a[i][3] * b[3][j];
            }
        }
        for (int i = 0; i < 4; i++) {
            System.arraycopy(r[i], 0, mat[i], 0, 4);
        }
    }

    /**
     * Writes the inverse of this transform into dst (a new matrix when dst is null), which may be
     * this matrix itself, and returns dst. The 3x3 part is inverted and the translation undone.
     */
    public Matrix4 invert(Matrix4 dst) {
        if (dst == null) {
            dst = new Matrix4();
        }
        float[][] inv = inverse3x3();
        float tx = mat[3][0], ty = mat[3][1], tz = mat[3][2];
        float[][] d = new float[4][4];
        for (int i = 0; i < 3; i++) {
            System.arraycopy(inv[i], 0, d[i], 0, 3);
        }
        for (int j = 0; j < 3; j++) {
            d[3][j] = -(tx * inv[0][j] + ty * inv[1][j] + tz * inv[2][j]);
        }
        d[3][3] = 1f;
        for (int i = 0; i < 4; i++) {
            System.arraycopy(d[i], 0, dst.mat[i], 0, 4);
        }
        return dst;
    }

    /** Writes the inverse of the 3x3 part, with no translation, into dst and returns it. */
    public Matrix4 invert3x3(Matrix4 dst) {
        if (dst == null) {
            dst = new Matrix4();
        }
        float[][] inv = inverse3x3();
        dst.setIdentity();
        for (int i = 0; i < 3; i++) {
            System.arraycopy(inv[i], 0, dst.mat[i], 0, 3);
        }
        return dst;
    }

    private float[][] inverse3x3() {
        float[][] m = mat;
        float c00 = m[1][1] * m[2][2] - m[1][2] * m[2][1];
        float c01 = m[1][2] * m[2][0] - m[1][0] * m[2][2];
        float c02 = m[1][0] * m[2][1] - m[1][1] * m[2][0];
        float det = m[0][0] * c00 + m[0][1] * c01 + m[0][2] * c02;
        float[][] r = new float[3][3];
        if (det == 0f) {
            r[0][0] = r[1][1] = r[2][2] = 1f;
            return r;
        }
        float id = 1f / det;
        r[0][0] = c00 * id;
        r[1][0] = c01 * id;
        r[2][0] = c02 * id;
        r[0][1] = (m[0][2] * m[2][1] - m[0][1] * m[2][2]) * id;
        r[1][1] = (m[0][0] * m[2][2] - m[0][2] * m[2][0]) * id;
        r[2][1] = (m[0][1] * m[2][0] - m[0][0] * m[2][1]) * id;
        r[0][2] = (m[0][1] * m[1][2] - m[0][2] * m[1][1]) * id;
        r[1][2] = (m[0][2] * m[1][0] - m[0][0] * m[1][2]) * id;
        r[2][2] = (m[0][0] * m[1][1] - m[0][1] * m[1][0]) * id;
        return r;
    }

    private void append(float[][] r) {
        Matrix4 m = new Matrix4();
        for (int i = 0; i < 3; i++) {
            System.arraycopy(r[i], 0, m.mat[i], 0, 3);
        }
        matMul(m);
    }

    /** Appends a turn of angle radians about the x axis: y goes towards z. */
    public void rotateX(float angle) {
        float c = (float) Math.cos(angle), s = (float) Math.sin(angle);
        append(new float[][] {{1, 0, 0}, {0, c, s}, {0, -s, c}});
    }

    /** Appends a turn of angle radians about the y axis: z goes towards x. */
    public void rotateY(float angle) {
        float c = (float) Math.cos(angle), s = (float) Math.sin(angle);
        append(new float[][] {{c, 0, -s}, {0, 1, 0}, {s, 0, c}});
    }

    /** Appends a turn of angle radians about the z axis: x goes towards y. */
    public void rotateZ(float angle) {
        float c = (float) Math.cos(angle), s = (float) Math.sin(angle);
        append(new float[][] {{c, s, 0}, {-s, c, 0}, {0, 0, 1}});
    }

    /** The cube's swipe turn: about the vertical (y) axis. */
    public void rotate(float angle) {
        rotateY(angle);
    }

    /** Appends a turn of angle radians about the given axis through the origin. */
    public void rotateAxis(Vector3 axis, float angle) {
        float len = (float) Math.sqrt(axis.x * axis.x + axis.y * axis.y + axis.z * axis.z);
        if (len == 0f) {
            return;
        }
        float x = axis.x / len, y = axis.y / len, z = axis.z / len;
        float c = (float) Math.cos(angle), s = (float) Math.sin(angle), t = 1 - c;
        // Rodrigues' formula, transposed for row vectors.
        append(new float[][] {
                {t * x * x + c, t * x * y + s * z, t * x * z - s * y},
                {t * x * y - s * z, t * y * y + c, t * y * z + s * x},
                {t * x * z + s * y, t * y * z - s * x, t * z * z + c}});
    }

    /** Scales the transform: the 3x3 part and the translation, not column 3. */
    public void scalarMul(float factor) {
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 3; j++) {
                mat[i][j] *= factor;
            }
        }
    }

    /** Appends a translation. */
    public void translate(float x, float y, float z) {
        mat[3][0] += x;
        mat[3][1] += y;
        mat[3][2] += z;
    }

    /**
     * Makes the three axis columns unit length and perpendicular, keeping the direction of column
     * 2 and the plane of columns 1 and 2 (a camera's forward and up).
     */
    public void orthonormalize() {
        float[] f = column(2), u = column(1);
        normalize(f);
        float[] s = cross(u, f);
        normalize(s);
        u = cross(f, s);
        for (int i = 0; i < 3; i++) {
            mat[i][0] = s[i];
            mat[i][1] = u[i];
            mat[i][2] = f[i];
        }
    }

    private float[] column(int j) {
        return new float[] {mat[0][j], mat[1][j], mat[2][j]};
    }

    private static float[] cross(float[] a, float[] b) {
        return new float[] {a[1] * b[2] - a[2] * b[1], a[2] * b[0] - a[0] * b[2], a[0] * b[1] - a[1] * b[0]};
    }

    private static void normalize(float[] v) {
        float len = (float) Math.sqrt(v[0] * v[0] + v[1] * v[1] + v[2] * v[2]);
        if (len != 0f) {
            v[0] /= len;
            v[1] /= len;
            v[2] /= len;
        }
    }
}
