/*
 * Converts between Date, formatted strings and Calendar fields using SimpleDateFormat in the
 * device's default time zone, and builds timestamps for the current moment. Free-form parsing goes
 * through parse, which tries the shared dateFormats in order. It returns a SimpleDateFormat whose
 * calendar holds the result. getYmd and getYmdHms then read that calendar to print it in a fixed
 * layout, and both return "" when parse found no match.
 */
package com.pritabex.dashcamconnected.util;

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
     * parse tries these patterns in order. The two numeric ones use the default locale and accept
     * one- or two-digit fields. The two with month names and a zone offset use Locale.US, so
     * English month and day names parse on any device.
     */
    static SimpleDateFormat[] dateFormats = {
            new SimpleDateFormat("y-M-d H:m:s"),
            new SimpleDateFormat("y/M/d H:m:s"),
            new SimpleDateFormat("dd MMM yyyy H:m:s Z", Locale.US),
            new SimpleDateFormat("EEE, dd MMM yyyy H:m:s Z", Locale.US)
    };

    /**
     * The returned format serves only as a carrier: its calendar is set to the date so that getYmd
     * and getYmdHms can read it back.
     */
    private static SimpleDateFormat defaultFormatOf(Date date) {
        SimpleDateFormat fmt = new SimpleDateFormat();
        fmt.getCalendar().setTime(date);
        return fmt;
    }

    /**
     * On a parse error the stack trace is printed and the current time is returned, not null.
     */
    public static Date convertToDate(String _date, String pattern) {
        DateFormat dateFormat = new SimpleDateFormat(pattern);
        Date date = new Date();
        try {
            date = dateFormat.parse(_date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static String convertToLocaleString(Date _date, String pattern, Locale locale){
        DateFormat dateFormat = new SimpleDateFormat(pattern, locale);
        return dateFormat.format(_date);
    }

    public static String convertToString(Date _date, String pattern){
        DateFormat dateFormat = new SimpleDateFormat(pattern);
        return dateFormat.format(_date);
    }

    /**
     * Both dates go through the same truncation, so the result counts calendar days: 23:00 on one
     * day to 01:00 on the next gives 1, not 0. The difference is cut toward zero, and an end
     * before the start gives a negative count.
     */
    public static long getCountOfDays(Date createdDate, Date endDate) {

        Calendar createdCal = Calendar.getInstance();
        createdCal.setTime(createdDate);
        // truncate to midnight so only whole days are compared
        createdCal.set(Calendar.HOUR, 00);
        createdCal.set(Calendar.MINUTE, 00);
        createdCal.set(Calendar.SECOND, 00);
        createdCal.set(Calendar.HOUR_OF_DAY, 00);
        createdCal.set(Calendar.MILLISECOND, 0);

        Calendar endCal = Calendar.getInstance();
        endCal.setTime(endDate);
        // truncate to midnight so only whole days are compared
        endCal.set(Calendar.HOUR, 00);
        endCal.set(Calendar.MINUTE, 00);
        endCal.set(Calendar.SECOND, 00);
        endCal.set(Calendar.HOUR_OF_DAY, 00);
        endCal.set(Calendar.MILLISECOND, 0);

        long diff = endCal.getTimeInMillis() - createdCal.getTimeInMillis();
        return TimeUnit.MILLISECONDS.toDays(diff);
    }

    public static String getCurrentDate() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        return sdf.format(cal.getTime());
    }

    public static String getCurrentDate(String toFormat) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat(toFormat);
        return sdf.format(cal.getTime());
    }

    public static String getCurrentDateAndTime() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
        return sdf.format(cal.getTime());
    }


    public static String getCurrentTime() {
        Calendar cal = Calendar.getInstance();
        DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        // Prints the formatted time to standard output before returning it.
        System.out.println("현재 시간 : " + df.format(cal.getTime()));
        return df.format(cal.getTime());
    }

    public static String getCurrentTimezoneOffset() {
        TimeZone tz = TimeZone.getDefault();
        Calendar cal = Calendar.getInstance(tz);
        int tzOffset = tz.getOffset(cal.getTimeInMillis());

        // Hours and minutes are split from the millisecond offset before taking absolute values.
        // For +19800000 ms this gives 5 hours and 330 % 60 = 30 minutes, so "+05:30". For
        // -12600000 ms it gives -3 and -210 % 60 = -30, printed as "03:30", and the sign added
        // below makes "-03:30".
        String offsetString = String.format("%02d:%02d", Math.abs(tzOffset/3600000), Math.abs(tzOffset/60000 % 60));
        String hour_direction = "+";
        if(tzOffset < 0){
            hour_direction = "-";
        }
        offsetString = hour_direction +offsetString;

        return offsetString;
    }

    public static Date getPreviousDate(Date currentDate, int number) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(currentDate);

        // The count is added, so a negative number moves back: -7 gives the date a week earlier,
        // and a positive number moves forward.
        cal.add(Calendar.DAY_OF_MONTH, number);
        return cal.getTime();
    }

    public static String getYmd(SimpleDateFormat fmt) {
        if (fmt == null) {
            return "";
        }
        return new SimpleDateFormat("yyyy/MM/dd").format(fmt.getCalendar().getTime());
    }

    public static String getYmdHms(SimpleDateFormat fmt) {
        if (fmt == null) {
            return "";
        }
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(fmt.getCalendar().getTime());
    }

    /**
     * Returns on the first format that parses; a string that no format accepts gives null.
     */
    public static SimpleDateFormat parse(String str) {
        for(DateFormat f : dateFormats) {
            try {
                return defaultFormatOf(f.parse(str));
            } catch(ParseException ignore){}
        }
        return null;
    }

}
