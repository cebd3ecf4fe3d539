/*
 * Checks NumberUtils and DateUtils labels against fixed values. Money keeps up to two decimals
 * with trailing zeros dropped. Counts switch to 万 or 亿 units from 10000, with digits cut rather
 * than rounded. Badges are capped at 99+, and dates are in local time.
 */
package cc.manga.www.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Calendar;

/**
 * The money, count and date labels the screens show.
 */
public class FormatsTest {
    @Test
    public void moneyKeepsAtMostTwoDecimals() {
        assertEquals("19.99", NumberUtils.format(1999 / 100f, 2));
        assertEquals("8.5", NumberUtils.format(0.85f * 10, 2));
        assertEquals("6", NumberUtils.format(600 / 100f, 2));
        // Half a cent is expected to come out as 0.01, not 0.
        assertEquals("0.01", NumberUtils.format(0.005f, 2));
    }

    @Test
    public void countsAreCompactFromTenThousandAndCutNotRounded() {
        assertEquals("9999", NumberUtils.format(9999, 2, " "));
        assertEquals("1 万", NumberUtils.format(10000, 2, " "));
        // 12399 / 10000 = 1.2399; cutting at two decimals gives 1.23, where rounding would give
        // 1.24.
        assertEquals("1.23 万", NumberUtils.format(12399, 2, " "));
        // formatCount adds the unit with no space: 250000000 is 2.5 units of 100000000.
        assertEquals("2.5亿", NumberUtils.formatCount(250000000L, 2));
        // 100 is above 99, so the badge shows 99+.
        assertEquals("99+", NumberUtils.formatBadge(100));
    }

    @Test
    public void datesAndDaysBetween() {
        Calendar day = Calendar.getInstance();
        // Calendar.set leaves the milliseconds from getInstance in place; only minutes and
        // calendar days are compared, so they do not matter.
        day.set(2026, Calendar.JANUARY, 31, 23, 30, 0);
        long evening = day.getTimeInMillis();
        day.set(2026, Calendar.FEBRUARY, 1, 0, 10, 0);
        long nextMorning = day.getTimeInMillis();

        assertEquals("2026-01-31", DateUtils.formatDate(evening));
        assertEquals("2026-01-31 23:30", DateUtils.formatDateTime(evening));
        // 23:30 to 00:10 the next day is 40 minutes apart, yet it counts as one day.
        assertEquals("calendar days, not 24-hour spans", 1, DateUtils.daysBetween(evening, nextMorning));
        assertEquals(-1, DateUtils.daysBetween(nextMorning, evening));

        Calendar now = Calendar.getInstance();
        assertEquals(String.format("%02d:%02d", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE)),
                DateUtils.formatTime(now.getTimeInMillis()));
        now.add(Calendar.YEAR, -1);
        // A time from a year ago is expected to be shown as its date instead of HH:mm.
        assertEquals(DateUtils.formatDate(now.getTimeInMillis()), DateUtils.formatTime(now.getTimeInMillis()));
    }
}
