/*
 * Screen that moves balance between wallets, offering only "Affiliate to Main", by sending the
 * stored username and password, the chosen type and an amount to a web endpoint. Balances cached
 * in the "MyPrefs" shared preferences are shown on open. The submit button validates, shows a
 * progress dialog and builds the request URL on a new thread. WebService delivers the reply, which
 * is stored in responseMobile before message 0 is sent to the handler. The handler parses the XML
 * reply on the main thread, saves the new balances back to preferences and redraws them.
 */
package com.mobile.androidapprecharge.newpack;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;
import com.mobile.androidapprecharge.CustomProgress;
import com.mobile.androidapprecharge.OnTaskDoneListener;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.WebService;
import com.mobile.androidapprecharge.clsVariables;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import maes.tech.intentanim.CustomIntent;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class TransferWalletService extends AppCompatActivity {
    SharedPreferences SharedPrefs;
    TextView tvMain, tvDMR, tvAffiliate;
    MaterialToolbar toolbar;
    Spinner spAmount;
    /**
     * Holds the request's Type value: the spinner's display text, or "AtoM" for position 1.
     */
    String PaymentmodeAmount = "";
    AlertDialog alertDialog;
    Button bttnAdd;
    ImageView imgErrow;
    TextView et_amount;
    int buttonIndex;
    /**
     * View ids of the quick-amount buttons; button holds the views found for them in the same
     * order.
     */
    int[] buttonsid = {R.id.upi100, R.id.upi200, R.id.upi500};
    Button[] button = new Button[buttonsid.length];
    /**
     * Last total written into the amount field by a quick-amount button; reset to 0 after a
     * successful transfer and also checked by the submit validation.
     */
    int upiamount = 0;
    CustomProgress customProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_wallet_service);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        // The same preference file supplies balances and credentials here and receives updated
        // balances in the handler.
        SharedPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(Html.fromHtml("Transfer Wallet"));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                CustomIntent.customType(TransferWalletService.this, "right-to-left");
            }
        });

        tvMain = findViewById(R.id.tvMain);
        tvDMR = findViewById(R.id.tvDMR);
        tvAffiliate = findViewById(R.id.tvAffiliate);
        bttnAdd = findViewById(R.id.bttnAdd);

        spAmount = findViewById(R.id.spAmount);
        imgErrow = findViewById(R.id.imgErrow);
        et_amount = findViewById(R.id.et_amount);


        customProgress = CustomProgress.getInstance();
        // A missing preference key gives null, which string concatenation shows as the text
        // "null".
        tvMain.setText(Html.fromHtml("Main<br/><font color='#007239'>₹ " + SharedPrefs.getString("Balance", null) + "</font>"));
        tvDMR.setText(Html.fromHtml("Point<br/><font color='#212E78'> " + SharedPrefs.getString("rpoint", null) + "</font>"));
        tvAffiliate.setText(Html.fromHtml("Affiliate<br/><font color='#212E78'>₹ " + SharedPrefs.getString("Balance2", null) + "</font>"));

        String[] Amount = {" - Select Service - ", "Affiliate to Main"};

        // The loop uses the field buttonIndex as its counter; the listener tells buttons apart by
        // view id rather than by index.
        for (buttonIndex = 0; buttonIndex < buttonsid.length; buttonIndex++) {
            button[buttonIndex] = findViewById(buttonsid[buttonIndex]);
            button[buttonIndex].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    for (int buttonIndex = 0; buttonIndex < buttonsid.length; buttonIndex++) {
                    }
                    // Each quick-amount button adds its value to the amount already entered
                    switch (view.getId()) {
                        case R.id.upi100:
                            upiamount = 100;
                            // The field must hold an integer: parseInt throws on empty or
                            // non-numeric text. For example, with the field at "200", this button
                            // writes "300".
                            upiamount = upiamount + Integer.parseInt(et_amount.getText().toString());
                            et_amount.setText("" + upiamount);
                            break;
                        case R.id.upi200:
                            upiamount = 500;
                            upiamount = upiamount + Integer.parseInt(et_amount.getText().toString());
                            et_amount.setText("" + upiamount);
                            break;
                        case R.id.upi500:
                            upiamount = 1000;
                            upiamount = upiamount + Integer.parseInt(et_amount.getText().toString());
                            et_amount.setText("" + upiamount);
                            break;
                    }
                }
            });
        }
        // The drop-down rows use the app's own simple_dialog layout; the closed spinner uses the
        // platform layout.
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, Amount);
        spinnerArrayAdapter.setDropDownViewResource(R.layout.simple_dialog);
        spAmount.setAdapter(spinnerArrayAdapter);

        imgErrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow image only opens the spinner; it has no selection logic of its own.
                spAmount.performClick();
            }
        });
        spAmount.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                System.out.println("Select Service: " + parent.getItemAtPosition(position).toString());
                PaymentmodeAmount = parent.getItemAtPosition(position).toString();

                // Position 0 is the " - Select Service - " placeholder, and the submit button
                // refuses it, so only "AtoM" reaches the request.
                if (position == 1) {
                    PaymentmodeAmount = "AtoM";
                }
                System.out.println(PaymentmodeAmount);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        bttnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (spAmount.getSelectedItemPosition() == 0) {
                    spAmount.requestFocus();
                    showCustomDialog("Please select Service");
                } else if (et_amount.getText().toString().equalsIgnoreCase("0") && upiamount == 0) {
                    showCustomDialog("Please Select Amount");
                } else {
                    // The progress dialog is hidden by the handler on a reply or by onError; the
                    // catch in the thread below does not hide it.
                    customProgress.showProgress(TransferWalletService.this, getString(R.string.app_name), false);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // URLEncoder.encode is applied to the credentials only; Type and
                                // Amount are appended as they are.
                                mobile_recharge2(clsVariables.DomailUrl(getApplicationContext()) + "transaferwalletutility.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&Type=" + PaymentmodeAmount + "&Amount=" + et_amount.getText().toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }
            }
        });
    }

    /**
     * Written by the WebService callback or the catch in mobile_recharge2, then read by the
     * handler after message 0.
     */
    String responseMobile = "";

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and may touch the views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                customProgress.hideProgress();
                try {
                    DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                    InputSource is = new InputSource(new ByteArrayInputStream(responseMobile.getBytes()));

                    Document doc = db.parse(is);
                    doc.getDocumentElement().normalize();
                    // Only the first <data> element is read. If there is none, the progress is
                    // hidden and nothing else is shown.
                    NodeList nodeList = doc.getElementsByTagName("data");

                    if (nodeList.getLength() > 0) {
                        Node node = nodeList.item(0);
                        Element element = (Element) node;
                        String strstatus = getValue("status", element);
                        String strmessage = getValue("message", element);
                        // The comparison is case-sensitive, and any other status shows the
                        // server's message unchanged.
                        if (strstatus.equals("Success")) {

                            String strbalance = getValue("balance", element);
                            String rpoint = getValue("rpoint", element);
                            String balance2 = getValue("balance2", element);

                            SharedPreferences.Editor edt = SharedPrefs.edit();
                            edt.putString("Balance", strbalance);
                            edt.putString("rpoint", rpoint);
                            edt.putString("Balance2", balance2);
                            // commit writes synchronously before the reads just below take the
                            // values back out for display.
                            edt.commit();
                            tvMain.setText(Html.fromHtml("Main<br/><font color='#007239'>₹ " + SharedPrefs.getString("Balance", null) + "</font>"));
                            tvDMR.setText(Html.fromHtml("Point<br/><font color='#212E78'> " + SharedPrefs.getString("rpoint", null) + "</font>"));
                            tvAffiliate.setText(Html.fromHtml("Affiliate<br/><font color='#212E78'>₹ " + SharedPrefs.getString("Balance2", null) + "</font>"));

                            showCustomDialog(strmessage);
                            // Clearing the quick-amount total and the field keeps a second submit
                            // from reusing the old amount.
                            upiamount = 0;
                            et_amount.setText("" + upiamount);
                        } else {
                            showCustomDialog(strmessage);
                        }
                    }
                } catch (Exception ex) {
                    // Parse failures, and getValue on a missing tag, end up here and are shown in
                    // a dialog.
                    showCustomDialog(ex.getMessage());
                }
            }
        }
    };

    /**
     * Logs the address, then hands the full URL to WebService and returns; the result comes back
     * only through the listener.
     */
    private void mobile_recharge2(String myurl) {
        try {
            // Log only the address without its query, which carries the credentials
            int queryStart = myurl.indexOf('?');
            System.out.println("output:....." + (queryStart < 0 ? myurl : myurl.substring(0, queryStart)));
            new WebService(TransferWalletService.this, myurl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    // The field must be set before the message is sent, because the handler reads
                    // it when message 0 arrives.
                    responseMobile = responseData;
                    handler.sendEmptyMessage(0);
                }

                @Override
                public void onError() {
                    // On a failed request a toast is shown, the progress dialog is hidden and the
                    // handler is never messaged.
                    Toast.makeText(TransferWalletService.this, "Error", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }

                @Override
                public void onError(String message) {
                    System.out.println("Error! " + message);
                    onError();
                }
            }).execute();
        } catch (Exception e) {
            // Feeds the exception text to the handler as if it were a reply, so it goes through
            // the XML parse.
            responseMobile = (e.getMessage());
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Returns the text of the first child of the first element with this tag under element, or ""
     * when that element has no children.
     */
    private static String getValue(String tag, Element element) {
        // If the tag is absent, item(0) is null and this line throws; the caller's catch handles
        // it.
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodes.item(0);
        String OperatorRef = "";
        if (null != node) {
            OperatorRef = nodes.item(0).getNodeValue();
        }
        return OperatorRef;
    }

    AlertDialog dialog1;

    /**
     * Builds a new dialog from my_dialog on each call, with the message in tvDialogText and an OK
     * button that closes it.
     */
    private void showCustomDialog(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);

        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);

        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);

        Button buttonOk = dialogView.findViewById(R.id.buttonOk);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);

        // The field is overwritten on each call, so OK dismisses whichever dialog was stored most
        // recently.
        alertDialog = builder.create();
        alertDialog.show();

        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The right-to-left transition is applied after the back navigation, matching the
        // toolbar's navigation handler.
        super.onBackPressed();
        CustomIntent.customType(this, "right-to-left");
    }
}
