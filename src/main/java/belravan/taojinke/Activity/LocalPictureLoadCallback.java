/*
 * Loads local images from a MediaStore cursor into PersonInfoLocalPicture. Each row becomes a
 * LocalPicture with a path and a formatted date. The list is then sorted, each picture gets a
 * section number from its section key, and the grid gets a new adapter. The constructor opens the
 * progress dialog and onCursorLoaded closes it, so the callback must be built before the load
 * begins.
 */
package belravan.taojinke.Activity;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.Collections;
import java.util.ListIterator;

import belravan.taojinke.Utils.LocalPicture;
import belravan.taojinke.Utils.LocalPictureAdapter;
import belravan.taojinke.Utils.LocalPictureLoader;
import belravan.taojinke.Utils.PictureDateComparator;

/**
 * 
 * 本地图片加载回调
 * 
 */
class LocalPictureLoadCallback implements LocalPictureLoader.CursorCallback {

	final PersonInfoLocalPicture activity;

	LocalPictureLoadCallback(PersonInfoLocalPicture activity) {
		this.activity = activity;
		// The dialog is stored on the activity so that onCursorLoaded can dismiss it later.
		this.activity.loadingDialog = ProgressDialog.show(activity, null, "正在加载...");
	}

	@Override
	public void onCursorLoaded(Cursor cursor) {
		// The dialog is dismissed before the null check, so it also closes when no cursor comes
		// back.
		activity.loadingDialog.dismiss();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// 获取图片的路径
				String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));

				// MediaStore's DATE_ADDED is in seconds since the epoch; formatDate turns it into
				// the string the LocalPicture keeps.
				long date = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
				String dateString = PersonInfoLocalPicture.formatDate(date);

				LocalPicture lp = new LocalPicture(path, dateString);
				// Pictures are appended, so a second load adds to whatever earlier loads left in
				// the list.
				activity.pictures.add(lp);
			}
			// The cursor is closed only in the non-null branch, once every row has been read.
			cursor.close();

			// Sorting comes before numbering, so section numbers follow the order in which each
			// key first appears in the sorted list.
			Collections.sort(activity.pictures, new PictureDateComparator());

			// 相同分组键的图片归入同一分组，新分组依次编号
			ListIterator<LocalPicture> iter = activity.pictures.listIterator();
			while (iter.hasNext()) {
				LocalPicture lp = iter.next();
				String sectionKey = lp.getSectionKey();
				// nextSection is static and never reset here, so numbers keep rising across loads.
				// For example, keys A, A, B starting from 0 get sections 0, 0, 1, and nextSection
				// ends at 2.
				if (!activity.sectionIndexes.containsKey(sectionKey)) {
					lp.setSection(PersonInfoLocalPicture.nextSection);
					activity.sectionIndexes.put(sectionKey, PersonInfoLocalPicture.nextSection);
					PersonInfoLocalPicture.nextSection++;
				} else {
					lp.setSection(activity.sectionIndexes.get(sectionKey));
				}
			}

			// The adapter is set only after every picture has a section.
			activity.pictureGrid.setAdapter(new LocalPictureAdapter(activity, activity.pictures, activity.pictureGrid));
		}
	}
}
