/*
 * Shows the signed-in user's own payment code: the number and name saved in MyPrefs go into a link
 * built by payLink, and qrBitmap draws that link as a QR image. Both helpers are static and
 * package-visible, and the pa, pn and am parameters that payLink writes are the ones
 * ActivityQRScanNew reads back after a scan.
 */
package com.mobile.androidapprecharge.newpack;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mobile.androidapprecharge.R;

import maes.tech.intentanim.CustomIntent;

/** My QR: a code that holds my number and name, for another member to scan and pay me. */
public class ActivityMyQrNew extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_qr_new);
        SharedPreferences SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        String mobile = SharedPrefs.getString("Username", "");
        String name = SharedPrefs.getString("Name", "");
        ((TextView) findViewById(R.id.tvName)).setText(name);
        ((TextView) findViewById(R.id.tvMobile)).setText(mobile);
        ((ImageView) findViewById(R.id.ivQr)).setImageBitmap(qrBitmap(payLink(mobile, name, null)));
        findViewById(R.id.imgBack).setOnClickListener(v -> onBackPressed());
    }

    /** What a code of this app holds: the payee's number and name, and an amount if one is asked. */
    static String payLink(String mobile, String name, String amount) {
        Uri.Builder link = new Uri.Builder().scheme("upi").authority("pay")
                .appendQueryParameter("pa", mobile).appendQueryParameter("pn", name);
        if (amount != null) link.appendQueryParameter("am", amount);
        return link.build().toString();
    }

    static Bitmap qrBitmap(String text) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 512, 512);
            // RGB_565 is enough because only black and white pixels are written; the matrix
            // returned for the 512 by 512 request sets the bitmap size.
            Bitmap bitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.RGB_565);
            for (int x = 0; x < matrix.getWidth(); x++) {
                for (int y = 0; y < matrix.getHeight(); y++) {
                    bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            return bitmap;
        } catch (WriterException e) {
            // The checked WriterException is rethrown unchecked, so callers need no try block.
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CustomIntent.customType(this, "right-to-left");
    }
}
