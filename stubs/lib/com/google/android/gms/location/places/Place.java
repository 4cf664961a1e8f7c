/*
 * Stand-in for Play services' Place, which a device's Play services provide and no registry
 * serves: the place that PlacePicker's stand-in reads back from a result.
 */
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

public class Place {
    private final LatLng latLng;
    private final CharSequence address;

    public Place(LatLng latLng, CharSequence address) {
        this.latLng = latLng;
        this.address = address;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public CharSequence getAddress() {
        return address;
    }
}
