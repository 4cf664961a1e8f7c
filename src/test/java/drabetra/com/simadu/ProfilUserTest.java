/*
 * Drives ProfilUser through its edit dialogs and the Simpan button, against the test backend from
 * ScreenHarness with user 1 signed in. The first test checks that the screen shows the stored
 * profile, accepts edits, and after saving holds the new values in both the backend record and
 * SharedPrefUser. The second test walks through every refusal toast and checks that nothing
 * reaches the backend.
 */
package drabetra.com.simadu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import drabetra.com.simadu.data.SharedPrefUser;
import drabetra.com.simadu.tambahan.TimeAgoUtils;
import drabetra.com.simadu.user.ProfilUser;

public class ProfilUserTest extends ScreenHarness {

    /**
     * row is the clickable view that opens an AlertDialog with edit_text. The positive button
     * applies the input, and idle runs any work it posts.
     */
    private void edit(ProfilUser screen, int row, String input) {
        screen.findViewById(row).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_text)).setText(input);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void showsTheSignedInUserAndSavesWhatIsEdited() throws Exception {
        // The expected values are backend user 1's fields, which ScreenHarness copied into
        // SharedPrefUser.
        ProfilUser screen = Robolectric.buildActivity(ProfilUser.class).setup().get();
        View root = screen.getWindow().getDecorView();
        // The screen's title is the user's email.
        assertEquals("budi@simadu.example", screen.getTitle());
        assertEquals("081234567890", text(root, R.id.nomor));
        assertEquals("3302010101900001", text(root, R.id.ktp));
        assertEquals("Budi Santoso", text(root, R.id.nama));
        assertEquals("Jl. Jenderal Soedirman 12, Purwokerto", text(root, R.id.alamat));
        assertEquals(TimeAgoUtils.getTime("2026-01-05 08:30:00"), text(root, R.id.waktu));
        // User 1's stored gender selects the rdlakilaki button.
        assertTrue(((RadioButton) screen.findViewById(R.id.rdlakilaki)).isChecked());

        edit(screen, R.id.tbnama, "Budi Prasetyo");
        edit(screen, R.id.tbnomor, "089876543210");
        edit(screen, R.id.tbalamat, "Jl. Gatot Subroto 3, Purwokerto");
        screen.findViewById(R.id.rdperempuan).performClick();
        assertEquals("Budi Prasetyo", text(root, R.id.nama));
        // Simpan answers through Volley asynchronously, so waitFor runs the looper one task at a
        // time until the success toast appears.
        click(root, "Simpan");
        waitFor(() -> "Ubah data berhasil !".equals(toast()));

        assertEquals("Ubah data berhasil !", toast());
        assertEquals("Budi Prasetyo", backend.users.get("1").fields.get("nama_user"));
        // Choosing rdperempuan makes the screen send jk as "P".
        assertEquals("P", backend.users.get("1").fields.get("jk"));
        SharedPrefUser user = SharedPrefUser.getInstance(screen);
        assertEquals("Budi Prasetyo", user.getKeyNama());
        assertEquals("089876543210", user.getKeyNomorHp());
        assertEquals("Jl. Gatot Subroto 3, Purwokerto", user.getKeyAlamat());
        assertEquals("P", user.getKeyJk());
    }

    @Test
    public void refusesWhatCannotBeSaved() {
        ProfilUser screen = Robolectric.buildActivity(ProfilUser.class).setup().get();
        View root = screen.getWindow().getDecorView();
        // Empty input is refused with a toast, and the shown name stays the same.
        edit(screen, R.id.tbnama, "");
        assertEquals("Tidak ada inputan !", toast());
        assertEquals("Budi Santoso", text(root, R.id.nama));
        // The KTP row only shows a toast and opens no dialog.
        screen.findViewById(R.id.tbktp).performClick();
        assertEquals("No. KTP tidak bisa diubah !", toast());

        // This checks the limits: a 10-digit number is refused and an 11-digit one accepted, a
        // 3-character name is refused and a 4-character one accepted, and "Jl. A1" at 6 characters
        // is refused. The checks run in the order number, name, address, so each correction
        // reveals the next message.
        edit(screen, R.id.tbnomor, "0812345678");
        click(root, "Simpan");
        assertEquals("Nomor tidak sesuai !", toast());
        edit(screen, R.id.tbnomor, "08123456789");
        edit(screen, R.id.tbnama, "Bud");
        click(root, "Simpan");
        assertEquals("Nama minimal 4 karakter !", toast());
        edit(screen, R.id.tbnama, "Budi");
        edit(screen, R.id.tbalamat, "Jl. A1");
        click(root, "Simpan");
        assertEquals("Alamat minimal 7 karakter !", toast());
        // No save passed the checks, so the backend still holds the old name.
        assertEquals("Budi Santoso", backend.users.get("1").fields.get("nama_user"));
    }
}
