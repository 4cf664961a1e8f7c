/*
 * Tests the five list adapters by showing each one in a real RecyclerView inside a bare
 * AppCompatActivity. Every adapter gets choose as its menu listener, which copies the item id, the
 * row's item and the position into chosen. A test taps a row's button, picks a popup entry by
 * index through chooseMenuItem, and then checks chosen. Card taps are checked through the next
 * Intent started by the host. ScreenHarness signs in user 1 before each test, and that affects
 * which rows offer a menu.
 */
package drabetra.com.simadu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.Collections;

import drabetra.com.simadu.adapter.AdapterAdmin;
import drabetra.com.simadu.adapter.AdapterCabang;
import drabetra.com.simadu.adapter.AdapterGaleri;
import drabetra.com.simadu.adapter.AdapterKomentar;
import drabetra.com.simadu.adapter.AdapterLaporan;
import drabetra.com.simadu.model.Admin;
import drabetra.com.simadu.model.Cabang;
import drabetra.com.simadu.model.Galeri;
import drabetra.com.simadu.model.Komentar;
import drabetra.com.simadu.model.Laporan;
import drabetra.com.simadu.tambahan.TimeAgoUtils;

public class AdapterTest extends ScreenHarness {
    /**
     * The expected time text is always computed with TimeAgoUtils.getTime(WAKTU) at run time,
     * because the relative wording depends on the clock.
     */
    private static final String WAKTU = "2026-03-01 10:00:00";

    private AppCompatActivity host;
    /** What the last menu choice handed to the listener: item id, row's item, position. */
    private final Object[] chosen = new Object[3];

    /**
     * setup takes the activity through create, start and resume, so setContentView and layout work
     * on it.
     */
    @Before
    public void openHost() {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /**
     * The signature matches the adapters' listener callback. Only the latest choice is kept.
     */
    private void choose(android.view.MenuItem menuItem, Object item, int position) {
        chosen[0] = menuItem.getItemId();
        chosen[1] = item;
        chosen[2] = position;
    }

    /**
     * Each call replaces the host's content with a new list. idle lets layout run so that view
     * holders exist, otherwise row() would find none.
     */
    private RecyclerView show(RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(adapter);
        host.setContentView(list);
        idle();
        return list;
    }

    /**
     * Only positions that are laid out have holders, which is why the tests use short lists.
     */
    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * button is the row view whose click opens the popup. index is the entry's place in it: for
     * example, 1 is hapus for reports, gallery and admins.
     */
    private void chooseFromMenu(View row, int button, int index) {
        row.findViewById(button).performClick();
        chooseMenuItem(index);
    }

    /**
     * Only the description and akses change between tests. The other fields are fixed so the
     * extras table below can name them.
     */
    private static Laporan laporan(String deskripsi, String akses) {
        return new Laporan("9", "2", "http://aplikasi.example/foto/2.jpg", "Siti Aminah", "3", "Komisi C",
                "http://aplikasi.example/gambar/9.jpg", "-", "Pasar Wage", "-7.41", "109.24", deskripsi, WAKTU, "3", akses);
    }

    /**
     * getNextStartedActivity consumes the Intent, so each call sees only the start that the tap
     * caused.
     */
    private Intent tapCard(View row) {
        row.findViewById(R.id.card).performClick();
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void laporanRowsShowTheReportOpenItsDetailAndHandOnTheMenuChoice() {
        Laporan report = laporan("Harga pupuk naik", "1");
        // The assertions show which view shows which field: nama_user goes into R.id.judul and
        // deskripsi into R.id.alamat.
        RecyclerView list = show(new AdapterLaporan(this::choose, host, Arrays.asList(report, laporan("Lain", "1")), 3));
        View row = row(list, 0);
        assertEquals("Siti Aminah", text(row, R.id.judul));
        assertEquals(TimeAgoUtils.getTime(WAKTU), text(row, R.id.waktu));
        assertEquals("Harga pupuk naik", text(row, R.id.alamat));
        assertEquals("Komisi C", text(row, R.id.nama));
        assertEquals("3 Komentar", text(row, R.id.komentar));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tombol).getVisibility());

        Intent detail = tapCard(row);
        assertEquals(DetailLaporan.class.getName(), detail.getComponent().getClassName());
        // The adapter passes every report field plus "kelas", although DetailLaporan reads only
        // some of them.
        String[][] extras = {{"id_user", "2"}, {"foto", "http://aplikasi.example/foto/2.jpg"}, {"nama_user", "Siti Aminah"},
                {"id_laporan", "9"}, {"id_komisi", "3"}, {"komisi", "Komisi C"}, {"gambar", "http://aplikasi.example/gambar/9.jpg"},
                {"judul", "-"}, {"alamat", "Pasar Wage"}, {"lat", "-7.41"}, {"lng", "109.24"}, {"deskripsi", "Harga pupuk naik"},
                {"waktu", WAKTU}, {"komentar", "3"}, {"kelas", "Menu Utama"}};
        for (String[] extra : extras) {
            // The key is the assertion message, so a failure names the extra that was wrong.
            assertEquals(extra[0], extra[1], detail.getStringExtra(extra[0]));
        }

        chooseFromMenu(row, R.id.tombol, 1);
        assertEquals(R.id.hapus, chosen[0]);
        assertSame(report, chosen[1]);
        assertEquals(0, chosen[2]);
    }

