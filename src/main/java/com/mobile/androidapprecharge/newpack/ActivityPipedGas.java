/*
 * Lets the user look up and pay a piped-gas or LPG bill. onCreate shapes the form from the
 * operator code in the launching Intent: INDANE gets a booking-type spinner and HPG gets a
 * gas-agency picker. The single button first validates the input and calls getFetch, whose XML
 * reply setFetch turns into bill details before relabelling the button Proceed; a second press
 * sends the number, amount and operator-specific extra query string to
 * ActivityRechargeConfirmation. Lookup lists are fetched off the main thread, parked in
 * responseMobile and routed through the handler by message code into MyAdapter and the listSelect
 * dialog, whose row clicks fill tvValue and sName. The fields opcode, field1, amount, tvValue and
 * responseMobile are shared state that these steps read and write in turn.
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

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import maes.tech.intentanim.CustomIntent;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ActivityPipedGas extends AppCompatActivity {
    /**
     * Hidden value field inside the list dialog. It stays null until listSelect has run, and each
     * listSelect call points it at the new dialog's view. A row click writes the chosen item's
     * IFSCode here, and both the HPG validation and the HPG field1 query parameter read it back.
     */
    TextView tvValue;
    SharedPreferences SharedPrefs;
    MaterialToolbar toolbar;
    CustomProgress customProgress;
    TextInputLayout etMobile, etAmount, etGascode, etSubdivisioncode, etProcessingCycle, etDealerCode;
   ImageView imgLogo, imgGascode, imgSubdivisioncode;
    LinearLayout liBilldetails, llGasCode, ll_amount, lin2, llSubdivision;
    TextView tvBillname, tvBillno, tvBilldate, tvBillperiod, tvBillduedate, tvAmount, tvHint;
    ArrayList<String> worldlist;
    ArrayList<GridItem> griditem;
    Spinner sp;
    /**
     * Booking type chosen in the INDANE spinner. It stays empty until a non-placeholder entry is
     * picked, and it is sent URL-encoded as field1 in every INDANE request.
     */
    String field1="";
    public static final int RequestPermissionCode = 1;
    ArrayAdapter<String> spinnerArrayAdapter;
    /**
     * Display name of the last clicked list row. It is copied into the gas-agency field only when
     * the list dialog's Ok button is pressed.
     */
    String sName;
    /**
     * Items parsed from the latest lookup response. Handler messages 2, 4 and 5 each rebuild it
     * from scratch before a new MyAdapter is made over it.
     */
    private ArrayList<Product> mProductArrayList;
    private ActivityPipedGas.MyAdapter adapter1;
    /**
     * Spinner entries for INDANE. Index 0 is a placeholder that the selection listener recognises
     * by comparing its text, so its wording must stay identical to the string checked there.
     */
    String[]
            service2 = {" - Select Booking Type - ", "Consumer No and Dealer Code", "LPG ID", "Mobile No"};

    /**
     * alertDialog holds the latest plain message dialog and alertDialog1 the one that also
     * finishes the screen. dialog1 is only cancelled, after a successful recharge, if something
     * has set it.
     */
    AlertDialog alertDialog, alertDialog1, dialog1;
    Button btn_continue;
    TextView tvData;
    /**
     * amount starts at 0.000 and later takes the fetched bill amount; it is what gets sent
     * whenever the manual amount field is hidden. responseMobile carries each background response
     * to the handler. title, image and opcode are filled from the launching Intent.
     */
    String amount = "0.000", responseMobile = "", title = "", image = "",
            opcode = "";
    /**
     * Request code that matches the confirmation screen's result in onActivityResult.
     */
    private int REQUEST_FORM = 200;

    /**
     * Binds every view and reads the Intent extras, then lets opcode pick the layout: the INDANE
     * spinner row or the HPG agency picker. It then wires the spinner, the agency lookups, the
     * two-stage continue button and the subdivision lookup.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_piped_gas_new);
        // Enter animation. The navigation click and onBackPressed play the matching right-to-left
        // exit.
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        // The stored Username, Password and pinsecurity values used in request URLs are read from
        // this private preferences file.
        SharedPrefs = getSharedPreferences("MyPrefs",
                Context.MODE_PRIVATE);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(Html.fromHtml("Piped Gas"));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                CustomIntent.customType(ActivityPipedGas.this, "right-to-left");
            }
        });

        customProgress = CustomProgress.getInstance();
        // These extras decide the whole layout. opcode is dereferenced below with no null check,
        // so the launching Intent must supply it.
        title = getIntent().getStringExtra("title");
        image = getIntent().getStringExtra("image");
        opcode = getIntent().getStringExtra("opcode");
        etMobile = findViewById(R.id.etMobile);
        etAmount = findViewById(R.id.etAmount);
        etProcessingCycle = findViewById(R.id.etProcessingCycle);
        etSubdivisioncode = findViewById(R.id.etSubdivisioncode);
        imgSubdivisioncode = findViewById(R.id.imgSubdivisioncode);
        llSubdivision = findViewById(R.id.llSubdivision);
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
        llGasCode = findViewById(R.id.llGasCode);
        etGascode = findViewById(R.id.etGascode);
        imgGascode = findViewById(R.id.imgGascode);
        tvHint = findViewById(R.id.tvHint);
        etDealerCode = findViewById(R.id.etDealerCode);
        lin2 = findViewById(R.id.lin2);
        sp = findViewById(R.id.sp);
        tvData.setText("" + title);
        // Loads the operator logo from the image URL. An animated placeholder shows while it
        // loads, and a fallback drawable replaces it if loading fails.
        Picasso.get().load(image).placeholder(R.drawable.progress_animation).error(R.drawable.nopreview).into(imgLogo);

        // Only INDANE gets the booking-type entries. Other operators give the spinner no adapter,
        // and lin2 stays hidden for them by the branch further down.
        if(opcode.equalsIgnoreCase("INDANE")) {
            spinnerArrayAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, service2);
            spinnerArrayAdapter.setDropDownViewResource(R.layout.simple_dialog);
            sp.setAdapter(spinnerArrayAdapter);
        }
        // Every booking type reuses the same etMobile field, changing its hint, the help text and
        // whether the dealer-code field is shown. Both inputs are cleared on each change, so a
        // value typed for one type is never carried into another.
        sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long arg3) {
                // The placeholder is detected by its text. Picking it hides the number inputs, and
                // the continue handler reads a hidden etMobile as "no type selected".
                if(!(arg0.getItemAtPosition(position).toString().equalsIgnoreCase(" - Select Booking Type - "))){
                    field1 = arg0.getItemAtPosition(position).toString();
                    etMobile.setVisibility(View.VISIBLE);
                    tvHint.setVisibility(View.VISIBLE);
                    etDealerCode.setVisibility(View.GONE);
                    etMobile.getEditText().setText("");
                    etDealerCode.getEditText().setText("");
                    etMobile.requestFocus();
                    // Only this booking type needs a second input. The dealer code is later sent
                    // as field2.
                    if (field1.equalsIgnoreCase("Consumer No and Dealer Code")) {
                        etMobile.setHint("Consumer No");
                        tvHint.setText("Enter Consumer No. registered with Indane or proceed with Consumer No and Dealer Code");
                        etDealerCode.setVisibility(View.VISIBLE);
                    } else if (field1.equalsIgnoreCase("LPG ID")) {
                        etMobile.setHint("LPG ID");
                        tvHint.setText("Enter the last 16 digits of your LPG ID. Example: Enter 705xxxxxxxxxxx82 for " +
                                "LPG ID 3705xxxxxxxxxxx82");
                    } else if (field1.equalsIgnoreCase("Mobile No")) {
                        etMobile.setHint("Mobile No");
                        tvHint.setText("Enter Mobile no. Registered with Indane or proceed with LPG ID");
                    }
                }else {
                    etMobile.getEditText().setText("");
                    tvHint.setVisibility(View.GONE);
                    etDealerCode.setVisibility(View.GONE);
                    etMobile.setVisibility(View.GONE);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }

        });

        // INDANE shows the spinner row and hides the number field until a type is chosen. HPG
        // shows the number field at once, together with its help text and the agency picker. Any
        // other opcode keeps the layout's default visibility.
        if(opcode.equalsIgnoreCase("INDANE")) {
            lin2.setVisibility(View.VISIBLE);
            etMobile.setVisibility(View.GONE);
        }else if(opcode.equalsIgnoreCase("HPG")){
            etMobile.setVisibility(View.VISIBLE);
            tvHint.setVisibility(View.VISIBLE);
            etMobile.setHint("Consumer No./ Mobile No./17-digit LPG ID");
            tvHint.setText("Enter Mobile No. registered with HP Gas or proceed with Consumer No./17-Digit LPG ID");
            llGasCode.setVisibility(View.VISIBLE);
            etGascode.setHint("Gas Agency");
        }
        // The icon and the field below both open the agency lookup. SearchList only sends a
        // request when opcode is HPG.
        imgGascode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchList();
            }
        });

        etGascode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchList();
            }
        });


        etMobile.setFocusable(true);
        etAmount.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // One button serves two stages. While it reads Continue it validates the input and fetches
        // the bill; once setFetch has relabelled it Proceed, it checks the amount and opens the
        // confirmation screen. Validation stops at the first empty field, focusing it and showing
        // its error text.
        btn_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // A visible lin2 means the INDANE flow. The three branches below match the three
               // booking types, and each one clears the error flags on the fields that pass.
               if (lin2.getVisibility()==View.VISIBLE) {

                   // A hidden etMobile at this point means the spinner still shows its
                   // placeholder.
                   if (etMobile.getVisibility() == View.VISIBLE) {
                          if (field1.equalsIgnoreCase("Consumer No and Dealer Code")) {
                              if(etMobile.getEditText().getText().toString().equals("")) {
                                  etMobile.requestFocus();
                                  etMobile.setErrorEnabled(true);
                                  etMobile.setError("Please Enter Consumer No");
                                  return;
                              }else{
                                  etMobile.setErrorEnabled(false);
                              }

                              if(etDealerCode.getEditText().getText().toString().equals("")) {
                                  etDealerCode.requestFocus();
                                  etDealerCode.setErrorEnabled(true);
                                  etDealerCode.setError("Please Enter Dealer Code");
                                  return;
                              }else{
                                  etDealerCode.setErrorEnabled(false);
                              }
                          } else if (field1.equalsIgnoreCase("LPG ID")) {
                              if(etMobile.getEditText().getText().toString().equals("")) {
                                  etMobile.requestFocus();
                                  etMobile.setErrorEnabled(true);
                                  etMobile.setError("Please Enter LPG ID");
                                  return;
                              }else{
                                  etMobile.setErrorEnabled(false);
                              }
                          } else if (field1.equalsIgnoreCase("Mobile No")) {
                              if(etMobile.getEditText().getText().toString().equals("")) {
                                  etMobile.requestFocus();
                                  etMobile.setErrorEnabled(true);
                                  etMobile.setError("Please Enter Mobile No");
                                  return;
                              }else{
                                  etMobile.setErrorEnabled(false);
                              }
                          }
                   }else {
                       showCustomDialog("Please Select Type");
                       return;
                   }

               }else if (opcode.equalsIgnoreCase("HPG")) {
                      // HPG needs the number field to be filled.
                      if(etMobile.getEditText().getText().toString().equals("")){
                       etMobile.requestFocus();
                          etMobile.setErrorEnabled(true);
                          etMobile.setError("Please Enter Consumer No./ Mobile No./17-digit LPG ID");
                          return;
                   }else{
                          etMobile.setErrorEnabled(false);
                      }

                      // HPG also needs the agency field filled and tvValue set. tvValue is only
                      // set once the agency list dialog has been opened at least once, so text
                      // typed straight into the field is not enough.
                      if(etGascode.getEditText().getText().toString().equals("") || tvValue == null){
                          etGascode.requestFocus();
                          etGascode.setErrorEnabled(true);
                          etGascode.setError("Please Enter Gas Agency");
                          return;
                      }else{
                          etGascode.setErrorEnabled(false);
                      }
                   } else {
                   // Any other operator needs only the number.
                   if (etMobile.getEditText().getText().toString().equals("")) {
                       etMobile.requestFocus();
                       etMobile.setErrorEnabled(true);
                       etMobile.setError("Please Enter Consumer number/LPG Id/Mobile No.");
                       return;
                   }else {
                       etMobile.setErrorEnabled(false);
                   }

               }

                // The button label acts as the stage flag. setFetch sets it to Proceed and
                // parseResult resets it to Continue.
                if (btn_continue.getText().toString().equalsIgnoreCase("Continue")) {
                    getFetch();
                } else {
                    // The manual amount is only checked while etAmount is visible. setFetch hides
                    // that field, so after a bill has been fetched this block is skipped and the
                    // fetched amount is used.
                    if (etAmount.getVisibility() == View.VISIBLE && etAmount.getEditText().getText().toString().equals("")) {
                        if (etAmount.getEditText().getText().toString().equals("")) {
                            etAmount.requestFocus();
                            etAmount.setErrorEnabled(true);
                            etAmount.setError("Enter Amount");
                            return;
                        }else if (etAmount.getEditText().getText().toString().startsWith("0")) {
                            etAmount.requestFocus();
                            etAmount.setErrorEnabled(true);
                            etAmount.setError("Enter Valid Amount");
                            return;
                        } else {
                            etAmount.setErrorEnabled(false);
                        }

                    }
                    try {
                        String otherUrl = "";
                        // Builds the same operator extras as getFetch. INDANE sends the booking
                        // type and the dealer code; for example, type LPG ID with no dealer code
                        // gives &field1=LPG+ID&field2=. HPG sends the agency value held in
                        // tvValue.
                        if (opcode.equalsIgnoreCase("INDANE")) {
                            otherUrl = otherUrl + "&field1=" + java.net.URLEncoder.encode(field1, "UTF-8") + "&field2=" + etDealerCode.getEditText().getText().toString();
                        }else if(opcode.equalsIgnoreCase("HPG")){
                            otherUrl = otherUrl + "&field1=" + java.net.URLEncoder.encode(tvValue.getText().toString(), "UTF-8");
                        }

                        Intent i = new Intent(ActivityPipedGas.this,
                                ActivityRechargeConfirmation.class);
                        i.putExtra("Number", etMobile.getEditText().getText().toString());
                        i.putExtra("Operator", title);
                        i.putExtra("OperatorCode", opcode);
                        i.putExtra("RechargeType", "Piped Gas");
                        i.putExtra("OtherUrl", "" + otherUrl);
                        // Sends the typed amount if the field is visible. Otherwise it sends the
                        // fetched bill amount, or 0.000 if no bill was fetched.
                        i.putExtra("Amount", "" + (etAmount.getVisibility() == View.VISIBLE ? etAmount.getEditText().getText().toString() : amount));
                        // Started for a result so that a completed payment can close this screen
                        // as well.
                        startActivityForResult(i, REQUEST_FORM);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

            }
        });
        // Subdivision lookup, run on a worker thread behind a progress dialog. TPL fetches a city
        // list with the stored credentials through a blocking GET that posts handler message 2.
        // MSEDC fetches billing units through WebService, which posts message 4.
        imgSubdivisioncode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view){
                try {
                    customProgress = CustomProgress.getInstance();
                    customProgress.showProgress(ActivityPipedGas.this, getString(R.string.title_pleasewait), false);
                    new Thread(new Runnable() {
                        public void run() {
                            try {
                                if (opcode.equals("TPL")) {
                                    mobile_recharge3(clsVariables.DomailUrl(getApplicationContext()) + "getcity.aspx?UserName=" +
                                            java.net.URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") +
                                            "&Password=" + java.net.URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8"));
                                }else if (opcode.equalsIgnoreCase("MSEDC")) {
                                    mobile_recharge4("https://offers.example/offer/billingunit.aspx");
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
     * Passes RESULT_OK up to this screen's caller and finishes, so a successful payment closes
     * both screens. Any other result, or another request code, leaves the form as it was.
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
     * Shows the progress dialog and fetches the gas-agency list on a worker thread, but only for
     * HPG. mobile_recharge5 then posts message 5, whose handler case builds the adapter and opens
     * listSelect.
     */
    private void SearchList() {
        try {
            customProgress.showProgress(this, getString(R.string.title_pleasewait), false);
            new Thread(new Runnable() {
                public void run() {
                    try {
                        if (opcode.equals("HPG")) {
                            mobile_recharge5("https://offers.example/offer/gasagency.aspx");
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
     * Asks the server's billinfo endpoint for the bill of the entered number. Credentials come
     * from preferences, and the extra fields are built the same way they are at confirmation. The
     * reply goes to setFetch; a server error shows a toast and hides the progress dialog.
     */
    private void getFetch() {
        try {
            customProgress.showProgress(this, getString(R.string.title_pleasewait), false);
            new Thread(new Runnable() {
                public void run() {
                    try {
                     String otherUrl = "";
                       if (opcode.equalsIgnoreCase("INDANE")) {
                           otherUrl = otherUrl + "&field1=" + java.net.URLEncoder.encode(field1, "UTF-8");
                            otherUrl = otherUrl + "&field2=" + etDealerCode.getEditText().getText().toString();
                        }
                       if (opcode.equalsIgnoreCase("HPG")) {
                           otherUrl = otherUrl + "&field1=" + java.net.URLEncoder.encode(tvValue.getText().toString(), "UTF-8");
                       }
                        // Example: for INDANE with booking type Mobile No and number 98765, the
                        // URL ends &operatorcode=INDANE&number=98765&field1=Mobile+No&field2=
                        // because the dealer code is empty. URLEncoder turns the space in the
                        // booking type into a plus sign.
                        String myurl = clsVariables.DomailUrl(getApplicationContext()) + "billinfo.aspx?UserName=" +
                                java.net.URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") +
                                "&Password=" + java.net.URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") +
                                "&operatorcode=" + opcode + "&number=" + java.net.URLEncoder.encode(etMobile.getEditText().getText().toString(), "UTF-8") +otherUrl ;
        try {

            new WebService(ActivityPipedGas.this, myurl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    setFetch(responseData);
                }
                @Override
                public void onError() {
                    Toast.makeText(ActivityPipedGas.this, "Server Error!", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }
                @Override
                public void onError(String responseData) {
                    System.out.println("Error! " + responseData);
                    onError();
                }
            }).execute();
        } catch (Exception ex) {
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
     * Parses the first data element of the bill reply. On status Success it fills only the bill
     * fields that came back non-empty and stores billamount in amount. It then switches to the
     * Proceed stage: the number is locked and the fetched amount is shown in place of the amount
     * input. Any other status shows the server message, and a parse failure shows the exception
     * message.
     */
    private void setFetch(String result) {
        customProgress.hideProgress();
        try {
            Document doc = DocumentBuilderFactory.newInstance()
                    .newDocumentBuilder().parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
            doc.getDocumentElement().normalize();
            // Only the first data element is read. If there is none, nothing changes apart from
            // the progress dialog being hidden.
            NodeList listOfPersons = doc.getElementsByTagName("data");
            if (listOfPersons.getLength() > 0) {
                Node firstPersonNode = listOfPersons.item(0);
                Element firstPersonElement = (Element) firstPersonNode;
                String strstatus = getValue("status", firstPersonElement);
                String strmessage = getValue("message", firstPersonElement);
                // This status comparison is case-sensitive, while parseResult's ignores case.
                if (strstatus.equals("Success")) {
                    String billname = getValue("billname", firstPersonElement);
                    String billno = getValue("billno", firstPersonElement);
                    String billdate = getValue("billdate", firstPersonElement);
                    String billamount = getValue("billamount", firstPersonElement);
                    String billduedate = getValue("billduedate", firstPersonElement);
                    String billperiod = getValue("billperiod", firstPersonElement);
                    getValue("billerid", firstPersonElement);

                    // An empty value keeps whatever text the layout or an earlier fetch left in
                    // that view.
                    if(billname.length()!=0) {
                        tvBillname.setText(billname);
                    }
                    if(billamount.length()!=0) {
                        // Prefixes the rupee sign, so a billamount of 250.00 is shown as ₹ 250.00.
                        tvAmount.setText("\u20B9 " + billamount);
                    }
                    if(billno.length()!=0) {
                        tvBillno.setText("" + billno);
                    }

                    if(billdate.length()!=0) {
                        tvBilldate.setText("" + billdate);
                    }
                    if(billperiod.length()!=0) {
                        tvBillperiod.setText("" + billperiod);
                    }
                    if(billduedate.length()!=0) {
                        tvBillduedate.setText("" + billduedate);
                    }

                    // Stored even when empty, in which case the confirmation screen receives an
                    // empty amount.
                    amount = billamount;
                    btn_continue.setText("Proceed");
                    liBilldetails.setVisibility(View.VISIBLE);
                    etMobile.setEnabled(false);
                    ll_amount.setVisibility(View.VISIBLE);
                    etAmount.setVisibility(View.GONE);
                } else {
                    showCustomDialog(strmessage);
                }
            }

        } catch (
                Exception ex) {
            showCustomDialog(ex.getMessage());
        }
    }

  /**
   * Blocking GET on the calling thread, so it must run off the main thread, as it does from the
   * subdivision click. The body's lines are joined without separators into responseMobile. Message
   * 2 is posted on every path; on a non-200 reply or an exception it carries error text instead of
   * XML, and case 2 then fails to parse it and only logs.
   */
  private void mobile_recharge3(String myurl) {
        try {

            URL url = new URL(myurl);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream it = new BufferedInputStream(urlConnection.getInputStream());
                InputStreamReader read = new InputStreamReader(it);
                BufferedReader buff = new BufferedReader(read);
                StringBuilder dta = new StringBuilder();
                String chunks;
                while ((chunks = buff.readLine()) != null) {
                    dta.append(chunks);
                }
                responseMobile = dta.toString();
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
     * Hands the URL to WebService and forwards the reply through handler message 4. Both error
     * callbacks only log; the catch posts message 4 with the exception text.
     */
    private void mobile_recharge4(String myurl) {
        System.out.println(myurl);
        try {
            new WebService(ActivityPipedGas.this, myurl, new OnTaskDoneListener() {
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
     * Works like mobile_recharge4 but posts message 5, and its error callbacks also hide the
     * progress dialog.
     */
    private void mobile_recharge5(String myurl) {
        System.out.println(myurl);
        try {
            new WebService(ActivityPipedGas.this, myurl, new OnTaskDoneListener() {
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
            }).execute();
        } catch (Exception ex) {
            responseMobile = ex.getMessage();
            handler.sendEmptyMessage(5);
        }
    }

    /**
     * Built on the thread that creates the activity, so handleMessage runs there and may touch
     * views. Each code reads responseMobile, which the sender sets just before posting. Codes 2, 4
     * and 5 each rebuild mProductArrayList from Recharge elements and open listSelect; they differ
     * only in which tags supply the shown name and the stored value.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Shows the message of the first data element whatever its status.
                case 0:
                    customProgress.hideProgress();
                    etAmount.setVisibility(View.GONE);
                    try {
                        DocumentBuilder dBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                        InputSource is = new InputSource(new ByteArrayInputStream(responseMobile.getBytes()));
                        Document doc = dBuilder.parse(is);
                        doc.getDocumentElement().normalize();
                        NodeList nList = doc.getElementsByTagName("data");
                        if (nList.getLength() > 0) {
                            Node nNode = nList.item(0);
                            Element eElement = (Element) nNode;
                            String strstatus = getValue("status", eElement);
                            String strmessage = getValue("message", eElement);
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
                // A Success status also clears the number and amount, hides the bill details,
                // resets amount to 0.000 and cancels dialog1 if it is set. Any other status only
                // shows the message.
                case 1:
                    System.out.println("output: " + responseMobile);
                    customProgress.hideProgress();
                    try {

                        DocumentBuilder dBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                        InputSource is = new InputSource(new ByteArrayInputStream(responseMobile.getBytes()));
                        Document doc = dBuilder.parse(is);
                        doc.getDocumentElement().normalize();
                        NodeList nList = doc.getElementsByTagName("data");
                        if (nList.getLength() > 0) {
                            Node nNode = nList.item(0);
                            Element eElement = (Element) nNode;
                            String strstatus = getValue("status", eElement);
                            String strmessage = getValue("message", eElement);
                            if (strstatus.equals("Success")) {
                                showCustomDialog(strmessage);
                                etMobile.getEditText().getText().clear();
                                liBilldetails.setVisibility(View.GONE);
                                etAmount.getEditText().getText().clear();
                                etAmount.setVisibility(View.GONE);
                                amount = "0.000";
                                if(dialog1!=null){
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
                // City list: Subdivision is the shown name, and Code becomes the value a row click
                // writes to tvValue.
                case 2:
                    customProgress.hideProgress();
                    System.out.println("output.........." + responseMobile);
                    try {
                        mProductArrayList = new ArrayList<Product>();
                        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                        DocumentBuilder db = dbf.newDocumentBuilder();
                        byte[] bytes = responseMobile.getBytes();
                        InputStream stream = new ByteArrayInputStream(bytes);
                        Document doc = db.parse(new org.xml.sax.InputSource(stream));
                        doc.getDocumentElement().normalize();
                        // Only element nodes are kept. A reply with no Recharge elements still
                        // opens the dialog, with no rows.
                        NodeList nList = doc.getElementsByTagName("Recharge");
                        if (nList.getLength() > 0) {
                            for (int s = 0; s < nList.getLength(); s++) {
                                Node firstPersonNode = nList.item(s);
                                if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {
                                    Element firstPersonElement = (Element) firstPersonNode;
                                    String Bank = getValue("Subdivision", firstPersonElement);
                                    String IFSCode = getValue("Code", firstPersonElement);
                                    String Id = getValue("Id", firstPersonElement);
                                    mProductArrayList.add(new Product(Id, Bank, IFSCode));
                                }
                            }
                        }
                        adapter1 = new MyAdapter(ActivityPipedGas.this, mProductArrayList);
                        listSelect();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                // Billing units: Name is shown, and Value is what a row click writes to tvValue.
                case 4:
                    customProgress.hideProgress();
                    System.out.println("" + responseMobile);
                    try {
                        mProductArrayList = new ArrayList<Product>();
                        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                        DocumentBuilder db = dbf.newDocumentBuilder();
                        byte[] bytes = responseMobile.getBytes();
                        InputStream stream = new ByteArrayInputStream(bytes);
                        Document doc = db.parse(new org.xml.sax.InputSource(stream));
                        doc.getDocumentElement().normalize();
                        NodeList nList = doc.getElementsByTagName("Recharge");
                        if (nList.getLength() > 0) {
                            for (int s = 0; s < nList.getLength(); s++) {
                                Node firstPersonNode = nList.item(s);
                                if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {
                                    Element firstPersonElement = (Element) firstPersonNode;
                                    String Bank = getValue("Name", firstPersonElement);
                                    String IFSCode = getValue("Value", firstPersonElement);
                                    String Id = getValue("Id", firstPersonElement);
                                    mProductArrayList.add(new Product(Id, Bank, IFSCode));
                                }
                            }
                        }
                        adapter1 = new MyAdapter(ActivityPipedGas.this, mProductArrayList);
                        listSelect();

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                // Gas agencies, parsed with the same tags as billing units.
                case 5:
                    customProgress.hideProgress();
                    System.out.println("" + responseMobile);
                    try {
                        mProductArrayList = new ArrayList<Product>();
                        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                        DocumentBuilder db = dbf.newDocumentBuilder();
                        byte[] bytes = responseMobile.getBytes();
                        InputStream stream = new ByteArrayInputStream(bytes);
                        Document doc = db.parse(new org.xml.sax.InputSource(stream));
                        doc.getDocumentElement().normalize();
                        NodeList nList = doc.getElementsByTagName("Recharge");
                        if (nList.getLength() > 0) {
                            for (int s = 0; s < nList.getLength(); s++) {
                                Node firstPersonNode = nList.item(s);
                                if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {
                                    Element firstPersonElement = (Element) firstPersonNode;
                                    String Bank = getValue("Name", firstPersonElement);
                                    String IFSCode = getValue("Value", firstPersonElement);
                                    String Id = getValue("Id", firstPersonElement);
                                    mProductArrayList.add(new Product(Id, Bank, IFSCode));
                                }
                            }
                        }
                        adapter1 = new MyAdapter(ActivityPipedGas.this, mProductArrayList);
                        listSelect();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
            }
        }
    };

    /**
     * Builds the MobRecharge request and sends it through mobile_recharge2 on a worker thread. The
     * request carries the entered number, the typed or fetched amount, the given PIN, the stored
     * pinsecurity value and the same operator extras as getFetch.
     */
    private void creditbalance(String pin) {

        customProgress.showProgress(this, getString(R.string.title_pleasewait), false);
        new Thread(new Runnable() {
            public void run() {
                try {
                    String otherUrl = "";
                    if (opcode.equalsIgnoreCase("INDANE")) {
                        otherUrl = otherUrl + "&field1=" + java.net.URLEncoder.encode(field1, "UTF-8");
                        otherUrl = otherUrl + "&field2=" + etDealerCode.getEditText().getText().toString();
                    }
                    if (opcode.equalsIgnoreCase("HPG")) {
                        otherUrl = otherUrl + "&field1=" + java.net.URLEncoder.encode(tvValue.getText().toString(), "UTF-8");
                    }
                    // Unlike the operator extras, the number and the PIN go into the URL without
                    // URLEncoder. The amount follows the same visible-field rule as the
                    // confirmation intent.
                    mobile_recharge2(clsVariables.DomailUrl(getApplicationContext()) + "MobRecharge.aspx?UserName=" +
                            java.net.URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") +
                            "&Password=" + java.net.URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") +
                            "&circlecode=" + "12" + "&operatorcode=" + opcode +
                            "&number=" + etMobile.getEditText().getText().toString() +
                            "&amount=" + (etAmount.getVisibility() == View.VISIBLE ? etAmount.getEditText().getText().toString() : amount) + "&PIN=" + pin +
                            "&pinsecurity=" + SharedPrefs.getString("pinsecurity", null) + "&rechargeType=Piped Gas&dob=na" + otherUrl);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }).start();


    }

    /**
     * Sends the request through WebService; a reply goes to parseResult. Both error callbacks show
     * a toast and hide the progress dialog; a thrown exception only stores its message in
     * responseMobile.
     */
    private void mobile_recharge2(String myurl) {
        try {

            new WebService(ActivityPipedGas.this, myurl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    parseResult(responseData);
                }

                @Override
                public void onError() {
                    Toast.makeText(ActivityPipedGas.this, "Server Error!", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }

                @Override
                public void onError(String responseData) {
                    System.out.println("Error! " + responseData);
                    onError();
                }
            }).execute();
        } catch (Exception ex) {
            responseMobile = ex.getMessage();
        }
    }

    /**
     * Handles the recharge reply from the first data element.
     */
    private void parseResult(String responseData) {
        System.out.println("output: " +  responseData);
        customProgress.hideProgress();
        try {
            DocumentBuilder dBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            InputSource is = new InputSource(new ByteArrayInputStream(responseData.getBytes()));
            Document doc = dBuilder.parse(is);
            doc.getDocumentElement().normalize();
            NodeList nList = doc.getElementsByTagName("data");
            if (nList.getLength() > 0) {
                Node nNode = nList.item(0);
                Element eElement = (Element) nNode;
                String strstatus = getValue("status", eElement);
                String strmessage = getValue("message", eElement);
                // Success, in any letter case, resets the form to the Continue stage. Inputs are
                // cleared, the number is editable again, the bill and amount views are hidden, and
                // amount goes back to 0.000, so the next press fetches a fresh bill.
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
     * Builds a searchable list dialog over adapter1, which must already be set. Each call inflates
     * a new view and points tvValue at that view's hidden field, which row clicks write into.
     * Typing filters the rows by name prefix. Ok copies sName into the agency field; Cancel closes
     * the dialog without changing it. The dialog cannot be dismissed by tapping outside it.
     */
    public void listSelect() {
        // setup the alert builder
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = this.getLayoutInflater().inflate(R.layout.list_view, null);
        EditText search = (EditText) dialogView.findViewById(R.id.search);
        ListView listView = (ListView) dialogView.findViewById(R.id.listView);
        // Reassigned on every call, so the HPG check and field1 always read the field of the most
        // recently built dialog.
        tvValue = (TextView) dialogView.findViewById(R.id.tvIfsc);

        listView.setAdapter(adapter1);
        // Each keystroke runs a new filter over the full list.
        search.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                adapter1.getFilter().filter(s.toString());
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
        builder.setCancelable(false);

        builder.setView(dialogView);
        // add OK and Cancel buttons
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // sName is null if no row has been clicked yet. The cursor is then moved to the
                // end of the inserted text.
                etGascode.getEditText().setText(sName);
                int position = etGascode.getEditText().length();
                Editable etext = etGascode.getEditText().getText();
                Selection.setSelection(etext, position);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        // create and show the alert dialog
        AlertDialog dialog = builder.create();
        // getButton only returns the buttons once the dialog is shown, so their colours are set in
        // the show listener.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface arg0) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
            }
        });
        dialog.show();


    }
    /**
     * Returns the text of the first child node of the first matching tag. For example,
     * <status>Success</status> gives Success. A tag with no children gives an empty string. A tag
     * that is missing altogether makes item(0) null, so the call throws, and every caller's catch
     * treats that as a parse failure.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodeList = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = (Node) nodeList.item(0);
        String OperatorRef = "";
        if (node != null)
            OperatorRef = nodeList.item(0).getNodeValue();
        return OperatorRef;
    }

    /**
     * Shows a message in the custom dialog layout and keeps it in alertDialog so that Ok can
     * dismiss it. Each call builds a new dialog and overwrites the field, so stacked messages are
     * not all reachable through alertDialog.
     */
    private void showCustomDialog(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();
        Window window = this.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText = (TextView) dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.NewDialog);
        builder.setView(dialogView);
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
     * Same dialog, except that it cannot be cancelled and Ok also finishes the activity.
     */
    private void showCustomDialog1(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();
        Window window = this.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText = (TextView) dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.NewDialog);
        builder.setCancelable(false);
        builder.setView(dialogView);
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
     * Plays the exit animation after the default back handling has finished the screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CustomIntent.customType(this, "right-to-left");

    }
    /**
     * List adapter over Products with prefix filtering. mOriginalValues keeps the full list and
     * mDisplayedValues the current filtered view, which getCount and getView read. Both start out
     * as the same list object that was passed in.
     */
    public class MyAdapter extends BaseAdapter implements Filterable {
        private ArrayList<Product> mOriginalValues; // Original Values
        private ArrayList<Product> mDisplayedValues;    // Values to be displayed
        LayoutInflater inflater;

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
            // Returns the position itself, not the Product. Selection here goes through the row
            // click listener, not through getItem.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses rows through the ViewHolder stored as the view's tag. The click listener is
         * replaced on every bind, so it always refers to the current position in the filtered
         * list. A click stores that item's IFSCode in tvValue and its Bank in sName.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ActivityPipedGas.MyAdapter.ViewHolder();
                convertView = inflater.inflate(R.layout.ifsc_row, null);
                holder.llContainer = (LinearLayout) convertView.findViewById(R.id.llContainer);
                holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
                convertView.setTag(holder);
            } else {
                holder = (ActivityPipedGas.MyAdapter.ViewHolder) convertView.getTag();
            }
            holder.tvName.setText(mDisplayedValues.get(position).Bank);
            holder.llContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tvValue.setText(mDisplayedValues.get(position).IFSCode);
                    sName =mDisplayedValues.get(position).Bank;

                }
            });
            return convertView;
        }

        private class ViewHolder {
            LinearLayout llContainer;
            TextView tvPrice, tvName;
        }

        /**
         * method is overridden to perform filtering operations
         */
        @Override
        public Filter getFilter() {
            // A new Filter is created on each call. performFiltering runs off the main thread, and
            // publishResults swaps in the result list and refreshes the view.
            Filter filter = new Filter() {
                @SuppressWarnings("unchecked")
                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    mDisplayedValues = (ArrayList<Product>) results.values; // has the  filtered values
                    notifyDataSetChanged();  // notifies the data with new filtered values
                }
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();        // Holds the results of a filtering values
                    ArrayList<Product> FilteredArrList = new ArrayList<Product>();

                    // The constructor already sets mOriginalValues, so this copy is only made if a
                    // null list was passed in.
                    if (mOriginalValues == null) {
                        mOriginalValues = new ArrayList<Product>(mDisplayedValues); // saves the original data in mOriginalValues
                    }
                    // A null or empty query restores the full original list.
                    if (constraint == null || constraint.length() == 0) {
                        // set the Original result to return
                        results.count = mOriginalValues.size();
                        results.values = mOriginalValues;
                    } else {
                        // Case-insensitive prefix match on Bank. For example, the query "nor"
                        // keeps "North Gas" but not "Gas North".
                        constraint = constraint.toString().toLowerCase();
                        for (int i = 0; i < mOriginalValues.size(); i++) {

                            String data = mOriginalValues.get(i).Bank;
                            if (data.toLowerCase().startsWith(constraint.toString())) {
                                // Matches are copied into new Product objects, so the original
                                // entries are left as they are.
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
    }
}
