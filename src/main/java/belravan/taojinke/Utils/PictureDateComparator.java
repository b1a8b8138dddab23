/*
 * Sorts LocalPicture by date string, reversed, since b is compared to a.
 */
package belravan.taojinke.Utils;

import java.util.Comparator;

/**
 * Newest day first. The "yyyy年MM月dd日" dates sort as text.
 */
public class PictureDateComparator implements Comparator<LocalPicture> {

    @Override
    public int compare(LocalPicture a, LocalPicture b) {
        return b.date.compareTo(a.date);
    }
}
