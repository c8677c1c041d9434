// Stand-in for Google Places (see Places): the result code of a failed autocomplete search.
package com.google.android.libraries.places.widget;

public final class AutocompleteActivity {

    public static final int RESULT_ERROR = 2;

    private AutocompleteActivity() {
    }
}
