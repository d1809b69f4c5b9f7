package unnamed;

/** Turns a point of the screen into the ray that leaves the camera through it. */
public class ScreenProjector {

    /** A ray from the camera into the scene. */
    public static class Ray {
        private final Vector3 direction;

        Ray(Vector3 direction) {
            this.direction = direction;
        }

        /** The unit direction of the ray in world space. */
        public Vector3 getDirection() {
            return direction;
        }
    }

    /**
     * The ray through pixel (x, y) of the buffer: the pixel is placed on the camera's view plane
     * at depth 1 (as Scene.renderTo projects) and turned into world space by the camera's axes.
     */
    public static Ray unproject(Camera3 camera, RenderTexture buffer, int x, int y) {
        camera.updateViewport(buffer.width, buffer.height);
        float cx = (x - buffer.centerX) / camera.scaleX;
        float cy = (y - buffer.centerY) / camera.scaleY;
        float[][] m = camera.orientation.mat;
        float dx = m[0][0] * cx + m[0][1] * cy + m[0][2];
        float dy = m[1][0] * cx + m[1][1] * cy + m[1][2];
        float dz = m[2][0] * cx + m[2][1] * cy + m[2][2];
        float len = (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
        return new Ray(Vector3.create(dx / len, dy / len, dz / len));
    }
}
