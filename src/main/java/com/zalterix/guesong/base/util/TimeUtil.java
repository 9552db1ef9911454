/*
 * Date and duration formatting helpers. Every string input is parsed with the "yyyy-MM-dd
 * HH:mm:ss" pattern. The now-getters read a fresh Calendar in the default time zone, and
 * formatSeconds turns a second count into a zero-padded clock string of one to three parts.
 */
package com.zalterix.guesong.base.util;

import android.text.TextUtils;

import com.blankj.utilcode.util.TimeUtils;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {

    public static final String YYYYMMDD_PATTERN = "yyyy-MM-dd";
    public static final String YYYYMMDDHHMMSS_PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static final String getNowFormatTime(){
       return  TimeUtils.date2String(new Date(), YYYYMMDDHHMMSS_PATTERN);
    }

    public static final String getFormatTime(String date, String formatPattern){
        if (TextUtils.isEmpty(date)){
            return null;
        }
        // The input is always parsed as "yyyy-MM-dd HH:mm:ss"; formatPattern only shapes the
        // output, so inputs in other layouts will not parse. Empty input returns null before any
        // parsing.
        return  TimeUtils.date2String(TimeUtils.string2Date(date, YYYYMMDDHHMMSS_PATTERN),formatPattern);
    }

    public static final long getDateMillis(String date){
        if (TextUtils.isEmpty(date)){
            return 0L;
        }
        // Empty input yields 0 rather than a parse attempt.
        return  TimeUtils.string2Millis(date, YYYYMMDDHHMMSS_PATTERN);
    }

    public static int getNowYear(){
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.YEAR);
    }

    public static int getNowMonth(){
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so January returns 0 and December returns 11.
        return c.get(Calendar.MONTH);
    }

    public static int getNowDay(){
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.DATE);
    }

    /**
     * Pads to at least two digits: 5 becomes "05" and 123 stays "123".
     */
    private static DecimalFormat sFormat = new DecimalFormat("00");

    /**
     * Splits totalSec into hours, minutes and seconds. For example, 3725 gives hour 1 and
     * remainder 125, so minute 2 and second 5, printed as "01:02:05". An exact 3600 leaves the
     * remainder at 0 and prints "01:00:00", and 3605 takes the under-60 branch to "01:00:05".
     */
    public final static String formatSeconds(long totalSec) {
        long hour = 0;//小时
        long minute = 0;//分
        long second = 0;//秒
        if (totalSec >= 3600) {
            hour = totalSec / 3600;
            if (totalSec%3600 != 0) {
                if (totalSec%3600 >= 60) {
                    minute = (totalSec%3600)/60;
                    second = (totalSec%3600)%60;
                    if (second == 0) {
                        second = 0;
                    }
                } else {
                    second = totalSec % 3600;
                }
            }
        } else {
            // Below one hour, 65 becomes minute 1 and second 5.
            minute = totalSec / 60;
            second = totalSec % 60;
        }

        // The leading zero parts are dropped: 45 prints "45", 65 prints "01:05", and only inputs
        // of at least 3600 print three parts.
        if (hour == 0){
            if (minute == 0){
                return String.format("%s", sFormat.format(second));
            }
            return String.format("%s:%s", sFormat.format(minute), sFormat.format(second));
        }
        return String.format("%s:%s:%s", sFormat.format(hour), sFormat.format(minute), sFormat.format(second));

    }
}
