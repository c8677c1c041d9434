package com.mobile.androidapprecharge.newpack;

import android.os.Bundle;

/** My Profile of the Business Zone: the profile form (name and e-mail, as the server keeps them). */
public class EditProfilePrime extends ActivityUpdateProfileNew {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar.setTitle("My Profile");
    }
}
