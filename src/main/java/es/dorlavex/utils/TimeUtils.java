/*
 * Formats and parses times with SimpleDateFormat and builds Chinese-language descriptions of
 * durations and elapsed time. Some methods format a millisecond timestamp with a pattern; others
 * split a millisecond or second span into days, hours, minutes and seconds by integer division;
 * getTimeAgo sorts an age into buckets such as minutes, hours, "昨天" or a month-day date.
 */
package es.dorlavex.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * 类描述：操作时间相关的工具类
 */
public class TimeUtils {

    private TimeUtils() {
        // Throwing here makes the class impossible to instantiate, even through reflection.
        throw new AssertionError();
    }

    // 获得格式化之后的日期
    public static final SimpleDateFormat DEFAULT_DATE_FORMAT = new SimpleDateFormat(
            "HH:mm:ss");
    /**
     * Month-day pattern, used by getTime(long) and by getTimeAgo for ages of eight days or more.
     */
    public static final SimpleDateFormat MONTH_DATE_FORMAT = new SimpleDateFormat("MM-dd");
    public static final SimpleDateFormat DEFAULT_MIN_FORMAT = new SimpleDateFormat(
            "mm:ss");
    public static final SimpleDateFormat DATE_FORMAT_DATE = new SimpleDateFormat("yyyy-MM-dd");
    public static final SimpleDateFormat DEL_FORMAT_DATE = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static final SimpleDateFormat INT_HOUR_FORMAT = new SimpleDateFormat("HH");

    public static int getCurrentHourInInt(long time, SimpleDateFormat dateFormat) {
        // Works only with all-digit patterns such as INT_HOUR_FORMAT: at 14:05, "HH" gives "14"
        // and returns 14. A pattern with non-digits makes parseInt throw NumberFormatException.
        String currentDatee = dateFormat.format(new Date(time));
        if (!TextUtils.isEmpty(currentDatee)) {
            return Integer.parseInt(currentDatee);
        } else {
            return 0;
        }
    }

    public static String getTime(long time, SimpleDateFormat dateFormat) {
        return dateFormat.format(new Date(time));
    }

    /**
     * 获取系统当前时间加n分钟的时间
     */
    public static String getAddTime(int hour) {
        long time = System.currentTimeMillis();
        // The argument is multiplied by one minute in milliseconds, so passing 30 gives a time 30
        // minutes ahead.
        long time1 = time + (60 * 1000 * hour);
        SimpleDateFormat df = new SimpleDateFormat("MM月dd日 HH:mm");//设置日期格式
        String timeDesc = df.format(new Date(time1));
        return timeDesc;
    }

    public static long getCurrentDateInLong(long time, SimpleDateFormat dateFormat) {
        String format = dateFormat.format(new Date(time));
        if (!TextUtils.isEmpty(format)) {
            // Needs an all-digit pattern, for example "HHmm" at 09:30 gives "0930" and returns
            // 930.
            return Long.parseLong(format);
        } else {
            return 0;
        }
    }


    public static String getTime(long time) {
        return getTime(time, MONTH_DATE_FORMAT);
    }

    public static String getYearTime(long time) {
        return getTime(time, DATE_FORMAT_DATE);
    }

    public static long getCurrentTimeInLong() {
        return System.currentTimeMillis();
    }

    public static String getCurrentTimeInString() {
        return getTime(getCurrentTimeInLong());
    }

    public static String getCurrentTimeInString(SimpleDateFormat dateFormat) {
        return getTime(getCurrentTimeInLong(), dateFormat);
    }

    public static String getDistanceDay(long timeDayOne, long timeDayTwo) {
        long distance = 0;
        if (timeDayOne < timeDayTwo) {
            distance = timeDayTwo - timeDayOne;
        } else {
            distance = timeDayOne - timeDayTwo;
        }
        // The absolute difference is truncated to whole days: 1.5 days (129600000 ms) gives "1".
        return "" + distance / 86400000;
    }

    /**
     * Millisecond unit sizes used by getTimeAgo; DAY_MILLIS is 86400000, which fits in an int.
     */
    private static final int SECOND_MILLIS = 1000;
    private static final int MINUTE_MILLIS = 60 * SECOND_MILLIS;
    private static final int HOUR_MILLIS = 60 * MINUTE_MILLIS;
    private static final int DAY_MILLIS = 24 * HOUR_MILLIS;

    public static Date str2Date(String date) {
        Date dd = null;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        try {
            // A ParseException is swallowed, so an unparsable string returns null.
            dd = (Date) formatter.parse(date);

        } catch (ParseException e) {
        }
        return dd;
    }

