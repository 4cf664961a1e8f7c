/*
 * Lets a signed-in user write and submit a complaint report with a commission category, a
 * description, an optional photo, and a location that is either typed in or picked on a map. The
 * spinner sets the commission code, the radio buttons set the location mode in rd, the place
 * picker fills lat, lng and the address label, and the image picker stores the chosen bitmap. On
 * submit, lakukanKirimLaporan validates the input, prosesUploadData compresses and encodes the
 * photo and picks the address and coordinates, and mulaiProsesUploadData posts everything as form
 * fields with Volley, closing the screen on success.
 */
package drabetra.com.simadu.user;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.egistli.droidimagepicker.ImagePicker;
import com.egistli.droidimagepicker.ImagePickerDelegate;
import com.egistli.droidimagepicker.ImagePickerError;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.soundcloud.android.crop.Crop;

import dmax.dialog.SpotsDialog;

import id.zelory.compressor.Compressor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import drabetra.com.simadu.R;
import drabetra.com.simadu.data.RequestHandlers;
import drabetra.com.simadu.data.SharedPrefUser;
import drabetra.com.simadu.tambahan.FileUtil;

public class TambahLaporan extends AppCompatActivity
        implements AdapterView.OnItemSelectedListener, ImagePickerDelegate, CompoundButton.OnCheckedChangeListener {

    Spinner spinner;
    EditText keterangan, alamatmanual;
    ImageView gambar;
    RadioButton rdmaps, rdtulis;

    TextView lokasi, txkomisi, alamat;

    TableRow tblokasi;

    private ImagePicker imagePicker;

    /**
     * Request code that onActivityResult uses to tell place-picker results from image-picker
     * results; any other code is offered to the image picker.
     */
    private int PLACE_PICKER_REQUEST = 1;
    /**
     * Temporary copy of the picked image, which Compressor reads back in prosesUploadData.
     */
    File file = null;

    /**
     * Stays null until the image picker delivers a photo; while it is null, prosesUploadData sends
     * "-" instead of an encoded image.
     */
    private Bitmap bitmap = null;

    /**
     * Spinner entries whose positions 0 to 5 become the commission codes "0" to "5" in
     * onItemSelected; position 0 is the prompt and is rejected on submit.
     */
    String hasils[] = {"Pilih komisi", "Pemerintahan / Komisi A", "Pembangunan / Komisi B", "Perekonomian dan Keuangan / Komisi C", "Kesejahteraan Rakyat / Komisi D", "Kosongkan"};
    /**
     * Commission code sent as id_komisi; "0" means nothing has been chosen yet.
     */
    String komisi;

    /**
     * Coordinates from the place picker as decimal strings, set only after a successful pick.
     */
    String lat, lng;

    private AlertDialog pDialog;

    /**
     * Location mode set by onCheckedChanged: 1 for a typed address, 2 for the map; on upload, any
     * value other than 1 is treated as map mode.
     */
    private int rd;

    private String komisi_a = "Keamanan & Ketertiban, Kependudukan & Transmigrasi, Penerangan / Pers," +
            " Hukum, Per-UU-an & HAM, Kepegawean / Aparatur, Perizinan, Sosial Politik, Organisasi Masyarakat," +
            " Pertahanan.";

    private String komisi_c = "Perdagangan & Perindustrian, Pertanian (Tanaman pangan, Perikanan & Peternakan)," +
            " Pengadaan Pangan, Koprasi & Dunia Usaha, Pariwisata, Keuangan Daerah, Pendapatan Asli Daerah," +
            " Perbankan, Perusahaan Daerah, Perusahaan Patungan, Penanaman Modal.";

    private String komisi_b = "Pekerjaan Umum, Tata Ruang, Perhubungan, " +
            "Sumber Daya Alam & Energi, Perumahan Rakyat, Lingkungan Hidup, Ilmu Pengetahuan & Teknologi.";

    private String komisi_d = "Ketenagakerjaan, Pendidikan, Pemuda & Olahraga, Agama, Kebudayaan, Kesejahteraan Sosial," +
            " Kesehatan & Keluarga Berencana, Peranan Wanita.";

    private String komisi_kosong = "Admin akan mengirimkan aduan Anda sesuai dengan Komisi terkait.";

    /**
     * Area passed to the place picker through setLatLngBounds, given as the south-west and
     * north-east corners.
     */
    private static final LatLngBounds bounds = new LatLngBounds(
            new LatLng(-7.578194, 109.081356), new LatLng(-7.266346, 109.260571));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tambah_laporan);

        setTitle("Buat Aduan");

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setHomeButtonEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
        }

        alamatmanual = (EditText) findViewById(R.id.alamatmanual);
        gambar = (ImageView) findViewById(R.id.gambar);
        spinner = (Spinner) findViewById(R.id.spinner);
        lokasi = (TextView) findViewById(R.id.lokasi);
        txkomisi = (TextView) findViewById(R.id.komisi);
        alamat = (TextView) findViewById(R.id.alamat);
        keterangan = (EditText) findViewById(R.id.keterangan);
        rdtulis = (RadioButton) findViewById(R.id.rdtulis);
        rdmaps = (RadioButton) findViewById(R.id.rdmaps);
        tblokasi = (TableRow) findViewById(R.id.tblokasi);

        spinner.setAdapter(new ArrayAdapter<>(TambahLaporan.this, android.R.layout.simple_list_item_1, hasils));
        spinner.setOnItemSelectedListener(this);
        // The progress dialog is shared: prosesUploadData shows it, and each failure path and
        // response handler dismisses it.
        pDialog = new SpotsDialog(this, "Tunggu sebentar...");
        rdtulis.setOnCheckedChangeListener(this);
        rdmaps.setOnCheckedChangeListener(this);
        // Checking rdtulis triggers onCheckedChanged if it was not already checked, which shows
        // the manual address field and sets rd to 1.
        rdtulis.setChecked(true);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // Maps the selected position straight to a code string and shows the matching description.
        // For example, choosing "Pembangunan / Komisi B" at position 2 gives komisi "2" and shows
        // komisi_b. Position 0 hides the description, and any position past 4 falls to code "5".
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

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    public void intentMaps() {
        PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
        builder.setLatLngBounds(bounds);

        // Both Play Services exceptions end the same way, with a toast and no picker; lat and lng
        // keep their previous values.
        try {
            startActivityForResult(builder.build(TambahLaporan.this), PLACE_PICKER_REQUEST);
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
            Toast.makeText(TambahLaporan.this, "Google Play Services tidak tersedia !", Toast.LENGTH_SHORT).show();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
            Toast.makeText(TambahLaporan.this, "Google Play Services tidak tersedia !", Toast.LENGTH_SHORT).show();
        }
    }

    public void openGallery() {
        // A new picker is made on each call, so onActivityResult forwards results to the most
        // recent one.
        imagePicker = new ImagePicker(this, this, 1500);
        imagePicker.promptWithActivity(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled place result changes nothing, so a previously picked location stays in
        // effect.
        if (requestCode == PLACE_PICKER_REQUEST) {
            if (resultCode == RESULT_OK) {
                Place place = PlacePicker.getPlace(this, data);
                // String.valueOf on a double gives plain decimal text, so -7.4 becomes "-7.4",
                // which is sent unchanged as lat or lng.
                lat = String.valueOf(place.getLatLng().latitude);
                lng = String.valueOf(place.getLatLng().longitude);

                alamat.setText(place.getAddress());
                alamat.setVisibility(View.VISIBLE);
                // Replacing the label text is what marks a location as chosen: prosesUploadData
                // and onCheckedChanged treat a label that still reads "-" as no location.
                lokasi.setText("Berhasil disimpan");
            }
        } else if (imagePicker != null) {
            // Returning early skips super when the image picker has consumed the result; unhandled
            // codes still reach the base class.
            if (imagePicker.handleActivityResult(requestCode, resultCode, data)) return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean imagePickerShouldCrop(ImagePicker imagePicker) {
        // Cropping is turned off, so imagePickerSetUpCropDetail has nothing to configure.
        return false;
    }

    @Override
    public void imagePickerSetUpCropDetail(ImagePicker imagePicker, Crop crop) {

    }

    @Override
    public void imagePickerDidSelectImage(ImagePicker imagePicker, Bitmap bitmap) {
        // Kept for upload; picking again replaces the previous bitmap.
        this.bitmap = bitmap;
        gambar.setImageBitmap(bitmap);
    }

    @Override
    public void imagePickerDidFailToSelectImage(ImagePicker imagePicker, ImagePickerError imagePickerError) {

    }

    @Override
    public void imagePickerDidCancel(ImagePicker imagePicker) {

    }

    public void prosesUploadData() {
        pDialog.setCancelable(false);
        pDialog.show();

        // Without a picked photo, the else branch uploads "-" as the image and applies the same
        // address rules.
        if (bitmap != null) {
            // The bitmap is inserted into the shared media store only to get a content Uri that
            // FileUtil turns into a File for Compressor. The entry is deleted again in the finally
            // block, whether compression succeeds or throws.
            String pathImageUri = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "Title", null);
            Uri uri = pathImageUri == null ? null : Uri.parse(pathImageUri);
            if (uri != null) {
                try {
                    file = FileUtil.from(TambahLaporan.this, uri);

                    // Shrinks the photo to at most 640 by 480 pixels as JPEG at quality 75 before
                    // encoding, and the result replaces the field.
                    bitmap = new Compressor(TambahLaporan.this)
                            .setMaxWidth(640)
                            .setMaxHeight(480)
                            .setQuality(75)
                            .setCompressFormat(Bitmap.CompressFormat.JPEG)
                            .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_PICTURES).getAbsolutePath())
                            .compressToBitmap(file);

                    //1 manual / tulis , 2 maps

                    if (rd == 1) {
                        // Manual mode: an empty address field is sent as "-", and the coordinates
                        // are "0", "0" because no place was picked.
                        if (TextUtils.isEmpty(alamatmanual.getText().toString())) {
                            mulaiProsesUploadData(getStringImage(bitmap), "-", "0", "0");
                        } else {
                            mulaiProsesUploadData(getStringImage(bitmap), alamatmanual.getText().toString(), "0", "0");
                        }

                    } else {
                        // Map mode: a label that still reads "-" means no place was picked, so "-"
                        // and zero coordinates are sent; otherwise the picker's address, lat and
                        // lng go out.
                        if (lokasi.getText().toString().equals("-")) {
                            mulaiProsesUploadData(getStringImage(bitmap), "-", "0", "0");
                        } else {
                            mulaiProsesUploadData(getStringImage(bitmap), alamat.getText().toString(), lat, lng);
                        }

                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    pDialog.dismiss();
                    // If copying or compression fails, the dialog is closed and nothing is posted;
                    // the user can submit again.
                    Toast.makeText(TambahLaporan.this, "Gambar gagal diproses !", Toast.LENGTH_SHORT).show();
                } finally {
                    getContentResolver().delete(uri, null, null);
                }
            } else {
                // insertImage returned null, so no file can be made and the report is not sent.
                pDialog.dismiss();
                Toast.makeText(TambahLaporan.this, "Gambar gagal diproses !", Toast.LENGTH_SHORT).show();
            }
        } else {
            if (rd == 1) {
                if (TextUtils.isEmpty(alamatmanual.getText().toString())) {
                    mulaiProsesUploadData("-", "-", "0", "0");
                } else {
                    mulaiProsesUploadData("-", alamatmanual.getText().toString(), "0", "0");
                }

            } else {

                if (lokasi.getText().toString().equals("-")) {
                    mulaiProsesUploadData("-", "-", "0", "0");
                } else {
                    mulaiProsesUploadData("-", alamat.getText().toString(), lat, lng);
                }

            }
        }

    }

    public String getStringImage(Bitmap bmp) {
        // Scaling to the bitmap's own width and height gives a same-size copy, which is then
        // compressed to JPEG at quality 75.
        bmp = Bitmap.createScaledBitmap(bmp, bmp.getWidth(), bmp.getHeight(), true);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 75, baos);
        byte[] imageBytes = baos.toByteArray();
        // Base64.DEFAULT inserts line breaks into the output; the string is posted as the gambar
        // form field.
        return Base64.encodeToString(imageBytes, Base64.DEFAULT);
    }

    /**
     * Posts the report as form fields. The server reply is expected to be JSON with a success
     * field, where "0" means rejected and any other value means accepted.
     */
    public void mulaiProsesUploadData(final String foto, final String alamat, final String lat, final String lng) {


        StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://laporan.example/simadu/user/laporan/laporkan.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();
                        try {
                            JSONObject jsonObj = new JSONObject(response);

                            // A reply without success, or a body that is not JSON, throws
                            // JSONException and shows the generic error toast; the screen stays
                            // open so the user can retry.
                            if (!jsonObj.getString("success").equals("0")) {
                                Toast.makeText(getApplicationContext(), "Posting berhasil ! Menunggu disetujui :)", Toast.LENGTH_LONG).show();
                                finish();
                            } else {
                                Toast.makeText(getApplicationContext(), "Posting gagal !", Toast.LENGTH_LONG).show();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Terjadi kesalahan !", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        pDialog.dismiss();
                        Toast.makeText(getApplicationContext(), "Pastikan koneksi stabil !", Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("id_user", SharedPrefUser.getInstance(TambahLaporan.this).getKeyIdUser());
                params.put("id_komisi", komisi);
                params.put("gambar", foto);
                // The title field is always sent as "-".
                params.put("judul", "-");
                params.put("alamat", alamat);
                params.put("lat", lat);
                params.put("lng", lng);
                params.put("deskripsi", keterangan.getText().toString());
                return params;
            }

        };
        // Waits up to 20000 ms and makes zero retries, so a slow POST is never sent twice; a
        // timeout reaches onErrorResponse.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestHandlers.getInstance(this).addToRequestQueue(stringRequest);

    }

    public void lakukanAmbilPilihGambar(View v) {
        openGallery();
    }

    public void lakukanPilihLokasi(View v) {
        Toast.makeText(TambahLaporan.this, "Tunggu sebentar :)", Toast.LENGTH_SHORT).show();
        intentMaps();
    }

    /**
     * Checks run in order, commission first and then description, and only the first failure is
     * reported; the photo and location are optional.
     */
    public void lakukanKirimLaporan(View v) {
        if (komisi.equals("0")) {
            Toast.makeText(TambahLaporan.this, "Komisi belum dipilih !", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(keterangan.getText().toString())) {
            Toast.makeText(TambahLaporan.this, "Keterangan tidak boleh kosong !", Toast.LENGTH_SHORT).show();
        } else {
            prosesUploadData();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Both radio buttons share this listener, so the branch reads rdtulis rather than
        // whichever button fired. In map mode, the address line appears only once a place has been
        // picked.
        if (rdtulis.isChecked()) {
            alamatmanual.setVisibility(View.VISIBLE);
            tblokasi.setVisibility(View.GONE);
            alamat.setVisibility(View.GONE);
            rd = 1;
        } else {
            alamatmanual.setVisibility(View.GONE);
            tblokasi.setVisibility(View.VISIBLE);

            if (lokasi.getText().toString().equals("-")) {
                alamat.setVisibility(View.GONE);
            } else {
                alamat.setVisibility(View.VISIBLE);
            }

            rd = 2;
        }
    }
}