    @Test
    public void laporanModesSetTheButtonTheKomentarTextAndKelas() {
        // The columns are mode, akses, button, komentar text and kelas. Modes 0, 1 and 4 hide the
        // button. In mode 2, akses "0" shows "Menunggu" with kelas "Kelas", and akses "2" shows
        // "Ditolak". Akses "1" shows the comment count in every mode. Mode 4 sends kelas "Menu
        // Cabang".
        String[][] modes = {
                {"0", "1", "gone", "3 Komentar", "Menu Utama"},
                {"1", "1", "gone", "3 Komentar", "Menu Utama"},
                {"2", "0", "shown", "Menunggu", "Kelas"},
                {"2", "2", "shown", "Ditolak", "Menu Utama"},
                {"2", "1", "shown", "3 Komentar", "Menu Utama"},
                {"3", "1", "shown", "3 Komentar", "Menu Utama"},
                {"4", "1", "gone", "3 Komentar", "Menu Cabang"}};
        for (String[] mode : modes) {
            View row = row(show(new AdapterLaporan(this::choose, host,
                    Collections.singletonList(laporan("Jalan rusak", mode[1])), Integer.parseInt(mode[0]))), 0);
            String which = "mode " + mode[0] + ", akses " + mode[1];
            assertEquals(which, mode[2].equals("shown") ? View.VISIBLE : View.GONE, row.findViewById(R.id.tombol).getVisibility());
            assertEquals(which, mode[3], text(row, R.id.komentar));
            assertEquals(which, mode[4], tapCard(row).getStringExtra("kelas"));
        }
    }

    @Test
    public void laporanCutsDescriptionsFrom230Characters() {
        // A new char array holds zeros, and replacing them with 'a' gives exactly 230 letters.
        String panjang = new String(new char[230]).replace('\0', 'a');
        // With 230 characters the text is cut with "...". With 229 it is unchanged. With 233 it is
        // cut to 230 plus "...". So cutting starts at a length of 230 itself.
        String[][] cases = {{panjang, panjang + "..."}, {panjang.substring(1), panjang.substring(1)}, {panjang + "bcd", panjang + "..."}};
        for (String[] c : cases) {
            View row = row(show(new AdapterLaporan(this::choose, host, Collections.singletonList(laporan(c[0], "1")), 0)), 0);
            assertEquals(c[1], text(row, R.id.alamat));
        }
    }

    /**
     * commit writes at once, so the adapter sees the admin before binding. It uses the file and
     * key that SharedPrefAdmin reads.
     */
    private static void signInAdmin(Context context, String id) {
        context.getSharedPreferences("simadu_admin", Context.MODE_PRIVATE).edit().putString("id_admin", id).commit();
    }

