package drabetra.com.simadu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

import drabetra.com.simadu.user.TambahGambar;
import stub.Backend;

public class TambahGambarTest extends ScreenHarness {

    @Test
    public void addsTheChosenPictureToTheReport() throws Exception {
        backend.reports.put("3", new Backend.Row());
        TambahGambar screen = Robolectric.buildActivity(TambahGambar.class,
                new Intent(context, TambahGambar.class).putExtra("id_laporan", "3")).setup().get();
        View root = screen.getWindow().getDecorView();
        click(root, "Kirim");
        assertEquals("Gambar tidak boleh kosong !", toast());

        click(root, "Pilih Gambar");
        TambahLaporanTest.answer(screen, new Intent().setData(Uri.fromFile(new File("src/main/res/drawable/adminsimadu.png"))));
        assertNotNull(((ImageView) screen.findViewById(R.id.gambar)).getDrawable());
        ((EditText) screen.findViewById(R.id.keterangan)).setText("Foto dari sisi utara");
        click(root, "Kirim");
        waitFor(screen::isFinishing);

        assertTrue(screen.isFinishing());
        assertEquals("Posting berhasil !", toast());
        Backend.Row picture = backend.pictures.get(0);
        assertEquals("3", picture.fields.get("id_laporan"));
        assertEquals("1", picture.fields.get("id_user"));
        assertEquals("Foto dari sisi utara", picture.fields.get("deskripsi"));
        assertTrue(picture.picture.length > 0);
    }
}
