/*
 * Lets a user edit an existing complaint and send the changes to a server. onCreate fills the form
 * from the launching Intent's extras and chooses written-address or map mode from the stored
 * coordinates. The spinner listener keeps the komisi code in step with the chosen commission. The
 * radio listener switches between a typed address and a PlacePicker result, which onActivityResult
 * writes into lat, lng and the address label. lakukanUbahLaporan checks the form and picks the
 * address and coordinates to pass to prosesUbahData. That method POSTs them through the shared
 * Volley queue and closes the screen only when the server reports success.
 */
package drabetra.com.simadu.user;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import dmax.dialog.SpotsDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import drabetra.com.simadu.R;
import drabetra.com.simadu.data.RequestHandlers;

public class UbahLaporan extends AppCompatActivity implements AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Address mode: 1 sends the typed address, and 2 or any other value sends the map pick.
     * onCheckedChanged sets it.
     */
    int rd;
    TableRow tblokasi;
    EditText keterangan, alamatmanual;
    Spinner spinner;
    TextView txkomisi, lokasi, alamat;
    RadioButton rdtulis, rdmaps;
    /**
     * lat and lng hold decimal strings. The pair "0","0" means no map location, both in the extras
     * read here and in what lakukanUbahLaporan sends.
     */
    String alamat1, lat, lng, judul1, deskripsi, id_laporan, komisi, namakomisi;
    private AlertDialog pDialog;

    /**
     * Request code that onActivityResult matches to recognise the PlacePicker result among other
     * activity results.
     */
    private int PLACE_PICKER_REQUEST = 1;
    /**
     * South-west and north-east corners of the box the PlacePicker viewport is limited to.
     */
    private static final LatLngBounds bounds = new LatLngBounds(new LatLng(-7.578194, 109.081356), new LatLng(-7.266346, 109.260571));
    /**
     * The order matters: onItemSelected maps positions 0 to 5 directly to the komisi codes "0" to
     * "5", and position 0 is the prompt that blocks submission.
     */
    String[] hasils = {"Pilih komisi", "Pemerintahan / Komisi A", "Pembangunan / Komisi B", "Perekonomian dan Keuangan / Komisi C", "Kesejahteraan Rakyat / Komisi D", "Kosongkan"};
    private String komisi_a = "Keamanan & Ketertiban, Kependudukan & Transmigrasi, Penerangan / Pers, Hukum, Per-UU-an & HAM, Kepegawean / Aparatur, Perizinan, Sosial Politik, Organisasi Masyarakat, Pertahanan.";
    private String komisi_c = "Perdagangan & Perindustrian, Pertanian (Tanaman pangan, Perikanan & Peternakan), Pengadaan Pangan, Koprasi & Dunia Usaha, Pariwisata, Keuangan Daerah, Pendapatan Asli Daerah, Perbankan, Perusahaan Daerah, Perusahaan Patungan, Penanaman Modal.";
    private String komisi_b = "Pekerjaan Umum, Tata Ruang, Perhubungan, Sumber Daya Alam & Energi, Perumahan Rakyat, Lingkungan Hidup, Ilmu Pengetahuan & Teknologi.";
    private String komisi_d = "Ketenagakerjaan, Pendidikan, Pemuda & Olahraga, Agama, Kebudayaan, Kesejahteraan Sosial, Kesehatan & Keluarga Berencana, Peranan Wanita.";
    private String komisi_kosong = "Admin akan mengirimkan aduan Anda sesuai dengan Komisi terkait.";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ubah_laporan);
        setTitle("Ubah Aduan");
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            id_laporan = extras.getString("id_laporan");
            judul1 = extras.getString("judul");
            komisi = extras.getString("id_komisi");
            namakomisi = extras.getString("komisi");
            lat = extras.getString("lat");
            lng = extras.getString("lng");
            alamat1 = extras.getString("alamat");
            deskripsi = extras.getString("deskripsi");
        }
        alamatmanual = (EditText) findViewById(R.id.alamatmanual);
        keterangan = (EditText) findViewById(R.id.keterangan);
        spinner = (Spinner) findViewById(R.id.spinner);
        txkomisi = (TextView) findViewById(R.id.komisi);
        lokasi = (TextView) findViewById(R.id.lokasi);
        alamat = (TextView) findViewById(R.id.alamat);
        rdtulis = (RadioButton) findViewById(R.id.rdtulis);
        rdmaps = (RadioButton) findViewById(R.id.rdmaps);
        tblokasi = (TableRow) findViewById(R.id.tblokasi);

        // Restores the stored description, which becomes the deskripsi parameter unless the user
        // edits it.
        keterangan.setText(deskripsi);
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, hasils);
        spinner.setAdapter(adapter1);
        // Preselects the stored commission by name before the listener is attached.
        setSpinnerText(spinner, namakomisi);
        spinner.setOnItemSelectedListener(this);
        pDialog = new SpotsDialog(this, "Tunggu sebentar...");
        rdtulis.setOnCheckedChangeListener(this);
        rdmaps.setOnCheckedChangeListener(this);

        // Stored coordinates of "0","0" mean the address was typed, so the text is restored into
        // the manual field. Any other pair means a saved map pick, and lokasi is set to a value
        // other than "-" so submission keeps those coordinates.
        if (lat.equals("0") && lng.equals("0")) {
            rdtulis.setChecked(true);
            alamatmanual.setText(alamat1);
        } else {
            rdmaps.setChecked(true);
            lokasi.setText("Disimpan");
            alamat.setText(alamat1);
            alamat.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Selects the adapter item whose text contains the given name. The loop does not stop at the
     * first match, so when several items match, the last one stays selected. For example, "Komisi
     * C" matches only "Perekonomian dan Keuangan / Komisi C" and selects position 3.
     */
    public void setSpinnerText(Spinner spinner, String text) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (spinner.getAdapter().getItem(i).toString().contains(text)) {
                spinner.setSelection(i);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the action bar's up arrow is handled here; it closes the screen without saving.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Recomputes komisi from the position, not from the item text. For example, choosing
        // "Kesejahteraan Rakyat / Komisi D" at position 4 sends "4" and shows the komisi_d scope
        // text. Position 0 hides the description.
        if (spinner.getSelectedItemPosition() == 0) {
            komisi = "0";
            txkomisi.setVisibility(View.GONE);
        } else if (spinner.getSelectedItemPosition() == 1) {
            komisi = "1";
            txkomisi.setVisibility(View.VISIBLE);
            txkomisi.setText(komisi_a);
        } else if (spinner.getSelectedItemPosition() == 2) {
            komisi = "2";
            txkomisi.setVisibility(View.VISIBLE);
            txkomisi.setText(komisi_b);
        } else if (spinner.getSelectedItemPosition() == 3) {
            komisi = "3";
            txkomisi.setVisibility(View.VISIBLE);
            txkomisi.setText(komisi_c);
        } else if (spinner.getSelectedItemPosition() == 4) {
            komisi = "4";
            txkomisi.setVisibility(View.VISIBLE);
            txkomisi.setText(komisi_d);
        } else {
            komisi = "5";
            txkomisi.setVisibility(View.VISIBLE);
            txkomisi.setText(komisi_kosong);
        }
    }

    /**
     * Opens the PlacePicker limited to bounds. Its result arrives in onActivityResult under
     * PLACE_PICKER_REQUEST.
     */
    public void intentMaps() {
        PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
        builder.setLatLngBounds(bounds);
        try {
            startActivityForResult(builder.build(UbahLaporan.this), PLACE_PICKER_REQUEST);
        } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
            Toast.makeText(this, "Google Play Services tidak tersedia !", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a confirmed pick changes state. A cancelled picker leaves lat, lng and the labels
        // as they were. A success replaces lokasi's "-" so lakukanUbahLaporan sends these
        // coordinates.
        if (requestCode == PLACE_PICKER_REQUEST) {
            if (resultCode == RESULT_OK) {
                Place place = PlacePicker.getPlace(this, data);
                lat = String.valueOf(place.getLatLng().latitude);
                lng = String.valueOf(place.getLatLng().longitude);
                alamat.setText(place.getAddress());
                alamat.setVisibility(View.VISIBLE);
                lokasi.setText("Berhasil disimpan");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The parameters shadow the fields with the same names, so getParams sends the values passed
     * in. For example, written mode sends "0" even after a map pick has changed the lat field.
     */
    public void prosesUbahData(final String alamat, final String lat, final String lng) {
        // The progress dialog cannot be cancelled, which blocks a second submit until one of the
        // listeners dismisses it.
        pDialog.setCancelable(false);
        pDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://app.example/simadu/user/laporan/ubahlaporan.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();
                        try {
                            JSONObject obj = new JSONObject(response);
                            String message = obj.getString("message");
                            // Success is recognised only by this exact message text. Any other
                            // message is shown while the form stays open for another try.
                            if (message.equals("Update berhasil !")) {
                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                                finish();
                            } else {
                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show(); //Message yang balik dari response
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Terjadi kesalahan !", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        //This code is executed if there is an error.
                        pDialog.dismiss();
                        Toast.makeText(getApplicationContext(), "Pastikan koneksi stabil !", Toast.LENGTH_SHORT).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> MyData = new HashMap<String, String>();
                MyData.put("id_laporan", id_laporan);
                MyData.put("id_komisi", komisi);
                // The title is always sent as "-"; the judul extra read in onCreate is not sent.
                MyData.put("judul", "-");
                MyData.put("alamat", alamat);
                MyData.put("lat", lat);
                MyData.put("lng", lng);
                MyData.put("deskripsi", keterangan.getText().toString());
                return MyData;
            }
        };
        // 20-second timeout with zero retries, so a slow POST fails to the error listener instead
        // of being sent again.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        RequestHandlers.getInstance(this).addToRequestQueue(stringRequest);

    }

    public void lakukanPilihLokasi(View view) {
        // Takes a View so it can serve as a click handler. It shows a short wait notice because
        // building the picker Intent can take a moment.
        Toast.makeText(this, "Tunggu sebentar :)", Toast.LENGTH_SHORT).show();
        intentMaps();
    }

    public void lakukanUbahLaporan(View view) {
        // Checks run in order: a commission must be chosen, then the description must be
        // non-empty. The first failure shows a toast and sends nothing.
        if (komisi.equals("0")) {
            Toast.makeText(this, "Komisi belum dipilih !", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(keterangan.getText().toString())) {
            Toast.makeText(this, "Keterangan tidak boleh kosong !", Toast.LENGTH_SHORT).show();
        } else {
            if (rd == 1) {
                // In written mode the coordinates are always "0","0", and an empty address is sent
                // as "-".
                if (TextUtils.isEmpty(alamatmanual.getText().toString())) {
                    prosesUbahData("-", "0", "0");
                } else {
                    prosesUbahData(alamatmanual.getText().toString(), "0", "0");
                }
            } else {
                // In map mode, lokasi still reading "-" means no location was ever picked or
                // restored, so the same empty values are sent as for a blank typed address.
                if (lokasi.getText().toString().equals("-")) {
                    prosesUbahData("-", "0", "0");
                } else {
                    prosesUbahData(alamat.getText().toString(), lat, lng);
                }
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton v, boolean b) {
        // Both radio buttons share this listener, and it reads rdtulis instead of the arguments,
        // so every call applies the layout for the current mode. In map mode the address label is
        // shown only when a location exists.
        if (rdtulis.isChecked()) {
            alamatmanual.setVisibility(View.VISIBLE);
            tblokasi.setVisibility(View.GONE);
            alamat.setVisibility(View.GONE);
            rd = 1;
        } else {
            alamatmanual.setVisibility(View.GONE);
            tblokasi.setVisibility(View.VISIBLE);
            if (!lokasi.getText().toString().equals("-")) {
                alamat.setVisibility(View.VISIBLE);
            } else {
                alamat.setVisibility(View.GONE);
            }
            rd = 2;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
