/*
 * Keeps a clear icon as the right compound drawable whenever the field holds text. onTextChanged
 * updates it on every edit, and the constructor runs it once for the initial text. A release
 * inside the right padding while the icon shows empties the field, and that edit then removes the
 * icon.
 */
package belravan.taojinke.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An EditText with a clear button at its right end, shown while there is text. Tapping the
 * button empties the field.
 */
public class ClearEditText extends EditText {
    private Drawable clear;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        clear = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        // As tall as the text.
        clear.setBounds(0, 0, (int) getTextSize(), (int) getTextSize());
        // Runs the icon update now that clear exists, covering text set before this point.
        onTextChanged(getText(), 0, 0, 0);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);
        // The superclass constructor sets the text before clear exists.
        if (clear != null) {
            Drawable[] drawables = getCompoundDrawables();
            // Keeps the left, top and bottom drawables and swaps only index 2, the right one.
            setCompoundDrawables(drawables[0], drawables[1], text.length() > 0 ? clear : null, drawables[3]);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The total right padding includes the icon's width, so an X past getWidth minus that
        // padding lands on the icon.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight()) {
            setText("");
        }
        // The event still reaches EditText, so focus and cursor handling go on as usual.
        return super.onTouchEvent(event);
    }
}
