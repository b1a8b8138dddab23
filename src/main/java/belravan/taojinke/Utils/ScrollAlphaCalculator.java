/*
 * One static dp-to-pixel conversion; adding 0.5 before the int cast rounds positive values to the
 * nearest pixel.
 */
package belravan.taojinke.Utils;

import android.content.Context;

public class ScrollAlphaCalculator {

    /**
     * Converts dp to pixels, rounded. For example, 90 dp at density 2 gives 180.
     */
    public static int dip2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
