/*
 * Static helpers that turn dates into strings and back with SimpleDateFormat, read the current
 * time, and compute day, year and time-zone offset differences. Most methods build a fresh
 * formatter or Calendar on each call, in the device's default time zone and locale. Only the
 * shared formats array persists between calls, and parse walks it in order to accept several input
 * layouts.
 */
package com.talrevia.dashcam.core.utils;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class TimeUtility {

    /**
     * parse tries these in this order. The first two use the default locale; the last two use
     * Locale.US, so month and weekday names are read in English.
     */
    static SimpleDateFormat[] formats = {
            new SimpleDateFormat("y-M-d H:m:s"),
            new SimpleDateFormat("y/M/d H:m:s"),
            new SimpleDateFormat("dd MMM yyyy H:m:s Z", Locale.US),
            new SimpleDateFormat("EEE, dd MMM yyyy H:m:s Z", Locale.US)
    };

    @SuppressLint("SimpleDateFormat")
    private static SimpleDateFormat formatDefault(Date date) {
        SimpleDateFormat formatter = new SimpleDateFormat();
        formatter.format(date.getTime());
        return formatter;
    }

    @SuppressLint("SimpleDateFormat")
    public static Date convertToDate(String dateStr, String format) {
        DateFormat formatter = new SimpleDateFormat(format);
        // Defaults to now: an empty dateStr or a ParseException both return this current-time
        // Date, while a null dateStr throws from isEmpty.
        Date convertedDate = new Date();
        try {
            if (dateStr.isEmpty()) {
                return convertedDate;
            }

            convertedDate = formatter.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return convertedDate;
    }

    public static String convertToLocaleString(Date date, String format, Locale locale) {
        SimpleDateFormat mDateFormatter = new SimpleDateFormat(format, locale);
        return mDateFormatter.format(date);
    }

    @SuppressLint("SimpleDateFormat")
    public static String convertToString(Date date, String format) {
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        return formatter.format(date);
    }

    /**
     * 두 Date 간의 일수를 계산합니다.
     */
    public static long getCountOfDays(Date fromDate, Date toDate) {

        // Both ends are cut back to midnight before subtracting, so only calendar days count:
        // 23:59 one day to 00:01 the next gives 1.
        Calendar fromCal = Calendar.getInstance();
        fromCal.setTime(fromDate);
        fromCal.set(Calendar.HOUR, 0);
        fromCal.set(Calendar.MINUTE, 0);
        fromCal.set(Calendar.SECOND, 0);
        fromCal.set(Calendar.HOUR_OF_DAY, 0);
        fromCal.set(Calendar.MILLISECOND, 0);

        Calendar toCal = Calendar.getInstance();
        toCal.setTime(toDate);
        toCal.set(Calendar.HOUR, 0);
        toCal.set(Calendar.MINUTE, 0);
        toCal.set(Calendar.SECOND, 0);
        toCal.set(Calendar.HOUR_OF_DAY, 0);
        toCal.set(Calendar.MILLISECOND, 0);

        long diffMillis = toCal.getTimeInMillis() - fromCal.getTimeInMillis()
                + (toCal.get(Calendar.ZONE_OFFSET) + toCal.get(Calendar.DST_OFFSET))
                - (fromCal.get(Calendar.ZONE_OFFSET) + fromCal.get(Calendar.DST_OFFSET));

        // toDays truncates toward zero, and the result is negative when toDate is earlier.
        return TimeUnit.MILLISECONDS.toDays(diffMillis);
    }

    /**
     * 두 Date 간의 년 수를 계산합니다.
     */
    public static int getCountOfYears(Date firstDate, Date secondDate) {

        Calendar first = Calendar.getInstance();
        first.setTime(firstDate);
        int fromYear = first.get(Calendar.YEAR);

        Calendar second = Calendar.getInstance();
        second.setTime(secondDate);
        int toYear = second.get(Calendar.YEAR);

        // Only the year fields are compared, not months or days, so a late-year firstDate and an
        // early next-year secondDate give -1. The sign is first minus second.
        return fromYear - toYear;
    }

    @SuppressLint("SimpleDateFormat")
    public static String getCurrentDate() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        return formatter.format(cal.getTime());
    }

    @SuppressLint("SimpleDateFormat")
    public static String getCurrentDate(String format) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        return formatter.format(cal.getTime());
    }

    @SuppressLint("SimpleDateFormat")
    public static String getCurrentDateAndTime() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmm");
        return formatter.format(cal.getTime());
    }

    @SuppressLint("SimpleDateFormat")
    public static String getCurrentTime() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        // Printed and returned strings match, since both format calls read the same Calendar
        // instant.
        System.out.println("현재 시간 : " + formatter.format(cal.getTime()));
        return formatter.format(cal.getTime());
    }

    public static String getCurrentTimezoneOffset() {

        String offset;

        TimeZone tz = TimeZone.getDefault();
        Calendar cal = Calendar.getInstance(tz);
        // getOffset at the current instant includes any daylight saving in effect now.
        int offsetInMillis = tz.getOffset(cal.getTimeInMillis());

        // Hours and minutes come from the signed millis and are made absolute, and the sign is
        // added afterwards. For example, 19800000 ms gives 5 and 330 % 60 = 30, so "+05:30".
        // -12600000 gives 3 and 30, so "-03:30".
        String offsetFormat = String.format(Locale.US, "%02d:%02d", Math.abs((offsetInMillis / 3600000)), Math.abs(((offsetInMillis / 60000) % 60)));
        offset = offsetInMillis >= 0 ? "+" + offsetFormat : "-" + offsetFormat;

        return offset;
    }

    public static Date getPreviousDate(Date date, int minusDays)
    {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // minusDays is added as given: -3 gives three days earlier, and 3 gives three days later.
        cal.add(Calendar.DATE, minusDays);

        return cal.getTime();
    }

    public static String getYmd(SimpleDateFormat format) {
        // A null formatter returns an empty string instead of formatting.
        if(format == null) {
            return "";
        }
        return new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(format.getCalendar().getTime());
    }

    public static String getYmdHms(SimpleDateFormat format) {
        if(format == null) {
            return "";
        }
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US).format(format.getCalendar().getTime());
    }

    public static SimpleDateFormat parse(String date) {
        // The first format that parses the input wins; if every one throws, null is returned.
        for(SimpleDateFormat f : formats) {
            try {
                return formatDefault(f.parse(date));
            } catch(ParseException e){
                // try the next format
            }
        }
        return null;
    }
}
