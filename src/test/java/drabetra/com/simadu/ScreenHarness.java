package drabetra.com.simadu;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.function.BooleanSupplier;

import drabetra.com.simadu.data.SharedPrefUser;
import stub.Backend;
import stub.MediaStoreStub;

/**
 * What the screen tests share: the backend and media store stand-ins, user 1 signed in, and waiting
 * for Volley's answer while the screen's SpotsDialog animates.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenHarness {
    protected Backend backend;
    protected MediaStoreStub media;
    protected Context context;

    @Before
    public void startHost() throws Exception {
        backend = new Backend().use();
        media = Robolectric.setupContentProvider(MediaStoreStub.class, MediaStore.AUTHORITY);
        context = RuntimeEnvironment.getApplication();
        Map<String, String> user = backend.users.get("1").fields;
        SharedPrefUser.getInstance(context).userLogin(user.get("id_user"), user.get("email"), user.get("nomor"),
                user.get("ktp"), user.get("foto"), user.get("nama_user"), user.get("jk"), user.get("alamat"),
                user.get("token"), user.get("waktu"));
    }

    @After
    public void stopHost() {
        backend.stop();
    }

    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        // runs only what is due, so the dialog's endless animation never holds the looper
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(10);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Clicks the view that shows this text, as a person taps a button. */
    protected static boolean click(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root.performClick();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (click(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Chooses the item at this place in the popup menu that is showing. */
    protected static void chooseMenuItem(int index) {
        idle();
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView list = content instanceof ListView ? (ListView) content : (ListView) ((ViewGroup) content).getChildAt(0);
        list.performItemClick(null, index, 0);
    }
}
