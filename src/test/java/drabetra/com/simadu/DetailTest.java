/*
 * Opens each detail screen with a hand-built Intent through Robolectric and reads its text views
 * from the window's decor view. Only text is checked, not the images Picasso loads.
 */
package drabetra.com.simadu;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

import drabetra.com.simadu.tambahan.TimeAgoUtils;

public class DetailTest extends ScreenHarness {
    private static final String WAKTU = "2026-03-01 10:00:00";

    @Test
    public void detailLaporanShowsWhatItWasSent() {
        // These are exactly the keys DetailLaporan reads. Any other key would be ignored by the
        // screen.
        Intent intent = new Intent(context, DetailLaporan.class).putExtra("nama_user", "Siti Aminah")
                .putExtra("foto", "http://aplikasi.example/foto/2.jpg").putExtra("gambar", "http://aplikasi.example/gambar/9.jpg")
                .putExtra("komisi", "Komisi C").putExtra("alamat", "Pasar Wage").putExtra("deskripsi", "Harga pupuk naik")
                .putExtra("waktu", WAKTU).putExtra("komentar", "3");
        // setup runs onCreate, so the extras are already bound to the views when the assertions
        // run.
        View root = Robolectric.buildActivity(DetailLaporan.class, intent).setup().get().getWindow().getDecorView();
        assertEquals("Siti Aminah", text(root, R.id.nama));
        assertEquals("Komisi C", text(root, R.id.komisi));
        assertEquals("Pasar Wage", text(root, R.id.alamat));
        assertEquals("Harga pupuk naik", text(root, R.id.deskripsi));
        assertEquals(TimeAgoUtils.getTime(WAKTU), text(root, R.id.waktu));
        // The count "3" comes back with the " Komentar" suffix.
        assertEquals("3 Komentar", text(root, R.id.komentar));
    }

    @Test
    public void detailGambarShowsWhatItWasSent() {
        Intent intent = new Intent(context, DetailGambar.class).putExtra("gambar", "http://aplikasi.example/gambar/4.jpg")
                .putExtra("deskripsi", "Sisi utara jembatan").putExtra("waktu", WAKTU);
        View root = Robolectric.buildActivity(DetailGambar.class, intent).setup().get().getWindow().getDecorView();
        assertEquals("Sisi utara jembatan", text(root, R.id.deskripsi));
        // The expected text is computed at run time, because it depends on the clock.
        assertEquals(TimeAgoUtils.getTime(WAKTU), text(root, R.id.waktu));
    }
}
