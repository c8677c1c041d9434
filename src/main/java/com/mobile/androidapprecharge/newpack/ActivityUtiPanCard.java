/*
 * Registers the user as a PAN agent and displays the returned ID. The Submit button checks that
 * all five fields are filled, and submit() then sends them with the stored credentials as an
 * encoded GET query. parseResult reads the data element of the XML reply; on a Success status it
 * saves the ID and calls showVleid, which also runs once in onCreate with whatever was saved
 * earlier. The server's message is then shown in a dialog.
 */
package com.mobile.androidapprecharge.newpack;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputLayout;
import com.mobile.androidapprecharge.CustomProgress;
import com.mobile.androidapprecharge.OnTaskDoneListener;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.WebService;
import com.mobile.androidapprecharge.clsVariables;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;

import javax.xml.parsers.DocumentBuilderFactory;

import maes.tech.intentanim.CustomIntent;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * UTI Pan Card: the form that makes the user a UTI PAN agent (VLE). The server (utipan.aspx) gives the VLE ID, kept
 * in MyPrefs "Vleid" for buying PAN tokens (ActivityTokenPurchase).
 */
public class ActivityUtiPanCard extends AppCompatActivity {
    SharedPreferences SharedPrefs;
    TextView tvVleid;
    TextInputLayout tilName, tilMobile, tilEmail, tilPan, tilAadhaar;
    CustomProgress customProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uti_pan_card);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        customProgress = CustomProgress.getInstance();
        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(Html.fromHtml("UTI Pan Card"));
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        tvVleid = findViewById(R.id.tvVleid);
        tilName = findViewById(R.id.tilName);
        tilMobile = findViewById(R.id.tilMobile);
        tilEmail = findViewById(R.id.tilEmail);
        tilPan = findViewById(R.id.tilPan);
        tilAadhaar = findViewById(R.id.tilAadhaar);
        // Shows the ID saved by an earlier registration, or a prompt when there is none.
        showVleid();
        findViewById(R.id.bttnSubmit).setOnClickListener(v -> {
            // Fields are checked in screen order and the loop stops at the first empty one, so
            // only that field gets Required; each field's old error is cleared as the loop reaches
            // it.
            for (TextInputLayout field : new TextInputLayout[]{tilName, tilMobile, tilEmail, tilPan, tilAadhaar}) {
                field.setError(null);
                if (text(field).isEmpty()) {
                    field.setError("Required");
                    return;
                }
            }
            submit();
        });
    }

    private void showVleid() {
        String vleid = SharedPrefs.getString("Vleid", "");
        tvVleid.setText(vleid.isEmpty() ? "No VLE ID yet: fill in the form to get one." : "Your VLE ID: " + vleid);
    }

    private static String text(TextInputLayout field) {
        // Values are trimmed, so a field holding only spaces counts as empty and no surrounding
        // spaces reach the server.
        return field.getEditText().getText().toString().trim();
    }

    private void submit() {
        try {
            // Each value is URL-encoded for the query string, so a space becomes + and & becomes
            // %26. The PAN is upper-cased first, so lowercase letters typed in are sent as
            // capitals.
            String url = clsVariables.DomailUrl(getApplicationContext()) + "utipan.aspx?UserName="
                    + URLEncoder.encode(SharedPrefs.getString("Username", ""), "UTF-8")
                    + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", ""), "UTF-8")
                    + "&Name=" + URLEncoder.encode(text(tilName), "UTF-8")
                    + "&Mobile=" + URLEncoder.encode(text(tilMobile), "UTF-8")
                    + "&Email=" + URLEncoder.encode(text(tilEmail), "UTF-8")
                    + "&Pan=" + URLEncoder.encode(text(tilPan).toUpperCase(), "UTF-8")
                    + "&Aadhaar=" + URLEncoder.encode(text(tilAadhaar), "UTF-8");
            // The progress dialog is not cancelable, and both callbacks hide it.
            customProgress.showProgress(this, getString(R.string.title_pleasewait), false);
            new WebService(this, url, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    customProgress.hideProgress();
                    parseResult(responseData);
                }

                @Override
                public void onError() {
                    customProgress.hideProgress();
                    Toast.makeText(ActivityUtiPanCard.this, "Error", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(String responseData) {
                    onError();
                }
            }).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parseResult(String result) {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
            Element data = (Element) doc.getElementsByTagName("data").item(0);
            // Only a Success status stores the returned ID; commit writes it to disk
            // synchronously, and showVleid then displays it.
            if (getValue("status", data).equals("Success")) {
                SharedPrefs.edit().putString("Vleid", getValue("Vleid", data)).commit();
                showVleid();
            }
            // The server's message is shown whatever the status.
            showCustomDialog(getValue("message", data));
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(ActivityUtiPanCard.this, "Error", Toast.LENGTH_SHORT).show();
        }
    }

    private static String getValue(String tag, Element element) {
        // Returns the text of the first child of the first element with that tag, or "" when the
        // element is empty. A missing tag throws, and parseResult catches that and shows the Error
        // toast.
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        return nodes.item(0) == null ? "" : nodes.item(0).getNodeValue();
    }

    private void showCustomDialog(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        ((TextView) dialogView.findViewById(R.id.tvDialogText)).setText(messagetxt);
        AlertDialog alertDialog = new AlertDialog.Builder(this).setView(dialogView).create();
        alertDialog.show();
        // The OK button of the inflated layout is what dismisses the dialog.
        dialogView.findViewById(R.id.buttonOk).setOnClickListener(view -> alertDialog.dismiss());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CustomIntent.customType(this, "right-to-left");
    }
}
