/*
 * Shows one gallery picture with its description and how long ago it was posted, all taken from
 * the launching Intent's extras "gambar", "deskripsi" and "waktu". Picasso loads the image URL
 * into the ImageView, and TimeAgoUtils turns the backend timestamp into relative Indonesian text.
 * The up arrow in the action bar closes the screen.
 */
package drabetra.com.simadu;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import drabetra.com.simadu.tambahan.TimeAgoUtils;

public class DetailGambar extends AppCompatActivity {

    ImageView gambar;
    TextView deskripsi, waktu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_gambar);
        setTitle("Detail Gambar");

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        gambar = (ImageView) findViewById(R.id.gambar);
        deskripsi = (TextView) findViewById(R.id.deskripsi);
        waktu = (TextView) findViewById(R.id.waktu);

        Bundle extras = getIntent().getExtras();
        // With no extras at all, the views keep whatever the layout gives them.
        if (extras != null) {
            Picasso.with(this).load(extras.getString("gambar")).into(gambar);
            deskripsi.setText(extras.getString("deskripsi"));
            // A "waktu" that does not parse as yyyy-MM-dd HH:mm:ss is shown unchanged, because
            // getTime hands it back as is.
            waktu.setText(TimeAgoUtils.getTime(extras.getString("waktu")));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // This is the up arrow enabled in onCreate; finish closes this activity and does not
            // navigate to a declared parent.
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
