/*
 * Landline bill payment screen. The operator title, logo URL and operator code arrive as Intent
 * extras, and the code decides which input fields show. The first button click fetches the bill
 * from billinfo.aspx on a background thread through WebService. setFetch then fills the bill
 * views, stores the bill amount in amount and relabels the button to Proceed. The next click
 * passes number, operator, amount and extra query text to ActivityRechargeConfirmation, and a
 * RESULT_OK from that screen is handed back to this screen's caller. The other request helpers
 * either send replies straight to parseResult or store them in responseMobile and post a message
 * code to handler; each parser reads the status and message of the first data element of an XML
 * reply.
 */
package com.mobile.androidapprecharge.newpack;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputLayout;
import com.mobile.androidapprecharge.CustomProgress;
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

public class ActivityLandline extends AppCompatActivity {
    public static final int RequestPermissionCode = 1;
    SharedPreferences SharedPrefs;
    private MyAdapter adapter1;
    AlertDialog alertDialog, alertDialog1,dialog1;
    Button btn_continue;
    CustomProgress customProgress;

    TextView tvData,tvBillname,tvBillno,tvBilldate,tvBillduedate,tvAmount,tvBillperiod,tvValue;
    ImageView  imgLogo;

    LinearLayout liBilldetails,ll_amount;

    TextInputLayout etAmount,etMobile,etField1;
    private ArrayList<Product> mProductArrayList;
    String sName;
    /**
     * Bill amount used when the amount field is hidden. setFetch overwrites it with the fetched
     * billamount, and a successful recharge resets it to "0.000".
     */
    String amount = "0.000";
    /**
     * Shared slot between the network callbacks and handler: a callback writes the reply text
     * here, then posts a message code, and handleMessage parses whatever this field holds when the
     * message arrives.
     */
    String responseMobile = "";
    String title = "";
    String image = "";
    /**
     * Operator code from the launching Intent. It must be present, because onCreate and the URL
     * builders call opcode.equals on it and a missing extra would throw a NullPointerException.
     */
    String opcode = "";

    MaterialToolbar toolbar;

    /**
     * Request code for ActivityRechargeConfirmation; onActivityResult reacts only to this code
     * together with RESULT_OK.
     */
    private int REQUEST_FORM = 200;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, the main
     * thread, so handleMessage can touch views even when the message is posted from a worker
     * thread. Only codes 0 and 1 have cases; any other code leaves the switch without action.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Code 0 hides the progress spinner and the amount field before parsing
                    // responseMobile.
                    customProgress.hideProgress();
                    etAmount.setVisibility(View.GONE);
                    try {
                        // converting response to xml format
                        DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                        Document doc = db.parse(new InputSource(new ByteArrayInputStream(responseMobile.getBytes())));
                        doc.getDocumentElement().normalize();
                        NodeList listOfPersons = doc.getElementsByTagName("data");
                        // With no data element in the reply, nothing is shown and the spinner is
                        // simply gone.
                        if (listOfPersons.getLength() > 0) {
                            Node firstPersonNode = listOfPersons.item(0);
                            Element firstPersonElement = (Element) firstPersonNode;
                            String strstatus = getValue("status", firstPersonElement);
                            String strmessage = getValue("message", firstPersonElement);
                            // Both outcomes show the server's message; only the dialog text
                            // differs between success and failure.
                            if (strstatus.equals("Success")) {
                                showCustomDialog(strmessage);
                            } else {
                                showCustomDialog(strmessage);
                            }
                        }
                    } catch (Exception ex) {
                        // A parse failure, or a missing status or message tag (getValue then
                        // throws), shows the exception's message instead.
                        showCustomDialog(ex.getMessage());
                    }
                    break;
                // Code 1 parses the same way as code 0, but on success it also clears the number
                // and amount, hides the bill details and resets amount. This returns the form to
                // its empty state.
                case 1:
                    System.out.println("output: " + responseMobile);
                    customProgress.hideProgress();
                    try {
                        // converting response to xml format
                        DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                        Document doc = db.parse(new InputSource(new ByteArrayInputStream(responseMobile.getBytes())));
                        doc.getDocumentElement().normalize();
                        NodeList listOfPersons = doc.getElementsByTagName("data");
                        if (listOfPersons.getLength() > 0) {
                            Node firstPersonNode = listOfPersons.item(0);
                            Element firstPersonElement = (Element) firstPersonNode;
                            String strstatus = getValue("status", firstPersonElement);
                            String strmessage = getValue("message", firstPersonElement);
                            if (strstatus.equals("Success")) {

                                showCustomDialog(strmessage);
                                etMobile.getEditText().getText().clear();
                                liBilldetails.setVisibility(View.GONE);
                                etAmount.getEditText().getText().clear();
                                etAmount.setVisibility(View.GONE);
                                amount = "0.000";

                                // dialog1 is cancelled only when a dialog is held in it.
                                if(dialog1 !=null){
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

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landline_new);
        // Entry animation: the new screen slides in with right_move while the previous one leaves
        // with move_left.
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        // MyPrefs supplies Username, Password and pinsecurity to the URL builders below.
        SharedPrefs = getSharedPreferences("MyPrefs",
                Context.MODE_PRIVATE);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(Html.fromHtml("Landline"));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Runs after finish() to replace the default exit animation with a right-to-left
                // slide.
                CustomIntent.customType(ActivityLandline.this, "right-to-left");
            }
        });

