/*
 * Checks the report-editing screen. open puts report "7" into the backend and passes the same
 * values as intent extras, so the screen starts filled in and ubahLaporan has a row to change.
 * send waits for the screen to finish and for "Update berhasil !", which ubahLaporan answers only
 * when the id exists. It then returns row 7, whose komisi, title, address, coordinates and
 * description were overwritten with the posted values. The tests cover a hand-written address, a
 * saved map place, the same validation as TambahLaporan, and a stopped backend.
 */
package drabetra.com.simadu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

import drabetra.com.simadu.user.UbahLaporan;
import stub.Backend;

public class UbahLaporanTest extends ScreenHarness {

    private UbahLaporan open(String alamat, String lat, String lng) {
        Backend.Row report = new Backend.Row();
        // Map.of throws on null values, so alamat, lat and lng must be non-null strings.
        report.fields.putAll(Map.of("id_laporan", "7", "id_user", "1", "id_komisi", "2", "alamat", alamat,
                "lat", lat, "lng", lng, "deskripsi", "Jembatan retak"));
        backend.reports.put("7", report);
        Intent intent = new Intent(context, UbahLaporan.class)
                .putExtra("id_laporan", "7").putExtra("judul", "-").putExtra("id_komisi", "2")
                .putExtra("komisi", "Komisi B").putExtra("lat", lat).putExtra("lng", lng)
                .putExtra("alamat", alamat).putExtra("deskripsi", "Jembatan retak");
        UbahLaporan screen = Robolectric.buildActivity(UbahLaporan.class, intent).setup().get();
        idle();
        return screen;
    }

    private Map<String, String> send(UbahLaporan screen) throws Exception {
        click(screen.getWindow().getDecorView(), "Kirim");
        waitFor(screen::isFinishing);
        assertTrue(screen.isFinishing());
        assertEquals("Update berhasil !", toast());
        return backend.reports.get("7").fields;
    }

    @Test
    public void opensFilledFromTheReportAndSavesTheChange() throws Exception {
        // lat and lng "0" open the screen in hand-written mode, with rdtulis checked and the
        // address in alamatmanual.
        UbahLaporan screen = open("Jl. Sungai 2", "0", "0");
        assertEquals("Jembatan retak", text(screen.findViewById(R.id.keterangan), R.id.keterangan));
        // Spinner position 2 matches the id_komisi "2" passed in the extras.
        assertEquals(2, ((Spinner) screen.findViewById(R.id.spinner)).getSelectedItemPosition());
        assertTrue(((RadioButton) screen.findViewById(R.id.rdtulis)).isChecked());
        assertEquals("Jl. Sungai 2", text(screen.findViewById(R.id.alamatmanual), R.id.alamatmanual));

        ((Spinner) screen.findViewById(R.id.spinner)).setSelection(3);
        idle();
        ((EditText) screen.findViewById(R.id.keterangan)).setText("Jembatan runtuh");
        ((EditText) screen.findViewById(R.id.alamatmanual)).setText("");
        Map<String, String> report = send(screen);
        assertEquals("3", report.get("id_komisi"));
        assertEquals("Jembatan runtuh", report.get("deskripsi"));
        assertEquals("-", report.get("alamat"));
    }

    @Test
    public void keepsTheSavedPlaceOrTakesANewOneFromTheMap() throws Exception {
        // Non-zero coordinates open the screen in map mode, with rdmaps checked and the saved
        // address visible.
        UbahLaporan screen = open("Alun-alun Purwokerto", "-7.42", "109.23");
        assertTrue(((RadioButton) screen.findViewById(R.id.rdmaps)).isChecked());
        assertEquals("Disimpan", text(screen.findViewById(R.id.lokasi), R.id.lokasi));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.alamat).getVisibility());

        // A new pick replaces the saved place. ubahLaporan copies alamat, lat and lng, so all
        // three change in row 7.
        TambahLaporanTest.pickPlace(screen, -7.4012, 109.2455, "Terminal Bulupitu");
        Map<String, String> report = send(screen);
        assertEquals("Terminal Bulupitu", report.get("alamat"));
        assertEquals("-7.4012", report.get("lat"));
        assertEquals("109.2455", report.get("lng"));
    }

    @Test
    public void refusesAsTambahLaporanDoes() {
        // Position 0 must be refused first. Position 1 with an emptied keterangan then exercises
        // the second rule.
        UbahLaporan screen = open("-", "0", "0");
        ((Spinner) screen.findViewById(R.id.spinner)).setSelection(0);
        idle();
        click(screen.getWindow().getDecorView(), "Kirim");
        assertEquals("Komisi belum dipilih !", toast());
        ((Spinner) screen.findViewById(R.id.spinner)).setSelection(1);
        idle();
        ((EditText) screen.findViewById(R.id.keterangan)).setText("");
        click(screen.getWindow().getDecorView(), "Kirim");
        assertEquals("Keterangan tidak boleh kosong !", toast());
        // Neither refusal posts anything, so the row keeps its original description.
        assertEquals("Jembatan retak", backend.reports.get("7").fields.get("deskripsi"));
    }

    @Test
    public void saysTheConnectionIsUnstableWhenTheBackendIsDown() throws Exception {
        UbahLaporan screen = open("-", "0", "0");
        // HttpServer.stop(0) closes the listener, so the screen's request cannot be answered and
        // it must show "Pastikan koneksi stabil !" instead of finishing.
        backend.stop();
        click(screen.getWindow().getDecorView(), "Kirim");
        waitFor(() -> "Pastikan koneksi stabil !".equals(toast()));
        assertEquals("Pastikan koneksi stabil !", toast());
        assertFalse(screen.isFinishing());
    }
}
