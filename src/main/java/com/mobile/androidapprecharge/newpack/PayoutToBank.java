/*
 * Lets the user send a payout to a bank account. When the screen becomes visible, it fetches the
 * saved bank details and, if the server forbids editing them, fills in and locks the account
 * fields. The send button checks every field, shows a progress indicator, and starts a worker
 * thread that builds the payout URL and passes it to WebService. The reply text is stored in
 * responseMobile and the handler is signalled. The handler parses the reply as XML and shows a
 * success or failure dialog; the success dialog closes the screen.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;
import com.mobile.androidapprecharge.CustomProgress;
import com.mobile.androidapprecharge.GridItem;
import com.mobile.androidapprecharge.OnTaskDoneListener;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.WebService;
import com.mobile.androidapprecharge.clsVariables;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import maes.tech.intentanim.CustomIntent;

public class PayoutToBank extends AppCompatActivity {

    MaterialToolbar toolbar;
    SharedPreferences SharedPrefs;
    CustomProgress customProgress;
    EditText amount, accountno, IFSC, Mobile, accountname;
    ArrayList<String> worldlist;
    ArrayList<GridItem> griditem;
    ArrayAdapter<String> adapter;
    Spinner spMode;
    /**
     * Holds the transfer mode sent to the server. It stays at this placeholder text until a real
     * spinner entry is picked, and the send button refuses to proceed while it still equals the
     * placeholder.
     */
    String Modetype = " - Select Mode - ";
    /**
     * Written by the WebService callback and read by the handler, so the reply text passes through
     * this field rather than through the message.
     */
    String responseMobile = "";
    AlertDialog alertDialog;
    ImageView imgErrow;
    TextView tvMode;

    /**
     * The no-argument Handler is bound to the looper of the thread that creates it, so
     * handleMessage runs on the activity's main thread. Only message 0 is acted on, and it is sent
     * after a payout reply has been stored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // Hidden before parsing, so the indicator goes away even when parsing throws or
                // the reply has no data element.
                customProgress.hideProgress();
                try {
                    DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
                    DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
                    // Expects a reply shaped like
                    // <data><status>Success</status><message>...</message></data>. Only the first
                    // data element is read.
                    Document doc = dBuilder.parse(new InputSource(new ByteArrayInputStream(responseMobile.getBytes())));
                    doc.getDocumentElement().normalize();
                    NodeList listOfPersons = doc.getElementsByTagName("data");
                    if (listOfPersons.getLength() > 0) {
                        Node firstPersonNode = listOfPersons.item(0);
                        Element firstPersonElement = (Element) firstPersonNode;
                        String strstatus = getValue("status", firstPersonElement);
                        String strmessage = getValue("message", firstPersonElement);
                        // This check is case-sensitive, so "success" in lower case is treated as a
                        // failure. parseResult1 compares case-insensitively.
                        if (strstatus.equals("Success")) {
                            showCustomDialog(strmessage);
                            amount.setText("");
                            // Resetting to position 0 fires the spinner listener, which sets
                            // Modetype back to the placeholder.
                            spMode.setSelection(0);
                        } else {
                            showCustomDialog1(strmessage);
                        }
                    }
                } catch (Exception ex) {
                    // Any parse failure, including a reply that is not XML, is reported through
                    // the failure dialog using the exception text.
                    showCustomDialog1(ex.getMessage());
                }
            }
        }
    };

    @Override
    protected void onStart() {
        // Runs on every start, not only the first, so the saved bank details are fetched again
        // each time the screen returns to view. SharedPrefs is already set because onCreate runs
        // before onStart.
        getstart();
        super.onStart();
    }

    private void getstart() {
        String FEED_URL = "";
        try {
            // Username and password come from the "MyPrefs" store and are URL-encoded. If encoding
            // throws, FEED_URL stays empty and is still passed to WebService.
            FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "getpayoutbank.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        WebService ws = new WebService(PayoutToBank.this, FEED_URL, new OnTaskDoneListener() {
            @Override
            public void onTaskDone(String responseData) {
                // The bank-details reply is handled here. An error only prints to the console and
                // leaves the fields editable.
                parseResult1(responseData);
            }

            @Override
            public void onError() {

            }

            @Override
            public void onError(String responseData) {
                System.out.println("Error! " + responseData);
            }
        });
        ws.execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payout_to_bank);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        SharedPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(Html.fromHtml("Payout To Bank"));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                CustomIntent.customType(PayoutToBank.this, "right-to-left");
            }
        });
        Button bttnSend = (Button) findViewById(R.id.bttnSend);
        amount = (EditText) findViewById(R.id.Amount);
        accountno = (EditText) findViewById(R.id.AccountNo);
        IFSC = (EditText) findViewById(R.id.IFSC);
        accountname = (EditText) findViewById(R.id.AccountName);
        Mobile = (EditText) findViewById(R.id.MobileNo);
        tvMode = (TextView) findViewById(R.id.tvMode);
        // The mode label is hidden and the spinner alone carries the choice.
        tvMode.setVisibility(View.GONE);
        spMode = (Spinner) findViewById(R.id.spMode);
        imgErrow = (ImageView) findViewById(R.id.imgErrow);
        spMode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Position 0 holds the placeholder. Any other position looks up griditem at the
                // same index, which works because getType fills griditem and worldlist in the same
                // order; for example, position 2 gives "IMPS".
                if (!arg0.getItemAtPosition(position).toString().equalsIgnoreCase(" - Select Mode - ")) {
                    System.out.println("Mode: " + arg0.getItemAtPosition(position).toString());
                    Modetype = griditem.get(position).getTitle();
                    System.out.println(Modetype);
                } else {
                    Modetype = " - Select Mode - ";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        imgErrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the arrow image opens the spinner's dropdown, the same as tapping the
                // spinner.
                spMode.performClick();
            }
        });
        // Must run after spMode is found, because it installs the spinner's adapter.
        getType();
        bttnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Checks run in screen order and stop at the first failure, which gets focus and
                // an inline error. Only emptiness is tested for the text fields.
                if (amount.getText().toString().equals("")) {
                    amount.requestFocus();
                    amount.setError("Enter Amount");
                    return;
                }
                if (accountno.getText().toString().equals("")) {
                    accountno.requestFocus();
                    accountno.setError("Enter account no");
                    return;
                }
                if (IFSC.getText().toString().equals("")) {
                    IFSC.requestFocus();
                    IFSC.setError("Enter IFSC code ");
                    return;
                }
                if (accountname.getText().toString().equals("")) {
                    accountname.requestFocus();
                    accountname.setError("Enter Account holder name ");
                    return;
                }
                // The mobile number must be exactly 10 characters: "98765" is rejected and so is
                // an empty field. The content itself is not checked.
                if (Mobile.getText().toString().length() != 10) {
                    Mobile.requestFocus();
                    Mobile.setError("Enter valid mobile no.");
                    return;
                }
                if (Modetype.equalsIgnoreCase(" - Select Mode - ")) {
                    showCustomDialog1("Select Mode");
                    return;
                }
                // customProgress is first assigned here, so the handler and the error callbacks
                // that hide it rely on a send having started.
                customProgress = CustomProgress.getInstance();
                customProgress.showProgress(PayoutToBank.this, getString(R.string.title_pleasewait), false);
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The field text is read on the worker thread when it runs, not when
                            // the button is pressed. The Mode value is the selected title, such as
                            // "NEFT" or "IMPS".
                            String myurl = clsVariables.DomailUrl(getApplicationContext()) + "payoutbank.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null)) + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null)) + "&AccountNo=" + URLEncoder.encode(accountno.getText().toString()) + "&IFSC=" + URLEncoder.encode(IFSC.getText().toString()) + "&Mobile=" + URLEncoder.encode(Mobile.getText().toString()) + "&AccountName=" + URLEncoder.encode(accountname.getText().toString()) + "&Amount=" + URLEncoder.encode(amount.getText().toString()) + "&Mode=" + Modetype;
                            mobile_recharge2(myurl);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
                t.start();
            }
        });
    }

    /**
     * Builds two index-aligned lists: worldlist holds the labels shown by the spinner, and
     * griditem holds the matching items. Index 0 is the placeholder with opcode "0", then NEFT "1"
     * and IMPS "2".
     */
    private void getType() {
        try {
            griditem = new ArrayList();
            worldlist = new ArrayList<String>();
            GridItem homeitem = new GridItem();
            homeitem.setTitle(" - Select Mode - ");
            homeitem.setOpcode("0");
            griditem.add(homeitem);
            worldlist.add(" - Select Mode - ");

            GridItem neft = new GridItem();
            neft.setTitle("NEFT");
            neft.setOpcode("1");
            griditem.add(neft);
            worldlist.add("NEFT");

            GridItem imps = new GridItem();
            imps.setTitle("IMPS");
            imps.setOpcode("2");
            griditem.add(imps);
            worldlist.add("IMPS");

            adapter = new ArrayAdapter<String>(PayoutToBank.this, android.R.layout.simple_spinner_item, worldlist);
            // The dropdown rows use the app's own layout, while the closed spinner uses the
            // platform's simple item layout.
            adapter.setDropDownViewResource(R.layout.simple_dialog);
            spMode.setAdapter(adapter);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Called from the worker thread started by the send button. A successful reply is handed to
     * the handler rather than handled here.
     */
    private void mobile_recharge2(String myurl1) {
        try {
            WebService ws = new WebService(PayoutToBank.this, myurl1, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    responseMobile = responseData;
                    // Signals message 0 so the handler on the main thread parses responseMobile
                    // and shows the dialog.
                    handler.sendEmptyMessage(0);
                }

                @Override
                public void onError() {
                    // Shows a short toast and hides the progress indicator. No dialog is shown in
                    // this path.
                    Toast.makeText(PayoutToBank.this, "server Error", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }

                @Override
                public void onError(String responseData) {
                    System.out.println("Error! " + responseData);
                    // The text-carrying error variant prints the text and then takes the same
                    // toast-and-hide path as the plain error.
                    onError();
                }
            });
            ws.execute();
        } catch (Exception ex) {
            // If building or starting the request throws, the exception text goes through the
            // normal reply path. The handler then tries to parse it as XML and shows any parse
            // error in the failure dialog.
            responseMobile = ex.getMessage();
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Reads the saved bank details reply. Every data element is visited, so with several
     * successful elements the last one's values end up in the fields.
     */
    private void parseResult1(String result) {
        try {
            System.out.println(result);
            try {
                DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
                DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
                Document doc = dBuilder.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
                doc.getDocumentElement().normalize();
                NodeList listOfPersons = doc.getElementsByTagName("data");
                if (listOfPersons.getLength() > 0) {
                    for (int s = 0; s < listOfPersons.getLength(); s++) {
                        Node firstPersonNode = listOfPersons.item(s);
                        if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {
                            Element firstPersonElement = (Element) firstPersonNode;
                            String strstatus = getValue("status", firstPersonElement);
                            // Compared case-insensitively, so "SUCCESS" and "success" both count.
                            if (strstatus.equalsIgnoreCase("Success")) {
                                String EditAc = getValue("EditAc", firstPersonElement);
                                String AccountNo = getValue("AccountNo", firstPersonElement);
                                String AccountName = getValue("AccountName", firstPersonElement);
                                String IFSC1 = getValue("IFSC", firstPersonElement);
                                String MobileNo = getValue("MobileNo", firstPersonElement);
                                // Prefill and lock the saved bank details when editing is not allowed
                                if (EditAc.equalsIgnoreCase("false")) {
                                    accountno.setText(AccountNo);
                                    IFSC.setText(IFSC1);
                                    accountname.setText(AccountName);
                                    Mobile.setText(MobileNo);
                                    // Making the fields non-focusable stops the user from typing
                                    // over the server-supplied details. They are not made
                                    // focusable again anywhere in this class.
                                    accountno.setFocusable(false);
                                    IFSC.setFocusable(false);
                                    accountname.setFocusable(false);
                                    Mobile.setFocusable(false);
                                }
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the text of the first child node of the first element named tag under element. For
     * example, <status>Success</status> gives "Success", and an empty <message/> gives "".
     */
    private static String getValue(String tag, Element element) {
        NodeList nodeList = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodeList.item(0);
        String OperatorRef = "";
        // An element with no children has no first child node, so the default empty string is
        // returned instead.
        if (node != null) {
            OperatorRef = nodeList.item(0).getNodeValue();
        }
        return OperatorRef;
    }

    /**
     * Used for a successful payout. Pressing OK dismisses the dialog and also finishes the
     * activity, returning the user to the previous screen.
     */
    private void showCustomDialog(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                finish();
            }
        });
    }

    /**
     * Same layout as showCustomDialog, but OK only dismisses the dialog and leaves the form open,
     * so the user can correct the input and send again.
     */
    private void showCustomDialog1(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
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
        super.onBackPressed();
        // Applies the right-to-left exit animation after the back press is handled, as the
        // toolbar's navigation click does.
        CustomIntent.customType(PayoutToBank.this, "right-to-left");
    }
}
