/*
 * Stand-in for Play services' place picker, which a device's Play services provide and no registry
 * serves: the Intent that asks for a place within bounds, and the chosen place read back from the
 * result (extras EXTRA_LATITUDE, EXTRA_LONGITUDE, EXTRA_ADDRESS).
 */
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public class PlacePicker {
    public static final String ACTION_PICK_PLACE = "com.google.android.gms.location.places.ui.PICK_PLACE";
    public static final String EXTRA_BOUNDS = "bounds";
    public static final String EXTRA_LATITUDE = "latitude";
    public static final String EXTRA_LONGITUDE = "longitude";
    public static final String EXTRA_ADDRESS = "address";

    public static Place getPlace(Context context, Intent data) {
        return new Place(new LatLng(data.getDoubleExtra(EXTRA_LATITUDE, 0), data.getDoubleExtra(EXTRA_LONGITUDE, 0)),
                data.getStringExtra(EXTRA_ADDRESS));
    }

    public static class IntentBuilder {
        private LatLngBounds bounds;

        public IntentBuilder setLatLngBounds(LatLngBounds bounds) {
            this.bounds = bounds;
            return this;
        }

        public Intent build(Activity activity)
                throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            return new Intent(ACTION_PICK_PLACE).putExtra(EXTRA_BOUNDS, bounds);
        }
    }
}
