package com.mobile.androidapprecharge;

import android.os.Bundle;

import com.mobile.androidapprecharge.newpack.ActivityWebViewTxt;

/**
 * Contact page: the server's contact_us.txt, shown as the About, Terms and Refund pages beside it
 * are shown.
 */
public class ContactUs extends ActivityWebViewTxt {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("Name", "Contact Us").putExtra("Url", "contact_us.txt");
        super.onCreate(savedInstanceState);
    }
}
