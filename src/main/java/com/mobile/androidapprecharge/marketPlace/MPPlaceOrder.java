/*
 * Fires two independent requests through call() while the screen opens. One fills the address
 * fields from the first <Recharge> element, the other shows the item count and total from the
 * first <Product>. Their answers may arrive in either order because each touches different views.
 * The button sends the edited fields to mpplaceorder.aspx, and on status "Success" it stores the
 * new balance, sets RESULT_OK and closes. Any other status shows the server's message and leaves
 * the form open for another try.
 */
package com.mobile.androidapprecharge.marketPlace;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.mobile.androidapprecharge.OnTaskDoneListener;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.WebService;
import com.mobile.androidapprecharge.XMLParser;
import com.mobile.androidapprecharge.clsVariables;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.net.URLEncoder;
import java.util.function.Consumer;

/**
 * Places the order for the cart (started by MPCheckout for a result): the delivery address, filled
 * in from the last one used, and the amount that the wallet pays. RESULT_OK once the order is placed.
 */
public class MPPlaceOrder extends AppCompatActivity {
    MaterialToolbar toolbar;
    TextInputLayout etName, etMobile, etHouseno, etArea, etCity, etState, etPincode, etLandmark;
    TextView tvTotal, bttnPlaceOrder;
    SharedPreferences SharedPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mp_place_order);
        // The "MyPrefs" file holds the Username and Password that call() sends, and it receives
        // the new Balance after an order.
        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(Html.fromHtml("Place Order"));
        toolbar.setNavigationOnClickListener(v -> finish());
        etName = findViewById(R.id.etName);
        etMobile = findViewById(R.id.etMobile);
        etHouseno = findViewById(R.id.etHouseno);
        etArea = findViewById(R.id.etArea);
        etCity = findViewById(R.id.etCity);
        etState = findViewById(R.id.etState);
        etPincode = findViewById(R.id.etPincode);
        etLandmark = findViewById(R.id.etLandmark);
        tvTotal = findViewById(R.id.tvTotal);
        bttnPlaceOrder = findViewById(R.id.bttnPlaceOrder);

        // With no <Recharge> element in the answer, the form stays blank for the user to fill in.
        call("getAddress.aspx", "", root -> {
            NodeList address = root.getElementsByTagName("Recharge");
            if (address.getLength() == 0) return;
            Element e = (Element) address.item(0);
            XMLParser parser = new XMLParser();
            // XMLParser.getValue returns "" for a missing tag, so an absent part of the saved
            // address becomes an empty field instead of failing.
            etName.getEditText().setText(parser.getValue(e, "Name"));
            etMobile.getEditText().setText(parser.getValue(e, "Mobile"));
            etHouseno.getEditText().setText(parser.getValue(e, "HouseNo"));
            etArea.getEditText().setText(parser.getValue(e, "Area"));
            etCity.getEditText().setText(parser.getValue(e, "City"));
            etState.getEditText().setText(parser.getValue(e, "State"));
            etPincode.getEditText().setText(parser.getValue(e, "PinCode"));
            etLandmark.getEditText().setText(parser.getValue(e, "LandMark"));
        });
        call("getmpcheckouttotal.aspx", "", root -> {
            XMLParser parser = new XMLParser();
            // If the answer has no <Product>, the null element makes getValue throw. call()'s
            // catch prints it, and tvTotal keeps its layout text.
            Element total = (Element) root.getElementsByTagName("Product").item(0);
            // For example, Count 3 and AmountTotal 450 read "3 item(s), to pay from wallet: ₹
            // 450".
            tvTotal.setText(parser.getValue(total, "Count") + " item(s), to pay from wallet: \u20B9 " + parser.getValue(total, "AmountTotal"));
        });
        bttnPlaceOrder.setOnClickListener(v -> {
            try {
                // Each value is trimmed and URL-encoded by text(), so " New Delhi " is sent as
                // "New+Delhi". Every pair starts with '&' because call() appends these fields
                // after the credentials.
                String fields = "&CName=" + text(etName) + "&CMobile=" + text(etMobile) + "&Houseno=" + text(etHouseno)
                        + "&Area=" + text(etArea) + "&City=" + text(etCity) + "&State=" + text(etState)
                        + "&Pincode=" + text(etPincode) + "&Landmark=" + text(etLandmark);
                call("mpplaceorder.aspx", fields, root -> {
                    XMLParser parser = new XMLParser();
                    Element data = (Element) root.getElementsByTagName("data").item(0);
                    // Only the exact text "Success" counts. A missing status reads as "" and goes
                    // to the Snackbar branch.
                    if (parser.getValue(data, "status").equals("Success")) {
                        // Stores the server's balance under "Balance" in MyPrefs before the screen
                        // closes.
                        SharedPrefs.edit().putString("Balance", parser.getValue(data, "balance")).apply();
                        Toast.makeText(this, parser.getValue(data, "message"), Toast.LENGTH_LONG).show();
                        // setResult comes before finish so that the caller, MPCheckout, receives
                        // RESULT_OK.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        Snackbar.make(findViewById(android.R.id.content), parser.getValue(data, "message"), Snackbar.LENGTH_LONG).show();
                    }
                });
            } catch (Exception ex) {
                // Reached when text() fails to encode a field, in which case no request is sent.
                ex.printStackTrace();
            }
        });
    }

    /**
     * The trimmed text encoded as UTF-8, ready to be placed directly into the query string.
     */
    private static String text(TextInputLayout field) throws Exception {
        return URLEncoder.encode(field.getEditText().getText().toString().trim(), "UTF-8");
    }

    /** Calls the page as the logged-in user with these further fields; the answer's root element goes to then. */
    private void call(String page, String fields, Consumer<Element> then) {
        try {
            // fields is appended unchanged, so callers must pass values that are already encoded
            // and prefixed with '&', as the button does.
            String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + page + "?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8")
                    + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + fields;
            new WebService(this, FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    try {
                        // getDomElement returns null for an unparseable answer, so
                        // getDocumentElement throws here. That exception, and any thrown inside
                        // then, is caught and only printed.
                        then.accept(new XMLParser().getDomElement(responseData).getDocumentElement());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onError() {
                    Toast.makeText(MPPlaceOrder.this, "Error", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(String responseData) {
                    // Logs the error body, then shows the same "Error" toast as a failed request.
                    System.out.println("Error! " + responseData);
                    onError();
                }
            }).execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
