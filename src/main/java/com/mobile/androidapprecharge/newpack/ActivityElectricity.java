/*
 * Collects a consumer number for the electricity operator named in the launching intent, fetches
 * that bill from the server, and then hands payment to a confirmation screen. The continue
 * button's label acts as the screen's state. "Continue" runs the bill fetch, and a successful
 * fetch relabels it so the next tap opens ActivityRechargeConfirmation. The operator code decides
 * which extra input is needed: a text field filled from a searchable pick list, a district
 * spinner, or nothing. Pick-list lookups run on a worker thread and store their reply in the
 * shared responseMobile field. A message code posted to the handler then parses that reply into
 * MyAdapter and opens the list dialog. When confirmation returns success, this screen closes with
 * the same result.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
 * Several callbacks, worker threads and the handler read and write the instance fields below, so a
 * field's value depends on which request finished last.
 */
public class ActivityElectricity extends AppCompatActivity {

    MaterialToolbar toolbar;
    CustomProgress customProgress;
    /**
     * Filled from the launching intent in onCreate. The opcode value is compared in almost every
     * branch, so it picks the extra input, the request parameters and how the amount is taken.
     */
    String title = "", image = "", opcode = "";
    /**
     * The last spinner entry chosen other than the placeholder. It is sent as the field1 parameter
     * only for the MPMK, UPPC and MPPKVVJ operators.
     */
    String field1 = "";
    TextInputLayout etMobile, etAmount, etProcessingCycle, etSubdivisioncode;
    Button btn_continue;
    TextView tvData, tvAmount, tvIfsc;
    ImageView imgLogo, imgSubdivisioncode;
    LinearLayout llSubdivision, ll_amount, liBilldetails, lin2;
    TextView tvBillname, tvBillno, tvBilldate, tvBillperiod, tvBillduedate;
    RadioGroup rgPayType;
    RadioButton rbOnline, rbOffline;
    TextView tv_offline_hint;
    Spinner sp;
    ArrayAdapter<String> spinnerArrayAdapter;
    SharedPreferences SharedPrefs;
    /**
     * alertDialog and alertDialog1 are reassigned each time their show method runs, so each OK
     * button dismisses the dialog built in the same call. dialog1 is only cancelled in
     * parseResult, and only when it is non-null.
     */
    AlertDialog dialog1, alertDialog1, alertDialog;
    ArrayList<GridItem> griditem;
    /**
     * Bill amount from the last successful fetch. It is sent as Amount whenever the editable
     * amount field is hidden, and parseResult resets it to "0.000" after a successful recharge.
     */
    String amount = "0.000";
    /**
     * Hand-off buffer between the network code and the handler. Each lookup writes the raw reply
     * or an error text here before posting a message, and handleMessage parses whatever it holds
     * at that moment.
     */
    String responseMobile = "";
    /**
     * Rebuilt by each handler case before listSelect runs, because listSelect binds whatever
     * adapter this field holds when the dialog is built.
     */
    private MyAdapter adapter1;
    private ArrayList<Product> mProductArrayList;
    public static final int RequestPermissionCode = 1;
    ArrayList<String> worldlist;
    /**
     * Spinner entries for MPMK and MPPKVVJ. Index 0 is a placeholder that the continue check
     * rejects and the selection listener ignores.
     */
    String[] service = {" - Select District Type - ", "Urban", "Rural"};
    /**
     * Spinner entries for UPPC, with the same index-0 placeholder as service.
     */
    String[] service2 = {" - Select District Type - ", "Prepaid Meter Recharge", "Rural", "Urban- RAPDRP / Smart Meters"};
    /**
     * Request code for the confirmation screen, matched again in onActivityResult so that only
     * that screen's result closes this one.
     */
    private int REQUEST_FORM = 200;

