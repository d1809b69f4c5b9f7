package unnamed;

import android.graphics.Color;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The objects, lights and camera of a 3D view. renderTo turns the visible front faces into screen
 * triangles, lit by the ambient level and the lights, far ones first; drawOverlay hands them to
 * the frame buffer's renderer. pickObject finds the nearest face along a ray.
 */
public class Scene implements Serializable {

    /** The thread that renders (set by Engine.initialize), or null. */
    static Thread renderThread;

    Camera3 camera = new Camera3();
    ShaderState defaultShader;
    LightSet lights = new LightSet(8);
    transient RenderQueue renderQueue = new RenderQueue();
    private final List<Object3D> objects = new ArrayList<>();
    private int ambientRed, ambientGreen, ambientBlue;
    private transient List<float[]> triangles = new ArrayList<>();

    /** The light every face gets without any light source, 0..255 per channel. */
    public void setBackground(int r, int g, int b) {
        ambientRed = r;
        ambientGreen = g;
        ambientBlue = b;
    }

    public Camera3 getCamera() {
        return camera;
    }

    public void addObject(Object3D object) {
        object.scene = this;
        objects.add(object);
    }

    /**
     * Projects the front faces of the visible objects for the buffer's size. Each triangle is
     * {x0, y0, x1, y1, x2, y2, u0, v0, u1, v1, u2, v2, texture, red, green, blue, depth}.
     */
    public void renderTo(RenderTexture buffer) {
        camera.updateViewport(buffer.width, buffer.height);
        List<float[]> out = new ArrayList<>();
        float[][] o = camera.orientation.mat;
        for (Object3D obj : objects) {
            Frame mesh = obj.mesh;
            if (!obj.visible || obj.vertexPool == null || mesh.polygonCount == 0) {
                continue;
            }
            float[][] w = obj.computeWorldMatrix(new Matrix4()).mat;
            for (int p = 0; p < mesh.polygonCount; p++) {
                float[] world = new float[9], cam = new float[9], tri = new float[17];
                boolean behind = false;
                for (int c = 0; c < 3; c++) {
                    int slot = mesh.polygons[p][c], i = mesh.coordMap[slot];
                    float x = mesh.xCoords[i], y = mesh.yCoords[i], z = mesh.zCoords[i];
                    for (int k = 0; k < 3; k++) {
                        world[c * 3 + k] = x * w[0][k] + y * w[1][k] + z * w[2][k] + w[3][k];
                    }
                    float rx = world[c * 3] - camera.posX, ry = world[c * 3 + 1] - camera.posY, rz = world[c * 3 + 2] - camera.posZ;
                    for (int k = 0; k < 3; k++) {
                        cam[c * 3 + k] = rx * o[0][k] + ry * o[1][k] + rz * o[2][k];
                    }
                    if (cam[c * 3 + 2] < Config.nearClip) {
                        behind = true;
                    }
                    tri[c * 2] = buffer.centerX + cam[c * 3] / cam[c * 3 + 2] * camera.scaleX;
                    tri[c * 2 + 1] = buffer.centerY + cam[c * 3 + 1] / cam[c * 3 + 2] * camera.scaleY;
                    tri[6 + c * 2] = obj.vertexPool.uCoords[slot];
                    tri[7 + c * 2] = obj.vertexPool.vCoords[slot];
                }
                float[] n = normal(world);
                // A face is drawn only from its front, the side (v1 - v0) x (v2 - v0) points to, as picked.
                if (behind || n[0] * (world[0] - camera.posX) + n[1] * (world[1] - camera.posY) + n[2] * (world[2] - camera.posZ) >= 0) {
                    continue;
                }
                tri[12] = obj.polygonTextureIds.length > p ? obj.polygonTextureIds[p] : obj.polygonTextureIds[0];
                light(world, n, tri);
                tri[16] = (cam[2] + cam[5] + cam[8]) / 3;
                out.add(tri);
            }
        }
        Collections.sort(out, new Comparator<float[]>() {
            @Override
            public int compare(float[] a, float[] b) {
                return Float.compare(b[16], a[16]);
            }
        });
        triangles = out;
    }

    private static float[] normal(float[] v) {
        float ux = v[3] - v[0], uy = v[4] - v[1], uz = v[5] - v[2];
        float wx = v[6] - v[0], wy = v[7] - v[1], wz = v[8] - v[2];
        float nx = uy * wz - uz * wy, ny = uz * wx - ux * wz, nz = ux * wy - uy * wx;
        float len = (float) Math.sqrt(nx * nx + ny * ny + nz * nz);
        return len == 0 ? new float[3] : new float[] {nx / len, ny / len, nz / len};
    }

    /** Ambient light plus each light in range, by how squarely it falls on the face. */
    private void light(float[] world, float[] n, float[] tri) {
        float cx = (world[0] + world[3] + world[6]) / 3, cy = (world[1] + world[4] + world[7]) / 3, cz = (world[2] + world[5] + world[8]) / 3;
        float r = ambientRed, g = ambientGreen, b = ambientBlue;
        for (int i = 0; i < lights.lightCount; i++) {
            if (!lights.enabled[i]) {
                continue;
            }
            float lx = lights.xPos[i] - cx, ly = lights.yPos[i] - cy, lz = lights.zPos[i] - cz;
            float dist = (float) Math.sqrt(lx * lx + ly * ly + lz * lz);
            if (dist == 0 || (lights.discardDistance[i] >= 0 && dist > lights.discardDistance[i])) {
                continue;
            }
            float f = (n[0] * lx + n[1] * ly + n[2] * lz) / dist;
            if (f > 0) {
                r += lights.red[i] * f;
                g += lights.green[i] * f;
                b += lights.blue[i] * f;
            }
        }
        tri[13] = Math.min(r, 255);
        tri[14] = Math.min(g, 255);
        tri[15] = Math.min(b, 255);
    }

    /** Draws the triangles of the last renderTo into the buffer, far ones first. */
    public void drawOverlay(RenderTexture buffer) {
        if (buffer.renderer == null) {
            return;
        }
        for (float[] t : triangles) {
            VertexBuffer texture = TextureStore.getInstance().getTexture((int) t[12]);
            int shade = Color.rgb((int) t[13], (int) t[14], (int) t[15]);
            buffer.renderer.drawTriangle(new float[] {t[0], t[1], t[2], t[3], t[4], t[5]},
                    new float[] {t[6], t[7], t[8], t[9], t[10], t[11]},
                    texture == null ? null : texture.getBitmap(), texture != null && texture.isFiltered(), shade);
        }
    }

    /**
     * The nearest front face of a visible object along the ray from origin in direction dir
     * (unit length), within maxDistance: {Float distance, Object3D object}, with a null object
     * and 1E12 for a miss.
     */
    public Object[] pickObject(Vector3 origin, Vector3 dir, float maxDistance) {
        float nearest = 1E12F;
        Object3D hit = null;
        for (Object3D obj : objects) {
            if (!obj.visible || obj.vertexPool == null || obj.mesh.polygonCount == 0) {
                continue;
            }
            float d = obj.castRay(origin, dir, maxDistance, false);
            if (d <= maxDistance && d < nearest) {
                nearest = d;
                hit = obj;
            }
        }
        return new Object[] {nearest, hit};
    }
}
