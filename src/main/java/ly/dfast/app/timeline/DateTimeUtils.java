package ly.dfast.app.timeline;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class DateTimeUtils {

    /**
     *
     * @param datetime - date time you want to convert
     * @param inputPattern - format of your datetime
     * @param outputPattern - format to which you want to convert
     * @return date formatted in your outputPattern
     */
    public static String parseDateTime(String datetime, String inputPattern, String outputPattern) {

        // Locale.US keeps month and day names in English whatever the device language, so text
        // patterns parse predictably.
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.US);
        Date date = null;
        String str = null;

        try {
            date = inputFormat.parse(datetime);

            SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern, Locale.US);
            str = outputFormat.format(date);

        } catch (ParseException e) {
            e.printStackTrace();
            // A parse failure yields an empty string rather than null, and the trace is printed.
            return "";
        }

        return str;
    }
}
