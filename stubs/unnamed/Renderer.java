// Stand-in for the OpenGL renderer (see the class comment below).
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the OpenGL renderer behind RenderTexture (the 3D engine's drawing part): instead of
 * GL calls it paints each frame with android.graphics into a bitmap of the surface's size.
 * lastFrame is the frame of the latest draw(), which a host without a GL surface can show where
 * the surface is.
 */
public class Renderer {

    public static volatile Bitmap lastFrame;

    private Bitmap frame;
    private Canvas canvas;

    public void init(GL10 gl, int width, int height) {
        frame = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(frame);
    }

    /** Clears the frame with the state's colour. */
    public void setDrawState(DrawState state) {
        canvas.drawColor(Color.rgb(state.red, state.green, state.blue));
    }

    /** Paints a triangle (screen x/y per corner) with its texture (u/v 0..1, smoothed if filtered), lit by shade. */
    public void drawTriangle(float[] xy, float[] uv, Bitmap texture, boolean filtered, int shade) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setFilterBitmap(filtered);
        if (texture != null) {
            BitmapShader shader = new BitmapShader(texture, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            android.graphics.Matrix m = new android.graphics.Matrix();
            float w = texture.getWidth(), h = texture.getHeight();
            // As in GL, v runs from the image's bottom row (0) to its top row (1).
            m.setPolyToPoly(new float[] {uv[0] * w, (1 - uv[1]) * h, uv[2] * w, (1 - uv[3]) * h, uv[4] * w, (1 - uv[5]) * h}, 0, xy, 0, 3);
            shader.setLocalMatrix(m);
            paint.setShader(shader);
            paint.setColorFilter(new LightingColorFilter(shade, 0));
        } else {
            paint.setColor(shade);
        }
        Path path = new Path();
        path.moveTo(xy[0], xy[1]);
        path.lineTo(xy[2], xy[3]);
        path.lineTo(xy[4], xy[5]);
        path.close();
        canvas.drawPath(path, paint);
    }

    /** Shows the frame. */
    public void draw() {
        lastFrame = frame;
    }

    public void removeMesh(Mesh mesh) {
    }

    public void dispose() {
        frame = null;
        canvas = null;
    }
}
