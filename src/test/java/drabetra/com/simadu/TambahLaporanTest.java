/*
 * Checks the report-creation screen. It is opened with no extras, the komisi spinner and
 * keterangan field are filled, and then a hand-written address or a map place is chosen before
 * Kirim is pressed. send reads the row stored under "1", because Backend.laporkan numbers reports
 * with ++lastReport starting from 0. The static helpers answer and pickPlace are shared with
 * TambahGambarTest and UbahLaporanTest; they stand in for the image chooser and PlacePicker by
 * returning a result to the activity the screen started. The failing cases cover the validation
 * toasts, the backend refusing an unknown user, and a media store that stores nothing.
 */
package drabetra.com.simadu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.google.android.gms.location.places.ui.PlacePicker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Map;

import drabetra.com.simadu.user.TambahLaporan;

public class TambahLaporanTest extends ScreenHarness {

    private TambahLaporan open() {
        TambahLaporan screen = Robolectric.buildActivity(TambahLaporan.class).setup().get();
        idle();
        return screen;
    }

    /**
     * komisi is a spinner position; position 0 is refused as "Komisi belum dipilih !". The test
     * idles after setSelection so that the spinner's selection callback, which may be delivered
     * later, has run before the text is set.
     */
    private static void fill(Activity screen, int komisi, String keterangan) {
        ((Spinner) screen.findViewById(R.id.spinner)).setSelection(komisi);
        idle();
        ((EditText) screen.findViewById(R.id.keterangan)).setText(keterangan);
    }

    /**
     * The fields of report "1" are returned only after the screen finishes, which is when the row
     * can be expected to exist.
     */
    private Map<String, String> send(Activity screen) throws Exception {
        click(screen.getWindow().getDecorView(), "Kirim");
        waitFor(screen::isFinishing);
        assertTrue(screen.isFinishing());
        return backend.reports.get("1").fields;
    }

    /** Answers the activity that the screen started for a result, as the picker would. */
    static void answer(Activity screen, Intent result) {
        ShadowActivity shadow = shadowOf(screen);
        // getNextStartedActivityForResult removes the pending intent from the shadow.
        // receiveResult uses that intent to find the request code the screen used, so a second
        // call needs a new start first.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
        idle();
    }

    static void pickPlace(Activity screen, double lat, double lng, String address) {
        click(screen.getWindow().getDecorView(), "Pilih Lokasi");
        // The latitude and longitude go in as doubles under PlacePicker's extra keys, with the
        // address as a string, which is the form the screen reads back.
        answer(screen, new Intent().putExtra(PlacePicker.EXTRA_LATITUDE, lat)
                .putExtra(PlacePicker.EXTRA_LONGITUDE, lng).putExtra(PlacePicker.EXTRA_ADDRESS, address));
    }

    @Test
    public void sendsAReportWithAHandWrittenAddress() throws Exception {
        TambahLaporan screen = open();
        assertEquals("Buat Aduan", screen.getTitle());
        fill(screen, 2, "Jalan berlubang di depan pasar");
        View komisi = screen.findViewById(R.id.komisi);
        assertEquals(View.VISIBLE, komisi.getVisibility());
        // In these tests the spinner position equals the id_komisi sent: position 2 gives "2"
        // here, and UbahLaporanTest's position 3 gives "3".
        assertTrue(text(komisi, R.id.komisi).startsWith("Pekerjaan Umum, Tata Ruang"));
        ((EditText) screen.findViewById(R.id.alamatmanual)).setText("Jl. Merdeka 5, Purwokerto");

        Map<String, String> report = send(screen);
        assertEquals("1", report.get("id_user"));
        assertEquals("2", report.get("id_komisi"));
        assertEquals("Jalan berlubang di depan pasar", report.get("deskripsi"));
        assertEquals("Jl. Merdeka 5, Purwokerto", report.get("alamat"));
        // A hand-written address is sent with lat "0". akses "0" comes from Backend.laporkan,
        // which sets it on every new report whatever the form holds.
        assertEquals("0", report.get("lat"));
        assertEquals("0", report.get("akses"));
        // decode gives null when "gambar" is missing or "-", so a null picture means no image was
        // sent.
        assertNull(backend.reports.get("1").picture);
    }

