/*
 * Static helpers with no shared state; formatTime falls back on normalize and nullToEmpty when its
 * text is not a number.
 */
package belravan.taojinke.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Turns the backend's values into display text.
 */
public class FormatUtils {

    /**
     * A time in epoch milliseconds as "yyyy-MM-dd HH:mm". Text that is no number comes back
     * unchanged, with null, "" and "null" as "".
     */
    public static String formatTime(String time) {
        try {
            // A new formatter on each call, using the device's default locale and time zone.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(time)));
        } catch (NumberFormatException e) {
            return nullToEmpty(normalize(time));
        }
    }

    /**
     * The text "null", which JSONObject.getString gives for a JSON null, becomes "".
     */
    public static String normalize(String text) {
        return "null".equals(text) ? "" : text;
    }

    /**
     * Maps only null; the text "null" passes through unchanged.
     */
    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    /**
     * A call length in seconds as "mm:ss". For example, 75 gives "01:15".
     */
    public static String formatInterval(Integer seconds) {
        // A null seconds throws on unboxing; an hour or more keeps counting minutes, so 3600 gives
        // "60:00".
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * A customer name, with "null" (no name) as "".
     */
    public static String formatName(String name) {
        return normalize(name);
    }
}
