/*
 * When a grid cell in the local picture picker is tapped, the cell's image is captured as a Bitmap
 * and sent to CutPictureActivity, and the picker is closed.
 */
package belravan.taojinke.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import belravan.taojinke.R;

/**
 * 选择本地图片的单击事件监听器
 * 
 * 
 */
class LocalPictureItemClickListener implements AdapterView.OnItemClickListener {

	final PersonInfoLocalPicture activity;

	LocalPictureItemClickListener(PersonInfoLocalPicture activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		GridView gridView = (GridView) parent;
		ImageView imageView = (ImageView) view.findViewById(R.id.grid_item);
		// Building the drawing cache turns the cell's rendered image into a Bitmap. The Bitmap is
		// Parcelable, so it can go into the intent as an extra.
		imageView.buildDrawingCache();
		Bitmap bitmap = imageView.getDrawingCache();
		Intent intent = new Intent(activity, CutPictureActivity.class);
		intent.putExtra("bitmap", bitmap);
		activity.startActivity(intent);
		// The picker finishes, so going back from the cropping screen skips it.
		activity.finish();
	}

}
