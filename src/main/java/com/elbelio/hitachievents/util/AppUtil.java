package com.elbelio.hitachievents.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date helpers and the shared printed form of the models.
 */
public class AppUtil {

    /**
     * Chatter dates, e.g. "2027-03-10T14:05:00.000Z", always in UTC.
     */
    private static final String SERVER_DATE_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    /**
     * How post and comment dates are shown, e.g. "Mar 10, 2027 02:05 PM".
     */
    private static final String DISPLAY_DATE_TIME_FORMAT = "MMM dd, yyyy hh:mm a";

    /**
     * Returns every day from startDate to endDate, both included, e.g. Mar 04 and Mar 06 give
     * Mar 04, Mar 05 and Mar 06; the list is empty when endDate is before startDate.
     */
    public static List<Date> getDatesBetweenUsingJava7(Date startDate, Date endDate) {
        List<Date> datesInRange = new ArrayList<>();
        // Each entry keeps the time of day of startDate, so endDate's time decides the last day;
        // e.g. start at 10:00 and end at 09:00 on the same day give an empty list.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startDate);

        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTime(endDate);

        while (!calendar.after(endCalendar)) {
            datesInRange.add(calendar.getTime());
            // Adding whole days keeps the clock time across daylight-saving changes.
            calendar.add(Calendar.DATE, 1);
        }
        return datesInRange;
    }

    /**
     * Turns a server date-time into the displayed form in the device's time zone; text that is
     * not such a date is returned as it is.
     */
    public static String getDate(String date) {
        // A new formatter per call, since SimpleDateFormat is not thread-safe.
        SimpleDateFormat input = new SimpleDateFormat(SERVER_DATE_TIME_FORMAT, Locale.ENGLISH);
        input.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date parsed = input.parse(date);
            // The display format uses the default locale and time zone.
            return new SimpleDateFormat(DISPLAY_DATE_TIME_FORMAT).format(parsed);
        } catch (ParseException e) {
            return date;
        }
    }

    /**
     * The shared printed form of the models: their JSON, with the serialized names.
     */
    public static String toString(Object object) {
        return JsonHelper.toJson(object);
    }
}
