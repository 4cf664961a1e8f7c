/*
 * Checks that TimeAgoUtils.getTime turns a "yyyy-MM-dd HH:mm:ss" timestamp into Indonesian
 * relative text for each range, and hands back text that isn't such a timestamp unchanged.
 */
package drabetra.com.simadu.tambahan;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeAgoUtilsTest {

    /**
     * The timestamp is formatted in the default time zone, matching the current time. minutes is a
     * long, so 800 days (1,152,000 minutes, or 69,120,000,000 ms) does not overflow.
     */
    private static String ago(long minutes) {
        return TimeAgoUtils.getTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date(System.currentTimeMillis() - minutes * 60 * 1000)));
    }

    @Test
    public void saysEachRangeInIndonesian() {
        assertEquals("Baru saja", ago(0));
        assertEquals("5 menit yang lalu", ago(5));
        assertEquals("3 jam yang lalu", ago(3 * 60));
        // 30 hours back falls past the hour range and is expected as "Kemarin", not "30 jam".
        assertEquals("Kemarin", ago(30 * 60));
        assertEquals("3 hari yang lalu", ago(3 * 24 * 60));
        assertEquals("2 minggu yang lalu", ago(14 * 24 * 60));
        assertEquals("2 bulan yang lalu", ago(60 * 24 * 60));
        assertEquals("2 tahun yang lalu", ago(800 * 24 * 60));
    }

    @Test
    public void givesBackTextThatIsNoTimestamp() {
        // Text that can't be parsed as a timestamp is returned as it was given.
        assertEquals("kemarin sore", TimeAgoUtils.getTime("kemarin sore"));
    }
}
