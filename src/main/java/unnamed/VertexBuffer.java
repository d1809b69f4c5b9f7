package unnamed;

import android.graphics.Bitmap;

/** An image uploaded for the 3D engine, used as a face texture (TextureStore keeps them by name). */
public class VertexBuffer {

    private final Bitmap bitmap;
    private boolean filtered = true;

    public VertexBuffer(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** Whether the texture is smoothed when it is scaled onto a face. */
    public void setFiltered(boolean filtered) {
        this.filtered = filtered;
    }

    public boolean isFiltered() {
        return filtered;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
