/*
 * Keeps both thumbs as fractions from 0 to 1 and draws them on a line inset by the thumb radius. A
 * touch's x is turned into a fraction on the same inset scale, and both fractions are scaled to 0
 * to MAX for the listener.
 */
package belravan.taojinke.Utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import belravan.taojinke.R;

/**
 * A salary range from 0 to 10000 with two thumbs on a line. init must be called before the bar
 * is drawn.
 */
public class RangeSeekBar extends View {
    private static final int MAX = 10000;
    private Paint paint;
    private float radius;
    // Thumb positions as fractions of the line, low never above high.
    private float low = 0;
    private float high = 1;
    private boolean lowDragged;
    private OnRangeChangeListener listener;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(Context context) {
        // A 10 dp thumb radius in pixels; the line is one third as thick.
        radius = 10 * context.getResources().getDisplayMetrics().density;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(context.getResources().getColor(R.color.main_color));
        paint.setStrokeWidth(radius / 3);
    }

    public void setOnRangeChangeListener(OnRangeChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        // Inset by the radius, so thumbs at 0 and 1 stay fully inside the view.
        float length = getWidth() - 2 * radius;
        canvas.drawLine(radius, y, getWidth() - radius, y, paint);
        canvas.drawCircle(radius + low * length, y, radius, paint);
        canvas.drawCircle(radius + high * length, y, radius, paint);
    }

    /**
     * A touch takes the thumb nearer to it and drags it, up to the other thumb; every move reports
     * both values.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With a 220 px view and a 10 px radius, x = 110 gives (110 - 10) / 200 = 0.5; touches
        // past either end clamp to 0 or 1.
        float v = Math.max(0, Math.min(1, (event.getX() - radius) / (getWidth() - 2 * radius)));
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Chosen once per gesture; at an equal distance the high thumb moves, and a touch left
            // of low picks low.
            lowDragged = v - low < high - v;
        }
        if (lowDragged) {
            low = Math.min(v, high);
        } else {
            high = Math.max(v, low);
        }
        invalidate();
        if (listener != null) {
            // The cast truncates, so 0.5 reports 5000 and 0.12345 reports 1234.
            listener.onRangeChanged((int) (low * MAX), (int) (high * MAX));
        }
        return true;
    }

    public interface OnRangeChangeListener {
        void onRangeChanged(int min, int max);
    }
}
