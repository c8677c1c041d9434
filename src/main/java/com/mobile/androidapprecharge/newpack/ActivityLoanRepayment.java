/*
 * Lets the user look up a loan bill for the operator code passed in the launching intent, then
 * hands the payment on to a confirmation screen. The continue button works in two steps. While its
 * label reads Continue, it sends the entered number to the bill-info endpoint, and setFetch fills
 * in the bill details and relabels the button Proceed. The next press starts
 * ActivityRechargeConfirmation, and if that screen returns RESULT_OK this activity returns the
 * same result and closes. Pick lists for some operators are fetched on worker threads that store
 * the raw XML in responseMobile and post a numbered message to handler, which parses the reply on
 * the UI thread and opens listSelect over a filterable MyAdapter.
 */
package com.mobile.androidapprecharge.newpack;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputLayout;
import com.mobile.androidapprecharge.CustomProgress;
import com.mobile.androidapprecharge.GridItem;
import com.mobile.androidapprecharge.OnTaskDoneListener;
import com.mobile.androidapprecharge.Product;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.WebService;
import com.mobile.androidapprecharge.clsVariables;
import com.squareup.picasso.Picasso;
import maes.tech.intentanim.CustomIntent;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Form state lives in fields shared by click handlers, worker threads and handler. The button
 * label, whether etMobile is enabled and the amount field together record whether a bill has
 * already been fetched.
 */
public class ActivityLoanRepayment extends AppCompatActivity {
    public static final int RequestPermissionCode = 1;
    MaterialToolbar toolbar;
    /**
     * Opened as MyPrefs in onCreate and read for Username, Password and pinsecurity when request
     * URLs are built.
     */
    SharedPreferences SharedPrefs;
    CustomProgress customProgress;
    /**
     * Filled from the intent extras title, image and opcode in onCreate. opcode decides which
     * inputs are shown and which lookup endpoint is called.
     */
    String title = "", image = "", opcode = "";
    TextInputLayout etMobile, etDealerCode, etGascode, etAmount, etSubdivisioncode, etProcessingCycle;
    ImageView imgLogo, imgGascode, imgSubdivisioncode;
    LinearLayout liBilldetails, llGasCode, ll_amount, lin2, llSubdivision;
    TextView tvData, tvHint, tvBillname, tvBillno, tvBilldate, tvBillperiod, tvBillduedate, tvAmount;
    Spinner sp;
    ArrayAdapter<String> spinnerArrayAdapter;
    /**
     * Label of the chosen loan payment mode, or empty while the placeholder is selected. It is
     * appended to requests as field1 only for opcode BAF.
     */
    String field1 = "";
    /**
     * Entry 0 is a placeholder. The spinner listener treats it as no choice, and the continue
     * button rejects position 0 for BAF.
     */
    String[] service = new String[]{" - Loan Payment Mode - ", "Customer ID", "Loan Account Number", "Mobile Number", "Provisional RC No", "Registration Number"};

    Button btn_continue;

    /**
     * Bill amount from the last successful fetch, sent when the manual amount field is hidden. It
     * is reset to 0.000 after a successful payment.
     */
    String amount = "0.000";
    /**
     * Raw reply written by the lookup methods, possibly on a worker thread, and read by handler
     * once the matching message arrives. It must be assigned before sendEmptyMessage is called.
     */
    String responseMobile = "";
    /**
     * Request code for the confirmation screen; onActivityResult reacts only to this code.
     */
    private int REQUEST_FORM = 200;

    /**
     * Cancelled after a successful payment if it has been set.
     */
    AlertDialog dialog1;
    AlertDialog alertDialog, alertDialog1;

