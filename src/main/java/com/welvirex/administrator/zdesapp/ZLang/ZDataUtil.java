/*
 * Turns epoch times into display strings. valueOf reads a millisecond timestamp with the default
 * Calendar and joins its fields in the pattern that ZDateFormat picks. The string overloads parse
 * first, and the PHP variants scale seconds to milliseconds before delegating. Whenever a value is
 * not formatted, it comes back as its own text.
 */
package com.welvirex.administrator.zdesapp.ZLang;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ZDataUtil {

    /**
     * Returns System.currentTimeMillis; the initial 0 is returned only if that call throws.
     */
    public static long getSystemData() {
        long lcc_time = 0;
        try {
            lcc_time = System.currentTimeMillis();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lcc_time;
    }

    public static String valueOf(long date, ZDateFormat type) {
        // Zero, negative and null-format inputs skip formatting and return the number itself, so
        // -5 gives "-5".
        if (date <= 0) {
            return String.valueOf(date);
        }

        if (type == null) {
            return String.valueOf(date);
        }

        try {

            String year;
            String month;
            String day;
            String hour;
            String minute;
            String second;

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(date));
            year = String.valueOf(calendar.get(Calendar.YEAR));
            // Calendar months start at 0, hence the +1. Month, day and hour are not padded while
            // minute and second are, so month index 2, day 5 at 9:07:03 renders as "3/5 9:07" with
            // MM_DD_hh_mm_1.
            month = String.valueOf(calendar.get(Calendar.MONTH) + 1);
            day = String.valueOf(calendar.get(Calendar.DATE));
            hour = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
            minute = String.format(Locale.US, "%02d", calendar.get(Calendar.MINUTE));
            second = String.format(Locale.US, "%02d", calendar.get(Calendar.SECOND));

            switch (type) {
                case YYYY_MM_DD_hh_mm_ss: return year + "年" + month + "月" + day + "日 " + hour + "时" + minute + "分" + second + "秒";
                case YYYY_MM_DD_hh_mm_ss_1: return year + "年" + month + "月" + day + "日 " + hour + ":" + minute + ":" + second;
                case YYYY_MM_DD_hh_mm_ss_2: return year + "/" + month + "/" + day + " " + hour + ":" + minute + ":" + second;

                case YYYY_MM_DD: return year + "年" + month + "月" + day + "日";
                case YYYY_MM_DD_1: return year + "-" + month + "-" + day;
                case YYYY_MM_DD_2: return year + "/" + month + "/" + day;

                case MM_DD: return month + "月" + day + "日";
                case MM_DD_1: return month + "/" + day;

                case MM_DD_hh_mm: return month + "月" + day + "日 " + hour + "时" + minute+ "分";
                case MM_DD_hh_mm_1: return month + "/" + day + " " + hour + ":" + minute;

                default:
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return String.valueOf(date);
    }

    public static String valueOf(String date, ZDateFormat type) {
        Long date_long = ZString.toLong(date);
        // Only a positive parse result is formatted; anything else returns the original string
        // untouched.
        if (date_long > 0) {
            return valueOf(ZString.toLong(date), type);
        }

        return date;
    }


    public static String valueOfPHP(long date, ZDateFormat type) {
        // Seconds become milliseconds, so 1500000000 becomes 1500000000000; inputs above
        // Long.MAX_VALUE / 1000 wrap around in the multiplication.
        return valueOf(date * 1000, type);
    }

    public static String valueOfPHP(String date, ZDateFormat type) {
        Long date_long = ZString.toLong(date);
        if (date_long > 0) {
            return valueOfPHP(ZString.toLong(date), type);
        }

        return date;
    }
}