        // CustomProgress is obtained with getInstance, and every request path shows and hides its
        // spinner through this same object.
        customProgress = CustomProgress.getInstance();

        // All three extras are read once here. title feeds the header and the confirmation Intent,
        // image feeds Picasso, and opcode drives the field setup and the request URLs.
        title = getIntent().getStringExtra("title");
        image = getIntent().getStringExtra("image");
        opcode = getIntent().getStringExtra("opcode");

        etMobile = (TextInputLayout) findViewById(R.id.etMobile);
        etAmount = (TextInputLayout) findViewById(R.id.etAmount);
        etField1 = (TextInputLayout) findViewById(R.id.etField1);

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

        tvData.setText(""+title);

        // Picasso shows the animated placeholder while the logo downloads and the nopreview
        // drawable if loading fails.
        Picasso.get()
                .load(image)
                .placeholder(R.drawable.progress_animation)
                .error(R.drawable.nopreview)
                .into(imgLogo);

        etMobile.setFocusable(true);

        etAmount.getEditText().addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }
        });

        // BSNLL needs a second value, so etField1 is shown and both hints are relabelled. ATL only
        // relabels the number hint and leaves etField1 as the layout declares it. Every other code
        // hides etField1, which also turns off its validation in the click handler.
        if(opcode.equals("BSNLL"))
        {
            etMobile.setHint("Account Number");
            etField1.setHint("Number with STD Code (without 0)");
            etField1.setVisibility(View.VISIBLE);
        }
        else if(opcode.equals("ATL"))
        {
            etMobile.setHint("Number with STD code");
        }
        else{
            etField1.setVisibility(View.GONE);

        }

        // The button works in two stages keyed on its label. "Continue" validates and fetches the
        // bill. After setFetch relabels it "Proceed", the same click validates and opens the
        // confirmation screen.
        btn_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty number stops the click and shows an error built from the field's own
                // hint. For BSNLL that hint reads "Please Enter Account Number".
                if (etMobile.getEditText().getText().toString().equals("")) {
                    etMobile.requestFocus();
                    etMobile.setErrorEnabled(true);
                    etMobile.setError("Please Enter "+etMobile.getEditText().getHint());
                    return;
                }
                else{
                    etMobile.setErrorEnabled(false);
                }

                // etField1 is validated only while visible, so for operators other than BSNLL its
                // content is ignored.
                if(etField1.getVisibility() == View.VISIBLE) {
                    if (etField1.getEditText().getText().toString().equals("")) {
                        etField1.requestFocus();
                        etField1.setErrorEnabled(true);
                        etField1.setError("Please Enter "+etField1.getHint().toString());
                        return;
                    }
                }
                etField1.setErrorEnabled(false);

                // The label compare ignores case, so "CONTINUE" also starts a fetch.
                if(btn_continue.getText().toString().equalsIgnoreCase("Continue")) {
                    getFetch();
                }
                else{


                    // The amount is checked only while the amount field is shown and still empty.
                    // After a fetch the field is hidden, so the fetched bill amount goes through
                    // unchecked.
                    if(etAmount.getVisibility() == View.VISIBLE && etAmount.getEditText().getText().toString().equals("")) {
                        if (etAmount.getEditText().getText().toString().equals("")) {
                            etAmount.requestFocus();
                            etAmount.setErrorEnabled(true);
                            etAmount.setError("Enter Amount");
                            return;
                        }
                        if (etAmount.getEditText().getText().toString().startsWith("0")) {
                            etAmount.requestFocus();
                            etAmount.setErrorEnabled(true);
                            etAmount.setError("Enter Valid Amount");
                            return;
                        }
                        etAmount.setErrorEnabled(false);
                    }

                    // Extra query text appended to the recharge request: for BSNLL it carries
                    // field1 with the raw typed text, for other operators it stays empty.
                    String otherUrl = "";
                    try {

                        if(opcode.equals("BSNLL"))
                        {
                            otherUrl = otherUrl +  "&field1=" + etField1.getEditText().getText().toString();
                        }


                        Intent i = new Intent(ActivityLandline.this, ActivityRechargeConfirmation.class);
                        i.putExtra("Number", etMobile.getEditText().getText().toString());
                        i.putExtra("Operator", title);
                        i.putExtra("OperatorCode", opcode);
                        i.putExtra("RechargeType", "Landline");
                        i.putExtra("OtherUrl", otherUrl+"");
                        // The amount sent is the typed amount when the field is visible, otherwise
                        // the bill amount stored by setFetch. For example, a fetched billamount of
                        // "450.00" with the field hidden sends "450.00".
                        i.putExtra("Amount", "" + (etAmount.getVisibility() == View.VISIBLE ? etAmount.getEditText().getText().toString() : amount));
                        // The confirmation result comes back to onActivityResult under
                        // REQUEST_FORM.
                        startActivityForResult(i, REQUEST_FORM);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // On a completed payment this screen reports RESULT_OK to its own caller and closes.
        // Cancelled or failed confirmations leave it open with the fetched bill still shown.
        if (requestCode == REQUEST_FORM && resultCode == Activity.RESULT_OK)
        {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**
     * Shows the spinner, then requests on a worker thread. Only operator HPG sends a request,
     * through mobile_recharge5, whose reply is posted to handler as code 5.
     */
    private void SearchList() {

        try {
            customProgress.showProgress(ActivityLandline.this, getString(R.string.title_pleasewait), false);
            new Thread(new Runnable() {
                public void run() {
                    try {
                        if(opcode.equals("HPG"))
                        {
                            mobile_recharge5("https://recharge-vendor.example/offer/gasagency.aspx");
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
     * Fetches the bill. The spinner is shown on the main thread, then the URL is built on a worker
     * thread, and WebService delivers the reply to setFetch or the error callbacks, each of which
     * hides the spinner.
     */
    private void getFetch() {

        try {
            customProgress.showProgress(ActivityLandline.this, getString(R.string.title_pleasewait), false);
            new Thread(new Runnable() {
                public void run() {
                    try {

                        String otherUrl = "";

                        if(opcode.equals("BSNLL"))
                        {
                            // field1 is URL-encoded here, unlike the copies built for the
                            // confirmation Intent and in creditbalance.
                            otherUrl = otherUrl +  "&field1=" + URLEncoder.encode(etField1.getEditText().getText().toString(), "UTF-8");
                        }

                        String myurl = "";
                        // Username, Password, number and field1 are URL-encoded, while opcode is
                        // inserted as is. For example, opcode BSNLL, number 12345 and field1 "80
                        // 1234" give
                        // ...billinfo.aspx?UserName=...&operatorcode=BSNLL&number=12345&field1=80+1234,
                        // since URLEncoder turns a space into a plus sign.
                        myurl = clsVariables.DomailUrl(getApplicationContext()) + "billinfo.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&operatorcode=" + opcode + "&number=" + URLEncoder.encode(etMobile.getEditText().getText().toString(), "UTF-8") + otherUrl;
                        try {

                            new WebService(ActivityLandline.this, myurl, new OnTaskDoneListener() {
                                @Override
                                public void onTaskDone(String responseData) {
                                    setFetch(responseData);
                                }

                                @Override
                                public void onError() {
                                    Toast.makeText(ActivityLandline.this, "Server Error!", Toast.LENGTH_SHORT).show();
                                    customProgress.hideProgress();
                                }

                                @Override
                                public void onError(String responseData) {
                                    System.out.println("Error! " + responseData);
                                    customProgress.hideProgress();
                                    Toast.makeText(ActivityLandline.this, "Error! " + responseData, Toast.LENGTH_SHORT).show();
                                }
                            }).execute();

                        } catch (Exception e) {
                            // If WebService cannot be created or started, the spinner is hidden
                            // and nothing else is shown.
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
     * Parses the bill reply. On status Success it fills the bill views and moves the screen to the
     * Proceed stage. Any other status shows the server message, and a parse error shows the
     * exception message.
     */
    private void setFetch(String result) {
        customProgress.hideProgress();

        try {
            // converting response to xml format
            DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            Document doc = db.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
            doc.getDocumentElement().normalize();
            NodeList listOfPersons = doc.getElementsByTagName("data");
            if (listOfPersons.getLength() > 0) {
                Node firstPersonNode = listOfPersons.item(0);
                Element firstPersonElement = (Element) firstPersonNode;
                String strstatus = getValue("status", firstPersonElement);
                String strmessage = getValue("message", firstPersonElement);

                if (strstatus.equals("Success")) {

                    String billname = getValue("billname", firstPersonElement);
                    String billno = getValue("billno", firstPersonElement);
                    String billdate =getValue("billdate", firstPersonElement);
                    String billamount =getValue("billamount", firstPersonElement);
                    String billduedate =getValue("billduedate", firstPersonElement);
                    String billperiod =getValue("billperiod", firstPersonElement);
                    // The result is discarded, but the call still requires a billerid tag:
                    // getValue throws when the tag is absent, and the catch below then shows that
                    // exception's message.
                    getValue("billerid", firstPersonElement);

                    // Empty values leave the view's previous text, so an older fetch or layout
                    // text can stay visible for that row.
                    if (billname.length() != 0) {
                        tvBillname.setText(""+billname);
                    }
                    if (billamount.length() != 0) {
                        // The amount is prefixed with the rupee sign, so billamount "450.00" shows
                        // as "₹ 450.00".
                        tvAmount.setText("\u20b9 "+billamount);
                    }
                    if (billno.length() != 0) {
                        tvBillno.setText(""+billno);
                    }
                    if (billdate.length() != 0) {
                        tvBilldate.setText(""+billdate);
                    }
                    if (billperiod.length() != 0) {
                        tvBillperiod.setText(""+billperiod);
                    }
                    if (billduedate.length() != 0) {
                        tvBillduedate.setText(""+billduedate);
                    }

                    // amount takes the bill amount as returned, even when it is empty, and the
                    // Proceed click sends it because the amount field is hidden next.
                    amount =billamount;
                    btn_continue.setText("Proceed");
                    liBilldetails.setVisibility(View.VISIBLE);
                    // The number is locked after a fetch so the payment goes to the fetched
                    // account; parseResult re-enables it after a successful recharge.
                    etMobile.setEnabled(false);
                    ll_amount.setVisibility(View.VISIBLE);
                    etAmount.setVisibility(View.GONE);

                } else {
                    showCustomDialog(strmessage);
                }
            }
        } catch (Exception ex) {
            showCustomDialog(ex.getMessage());
        }
    }

    /**
     * Performs a blocking GET on the calling thread, so it must run off the main thread, where
     * Android rejects network access. Every outcome stores some text in responseMobile and posts
     * code 2: the body read line by line, "Error in request" on a non-200 status, or the exception
     * message.
     */
    private void mobile_recharge3(String myurl) {
        try {
            URL url = new URL(myurl);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            if (urlConnection.getResponseCode() == 200) {
                InputStream inputStream = new BufferedInputStream(urlConnection.getInputStream());
                InputStreamReader read = new InputStreamReader(inputStream);
                BufferedReader buff = new BufferedReader(read);
                String chunks;
                StringBuilder dta = new StringBuilder();
                while ((chunks = buff.readLine()) != null) {
                    dta.append(chunks);
                    responseMobile = chunks;
                }
                handler.sendEmptyMessage(2);
            } else {
                responseMobile = "Error in request";
                handler.sendEmptyMessage(2);
            }
        } catch (Exception ex) {
            responseMobile = ex.getMessage();
            handler.sendEmptyMessage(2);
        }
    }

    /**
     * Runs the request through WebService. On success the reply goes into responseMobile and code
     * 4 is posted to handler; error callbacks only log, and only a failure to start the request
     * posts code 4 with the exception message.
     */
    private void mobile_recharge4(String myurl) {
        try {

            new WebService(ActivityLandline.this, myurl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    responseMobile = responseData;
                    handler.sendEmptyMessage(4);
                }

                @Override
                public void onError() {

                }

                @Override
                public void onError(String responseData) {

                    System.out.println("Error! " + responseData);
                }
            }).execute();

        } catch (Exception ex) {
            responseMobile = ex.getMessage();
            handler.sendEmptyMessage(4);
        }
    }

    /**
     * Same pattern as mobile_recharge4 but posts code 5, and it prints the URL first.
     */
    private void mobile_recharge5(String myurl) {
        System.out.println(myurl);
        try {

            new WebService(ActivityLandline.this, myurl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    responseMobile = responseData;
                    handler.sendEmptyMessage(5);
                }

                @Override
                public void onError() {

                }

                @Override
                public void onError(String responseData) {

                    System.out.println("Error! " + responseData);
                }
            }).execute();

        } catch (Exception ex) {
            responseMobile = ex.getMessage();
            handler.sendEmptyMessage(5);
        }
    }

    /**
     * Submits the recharge with the given PIN. The URL carries the credentials, a fixed circlecode
     * of 12, the operator, the number, the amount chosen by the same rule as the confirmation
     * Intent, the PIN, the stored pinsecurity value, rechargeType=Landline and dob=na, plus field1
     * for BSNLL. It is built on a worker thread and handed to mobile_recharge2.
     */
    private void creditbalance(String pin) {
        customProgress.showProgress(ActivityLandline.this, getString(R.string.title_pleasewait), false);
        new Thread(new Runnable() {
            public void run() {
                try {
                    String otherUrl = "";

                    if(opcode.equals("BSNLL"))
                    {
                        otherUrl = otherUrl +  "&field1=" + etField1.getEditText().getText().toString();
                    }

                    String myurl = "";
                    myurl = clsVariables.DomailUrl(getApplicationContext()) + "MobRecharge.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8")  + "&circlecode=12" + "&operatorcode=" + opcode + "&number=" + etMobile.getEditText().getText().toString() + "&amount=" + (etAmount.getVisibility() == View.VISIBLE ? etAmount.getEditText().getText().toString() : amount) + "&PIN=" + pin + "&pinsecurity=" + SharedPrefs.getString("pinsecurity", null) + "&rechargeType=Landline&dob=na" + otherUrl;
                    mobile_recharge2(myurl);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Sends the recharge request; the reply goes to parseResult. The error callback that receives
     * text logs it and then calls onError(), so both error paths show "Server Error!" and hide the
     * spinner.
     */
    private void mobile_recharge2(String myurl) {
        try {
            new WebService(ActivityLandline.this, myurl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    parseResult(responseData);
                }

                @Override
                public void onError() {
                    Toast.makeText(ActivityLandline.this, "Server Error!", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }

                @Override
                public void onError(String responseData) {

                    System.out.println("Error! " + responseData);
                    onError();
                }
            }).execute();

        } catch (Exception ex) {
            // A failure to start the request only stores the message in responseMobile. No handler
            // message is posted, so the spinner is not hidden on this path.
            responseMobile = ex.getMessage();
        }
    }

    /**
     * Handles the recharge reply. The status compare here ignores case, unlike the parsers above,
     * so "SUCCESS" also counts. Success resets the whole form to its Continue stage.
     */
    private void parseResult(String responseData) {
        System.out.println("output: " + responseData);
        customProgress.hideProgress();
        try {
            // converting response to xml format
            DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            Document doc = db.parse(new InputSource(new ByteArrayInputStream(responseData.getBytes())));
            doc.getDocumentElement().normalize();
            NodeList listOfPersons = doc.getElementsByTagName("data");
            if (listOfPersons.getLength() > 0) {
                Node firstPersonNode = listOfPersons.item(0);
                Element firstPersonElement = (Element) firstPersonNode;
                String strstatus = getValue("status", firstPersonElement);
                String strmessage = getValue("message", firstPersonElement);
                if (strstatus.equalsIgnoreCase("Success")) {

                    // Cancels dialog1 before the result dialog appears, when one is held.
                    if(dialog1 !=null){
                        dialog1.cancel();
                    }

                    showCustomDialog(strmessage);
                    etAmount.getEditText().getText().clear();
                    etMobile.getEditText().getText().clear();
                    etField1.getEditText().getText().clear();
                    etMobile.setEnabled(true);
                    etField1.setEnabled(true);
                    liBilldetails.setVisibility(View.GONE);
                    etAmount.setVisibility(View.GONE);
                    ll_amount.setVisibility(View.GONE);
                    // Restoring the "Continue" label makes the next click fetch a new bill instead
                    // of proceeding.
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

    // Text of the first child of the first element with this tag, or "" when it has none
    private static String getValue(String tag, Element element) {
        NodeList nodeList = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = (Node) nodeList.item(0);
        String OperatorRef = "";
        if (node != null) {
            OperatorRef = nodeList.item(0).getNodeValue();
        }
        return OperatorRef;
    }

    /**
     * Shows the server or error text in the my_dialog layout styled with NewDialog. The view is
     * inflated against the content root without being attached, so the dialog owns it. Each call
     * replaces the alertDialog field, and OK dismisses the dialog that field refers to when
     * clicked.
     */
    private void showCustomDialog(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();
        Window window = ActivityLandline.this.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        final View dialogView = LayoutInflater.from(ActivityLandline.this).inflate(R.layout.my_dialog, viewGroup, false);

        TextView tvDialogText = (TextView) dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);

        final Button buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);
        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityLandline.this,R.style.NewDialog);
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
     * Like showCustomDialog, but the dialog cannot be cancelled by back or an outside tap, and OK
     * also closes the activity, so dismissing the message is the only way out of the screen from
     * here.
     */
    private void showCustomDialog1(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();
        Window window = ActivityLandline.this.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        final View dialogView = LayoutInflater.from(ActivityLandline.this).inflate(R.layout.my_dialog, viewGroup, false);

        TextView tvDialogText = (TextView) dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);

        final Button buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);
        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityLandline.this,R.style.NewDialog);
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

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling has finished the activity, replacing its exit
        // animation with a right-to-left slide.
        CustomIntent.customType(ActivityLandline.this, "right-to-left");
    }

    /**
     * List adapter over Product rows that shows each Bank name and filters by name prefix.
     * mOriginalValues keeps the full list, while mDisplayedValues is what getCount and getView
     * read; both start as the same list object.
     */
    public class MyAdapter extends BaseAdapter implements Filterable {

        private class ViewHolder {
            TextView tvPrice,tvName;
            LinearLayout llContainer;
        }

        LayoutInflater inflater;
        private ArrayList<Product> mDisplayedValues;
        private ArrayList<Product> mOriginalValues;

        public MyAdapter(Context context, ArrayList<Product> mProductArrayList) {

            this.mOriginalValues = mProductArrayList;
            this.mDisplayedValues = mProductArrayList;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {

            return mDisplayedValues.size();
        }

        @Override
        public Object getItem(int position) {

            // Returns the position itself rather than the Product at that position.
            return position;
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;

            // View-holder recycling: a row view is inflated and its child views looked up only
            // when no recycled view is offered. A reused view gets its holder back from the tag.
            if (convertView == null)
            {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.ifsc_row, null);

                holder.llContainer = (LinearLayout) convertView.findViewById(R.id.llContainer);


                holder.tvName = (TextView) convertView.findViewById(R.id.tvName);


                convertView.setTag(holder);
            } else
            {
                holder = (ViewHolder) convertView.getTag();
            }




            holder.tvName.setText(mDisplayedValues.get(position).Bank);

            // A row tap copies that Product's IFSCode into the activity's tvValue and its Bank
            // into sName, reading mDisplayedValues at click time by the captured position.
            holder.llContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                        getOuterActivity().tvValue.setText(mDisplayedValues.get(position).IFSCode);
                        getOuterActivity().sName = mDisplayedValues.get(position).Bank;

                }
            });




            return convertView;
        }

        @Override
        public Filter getFilter() {

            final Filter filter = new Filter() {
                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {

                    // Filter delivers results on the main thread, so the displayed list can be
                    // swapped and the adapter refreshed directly.
                    mDisplayedValues = (ArrayList<Product>) results.values;
                    notifyDataSetChanged();
                }

                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();
                    ArrayList<Product> FilteredArrList = new ArrayList<>();

                    // The original list is recovered from the displayed one only when it is null,
                    // so later filters always search the full list rather than the previous
                    // result.
                    if (mOriginalValues == null) {
                        mOriginalValues = new ArrayList<>(mDisplayedValues); // saves the original data in mOriginalValues
                    }

                    // An empty or null query restores the full list.
                    if (constraint == null || constraint.length() == 0) {

                        // set the Original result to return
                        results.count = mOriginalValues.size();
                        results.values = mOriginalValues;
                    } else {

                        // Matching is a case-insensitive prefix test on Bank. The query "ab" keeps
                        // "Abc" but drops "Xab".
                        constraint = constraint.toString().toLowerCase();
                        for (int i = 0; i < mOriginalValues.size(); i++) {
                            String data = mOriginalValues.get(i).Bank;
                            if (data.toLowerCase().startsWith(constraint.toString())) {
                                // Matches are copied into new Product objects, so the filtered
                                // list holds separate instances from mOriginalValues.
                                FilteredArrList.add(new Product(mOriginalValues.get(i).Id, mOriginalValues.get(i).Bank, mOriginalValues.get(i).IFSCode));
                            }
                        }


                        results.count = FilteredArrList.size();
                        results.values = FilteredArrList;
                    }
                    return results;
                }
            };
            return filter;
        }


        /**
         * Gives the row click listener the enclosing activity so it can write tvValue and sName.
         */
        final ActivityLandline getOuterActivity() {
            return ActivityLandline.this;
        }
    }

}
