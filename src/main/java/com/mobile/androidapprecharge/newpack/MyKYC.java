/*
 * Collects two card numbers and two photos, then posts them in one request. Each photo button
 * starts a picker whose request code is also the slot in images, so onActivityResult reads the
 * chosen file, stores it as Base64 in that slot and relabels the button. submit checks the lengths
 * and that both slots are filled before posting. parseResult shows the server's message and closes
 * the screen only on success.
 */
package com.mobile.androidapprecharge.newpack;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.mobile.androidapprecharge.CustomProgress;
import com.mobile.androidapprecharge.OnTaskDoneListener;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.WebServicePost;
import com.mobile.androidapprecharge.clsVariables;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import maes.tech.intentanim.CustomIntent;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * Manual KYC, opened from ActivityMyKYCStep1: the Aadhaar and PAN numbers with a photo of each
 * card, chosen from the device, sent for approval (kycupload.aspx).
 */
public class MyKYC extends AppCompatActivity {

    EditText etAadhaarNo, etPanNo;
    Button bttnAadhaar, bttnPan;
    SharedPreferences SharedPrefs;
    CustomProgress customProgress;
    /** The photos of the Aadhaar card (0) and the PAN card (1) in Base64, "" until chosen. */
    String[] images = {"", ""};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_kyc);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        // Supplies the saved Username and Password that are sent with the upload.
        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        customProgress = CustomProgress.getInstance();
        etAadhaarNo = findViewById(R.id.etAadhaarNo);
        etPanNo = findViewById(R.id.etPanNo);
        bttnAadhaar = findViewById(R.id.bttnAadhaar);
        bttnPan = findViewById(R.id.bttnPan);
        // The argument is both the request code and the index into images: 0 for Aadhaar, 1 for
        // PAN.
        bttnAadhaar.setOnClickListener(view -> choosePhoto(0));
        bttnPan.setOnClickListener(view -> choosePhoto(1));
        findViewById(R.id.bttnSubmit).setOnClickListener(this::submit);
        findViewById(R.id.img_search_back).setOnClickListener(view -> {
            finish();
            CustomIntent.customType(MyKYC.this, "right-to-left");
        });
    }

    private void choosePhoto(int document) {
        // Opens a content picker limited to images; its result arrives in onActivityResult with
        // this request code.
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), document);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one with no Uri, stops here and keeps any earlier photo and label.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) return;
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            ByteArrayOutputStream photo = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies the file in 8 KB chunks until read returns -1. A 20,000-byte file takes reads
            // of 8192, 8192 and 3616 bytes.
            for (int n; (n = in.read(buffer)) != -1; ) photo.write(buffer, 0, n);
            // NO_WRAP keeps the Base64 on one line for a form field, so 20,000 bytes become 4 ×
            // ceil(20000 / 3) = 26,668 characters. A later pick for the same card replaces the
            // earlier photo.
            images[requestCode] = Base64.encodeToString(photo.toByteArray(), Base64.NO_WRAP);
            (requestCode == 0 ? bttnAadhaar : bttnPan).setText("Photo chosen");
        } catch (Exception e) {
            // A read failure leaves this card's slot and button label as they were.
            Toast.makeText(this, "Could not read the photo", Toast.LENGTH_SHORT).show();
        }
    }

    private void submit(View view) {
        // Only the number of characters is checked: 12 for Aadhaar, then 10 for PAN. The first
        // field that fails gets focus and the error.
        if (etAadhaarNo.getText().length() != 12) {
            etAadhaarNo.requestFocus();
            etAadhaarNo.setError("Enter valid Aadhaar No.");
        } else if (etPanNo.getText().length() != 10) {
            etPanNo.requestFocus();
            etPanNo.setError("Enter valid Pan Card No.");
        } else if (images[0].isEmpty() || images[1].isEmpty()) {
            Toast.makeText(this, "Choose a photo of both cards", Toast.LENGTH_SHORT).show();
        } else {
            // Shown with the app's name as its title and not cancellable; parseResult or an error
            // callback hides it.
            customProgress.showProgress(this, getString(R.string.app_name), false);
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("UserName", SharedPrefs.getString("Username", null));
            hashMap.put("Password", SharedPrefs.getString("Password", null));
            hashMap.put("AadhaarNo", etAadhaarNo.getText().toString());
            hashMap.put("PanNo", etPanNo.getText().toString());
            hashMap.put("AadhaarImage", images[0]);
            hashMap.put("PanImage", images[1]);
            // The fields travel as a map in a single POST, and the photos go as Base64 text
            // fields.
            new WebServicePost(this, clsVariables.DomailUrl(getApplicationContext()) + "kycupload.aspx", hashMap, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    parseResult(responseData);
                }

                @Override
                public void onError() {
                    customProgress.hideProgress();
                    Toast.makeText(MyKYC.this, "Failed to fetch data!", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(String responseData) {
                    customProgress.hideProgress();
                    // This path only logs the server's text, and the user sees no message.
                    System.out.println("Error! " + responseData);
                }
            }).execute();
        }
    }

    private void parseResult(String result) {
        // Hidden first, so the progress closes even when the reply cannot be parsed.
        customProgress.hideProgress();
        try {
            Element data = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new ByteArrayInputStream(result.getBytes())))
                    .getElementsByTagName("data").item(0);
            // Only the exact text "Success" counts as sent.
            boolean sent = data.getElementsByTagName("status").item(0).getTextContent().equals("Success");
            View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, (ViewGroup) findViewById(android.R.id.content), false);
            ((TextView) dialogView.findViewById(R.id.tvDialogText)).setText(data.getElementsByTagName("message").item(0).getTextContent());
            AlertDialog alertDialog = new AlertDialog.Builder(this, R.style.NewDialog).setView(dialogView).create();
            alertDialog.show();
            dialogView.findViewById(R.id.buttonOk).setOnClickListener(view -> {
                alertDialog.dismiss();
                // The screen closes only after a successful upload. On failure it stays open with
                // the entered data, so the user can correct it and submit again.
                if (sent) finish();
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Reached on unparsable XML or a missing data, status or message element.
            Toast.makeText(this, "Failed to fetch data!", Toast.LENGTH_SHORT).show();
        }
    }
}
