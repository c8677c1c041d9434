/*
 * Runs one card transaction in three hops, each tied to a request code. The form starts the device
 * app for DEVICE, and a successful result goes to report, which sends it to the server.
 * parseResult then opens the receipt for RECEIPT, and the receipt's return closes this screen. The
 * device's result Intent travels through every hop, and the server's new balance is saved before
 * the receipt opens.
 */
package com.mobile.androidapprecharge.newpack;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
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
 * Micro ATM: a cash withdrawal or a balance enquiry with the customer's card on the Micro ATM device. The device's
 * app does the transaction (by Intent, for a result); the screen reports that result to the server, which records it
 * (microatm.aspx), and shows it on the receipt, ActivityICICIBE.
 */
public class MicroATM extends AppCompatActivity {
    /** The Micro ATM device's app: extras transType ("ATMCW" cash withdrawal, "ATMBE" balance enquiry), amount, merchantId. */
    public static final String ACTION_TRANSACTION = "com.mobile.androidapprecharge.microatm.TRANSACTION";
    /**
     * Request codes that let onActivityResult tell the device app's return (DEVICE) from the
     * receipt's (RECEIPT).
     */
    static final int DEVICE = 1, RECEIPT = 2;
    SharedPreferences SharedPrefs;
    RadioButton rbWithdrawal;
    TextInputLayout tilAmount;
    CustomProgress customProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_micro_atm);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        // Holds the login (Username, Password) that is sent to the device and the server, and the
        // Balance that parseResult updates.
        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        customProgress = CustomProgress.getInstance();
        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(Html.fromHtml("Micro ATM"));
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        rbWithdrawal = findViewById(R.id.rbWithdrawal);
        tilAmount = findViewById(R.id.tilAmount);
        // Only a withdrawal needs an amount, so the field shows only while that option is checked.
        rbWithdrawal.setOnCheckedChangeListener((button, checked) -> tilAmount.setVisibility(checked ? View.VISIBLE : View.GONE));
        findViewById(R.id.bttnProceed).setOnClickListener(v -> {
            // A balance enquiry sends "0", so only an empty withdrawal amount is refused. A
            // withdrawal of 500 sends transType ATMCW with amount "500"; an enquiry sends ATMBE
            // with "0".
            String amount = rbWithdrawal.isChecked() ? tilAmount.getEditText().getText().toString() : "0";
            if (amount.isEmpty()) {
                tilAmount.setError("Enter amount");
                return;
            }
            tilAmount.setError(null);
            try {
                // The saved username goes as merchantId, or "" when none is saved. The result
                // returns to onActivityResult with request code DEVICE.
                startActivityForResult(new Intent(ACTION_TRANSACTION).putExtra("transType", rbWithdrawal.isChecked() ? "ATMCW" : "ATMBE")
                        .putExtra("amount", amount).putExtra("merchantId", SharedPrefs.getString("Username", "")), DEVICE);
            } catch (ActivityNotFoundException e) {
                // Thrown when no installed app handles the action.
                showCustomDialog("The Micro ATM device's app is not installed");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RECEIPT is tested first, so whatever the receipt returns, this screen closes. A device
        // result that is not RESULT_OK, or that has no data, counts as cancelled and goes no
        // further.
        if (requestCode == RECEIPT) {
            finish();
        } else if (requestCode == DEVICE && (resultCode != RESULT_OK || data == null)) {
            showCustomDialog("Transaction cancelled");
        } else if (requestCode == DEVICE) {
            report(data);
        }
    }

    /** Has the server record the device's result, then opens the receipt. */
    private void report(Intent result) {
        try {
            // Each value is URL-encoded in UTF-8 so spaces and symbols survive the query string.
            // The "" + prefix turns a missing extra into the text "null".
            String url = clsVariables.DomailUrl(getApplicationContext()) + "microatm.aspx?UserName="
                    + URLEncoder.encode(SharedPrefs.getString("Username", ""), "UTF-8")
                    + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", ""), "UTF-8")
                    + "&type=" + URLEncoder.encode("" + result.getStringExtra("transType"), "UTF-8")
                    + "&amount=" + URLEncoder.encode("" + result.getStringExtra("transAmount"), "UTF-8")
                    + "&status=" + URLEncoder.encode("" + result.getStringExtra("status"), "UTF-8")
                    + "&rrn=" + URLEncoder.encode("" + result.getStringExtra("bankRrn"), "UTF-8")
                    + "&cardnumber=" + URLEncoder.encode("" + result.getStringExtra("cardNumber"), "UTF-8")
                    + "&bank=" + URLEncoder.encode("" + result.getStringExtra("bankName"), "UTF-8")
                    + "&bankbalance=" + URLEncoder.encode("" + result.getStringExtra("balAmount"), "UTF-8");
            // The progress dialog is not cancellable; each callback hides it before doing anything
            // else.
            customProgress.showProgress(this, getString(R.string.title_pleasewait), false);
            new WebService(this, url, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    customProgress.hideProgress();
                    // The device's result Intent is captured here so the receipt can show its
                    // fields after the server replies.
                    parseResult(responseData, result);
                }

                @Override
                public void onError() {
                    customProgress.hideProgress();
                    Toast.makeText(MicroATM.this, "Error", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(String responseData) {
                    // Both error paths end the same way: the progress is hidden and an Error toast
                    // appears.
                    onError();
                }
            }).execute();
        } catch (Exception e) {
            // The exception is only printed, and the user sees no message.
            e.printStackTrace();
        }
    }

    private void parseResult(String response, Intent result) {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new ByteArrayInputStream(response.getBytes())));
            // Reads the reply's first data element; the steps below expect its status, message,
            // balance and Id children.
            Element data = (Element) doc.getElementsByTagName("data").item(0);
            // Only the exact text "Success" goes on. Anything else shows the server's message and
            // opens no receipt.
            if (!getValue("status", data).equals("Success")) {
                showCustomDialog(getValue("message", data));
                return;
            }
            // commit writes the new balance synchronously, before the receipt opens.
            SharedPrefs.edit().putString("Balance", getValue("balance", data)).commit();
            Intent receipt = new Intent(this, ActivityICICIBE.class);
            // The device's extras are copied under the receipt's keys, most of them with a data
            // prefix; only the transaction id comes from the server.
            receipt.putExtra("message", result.getStringExtra("message"));
            receipt.putExtra("status", result.getStringExtra("status"));
            receipt.putExtra("dataTransType", result.getStringExtra("transType"));
            receipt.putExtra("dataTransAmount", result.getStringExtra("transAmount"));
            receipt.putExtra("dataBalAmount", result.getStringExtra("balAmount"));
            receipt.putExtra("dataCardNumber", result.getStringExtra("cardNumber"));
            receipt.putExtra("dataBalRrn", result.getStringExtra("bankRrn"));
            receipt.putExtra("dataBankName", result.getStringExtra("bankName"));
            receipt.putExtra("dataTxnId", getValue("Id", data));
            // Started for a result, so its return reaches onActivityResult as RECEIPT and closes
            // this screen.
            startActivityForResult(receipt, RECEIPT);
        } catch (Exception ex) {
            ex.printStackTrace();
            // Reached on unparsable XML or a missing element. The device's own message is still
            // shown, so the card outcome is not lost.
            showCustomDialog("The server's reply could not be read. Device result: " + result.getStringExtra("message"));
        }
    }

    private static String getValue(String tag, Element element) {
        // A missing tag makes item(0) null and throws NullPointerException, which the caller's
        // catch handles. An element with no child returns "".
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        return nodes.item(0) == null ? "" : nodes.item(0).getNodeValue();
    }

    private void showCustomDialog(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        ((TextView) dialogView.findViewById(R.id.tvDialogText)).setText(messagetxt);
        AlertDialog alertDialog = new AlertDialog.Builder(this).setView(dialogView).create();
        alertDialog.show();
        dialogView.findViewById(R.id.buttonOk).setOnClickListener(view -> alertDialog.dismiss());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CustomIntent.customType(this, "right-to-left");
    }
}
