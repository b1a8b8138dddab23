/*
 * Wraps one MediaStore query for the album: load returns nothing and passes the result straight to
 * a callback.
 */
package belravan.taojinke.Utils;

import android.app.Activity;
import android.database.Cursor;
import android.provider.MediaStore;

/**
 * Queries the path and added date of every image on external storage.
 */
public class LocalPictureLoader {
    private Activity activity;

    public LocalPictureLoader(Activity activity) {
        this.activity = activity;
    }

    /**
     * Runs the query on the calling thread and hands the cursor, or null, to the callback, which
     * closes it.
     */
    public void load(CursorCallback callback) {
        // Columns are DATA at index 0 and DATE_ADDED, in seconds since the epoch, at index 1; with
        // no selection and no sort order, every image comes back in the provider's default order.
        callback.onCursorLoaded(activity.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED},
                null, null, null));
    }

    public interface CursorCallback {
        void onCursorLoaded(Cursor cursor);
    }
}