    /**
     * Only user 1 is signed in, so only the comment whose id_user is "1" shows the button. The
     * admin's own comment stays hidden here.
     */
    @Test
    public void komentarShowsWhoWroteItAndOffersTheMenuOnlyOnTheSignedInUsersOwn() {
        Komentar own = new Komentar("1", "", "Budi Santoso", "", "Sudah saya laporkan", WAKTU);
        RecyclerView list = show(new AdapterKomentar(this::choose, host, Arrays.asList(own,
                new Komentar("2", "", "Siti Aminah", "", "Setuju", WAKTU),
                new Komentar("", "5", "", "Admin Satu", "Sedang ditangani", WAKTU))));
        assertEquals("Budi Santoso", text(row(list, 0), R.id.nama));
        assertEquals("Sudah saya laporkan", text(row(list, 0), R.id.isikomentar));
        assertEquals(TimeAgoUtils.getTime(WAKTU), text(row(list, 0), R.id.waktu));
        // An admin's comment shows nama_admin followed by " (Admin)".
        assertEquals("Admin Satu (Admin)", text(row(list, 2), R.id.nama));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.tombol).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.tombol).getVisibility());
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.tombol).getVisibility());

        chooseFromMenu(row(list, 0), R.id.tombol, 0);
        assertEquals(R.id.ubah, chosen[0]);
        assertSame(own, chosen[1]);
        assertEquals(0, chosen[2]);
    }

    @Test
    public void komentarOffersTheMenuOnlyOnTheSignedInAdminsOwn() {
        // User 1 also stays signed in from ScreenHarness, yet their comment loses the button. The
        // signed-in admin's id takes precedence.
        signInAdmin(context, "5");
        RecyclerView list = show(new AdapterKomentar(this::choose, host, Arrays.asList(
                new Komentar("1", "", "Budi Santoso", "", "Sudah saya laporkan", WAKTU),
                new Komentar("", "5", "", "Admin Satu", "Sedang ditangani", WAKTU))));
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.tombol).getVisibility());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.tombol).getVisibility());

        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        // One holder is bound first to the hidden row and then to the admin's row. This checks
        // that binding also shows the button again, so a recycled holder does not stay GONE.
        RecyclerView.ViewHolder recycled = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(recycled, 0);
        adapter.bindViewHolder(recycled, 1);
        assertEquals(View.VISIBLE, recycled.itemView.findViewById(R.id.tombol).getVisibility());
    }

    @Test
    public void galeriShowsPicturesOpensTheirDetailAndOffersTheMenuToTheOwner() {
        Galeri galeri = new Galeri("http://aplikasi.example/gambar/4.jpg", "Sisi utara jembatan", WAKTU);
        // The last argument is compared with signed-in user 1. "1" shows the option, and "2" makes
        // it INVISIBLE, which still takes up space.
        View row = row(show(new AdapterGaleri(this::choose, host, Collections.singletonList(galeri), "1")), 0);
        assertEquals(TimeAgoUtils.getTime(WAKTU), text(row, R.id.waktu));
        assertEquals(View.VISIBLE, row.findViewById(R.id.option).getVisibility());

        Intent detail = tapCard(row);
        assertEquals(DetailGambar.class.getName(), detail.getComponent().getClassName());
        assertEquals("http://aplikasi.example/gambar/4.jpg", detail.getStringExtra("gambar"));
        assertEquals("Sisi utara jembatan", detail.getStringExtra("deskripsi"));
        assertEquals(WAKTU, detail.getStringExtra("waktu"));

        chooseFromMenu(row, R.id.option, 1);
        assertEquals(R.id.hapus, chosen[0]);
        assertSame(galeri, chosen[1]);

        View other = row(show(new AdapterGaleri(this::choose, host, Collections.singletonList(galeri), "2")), 0);
        assertEquals(View.INVISIBLE, other.findViewById(R.id.option).getVisibility());
    }

    /**
     * The last string selects the menu: under "Daftar Cabang" the first entry is ubah, and under
     * "Bagikan Aduan" it is bagikan.
     */
    @Test
    public void cabangOffersItsMenuByValidasi() {
        Cabang cabang = new Cabang("Cabang Purwokerto", "Komisi A");
        View row = row(show(new AdapterCabang(this::choose, host, Collections.singletonList(cabang), "Daftar Cabang")), 0);
        assertEquals("Cabang Purwokerto", text(row, R.id.nama));
        assertEquals("Komisi A", text(row, R.id.komisi));
        chooseFromMenu(row, R.id.tombol, 0);
        assertEquals(R.id.ubah, chosen[0]);
        assertSame(cabang, chosen[1]);

        row = row(show(new AdapterCabang(this::choose, host, Collections.singletonList(cabang), "Bagikan Aduan")), 0);
        chooseFromMenu(row, R.id.tombol, 0);
        assertEquals(R.id.bagikan, chosen[0]);
    }

    @Test
    public void adminRowsShowNameAndEmailAndHandOnTheMenuChoice() {
        Admin admin = new Admin("Admin Satu", "admin1@simadu.example");
        // Row 1 is used to check that the listener gets the row's own item and position, not those
        // of the first row.
        View row = row(show(new AdapterAdmin(this::choose, host, Arrays.asList(new Admin("Admin Dua", "-"), admin))), 1);
        assertEquals("Admin Satu", text(row, R.id.nama));
        assertEquals("admin1@simadu.example", text(row, R.id.email));
        chooseFromMenu(row, R.id.tombol, 1);
        assertEquals(R.id.hapus, chosen[0]);
        assertSame(admin, chosen[1]);
        assertEquals(1, chosen[2]);
    }
}
