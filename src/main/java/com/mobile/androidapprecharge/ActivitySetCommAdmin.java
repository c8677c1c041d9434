package com.mobile.androidapprecharge;

import android.os.Bundle;

import com.google.android.material.appbar.MaterialToolbar;

/** Set Commission for the administrator: on any package, at any amount. */
public class ActivitySetCommAdmin extends ActivitySetComm {
    @Override
    protected String endpoint() {
        return "setcommadmin.aspx";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MaterialToolbar) findViewById(R.id.toolbar)).setTitle("Set Commission (Admin)");
    }
}
