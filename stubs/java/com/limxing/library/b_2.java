// Stand-in for the date-picker dialog library: date picker over a range of years.
package com.limxing.library;

import android.app.DatePickerDialog;
import android.content.Context;
import java.util.Calendar;

public class b_2 {
    private final String title;
    private final Context context;
    private final int startYear, endYear;
    private final l listener;

    public b_2(String title, Context context, int startYear, int endYear, l listener) {
        this.title = title;
        this.context = context;
        this.startYear = startYear;
        this.endYear = endYear;
        this.listener = listener;
    }

    /** Shows the dialog; reports e.g. "1985年4月22日". */
    public void e() {
        Calendar c = Calendar.getInstance();
        DatePickerDialog d = new DatePickerDialog(context, (v, y, m, day) -> listener.a(y + "年" + (m + 1) + "月" + day + "日"),
                c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        c.clear();
        c.set(startYear, 0, 1);
        d.getDatePicker().setMinDate(c.getTimeInMillis());
        c.set(endYear, 11, 31, 23, 59, 59);
        d.getDatePicker().setMaxDate(c.getTimeInMillis());
        d.setTitle(title);
        d.show();
    }
}
