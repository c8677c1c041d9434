/*
 * Pays another member from a scanned QR code, using two server calls. The camera returns a small
 * picture, read decodes its QR text, and onActivityResult takes the payee's number, name and any
 * amount from the pa, pn and am parameters of that link. pay() then runs in two phases, told apart
 * by whether the OTP field is visible. While it is hidden, the request goes to walletsendotp.aspx,
 * and on success the field appears and the amount is locked. While it is shown, the same fields
 * plus the OTP go to walletverifyadd.aspx, and on success the payee is cleared so the next Pay
 * starts a new scan.
 */
package com.mobile.androidapprecharge.newpack;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.mobile.androidapprecharge.CustomProgress;
import com.mobile.androidapprecharge.OnTaskDoneListener;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.WebServicePost;
import com.mobile.androidapprecharge.XMLParser;
import com.mobile.androidapprecharge.clsVariables;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import java.util.HashMap;

import maes.tech.intentanim.CustomIntent;

/**
 * Scan and pay: the camera takes a picture of a member's QR code (ActivityMyQrNew or
 * ActivityGenQrNew made it), and the amount goes from my main wallet to that member with the OTP
 * that the server sends, as a wallet transfer does.
 */
public class ActivityQRScanNew extends AppCompatActivity {
    /**
     * Request code of the camera capture; onActivityResult ignores results under any other code.
     */
    static final int SCAN = 1;
    SharedPreferences SharedPrefs;
    CustomProgress customProgress;
    TextView tvPayee;
    TextInputLayout etAmount, etOTP;
    /**
     * Set from the last scanned code; a null payeeMobile means there is no payee yet and makes
     * pay() open the camera instead.
     */
    String payeeMobile, payeeName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_scan_new);
        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        customProgress = CustomProgress.getInstance();
        tvPayee = findViewById(R.id.tvPayee);
        etAmount = findViewById(R.id.etAmount);
        etOTP = findViewById(R.id.etOTP);
        findViewById(R.id.imgBack).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.btnScan).setOnClickListener(v -> scan());
        findViewById(R.id.btnPay).setOnClickListener(v -> pay());
        // The camera opens as soon as the screen does, so the capture is the first thing the user
        // sees.
        scan();
    }

    private void scan() {
        // With no output file given, the camera app returns a small bitmap in the data extra,
        // which is what onActivityResult reads.
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), SCAN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture, or one with no data, leaves the previous payee and fields as they
        // were.
        if (requestCode != SCAN || resultCode != RESULT_OK || data == null) return;
        Bitmap picture = (Bitmap) data.getExtras().get("data");
        Uri code = Uri.parse(read(picture));
        // Only hierarchical links carry query parameters; an opaque one, or a link without pa,
        // gives no payee.
        payeeMobile = code.isHierarchical() ? code.getQueryParameter("pa") : null;
        payeeName = code.isHierarchical() ? code.getQueryParameter("pn") : null;
        if (payeeMobile == null) {
            tvPayee.setText("No QR code of a member was found. Scan again.");
            return;
        }
        tvPayee.setText("Pay " + payeeName + " (" + payeeMobile + ")");
        // The amount comes from am when the code carries one; ActivityMyQrNew writes codes without
        // it.
        etAmount.getEditText().setText(code.getQueryParameter("am"));
        // A new scan resets the phase: the amount becomes editable again and the OTP field is
        // hidden, so the next pay() asks for a fresh OTP.
        etAmount.setEnabled(true);
        etOTP.setVisibility(View.GONE);
    }

    /** The text of the QR code in the picture, or "" when it holds none. */
    static String read(Bitmap picture) {
        // getPixels fills one ARGB int per pixel, row after row, and RGBLuminanceSource turns
        // these into grey levels for the binarizer.
        int[] pixels = new int[picture.getWidth() * picture.getHeight()];
        picture.getPixels(pixels, 0, picture.getWidth(), 0, 0, picture.getWidth(), picture.getHeight());
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(picture.getWidth(), picture.getHeight(), pixels)))).getText();
        } catch (Exception e) {
            return "";
        }
    }

    private void pay() {
        if (payeeMobile == null) {
            scan();
            return;
        }
        String amount = etAmount.getEditText().getText().toString();
        if (amount.isEmpty()) {
            etAmount.setErrorEnabled(true);
            etAmount.setError("Enter an amount");
            return;
        }
        etAmount.setErrorEnabled(false);
        // The OTP field's visibility marks the phase: hidden means this call asks for an OTP, and
        // shown means it confirms the transfer.
        boolean withOtp = etOTP.getVisibility() == View.VISIBLE;
        HashMap<String, String> params = new HashMap<>();
        params.put("UserName", SharedPrefs.getString("Username", ""));
        params.put("Password", SharedPrefs.getString("Password", ""));
        params.put("MobileNo", payeeMobile);
        params.put("Amount", amount);
        params.put("Name", payeeName);
        // The money is always taken from the Main wallet.
        params.put("TransWallet", "Main");
        if (withOtp) params.put("OTP", etOTP.getEditText().getText().toString());
        customProgress.showProgress(this, getString(R.string.app_name), false);
        // For example, a first press with the OTP hidden posts to walletsendotp.aspx; after that
        // succeeds, a second press posts the same fields plus OTP to walletverifyadd.aspx.
        String url = clsVariables.DomailUrl(getApplicationContext()) + (withOtp ? "walletverifyadd.aspx" : "walletsendotp.aspx");
        new WebServicePost(this, url, params, new OnTaskDoneListener() {
            @Override
            public void onTaskDone(String responseData) {
                customProgress.hideProgress();
                XMLParser parser = new XMLParser();
                Document doc = parser.getDomElement(responseData);
                Element data = (Element) doc.getElementsByTagName("data").item(0);
                String message = parser.getValue(data, "message");
                // On a failed status the dialog shows the server's message and the phase stays the
                // same, so the user can correct the input and press Pay again.
                if (!parser.getValue(data, "status").equals("Success")) {
                    showDialog(message);
                } else if (withOtp) {
                    etOTP.setVisibility(View.GONE);
                    // Clearing the payee ends this payment, so the next Pay press opens the
                    // camera.
                    payeeMobile = null;
                    tvPayee.setText(message);
                    showDialog(message);
                } else {
                    etOTP.setVisibility(View.VISIBLE);
                    // The amount is locked once the OTP is sent, so the confirming call carries
                    // the same amount as the first one.
                    etAmount.setEnabled(false);
                }
            }

            @Override
            public void onError() {
                customProgress.hideProgress();
                showDialog("Server Error!");
            }

            @Override
            public void onError(String responseData) {
                // A failure that comes with a response body is handled the same way as one
                // without.
                onError();
            }
        }).execute();
    }

    private void showDialog(String message) {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, (ViewGroup) findViewById(android.R.id.content), false);
        ((TextView) dialogView.findViewById(R.id.tvDialogText)).setText(message);
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.NewDialog).setView(dialogView).create();
        dialogView.findViewById(R.id.buttonOk).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CustomIntent.customType(this, "right-to-left");
    }
}
