/*
 * Runs a DTH recharge screen: it shows the operator name and logo from the starting intent, takes
 * a customer number and an amount, and either forwards them to ActivityRechargeConfirmation or
 * asks the server for subscriber info. A number check runs before each path. The plans screen
 * (request code 2018) sends back an amount that fills the amount field, and a successful
 * confirmation (REQUEST_FORM) closes this screen with RESULT_OK. Server URLs are built on a new
 * thread and handed to WebService. Its callbacks hide the shared CustomProgress and show the
 * reply, raw or parsed from XML, in a dialog.
 */
package com.mobile.androidapprecharge.newpack;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputLayout;
import com.mobile.androidapprecharge.ActivityOfferDth;
import com.mobile.androidapprecharge.CustomProgress;
import com.mobile.androidapprecharge.GridItem;
import com.mobile.androidapprecharge.OnTaskDoneListener;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.WebService;
import com.mobile.androidapprecharge.clsVariables;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayInputStream;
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

public class ActivityDth extends AppCompatActivity {
    ImageView imgLogo;
    TextInputLayout etMobile, etAmount;
    SharedPreferences SharedPrefs;
    Button btn_continue;
    TextView tvData, bttnOffer, tvBrowsePlan;
    /**
     * These start empty but title, image and opcode are replaced by intent extras in onCreate, and
     * become null when an extra is absent; responseMobile is written only when mobile_recharge2
     * catches an exception.
     */
    String responseMobile = "", title = "", image = "", opcode = "";
    /**
     * alertDialog and alertDialog1 each hold the most recent dialog from showCustomDialog and
     * showCustomDialog1, so their OK buttons dismiss whatever the field holds when clicked.
     */
    AlertDialog dialog1, alertDialog, alertDialog1;
    CustomProgress customProgress;
    ArrayList<GridItem> griditem;
    ArrayList<String> worldlist;
    public static final int RequestPermissionCode = 1;
    /**
     * Separates the confirmation screen's result from the plans screen's fixed code 2018 in
     * onActivityResult.
     */
    private int REQUEST_FORM = 200;
    MaterialToolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dth_new);
        overridePendingTransition(R.anim.right_move,
                R.anim.move_left);
        // Mode 0 is MODE_PRIVATE; this store supplies Username, Password and pinsecurity to the
        // server URLs.
        SharedPrefs = this.getSharedPreferences("MyPrefs", 0);
        toolbar = (MaterialToolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(android.text.Html.fromHtml("DTH"));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // The transition is requested after finish so the closing screen slides out
                // right-to-left.
                CustomIntent.customType(ActivityDth.this, "right-to-left");

            }
        });
        customProgress = CustomProgress.getInstance();
        title = getIntent().getStringExtra("title");
        image = getIntent().getStringExtra("image");
        opcode = getIntent().getStringExtra("opcode");

        etMobile = findViewById(R.id.etMobile);
        etAmount = findViewById(R.id.etAmount);
        btn_continue = findViewById(R.id.btn_continue);
        tvData = findViewById(R.id.tvData);
        imgLogo = findViewById(R.id.imgLogo);
        bttnOffer = findViewById(R.id.bttnOffer);
        tvBrowsePlan = findViewById(R.id.tvBrowsePlan);

        // String concatenation turns a missing title into the text "null" rather than failing.
        tvData.setText("" + title);
        // Picasso shows the progress drawable while the logo loads and nopreview if loading fails.
        Picasso.get()
                .load(image)
                .placeholder(R.drawable.progress_animation)
                .error(R.drawable.nopreview)
                .into(imgLogo);

        tvBrowsePlan.setOnClickListener(view -> openOfferPlans(view));
        bttnOffer.setOnClickListener(view -> fetchDthInfo(view));


        // All three callbacks are empty, so typing in the amount field triggers no extra work.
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


        btn_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The error text is built from the field's hint, so the message follows whatever
                // the layout names the number field.
                if (etMobile.getEditText().getText().toString().equals("")) {
                    etMobile.requestFocus();
                    etMobile.setErrorEnabled(true);
                    etMobile.setError("Please enter " + etMobile.getEditText().getHint().toString());
                    return;
                } else {
                    etMobile.setErrorEnabled(false);
                }
                if (etAmount.getEditText().getText().toString().equals("")) {
                    etAmount.requestFocus();
                    etAmount.setErrorEnabled(true);
                    etAmount.setError("Please enter amount");
                    return;
                } else if (etAmount.getEditText().getText().toString().startsWith("0")) {
                    etAmount.requestFocus();
                    etAmount.setErrorEnabled(true);
                    etAmount.setError("Please enter valid amount");
                    return;
                } else {
                    etAmount.setErrorEnabled(false);
                }
                // The confirmation screen receives the typed values as strings plus the operator
                // name and code; OtherUrl is passed empty for DTH.
                Intent intent = new Intent(ActivityDth.this, ActivityRechargeConfirmation.class);
                intent.putExtra("Number", etMobile.getEditText().getText().toString());
                intent.putExtra("Operator", title);
                intent.putExtra("OperatorCode", opcode);
                intent.putExtra("RechargeType", "DTH");
                intent.putExtra("OtherUrl", "");
                intent.putExtra("Amount", etAmount.getEditText().getText().toString());
                // A RESULT_OK reply under REQUEST_FORM makes onActivityResult close this screen
                // too.
                startActivityForResult(intent, REQUEST_FORM);
            }

        });
    }


    /**
     * Only the number is required; the plans screen gets operator, code and number, and its chosen
     * amount returns under request code 2018.
     */
    private void openOfferPlans(View view) {
        if (etMobile.getEditText().getText().toString().equals("")) {
            etMobile.requestFocus();
            etMobile.setError("Please enter " + etMobile.getEditText().getHint().toString());
            return;
        }
        etMobile.setError("");

        Intent intent = new Intent(getApplicationContext(), ActivityOfferDth.class);
        intent.putExtra("operator1", title);
        intent.putExtra("opcode", opcode);
        intent.putExtra("no1", etMobile.getEditText().getText().toString());

        startActivityForResult(intent, 2018);
    }

    /**
     * Looks up subscriber info for the typed number; the reply is not parsed but shown as raw text
     * by mobile_recharge3.
     */
    private void fetchDthInfo(View view) {
        if (etMobile.getEditText().getText().toString().equals("")) {
            etMobile.requestFocus();
            etMobile.setError("Please enter " + etMobile.getEditText().getHint().toString());
        } else {
            etMobile.setError("");
            customProgress.showProgress(ActivityDth.this, getString(R.string.title_pleasewait), false);

            final Thread t = new Thread(new Runnable() {
                public void run() {
                    try {
                        // Username, password and operator title are URL-encoded and the circle
                        // code is fixed at 12; any exception while building the URL, such as a
                        // null preference reaching URLEncoder.encode, is only printed.
                        mobile_recharge3(clsVariables.DomailUrl(getApplicationContext()) + "dthinfo.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&circlecode=12&Operator=" + URLEncoder.encode(title,"UTF-8") + "&number=" + etMobile.getEditText().getText().toString());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
            t.start();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2018) {
            if (resultCode == RESULT_OK) {
                // Strips the currency prefix and spaces, e.g. " Rs. 250 " trims to "Rs. 250",
                // drops "Rs." to " 250", then drops the space to "250".
                String amount = new String(data.getStringExtra("Amount").toString().trim());
                etAmount.getEditText().setText(amount.replace("Rs.", "").replace(" ", ""));
                // Putting the cursor at the text length places it after the last digit so the user
                // can edit from the end.
                int position = etAmount.getEditText().length();
                Editable etext = etAmount.getEditText().getText();
                Selection.setSelection(etext, position);
            }
        } else if (requestCode == REQUEST_FORM) {
            if (resultCode == RESULT_OK) {
                // Passes the confirmed recharge's success up to the screen that opened this one
                // before closing.
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    /**
     * Sends the info request; on success it hides the progress and shows the whole response
     * string, while both error callbacks show a toast and hide the progress.
     */
    private void mobile_recharge3(final String myurl) {
        try {

            WebService myWebservice = new WebService(ActivityDth.this, myurl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    customProgress.hideProgress();
                    showCustomDialog(responseData);
                }

                @Override
                public void onError() {
                    Toast.makeText(ActivityDth.this, "Server Error!", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }

                @Override
                public void onError(String responseData) {
                    System.out.println("Error! " + responseData);
                    Toast.makeText(ActivityDth.this, "Server Error!", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }

            });

            myWebservice.execute();

        } catch (Exception ex) {
            // An exception while creating or starting the request is shown as its toString text in
            // a toast.
            Toast.makeText(ActivityDth.this, "" + ex, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the recharge request with operator code, number, amount, the given PIN and the stored
     * pinsecurity value, fixed circle 12 and dob "na"; its reply goes through mobile_recharge2 to
     * parseResult.
     */
    private void creditbalance(final String pin) {
        customProgress.showProgress(ActivityDth.this, getString(R.string.title_pleasewait), false);

        final Thread t = new Thread(new Runnable() {
            public void run() {
                try {
                    mobile_recharge2(clsVariables.DomailUrl(getApplicationContext()) + "MobRecharge.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&circlecode=12&operatorcode=" + opcode + "&number=" + etMobile.getEditText().getText().toString() + "&amount=" + etAmount.getEditText().getText().toString() + "&PIN=" + pin + "&pinsecurity=" + SharedPrefs.getString("pinsecurity", null) + "&rechargeType=DTH&dob=na");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        t.start();
    }

    /**
     * The success path hands the reply to parseResult, and onError(String) logs the text then
     * reuses onError() so both failures give the same toast.
     */
    private void mobile_recharge2(final String myurl) {

        try {

            WebService myWebservice = new WebService(ActivityDth.this, myurl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    parseResult(responseData);
                }

                @Override
                public void onError() {
                    Toast.makeText(ActivityDth.this, "Server Error!", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }

                @Override
                public void onError(String responseData) {
                    System.out.println("Error! " + responseData);
                    onError();

                }

            });

            myWebservice.execute();
        } catch (Exception ex) {
            responseMobile = ex.getMessage();
        }
    }

    /**
     * Hides the progress first, then reads only the first data element's status and message;
     * "Success" in any letter case clears both fields after showing the message, any other status
     * only shows it, and a reply with no data element shows nothing.
     */
    private void parseResult(String responseData) {
        System.out.println("output: " + responseData);
        customProgress.hideProgress();
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Entity references stay as nodes instead of being replaced with their contents during
            // parsing.
            factory.setExpandEntityReferences(false);
            DocumentBuilder builder = factory.newDocumentBuilder();
            // getBytes uses the platform default charset, so the parser decodes the reply from
            // those bytes.
            Document doc = builder.parse(new InputSource(new ByteArrayInputStream(responseData.getBytes())));
            doc.getDocumentElement().normalize();
            NodeList listOfPersons = doc.getElementsByTagName("data");


            if (listOfPersons.getLength() > 0) {
                Node firstPersonNode = listOfPersons.item(0);
                Element firstPersonElement = (Element) firstPersonNode;

                String strstatus = getValue("status", firstPersonElement);
                String strmessage = getValue("message", firstPersonElement);

                if (strstatus.equalsIgnoreCase("Success")) {
                    if (dialog1 != null)
                        dialog1.cancel();
                    showCustomDialog(strmessage);
                    etAmount.getEditText().setText("");
                    etMobile.getEditText().setText("");
                } else {
                    showCustomDialog(strmessage);

                }
            }

        } catch (Exception ex) {

            // A parse failure, or a missing tag inside getValue, shows the exception message in
            // the dialog instead.
            showCustomDialog(ex.getMessage());

        }
    }

    /**
     * Returns the value of the first child node of the first element with this tag, e.g.
     * "<status>Success</status>" gives "Success" and "<message/>" gives ""; a missing tag throws a
     * NullPointerException at item(0).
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
     * Inflates my_dialog against the content view only for layout parameters (attach is false),
     * shows it as a cancelable dialog and stores it in alertDialog.
     */
    private void showCustomDialog(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);

        Rect displayRectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);

        tvDialogText.setText(messagetxt);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);

        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityDth.this, R.style.NewDialog);
//setting the view of the builder to our custom view that we already inflated
        builder.setView(dialogView);

//finally creating the alert dialog and displaying it
        alertDialog = builder.create();
        alertDialog.show();

        // The listener is set after show, which still works because the button belongs to the
        // inflated view now inside the dialog.
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

    }

    /**
     * Same dialog as showCustomDialog but it cannot be cancelled by back or outside taps, so OK is
     * the only way out, and OK also closes the activity.
     */
    private void showCustomDialog1(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);

        Rect displayRectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);

        tvDialogText.setText(messagetxt);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);

        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityDth.this, R.style.NewDialog);
        builder.setCancelable(false);
//setting the view of the builder to our custom view that we already inflated
        builder.setView(dialogView);

//finally creating the alert dialog and displaying it
        alertDialog1 = builder.create();
        alertDialog1.show();

        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog1.dismiss();
                // Finishing after dismissing returns the user to the previous screen once the
                // message is acknowledged.
                finish();
            }
        });


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling so the closing screen uses the right-to-left
        // animation.
        CustomIntent.customType(this, "right-to-left");
    }
}
