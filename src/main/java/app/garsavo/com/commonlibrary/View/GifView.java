/*
 * Decodes a GIF once into a Movie and then redraws itself about every 100 ms. Each frame is picked
 * from the time since the first draw, taken modulo the movie duration, and drawn from the top-left
 * corner at the largest scale that fits whole.
 */
package app.garsavo.com.commonlibrary.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * Plays an animated GIF from a raw resource (setMovieResource), looping, scaled into the view.
 */
public class GifView extends View {
    private Movie movie;
    private long start;

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMovieResource(int rawId) {
        InputStream is = getResources().openRawResource(rawId);
        try {
            movie = Movie.decodeStream(is);
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
        // Resetting start makes the next onDraw take its own time as the first frame's moment.
        start = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn, and no redraw is scheduled, until a movie with a positive size is set.
        if (movie == null || movie.width() <= 0 || movie.height() <= 0) return;
        long now = SystemClock.uptimeMillis();
        if (start == 0) start = now;
        // A movie reporting zero duration is treated as 1000 ms long, which also avoids a modulo
        // by zero. For example, with a 2400 ms movie and 5000 ms elapsed, the frame time is 200.
        int duration = movie.duration() > 0 ? movie.duration() : 1000;
        movie.setTime((int) ((now - start) % duration));
        // The scale keeps the aspect ratio. A 300x200 view with a 100x100 movie gives min(3, 2) =
        // 2.
        float scale = Math.min((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
        canvas.save();
        canvas.scale(scale, scale);
        movie.draw(canvas, 0, 0);
        canvas.restore();
        // Scheduling the next draw from inside onDraw is what keeps the animation looping.
        postInvalidateDelayed(100);
    }
}
