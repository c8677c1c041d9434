// Stand-in for Google Places (com.google.android.libraries.places), a Google service that can't be
// linked here: it keeps the API key given at start-up and answers whether it was given.
package com.google.android.libraries.places.api;

import android.content.Context;

public final class Places {

    private static String apiKey;

    private Places() {
    }

    public static void initialize(Context context, String key) {
        apiKey = key;
    }

    public static boolean isInitialized() {
        return apiKey != null;
    }
}
