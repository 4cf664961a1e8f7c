/*
 * Keeps the signed-in user's profile in the "simadu_user" preferences. userLogin writes all ten
 * fields in one edit, and each getter reads one field back, giving null when it is absent.
 * isLoggedIn depends only on whether id_user is present, so the other fields can be empty without
 * affecting sign-in. Each getInstance call is a new wrapper over the same preferences.
 */
package drabetra.com.simadu.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user, kept in SharedPreferences.
 */
public class SharedPrefUser {
    private static final String SHARED_PREF_NAME = "simadu_user";

    private static final String KEY_ID_USER = "id_user";
    private static final String KEY_EMAIL = "email";
    /**
     * The phone number is stored under the key "nomor", not under a key matching the constant's
     * name.
     */
    private static final String KEY_NOMOR_HP = "nomor";
    private static final String KEY_KTP = "ktp";
    private static final String KEY_FOTO = "foto";
    private static final String KEY_NAMA = "nama_user";
    private static final String KEY_JK = "jk";
    private static final String KEY_ALAMAT = "alamat";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_WAKTU = "waktu";

    private SharedPreferences sharedPreferences;

    private SharedPrefUser(Context context) {
        sharedPreferences = context.getApplicationContext().getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPrefUser getInstance(Context context) {
        return new SharedPrefUser(context);
    }

    /**
     * All ten values go into one editor and are applied together, so readers never see half of a
     * login. apply updates memory at once and writes to disk in the background, so readers in the
     * same process see the new values straight away. Passing null for a value removes that key, so
     * a null id_user leaves isLoggedIn false.
     */
    public void userLogin(String id_user, String email, String nomor, String ktp, String foto,
                          String nama_user, String jk, String alamat, String token, String waktu) {
        sharedPreferences.edit()
                .putString(KEY_ID_USER, id_user)
                .putString(KEY_EMAIL, email)
                .putString(KEY_NOMOR_HP, nomor)
                .putString(KEY_KTP, ktp)
                .putString(KEY_FOTO, foto)
                .putString(KEY_NAMA, nama_user)
                .putString(KEY_JK, jk)
                .putString(KEY_ALAMAT, alamat)
                .putString(KEY_TOKEN, token)
                .putString(KEY_WAKTU, waktu)
                .apply();
    }

    /**
     * Only the id decides sign-in. For example, a login written with a null email still counts as
     * signed in.
     */
    public boolean isLoggedIn() {
        return sharedPreferences.getString(KEY_ID_USER, null) != null;
    }

    public String getKeyIdUser() {
        return sharedPreferences.getString(KEY_ID_USER, null);
    }

    public String getKeyEmail() {
        return sharedPreferences.getString(KEY_EMAIL, null);
    }

    public String getKeyNomorHp() {
        return sharedPreferences.getString(KEY_NOMOR_HP, null);
    }

    public String getKeyKtp() {
        return sharedPreferences.getString(KEY_KTP, null);
    }

    public String getKeyNama() {
        return sharedPreferences.getString(KEY_NAMA, null);
    }

    public String getKeyAlamat() {
        return sharedPreferences.getString(KEY_ALAMAT, null);
    }

    public String getKeyJk() {
        return sharedPreferences.getString(KEY_JK, null);
    }

    /**
     * This is the raw backend timestamp string, suited to TimeAgoUtils.getTime.
     */
    public String getKeyWaktu() {
        return sharedPreferences.getString(KEY_WAKTU, null);
    }
}
