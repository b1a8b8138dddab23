/*
 * One static conversion from pixels to dp; adding 0.5 before the int cast rounds positive results
 * to the nearest whole number.
 */
package belravan.taojinke.Utils;

import android.content.Context;

public class DensityUtils {

    /**
     * Converts a size in pixels to dp, rounded. For example, 300 px at density 3 gives 100.
     */
    public static int convertSize(Context context, int px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
