/*
 * Shows the device's local pictures in a grid under a bitmap title bar. onCreate inflates the
 * layout, wires the title bar to PersonInfoCloseListener and starts LocalPictureLoader.load with a
 * LocalPictureLoadCallback. It then sets a LocalPictureItemClickListener on the grid; the
 * listeners and the callback are each given this activity. formatDate turns a timestamp in seconds
 * into a date string for the Asia/Shanghai zone.
 */
package belravan.taojinke.Activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import belravan.taojinke.R;
import belravan.taojinke.Utils.BitmapUtils;
import belravan.taojinke.Utils.LocalPicture;
import belravan.taojinke.Utils.LocalPictureLoader;

public class PersonInfoLocalPicture extends BaseActivity {
    static int nextSection = 1;
    private LocalPictureLoader pictureLoader;

    GridView pictureGrid;
    ProgressDialog loadingDialog;
    private RelativeLayout topBar;
    /**
     * Package-private like the grid and dialog, so classes in this package, such as the callback
     * and listeners built with this activity, can read and change them.
     */
    List<LocalPicture> pictures = new ArrayList<LocalPicture>();
    Map<String, Integer> sectionIndexes = new HashMap<String, Integer>();

    /**
     * timeStamp is in seconds and is scaled to milliseconds; 86400 is 08:00 on the second day in
     * Shanghai and gives 1970年01月02日. A new SimpleDateFormat is built on each call, so calls never
     * share a formatter.
     */
    public static String formatDate(long timeStamp) {
        // The date is read in Asia/Shanghai; the process-wide default time zone stays as it is.
        TimeZone tz = TimeZone.getTimeZone("Asia/Shanghai");

        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        format.setTimeZone(tz);
        String date = format.format(new Date(timeStamp * 1000L));
        return date;
    }

    public void goback(View view){
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_personalinfo_localpicture);


        pictureGrid = (GridView) findViewById(R.id.asset_grid);

        topBar = (RelativeLayout) findViewById(R.id.localpic_top);
        Bitmap bitmap = BitmapUtils.readBitmap(this, R.drawable.bg_title);
        BitmapDrawable bd = new BitmapDrawable(bitmap);
        topBar.setBackgroundDrawable(bd);
        topBar.setOnClickListener(new PersonInfoCloseListener(this));


        pictureLoader = new LocalPictureLoader(this);
        pictureLoader.load(new LocalPictureLoadCallback(this));
        pictureGrid.setOnItemClickListener(new LocalPictureItemClickListener(this));
    }


}