    /**
     * Wires every view and listener, and then sets the visible inputs from the opcode. No request
     * is made until the user taps a button.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electricity_new);
        // Slides this screen in; the matching right-to-left animation runs on the toolbar's back
        // arrow and in onBackPressed.
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        // The "MyPrefs" store supplies the Username, Password and pinsecurity values that are
        // later put into request URLs.
        SharedPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        toolbar = (MaterialToolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(Html.fromHtml("Electricity"));
        // The toolbar's back arrow closes the screen with the same exit animation as the system
        // back key.
        toolbar.setNavigationOnClickListener(new
                                                     View.OnClickListener() {
                                                         @Override
                                                         public void onClick(View v) {
                                                             finish();
                                                             CustomIntent.customType(ActivityElectricity.this, "right-to-left");
                                                         }
                                                     });
        // CustomProgress is taken through getInstance, and every request path below shows it
        // before starting and hides it in its reply or error handling.
        customProgress = CustomProgress.getInstance();

        // opcode must be present in the intent; the equals and equalsIgnoreCase calls below are
        // made on it directly and would throw on null.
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

        // Initialize RadioButtons
        rbOnline = (RadioButton) findViewById(R.id.rbOnline);
        // Either radio button only makes the offline hint visible; nothing here hides it again,
        // and the pay type itself is read from rbOnline at submit time.
        rbOffline = (RadioButton) findViewById(R.id.rbOffline);
        tv_offline_hint = (TextView) findViewById(R.id.tv_offline_hint);

        // Set OnClickListener directly
        rbOnline.setOnClickListener(
                view -> {
                    // Handle online payment selection
                    onOnlineSelected(view);
                }
        );
        rbOffline.setOnClickListener(view -> {
            // Handle offline payment selection
            onOfflineSelected(view);
        });

        // ll_amount shows the fetched, fixed amount, while etAmount is the editable amount;
        // setFetch makes exactly one of them visible.
        tvAmount = (TextView) findViewById(R.id.tvAmount);
        ll_amount = (LinearLayout) findViewById(R.id.ll_amount);
        liBilldetails = (LinearLayout) findViewById(R.id.liBilldetails);
        lin2 = (LinearLayout) findViewById(R.id.lin2);
        sp = (Spinner) findViewById(R.id.sp);

        // Concatenating with "" turns a missing title extra into the text "null" rather than
        // throwing.
        tvData.setText("" + title);
        // Picasso shows the progress drawable while the operator logo loads and the nopreview
        // drawable if loading fails.
        Picasso.get().load(image).placeholder(R.drawable.progress_animation).error(R.drawable.nopreview).into(imgLogo);
        // Only three operator codes get a spinner adapter; MPMK and MPPKVVJ share the two-option
        // list, UPPC uses the three-option list, and any other code leaves the spinner empty.
        if (opcode.equalsIgnoreCase("MPMK")) {
            spinnerArrayAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, service);
            spinnerArrayAdapter.setDropDownViewResource(R.layout.simple_dialog);
            sp.setAdapter(spinnerArrayAdapter);
        } else if (opcode.equalsIgnoreCase("UPPC")) {
            spinnerArrayAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, service2);
            spinnerArrayAdapter.setDropDownViewResource(R.layout.simple_dialog);
            sp.setAdapter(spinnerArrayAdapter);
        } else if (opcode.equalsIgnoreCase("MPPKVVJ")) {
            spinnerArrayAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, service);
            spinnerArrayAdapter.setDropDownViewResource(R.layout.simple_dialog);
            sp.setAdapter(spinnerArrayAdapter);
        }

        sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Choosing the placeholder leaves field1 unchanged, so it keeps the previous real
                // choice; the submit check on position 0 is what actually blocks the placeholder.
                if (!parent.getItemAtPosition(position).toString().equalsIgnoreCase(" - Select District Type - ")) {
                    System.out.println("District: " + parent.getItemAtPosition(position).toString());
                    field1 = parent.getItemAtPosition(position).toString();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // MSEDC, JHAR and TPL reveal the subdivision row and relabel its hint; MPMK, UPPC and
        // MPPKVVJ reveal the spinner row instead; any other opcode shows neither, and only the
        // number is sent.
        if (opcode.equals("MSEDC")) {
            llSubdivision.setVisibility(View.VISIBLE);
            etSubdivisioncode.setHint("Billing Unit");
        } else if (opcode.equals("JHAR")) {
            etSubdivisioncode.setHint("District/Type");
            llSubdivision.setVisibility(View.VISIBLE);
        } else if (opcode.equals("TPL")) {
            etSubdivisioncode.setHint("City");
            llSubdivision.setVisibility(View.VISIBLE);
        } else if (opcode.equals("MPMK") || opcode.equals("UPPC") || opcode.equals("MPPKVVJ")) {
            lin2.setVisibility(View.VISIBLE);
        }

        etMobile.setFocusable(true);

        // Watches the amount field without acting on any change; validation happens only on the
        // button click.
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

        // Checks run in a fixed order, and each failure focuses the field, shows an error and
        // returns. The order is the subdivision field for its three operators, then the number,
        // then the spinner for its three operators, and finally the button label chooses between
        // fetch and pay.
        btn_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For MSEDC an empty billing unit stops the click; the other operators pass
                // through this block untouched.
                if (opcode.equals("MSEDC")) {
                    if (etSubdivisioncode.getEditText().getText().toString().equals("")) {
                        etSubdivisioncode.requestFocus();
                        etSubdivisioncode.setErrorEnabled(true);
                        etSubdivisioncode.setError("Please enter billing unit");
                        return;
                    }
                }
                // Clearing the error after every passed check removes a message left over from an
                // earlier failed attempt on the same field.
                etSubdivisioncode.setErrorEnabled(false);

                if (opcode.equals("JHAR")) {
                    if (etSubdivisioncode.getEditText().getText().toString().equals("")) {
                        etSubdivisioncode.requestFocus();
                        etSubdivisioncode.setErrorEnabled(true);
                        etSubdivisioncode.setError("Please select District/Type");
                        return;
                    }
                }
                etSubdivisioncode.setErrorEnabled(false);
                if (opcode.equals("TPL")) {
                    if (etSubdivisioncode.getEditText().getText().toString().equals("")) {
                        etSubdivisioncode.requestFocus();
                        etSubdivisioncode.setErrorEnabled(true);
                        etSubdivisioncode.setError("Please select city");
                        return;
                    }
                }
                etSubdivisioncode.setErrorEnabled(false);
                // The error text reuses the layout's own hint, so whatever label the field shows
                // becomes "Please Enter" followed by that label.
                if (etMobile.getEditText().getText().toString().equals("")) {
                    etMobile.requestFocus();
                    etMobile.setErrorEnabled(true);
                    etMobile.setError("Please Enter " + etMobile.getHint().toString());
                    return;
                }
                etMobile.setErrorEnabled(false);

                // Position 0 is the placeholder entry in both spinner lists, so for the three
                // spinner operators nothing can proceed until a real district type is chosen.
                if ((opcode.equals("MPMK") && sp.getSelectedItemPosition() == 0) || (opcode.equals("UPPC") && sp.getSelectedItemPosition() == 0) || (opcode.equals("MPPKVVJ") && sp.getSelectedItemPosition() == 0)) {
                    showCustomDialog("Please select Distrct Type");
                    sp.requestFocus();
                } else {

                    // The label "Continue" means no bill has been fetched yet; setFetch changes it
                    // to "Proceed to pay" and parseResult changes it back, so the label doubles as
                    // the fetch state.
                    if (btn_continue.getText().toString().equalsIgnoreCase("Continue")) {
                        getFetch();
                    } else {
                        // The amount field is only visible for DGVCL, PGVCL and UGVCL after a
                        // successful fetch; for every other operator the fetched amount is used
                        // unchecked.
                        if (etAmount.getVisibility() == View.VISIBLE) {
                            if (etAmount.getEditText().getText().toString().equals("")) {
                                etAmount.requestFocus();
                                etAmount.setErrorEnabled(true);
                                etAmount.setError("Enter Amount");
                                return;
                            }
                            // Any text starting with zero is rejected, so "050" and "0.5" both
                            // fail while "150" passes.
                            if (etAmount.getEditText().getText().toString().startsWith("0")) {
                                etAmount.requestFocus();
                                etAmount.setErrorEnabled(true);
                                etAmount.setError("Enter Valid Amount");
                                return;
                            }
                            etAmount.setErrorEnabled(false);
                        }

                        // Builds the same field1 parameter as getFetch, so the confirmation screen
                        // gets the values used for the bill lookup.
                        String otherUrl = "";
                        if (opcode.equals("MSEDC")) {
                            otherUrl += "&field1=" + etSubdivisioncode.getEditText().getText().toString();
                        } else if (opcode.equals("JHAR")) {
                            otherUrl += "&field1=" + etSubdivisioncode.getEditText().getText().toString();
                        } else if (opcode.equals("TPL")) {
                            otherUrl += "&field1=" + etSubdivisioncode.getEditText().getText().toString();
                        } else if (opcode.equals("MPMK") || opcode.equals("UPPC") || opcode.equals("MPPKVVJ")) {
                            otherUrl += "&field1=" + field1;
                        }

                        // Check for payment type and customize the URL accordingly
                        if (rbOnline.isChecked()) {
                            otherUrl += "&PayType=online";
                        } else {
                            otherUrl += "&PayType=offline";
                        }

                        // Open the recharge confirmation activity with the necessary data
                        Intent i = new Intent(ActivityElectricity.this, ActivityRechargeConfirmation.class);
                        i.putExtra("Number", etMobile.getEditText().getText().toString());
                        i.putExtra("Operator", title);
                        i.putExtra("OperatorCode", opcode);
                        i.putExtra("RechargeType", "Electricity");
                        i.putExtra("OtherUrl", otherUrl + "");
                        // Amount comes from the typed field when it is visible, otherwise from the
                        // fetched bill; for example a fetched billamount of "845.00" is sent as
                        // "845.00" for any operator outside the three editable ones.
                        i.putExtra("Amount", etAmount.getVisibility() == View.VISIBLE ? etAmount.getEditText().getText().toString() + "" : amount + "");

                        // Start the activity
                        startActivityForResult(i, REQUEST_FORM);
                    }
                }
            }

        });
        // The picker icon shows progress and then starts a worker thread for the lookup matching
        // the opcode. JHAR and MSEDC go through WebService, and TPL goes through a direct HTTP
        // GET. On success each path posts handler message 5, 4 or 2, which hides progress and
        // opens the list.
        imgSubdivisioncode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    customProgress = CustomProgress.getInstance();
                    customProgress.showProgress(ActivityElectricity.this, getString(R.string.title_pleasewait), false);

                    Thread thread = new Thread(new Runnable() {
                        public void run() {
                            try {
                                if (opcode.equals("JHAR")) {
                                    mobile_recharge5("https://offers.example/offer/subdivision.aspx");
                                } else if (opcode.equals("TPL")) {
                                    // Credentials from MyPrefs are URL-encoded before being placed
                                    // in the query; an exception here is only printed by the
                                    // surrounding catch.
                                    mobile_recharge3(clsVariables.DomailUrl(getApplicationContext()) + "getcity.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8"));
                                } else if (opcode.equalsIgnoreCase("MSEDC")) {
                                    mobile_recharge4("https://offers.example/offer/billingunit.aspx");
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
                    thread.start();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Both payment handlers do the same thing: they only reveal the hint and store nothing,
     * because the choice is read from rbOnline.isChecked() when the user submits.
     */
    private void onOnlineSelected(View v) {
        // Perform actions for online payment selection if needed
        tv_offline_hint.setVisibility(View.VISIBLE);
    }

