/*
 * Reads the signed-in admin's id from the "simadu_admin" preferences. A stored id means an admin
 * is signed in. This class has no method that writes the id.
 */
package drabetra.com.simadu.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in admin, kept in its own SharedPreferences.
 */
public class SharedPrefAdmin {
    private static final String SHARED_PREF_NAME = "simadu_admin";

    private static final String KEY_ID_ADMIN = "id_admin";

    private SharedPreferences sharedPreferences;

    private SharedPrefAdmin(Context context) {
        sharedPreferences = context.getApplicationContext().getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Each call builds a new wrapper over the same named preferences, so no instance state is
     * shared.
     */
    public static SharedPrefAdmin getInstance(Context context) {
        return new SharedPrefAdmin(context);
    }

    /**
     * Any stored string counts as signed in, including an empty one.
     */
    public boolean isLoggedIn() {
        return sharedPreferences.getString(KEY_ID_ADMIN, null) != null;
    }

    public String getKeyIdAdmin() {
        return sharedPreferences.getString(KEY_ID_ADMIN, null);
    }
}
