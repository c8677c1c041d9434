// Stand-in for Google Places (see Places): reads the place, or the failure, from the result Intent
// of the autocomplete screen (extras "id", "name", "address", "lat", "lng"; "status", "message").
package com.google.android.libraries.places.widget;

import android.content.Intent;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;

public final class Autocomplete {

    private Autocomplete() {
    }

    public static Place getPlaceFromIntent(Intent data) {
        return new Place(data.getStringExtra("id"), data.getStringExtra("name"), data.getStringExtra("address"),
                new LatLng(data.getDoubleExtra("lat", 0), data.getDoubleExtra("lng", 0)));
    }

    public static Status getStatusFromIntent(Intent data) {
        return new Status(data.getIntExtra("status", 8), data.getStringExtra("message"));
    }
}