    private void onOfflineSelected(View v) {
        // Perform actions for offline payment selection if needed
        tv_offline_hint.setVisibility(View.VISIBLE);
    }

    /**
     * A RESULT_OK from the confirmation screen is passed on to this screen's caller and closes
     * this screen too; any other result leaves the form as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_FORM && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Shows progress and, on a worker thread, builds the billinfo request from the stored
     * credentials, the opcode, the URL-encoded number and the same field1 rule used at submit. It
     * then runs the request through WebService, which delivers the reply to setFetch or the error
     * to a toast.
     */
    private void getFetch() {
        try {
            customProgress.showProgress(ActivityElectricity.this, getString(R.string.title_pleasewait), false);
            Thread thread = new Thread(new Runnable() {
                public void run() {
                    try {
                        final String domain = clsVariables.DomailUrl(getApplicationContext());
                        String otherUrl = "";
                        if (opcode.equals("MSEDC")) {
                            otherUrl += "&field1=" + etSubdivisioncode.getEditText().getText().toString();
                        } else if (opcode.equals("JHAR")) {
                            otherUrl += "&field1=" + etSubdivisioncode.getEditText().getText().toString();
                        } else if (opcode.equals("TPL")) {
                            otherUrl += "&field1=" + etSubdivisioncode.getEditText().getText().toString();
                        } else if (opcode.equals("MPMK") || opcode.equals("UPPC") || opcode.equals("MPPKVVJ")) {
                            otherUrl += "&field1=" + field1;
                        }
                        // Username, Password and number are URL-encoded here, while opcode and the
                        // field1 part are appended as they are.
                        String myurl = domain + "billinfo.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&operatorcode=" + opcode + "&number=" + URLEncoder.encode(etMobile.getEditText().getText().toString(), "UTF-8") + otherUrl;

                        try {
                            // Both error callbacks end in the no-argument onError, which shows a
                            // "Server Error!" toast and hides progress, so a failed fetch leaves
                            // the button on "Continue".
                            WebService webService = new WebService(ActivityElectricity.this, myurl, new OnTaskDoneListener() {
                                @Override
                                public void onTaskDone(String responseData) {
                                    setFetch(responseData);
                                }

                                @Override
                                public void onError() {
                                    Toast.makeText(ActivityElectricity.this, "Server Error!", Toast.LENGTH_SHORT).show();
                                    customProgress.hideProgress();
                                }

                                @Override
                                public void onError(String responseData) {
                                    System.out.println("Error! " + responseData);
                                    onError();
                                }
                            });
                            webService.execute();
                        } catch (Exception ex) {
                            responseMobile = ex.getMessage();
                            customProgress.hideProgress();

                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
            thread.start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Parses the bill reply and reads status and message from the first data element. On "Success"
     * it fills the bill fields, stores the amount and switches the screen into pay mode. Any other
     * status, or a parse failure, is shown to the user in a dialog.
     */
    private void setFetch(String result) {
        System.out.println(result);
        customProgress.hideProgress();
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            // getBytes uses the platform's default charset, so the XML is parsed from those bytes
            // rather than from the declared encoding.
            Document doc = db.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
            doc.getDocumentElement().normalize();
            NodeList listOfPersons = doc.getElementsByTagName("data");
            // A reply with no data element only hides progress, and the screen stays in fetch
            // mode.
            if (listOfPersons.getLength() > 0) {
                Node firstPersonNode = listOfPersons.item(0);
                Element firstPersonElement = (Element) firstPersonNode;

                // The status comparison here is case-sensitive, so "success" counts as a failure
                // in this method, unlike parseResult.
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

                    // Each bill field is only overwritten when the reply gives a non-empty value,
                    // so an empty tag leaves whatever text the view already had.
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


                    // The number field is locked after a successful fetch so that the paid number
                    // matches the bill on screen; parseResult unlocks it after a successful
                    // recharge.
                    amount = billamount;
                    btn_continue.setText("Proceed to pay");
                    liBilldetails.setVisibility(View.VISIBLE);
                    etMobile.setEnabled(false);

                    // For DGVCL, PGVCL and UGVCL the user types the amount, and the continue
                    // handler validates it; for all other operators the fetched amount is shown
                    // read-only and used as is.
                    if (opcode.equalsIgnoreCase("DGVCL") || opcode.equalsIgnoreCase("PGVCL") || opcode.equalsIgnoreCase("UGVCL")) {
                        ll_amount.setVisibility(View.GONE);
                        etAmount.setVisibility(View.VISIBLE);
                        etAmount.requestFocus();
                    } else {
                        ll_amount.setVisibility(View.VISIBLE);
                        etAmount.setVisibility(View.GONE);
                    }


                } else {
                    showCustomDialog(strmessage);
                }
            }
        } catch (Exception ex) {
            // A parse or lookup exception is shown as its message text in the dialog.
            showCustomDialog(ex.getMessage());
        }
    }

    /**
     * Shows progress and, on a worker thread, sends a MobRecharge request built from the
     * credentials, a fixed circlecode of 12, the opcode, the number, the amount chosen as at
     * submit, the given pin, the stored pinsecurity and the field1 rule. The reply goes to
     * parseResult through mobile_recharge2.
     */
    private void creditbalance(final String pin) {
        customProgress.showProgress(ActivityElectricity.this, getString(R.string.title_pleasewait), false);
        Thread thread = new Thread(new Runnable() {
            public void run() {
                try {
                    final String domain = clsVariables.DomailUrl(getApplicationContext());
                    String otherUrl = "";
                    if (opcode.equals("MSEDC")) {
                        otherUrl += "&field1=" + etSubdivisioncode.getEditText().getText().toString();
                    } else if (opcode.equals("JHAR")) {
                        otherUrl += "&field1=" + etSubdivisioncode.getEditText().getText().toString();
                    } else if (opcode.equals("TPL")) {
                        otherUrl += "&field1=" + etSubdivisioncode.getEditText().getText().toString();
                    } else if (opcode.equals("MPMK") || opcode.equals("UPPC") || opcode.equals("MPPKVVJ")) {
                        otherUrl += "&field1=" + field1;
                    }
                    // Unlike getFetch, the number and pin are appended here without URL encoding.
                    mobile_recharge2(domain + "MobRecharge.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&circlecode=12&operatorcode=" + opcode + "&number=" + etMobile.getEditText().getText().toString() + "&amount=" + (etAmount.getVisibility() == View.VISIBLE ? etAmount.getEditText().getText().toString() : amount) + "&PIN=" + pin + "&pinsecurity=" + SharedPrefs.getString("pinsecurity", null) + "&rechargeType=Electricity&dob=na" + otherUrl);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        thread.start();
    }

    /**
     * Runs the request through WebService and passes the reply to parseResult. Errors show the
     * "Server Error!" toast and hide progress.
     */
    private void mobile_recharge2(String myurl) {
        try {
            WebService webService = new WebService(this, myurl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    parseResult(responseData);
                }

                @Override
                public void onError() {
                    Toast.makeText(ActivityElectricity.this, "Server Error!", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }

                @Override
                public void onError(String responseData) {
                    System.out.println("Error! " + responseData);
                    onError();
                }
            });
            webService.execute();
        } catch (Exception ex) {
            // A failure to create the request only records its message, so progress stays on
            // screen in that case.
            responseMobile = ex.getMessage();

        }
    }

    /**
     * Parses a recharge reply by reading status and message from the first data element. The
     * message is always shown. A case-insensitive "Success" also resets the whole form to its
     * starting state: fields cleared, number unlocked, bill views hidden, button back to
     * "Continue", and amount back to "0.000".
     */
    private void parseResult(String responseData) {
        System.out.println("output: " + responseData);
        customProgress.hideProgress();
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(new InputSource(new ByteArrayInputStream(responseData.getBytes())));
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
     * Builds the searchable pick-list dialog around adapter1, so a handler case must assign
     * adapter1 before calling this. Tapping a row copies its value into the dialog's tvIfsc view.
     * The OK button then copies that text into the subdivision field, and Cancel discards it.
     */
    public void listSelect() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = this.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.list_view, null);

        EditText search = (EditText) dialogView.findViewById(R.id.search);
        ListView listView = (ListView) dialogView.findViewById(R.id.listView);
        // tvIfsc is a field rather than a local because MyAdapter's row click writes to it through
        // outerActivity().
        tvIfsc = (TextView) dialogView.findViewById(R.id.tvIfsc);

        listView.setAdapter(adapter1);

        // Each keystroke re-runs the adapter filter with the whole current search text, not just
        // the change.
        search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                adapter1.getFilter().filter(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        builder.setCancelable(false);
        builder.setView(dialogView);

        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // If no row was tapped, this copies whatever tvIfsc shows by default from the list
                // layout.
                etSubdivisioncode.getEditText().setText(tvIfsc.getText().toString());

                // Moves the cursor to the end of the inserted text; for a six-character value the
                // cursor ends at position 6.
                int position = etSubdivisioncode.getEditText().length();
                Editable etext = etSubdivisioncode.getEditText().getText();
                Selection.setSelection(etext, position);

                // Clears any "Please enter" error left by an earlier empty submit, now that the
                // field has a value.
                etSubdivisioncode.setErrorEnabled(false);

            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        final AlertDialog dialog = builder.create();

        // The dialog's buttons only exist once it is shown, so their colors are set in the show
        // listener rather than on the builder.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
            }
        });

        dialog.show();
    }

    /**
     * Performs a blocking GET with HttpURLConnection, so it must run on a worker thread, as it
     * does from the picker's thread. On status 200 the lines are joined without separators. Every
     * outcome, including a non-200 status or an exception, writes responseMobile and posts message
     * 2.
     */
    private void mobile_recharge3(String myurl) {
        try {
            URL url = new URL(myurl);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            int statusCode = urlConnection.getResponseCode();
            if (statusCode == 200) {
                InputStream it = new BufferedInputStream(urlConnection.getInputStream());
                InputStreamReader read = new InputStreamReader(it);
                BufferedReader buff = new BufferedReader(read);
                StringBuilder dta = new StringBuilder();
                String chunks;
                while ((chunks = buff.readLine()) != null) {
                    dta.append(chunks);
                }
                // Because line breaks are dropped, a reply split over lines as "<Recharge>" and
                // "<Code>7</Code>" is parsed as "<Recharge><Code>7</Code>", which still reads
                // correctly as XML.
                responseMobile = dta.toString();
                handler.sendEmptyMessage(2);
            } else {
                // This plain text is not XML, so handler case 2 fails to parse it, prints the
                // exception and opens no list.
                responseMobile = "Error in request";
                handler.sendEmptyMessage(2);
            }

        } catch (Exception ex) {
            responseMobile = ex.getMessage();
            handler.sendEmptyMessage(2);
        }
    }

    /**
     * Sends the MSEDC billing-unit lookup through WebService. A reply is stored in responseMobile
     * and posts message 4. A callback error only hides progress, so no list appears. A failure to
     * create the request stores the message and still posts 4.
     */
    private void mobile_recharge4(String myurl) {
        System.out.println(myurl);
        try {
            WebService webService = new WebService(this, myurl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    responseMobile = responseData;
                    handler.sendEmptyMessage(4);
                }

                @Override
                public void onError() {
                    customProgress.hideProgress();
                }

                @Override
                public void onError(String responseData) {
                    System.out.println("Error! " + responseData);
                    onError();
                }
            });
            webService.execute();
        } catch (Exception ex) {
            responseMobile = ex.getMessage();
            handler.sendEmptyMessage(4);
        }
    }

    /**
     * Same flow as mobile_recharge4 for the JHAR lookup, but it posts message 5, so the reply is
     * read with case 5's tag mapping.
     */
    private void mobile_recharge5(String myurl) {
        System.out.println(myurl);
        try {
            WebService webService = new WebService(this, myurl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    responseMobile = responseData;
                    handler.sendEmptyMessage(5);
                }

                @Override
                public void onError() {
                    customProgress.hideProgress();
                }

                @Override
                public void onError(String responseData) {
                    System.out.println("Error! " + responseData);
                    onError();
                }
            });
            webService.execute();
        } catch (Exception ex) {
            responseMobile = ex.getMessage();
            handler.sendEmptyMessage(5);
        }
    }

    /**
     * The Handler is created during field initialization, which happens while the activity is
     * built on the main thread, so handleMessage runs there and may touch views. Message codes 2,
     * 4 and 5 parse Recharge lists from responseMobile for TPL, MSEDC and JHAR, and code 0 shows a
     * status message.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // For MSEDC each Recharge element gives Name as the visible row text and Value as
                // the text copied into the field; for example, Name "Pune" with Value "0123" shows
                // "Pune" and fills "0123".
                case 4:
                    customProgress.hideProgress();
                    System.out.println("" + responseMobile);
                    try {
                        mProductArrayList = new ArrayList<Product>();
                        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                        DocumentBuilder db = dbf.newDocumentBuilder();
                        byte responseByte[] = responseMobile.getBytes();
                        ByteArrayInputStream stream = new ByteArrayInputStream(responseByte);
                        Document doc = db.parse(new InputSource(stream));
                        doc.getDocumentElement().normalize();
                        NodeList listOfPersons = doc.getElementsByTagName("Recharge");
                        // A reply with no Recharge elements still builds an adapter on an empty
                        // list, so the dialog opens with no rows.
                        if (listOfPersons.getLength() > 0) {

                            for (int s = 0; s < listOfPersons.getLength(); s++) {
                                Node firstPersonNode = listOfPersons.item(s);
                                // getElementsByTagName only returns elements, so this check always
                                // passes here; it guards the cast below.
                                if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {
                                    Element firstPersonElement = (Element) firstPersonNode;
                                    String Bank = getValue("Name", firstPersonElement);
                                    String IFSCode = getValue("Value", firstPersonElement);
                                    String Id = getValue("Id", firstPersonElement);

                                    mProductArrayList.add(new Product(Id, Bank, IFSCode));
                                }

                            }

                        }
                        // The adapter is replaced before listSelect so that the new dialog binds
                        // this reply's items and not an earlier lookup's.
                        adapter1 = new MyAdapter(ActivityElectricity.this, mProductArrayList);
                        listSelect();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                // For JHAR the Name tag supplies both the visible text and the copied value, so
                // the field receives exactly the label the user tapped.
                case 5:
                    customProgress.hideProgress();
                    System.out.println("" + responseMobile);
                    try {
                        mProductArrayList = new ArrayList<Product>();
                        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                        DocumentBuilder db = dbf.newDocumentBuilder();
                        byte responseByte[] = responseMobile.getBytes();
                        ByteArrayInputStream stream = new ByteArrayInputStream(responseByte);
                        Document doc = db.parse(new InputSource(stream));
                        doc.getDocumentElement().normalize();
                        NodeList listOfPersons = doc.getElementsByTagName("Recharge");
                        if (listOfPersons.getLength() > 0) {

                            for (int s = 0; s < listOfPersons.getLength(); s++) {
                                Node firstPersonNode = listOfPersons.item(s);
                                if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {
                                    Element firstPersonElement = (Element) firstPersonNode;
                                    String Bank = getValue("Name", firstPersonElement);
                                    String IFSCode = getValue("Name", firstPersonElement);
                                    String Id = getValue("Id", firstPersonElement);

                                    mProductArrayList.add(new Product(Id, Bank, IFSCode));
                                }

                            }

                        }
                        adapter1 = new MyAdapter(ActivityElectricity.this, mProductArrayList);
                        listSelect();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                // For TPL, Subdivision is the visible text and Code is the value copied into the
                // field; an error text stored by mobile_recharge3 fails parsing here and only
                // prints the exception.
                case 2:
                    customProgress.hideProgress();
                    System.out.println("output.........." + responseMobile);

                    try {
                        mProductArrayList = new ArrayList<Product>();
                        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                        DocumentBuilder db = dbf.newDocumentBuilder();
                        byte responseByte[] = responseMobile.getBytes();
                        ByteArrayInputStream stream = new ByteArrayInputStream(responseByte);
                        Document doc = db.parse(new InputSource(stream));
                        doc.getDocumentElement().normalize();
                        NodeList listOfPersons = doc.getElementsByTagName("Recharge");
                        if (listOfPersons.getLength() > 0) {

                            for (int s = 0; s < listOfPersons.getLength(); s++) {
                                Node firstPersonNode = listOfPersons.item(s);
                                if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {
                                    Element firstPersonElement = (Element) firstPersonNode;
                                    String Bank = getValue("Subdivision", firstPersonElement);
                                    String IFSCode = getValue("Code", firstPersonElement);
                                    String Id = getValue("Id", firstPersonElement);

                                    mProductArrayList.add(new Product(Id, Bank, IFSCode));
                                }

                            }

                        }
                        adapter1 = new MyAdapter(ActivityElectricity.this, mProductArrayList);
                        listSelect();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    break;
                // Hides the editable amount and shows the message from the first data element of
                // responseMobile. Both branches show the same dialog, so the status only matters
                // for reading the reply.
                case 0:
                    customProgress.hideProgress();
                    etAmount.setVisibility(View.GONE);
                    try {
                        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                        DocumentBuilder db = dbf.newDocumentBuilder();
                        byte responseByte[] = responseMobile.getBytes();
                        ByteArrayInputStream stream = new ByteArrayInputStream(responseByte);
                        Document doc = db.parse(new InputSource(stream));
                        doc.getDocumentElement().normalize();
                        NodeList listOfPersons = doc.getElementsByTagName("data");
                        if (listOfPersons.getLength() > 0) {
                            Node firstPersonNode = listOfPersons.item(0);
                            Element firstPersonElement = (Element) firstPersonNode;

                            String strstatus = getValue("status", firstPersonElement);
                            String strmessage = getValue("message", firstPersonElement);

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
            }
        }
    };

    /**
     * List adapter for the pick-list dialog. It shows each Product's Bank text, filters by prefix
     * on that text, and on a row tap writes the row's IFSCode into the dialog's tvIfsc view.
     */
    public class MyAdapter extends BaseAdapter implements Filterable {

        /**
         * Both lists start as the same object passed in. Filtering only replaces mDisplayedValues,
         * so mOriginalValues stays the full set for the next search.
         */
        private ArrayList<Product> mOriginalValues; // Original Values
        private ArrayList<Product> mDisplayedValues;    // Values to be displayed
        LayoutInflater inflater;

        /**
         * The list is kept by reference and not copied, so later changes to the caller's list show
         * up here too.
         */
        public MyAdapter(Context context, ArrayList<Product> mProductArrayList) {
            this.mOriginalValues = mProductArrayList;
            this.mDisplayedValues = mProductArrayList;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mDisplayedValues.size(); // Return the size of the mDisplayedValues ArrayList
        }

        /**
         * Returns the position itself and not the Product, so callers of getItem get an index;
         * this adapter's own code reads rows from mDisplayedValues directly.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A ViewHolder keeps references to children views to avoid unnecessary calls to findViewById() on each row.
            ViewHolder holder;

            // When convertView is not null, we can reuse it directly, there is no need to re-inflate it.
            if (convertView == null) {
                // Inflate the custom row layout from your XML.
                holder = new ViewHolder();
                // The row is inflated with a null parent, so layout parameters on the row's root
                // in ifsc_row are not applied.
                convertView = inflater.inflate(R.layout.ifsc_row, null);
                holder.llContainer = (LinearLayout) convertView.findViewById(R.id.llContainer);
                holder.tvName = (TextView) convertView.findViewById(R.id.tvName);

                // Set the holder to the tag so that we can recover the holder later
                convertView.setTag(holder);
            } else {
                // Get the holder back from the tag
                holder = (ViewHolder) convertView.getTag();
            }

            // The click listener is set again on every bind, so a recycled row always reports the
            // item now at its position in the filtered list.
            holder.tvName.setText(mDisplayedValues.get(position).Bank);
            holder.llContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    outerActivity().tvIfsc.setText(mDisplayedValues.get(position).IFSCode);
                }
            });

            // Return the completed view to render on screen
            return convertView;
        }

        /**
         * A new Filter is created on each call. Its performFiltering runs on a background thread
         * and its publishResults on the main thread, as Android's Filter does, so only
         * publishResults changes the shown list.
         */
        @Override
        public Filter getFilter() {
            Filter filter = new Filter() {

                @SuppressWarnings("unchecked")
                @Override
                protected void publishResults(CharSequence constraint,
                                              FilterResults results) {

                    // Swapping in the result list and calling notifyDataSetChanged redraws the
                    // dialog list with the matching rows only.
                    mDisplayedValues = (ArrayList<Product>) results.values; // has the filtered values
                    notifyDataSetChanged();  // notifies the data with new filtered values
                }

                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();        // Holds the results of a filtering operation in values
                    ArrayList<Product> FilteredArrList = new ArrayList<Product>();

                    // The constructor always sets mOriginalValues, so this fallback copy only runs
                    // if the adapter was built with a null list.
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
                        results.values = mOriginalValues;
                    } else {
                        // Matching is a case-insensitive prefix test on Bank text; for example
                        // "ra" matches "Rajpur" and "RANCHI" but not "Durgapur", because the text
                        // only contains "ra" partway through.
                        constraint = constraint.toString().toLowerCase();
                        for (int i = 0; i < mOriginalValues.size(); i++) {
                            String data = mOriginalValues.get(i).Bank;
                            if (data.toLowerCase().startsWith(constraint.toString())) {
                                // Matches are copied into new Product objects, so the filtered
                                // list never shares entries with the original one.
                                FilteredArrList.add(new Product(mOriginalValues.get(i).Id, mOriginalValues.get(i).Bank, mOriginalValues.get(i).IFSCode));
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

        private class ViewHolder {
            LinearLayout llContainer;
            TextView tvName, tvPrice;
        }

        /**
         * Gives the row click access to the enclosing activity, whose tvIfsc field is set by
         * listSelect before any row can be tapped.
         */
        final ActivityElectricity outerActivity() {
            return ActivityElectricity.this;
        }
    }

    /**
     * Returns the text of the first child of the first descendant element with the given tag, or
     * an empty string when that element has no child. For example, "<status>Success</status>"
     * gives "Success" and "<billname/>" gives "". The tag must exist, because a missing tag makes
     * the item(0) call return null and the chained call throw, which the callers' catch blocks
     * handle.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodeList = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodeList.item(0);
        String OperatorRef = "";
        if (null != node) {
            OperatorRef = nodeList.item(0).getNodeValue();
        }
        return OperatorRef;
    }

    /**
     * Shows a message in the my_dialog layout, and the dialog can be closed with back or outside
     * taps. The alertDialog field is reassigned on each call, so OK dismisses the dialog created
     * in this call.
     */
    private void showCustomDialog(String messagetxt) {
        // Create a custom dialog view
        ViewGroup viewGroup = findViewById(android.R.id.content);
        //then we will inflate the custom alert dialog xml that we created
        Rect displayRectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        // Inflate the custom dialog view
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        // Initialize custom view components
        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        // A null message, such as a parse exception without text, is passed straight into setText.
        tvDialogText.setText(messagetxt);

        Button buttonOk = dialogView.findViewById(R.id.buttonOk);
        // Build the alert dialog with custom layout
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.NewDialog);
        builder.setView(dialogView);
        alertDialog = builder.create();
        // Show the dialog on screen
        alertDialog.show();
        // Set up button click listener
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Perform actions when the positive button is clicked
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Same dialog as showCustomDialog, but it cannot be cancelled, and OK both dismisses it and
     * finishes the activity, so the user can only leave the screen through it.
     */
    private void showCustomDialog1(String messagetxt) {
        // Create a custom dialog view
        ViewGroup viewGroup = findViewById(android.R.id.content);
        //then we will inflate the custom alert dialog xml that we created

        Rect displayRectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        // Inflate the custom dialog view
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        // Initialize custom view components
        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);

        Button buttonOk = dialogView.findViewById(R.id.buttonOk);
        // Build the alert dialog with custom layout
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.NewDialog);
        // With cancelling turned off, back and outside taps do nothing, so the OK button below is
        // the only way out.
        builder.setCancelable(false);
        builder.setView(dialogView);
        alertDialog1 = builder.create();
        // Show the dialog on screen
        alertDialog1.show();
        // Set up button click listener
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Perform actions when the positive button is clicked
                alertDialog1.dismiss();
                finish();
            }
        });
    }

    /**
     * Runs the normal back handling and then applies the same right-to-left exit animation as the
     * toolbar arrow.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CustomIntent.customType(ActivityElectricity.this, "right-to-left");
    }
}
