/*
 * Draws a decoded GIF Movie, taking the frame from the uptime clock and asking for another draw
 * after each one, so the GIF animates while the view is visible.
 */
package belravan.taojinke.Utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Plays a GIF resource in a loop from its top-left corner while the view is drawn.
 */
public class GifView extends View {
    private Movie movie;

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Movie draws on a software canvas only.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setMovieResource(int resId) {
        // Replaces any earlier GIF; the frame shown depends only on the clock, not on when the GIF
        // was set.
        movie = Movie.decodeStream(getResources().openRawResource(resId));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing to draw until a GIF has been decoded.
        if (movie != null) {
            // A single-frame GIF has duration 0 and always shows frame time 0.
            movie.setTime((int) (SystemClock.uptimeMillis() % Math.max(movie.duration(), 1)));
            movie.draw(canvas, 0, 0);
            // Schedules the next frame; this is what keeps the animation running.
            invalidate();
        }
    }
}