    public static String getDateStr(String date, int count) {
        SimpleDateFormat sdFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date1 = null;
        try {
            // A parse failure is logged and null is returned, so callers must check for null.
            date1 = sdFormatter.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        // Each step adds exactly 86400000 ms, and the cast to long keeps count * 86400000 from
        // overflowing int; count 2 moves the time forward 172800000 ms, and a negative count moves
        // it back.
        Date newDate2 = new Date(date1.getTime() + ((long) count) * 24 * 60 * 60 * 1000);
        String dateString = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(newDate2);

        return dateString;
    }

    /**
     * long转 String
     */
    public static String getDate2String(long time, String pattern){
        Date d = new Date(time);
        SimpleDateFormat sf = new SimpleDateFormat(pattern, Locale.getDefault());
        return sf.format(d);
    }

    public static String formatTime(Long ms) {
        Integer ss = 1000;
        Integer mi = ss * 60;
        Integer hh = mi * 60;
        Integer dd = hh * 24;

        // Each unit is taken from what remains after the larger units: 90061000 ms is 1 day, 1
        // hour, 1 minute and 1 second.
        Long day = ms / dd;
        Long hour = (ms - day * dd) / hh;
        Long minute = (ms - day * dd - hour * hh) / mi;
        Long second = (ms - day * dd - hour * hh - minute * mi) / ss;
        Long milliSecond = ms - day * dd - hour * hh - minute * mi - second * ss;

        StringBuffer sb = new StringBuffer();
        // Only days, hours and minutes are appended, and zero units are skipped: 90061000 gives
        // "1天1小时1分", and any span under one minute gives "".
        if (day > 0) {
            sb.append(day + "天");
        }
        if (hour > 0) {
            sb.append(hour + "小时");
        }
        if (minute > 0) {
            sb.append(minute + "分");
        }
        return sb.toString();
    }

    public static String getDistanceTime(long time1, long time2) {
        long day = 0;
        long hour = 0;
        long min = 0;
        long sec = 0;
        long times = 0;

        // Argument order does not matter; the absolute difference is used.
        if (time1 < time2) {
            times = time2 - time1;
        } else {
            times = time1 - time2;
        }

        // For example, 3661000 ms gives day 0, hour 1, min 1 and sec 1, so the result is
        // "1小时1分钟1秒".
        day = times / (24 * 60 * 60 * 1000);
        hour = (times / (60 * 60 * 1000) - day * 24);
        min = times / (60 * 1000) - day * 24 * 60 - hour * 60;
        sec = times / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60;

        // The largest nonzero unit picks the form, and every smaller unit is printed even when it
        // is zero, for example "1小时0分钟5秒". A span under one second gives "0秒".
        if (day != 0) {
            return day + "天" + hour + "小时" + min + "分钟" + sec + "秒";
        }

        if (hour != 0)
            return hour + "小时" + min + "分钟" + sec + "秒";
        if (min != 0)
            return min + "分钟" + sec + "秒";
        if (sec != 0)
            return sec + "秒";

        return "0秒";
    }

    // 返回时x小时x分钟x秒
    public static String formatSec(long sec) {
        // 3725 seconds splits into hour 1, tminute 2 and min 5, so the result is "1时2分5秒"; min
        // holds the leftover seconds.
        long hour = sec / 3600;
        long thour = hour * 3600;
        long tminute = (sec - thour) / 60;
        long min = sec - thour - tminute * 60;
        StringBuilder timeStr = new StringBuilder();
        // Zero units are left out: 3605 gives "1时5秒", and 0 gives "".
        if (hour > 0) {
            timeStr.append(hour).append("时");
        }
        if (tminute > 0) {
            timeStr.append(tminute).append("分");
        }
        if (min > 0) {
            timeStr.append(min).append("秒");
        }
        return timeStr.toString();
    }

    /**
     * 获取相对当前时间的描述
     */
    public static String getTimeAgo(long time) {
        // Anything below 10^12 is taken as seconds; that value in milliseconds falls in 2001, so
        // newer millisecond timestamps are left as they are.
        if (time < 1000000000000L) {
            // if timestamp given in seconds, convert to millis
            time *= 1000;
        }
        // The extra second makes a timestamp up to one second in the future count as "刚刚" rather
        // than falling into the time > now branch.
        long now = System.currentTimeMillis() + 1000;
        if (time > now || time <= 0) {
            return "刚刚";
        }
        final long diff = now - time;
        if (diff < MINUTE_MILLIS) {
            return "刚刚";
        } else if (diff < 2 * MINUTE_MILLIS) {
            return "1分钟前";
        } else if (diff < 50 * MINUTE_MILLIS) {
            return diff / MINUTE_MILLIS + "分钟前";
        } else if (diff < 90 * MINUTE_MILLIS) {
            return "1小时前";
        } else if (diff < 24 * HOUR_MILLIS) {
            return diff / HOUR_MILLIS + "小时前";
        } else if (diff < 48 * HOUR_MILLIS) {
            return "昨天";
        } else {
            long days = diff / DAY_MILLIS;
            // Ages from 2 to 7 whole days give "n天前"; 8 days or more give the month-day date from
            // MONTH_DATE_FORMAT.
            if (days > 7) {
                return TimeUtils.getTime(time);
            } else {
                return diff / DAY_MILLIS + "天前";
            }
        }
    }

    //0000:00时间格式化
    public static String formatDurationTime(long millisSeconds) {
        // OVER 60 minutes
        return String.format(Locale.getDefault(), "%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(millisSeconds),
                TimeUnit.MILLISECONDS.toSeconds(millisSeconds) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
                        .toMinutes(millisSeconds)));
    }
}
