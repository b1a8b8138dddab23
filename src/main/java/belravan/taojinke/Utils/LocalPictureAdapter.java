/*
 * Feeds a GridView from a list of LocalPicture. Each getView call decodes the picture's file on
 * the calling thread, at a size reduced to match the grid's current column width, and reuses a
 * recycled cell when it is given one.
 */
package belravan.taojinke.Utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.List;

import belravan.taojinke.R;

/**
 * Square grid cells, each an ImageView with id grid_item showing its picture scaled down to the
 * column width.
 */
public class LocalPictureAdapter extends BaseAdapter {
    private Context context;
    private List<LocalPicture> pictures;
    private GridView gridView;

    public LocalPictureAdapter(Context context, List<LocalPicture> pictures, GridView gridView) {
        this.context = context;
        this.pictures = pictures;
        this.gridView = gridView;
    }

    @Override
    public int getCount() {
        return pictures.size();
    }

    @Override
    public Object getItem(int position) {
        return pictures.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell keeps the layout size it was created with.
        ImageView imageView = (ImageView) convertView;
        int size = gridView.getColumnWidth();
        if (imageView == null) {
            imageView = new ImageView(context);
            imageView.setId(R.id.grid_item);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
        }
        // Reads the size first, then decodes every inSampleSize-th pixel of the file.
        String path = pictures.get(position).path;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this returns no bitmap and only fills outWidth and
        // outHeight.
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        // A 3000 px wide photo in 300 px columns gives 10; an image narrower than the column gives
        // 0, which the decoder treats as 1, so it decodes at full size.
        options.inSampleSize = options.outWidth / size;
        imageView.setImageBitmap(BitmapFactory.decodeFile(path, options));
        return imageView;
    }
}
