/*
 * Stand-in for the device's media store, which Robolectric lacks: a content provider for
 * MediaStore's authority that keeps each image inserted in a file of its own and gives its bytes
 * back for the Uri that insert returned. Registered where the app runs here with
 * Robolectric.setupContentProvider(MediaStoreStub.class, MediaStore.AUTHORITY).
 */
package stub;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MediaStoreStub extends ContentProvider {
    /** The images kept now, by the Uri that insert gave. */
    public final Map<Uri, File> images = new ConcurrentHashMap<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        try {
            Uri image = ContentUris.withAppendedId(uri, images.size() + 1);
            images.put(image, File.createTempFile("media", ".jpg", getContext().getCacheDir()));
            return image;
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File image = images.get(uri);
        if (image == null) {
            throw new FileNotFoundException(uri.toString());
        }
        return ParcelFileDescriptor.open(image, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return images.containsKey(uri) ? 1 : 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return images.remove(uri) == null ? 0 : 1;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return images.containsKey(uri) ? "image/jpeg" : null;
    }
}
