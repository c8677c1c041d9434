/*
 * Runs a member sign-up screen in three server round trips. First the sponsor's 10-digit mobile
 * number is checked with getsponsor, and parseResult5 reveals the form only on success. Next the
 * Register button sends the form with an empty OTP. When that succeeds, the handler shows the OTP
 * dialog, whose Verify button resends the same fields with the code. The shared otpcount field
 * tells the handler which of these two success replies it is reading. State names for the spinner
 * come from getState and parseResultState, and every reply is XML read through getValue.
 */
package com.mobile.androidapprecharge.newpack;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;
import com.mobile.androidapprecharge.CustomProgress;
import com.mobile.androidapprecharge.GridItem;
import com.mobile.androidapprecharge.OnTaskDoneListener;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.WebService;
import com.mobile.androidapprecharge.clsVariables;

import maes.tech.intentanim.CustomIntent;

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

/**
 * Holds the form fields, the loaded state lists and the OTP step counter shared between the button
 * listeners, the network callbacks and the handler.
 */
public class RegisterPrime extends AppCompatActivity {

    /**
     * Holds the body of the last registration reply, or an exception message, for the handler to
     * parse; emailPattern requires at least one dot-separated domain label after the @ and a
     * letters-only final label.
     */
    String responseMobile = "", emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z]+";
    /**
     * Starts as "Male" so a request sent without touching the radio group still carries a gender
     * value.
     */
    String Gender = "Male";
    ProgressDialog progressDialog;
    AlertDialog alertDialog, alertDialog2;
    CustomProgress customProgress;
    /**
     * griditem and worldlist are filled in the same order, so a spinner position indexes both;
     * position 0 is the " - Select State - " placeholder.
     */
    ArrayList<GridItem> griditem;
    ArrayList<String> worldlist;
    ArrayAdapter<String> adapter;
    TextView stateError;
    ImageView imgErrow;
    Spinner spState;
    ViewFlipper viewFlipper, viewFlipper1;
    RadioButton rbMale, rbFemale;
    RadioGroup rgGender;
    Button bttnRegister, bttnVerify;
    LinearLayout ll_form, llOne, llTwo, llTwo1;
    TextView tv_username;
    EditText etMobile, etWhatsappNo, etMobileSponsor, etName, etEmail;
    MaterialToolbar toolbar;
    SharedPreferences SharedPrefs;
    /**
     * The value "0" means no real state is chosen; the placeholder carries this id, and the
     * Register button refuses to submit while it holds.
     */
    String stateId = "0";
    /**
     * Is 0 while the next successful registration reply should open the OTP dialog, and 1 while it
     * should be treated as the final confirmation.
     */
    int otpcount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_prime);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        toolbar = findViewById(R.id.toolbar);
        // The back arrow on the toolbar closes the screen and plays the right-to-left exit
        // transition.
        toolbar.setTitle(Html.fromHtml("Member Registration"));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                CustomIntent.customType(RegisterPrime.this, "right-to-left");
            }
        });

        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);

        bttnRegister = findViewById(R.id.bttnRegister);
        ll_form = findViewById(R.id.ll_form);
        bttnVerify = findViewById(R.id.bttnVerify);
        tv_username = findViewById(R.id.tv_username);

        etMobile = findViewById(R.id.etMobile);
        etWhatsappNo = findViewById(R.id.etWhatsappNo);
        etMobileSponsor = findViewById(R.id.etMobileSponsor);
        etName = findViewById(R.id.etName);
        etEmail = findViewById(R.id.etEmail);

        viewFlipper1 = findViewById(R.id.view_flipper1);
        llTwo1 = findViewById(R.id.ll_view21);
        viewFlipper = findViewById(R.id.view_flipper);
        llTwo = findViewById(R.id.ll_view2);
        spState = findViewById(R.id.spState);
        imgErrow = findViewById(R.id.imgErrow);
        stateError = findViewById(R.id.stateError);
        customProgress = CustomProgress.getInstance();

        // Maps the chosen spinner row back to its state id through griditem, which only works
        // because parseResultState adds items to griditem and worldlist in step.
        spState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Compares the row text with the placeholder label, so any real state name other
                // than that label sets stateId and hides the state error.
                if (!arg0.getItemAtPosition(position).toString().equalsIgnoreCase(" - Select State - ")) {
                    System.out.println("state: " + arg0.getItemAtPosition(position).toString());
                    stateId = griditem.get(position).getOpcode();
                    stateError.setVisibility(View.GONE);
                    System.out.println(stateId);
                } else {
                    // Choosing the placeholder again resets the id, so Register will again show
                    // the state error.
                    stateId = "0";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        // The arrow image beside the spinner opens the spinner's dropdown as if the spinner itself
        // was tapped.
        imgErrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spState.performClick();
            }
        });
        // Starts loading state names as soon as the screen is built; the spinner has no adapter,
        // and so no rows, until parseResultState runs.
        getState();
        etMobileSponsor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Only a 10-character sponsor number is sent for lookup; the progress shown here is hidden
        // by both the success and error callbacks in getsponsor.
        bttnVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (etMobileSponsor.getText().toString().length() != 10) {
                    etMobileSponsor.requestFocus();
                    etMobileSponsor.setError("Enter Valid Number");
                } else {
                    customProgress.showProgress(RegisterPrime.this, getString(R.string.app_name), false);
                    getsponsor(etMobileSponsor.getText().toString());
                }
            }
        });

        rbMale = findViewById(R.id.rbMale);
        rbFemale = findViewById(R.id.rbFemale);
        rgGender = findViewById(R.id.rgGender);

        // Pre-fills the sponsor field from the stored "refer" value unless that value is "nodata"
        // in any letter case.
        if (!"nodata".equalsIgnoreCase(SharedPrefs.getString("refer", null))) {
            etMobileSponsor.setText(SharedPrefs.getString("refer", null));
        }
        // Stores the checked button's text as Gender only when the text is exactly "Male" or
        // "Female"; any other button leaves the previous value.
        rgGender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb = findViewById(checkedId);
                if (rb.getText().equals("Male")) {
                    Gender = rb.getText().toString();
                } else if (rb.getText().equals("Female")) {
                    Gender = rb.getText().toString();
                }
            }
        });
        // Checks the fields in a fixed order and reports only the first failure: sponsor number,
        // own mobile number, name, email, email format, then state.
        bttnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if (etMobileSponsor.getText().toString().isEmpty()) {
                    etMobileSponsor.setError("Please enter sponsor mobile number");
                } else if (etMobileSponsor.getText().toString().length() != 10) {
                    etMobileSponsor.setError("Please enter valid mobile number");
                } else if (etMobile.getText().toString().isEmpty()) {
                    etMobile.setError("Please enter your mobile number");
                } else if (etMobile.getText().toString().length() != 10) {
                    etMobile.setError("Please enter valid mobile number");
                } else if (etName.getText().toString().isEmpty()) {
                    etName.setError("Please enter name");
                } else if (etEmail.getText().toString().isEmpty()) {
                    etEmail.setError("Please enter email address");
                } else if (!etEmail.getText().toString().trim().matches(emailPattern)) {
                    etEmail.setError("Invalid email address");
                } else if (stateId.equalsIgnoreCase("0")) {
                    stateError.setVisibility(View.VISIBLE);
                } else {
                    customProgress.showProgress(RegisterPrime.this, getString(R.string.app_name), false);
                    // Builds and sends the request off the main thread; the reply comes back
                    // through handler, where otpcount is still 0, so a successful reply opens the
                    // OTP dialog.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Mobile and Sponsor go into the query unencoded since they passed
                                // a 10-character check, while free-text fields are URL-encoded in
                                // UTF-8; OTP is left empty for this first step.
                                mobile_recharge2(clsVariables.DomailUrl(getApplicationContext()) + "mlmregister.aspx?"
                                        + "Mobile=" + etMobile.getText().toString() + "&WhatsappNo=" + URLEncoder.encode(etWhatsappNo.getText().toString(), "UTF-8") + "&Sponsor=" + etMobileSponsor.getText().toString() +
                                        "&Name=" + URLEncoder.encode(etName.getText().toString().trim(), "UTF-8") + "&Email=" + URLEncoder.encode(etEmail.getText().toString().trim(), "UTF-8") +
                                        "&StateId=" + stateId + "&Gender=" + Gender + "&OTP=");
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                        }
                    }).start();
                }
            }
        });
        // Advances each flipper by one child when the screen opens, each with its own pair of
        // enter and exit animations.
        viewFlipper.setInAnimation(this, R.anim.move);
        viewFlipper.setOutAnimation(this, R.anim.move1);
        viewFlipper.showNext();
        viewFlipper1.setInAnimation(this, R.anim.in_from_right);
        viewFlipper1.setOutAnimation(this, R.anim.out_to_left);
        viewFlipper1.showNext();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id_toolbar = item.getItemId();

        // Treats the home item like the toolbar back arrow but without the custom transition.
        if (id_toolbar == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any menu, so the toolbar shows no option items.
        return true;
    }

    /**
     * Asks the server for the customer name that belongs to the given sponsor number and passes
     * the reply to parseResult5.
     */
    private void getsponsor(String text) {

        try {
            String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "getcustname.aspx?UserName=" + text;
            System.out.println("OUTPUT:..............." + FEED_URL);
            new WebService(RegisterPrime.this, FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    RegisterPrime.this.parseResult5(responseData);
                    customProgress.hideProgress();
                }

                @Override
                public void onError() {
                    Toast.makeText(RegisterPrime.this, "Error", Toast.LENGTH_SHORT).show();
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
        }
    }

    /**
     * Looks only at the first "data" element; an empty list, or a parse failure caught below,
     * leaves the screen unchanged.
     */
    private void parseResult5(String result) {
        try {
            System.out.println(result);
            try {
                Document doc;
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder db = dbf.newDocumentBuilder();
                doc = db.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
                doc.getDocumentElement().normalize();
                NodeList listOfPersons = doc.getElementsByTagName("data");


                if (listOfPersons.getLength() > 0) {

                    Node firstPersonNode = listOfPersons.item(0);

                    Element firstPersonElement = (Element) firstPersonNode;
                    String strstatus = getValue("status", firstPersonElement);
                    String strmessage = getValue("message", firstPersonElement);

                    // On "Success" the sponsor input and Verify button are hidden and the form is
                    // shown under the sponsor's name, so the sponsor number can no longer be
                    // edited on this screen.
                    if (strstatus.equalsIgnoreCase("Success")) {
                        ll_form.setVisibility(View.VISIBLE);
                        bttnVerify.setVisibility(View.GONE);
                        etMobileSponsor.setVisibility(View.GONE);
                        String custName = getValue("name", firstPersonElement);
                        tv_username.setText("" + custName);
                    } else {
                        // Any other status keeps or puts the form out of sight, so Register cannot
                        // be reached with an unverified sponsor.
                        showCustomDialog("Invalid Sponsor Mobile Number");
                        ll_form.setVisibility(View.GONE);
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
     * Sends a registration request and stores the reply in responseMobile for the handler; if
     * setting up the request throws, the exception message is stored instead and still goes to the
     * handler.
     */
    private void mobile_recharge2(final String myurl) {
        System.out.println(myurl);
        try {
            new WebService(RegisterPrime.this, myurl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    responseMobile = responseData;
                    // Posts message 0 rather than touching views here, so the parsing and dialogs
                    // below run on the thread that owns handler.
                    handler.sendEmptyMessage(0);
                }

                @Override
                public void onError() {
                    // The network error path hides the progress directly and never reaches the
                    // handler, so otpcount is left as it was.
                    Toast.makeText(RegisterPrime.this, "Error", Toast.LENGTH_SHORT).show();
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
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Built with the no-argument constructor while the activity object is created, so its messages
     * run on the activity's main thread.
     */
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 0:
                {
                    // Hides the progress first, so it goes away even when the reply cannot be
                    // parsed.
                    customProgress.hideProgress();
                    try {
                        Document doc;
                        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                        DocumentBuilder db = dbf.newDocumentBuilder();
                        // Parses whatever responseMobile holds; an exception message stored by
                        // mobile_recharge2 will not be valid XML, so the catch below shows it as
                        // the dialog text.
                        doc = db.parse(new InputSource(new ByteArrayInputStream(responseMobile.getBytes())));
                        doc.getDocumentElement().normalize();
                        NodeList listOfPersons = doc.getElementsByTagName("data");


                        if (listOfPersons.getLength() > 0) {

                            Node firstPersonNode = listOfPersons.item(0);

                            Element firstPersonElement = (Element) firstPersonNode;
                            String strstatus = getValue("status", firstPersonElement);
                            String strmessage = getValue("message", firstPersonElement);

                            // Success with otpcount 0 moves to the OTP step. Success with otpcount
                            // 1 means the OTP was accepted: the reply's UserName and Password are
                            // shown and the counter goes back to 0.
                            if (strstatus.equalsIgnoreCase("Success")) {
                                // First success asks for the OTP, the second one completes the registration
                                if (otpcount == 0) {
                                    otpcount = 1;
                                    showCustomDialogotp();
                                } else {
                                    String UserName = getValue("UserName", firstPersonElement);
                                    String Password = getValue("Password", firstPersonElement);
                                    // Closes the OTP dialog created by showCustomDialogotp; this
                                    // branch is only reached after that dialog has set
                                    // alertDialog.
                                    alertDialog.dismiss();
                                    otpcount = 0;
                                    showCustomDialogSuccess(strmessage, UserName, Password);
                                }
                            } else {
                                // A non-success status shows the server's message and keeps
                                // otpcount as is, so on the OTP step the user can type another
                                // code in the still-open OTP dialog.
                                showCustomDialog(strmessage);
                            }

                        }
                    } catch (Exception ex) {
                        showCustomDialog(ex.getMessage());
                    }

                }
                break;
                case 1:
                {
                    progressDialog.dismiss();
                }
                break;
                case 2:
                {
                    progressDialog.dismiss();
                    WebView webView = new WebView(RegisterPrime.this);
                    webView.loadData(responseMobile, "text/html", "utf-8");
                    AlertDialog alertDialog2 = new AlertDialog.Builder(RegisterPrime.this).create();
                    alertDialog2.setTitle(R.string.app_name);
                    alertDialog2.setView(webView);
                    alertDialog2.setIcon(R.drawable.ic_menu_gallery);
                    alertDialog2.setButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    alertDialog2.show();
                }
                break;
                case 3:
                {
                    progressDialog.dismiss();
                }
                break;
                default:
                    break;
            }
        }
    };

    /**
     * Requests the list of states; a failure only shows a short "Error" toast and leaves the
     * spinner empty.
     */
    private void getState() {

        try {

            String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "getstate.aspx";
            System.out.println("" + FEED_URL);
            new WebService(RegisterPrime.this, FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    RegisterPrime.this.parseResultState(responseData);
                }

                @Override
                public void onError() {
                    Toast.makeText(RegisterPrime.this, "Error", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(String responseData) {
                    System.out.println("Error! " + responseData);
                    onError();
                }
            }).execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void parseResultState(String result) {
        try {
            System.out.println(result);

            // Rebuilds both lists from scratch with the placeholder first, so spinner position 0
            // always maps to state id "0".
            griditem = new ArrayList<GridItem>();
            worldlist = new ArrayList<String>();
            GridItem item = new GridItem();
            item.setTitle(" - Select State - ");
            item.setOpcode("0");
            griditem.add(item);
            worldlist.add(" - Select State - ");
            try {
                Document doc;
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder db = dbf.newDocumentBuilder();
                doc = db.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
                doc.getDocumentElement().normalize();
                NodeList listOfPersons = doc.getElementsByTagName("Recharge");


                if (listOfPersons.getLength() > 0) {
                    // Each "Recharge" element adds one row; for example, a reply with two elements
                    // gives three rows, and picking row 2 sets stateId to the second element's id.
                    for (int s = 0; s < listOfPersons.getLength(); s++) {

                        Node firstPersonNode = listOfPersons.item(s);
                        if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {

                            Element firstPersonElement = (Element) firstPersonNode;
                            item = new GridItem();
                            String Title = getValue("name", firstPersonElement);
                            String Id = getValue("id", firstPersonElement);
                            item.setTitle(Title);
                            item.setOpcode(Id);
                            griditem.add(item);
                            worldlist.add(Title);
                        }
                    }

                    // The adapter is attached only when at least one state came back; otherwise a
                    // toast says no state was found.
                    adapter = new ArrayAdapter<String>(RegisterPrime.this, android.R.layout.simple_spinner_item, worldlist);
                    adapter.setDropDownViewResource(R.layout.simple_dialog);
                    spState.setAdapter(adapter);
                } else {
                    Toast.makeText(getApplicationContext(), "No state found", Toast.LENGTH_LONG).show();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the text of the first child node of the first descendant named tag, or "" when that
     * descendant has no children; a missing tag makes item(0) null and throws, which every caller
     * catches.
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
     * Shows message text in a dialog whose OK button only closes the dialog.
     */
    private void showCustomDialog(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);

// Inflate the dialog content from the layout
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
// Initialize views in the dialog layout
        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);

// Create and configure the AlertDialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
// Set the dialog's content view
        builder.setView(dialogView);

// Show the dialog
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
// Set onClickListener for the OK button
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }
    /**
     * Same dialog as showCustomDialog, except that OK also closes this screen.
     */
    private void showCustomDialog1(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);

// Inflate the dialog content from the layout
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
// Initialize views in the dialog layout
        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);

// Create and configure the AlertDialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
// Set the dialog's content view
        builder.setView(dialogView);

// Show the dialog
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
// Set onClickListener for the OK button
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                finish();
            }
        });
    }

    /**
     * Shows the final account details in a dialog that cannot be cancelled, so only its two
     * buttons, which both also finish the screen, close it.
     */
    private void showCustomDialogSuccess(String strmessage, String UserName, String Password) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_register_done, viewGroup, false);

        Button bttnAdd = dialogView.findViewById(R.id.bttnAdd);
        ImageButton dialog_close = dialogView.findViewById(R.id.dialog_close);

        TextView tv_header = dialogView.findViewById(R.id.tv_header);
        TextView tvUsername = dialogView.findViewById(R.id.tvUsername);
        TextView tvPassword = dialogView.findViewById(R.id.tvPassword);
        ImageView copy_password = dialogView.findViewById(R.id.copy_password);

        // Prefixing with "" turns a null value into the text "null" rather than passing null to
        // setText.
        tv_header.setText("" + strmessage);
        tvUsername.setText("" + UserName);
        tvPassword.setText("" + Password);

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.NewDialog);
        builder.setCancelable(false);
        builder.setView(dialogView);
        alertDialog2 = builder.create();
        alertDialog2.show();
        // Copies the password as plain text to the system clipboard under the label "Password".
        copy_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData1 = ClipData.newPlainText("Password", "" + Password);
                clipboardManager.setPrimaryClip(clipData1);
                Toast.makeText(RegisterPrime.this, "Copied.", Toast.LENGTH_SHORT).show();
            }
        });
        dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog2.dismiss();
                finish();
            }
        });
        bttnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog2.dismiss();
                finish();
            }
        });
    }

    /**
     * Opens the non-cancellable OTP dialog and keeps it in alertDialog so the handler can close it
     * after a successful verification.
     */
    private void showCustomDialogotp() {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_header_otp, viewGroup, false);

        TextInputEditText no1 = dialogView.findViewById(R.id.otp);
        TextView tv_text = dialogView.findViewById(R.id.tv_text);
        // Names the email and mobile number taken from the form, since both are sent along with
        // the code.
        tv_text.setText(Html.fromHtml("OTP has been sent to you on your <b>" + etEmail.getText().toString() + "</b> or <b>" + etMobile.getText().toString() + "</b>. Please enter it below"));
        Button cancel = dialogView.findViewById(R.id.cancel);
        Button verify = dialogView.findViewById(R.id.verify);

        no1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.NewDialog);
        builder.setCancelable(false);
        builder.setView(dialogView);
        alertDialog = builder.create();
        alertDialog.show();
        verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a 6-character code is sent; anything else marks the field and sends
                // nothing.
                if (no1.getText().toString().length() != 6) {
                    no1.requestFocus();
                    no1.setError("Enter Valid OTP");
                } else {
                    customProgress.showProgress(RegisterPrime.this, getString(R.string.app_name), false);
                    String otp1 = no1.getText().toString();

                    try {
                        // Resends exactly the form values of the first request with the code
                        // added, on the calling thread this time; the handler sees otpcount 1 and
                        // treats success as final.
                        mobile_recharge2(clsVariables.DomailUrl(getApplicationContext()) + "mlmregister.aspx?"
                                + "Mobile=" + etMobile.getText().toString() + "&WhatsappNo=" + URLEncoder.encode(etWhatsappNo.getText().toString(), "UTF-8") + "&Sponsor=" + etMobileSponsor.getText().toString() +
                                "&Name=" + URLEncoder.encode(etName.getText().toString().trim(), "UTF-8") + "&Email=" + URLEncoder.encode(etEmail.getText().toString().trim(), "UTF-8") +
                                "&StateId=" + stateId + "&Gender=" + Gender + "&OTP=" + otp1);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }


                }

            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling resets the counter, so the next Register press starts again by asking
                // the server to issue a fresh OTP.
                otpcount = 0;
                alertDialog.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Plays the right-to-left transition after the default back handling closes the screen.
        super.onBackPressed();
        CustomIntent.customType(RegisterPrime.this, "right-to-left");
    }
}
