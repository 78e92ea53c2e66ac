/*
 * Static date helpers over java.util.Calendar, with months counted from 0 as in Calendar itself.
 */
package es.dorlavex.widget.calendar;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * 日历计算工具(月份从0开始)
 */
public class CalendarUtils {

    /**
     * 两个日期相差的天数，date1晚于date2时为正数
     */
    public static int differentDaysByMillisecond(Calendar date1, Calendar date2) {
        // Whole-day difference narrowed to int; negative when date1 is the earlier day.
        return (int) (toDays(date1) - toDays(date2));
    }

    /**
     * Copies only year, month and day into a cleared UTC calendar, so time of day and
     * daylight-saving shifts cannot change the count; the last day of a 30-day month and the first
     * of the next month differ by 1.
     */
    private static long toDays(Calendar calendar) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        return utc.getTimeInMillis() / (24L * 60 * 60 * 1000);
    }

    /**
     * 某月1号是星期几：1为周日 … 7为周六
     */
    public static int getFirstDayWeek(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // Clearing first keeps the current time of day out of the result.
        calendar.clear();
        calendar.set(year, month, 1);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * 某月的天数
     */
    public static int getMonthDays(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1);
        // The actual maximum depends on the year, so month index 1 gives 28 or 29.
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
