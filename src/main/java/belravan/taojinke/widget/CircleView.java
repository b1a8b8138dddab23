/*
 * Draws a filled, anti-aliased circle centred in the view, with a diameter equal to the shorter
 * side. setBackgroundColor only changes the paint colour and redraws, so the view's real
 * background is left unset.
 */
package belravan.taojinke.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round badge: the background colour fills a circle instead of the whole view.
 */
public class CircleView extends View {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setBackgroundColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For a 100 by 60 view, the radius is 30 and the centre is (50, 30).
        float r = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, paint);
    }
}
