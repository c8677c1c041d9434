/*
 * Reads the amount when the button is tapped and rejects it unless it is positive. It builds a pay
 * link from the stored Username and Name through ActivityMyQrNew.payLink, then draws that link as
 * a QR bitmap with qrBitmap. Both the toolbar back image and the system back button go through
 * onBackPressed, so both play the right-to-left transition.
 */
package com.mobile.androidapprecharge.newpack;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.mobile.androidapprecharge.R;

import maes.tech.intentanim.CustomIntent;

/** Generate a QR code: a code that asks the member who scans it to pay me the amount entered. */
public class ActivityGenQrNew extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gen_qr_new);
        SharedPreferences SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        TextInputLayout etAmount = findViewById(R.id.etAmount);
        ImageView ivQr = findViewById(R.id.ivQr);
        findViewById(R.id.btnGenerate).setOnClickListener(v -> {
            String amount = etAmount.getEditText().getText().toString();
            // The empty check runs first, so parseDouble never receives "". For example, "0" is
            // rejected and "50" passes.
            if (amount.isEmpty() || Double.parseDouble(amount) <= 0) {
                etAmount.setErrorEnabled(true);
                etAmount.setError("Enter an amount");
                return;
            }
            etAmount.setErrorEnabled(false);
            // The amount is passed as the text that was typed, so "50.0" stays "50.0" in the link.
            ivQr.setImageBitmap(ActivityMyQrNew.qrBitmap(ActivityMyQrNew.payLink(
                    SharedPrefs.getString("Username", ""), SharedPrefs.getString("Name", ""), amount)));
        });
        findViewById(R.id.imgBack).setOnClickListener(v -> onBackPressed());
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the screen, and the transition set afterwards applies to
        // that exit.
        super.onBackPressed();
        CustomIntent.customType(this, "right-to-left");
    }
}
