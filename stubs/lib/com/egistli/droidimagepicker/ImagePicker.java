/*
 * Stand-in for the droidimagepicker library, which no package registry serves: only the members
 * that the app calls. It asks the system for an image and hands the decoded picture to its delegate.
 */
package com.egistli.droidimagepicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class ImagePicker {
    private final Activity activity;
    private final ImagePickerDelegate delegate;
    private final int requestCode;

    public ImagePicker(Activity activity, ImagePickerDelegate delegate, int requestCode) {
        this.activity = activity;
        this.delegate = delegate;
        this.requestCode = requestCode;
    }

    public void promptWithActivity(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        activity.startActivityForResult(Intent.createChooser(intent, "Pilih gambar"), requestCode);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != this.requestCode) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            delegate.imagePickerDidCancel(this);
            return true;
        }
        Bitmap bitmap = null;
        try (InputStream in = activity.getContentResolver().openInputStream(data.getData())) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            // reported below as a failure
        }
        if (bitmap == null) {
            delegate.imagePickerDidFailToSelectImage(this, new ImagePickerError("Gambar tidak bisa dibaca: " + data.getData()));
        } else {
            delegate.imagePickerDidSelectImage(this, bitmap);
        }
        return true;
    }
}
