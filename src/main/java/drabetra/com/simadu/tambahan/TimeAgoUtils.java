/*
 * Turns a backend timestamp into relative Indonesian text by measuring the gap to now and picking
 * the largest unit that fits.
 */
package drabetra.com.simadu.tambahan;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Tells how long ago a backend timestamp (yyyy-MM-dd HH:mm:ss) was, in Indonesian words.
 */
public class TimeAgoUtils {
    /**
     * All the units are in milliseconds to match currentTimeMillis.
     */
    private static final long MENIT = 60 * 1000;
    private static final long JAM = 60 * MENIT;
    private static final long HARI = 24 * JAM;

    public static String getTime(String waktu) {
        Date date;
        try {
            // A new formatter is made on each call because SimpleDateFormat is not safe to share
            // between threads. The date is read in the device's default time zone.
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(waktu);
        } catch (ParseException e) {
            // text that is no timestamp is shown as it came
            return waktu;
        }
        // A timestamp in the future gives a negative gap and falls into "Baru saja".
        long selisih = System.currentTimeMillis() - date.getTime();
        if (selisih < MENIT) {
            return "Baru saja";
        } else if (selisih < JAM) {
            return selisih / MENIT + " menit yang lalu";
        } else if (selisih < HARI) {
            // For example, 90 minutes is 5,400,000 ms, which reaches JAM, and integer division
            // gives "1 jam yang lalu".
            return selisih / JAM + " jam yang lalu";
        } else if (selisih < 2 * HARI) {
            return "Kemarin";
        } else if (selisih < 7 * HARI) {
            return selisih / HARI + " hari yang lalu";
        } else if (selisih < 30 * HARI) {
            // For example, 20 days divided by 7 days gives "2 minggu yang lalu".
            return selisih / (7 * HARI) + " minggu yang lalu";
        } else if (selisih < 365 * HARI) {
            // Months count as 30 days, so 364 days gives 12 bulan.
            return selisih / (30 * HARI) + " bulan yang lalu";
        }
        return selisih / (365 * HARI) + " tahun yang lalu";
    }
}
