package com.mobile.androidapprecharge;

import android.os.Bundle;
import android.widget.TextView;

import com.google.android.material.appbar.MaterialToolbar;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Bank Details of the Business Zone: the bank account that my payouts go to, as Bankdetails loads it,
 * in fields that I can change and save.
 */
public class EditBankPrime extends Bankdetails {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same fields, editable; the account that super's request loads lands in them.
        setContentView(R.layout.activity_edit_bank_prime);
        ((MaterialToolbar) findViewById(R.id.toolbar)).setNavigationOnClickListener(v -> finish());
        tvAccountName = findViewById(R.id.tvAccountName);
        tvAccountNo = findViewById(R.id.tvAccountNo);
        tvIfsc = findViewById(R.id.tvIfsc);
        tvMobileNo = findViewById(R.id.tvMobileNo);
        tvMessage = findViewById(R.id.tvMessage);
        findViewById(R.id.btnSave).setOnClickListener(v -> request("updatebank.aspx", "&AccountName=" + text(tvAccountName)
                + "&AccountNo=" + text(tvAccountNo) + "&IFSC=" + text(tvIfsc) + "&Mobile=" + text(tvMobileNo),
                data -> tvMessage.setText(getValue("message", data))));
    }

    private static String text(TextView field) {
        return URLEncoder.encode(field.getText().toString().trim(), StandardCharsets.UTF_8);
    }
}
