/*
 * Wraps an ImageView with a rotation animator that is created lazily on the first startRotation
 * call. Later calls resume the same animator, so a pause followed by a start continues from the
 * current angle instead of jumping back to zero.
 */
package app.garsavo.com.commonlibrary.View;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

/**
 * The record-like cover on the player screen: shows the album bitmap and turns while playing.
 */
public class CycleView extends ImageView {
    private ObjectAnimator rotation;

    public CycleView(Context context) {
        super(context);
    }

    public CycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImag(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }

    public void startRotation() {
        if (rotation == null) {
            // One full turn takes 20000 ms at constant speed and repeats without end; the animator
            // lives until the view does.
            rotation = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f);
            rotation.setDuration(20000);
            rotation.setInterpolator(new LinearInterpolator());
            rotation.setRepeatCount(ValueAnimator.INFINITE);
            rotation.start();
        } else {
            rotation.resume();
        }
    }

    public void pauseRotation() {
        // Calling this before any startRotation does nothing, because no animator exists yet.
        if (rotation != null) rotation.pause();
    }
}
