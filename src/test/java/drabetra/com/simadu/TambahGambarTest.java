/*
 * Checks the screen that attaches a picture to an existing report, opened with the "id_laporan"
 * extra "3". Each test first puts a row under "3" in backend.reports, because Backend.tambahGambar
 * answers "Laporan tidak ditemukan !" for an unknown report and stores nothing. openWithPicture
 * presses "Pilih Gambar" and hands back a PNG from the source tree through
 * TambahLaporanTest.answer. The two nested media stores replace MediaStoreStub, so that the
 * picture step fails either when storing the image or when reading it back.
 */
package drabetra.com.simadu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Arrays;

import drabetra.com.simadu.user.TambahGambar;
import stub.Backend;
import stub.MediaStoreStub;

public class TambahGambarTest extends ScreenHarness {

    /** A media store that has no room: it stores nothing. */
    public static class FullMediaStore extends MediaStoreStub {
        /**
         * MediaStoreStub.insert returns the new image Uri. Returning null here is the "could not
         * store" case, which the screen must report as "Gambar gagal diproses !".
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }
    }

    /** A media store that takes the picture but can't give it back. */
    public static class UnreadableMediaStore extends MediaStoreStub {
        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Only read mode fails. Any other mode goes on to MediaStoreStub.openFile, so the
            // image can still be written into its temp file but can't be opened again with "r".
            if (mode.equals("r")) {
                throw new FileNotFoundException(uri.toString());
            }
            return super.openFile(uri, mode);
        }
    }

    /**
     * The PNG path is relative, so it resolves against the JVM's working directory, which must be
     * the module root.
     */
    private TambahGambar openWithPicture() {
        TambahGambar screen = Robolectric.buildActivity(TambahGambar.class,
                new Intent(context, TambahGambar.class).putExtra("id_laporan", "3")).setup().get();
        click(screen.getWindow().getDecorView(), "Pilih Gambar");
        // answer delivers RESULT_OK with this Uri to the activity the screen started for a result
        // when "Pilih Gambar" was pressed.
        TambahLaporanTest.answer(screen, new Intent().setData(Uri.fromFile(new File("src/main/res/drawable/adminsimadu.png"))));
        return screen;
    }

    @Test
    public void addsTheChosenPictureToTheReport() throws Exception {
        backend.reports.put("3", new Backend.Row());
        TambahGambar screen = Robolectric.buildActivity(TambahGambar.class,
                new Intent(context, TambahGambar.class).putExtra("id_laporan", "3")).setup().get();
        // Kirim with no picture chosen yet must only give the empty-picture toast. The test then
        // opens a new screen that has a picture.
        click(screen.getWindow().getDecorView(), "Kirim");
        assertEquals("Gambar tidak boleh kosong !", toast());

        screen = openWithPicture();
        assertNotNull(((ImageView) screen.findViewById(R.id.gambar)).getDrawable());
        ((EditText) screen.findViewById(R.id.keterangan)).setText("Foto dari sisi utara");
        click(screen.getWindow().getDecorView(), "Kirim");
        // The test waits for isFinishing instead of asserting right after the click, because the
        // send may complete later than the click returns.
        waitFor(screen::isFinishing);

        assertTrue(screen.isFinishing());
        assertEquals("Posting berhasil !", toast());
        Backend.Row picture = backend.pictures.get(0);
        assertEquals("3", picture.fields.get("id_laporan"));
        // tambahGambar copies id_user as posted and never checks it against backend.users. This
        // assertion therefore checks what the screen itself sent.
        assertEquals("1", picture.fields.get("id_user"));
        assertEquals("Foto dari sisi utara", picture.fields.get("deskripsi"));
        // Backend.decode turns the posted "gambar" field into bytes with the MIME Base64 decoder.
        // A non-empty array shows that real image data was uploaded.
        assertTrue(picture.picture.length > 0);
        // Entries leave MediaStoreStub.images only through delete. An empty map means the screen
        // removed the image it inserted for the upload.
        assertTrue("the copy made for the upload stays in the gallery", media.images.isEmpty());
    }

    @Test
    public void tellsWhenThePictureCannotBeStoredOrReadBack() throws Exception {
        backend.reports.put("3", new Backend.Row());
        // The same failure expectations are run once against each store.
        for (Class<? extends MediaStoreStub> store : Arrays.asList(FullMediaStore.class, UnreadableMediaStore.class)) {
            // The store is registered for MediaStore's authority before the screen is opened, so
            // the screen's insert and openFile calls reach it.
            Robolectric.setupContentProvider(store, MediaStore.AUTHORITY);
            // Clearing the toasts stops the wait below from matching the identical toast left over
            // from the previous store's run.
            ShadowToast.reset();
            TambahGambar screen = openWithPicture();
            click(screen.getWindow().getDecorView(), "Kirim");
            waitFor(() -> "Gambar gagal diproses !".equals(toast()));

            assertEquals(store.getSimpleName(), "Gambar gagal diproses !", toast());
            // Whatever dialog was shown last must be closed again after the failure.
            assertFalse(store.getSimpleName(), ShadowDialog.getLatestDialog().isShowing());
            assertFalse(screen.isFinishing());
            // The failure happens before anything is posted, so tambahGambar never adds to
            // pictures.
            assertTrue(backend.pictures.isEmpty());
        }
    }
}
