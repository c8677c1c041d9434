package com.mobile.androidapprecharge;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;

/**
 * Add User (B2B benefits): a distributor adds a retailer under himself, a super distributor a retailer
 * or a distributor. Each new user takes one of the IDs bought for that type; the server sends the new
 * user the password and PIN.
 */
public class Adduser extends FormScreen {
    TextInputLayout etName, etMobile, etEmail;
    Spinner spUserType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_user);
        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        ((MaterialToolbar) findViewById(R.id.toolbar)).setNavigationOnClickListener(v -> finish());
        etName = findViewById(R.id.etName);
        etMobile = findViewById(R.id.etMobile);
        etEmail = findViewById(R.id.etEmail);
        spUserType = findViewById(R.id.spUserType);
        ArrayList<String> types = new ArrayList<>();
        types.add("Retailer");
        if ("Super Distributor".equalsIgnoreCase(SharedPrefs.getString("Usertype", ""))) types.add("Distributor");
        spUserType.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, types));
        findViewById(R.id.btnSubmit).setOnClickListener(v -> request("adduser.aspx", "&Name=" + enc(text(etName))
                + "&Mobile=" + enc(text(etMobile)) + "&Email=" + enc(text(etEmail))
                + "&usertype=" + enc(spUserType.getSelectedItem().toString()), (doc, data) -> {
            if (getValue("status", data).equals("Success")) {
                for (TextInputLayout field : new TextInputLayout[]{etName, etMobile, etEmail}) field.getEditText().setText("");
            }
            showMessage(getValue("message", data));
        }));
    }
}
