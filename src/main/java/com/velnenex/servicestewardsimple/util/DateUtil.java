package com.velnenex.servicestewardsimple.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    private static final String FORMAT_YMDHMS = "yyyy-MM-dd HH:mm:ss";
    public static final String FORMAT_YMDHM = "yyyy-MM-dd HH:mm";
    /** The plain year, a number (sent as yTime). */
    public static final String FORMAT_NONE = "yyyy";
    /** The year as a title. */
    public static final String FORMAT_YEAR = "yyyy年";

    private DateUtil() {
    }

    public static String date2Str(Date date, String format) {
        return new SimpleDateFormat(format, Locale.CHINA).format(date);
    }

    /** Now, in the given format, or yyyy-MM-dd HH:mm:ss when it is null. */
    public static String getCurDateStr(String format) {
        return date2Str(new Date(), format == null ? FORMAT_YMDHMS : format);
    }

    public static String getDetailTimeString() {
        return getCurDateStr(FORMAT_YMDHMS);
    }

    public static String getTimeString() {
        return getCurDateStr(FORMAT_YMDHM);
    }

    /** Whole minutes from time to now (floored): negative when time is in the future, 0 if unparsable. */
    public static int countMins(String time, String format) {
        try {
            Date date = new SimpleDateFormat(format, Locale.CHINA).parse(time);
            return (int) Math.floor((System.currentTimeMillis() - date.getTime()) / 60000d);
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * How long ago time (yyyy-MM-dd HH:mm:ss or yyyy-MM-dd HH:mm) was, worded with words:
     * just now, minutes, hours, days, months, years ago. An unparsable time is returned as is.
     */
    public static String countGap(String time, String[] words) {
        Date date = parse(time, FORMAT_YMDHMS);
        if (date == null) date = parse(time, FORMAT_YMDHM);
        if (date == null) return time == null ? "" : time;
        long mins = (System.currentTimeMillis() - date.getTime()) / 60000;
        long days = mins / (60 * 24);
        if (mins < 1) return words[0];
        if (mins < 60) return mins + words[1];
        if (days < 1) return mins / 60 + words[2];
        if (days < 30) return days + words[3];
        if (days < 365) return days / 30 + words[4];
        return days / 365 + words[5];
    }

    private static Date parse(String time, String format) {
        if (time == null) return null;
        try {
            return new SimpleDateFormat(format, Locale.CHINA).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }
}
