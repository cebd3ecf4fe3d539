package cc.manga.www.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Number labels: decimals for money and rates, compact counts with 万/亿 for coins, views and the
 * like, and badge counts.
 */
public final class NumberUtils {
    private NumberUtils() {
    }

    /**
     * At most digits decimals, rounded half up, trailing zeros dropped: 1999/100f gives "19.99",
     * 0.85f*10 with 1 digit gives "8.5", 600/100f gives "6".
     */
    public static String format(float value, int digits) {
        return format(new BigDecimal(Float.toString(value)), digits, RoundingMode.HALF_UP);
    }

    /**
     * A compact count: below 10000 the plain number; otherwise in 万 (10^4) or 亿 (10^8) with at
     * most digits decimals (cut, not rounded), sep between number and unit. 12345 with sep " "
     * gives "1.23 万"; 250000000 with sep "" gives "2.5亿".
     */
    public static String format(long value, int digits, String sep) {
        if (sep == null) {
            sep = "";
        }
        long abs = Math.abs(value);
        if (abs >= 100000000L) {
            return format(BigDecimal.valueOf(value, 8), digits, RoundingMode.DOWN) + sep + "亿";
        }
        if (abs >= 10000L) {
            return format(BigDecimal.valueOf(value, 4), digits, RoundingMode.DOWN) + sep + "万";
        }
        return String.valueOf(value);
    }

    /** The compact count with no separator: 12345 gives "1.23万". */
    public static String formatCount(long value, int digits) {
        return format(value, digits, "");
    }

    /** Badge text: the count, capped at "99+". */
    public static String formatBadge(int count) {
        return count > 99 ? "99+" : String.valueOf(count);
    }

    private static String format(BigDecimal value, int digits, RoundingMode mode) {
        BigDecimal scaled = value.setScale(digits, mode);
        if (scaled.signum() == 0) {
            return "0";
        }
        return scaled.stripTrailingZeros().toPlainString();
    }
}