    @Test
    public void refusesNoKomisiAndNoKeterangan() {
        TambahLaporan screen = open();
        fill(screen, 0, "Lampu jalan mati");
        click(screen.getWindow().getDecorView(), "Kirim");
        assertEquals("Komisi belum dipilih !", toast());
        // Position 5 passes the komisi rule, which isolates the empty-keterangan rule.
        fill(screen, 5, "");
        click(screen.getWindow().getDecorView(), "Kirim");
        assertEquals("Keterangan tidak boleh kosong !", toast());
        assertTrue(backend.reports.isEmpty());
    }

    @Test
    public void sendsADashWhenNoPlaceIsChosen() throws Exception {
        TambahLaporan screen = open();
        fill(screen, 1, "Pungutan liar");
        // Choosing the map option shows tblokasi. If no place is then picked, the screen sends "-"
        // as the address.
        screen.findViewById(R.id.rdmaps).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tblokasi).getVisibility());
        assertEquals("-", send(screen).get("alamat"));
    }

    @Test
    public void sendsAReportWithAPictureAndAPlaceFromTheMap() throws Exception {
        TambahLaporan screen = open();
        fill(screen, 4, "Sekolah rusak");
        click(screen.getWindow().getDecorView(), "Pilih Gambar");
        answer(screen, new Intent().setData(Uri.fromFile(new File("src/main/res/drawable/adminsimadu.png"))));
        assertNotNull(((ImageView) screen.findViewById(R.id.gambar)).getDrawable());
        screen.findViewById(R.id.rdmaps).performClick();
        pickPlace(screen, -7.4245, 109.2302, "Jl. Kampus 1, Purwokerto");
        // "Berhasil disimpan" is the label after a fresh pick. UbahLaporanTest shows "Disimpan"
        // for a place it was opened with.
        assertEquals("Berhasil disimpan", text(screen.findViewById(R.id.lokasi), R.id.lokasi));

        Map<String, String> report = send(screen);
        assertEquals("Jl. Kampus 1, Purwokerto", report.get("alamat"));
        // lat and lng are stored exactly as posted, so these strings are the screen's own
        // formatting of -7.4245 and 109.2302.
        assertEquals("-7.4245", report.get("lat"));
        assertEquals("109.2302", report.get("lng"));
        assertTrue(backend.reports.get("1").picture.length > 0);
        assertTrue("the copy made for the upload stays in the gallery", media.images.isEmpty());
    }

    @Test
    public void tellsWhenTheBackendRefusesTheReport() throws Exception {
        // With user "1" removed, laporkan answers {"success":"0"}, which the screen must turn into
        // "Posting gagal !" while staying open.
        backend.users.remove("1");
        TambahLaporan screen = open();
        fill(screen, 1, "Pungutan liar");
        click(screen.getWindow().getDecorView(), "Kirim");
        // Any toast will do as the wait condition, since only one is expected on this path.
        waitFor(() -> toast() != null);

        assertEquals("Posting gagal !", toast());
        assertFalse(screen.isFinishing());
        assertTrue(backend.reports.isEmpty());
    }

    @Test
    public void tellsWhenThePictureCannotBeStored() throws Exception {
        // With FullMediaStore, insert gives null, so the send stops before laporkan is reached and
        // backend.reports stays empty.
        Robolectric.setupContentProvider(TambahGambarTest.FullMediaStore.class, MediaStore.AUTHORITY);
        TambahLaporan screen = open();
        fill(screen, 4, "Sekolah rusak");
        click(screen.getWindow().getDecorView(), "Pilih Gambar");
        answer(screen, new Intent().setData(Uri.fromFile(new File("src/main/res/drawable/adminsimadu.png"))));
        click(screen.getWindow().getDecorView(), "Kirim");
        waitFor(() -> toast() != null);

        assertEquals("Gambar gagal diproses !", toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(backend.reports.isEmpty());
    }
}
