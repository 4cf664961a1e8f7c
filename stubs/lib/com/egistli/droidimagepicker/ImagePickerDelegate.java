/*
 * Stand-in for the droidimagepicker library's delegate interface (see ImagePicker).
 */
package com.egistli.droidimagepicker;

import android.graphics.Bitmap;

import com.soundcloud.android.crop.Crop;

public interface ImagePickerDelegate {
    boolean imagePickerShouldCrop(ImagePicker imagePicker);

    void imagePickerSetUpCropDetail(ImagePicker imagePicker, Crop crop);

    void imagePickerDidSelectImage(ImagePicker imagePicker, Bitmap bitmap);

    void imagePickerDidCancel(ImagePicker imagePicker);

    void imagePickerDidFailToSelectImage(ImagePicker imagePicker, ImagePickerError imagePickerError);
}
