/*
 * Stand-in for the droidimagepicker library's error (see ImagePicker).
 */
package com.egistli.droidimagepicker;

public class ImagePickerError extends Exception {
    public ImagePickerError(String message) {
        super(message);
    }
}
