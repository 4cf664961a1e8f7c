/*
 * Shows the logged-in user's stored profile and lets the user edit the phone number, name, address
 * and gender, then posts those edits to the server. Values are first read from SharedPrefUser into
 * the TextViews and the jeniskelamin field. Tapping a row opens dialogGantiData, which only
 * rewrites the on-screen TextView. Nothing is sent until lakukanUbahDataProfil passes its length
 * checks and calls prosesUbahDataUser. That method reads the current TextView texts and
 * jeniskelamin, and on a success reply passes the server's returned fields to
 * SharedPrefUser.userLogin.
 */
package drabetra.com.simadu.user;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import dmax.dialog.SpotsDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import drabetra.com.simadu.R;
import drabetra.com.simadu.data.RequestHandlers;
import drabetra.com.simadu.data.SharedPrefUser;
import drabetra.com.simadu.tambahan.TimeAgoUtils;

/**
 * Serves as its own click listener for the editable rows and its own checked-change listener for
 * both gender radio buttons.
 */
public class ProfilUser extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener,View.OnClickListener {

    TextView nomor,waktu,ktp,nama,alamat;
    RadioButton rdlakilaki,rdperempuan;
    TableRow tbnomor,tbktp,tbnama,tbwaktu;
    LinearLayout tbalamat;
    /**
     * Gender code sent to the server, either "L" or "P". It is set in onCreate and kept in step by
     * onCheckedChanged.
     */
    String jeniskelamin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profil_user);
        setTitle(SharedPrefUser.getInstance(this).getKeyEmail());

        //toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if(actionBar!=null){
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        tbnomor = (TableRow)findViewById(R.id.tbnomor);
        tbktp = (TableRow)findViewById(R.id.tbktp);
        tbnama = (TableRow)findViewById(R.id.tbnama);
        tbwaktu = (TableRow)findViewById(R.id.tbwaktu);
        tbalamat = (LinearLayout)findViewById(R.id.tbalamat);

        rdlakilaki = (RadioButton)findViewById(R.id.rdlakilaki);
        rdperempuan = (RadioButton)findViewById(R.id.rdperempuan);

        nomor = (TextView)findViewById(R.id.nomor);
        ktp = (TextView)findViewById(R.id.ktp);
        nama = (TextView)findViewById(R.id.nama);
        alamat = (TextView)findViewById(R.id.alamat);
        waktu = (TextView)findViewById(R.id.waktu);

        // Every displayed field is filled from SharedPrefUser, so the screen starts from the
        // locally stored profile, not from a server fetch.
        nomor.setText(SharedPrefUser.getInstance(this).getKeyNomorHp());
        ktp.setText(SharedPrefUser.getInstance(this).getKeyKtp());
        nama.setText(SharedPrefUser.getInstance(this).getKeyNama());
        alamat.setText(SharedPrefUser.getInstance(this).getKeyAlamat());
        waktu.setText(TimeAgoUtils.getTime(SharedPrefUser.getInstance(this).getKeyWaktu()));

        // Any stored gender other than exactly "L" falls to the "P" branch, so jeniskelamin always
        // starts as one of the two codes.
        if (SharedPrefUser.getInstance(this).getKeyJk().equals("L")){
            rdlakilaki.setChecked(true);
            jeniskelamin = "L";
        }else{
            rdperempuan.setChecked(true);
            jeniskelamin = "P";
        }

        // Listeners are attached only after the initial setChecked calls, so the initial state is
        // set explicitly above rather than through onCheckedChanged.
        rdlakilaki.setOnCheckedChangeListener(this);
        rdperempuan.setOnCheckedChangeListener(this);
        tbnomor.setOnClickListener(this);
        tbktp.setOnClickListener(this);
        tbnama.setOnClickListener(this);
        tbalamat.setOnClickListener(this);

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
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (rdlakilaki.isChecked()){
            jeniskelamin = "L";
        }else{
            jeniskelamin = "P";
        }
    }

    /**
     * Edits only the given TextView's text. The change stays local until lakukanUbahDataProfil
     * sends the profile.
     */
    public void dialogGantiData(final TextView textView){
        AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dialog_edit_data,null);
        dlgBuilder.setView(view);
        // Not cancelable, so back or an outside touch cannot close it; only the two buttons can.
        dlgBuilder.setCancelable(false);
        final EditText edit = (EditText)view.findViewById(R.id.edit_text);


        dlgBuilder.setPositiveButton("Selesai", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Empty input leaves the TextView unchanged and just shows a toast. The dialog
                // still closes, as AlertDialog buttons dismiss it by default.
                if (TextUtils.isEmpty(edit.getText().toString())){
                    Toast.makeText(ProfilUser.this, "Tidak ada inputan !", Toast.LENGTH_SHORT).show();
                }else{
                    textView.setText(edit.getText().toString());
                }
            }
        });

        dlgBuilder.setNegativeButton("Batal", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                dialogInterface.dismiss();
            }
        });

        dlgBuilder.show();
    }

    /**
     * Sends the current on-screen profile as a form POST. A blocking progress dialog stays up
     * until either listener dismisses it.
     */
    public void prosesUbahDataUser(){
        final android.app.AlertDialog pDialog = new SpotsDialog(this, "Tunggu sebentar...");
        pDialog.setCancelable(false);
        pDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://aplikasi.example/user/privasi/ubahdata.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        pDialog.dismiss();

                        try {
                            JSONObject object = new JSONObject(response);
                            String pesan = object.getString("message");

                            // Success is recognised only by an exact match on the server's message
                            // text. Any other message is shown as a toast, and local storage is
                            // left unchanged.
                            if (pesan.equals("Ubah data berhasil !")){

                                Toast.makeText(getApplicationContext(), pesan, Toast.LENGTH_LONG).show();

                                // On success, the profile fields returned by the server are passed
                                // to SharedPrefUser.userLogin. If any of these keys is missing,
                                // getString throws and the catch below shows the generic error.
                                SharedPrefUser.getInstance(ProfilUser.this).userLogin(
                                        object.getString("id_user"),
                                        object.getString("email"),
                                        object.getString("nomor"),
                                        object.getString("ktp"),
                                        object.getString("foto"),
                                        object.getString("nama_user"),
                                        object.getString("jk"),
                                        object.getString("alamat"),
                                        object.getString("token"),
                                        object.getString("waktu"));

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
                Map<String, String> params = new HashMap<String, String>();
                params.put("id_user", SharedPrefUser.getInstance(ProfilUser.this).getKeyIdUser());
                params.put("nomor", nomor.getText().toString());
                params.put("nama_user", nama.getText().toString());
                params.put("jk", jeniskelamin);
                params.put("alamat", alamat.getText().toString());
                return params;
            }
        };
        // 20-second timeout with zero retries, so a slow or failed request is tried only once and
        // then reaches onErrorResponse.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestHandlers.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * Checks run in order and stop at the first failure. For example, a 10-character number is
     * rejected while an 11-character one passes; a 3-letter name fails the 4-character minimum; an
     * address needs at least 7 characters.
     */
    public void lakukanUbahDataProfil(View view) {
        if (nomor.getText().toString().length()<11){
            Toast.makeText(this, "Nomor tidak sesuai !", Toast.LENGTH_SHORT).show();
        }else if(nama.getText().toString().length()<4){
            Toast.makeText(this, "Nama minimal 4 karakter !", Toast.LENGTH_SHORT).show();
        }else if (alamat.getText().toString().length()<7){
            Toast.makeText(this, "Alamat minimal 7 karakter !", Toast.LENGTH_SHORT).show();
        }else{
            prosesUbahDataUser();
        }
    }

    @Override
    public void onClick(View view) {
        // The waktu row has no listener, and the KTP row only shows a toast, so only number, name
        // and address can be edited.
        switch (view.getId()){
            case R.id.tbnomor:
                dialogGantiData(nomor);
                break;

            case R.id.tbktp:
                Toast.makeText(this, "No. KTP tidak bisa diubah !", Toast.LENGTH_SHORT).show();
                break;

            case R.id.tbnama:
                dialogGantiData(nama);
                break;

            case R.id.tbalamat:
                dialogGantiData(alamat);
                break;
        }
    }
}
