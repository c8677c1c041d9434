/*
 * Runs a Cable TV bill payment screen: the user enters a subscriber number, the app fetches the
 * bill from the server, shows it, and then hands the payment to a confirmation screen. Operator
 * title, logo URL and operator code come from the launching Intent, and login values come from the
 * "MyPrefs" preferences. The button's label holds the mode: "Continue" sends the number to
 * billinfo.aspx through WebService, and setFetch parses the XML reply and switches the label to
 * "Proceed". Pressing "Proceed" opens ActivityRechargeConfirmation with the number and amount; a
 * RESULT_OK from it is passed back and this screen closes. A second path (creditbalance,
 * mobile_recharge2, parseResult) submits a recharge directly and resets the form on success, and a
 * nested filterable adapter lists Product rows by Bank name.
 */
package com.mobile.androidapprecharge.newpack;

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

import maes.tech.intentanim.CustomIntent;

/**
 * Screen state lives in plain fields shared by the UI callbacks, the worker threads and the
 * handler, so most methods read or reset the same amount, responseMobile and view references.
 */
public class ActivityCableTV extends AppCompatActivity {
    TextView tvValue,tvData,tvBillname,tvBillno,tvBilldate,tvBillperiod,tvBillduedate,tvAmount;
    ImageView imgLogo;
    SharedPreferences SharedPrefs;
    /**
     * Bill amount used when the amount field is hidden; setFetch replaces it with the server's
     * billamount, and each successful recharge path sets it back to "0.000".
     */
    String amount = "0.000";
    CustomProgress customProgress;
    /**
     * Request code sent with the confirmation Intent and matched again in onActivityResult.
     */
    private int REQUEST_FORM = 200;
    Button btn_continue;
    LinearLayout ll_amount,liBilldetails;
    /**
     * Holds the last raw server reply (or an error text) written by the network helpers, so the
     * handler can parse it later without a message payload.
     */
    String responseMobile = "";
    MaterialToolbar toolbar;
    TextInputLayout etAmount,etMobile;
    String title = "";
    String image = "";
    String opcode = "";
    /**
     * dialog1 is only cancelled here, after a successful recharge, and only when it is not null.
     */
    AlertDialog alertDialog, alertDialog1,dialog1;
    public static final int RequestPermissionCode = 1;
    String sName;
    private MyAdapter adapter1;
    /**
     * A Handler built with the no-argument constructor binds to the looper of the thread that
     * creates it; as a field initializer that is the activity's main thread, so these cases may
     * touch views. Only the what values 0 and 1 have cases.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Both cases hide the progress first, so the spinner clears whether parsing
                    // succeeds or throws.
                    customProgress.hideProgress();
                    etAmount.setVisibility(View.GONE);
                    try {
                        // The reply string is parsed as an XML DOM; normalize() merges adjacent
                        // text nodes so that getValue sees each tag's text as one child node.
                        DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                        InputSource inputSource = new InputSource(new ByteArrayInputStream(responseMobile.getBytes()));
                        Document doc = db.parse(inputSource);
                        doc.getDocumentElement().normalize();
                        // Only the first <data> element is read; a reply without one parses
                        // without error and shows nothing.
                        final NodeList listOfPersons = doc.getElementsByTagName("data");
                        final int totalPersons = listOfPersons.getLength();
                        if (totalPersons > 0) {
                            final Node firstPersonNode = listOfPersons.item(0);
                            final Element firstPersonElement = (Element) firstPersonNode;

                            final String strstatus = getValue("status", firstPersonElement);
                            final String strmessage = getValue("message", firstPersonElement);

                            // Both outcomes show the server's message text; status does not change
                            // what is shown in this case.
                            if (strstatus.equals("Success")) {
                                showCustomDialog(strmessage);
                            }
                            else {
                                showCustomDialog(strmessage);
                            }
                        }
                    }
                    catch (final Exception ex) {
                        showCustomDialog(ex.getMessage());
                    }
                    break;
                case 1:
                    // Case 1 uses the same <data>/status/message layout, but a "Success" reply
                    // also clears the form back to its empty state.
                    System.out.println("output: "+responseMobile);
                    customProgress.hideProgress();
                    try {
                        DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                        InputSource inputSource = new InputSource(new ByteArrayInputStream(responseMobile.getBytes()));
                        Document doc = db.parse(inputSource);
                        doc.getDocumentElement().normalize();
                        final NodeList listOfPersons = doc.getElementsByTagName("data");
                        final int totalPersons = listOfPersons.getLength();
                        if (totalPersons > 0) {
                            final Node firstPersonNode = listOfPersons.item(0);
                            final Element firstPersonElement = (Element) firstPersonNode;
                            final String strstatus = getValue("status", firstPersonElement);
                            final String strmessage = getValue("message", firstPersonElement);
                            if (strstatus.equals("Success")) {
                                showCustomDialog(strmessage);
                                etMobile.getEditText().getText().clear();
                                liBilldetails.setVisibility(View.GONE);

                                etAmount.getEditText().getText().clear();
                                etAmount.setVisibility(View.GONE);
                                // Resetting the amount keeps a later payment from reusing the
                                // previous bill's value.
                                amount = "0.000";

                                if (dialog1 != null) {
                                    dialog1.cancel();
                                }
                            }
                            else {
                                showCustomDialog(strmessage);
                            }
                        }
                    }
                    catch (final Exception ex) {
                        showCustomDialog(ex.getMessage());
                    }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or those lookups return null.
        setContentView(R.layout.activity_cable_tv_new);
        overridePendingTransition(R.anim.right_move,R.anim.move_left);

        // Private preferences that supply Username, Password and pinsecurity to the server URLs
        // built later.
        SharedPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(Html.fromHtml("Cable TV"));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The animation is applied after finish() so the exit uses the right-to-left
                // transition instead of the default one.
                finish();
                CustomIntent.customType(ActivityCableTV.this, "right-to-left");
            }
        });

        // CustomProgress is fetched as a shared instance; show and hide calls on it from any
        // method act on the same spinner.
        customProgress = CustomProgress.getInstance();

        // These three extras drive the screen: title is shown as text, image is loaded as the
        // logo, and opcode is sent as the operator code in every request.
        title = getIntent().getStringExtra("title");
        image = getIntent().getStringExtra("image");
        opcode = getIntent().getStringExtra("opcode");

        etMobile = findViewById(R.id.etMobile);
        btn_continue = findViewById(R.id.btn_continue);

        etAmount = findViewById(R.id.etAmount);
        tvData = findViewById(R.id.tvData);
        imgLogo = findViewById(R.id.imgLogo);

        tvBillname = findViewById(R.id.tvBillname);
        tvBillno = findViewById(R.id.tvBillno);
        tvBilldate = findViewById(R.id.tvBilldate);
        tvBillperiod = findViewById(R.id.tvBillperiod);
        tvBillduedate = findViewById(R.id.tvBillduedate);
        tvAmount = findViewById(R.id.tvAmount);
        ll_amount = findViewById(R.id.ll_amount);
        liBilldetails = findViewById(R.id.liBilldetails);

        tvData.setText(""+title);
        // Picasso shows the progress drawable while the logo URL loads and the nopreview drawable
        // if the load fails.
        Picasso.get().load(image).placeholder(R.drawable.progress_animation).error(R.drawable.nopreview).into(imgLogo);

        etMobile.setFocusable(true);

        // All three callbacks are empty, so typing in the amount field starts no validation or
        // request.
        etAmount.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The button's current label picks the action, so setFetch and parseResult switch the
        // screen's mode just by changing the text.
        btn_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty number stops here; the message reuses the field hint, e.g. a hint of
                // "Subscriber ID" gives "Please Enter Subscriber ID".
                if (etMobile.getEditText().getText().toString().equals("")) {
                    etMobile.requestFocus();
                    etMobile.setErrorEnabled(true);
                    etMobile.setError("Please Enter " + etMobile.getEditText().getHint());
                }
                else {
                    etMobile.setErrorEnabled(false);
                    // The label check ignores case, so "continue" and "CONTINUE" also start the
                    // bill fetch.
                    if (btn_continue.getText().toString().equalsIgnoreCase("Continue")) {
                        getFetch();
                    }
                    else {
                        // A visible but empty amount field blocks navigation and shows "Enter
                        // Amount"; when the field is hidden the fetched bill amount is used
                        // instead.
                        if (etAmount.getVisibility() == View.VISIBLE && etAmount.getEditText().getText().toString().equals("")) {
                            if (etAmount.getEditText().getText().toString().equals("")) {
                                etAmount.requestFocus();
                                etAmount.setErrorEnabled(true);
                                etAmount.setError("Enter Amount");
                            }
                            else if (etAmount.getEditText().getText().toString().startsWith("0")) {
                                etAmount.requestFocus();
                                etAmount.setErrorEnabled(true);
                                etAmount.setError("Enter Valid Amount");
                            }
                            else
                                etAmount.setErrorEnabled(false);
                        }
                        else {
                            // OtherUrl stays empty and is passed as an empty extra.
                            String OtherUrl = "";
                            Intent i = new Intent(ActivityCableTV.this, ActivityRechargeConfirmation.class);
                            i.putExtra("Number",""+etMobile.getEditText().getText().toString());
                            i.putExtra("Operator", title);
                            i.putExtra("OperatorCode", opcode);
                            i.putExtra("RechargeType","Cable TV");
                            i.putExtra("OtherUrl",""+OtherUrl);
                            // The typed amount is used only while the amount field is visible;
                            // otherwise the fetched bill amount goes, e.g. billamount "350.00"
                            // with the field hidden sends Amount "350.00".
                            i.putExtra("Amount",""+(etAmount.getVisibility() == View.VISIBLE ? etAmount.getEditText().getText().toString() : amount));
                            // The result comes back in onActivityResult under REQUEST_FORM.
                            startActivityForResult(i, REQUEST_FORM);
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK from the confirmation screen is passed on: this screen sets RESULT_OK
        // for its own caller and closes. Any other result leaves the user on the bill view.
        if (requestCode == REQUEST_FORM) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    /**
     * Shows the progress and, on a worker thread, calls mobile_recharge5 only when the operator
     * code is "HPG".
     */
    private void SearchList()
    {
        try {
            customProgress.showProgress(this, getString(R.string.title_pleasewait),false);

            new Thread(new Runnable() {
                public void run() {
                    try {
                        // String.equals compares by content, so the check matches any "HPG" extra
                        // regardless of where the string came from.
                        if (opcode.equals("HPG"))
                            mobile_recharge5("https://rechargeoffers.example/offer/gasagency.aspx");
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                }
            }).start();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Starts the bill lookup: the progress is shown on the UI thread, then a worker thread builds
     * the URL and starts the WebService request whose callbacks end in setFetch or a "Server
     * Error!" toast.
     */
    private void getFetch() {
        try {
            customProgress.showProgress(this, getString(R.string.title_pleasewait), false);

            new Thread(new Runnable() {
                public void run() {
                    try {
                        String OtherUrl = "";
                        // Username, password and number are URL-encoded in UTF-8, so a number
                        // typed as "12 34" is sent as "12+34"; the operator code is appended as it
                        // stands.
                        String myurl = clsVariables.DomailUrl(getApplicationContext()) + "billinfo.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&operatorcode=" + opcode + "&number=" + URLEncoder.encode(etMobile.getEditText().getText().toString(), "UTF-8") + OtherUrl;

                        try {
                            // onTaskDone hands the raw reply to setFetch; the one-argument onError
                            // logs the reply and falls through to the no-argument onError, so both
                            // error paths show the same toast and hide the progress.
                            WebService webService = new WebService(ActivityCableTV.this, myurl, new OnTaskDoneListener() {
                                @Override
                                public void onTaskDone(String responseData) {
                                    setFetch(responseData);
                                }

                                @Override
                                public void onError() {
                                    Toast.makeText(ActivityCableTV.this, "Server Error!", Toast.LENGTH_SHORT).show();
                                    customProgress.hideProgress();
                                }

                                @Override
                                public void onError(String responseData) {
                                    System.out.println("Error! " + responseData);
                                    onError();
                                }
                            });
                            webService.execute();
                        } catch (Exception e) {
                            // A failure to build or start the request hides the progress so the
                            // screen does not stay blocked.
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
     * Hiding the progress first means every outcome below (bill shown, error dialog, parse
     * failure) leaves the spinner closed.
     */
    private void setFetch(String result) {
        customProgress.hideProgress();
        try {
            DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            InputSource inputSource = new InputSource(new ByteArrayInputStream(result.getBytes()));
            Document doc = db.parse(inputSource);
            doc.getDocumentElement().normalize();
            // As in the handler, only the first <data> element is used, and a reply without one
            // changes nothing on screen.
            final NodeList listOfPersons = doc.getElementsByTagName("data");
            final int totalPersons = listOfPersons.getLength();
            if (totalPersons > 0) {
                final Node firstPersonNode = listOfPersons.item(0);
                final Element firstPersonElement = (Element) firstPersonNode;
                final String strstatus = getValue("status", firstPersonElement);
                final String strmessage = getValue("message", firstPersonElement);
                // The status check here is case-sensitive, so "success" counts as a failure;
                // parseResult uses equalsIgnoreCase instead.
                if (strstatus.equals("Success")) {
                    String billname = getValue("billname", firstPersonElement);
                    String billno = getValue("billno", firstPersonElement);
                    String billdate = getValue("billdate", firstPersonElement);
                    String billamount = getValue("billamount", firstPersonElement);
                    String billduedate = getValue("billduedate", firstPersonElement);
                    String billperiod = getValue("billperiod", firstPersonElement);
                    getValue("billerid", firstPersonElement);

                    // An empty field leaves that label's previous text in place rather than
                    // blanking it.
                    if (billname.length() != 0)
                        tvBillname.setText(billname);

                    if (billamount.length() != 0)
                        tvAmount.setText("\u20B9 "+billamount);

                    if (billno.length() != 0)
                        tvBillno.setText(""+billno);

                    if (billdate.length() != 0)
                        tvBilldate.setText(""+billdate);

                    if (billperiod.length() != 0)
                        tvBillperiod.setText(""+billperiod);

                    if (billduedate.length() != 0)
                        tvBillduedate.setText(""+billduedate);

                    // The raw billamount text is stored as is and later becomes the Amount extra
                    // or the amount parameter.
                    amount = billamount;
                    // Switching the label to "Proceed" moves the next button press to the
                    // confirmation path, and disabling the number field keeps the shown bill tied
                    // to the number it was fetched for.
                    btn_continue.setText("Proceed");
                    liBilldetails.setVisibility(View.VISIBLE);
                    etMobile.setEnabled(false);

                    // The amount panel appears with the typed-amount field hidden, so the fetched
                    // amount is what gets paid.
                    ll_amount.setVisibility(View.VISIBLE);
                    etAmount.setVisibility(View.GONE);
                }
                else {
                    showCustomDialog(strmessage);
                }
            }
        } catch (final Exception ex) {
            showCustomDialog(ex.getMessage());
        }
    }

    /**
     * Blocking HTTP GET: it must run off the main thread, since Android throws
     * NetworkOnMainThreadException for network I/O there.
     */
    private void mobile_recharge3(final String myurl) {
        try {
            System.out.println("url: "+myurl);
            URL url = null;
            url = new URL(myurl);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            // Only HTTP 200 reads the body; any other status stores "Error in request" instead.
            if(urlConnection.getResponseCode()==HttpURLConnection.HTTP_OK)
            {
                InputStream it = new BufferedInputStream(urlConnection.getInputStream());
                InputStreamReader read = new InputStreamReader(it);
                BufferedReader buff = new BufferedReader(read);
                StringBuilder dta = new StringBuilder();
                String chunks;
                while((chunks = buff.readLine()) != null)
                {
                    dta.append(chunks);
                    // responseMobile is overwritten on each line, so after the loop it holds the
                    // last line of the body, while dta collects all of them joined without line
                    // breaks.
                    responseMobile=chunks;
                }

                // Every outcome, including the exception path, posts what 2 to the handler after
                // setting responseMobile.
                handler.sendEmptyMessage(2);
            }
            else
            {
                responseMobile="Error in request";
                handler.sendEmptyMessage(2);
            }
        }
        catch (Exception ex)
        {
            responseMobile=ex.getMessage();
            handler.sendEmptyMessage(2);
        }
    }

    /**
     * Sends the request through WebService; a reply is stored in responseMobile and posted as what
     * 4, and both onError callbacks only log or do nothing.
     */
    private void mobile_recharge4(final String myurl) {
        System.out.println(myurl);
        try {
            WebService webService= new WebService(ActivityCableTV.this, myurl, new OnTaskDoneListener() {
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
            });
            webService.execute();
        }
        catch (Exception ex)
        {
            // A failure to build or start the request stores the exception message and still posts
            // what 4.
            responseMobile=ex.getMessage();
            handler.sendEmptyMessage(4);
        }
    }

    /**
     * Same pattern as mobile_recharge4 but posts what 5, both after a reply and after a failure to
     * start the request.
     */
    private void mobile_recharge5(final String myurl) {
        System.out.println(myurl);
        try {
            WebService webService= new WebService(ActivityCableTV.this, myurl, new OnTaskDoneListener() {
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
            });
            webService.execute();
        }
        catch (Exception ex)
        {
            responseMobile=ex.getMessage();
            handler.sendEmptyMessage(5);
        }
    }

    /**
     * Submits a Cable TV recharge with the given PIN: the progress is shown on the UI thread, then
     * a worker thread builds the MobRecharge.aspx URL and passes it to mobile_recharge2.
     */
    private void creditbalance(final String pin)
    {
        customProgress.showProgress(this, getString(R.string.title_pleasewait),false);
        new Thread(new Runnable() {
            public void run() {
                try {
                    String OtherUrl = "";
                    // Only username and password are URL-encoded; circle code 12, the operator
                    // code, the number, the amount, PIN and pinsecurity go in as they stand. The
                    // amount uses the same visible-field-or-bill rule as the Proceed button.
                    String myurl=clsVariables.DomailUrl(getApplicationContext())+"MobRecharge.aspx?UserName="+ URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8")+"&Password="+ URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8")+"&circlecode=12&operatorcode="+opcode+"&number="+ etMobile.getEditText().getText().toString()+"&amount="+(etAmount.getVisibility() == View.VISIBLE ? etAmount.getEditText().getText().toString() : amount)+"&PIN="+pin+"&pinsecurity="+SharedPrefs.getString("pinsecurity", null)+"&rechargeType=Cable TV&dob=na"+OtherUrl;
                    mobile_recharge2(myurl);
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        }).start();
    }

    private void mobile_recharge2(final String myurl) {
        // The URL carries the password and PIN, so it is not logged
        try {
            // A reply goes to parseResult; the one-argument onError logs and delegates to the
            // no-argument one, which shows "Server Error!" and hides the progress.
            WebService webService= new WebService(ActivityCableTV.this, myurl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    parseResult(responseData);
                }

                @Override
                public void onError() {
                    Toast.makeText(ActivityCableTV.this, "Server Error!", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }

                @Override
                public void onError(String responseData) {
                    System.out.println("Error! " + responseData);
                    onError();
                }
            });
            webService.execute();
        }
        catch (Exception ex)
        {
            // If the request cannot be built or started, only the message is stored in
            // responseMobile and no handler message is posted.
            responseMobile=ex.getMessage();
        }
    }

    /**
     * Handles a recharge reply: it reads status and message from the first <data> element and, on
     * success, resets the screen to the state a fresh start would have.
     */
    private void parseResult(String responseData) {
        System.out.println("output: "+responseData);
        customProgress.hideProgress();
        try {
            DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            InputSource inputSource = new InputSource(new ByteArrayInputStream(responseData.getBytes()));
            Document doc = db.parse(inputSource);
            doc.getDocumentElement().normalize();
            final NodeList listOfPersons = doc.getElementsByTagName("data");
            final int totalPersons = listOfPersons.getLength();
            if (totalPersons > 0) {
                final Node firstPersonNode = listOfPersons.item(0);
                final Element firstPersonElement = (Element) firstPersonNode;

                final String strstatus = getValue("status", firstPersonElement);
                final String strmessage = getValue("message", firstPersonElement);

                // The match ignores case, so "SUCCESS" or "success" also count as success.
                if (strstatus.equalsIgnoreCase("Success")) {
                    if (dialog1 != null) {
                        dialog1.cancel();
                    }

                    showCustomDialog(strmessage);

                    etAmount.getEditText().getText().clear();
                    etMobile.getEditText().getText().clear();

                    // Re-enabling the number field, hiding both bill panels and setting the label
                    // back to "Continue" means the next press fetches a new bill.
                    etMobile.setEnabled(true);
                    liBilldetails.setVisibility(View.GONE);
                    etAmount.setVisibility(View.GONE);
                    ll_amount.setVisibility(View.GONE);
                    btn_continue.setText("Continue");
                    amount = "0.000";
                }
                else {
                    showCustomDialog(strmessage);
                }
            }
        }
        catch (final Exception ex) {
            showCustomDialog(ex.getMessage());
        }
    }

    /**
     * Returns the text of the first <tag> element under element, or "" when that element has no
     * child node, e.g. <billno>123</billno> gives "123" and <billno/> gives "". If the tag is
     * absent, item(0) is null and the call throws a NullPointerException, which each caller's
     * catch turns into an error dialog.
     */
    private static String getValue(final String tag, final Element element) {
        final NodeList nodeList = element.getElementsByTagName(tag).item(0).getChildNodes();
        final Node node = nodeList.item(0);
        String OperatorRef="";
        if (node != null)
            OperatorRef=((Node) nodeList.item(0)).getNodeValue();
        return OperatorRef;
    }

    /**
     * Shows a message in the my_dialog layout with a single OK button that dismisses it; the
     * dialog can be cancelled by back or an outside touch.
     */
    private void showCustomDialog(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        android.graphics.Rect displayRectangle = new android.graphics.Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        // The content view is passed as parent only so the layout's params resolve; attachToRoot
        // false keeps it out of the activity's view tree so the dialog can own it.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText = (TextView) dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.NewDialog);
        builder.setView(dialogView);
        // Each call replaces alertDialog, and the OK listener reads this field when clicked, so it
        // dismisses the dialog stored there at that moment.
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
     * Same dialog as showCustomDialog, but it cannot be cancelled and its OK button also closes
     * the activity.
     */
    private void showCustomDialog1(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        android.graphics.Rect displayRectangle = new android.graphics.Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText = (TextView) dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.NewDialog);
        // With setCancelable(false), back and outside touches are ignored, so OK is the only way
        // out.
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
        // The transition is applied after the default back handling closes the activity.
        super.onBackPressed();
        CustomIntent.customType(this, "right-to-left");
    }

    private ArrayList<Product> mProductArrayList;

    /**
     * List adapter over Product rows showing each Bank name, with a Filter that narrows the rows
     * by name prefix; tapping a row writes its values into the outer activity.
     */
    public class MyAdapter extends BaseAdapter implements Filterable {

        LayoutInflater inflater;
        private ArrayList<Product> mOriginalValues;
        private ArrayList<Product> mDisplayedValues;

        /**
         * Both lists start as the same reference; filtering later points mDisplayedValues at a new
         * list while mOriginalValues keeps the full one.
         */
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
            // Returns the position itself rather than the Product; rows read their data from
            // mDisplayedValues directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;

            // Row views are recycled: a new row is inflated only when no old one is passed in, and
            // its looked-up views are kept in a ViewHolder in the tag.
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = inflater.inflate(R.layout.ifsc_row, null);
                holder.llContainer = convertView.findViewById(R.id.llContainer);
                holder.tvName = convertView.findViewById(R.id.tvName);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Reads mDisplayedValues, so after a filter the positions refer to the filtered list,
            // not the full one.
            holder.tvName.setText(mDisplayedValues.get(position).Bank);

            // The listener is set again on every bind so a recycled row reports its current
            // position, not the one it was first built for.
            holder.llContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copies the tapped row's IFSCode into the activity's tvValue and its Bank
                    // name into sName.
                    getActivity().tvValue.setText(mDisplayedValues.get(position).IFSCode);
                    getActivity().sName = mDisplayedValues.get(position).Bank;
                }
            });

            return convertView;
        }

        @Override
        public Filter getFilter() {
            // Filter runs performFiltering on a background worker thread and publishResults on the
            // UI thread, so the displayed list and notifyDataSetChanged only change on the UI
            // thread.
            Filter filter = new Filter() {

                @SuppressWarnings("unchecked")
                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {

                    mDisplayedValues = (ArrayList<Product>) results.values;
                    notifyDataSetChanged();
                }

                @Override
                protected FilterResults performFiltering(CharSequence constraint) {

                    FilterResults results = new FilterResults();
                    ArrayList<Product> FilteredArrList = new ArrayList<Product>();

                    // If the adapter was built without an original list, the current displayed
                    // rows are copied in and become the base for filtering.
                    if (mOriginalValues == null) {
                        mOriginalValues = new ArrayList<Product>(mDisplayedValues);
                    }

                    /********
                     *
                     *  RESULTS FOR EMPTY SEARCH QUERY
                     *
                     ********/
                    if (constraint == null || constraint.length() == 0) {

                        // An empty or null query restores the full list.
                        results.count = mOriginalValues.size();
                        results.values = mOriginalValues;
                    } else {
                        /********
                         *
                         *  RESULTS FOR SEARCH QUERY
                         *
                         ********/
                        constraint = constraint.toString().toLowerCase();
                        // Matching ignores case and checks the start of the Bank name only, e.g.
                        // query "Sb" becomes "sb", which matches "SBI Bank" but not "Bank of SBI".
                        for (int i = 0; i < mOriginalValues.size(); i++) {
                            String data = mOriginalValues.get(i).Bank;
                            if (data.toLowerCase().startsWith(constraint.toString())) {

                                // Each match is copied into a new Product with the same Id, Bank
                                // and IFSCode rather than reused.
                                FilteredArrList.add(new Product(mOriginalValues.get(i).Id, mOriginalValues.get(i).Bank, mOriginalValues.get(i).IFSCode));
                            }
                        }
                        /********
                         *
                         *  SET RESULTS TO PUBLISH
                         *
                         ********/
                        results.count = FilteredArrList.size();
                        results.values = FilteredArrList;
                    }
                    return results;
                }
            };
            return filter;
        }

        private class ViewHolder {
            LinearLayout llContainer;
            TextView tvName,tvPrice;
        }

        /**
         * Gives the row click listener access to the enclosing activity's fields.
         */
        private ActivityCableTV getActivity() {
            return ActivityCableTV.this;
        }

    }
}
