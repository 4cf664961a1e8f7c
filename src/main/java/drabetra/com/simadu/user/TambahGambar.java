/*
 * Lets the user pick one image for a report, shrink it, and upload it with a description.
 * lakukanAmbilPilihGambar starts the ImagePicker, whose result comes back through onActivityResult
 * into imagePickerDidSelectImage. That callback stores the bitmap and previews it.
 * lakukanKirimGambar then calls prosesUploadData, which writes the bitmap to a temporary
 * MediaStore entry, turns it into a File, and compresses it back into the bitmap field before
 * calling mulaiProsesUploadData. The bitmap field and the single progress dialog are shared state
 * across these steps. The dialog is shown before compression and dismissed on any failure or
 * server reply.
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
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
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

public class TambahGambar extends AppCompatActivity implements ImagePickerDelegate {

    private ImagePicker imagePicker;
    ImageView gambar;
    /**
     * Temporary file made from the MediaStore copy; it is only used as input to the compressor.
     */
    File file = null;
    private AlertDialog pDialog;
    /**
     * Holds the picked image, then the compressed one after prosesUploadData. It stays null until
     * an image is selected.
     */
    private Bitmap bitmap = null;
    EditText keterangan;
    /**
     * Report id taken from the launching Intent's "id_laporan" extra. It stays null when there are
     * no extras.
     */
    private String id_laporan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tambah_gambar);
        setTitle("Tambah Gambar");
        // Keeps the keyboard hidden when the screen opens, so the description field does not pop
        // it up over the image area.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        ActionBar actionBar = getSupportActionBar();
        if(actionBar!=null){
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        Intent data = getIntent();
        Bundle extras = data.getExtras();
        if(extras !=null) {
            id_laporan = extras.getString("id_laporan");
        }

        gambar = (ImageView)findViewById(R.id.gambar);
        keterangan = (EditText) findViewById(R.id.keterangan);

        // Created once and reused for every upload attempt.
        pDialog = new SpotsDialog(this, "Tunggu sebentar...");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean imagePickerShouldCrop(ImagePicker imagePicker) {
        return false;
    }

    @Override
    public void imagePickerSetUpCropDetail(ImagePicker imagePicker, Crop crop) {

    }

    public void openGallery(){
        imagePicker = new ImagePicker(this,this, 1500);
        imagePicker.promptWithActivity(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // imagePicker is null until openGallery has run. A result the picker reports as handled
        // returns early, so super is called only for other results.
        if(imagePicker != null){
            if(imagePicker.handleActivityResult(requestCode,resultCode,data)){
                return;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void imagePickerDidSelectImage(ImagePicker imagePicker, Bitmap bitmap) {
        // Replaces any earlier selection. The cancel and failure callbacks below do nothing, so a
        // previous image stays selected.
        this.bitmap = bitmap;
        gambar.setImageBitmap(bitmap);
    }

    @Override
    public void imagePickerDidCancel(ImagePicker imagePicker) {

    }

    @Override
    public void imagePickerDidFailToSelectImage(ImagePicker imagePicker, ImagePickerError imagePickerError) {

    }

    public void prosesUploadData(){

        pDialog.setCancelable(false);
        pDialog.show();

        if(bitmap != null){
            // The compressor needs a File, so the bitmap is first saved through MediaStore. A null
            // path or Uri means the save failed, and the else branch reports it.
            String pathImageUri = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "Title", null);
            Uri image  = pathImageUri == null ? null : Uri.parse(pathImageUri);
            if(image != null) {
                try {
                    file = FileUtil.from(this, image);
                    // Limits the image to 640x480 at JPEG quality 75 and replaces the bitmap
                    // field, so the upload encodes this smaller image.
                    bitmap = new Compressor(this)
                            .setMaxWidth(640)
                            .setMaxHeight(480)
                            .setQuality(75)
                            .setCompressFormat(Bitmap.CompressFormat.JPEG)
                            .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_PICTURES).getAbsolutePath())
                            .compressToBitmap(file);
                    // Only enqueues the request, so the progress dialog is left up for the Volley
                    // listeners to dismiss.
                    mulaiProsesUploadData();

                } catch (IOException e) {
                    e.printStackTrace();
                    pDialog.dismiss();
                    Toast.makeText(this, "Gambar gagal diproses !", Toast.LENGTH_SHORT).show();
                } finally {
                    // Runs whether compression succeeded or threw, removing the temporary
                    // MediaStore entry made above once the file has been read.
                    getContentResolver().delete(image, null, null);
                }
            } else {
                pDialog.dismiss();
                Toast.makeText(this, "Gambar gagal diproses !", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Encodes the bitmap as JPEG quality 75 and returns Base64 text. Base64.DEFAULT wraps lines,
     * so the string contains newlines.
     */
    public String getStringImage(Bitmap bmp){
        bmp = Bitmap.createScaledBitmap(bmp, bmp.getWidth(), bmp.getHeight(), true);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 75, baos);
        byte[] imageBytes = baos.toByteArray();
        return Base64.encodeToString(imageBytes, Base64.DEFAULT);
    }

    public void mulaiProsesUploadData(){
        // Posts the image and its metadata. A reply whose message exactly matches the success text
        // closes the screen; any other message is shown as a toast and the screen stays open.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://aplikasi.example/user/laporan/tambahgambar.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        pDialog.dismiss();

                        try {
                            JSONObject object = new JSONObject(response);
                            String pesan = object.getString("message");

                            if (pesan.equals("Posting berhasil !")){

                                Toast.makeText(getApplicationContext(), pesan, Toast.LENGTH_LONG).show();
                                finish();

                            }else{
                                Toast.makeText(getApplicationContext(), pesan, Toast.LENGTH_LONG).show();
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
                        pDialog.dismiss();
                        Toast.makeText(getApplicationContext(), "Pastikan koneksi stabil !", Toast.LENGTH_SHORT).show();
                    }
                })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                String gambarnya = getStringImage(bitmap);
                Map<String, String> params = new HashMap<String, String>();
                params.put("id_laporan", id_laporan);
                params.put("id_user", SharedPrefUser.getInstance(TambahGambar.this).getKeyIdUser());
                params.put("gambar", gambarnya);
                params.put("deskripsi", keterangan.getText().toString());
                return params;
            }
        };
        // 20-second timeout with no retries, so a failed upload is not repeated automatically.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestHandlers.getInstance(this).addToRequestQueue(stringRequest);
    }

    public void lakukanAmbilPilihGambar(View view) {
        openGallery();
    }


    public void lakukanKirimGambar(View view) {
        // Guards prosesUploadData, which does nothing but show the progress dialog when no image
        // is set.
        if (bitmap == null){
            Toast.makeText(this, "Gambar tidak boleh kosong !", Toast.LENGTH_SHORT).show();
        }else{
            prosesUploadData();
        }
    }
}
