package com.mobile.androidapprecharge;

import android.content.Context;

public class clsVariables {

    // The backend's base URL (ending in "mobile4/"); every screen appends "xxx.aspx?...".
    // It is the string resource base_url, which points at the server on this machine.
    public static String DomailUrl(Context context) {
        return context.getString(R.string.base_url);
    }
}