    /**
     * Created while the activity is being constructed on the main thread, so its messages run
     * where views may be touched. Message 2 carries a subdivision list from mobile_recharge3, and
     * 4 and 5 carry Name/Value lists from mobile_recharge4 and mobile_recharge5. Messages 0 and 1
     * parse a data status reply. Each case first hides the progress dialog and then parses
     * responseMobile.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Status reply: the amount field is hidden, and the server message is shown
                // whether or not the status is Success.
                case 0:
                    customProgress.hideProgress();
                    etAmount.setVisibility(View.GONE);

                    try {
                        DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                        byte[] xmlByte = responseMobile.getBytes();
                        InputStream bais = new ByteArrayInputStream(xmlByte);
                        Document document = builder.parse(new InputSource(bais));
                        // normalize merges adjacent text nodes, so getValue's read of the first
                        // child gets the whole text.
                        document.getDocumentElement().normalize();
                        NodeList nodeList = document.getElementsByTagName("data");
                        // If there is no data element, nothing is shown, not even a dialog.
                        if (nodeList.getLength() > 0) {

                            Node node = nodeList.item(0);

                            Element element = (Element) node;
                            // getValue throws if status or message is missing; the catch then
                            // shows the exception message instead.
                            String strstatus = getValue("status", element);
                            String strmessage = getValue("message", element);

                            if (strstatus.equals("Success")) {
                                showCustomDialog(strmessage);

                            } else {
                                showCustomDialog(strmessage);
                            }
                        }
                    } catch (Exception ex) {
                        showCustomDialog(ex.getMessage());
                    }

                    break;
                // Payment reply. On Success the form is emptied and amount is reset so the next
                // payment starts fresh. The comparison with Success is case-sensitive here, unlike
                // in parseResult.
                case 1:
                    System.out.println("output: " + responseMobile);
                    customProgress.hideProgress();
                    try {
                        DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                        byte[] xmlByte = responseMobile.getBytes();
                        InputStream bais = new ByteArrayInputStream(xmlByte);
                        Document document = builder.parse(new InputSource(bais));
                        document.getDocumentElement().normalize();
                        NodeList nodeList = document.getElementsByTagName("data");
                        if (nodeList.getLength() > 0) {

                            Node node = nodeList.item(0);

                            Element element = (Element) node;
                            String strstatus = getValue("status", element);
                            String strmessage = getValue("message", element);

                            if (strstatus.equals("Success")) {
                                showCustomDialog(strmessage);
                                etMobile.getEditText().getText().clear();
                                liBilldetails.setVisibility(View.GONE);
                                etAmount.getEditText().getText().clear();
                                etAmount.setVisibility(View.GONE);
                                amount = "0.000";

                                // Checked for null because dialog1 is only cancelled when it has
                                // been assigned.
                                if (dialog1 != null) {
                                    dialog1.cancel();
                                }
                            } else {
                                showCustomDialog(strmessage);
                            }
                        }
                    } catch (Exception ex) {
                        showCustomDialog(ex.getMessage());
                    }

                    break;
                // Subdivision list. Each Recharge element becomes a Product whose display name is
                // Subdivision and whose value is Code. For example, Subdivision North with Code 12
                // is listed as North, and tapping it puts 12 into the dialog's value view.
                case 2:
                    customProgress.hideProgress();
                    System.out.println("output.........." + responseMobile);
                    try {
                        // A fresh list for each reply, so entries from an earlier lookup never mix
                        // in.
                        mProductArrayList = new ArrayList<Product>();
                        DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                        byte[] xmlByte = responseMobile.getBytes();
                        InputStream bais = new ByteArrayInputStream(xmlByte);
                        Document document = builder.parse(new InputSource(bais));
                        document.getDocumentElement().normalize();
                        NodeList nodeList = document.getElementsByTagName("Recharge");
                        if (nodeList.getLength() > 0) {

                            for (int s = 0; s < nodeList.getLength(); s++) {
                                Node firstPerson = nodeList.item(s);

                                // Skips text and other non-element nodes among the matches.
                                if (firstPerson.getNodeType() == Node.ELEMENT_NODE) {
                                    Element firstPersonElement = (Element) firstPerson;

                                    String Bank = getValue("Subdivision", firstPersonElement);
                                    String IFSCode = getValue("Code", firstPersonElement);
                                    String Id = getValue("Id", firstPersonElement);

                                    mProductArrayList.add(new Product(Id, Bank, IFSCode));
                                }
                            }
                        }
                        // Built even when no Recharge element exists, in which case listSelect
                        // opens an empty list.
                        adapter1 = new MyAdapter(ActivityLoanRepayment.this, mProductArrayList);

                        listSelect();

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                // Same parsing as case 2 but reads the Name and Value tags, for the reply posted
                // by mobile_recharge4.
                case 4:
                    customProgress.hideProgress();
                    System.out.println("" + responseMobile);

                    try {
                        mProductArrayList = new ArrayList<Product>();
                        DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                        byte[] xmlByte = responseMobile.getBytes();
                        InputStream bais = new ByteArrayInputStream(xmlByte);
                        Document document = builder.parse(new InputSource(bais));
                        document.getDocumentElement().normalize();
                        NodeList nodeList = document.getElementsByTagName("Recharge");
                        if (nodeList.getLength() > 0) {

                            for (int s = 0; s < nodeList.getLength(); s++) {
                                Node firstPerson = nodeList.item(s);

                                if (firstPerson.getNodeType() == Node.ELEMENT_NODE) {
                                    Element firstPersonElement = (Element) firstPerson;

                                    String Bank = getValue("Name", firstPersonElement);
                                    String IFSCode = getValue("Value", firstPersonElement);
                                    String Id = getValue("Id", firstPersonElement);

                                    mProductArrayList.add(new Product(Id, Bank, IFSCode));
                                }
                            }
                        }
                        adapter1 = new MyAdapter(ActivityLoanRepayment.this, mProductArrayList);

                        listSelect();

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    break;
                // Identical to case 4 but posted by mobile_recharge5, for the list that SearchList
                // requests.
                case 5:
                    customProgress.hideProgress();
                    System.out.println("" + responseMobile);

                    try {
                        mProductArrayList = new ArrayList<Product>();
                        DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                        byte[] xmlByte = responseMobile.getBytes();
                        InputStream bais = new ByteArrayInputStream(xmlByte);
                        Document document = builder.parse(new InputSource(bais));
                        document.getDocumentElement().normalize();
                        NodeList nodeList = document.getElementsByTagName("Recharge");
                        if (nodeList.getLength() > 0) {

                            for (int s = 0; s < nodeList.getLength(); s++) {
                                Node firstPerson = nodeList.item(s);

                                if (firstPerson.getNodeType() == Node.ELEMENT_NODE) {
                                    Element firstPersonElement = (Element) firstPerson;

                                    String Bank = getValue("Name", firstPersonElement);
                                    String IFSCode = getValue("Value", firstPersonElement);
                                    String Id = getValue("Id", firstPersonElement);

                                    mProductArrayList.add(new Product(Id, Bank, IFSCode));
                                }
                            }
                        }
                        adapter1 = new MyAdapter(ActivityLoanRepayment.this, mProductArrayList);

                        listSelect();

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    break;
            }
        }
    };

    ArrayList<GridItem> griditem;

    /**
     * Binds views, configures inputs by opcode and wires listeners. Nothing is fetched until the
     * user presses continue or the subdivision icon.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_repayment_new);

        // Entry animation; CustomIntent applies the matching right-to-left exit on back
        // navigation.
        overridePendingTransition(R.anim.right_move, R.anim.move_left);

        SharedPrefs = getSharedPreferences("MyPrefs", 0);

        toolbar = (MaterialToolbar) findViewById(R.id.toolbar);
        String sText = "Loan Repayment";
        toolbar.setTitle(Html.fromHtml(sText));
        // The toolbar back arrow closes the screen with the same right-to-left transition as
        // onBackPressed.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                CustomIntent.customType(ActivityLoanRepayment.this, "right-to-left");
            }
        });

        // Shared progress instance, shown before each network call and hidden in the reply or
        // error paths.
        customProgress = CustomProgress.getInstance();

        // opcode must be present in the intent: it is compared with equalsIgnoreCase below, which
        // would throw on null.
        title = getIntent().getStringExtra("title");
        image = getIntent().getStringExtra("image");
        opcode = getIntent().getStringExtra("opcode");

        etMobile = (TextInputLayout) findViewById(R.id.etMobile);
        etAmount = (TextInputLayout) findViewById(R.id.etAmount);
        etProcessingCycle = (TextInputLayout) findViewById(R.id.etProcessingCycle);
        etSubdivisioncode = (TextInputLayout) findViewById(R.id.etSubdivisioncode);
        imgSubdivisioncode = (ImageView) findViewById(R.id.imgSubdivisioncode);
        llSubdivision = (LinearLayout) findViewById(R.id.llSubdivision);

        btn_continue = (Button) findViewById(R.id.btn_continue);
        tvData = (TextView) findViewById(R.id.tvData);
        imgLogo = (ImageView) findViewById(R.id.imgLogo);

        tvBillname = (TextView) findViewById(R.id.tvBillname);
        tvBillno = (TextView) findViewById(R.id.tvBillno);
        tvBilldate = (TextView) findViewById(R.id.tvBilldate);
        tvBillperiod = (TextView) findViewById(R.id.tvBillperiod);
        tvBillduedate = (TextView) findViewById(R.id.tvBillduedate);
        tvAmount = (TextView) findViewById(R.id.tvAmount);
        ll_amount = (LinearLayout) findViewById(R.id.ll_amount);
        liBilldetails = (LinearLayout) findViewById(R.id.liBilldetails);
        llGasCode = (LinearLayout) findViewById(R.id.llGasCode);
        etGascode = (TextInputLayout) findViewById(R.id.etGascode);
        imgGascode = (ImageView) findViewById(R.id.imgGascode);

        tvHint = (TextView) findViewById(R.id.tvHint);
        etDealerCode = (TextInputLayout) findViewById(R.id.etDealerCode);
        lin2 = (LinearLayout) findViewById(R.id.lin2);
        sp = (Spinner) findViewById(R.id.sp);

        tvData.setText("" + title);

        // Loads the operator logo from the image extra, with an animation while loading and a
        // fallback drawable on failure.
        Picasso.get().load(image).placeholder(R.drawable.progress_animation).error(R.drawable.nopreview).into(imgLogo);

        // Only BAF gets the payment-mode entries; for other opcodes the spinner has no adapter.
        if (opcode.equalsIgnoreCase("BAF")) {
            spinnerArrayAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, service);
            spinnerArrayAdapter.setDropDownViewResource(R.layout.simple_dialog);
            sp.setAdapter(spinnerArrayAdapter);
        }

        // A real choice stores its label in field1, clears any typed number and uses the label as
        // the number field's hint, for example Customer ID. The placeholder clears field1 and
        // hides the number field.
        sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                if (!arg0.getItemAtPosition(position).toString().equalsIgnoreCase(" - Loan Payment Mode - ")) {
                    System.out.println("Payment: " + arg0.getItemAtPosition(position).toString());
                    field1 = arg0.getItemAtPosition(position).toString();
                    etMobile.getEditText().getText().clear();
                    etMobile.setHint("" + field1);
                    etMobile.setVisibility(View.VISIBLE);
                } else {
                    field1 = "";
                    etMobile.getEditText().getText().clear();
                    etMobile.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });

        // BAF22 and JHAR show the subdivision row with different hints. BAF shows the spinner row
        // and hides the number field until a mode is picked. Any other opcode keeps the layout
        // defaults.
        if (opcode.equals("BAF22")) {
            llSubdivision.setVisibility(View.VISIBLE);
            etSubdivisioncode.setHint("Loan Payment Mode");
        } else if (opcode.equals("JHAR")) {
            etSubdivisioncode.setHint("SubDivision Code");
            llSubdivision.setVisibility(View.VISIBLE);
        } else if (opcode.equals("BAF")) {
            lin2.setVisibility(View.VISIBLE);
            etMobile.setVisibility(View.GONE);
        }

        etMobile.setFocusable(true);

        // All three callbacks are empty, so typing an amount triggers nothing here; the checks
        // happen when the continue button is pressed.
        etAmount.getEditText().addTextChangedListener(new TextWatcher() {
                                                          public void onTextChanged(CharSequence s, int start,
                                                                                    int before, int count) {
                                                          }

                                                          public void beforeTextChanged(CharSequence s, int start,
                                                                                        int count, int after) {

                                                          }

                                                          public void afterTextChanged(Editable s) {

                                                          }

                                                      }
        );

        // Two-stage button: it validates first, then either fetches or proceeds depending on the
        // label that setFetch and parseResult switch between.
        btn_continue.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Position 0 is the placeholder entry, so BAF needs a real mode before any other
                // check runs.
                if (opcode.equals("BAF") && sp.getSelectedItemPosition() == 0) {
                    showCustomDialog("Please select Loan Payment Type");
                    sp.requestFocus();
                } else if (etMobile.getEditText().getText().toString().equals("")) {
                    etMobile.requestFocus();
                    etMobile.setErrorEnabled(true);
                    etMobile.setError("Please Enter " + etMobile.getEditText().getHint());
                } else {
                    etMobile.setErrorEnabled(false);

                    // The label Continue means no bill has been fetched yet; setFetch changes it
                    // to Proceed after a successful lookup.
                    if (btn_continue.getText().toString().equalsIgnoreCase("Continue")) {
                        getFetch();
                    } else {
                        // Only a visible, empty manual amount is rejected: the nested check shows
                        // Enter Amount and stops. When the field is hidden, the fetched amount is
                        // used instead.
                        if (etAmount.getVisibility() == View.VISIBLE && etAmount.getEditText().getText().toString().equals("")) {
                            if (etAmount.getEditText().getText().toString().equals("")) {
                                etAmount.requestFocus();
                                etAmount.setErrorEnabled(true);
                                etAmount.setError("Enter Amount");
                                return;
                            } else if (etAmount.getEditText().getText().toString().startsWith("0")) {
                                etAmount.requestFocus();
                                etAmount.setErrorEnabled(true);
                                etAmount.setError("Enter Valid Amount");
                                return;
                            } else
                                etAmount.setErrorEnabled(false);
                        }

                        String otherUrl = "";
                        try {
                            // BAF passes the chosen mode to the confirmation screen as a query
                            // fragment, for example &field1=Customer ID, appended without URL
                            // encoding.
                            if (opcode.equals("BAF")) {
                                otherUrl += "&field1=" + field1;
                            }

                            Intent i = new Intent(ActivityLoanRepayment.this, ActivityRechargeConfirmation.class);
                            i.putExtra("Number", etMobile.getEditText().getText().toString());
                            i.putExtra("Operator", title);
                            i.putExtra("OperatorCode", opcode);
                            i.putExtra("RechargeType", "Loan Repayment");
                            i.putExtra("OtherUrl", "" + otherUrl);
                            // The visible field wins; otherwise the bill amount from setFetch is
                            // used, or 0.000 if no bill has been fetched.
                            i.putExtra("Amount", "" + (etAmount.getVisibility() == View.VISIBLE ? etAmount.getEditText().getText().toString() : amount));
                            // Waits for a result so onActivityResult can close this screen once
                            // the payment completes.
                            startActivityForResult(i, REQUEST_FORM);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

        // The subdivision icon loads a pick list on a worker thread. TPL uses a direct HTTP GET,
        // MSEDC goes through WebService, and any other opcode just hides the progress again.
        imgSubdivisioncode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    customProgress = CustomProgress.getInstance();
                    customProgress.showProgress(ActivityLoanRepayment.this, getString(R.string.title_pleasewait), false);
                    // The network work runs off the main thread because mobile_recharge3 blocks on
                    // its HTTP call.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (opcode.equals("TPL")) {
                                    mobile_recharge3(clsVariables.DomailUrl(getApplicationContext()) + "getcity.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username",
                                            null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8"));
                                } else if (opcode.equalsIgnoreCase("MSEDC")) {
                                    mobile_recharge4("https://rechargeapi.example/offer/billingunit.aspx");
                                } else {
                                    // Posted to the UI thread because this code runs on the worker
                                    // thread and the progress dialog is a view.
                                    runOnUiThread(() -> customProgress.hideProgress());
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }).start();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * A successful confirmation is passed back to whoever started this activity, and this screen
     * then closes. Other results leave the form as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FORM) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    /**
     * Shows progress and, for opcode HPG only, requests the list whose reply reaches handler as
     * message 5.
     */
    private void SearchList() {
        try {
            customProgress.showProgress(ActivityLoanRepayment.this, getString(R.string.title_pleasewait), false);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (opcode.equals("HPG")) {
                            mobile_recharge5("https://rechargeapi.example/offer/gasagency.aspx");
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }).start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds the bill-info request from the stored credentials, the opcode and the entered number.
     * The reply goes to setFetch; errors show Server Error and hide the progress.
     */
    private void getFetch() {
        try {
            customProgress.showProgress(ActivityLoanRepayment.this, getString(R.string.title_pleasewait), false);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String otherUrl = "";

                        if (opcode.equals("BAF")) {
                            otherUrl += "&field1=" + field1;
                        }

                        // Username, password and number are URL-encoded; opcode and the BAF field1
                        // fragment are appended without encoding.
                        String myurl = clsVariables.DomailUrl(getApplicationContext()) + "billinfo.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username",
                                null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&operatorcode=" + opcode + "&number="
                                + URLEncoder.encode(etMobile.getEditText().getText().toString(), "UTF-8") + (otherUrl);
                        // If WebService cannot be created or started, the progress is hidden so
                        // the screen is not left blocked.
                        try {
                            new WebService(ActivityLoanRepayment.this, myurl,
                                    new OnTaskDoneListener() {
                                        @Override public void onTaskDone(String responseData) {
                                            setFetch(responseData);
                                        }
                                        @Override
                                        public void onError(String responseData) {
                                            System.out.println("Error! "+ responseData);
                                            // Delegates to the no-argument onError so both error
                                            // paths show the same toast and hide the progress.
                                            onError();
                                        }
                                        @Override
                                        public void onError() {
                                            Toast.makeText(ActivityLoanRepayment.this, "Server Error!", Toast.LENGTH_SHORT).show();
                                            customProgress.hideProgress();
                                        }
                                    }
                            ).execute();
                        } catch (Exception e) {
                            customProgress.hideProgress();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }).start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Parses the bill-info reply. On Success, each non-empty bill field overwrites its view, so an
     * empty tag leaves whatever text was already there. The amount is kept for the proceed step.
     */
    private void setFetch(String responseDataNew) {
        customProgress.hideProgress();
        try {
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            byte[] xmlByte = responseDataNew.getBytes();
            InputStream bais = new ByteArrayInputStream(xmlByte);
            Document document = builder.parse(new InputSource(bais));
            document.getDocumentElement().normalize();
            NodeList nodeList = document.getElementsByTagName("data");
            if (nodeList.getLength() > 0) {

                Node node = nodeList.item(0);

                Element element = (Element) node;
                String strstatus = getValue("status", element);
                String strmessage = getValue("message", element);

                if (strstatus.equals("Success")) {
                    String billname = getValue("billname", element);
                    String billno = getValue("billno", element);
                    String billdate = getValue("billdate", element);
                    String billamount = getValue("billamount", element);
                    String billduedate = getValue("billduedate", element);
                    String billperiod = getValue("billperiod", element);
                    // The value is discarded, but getValue still throws if the billerid tag is
                    // absent, which sends the reply to the catch.
                    getValue("billerid", element);

                    if (billname.length() != 0)
                        tvBillname.setText("" + billname);
                    if (billamount.length() != 0)
                        tvAmount.setText("\u20B9 " + billamount);
                    if (billno.length() != 0)
                        tvBillno.setText("" + billno);
                    if (billdate.length() != 0)
                        tvBilldate.setText("" + billdate);
                    if (billperiod.length() != 0)
                        tvBillperiod.setText("" + billperiod);
                    if (billduedate.length() != 0)
                        tvBillduedate.setText("" + billduedate);

                    // Stored even when empty; in that case the proceed step would send an empty
                    // Amount to the confirmation screen.
                    amount = billamount;

                    // These lines lock in the fetched bill. The new label sends the next press
                    // down the proceed path, the disabled number field keeps the fetched bill from
                    // being changed, and the hidden amount field makes amount the value sent.
                    btn_continue.setText("Proceed");
                    liBilldetails.setVisibility(View.VISIBLE);
                    etMobile.setEnabled(false);
                    ll_amount.setVisibility(View.VISIBLE);
                    etAmount.setVisibility(View.GONE);
                } else {
                    showCustomDialog(strmessage);
                }
            }
        } catch (Exception ex) {
            // Parser errors and missing tags appear as a dialog showing the exception message.
            showCustomDialog(ex.getMessage());
        }
    }

    /**
     * Blocking GET that must run off the main thread, as it does from the subdivision click. Each
     * line read overwrites responseMobile, so it ends up holding the last line of the body; a
     * one-line XML reply is therefore passed whole. Every outcome, including a non-200 status and
     * exceptions, posts message 2 so the progress gets hidden.
     */
    private void mobile_recharge3(final String myurl) {
        try {
            URL url = new URL(myurl);
            HttpURLConnection urlConnection = (HttpURLConnection) url
                    .openConnection();
            urlConnection.setRequestMethod("GET");
            int responseCode = urlConnection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK)
            {
                InputStream it = new BufferedInputStream(urlConnection.getInputStream());
                InputStreamReader read = new InputStreamReader(it);
                BufferedReader buff = new BufferedReader(read);
                String chunks;
                StringBuilder dta = new StringBuilder();
                while ((chunks = buff.readLine()) != null) {
                    dta.append(chunks);
                    responseMobile = chunks;
                }
                handler.sendEmptyMessage(2);
            } else {
                // A non-200 response stores a plain text marker; case 2 then fails to parse it and
                // only prints the stack trace.
                responseMobile = "Error in request";
                handler.sendEmptyMessage(2);
            }

        } catch (Exception ex) {
            responseMobile = ex.getMessage();
            handler.sendEmptyMessage(2);
        }
    }

    /**
     * Sends the request through WebService; a successful reply is stored and handed to handler as
     * message 4. The error callbacks post nothing to handler.
     */
    private void mobile_recharge4(final String myurl) {
        System.out.println(myurl);
        try {
            new WebService(this, myurl,
                    new OnTaskDoneListener() {

                        @Override
                        public void onTaskDone(String responseData) {
                            responseMobile = responseData;
                            handler.sendEmptyMessage(4);
                        }

                        @Override
                        public void onError(String responseData) {
                            System.out.println("Error! "+ responseData);
                        }

                        @Override
                        public void onError() {

                        }
                    }
            ).execute();

        } catch (Exception ex) {
            // If WebService throws while being created or started, the exception message is posted
            // instead; case 4 hides the progress and then fails to parse it.
            responseMobile = ex.getMessage();
            handler.sendEmptyMessage(4);
        }
    }

    /**
     * Same as mobile_recharge4 but posts message 5, which builds the same kind of Name/Value list.
     */
    private void mobile_recharge5(final String myurl) {
        System.out.println(myurl);
        try {
            new WebService(this, myurl,
                    new OnTaskDoneListener() {

                        @Override
                        public void onTaskDone(String responseData) {
                            responseMobile = responseData;
                            handler.sendEmptyMessage(5);
                        }

                        @Override
                        public void onError(String responseData) {
                            System.out.println("Error! "+ responseData);
                        }

                        @Override
                        public void onError() {

                        }
                    }
            ).execute();

        } catch (Exception ex) {
            responseMobile = ex.getMessage();
            handler.sendEmptyMessage(5);
        }
    }

    ArrayList<String> worldlist;

    /**
     * Rebuilt in handler for each list reply, shown by listSelect and filtered through its search
     * box.
     */
    private MyAdapter adapter1;
    /**
     * Backing list for adapter1, replaced rather than appended to on each reply.
     */
    private ArrayList<Product> mProductArrayList;

    /**
     * Name from the last row tapped in the pick list, copied into the gas code field when the list
     * dialog's Ok is pressed. It stays null until a row is tapped.
     */
    String sName;

    /**
     * Builds the payment request from the given PIN, the stored pinsecurity value and the same
     * amount choice as the proceed step, then sends it from a worker thread. parseResult handles
     * the reply. The number is appended here without URL encoding, unlike in getFetch.
     */
    private void creditbalance(final String pin) {
        customProgress.showProgress(ActivityLoanRepayment.this, getString(R.string.title_pleasewait), false);
        new Thread(new Runnable() {
            public void run() {
                try {
                    String otherUrl = "";

                    if (opcode.equals("BAF")) {
                        otherUrl += "&field1=" + field1;
                    }

                    String myurl = clsVariables.DomailUrl(getApplicationContext()) + "MobRecharge.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username",
                            null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&circlecode=12&operatorcode=" + opcode + "&number="
                            + etMobile.getEditText().getText().toString() + "&amount=" + (etAmount.getVisibility() == View.VISIBLE ? etAmount.getEditText().getText().toString() : amount) + "&PIN="
                            + pin + "&pinsecurity=" + SharedPrefs.getString("pinsecurity", null) + "&rechargeType=Loan Repayment" + "&dob="
                            + "na" + (otherUrl);

                    mobile_recharge2(myurl);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Errors show a Server Error toast and hide the progress. If the request cannot be created or
     * started, the message is only stored in responseMobile.
     */
    private void mobile_recharge2(final String myurl) {
        try {
            new WebService(this, myurl,
                    new OnTaskDoneListener() {

                        @Override
                        public void onTaskDone(String responseData) {
                            parseResult(responseData);
                        }

                        @Override
                        public void onError(String responseData) {
                            System.out.println("Error! "+ responseData);
                            onError();
                        }

                        @Override
                        public void onError() {
                            Toast.makeText(ActivityLoanRepayment.this, "Server Error!", Toast.LENGTH_SHORT).show();
                            customProgress.hideProgress();
                        }
                    }
            ).execute();
        } catch (Exception ex) {
            responseMobile = ex.getMessage();
        }
    }

    /**
     * On Success (compared case-insensitively), resets the screen to its starting state: bill
     * details and amount rows hidden, number field re-enabled, button back to Continue and amount
     * back to 0.000, so the next press starts a new lookup. Any other status just shows the
     * message and keeps the form for another try.
     */
    private void parseResult(String result) {
        System.out.println("output: " + result);
        customProgress.hideProgress();
        try {
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            byte[] xmlByte = result.getBytes();
            InputStream bais = new ByteArrayInputStream(xmlByte);
            Document document = builder.parse(new InputSource(bais));
            document.getDocumentElement().normalize();
            NodeList nodeList = document.getElementsByTagName("data");
            if (nodeList.getLength() > 0) {

                Node node = nodeList.item(0);

                Element element = (Element) node;

                String strstatus = getValue("status", element);
                String strmessage = getValue("message", element);

                if (strstatus.equalsIgnoreCase("Success")) {
                    if (dialog1 != null) {
                        dialog1.cancel();
                    }
                    showCustomDialog(strmessage);
                    etAmount.getEditText().getText().clear();
                    etMobile.getEditText().getText().clear();
                    etMobile.setEnabled(true);
                    liBilldetails.setVisibility(View.GONE);
                    etAmount.setVisibility(View.GONE);
                    ll_amount.setVisibility(View.GONE);
                    btn_continue.setText("Continue");
                    amount = "0.000";
                } else {
                    showCustomDialog(strmessage);
                }
            }
        } catch (Exception ex) {
            showCustomDialog(ex.getMessage());
        }
    }

    /**
     * Points at the value view of the most recently opened list dialog; MyAdapter row clicks write
     * the tapped item's code into it.
     */
    TextView tvValue;

    /**
     * Opens a non-cancelable dialog over adapter1 with a search box. Typing filters by name
     * prefix, tapping a row records it, and Ok copies the recorded name into the gas code field
     * with the cursor at the end. adapter1 must be built before this is called.
     */
    public void listSelect() {

        AlertDialog.Builder alertBox = new AlertDialog.Builder(ActivityLoanRepayment.this);
        LayoutInflater inflater = getLayoutInflater();
        final View dialogLayout = inflater.inflate(R.layout.list_view, null);
        final EditText search = dialogLayout.findViewById(R.id.search);
        final ListView listView = dialogLayout.findViewById(R.id.listView);
        final TextView tvIfsc = dialogLayout.findViewById(R.id.tvIfsc);

        listView.setAdapter(adapter1);
        // Must be assigned before any row can be tapped, because the adapter's click listener
        // writes here.
        tvValue = tvIfsc;

        search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke filters the full original list again, not the previous result.
                adapter1.getFilter().filter(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Only the two buttons close the dialog; back presses and outside taps are ignored.
        alertBox.setCancelable(false);
        alertBox.setView(dialogLayout);
        alertBox.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                etGascode.getEditText().setText(sName);
                // Puts the cursor after the inserted text, for example at position 5 for a
                // five-character name.
                int position = etGascode.getEditText().length();
                Editable etext = etGascode.getEditText().getText();
                Selection.setSelection(etext, position);
            }
        });

        alertBox.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });
        final AlertDialog dialog = alertBox.create();
        // Button colours are set in onShow because getButton returns the buttons only once the
        // dialog has been shown.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
            }
        });
        dialog.show();
    }

    /**
     * Returns the text of the first element named tag under element, or an empty string when that
     * element has no child, as with <status/>. If no such element exists, item(0) is null and the
     * call throws, which the callers' try blocks turn into an error path. Only the first child
     * node is read.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodeList = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = (Node) nodeList.item(0);
        String OperatorRef = "";
        if (node != null) {
            OperatorRef = ((Node) nodeList.item(0)).getNodeValue();
        }
        return OperatorRef;
    }

    /**
     * Shows messagetxt in the my_dialog layout, and Ok dismisses it. The dialog is cancelable, so
     * back also closes it.
     */
    private void showCustomDialog(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);

        Rect displayRectangle = new Rect();
        Window window = this.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        // Inflated against the content view only to get layout parameters; attach is false so the
        // AlertDialog owns the view.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.NewDialog);
        builder.setView(dialogView);
        alertDialog = builder.create();
        alertDialog.show();

        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Same dialog as showCustomDialog, but not cancelable, and Ok also finishes the activity, so
     * the user leaves this screen after reading the message.
     */
    private void showCustomDialog1(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);

        Rect displayRectangle = new Rect();
        Window window = this.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.NewDialog);
        builder.setCancelable(false);
        builder.setView(dialogView);
        alertDialog1 = builder.create();
        alertDialog1.show();

        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog1.dismiss();
                finish();
            }
        });
    }

    /**
     * Applies the right-to-left exit transition after the default back handling has finished the
     * activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CustomIntent.customType(ActivityLoanRepayment.this, "right-to-left");
    }

    /**
     * Shows Product names and filters them by prefix. mOriginalValues keeps the full list and
     * mDisplayedValues holds what the ListView currently shows. Both start as the same list
     * object, and positions in getView refer to the displayed list, which may be filtered.
     */
    public class MyAdapter extends BaseAdapter implements Filterable {

        private ArrayList<Product> mDisplayedValues;
        LayoutInflater inflater;
        private ArrayList<Product> mOriginalValues; // Original Values

        public MyAdapter(Context context, ArrayList<Product> result) {
            this.mOriginalValues = result;
            this.mDisplayedValues = result;
            inflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return mDisplayedValues.size();
        }

        /**
         * Returns the position itself, not the Product; row data is read directly from
         * mDisplayedValues.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses the row and its ViewHolder when the ListView passes one back, so findViewById
         * runs only once per inflated row. The click listener is replaced on every bind, so it
         * always captures the position currently shown.
         */
        @Override
        public View getView(final int position, View view, ViewGroup parent) {

            final MyAdapter.ViewHolder holder;
            if (view == null) {
                holder = new MyAdapter.ViewHolder();
                view = inflater.inflate(R.layout.ifsc_row, null);
                holder.llContainer = view.findViewById(R.id.llContainer);
                holder.tvName = view.findViewById(R.id.tvName);

                view.setTag(holder);
            } else {
                holder = (MyAdapter.ViewHolder) view.getTag();
            }


            holder.tvName.setText("" + mDisplayedValues.get(position).Bank);


            holder.llContainer.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Writes into the current list dialog's value view and remembers the name for
                    // that dialog's Ok button.
                    tvValue.setText(mDisplayedValues.get(position).IFSCode);
                    sName = mDisplayedValues.get(position).Bank;
                }
            });

            return view;
        }

        @Override
        public Filter getFilter() {
            // A new Filter is created on each call. Android runs performFiltering on a worker
            // thread and publishResults on the UI thread.
            Filter filter = new Filter() {

                @SuppressWarnings("unchecked")
                @Override
                protected void publishResults(CharSequence constraint,
                                              FilterResults results) {

                    // Swapping the reference instead of changing the list keeps mOriginalValues
                    // whole for the next search.
                    mDisplayedValues = (ArrayList<Product>) results.values; // has the filtered values
                    notifyDataSetChanged(); // notifies the data with new filtered values
                }

                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();        // Holds the results of a filtering operation in values
                    ArrayList<Product> FilteredArrList = new ArrayList<Product>();

                    // Fallback only; the constructor normally sets mOriginalValues already.
                    if (mOriginalValues == null) {
                        mOriginalValues = new ArrayList<Product>(mDisplayedValues); // saves the original data in mOriginalValues
                    }

                    /********
                     *
                     *  If constraint(CharSequence that is received) is null returns the mOriginalValues(Original) values
                     *  else does the Filtering and returns FilteredArrList(Filtered)
                     *
                     ********/
                    if (constraint == null || constraint.length() == 0) {

                        // set the Original result to return
                        results.count = mOriginalValues.size();
                        // An empty search shows the original list object itself, with nothing
                        // copied.
                        results.values = mOriginalValues;
                    } else {
                        // Case-insensitive prefix match on the name: typing Ab keeps ABC Gas,
                        // because abc gas starts with ab, but drops Gas ABC.
                        constraint = constraint.toString().toLowerCase();
                        for (int i = 0; i < mOriginalValues.size(); i++) {
                            String data = mOriginalValues.get(i).Bank;
                            if (data.toLowerCase().startsWith(constraint.toString())) {
                                FilteredArrList.add(new Product(mOriginalValues.get(i).Id, mOriginalValues.get(i).Bank, mOriginalValues.get(i).IFSCode));      // Filtered(filtered) values are added to FilteredArrList (FilteredArrList)
                            }
                        }
                        // set the Filtered result to return
                        results.count = FilteredArrList.size();
                        results.values = FilteredArrList;
                    }
                    return results;
                }
            };
            return filter;
        }

        /**
         * Caches the row's container and name view; it is stored in the row's tag by getView.
         */
        private class ViewHolder {
            LinearLayout llContainer;
            TextView tvName;
            TextView tvPrice;
        }
    }

}
