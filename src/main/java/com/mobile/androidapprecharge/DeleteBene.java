/*
 * Reuses the Bankdetails screen and its request helper to add a delete button that calls
 * deletebene.aspx with no extra parameters. On a "Success" status it blanks the four account
 * fields and hides the button. The server's message is shown whatever the status.
 */
package com.mobile.androidapprecharge;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.appbar.MaterialToolbar;

/** Beneficiary delete: removes the bank account that my payouts go to, so that another can be given. */
public class DeleteBene extends Bankdetails {
    Button btnDelete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MaterialToolbar) findViewById(R.id.toolbar)).setTitle("Delete Beneficiary");
        btnDelete = findViewById(R.id.btnDelete);
        btnDelete.setOnClickListener(v -> request("deletebene.aspx", "", data -> {
            if (getValue("status", data).equals("Success")) {
                for (TextView field : new TextView[]{tvAccountName, tvAccountNo, tvIfsc, tvMobileNo}) field.setText("");
                onLoaded(false);
            }
            tvMessage.setText(getValue("message", data));
        }));
    }

    /**
     * The button is visible only while saved is true, and the success handler passes false so it
     * disappears after a deletion.
     */
    @Override
    void onLoaded(boolean saved) {
        btnDelete.setVisibility(saved ? View.VISIBLE : View.GONE);
    }
}
