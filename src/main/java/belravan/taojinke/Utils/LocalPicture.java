/*
 * A plain holder; LocalPictureAdapter and PictureDateComparator read its package-private path and
 * date fields directly.
 */
package belravan.taojinke.Utils;

/**
 * A picture of the album: its file path and the day it was added, which is also its section key.
 */
public class LocalPicture {
    String path;
    String date;
    private int section;

    public LocalPicture(String path, String date) {
        this.path = path;
        this.date = date;
    }

    public String getSectionKey() {
        return date;
    }

    public void setSection(int section) {
        this.section = section;
    }
}
