/*
 * Runs a two-step insurance bill payment screen. Continue first validates the number and, when
 * shown, the date, then calls getFetch, which requests bill details from billinfo.aspx; setFetch
 * parses the XML reply, fills the bill views, stores the amount and relabels the button. A second
 * press under the new label opens ActivityRechargeConfirmation for a result, and an OK result
 * closes this screen with OK as well. creditbalance, mobile_recharge2 and parseResult form a
 * separate path that posts the payment to MobRecharge.aspx and resets the form on success. Every
 * server reply is XML whose first data element is read through getValue, and messages and errors
 * are shown through showCustomDialog.
 */
package com.mobile.androidapprecharge.newpack;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mobile.androidapprecharge.CustomProgress;
import com.mobile.androidapprecharge.GridItem;
import com.mobile.androidapprecharge.OnTaskDoneListener;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.WebService;
import com.mobile.androidapprecharge.clsVariables;
import com.squareup.picasso.Picasso;

import maes.tech.intentanim.CustomIntent;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Screen state lives in fields so that the click listeners, WebService callbacks and dialog
 * helpers can share it; title, image and opcode come from the launching Intent and are set once in
 * onCreate.
 */
public class ActivityInsurance extends AppCompatActivity {
    MaterialToolbar toolbar;
    TextInputEditText etFrom1;
    AlertDialog dialog1;
    CustomProgress customProgress;
    TextInputLayout etMobile,etAmount,etFrom;
    Button btn_continue;
    public static final int RequestPermissionCode = 1;
    TextView tvData;
    ImageView imgLogo;
    int year1,month1,day1;
    AlertDialog alertDialog, alertDialog1;
    SharedPreferences SharedPrefs;
    TextView tvBillname, tvBillno, tvBilldate, tvBillperiod, tvBillduedate, tvAmount;
    ArrayList<String> worldlist;
    /**
     * amount holds the bill amount from the last successful fetch and is sent instead of the typed
     * text whenever etAmount is hidden; responseMobile is written only when mobile_recharge2 fails
     * to start its request.
     */
    String amount = "0.000",responseMobile = "", title = "", image = "", opcode = "", field1 = "";
    LinearLayout ll_amount, liBilldetails;
    /**
     * Request code that matches the confirmation screen's result in onActivityResult.
     */
    private int REQUEST_FORM = 200;
    ArrayList<GridItem> griditem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_new);
        // Plays the enter animation; the toolbar and back handlers play the matching right-to-left
        // exit.
        overridePendingTransition(R.anim.right_move,R.anim.move_left);
        // Username, Password and pinsecurity are read from this store when the request URLs are
        // built.
        SharedPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(Html.fromHtml("Insurance"));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                CustomIntent.customType(ActivityInsurance.this,"right-to-left");
            }
        });

        customProgress = CustomProgress.getInstance();
        // These extras are read with no default, and opcode is dereferenced a few lines below, so
        // the caller must always pass it.
        title = getIntent().getStringExtra("title");
        image = getIntent().getStringExtra("image");
        opcode = getIntent().getStringExtra("opcode");
        etMobile = findViewById(R.id.etMobile);
        etAmount = findViewById(R.id.etAmount);
        etFrom = findViewById(R.id.etFrom);
        etFrom1 = findViewById(R.id.etFrom1);
        btn_continue = findViewById(R.id.btn_continue);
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
        tvData.setText("" + title);
        // Picasso shows the progress animation while the operator logo loads from the image URL
        // and falls back to nopreview if loading fails.
        Picasso.get().load(image)
                .placeholder(R.drawable.progress_animation)
                .error(R.drawable.nopreview).into(imgLogo);
        // Only these two operator codes make the date field visible; for any other code etFrom
        // keeps its layout visibility. BHARTI is matched ignoring case here, but later steps
        // compare it exactly.
        if (opcode.equalsIgnoreCase("BHARTI")) {
            etFrom.setVisibility(View.VISIBLE);
        } else if (opcode.equals("ICICIPL")) {
            etMobile.setHint("Policy/Application Number");
            etFrom.setVisibility(View.VISIBLE);
        }
        Calendar myCalendar = Calendar.getInstance();
        Date StartDate = myCalendar.getTime();

        String Date1 = (myCalendar.get(Calendar.MONTH) + 1) + "";
        String Date2 = myCalendar.get(Calendar.DAY_OF_MONTH) + "";

        // The picker opens preselected on the current moment, in milliseconds, and the same
        // instance is shown from both etFrom and etFrom1.
        MaterialDatePicker.Builder<Long> materialDateBuilder = MaterialDatePicker.Builder.datePicker();
        materialDateBuilder.setTitleText("From Date");
        long lDateInMillis=StartDate.getTime();
        materialDateBuilder.setSelection(lDateInMillis);
        MaterialDatePicker materialDatePicker = materialDateBuilder.build();

        etFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                materialDatePicker.show(getSupportFragmentManager(),"MATERIAL_DATE_PICKER");
            }
        });

        etFrom1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                materialDatePicker.show(getSupportFragmentManager(),"MATERIAL_DATE_PICKER");
            }
        });

        // The picker returns the chosen day as a UTC millisecond value, so formatting in UTC keeps
        // that day; local-time formatting could show the previous day in zones behind UTC. The
        // text is written as two-digit day, two-digit month and four-digit year, which is the
        // pattern the later parse steps expect.
        materialDatePicker.addOnPositiveButtonClickListener(new MaterialPickerOnPositiveButtonClickListener() {
            @Override
            public void onPositiveButtonClick(Object selection) {
                Date date = new Date((Long) selection);
                SimpleDateFormat simpleFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                simpleFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                etFrom.getEditText().setText(simpleFormat.format(date));
            }
        });

        etMobile.setFocusable(true);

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
        // The button label acts as the step flag. While it reads Continue, the bill has not been
        // fetched and getFetch runs. After setFetch renames it Proceed to pay, the same press
        // opens the confirmation screen. The number and visible-date checks run before either
        // step.
        btn_continue.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (etMobile.getEditText().getText().toString().equals("")) {
                    etMobile.requestFocus();
                    etMobile.setErrorEnabled(true);
                    etMobile.setError("Please Enter " +etMobile.getHint().toString());
                    return;
                } else {
                    etMobile.setErrorEnabled(false);
                }
                // The date is required only when the field is shown, so operators without a date
                // skip this check.
                if (etFrom.getVisibility() == View.VISIBLE) {
                    if (etFrom.getEditText().getText().toString().equals("")) {
                        etFrom.requestFocus();
                        etFrom.setErrorEnabled(true);
                        etFrom.setError("Please Enter "+etFrom.getHint().toString());
                        return;
                    }
                }

                if (btn_continue.getText().toString().equalsIgnoreCase("Continue")) {
                    getFetch();
                } else {
                    // After a successful fetch, setFetch hides etAmount, so this block is skipped
                    // and the stored bill amount is used.
                    if (etAmount.getVisibility() == View.VISIBLE) {
                        if (etAmount.getEditText().getText().toString().equals("")) {
                            if (etAmount.getEditText().getText().toString().equals("")) {
                                etAmount.requestFocus();
                                etAmount.setErrorEnabled(true);
                                etAmount.setError("Enter Amount");
                                return;
                            }else{
                                if (etAmount.getEditText().getText().toString().startsWith("0")) {
                                    etAmount.requestFocus();
                                    etAmount.setErrorEnabled(true);
                                    etAmount.setError("Enter Valid Amount");
                                    return;
                                }else{
                                    etAmount.setErrorEnabled(false);
                                }
                            }
                        }
                    }
                    String otherUrl = "";
                    try {
                        // For these codes the typed date is reformatted with an English
                        // three-letter month and then upper-cased, so a day-month-year text
                        // becomes two-digit day, JAN-style month and four-digit year in field1.
                        if (opcode.equals("BHARTI") || opcode.equals("ICICIPL")) {

                            String Date1 = etFrom.getEditText().getText().toString();
                            SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
                            Date date2;


                            // parse throws on text that does not match dd-MM-yyyy; the catch below
                            // only prints the trace, so the confirmation screen does not open.
                            date2 = df.parse(Date1);
                            String fDate = new SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(date2);

                            otherUrl = otherUrl + "&field1="+fDate.toUpperCase();
                        }
                        Intent i = new Intent(ActivityInsurance.this, ActivityRechargeConfirmation.class);
                        i.putExtra("Number",etMobile.getEditText().getText().toString());
                        i.putExtra("Operator",title);
                        i.putExtra("OperatorCode",opcode);
                        i.putExtra("RechargeType","Insurance");
                        i.putExtra("OtherUrl",""+otherUrl);
                        // Sends the typed amount when the amount field is visible, otherwise the
                        // amount stored by setFetch; its initial value is 0.000 if no fetch has
                        // happened.
                        i.putExtra("Amount",""+(etAmount.getVisibility()==View.VISIBLE?etAmount.getEditText().getText().toString():amount));
                        // Started for a result so that a completed payment can also close this
                        // screen in onActivityResult.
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
        // Passes success on to the activity that started this one and closes; any other result or
        // request code leaves the form unchanged for another try.
        if(requestCode== REQUEST_FORM && resultCode == Activity.RESULT_OK)
        {
            setResult(Activity.RESULT_OK);
            finish();
        }

    }

    /**
     * Shows a non-cancelable progress dialog and builds the bill-info URL from stored credentials,
     * operator code, number and optional field1. It then runs the URL through WebService; setFetch
     * hides the progress on a reply, and onError hides it on failure.
     */
    private void getFetch() {
        try {
            customProgress.showProgress(ActivityInsurance.this, getString(R.string.title_pleasewait), false);
            String otherUrl = "";
            // BHARTI sends the date reformatted as dd-MMM-yyyy with a mixed-case month such as
            // Jan, while ICICIPL sends the dd-MM-yyyy text exactly as typed and not encoded.
            if (opcode.equals("BHARTI")) {
                String Date1 = etFrom.getEditText().getText().toString();
                SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
                Date date2;

                date2 = df.parse(Date1);
                String fDate = new SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(date2);


                otherUrl = otherUrl + "&field1="+fDate;
            }else if (opcode.equals("ICICIPL")) {
                otherUrl = otherUrl + "&field1="+etFrom.getEditText().getText().toString();
            }

            // Username, password and number are URL-encoded, while operator code and field1 are
            // appended as they are. A missing Username or Password gives URLEncoder.encode a null,
            // which throws and lands in the catch below.
            String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "billinfo.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&operatorcode=" + opcode + "&number=" + URLEncoder.encode(etMobile.getEditText().getText().toString(), "UTF-8")+otherUrl;
            new WebService(getApplicationContext(), FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    setFetch(responseData);
                }

                @Override
                public void onError() {
                    Toast.makeText(ActivityInsurance.this, "Error", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }

                @Override
                public void onError(String responseData) {
                    System.out.println("Error! " + responseData);
                    onError();
                }
            }).execute();
        } catch (Exception ex) {
            ex.printStackTrace();
            customProgress.hideProgress();
            Toast.makeText(ActivityInsurance.this, "Error", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Hides the progress first so that the dialog closes whatever the parse outcome. Only a status
     * of exactly Success, compared case-sensitively unlike parseResult, moves the screen to the
     * pay step; any other status shows the server message.
     */
    private void setFetch(String result) {
        customProgress.hideProgress();
        try {
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();

            DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();

            InputSource inputSource = new InputSource(new ByteArrayInputStream(result.getBytes()));

            Document doc = documentBuilder.parse(inputSource);

            doc.getDocumentElement().normalize();


            // Only the first data element is read; a reply without one shows nothing and leaves
            // the button at Continue.
            NodeList listOfPersons = doc.getElementsByTagName("data");


            if (listOfPersons.getLength() > 0) {
                Node firstPersonNode = listOfPersons.item(0);
                Element firstPersonElement = (Element) firstPersonNode;


                String strstatus = getValue("status", firstPersonElement);
                String strmessage = getValue("message", firstPersonElement);
                if (strstatus.equals("Success")) {
                    String billname = getValue("billname", firstPersonElement);
                    String billno = getValue("billno", firstPersonElement);
                    String billdate = getValue("billdate", firstPersonElement);
                    String billamount = getValue("billamount", firstPersonElement);
                    String billduedate = getValue("billduedate", firstPersonElement);
                    String billperiod = getValue("billperiod", firstPersonElement);
                    String billerid = getValue("billerid", firstPersonElement);
                    // Each view is updated only for a non-empty value, so a blank tag keeps
                    // whatever text the view already had.
                    if (billname.length() != 0) {
                        tvBillname.setText(billname);
                    }

                    if (billamount.length() != 0) {
                        tvAmount.setText("₹ " + billamount);
                    }

                    if (billno.length() != 0) {
                        tvBillno.setText("" + billno);
                    }


                    if (billdate.length() != 0) {
                        tvBilldate.setText("" + billdate);
                    }

                    if (billperiod.length() != 0) {
                        tvBillperiod.setText("" + billperiod);
                    }


                    if (billduedate.length() != 0) {
                        tvBillduedate.setText("" + billduedate);
                    }

                    // Enters the pay step. It stores the amount and relabels the button, then
                    // shows the bill details. It locks number and date so the payment matches the
                    // fetched bill. Finally it shows the amount summary and hides etAmount so the
                    // button handler sends the stored amount.
                    amount = billamount;
                    btn_continue.setText("Proceed to pay");
                    liBilldetails.setVisibility(View.VISIBLE);

                    etMobile.setEnabled(false);
                    etFrom.setEnabled(false);
                    ll_amount.setVisibility(View.VISIBLE);
                    etAmount.setVisibility(View.GONE);
                } else {

                    showCustomDialog(strmessage);
                }
            }
        } catch (final Exception ex) {

            // Malformed XML, or a tag absent from the data element, which makes getValue throw,
            // ends here with the exception message in the dialog.
            showCustomDialog(ex.getMessage());
        }

    }


    /**
     * Sends the given URL and, on completion, shows the current value of responseMobile in the
     * dialog; the reply text itself is not read. On failure it shows a toast and hides the
     * progress.
     */
    private void mobile_recharge3(String Myurl) {
        try {


            String url = Myurl;


            new WebService(this, url, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    showCustomDialog(responseMobile);
                }

                @Override
                public void onError() {
                    Toast.makeText(ActivityInsurance.this, "Server Error!", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }

                @Override
                public void onError(String responseData) {
                    System.out.println("Error! " + responseData);
                    onError();
                }
            }).execute();
        } catch (Exception ex) {
            Toast.makeText(this, "" + ex, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Shows the progress dialog, then builds the MobRecharge.aspx payment URL on a new thread and
     * hands it to mobile_recharge2. The URL carries the PIN, pinsecurity, a fixed circle code of
     * 12, rechargeType Insurance, dob na and field1, built with the same per-operator date logic
     * as getFetch. Exceptions here are only printed.
     */
    private void creditbalance(String pin) {
        customProgress.showProgress(ActivityInsurance.this, getString(R.string.title_pleasewait), false);

        new Thread(new Runnable() {
            public void run() {

                try {
                    String otherUrl = "";
                    if (opcode.equals("BHARTI")) {

                        String Date1 = etFrom.getEditText().getText().toString();
                        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
                        Date date2;


                        date2 = df.parse(Date1);
                        String fDate = new SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(date2);

                        otherUrl = otherUrl + "&field1="+fDate;
                    }else if (opcode.equals("ICICIPL")) {
                        otherUrl = otherUrl + "&field1="+etFrom.getEditText().getText().toString();
                    }
                    // The amount follows the same rule as the confirmation step, typed text if
                    // visible, else the fetched amount. PIN and pinsecurity are appended without
                    // URL encoding.
                    String Myurl = clsVariables.DomailUrl(getApplicationContext()) + "MobRecharge.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&circlecode=" + 12 + "&operatorcode=" + opcode + "&number=" + URLEncoder.encode(etMobile.getEditText().getText().toString(), "UTF-8") + "&amount=" + (etAmount.getVisibility() == View.VISIBLE ? etAmount.getEditText().getText().toString() : amount)
                            + "&PIN=" + pin  + "&pinsecurity=" + SharedPrefs.getString("pinsecurity", null) + "&rechargeType=Insurance&dob=na"+otherUrl;
                    mobile_recharge2(Myurl);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * Runs the payment URL through WebService and passes the reply to parseResult; failures show a
     * Server Error toast and hide the progress.
     */
    private void mobile_recharge2(String Myurl) {
        try {


            String url = Myurl;


            new WebService(this, url, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {

                    parseResult(responseData);

                }

                @Override
                public void onError() {
                    Toast.makeText(ActivityInsurance.this, "Server Error!", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }

                @Override
                public void onError(String responseData) {
                    System.out.println("Error! " + responseData);
                    onError();
                }
            }).execute();
        } catch (Exception ex) {
            // Keeps the exception message in responseMobile, the field that mobile_recharge3
            // displays.
            responseMobile = ex.getMessage();
        }
    }
    /**
     * Hides the progress and reads status and message from the first data element, comparing
     * Success ignoring case. On success it cancels dialog1 if one exists and shows the message. It
     * then clears the three inputs, re-enables number and date, hides the bill views and amount
     * input, and restores the Continue label, so the next press starts a new fetch. Any other
     * status only shows the message.
     */
    private void parseResult(String result) {
        System.out.println("output: " + result);
        customProgress.hideProgress();
        try {
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();

            DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();

            InputSource inputSource = new InputSource(new ByteArrayInputStream(result.getBytes()));

            Document doc = documentBuilder.parse(inputSource);

            doc.getDocumentElement().normalize();


            NodeList listOfPersons = doc.getElementsByTagName("data");

            if (listOfPersons.getLength() > 0) {
                Node firstPersonNode = listOfPersons.item(0);
                Element firstPersonElement = (Element) firstPersonNode;

                String strstatus = getValue("status", firstPersonElement);

                String strmessage = getValue("message", firstPersonElement);

                if (strstatus.equalsIgnoreCase("Success")) {
                    if (dialog1 != null) {
                        dialog1.cancel();
                    }
                    showCustomDialog(strmessage);
                    etAmount.getEditText().getText().clear();
                    etMobile.getEditText().getText().clear();
                    etFrom.getEditText().getText().clear();

                    etMobile.setEnabled(true);
                    etFrom.setEnabled(true);
                    liBilldetails.setVisibility(View.GONE);
                    etAmount.setVisibility(View.GONE);
                    ll_amount.setVisibility(View.GONE);
                    btn_continue.setText("Continue");
                } else {
                    showCustomDialog(strmessage);
                }
            }
        } catch (final Exception ex) {

            showCustomDialog(ex.getMessage());
        }

    }

    /**
     * Returns the text of the first child of the first element named tag under element, or an
     * empty string when that element has no children. For example, billno holding 123 gives "123",
     * and an empty billno gives "". If the tag is absent, item(0) is null and getChildNodes
     * throws, which the calling parser's catch turns into a dialog.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodeList = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodeList.item(0);
        String OperatorRef = "";
        if (node != null) {
            OperatorRef = nodeList.item(0).getNodeValue();
        }

        return OperatorRef;
    }

    /**
     * Inflates my_dialog against the content view only for layout parameters, sets the message and
     * shows a cancelable dialog in the NewDialog style. The dialog is kept in alertDialog so that
     * the OK button can dismiss it; each call replaces that field.
     */
    private void showCustomDialog(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);

        //then we will inflate the custom alert dialog layout
        Rect displayRectangle = new Rect();
        Window window = getWindow();



        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);


        //Now we need an AlertDialog.Builder object
        //setView of the builder object to the dialogView that we
        // have inflated
        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.NewDialog);

        builder.setView(dialogView);

        //finally creating the alert dialog and displaying it
        alertDialog = builder.create();
        alertDialog.show();

        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });


    }

    /**
     * Works like showCustomDialog, but the dialog cannot be cancelled by back or outside touches,
     * and OK both dismisses it and finishes the activity.
     */
    private void showCustomDialog1(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);

        //then we will inflate the custom alert dialog layout
        Rect displayRectangle = new Rect();
        Window window = getWindow();



        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);


        //Now we need an AlertDialog.Builder object
        //setView of the builder object to the dialogView that we
        // have inflated
        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.NewDialog);
        builder.setCancelable(false);
        builder.setView(dialogView);

        //finally creating the alert dialog and displaying it
        alertDialog1 = builder.create();
        alertDialog1.show();

        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog1.dismiss();
                finish();
            }
        });


    }

    /**
     * Runs the default back handling, which finishes the activity, then applies the same
     * right-to-left exit animation as the toolbar navigation.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CustomIntent.customType(this,"right-to-left");
    }
}
