/*
 * Draws a two-state switch from the opened flag and passes taps to a listener instead of flipping
 * itself; only setOpened changes the flag and redraws.
 */
package belravan.taojinke.Utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch. A tap does not change the state itself: it asks the listener, which calls
 * setOpened with the state it accepts.
 */
public class SwitchView extends View {
    private boolean opened;
    private OnStateChangedListener listener;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clickable, so a tap reaches performClick.
        setClickable(true);
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
        invalidate();
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        // Without a listener, a tap changes nothing.
        if (listener != null) {
            if (opened) {
                listener.toggleToOff(this);
            } else {
                listener.toggleToOn(this);
            }
        }
        // Still runs any OnClickListener and plays the click sound.
        return super.performClick();
    }

    /**
     * A rounded track, green when on and grey when off, with a white knob at the on or off end.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float r = getHeight() / 2f;
        paint.setColor(opened ? 0xFF4CD964 : 0xFFCCCCCC);
        canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), r, r, paint);
        paint.setColor(Color.WHITE);
        // The knob's center is one radius in from the chosen end, and its radius is 2 px smaller,
        // leaving a thin rim of track around it.
        canvas.drawCircle(opened ? getWidth() - r : r, r, r - 2, paint);
    }

    public interface OnStateChangedListener {
        void toggleToOn(View view);

        void toggleToOff(View view);
    }
}
