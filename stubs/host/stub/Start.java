/*
 * The start: runs the app here as its host would, under Robolectric (mvn -q test -Dtest=Start).
 * The backend stand-in on loopback and the media store stand-in; a user that the backend holds,
 * signed in through SharedPrefUser.userLogin (a stand-in for the sign-in screen, which this code
 * doesn't have); then the manifest's launcher screen, whose title and shown texts it prints.
 */
package stub;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import drabetra.com.simadu.data.SharedPrefUser;

@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Backend backend = new Backend().use();
        try {
            Robolectric.setupContentProvider(MediaStoreStub.class, MediaStore.AUTHORITY);
            Context context = RuntimeEnvironment.getApplication();
            Map<String, String> user = backend.users.get("1").fields;
            SharedPrefUser.getInstance(context).userLogin(user.get("id_user"), user.get("email"), user.get("nomor"),
                    user.get("ktp"), user.get("foto"), user.get("nama_user"), user.get("jk"), user.get("alamat"),
                    user.get("token"), user.get("waktu"));
            System.out.println("Signed in: " + user.get("email"));

            Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Activity screen = Robolectric.buildActivity(
                    Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher)
                    .setup().get();
            System.out.println("Screen: " + screen.getTitle());
            print(screen.getWindow().getDecorView());
        } finally {
            backend.stop();
        }
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof Spinner) {
            System.out.println("  [" + ((Spinner) view).getSelectedItem() + "]");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
