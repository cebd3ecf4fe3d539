package cc.manga.www.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date labels. Every argument is epoch milliseconds (callers multiply server seconds by 1000L).
 */
public final class DateUtils {
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private DateUtils() {
    }

    /** yyyy-MM-dd, e.g. an exp record or the VIP end date. */
    public static String formatDate(long millis) {
        return format("yyyy-MM-dd", millis);
    }

    /** yyyy-MM-dd HH:mm, e.g. a bill, a message or a coupon's validity. */
    public static String formatDateTime(long millis) {
        return format("yyyy-MM-dd HH:mm", millis);
    }

    /**
     * The short label shown after "更新于" / "阅读于": HH:mm for today, MM-dd for another day of
     * this year, yyyy-MM-dd otherwise.
     */
    public static String formatTime(long millis) {
        Calendar now = Calendar.getInstance();
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(millis);
        if (time.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
            return format("yyyy-MM-dd", millis);
        }
        if (time.get(Calendar.DAY_OF_YEAR) != now.get(Calendar.DAY_OF_YEAR)) {
            return format("MM-dd", millis);
        }
        return format("HH:mm", millis);
    }

    /**
     * Calendar days from the day of fromMillis to the day of toMillis (negative when toMillis is
     * earlier). A VIP ending tomorrow gives 1.
     */
    public static int daysBetween(long fromMillis, long toMillis) {
        return (int) Math.round((startOfDay(toMillis) - startOfDay(fromMillis)) / (double) DAY_MILLIS);
    }

    private static long startOfDay(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
