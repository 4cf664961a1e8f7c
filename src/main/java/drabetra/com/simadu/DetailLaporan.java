/*
 * Shows one report read-only: the reporter's photo and name, the report picture, its komisi,
 * address, description, relative time and comment count. Every value comes from the launching
 * Intent's extras, and only the eight keys read below are used. Picasso loads the two URLs, the
 * photo into a CircleImageView and the picture into a plain ImageView. TimeAgoUtils formats
 * "waktu". The up arrow finishes the activity, just as in DetailGambar.
 */
package drabetra.com.simadu;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import drabetra.com.simadu.tambahan.TimeAgoUtils;

public class DetailLaporan extends AppCompatActivity {

    CircleImageView foto;
    ImageView gambar;
    TextView nama, waktu, komisi, alamat, deskripsi, komentar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_laporan);
        setTitle("Detail Aduan");

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        foto = (CircleImageView) findViewById(R.id.foto);
        gambar = (ImageView) findViewById(R.id.gambar);
        nama = (TextView) findViewById(R.id.nama);
        waktu = (TextView) findViewById(R.id.waktu);
        komisi = (TextView) findViewById(R.id.komisi);
        alamat = (TextView) findViewById(R.id.alamat);
        deskripsi = (TextView) findViewById(R.id.deskripsi);
        komentar = (TextView) findViewById(R.id.komentar);

        // If the Intent carries no extras, every view keeps its layout contents.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            Picasso.with(this).load(extras.getString("foto")).into(foto);
            Picasso.with(this).load(extras.getString("gambar")).into(gambar);
            nama.setText(extras.getString("nama_user"));
            // TimeAgoUtils works from the current clock, so the text shown depends on when the
            // screen opens.
            waktu.setText(TimeAgoUtils.getTime(extras.getString("waktu")));
            komisi.setText(extras.getString("komisi"));
            alamat.setText(extras.getString("alamat"));
            deskripsi.setText(extras.getString("deskripsi"));
            // "komentar" is a count held as text, so "3" is shown as "3 Komentar".
            komentar.setText(extras.getString("komentar") + " Komentar");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
