/*
 * One static call that opens a resource's raw stream and decodes it at the file's own pixel size
 * with default options.
 */
package belravan.taojinke.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes drawable resources straight from their files, so each must be a bitmap image.
 */
public class BitmapUtils {

    public static Bitmap readBitmap(Context context, int resId) {
        return BitmapFactory.decodeStream(context.getResources().openRawResource(resId));
    }
}
