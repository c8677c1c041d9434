/*
 * Collects a data-card number and amount, checks them, and starts a confirmation screen for a
 * result; when that screen returns OK, this activity also finishes with OK. A contact picker
 * (request code 7) fills the number after stripping its formatting, and request code 2018 fills
 * the amount from a returned extra. A second path builds a recharge URL on a worker thread, sends
 * it through WebService, and parses the XML reply. The status and message of the reply's first
 * data element are shown in a dialog, and on success both fields are cleared. The two dialog
 * helpers share the my_dialog layout and differ in whether Ok also closes the screen.
 */
package com.mobile.androidapprecharge.newpack;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.Html;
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

public class ActivityDataCard extends AppCompatActivity {
    TextInputLayout etMobile, etAmount;
    ImageView imgContact;

    /**
     * Set to the exception message when mobile_recharge2 fails to create or start its request;
     * mobile_recharge3 shows this field in its dialog instead of the downloaded response.
     */
    String responseMobile = "";
    ImageView imgLogo;
    Button btn_continue;

    CustomProgress customProgress;
    /**
     * On a successful recharge reply, parseResult cancels this dialog when it is non-null, before
     * showing the message.
     */
    AlertDialog dialog1;
    TextView tvData;
    MaterialToolbar toolbar;

    SharedPreferences SharedPrefs;
    /**
     * Filled from the launching intent's extras; title is displayed and sent as Operator, and
     * opcode goes out both as OperatorCode and in the request URL.
     */
    String title = "", image = "", opcode = "";
    ArrayList<GridItem> griditem;
    public static final int RequestPermissionCode = 1;
    ArrayList<String> worldlist;
    /**
     * Request code 200 lets onActivityResult tell the confirmation screen's result apart from the
     * contact (7) and amount (2018) results.
     */
    private int REQUEST_FORM = 200;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_card_new);

        overridePendingTransition(R.anim.right_move, R.anim.move_left);


        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);

        toolbar = (MaterialToolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(Html.fromHtml("Data Card"));
        // Finishing before applying the right-to-left transition gives the same exit animation as
        // onBackPressed.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                CustomIntent.customType(ActivityDataCard.this, "right-to-left");
            }
        });


        customProgress = CustomProgress.getInstance();
        title = getIntent().getStringExtra("title");
        image = getIntent().getStringExtra("image");
        opcode = getIntent().getStringExtra("opcode");

        etMobile = (TextInputLayout) findViewById(R.id.etMobile);
        etAmount = (TextInputLayout) findViewById(R.id.etAmount);

        imgContact = (ImageView) findViewById(R.id.imgContact);
        btn_continue = (Button) findViewById(R.id.btn_continue);
        tvData = (TextView) findViewById(R.id.tvData);
        imgLogo = (ImageView) findViewById(R.id.imgLogo);

        // Concatenating with an empty string always yields a String, so a missing title extra
        // shows as the text null.
        tvData.setText("" + title);


        // Picasso shows the progress animation while the image loads and the nopreview drawable if
        // loading fails.
        Picasso.get().load(image).
                placeholder(R.drawable.progress_animation).
                error(R.drawable.nopreview).
                into(imgLogo);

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

        imgContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 7 routes the picked contact back to the contact branch of
                // onActivityResult.
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, 7);
            }
        });
        btn_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Checks run in order, number first and then amount; each failing check focuses
                // its field, shows an error and returns, so the confirmation screen starts only
                // when both pass.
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

                // RechargeType is fixed to "Data Card" and OtherUrl is empty; starting with
                // REQUEST_FORM lets an OK result from the confirmation screen close this screen
                // too.
                Intent i = new Intent(ActivityDataCard.this, ActivityRechargeConfirmation.class);
                i.putExtra("Number", etMobile.getEditText().getText().toString());
                i.putExtra("Operator", title);
                i.putExtra("OperatorCode", opcode);
                i.putExtra("RechargeType", "Data Card");
                i.putExtra("OtherUrl", "");
                i.putExtra("Amount", etAmount.getEditText().getText().toString());
                startActivityForResult(i, REQUEST_FORM);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 7) {


            if (resultCode == RESULT_OK) {

                try {
                    Uri uri = data.getData();

                    // Queries the whole contact row to read its id and HAS_PHONE_NUMBER flag; the
                    // display name is read but not used afterwards.
                    Cursor cursor1 = getContentResolver().query(uri, null, null, null, null);
                    if (cursor1.moveToFirst()) {
                        String contactName = cursor1.getString(cursor1.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));

                        String TempContactID = cursor1.getString(cursor1.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));

                        String IDresult = cursor1.getString(cursor1.getColumnIndex(ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER));

                        // The flag arrives as a string such as "1" or "0", and only 1 leads to the
                        // phone-number lookup.
                        int IDresultHolder = Integer.valueOf(IDresult);

                        if (IDresultHolder == 1) {
                            // Selects every phone row whose CONTACT_ID matches; each pass of the
                            // loop overwrites the field, so the contact's last number is the one
                            // that remains.
                            Cursor cursor2 = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + TempContactID, null, null);

                            while (cursor2.moveToNext()) {
                                String TempNumberHolder = cursor2.getString(cursor2.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1));

                                // The replacements run in order; for example "+91 (987) 654-3210"
                                // loses its parentheses, spaces and dash to become
                                // "+919876543210", and removing "+91" leaves "9876543210". Other
                                // prefixes only lose the plus sign.
                                System.out.println(TempNumberHolder.replace("(", "").replace(")", "").replace(" ", "").replace("-", "").replace("+91", "").replace("+", ""));

                                etMobile.getEditText().setText(TempNumberHolder.replace("(", "").replace(")", "").replace(" ", "").replace("-", "").replace("+91", "").replace("+", ""));

                                // Moves the cursor to the end of the inserted number.
                                int position = etMobile.getEditText().length();
                                Editable etext = etMobile.getEditText().getText();
                                Selection.setSelection(etext, position);


                            }
                            cursor2.close();

                        }
                    }
                    cursor1.close();


                } catch (Exception ex) {
                    // Any failure in the lookup is only printed, leaving the number field as it
                    // was last set.
                    ex.printStackTrace();
                }

            }
        } else if (requestCode == 2018) {

            if (resultCode == RESULT_OK) {
                // The amount is trimmed, then "Rs." and spaces are removed, so "Rs. 199" becomes
                // "199".
                String S1 = new String(data.getStringExtra("Amount").toString().trim());
                etAmount.getEditText().setText(S1.replace("Rs.", "").replace(" ", ""));

                int position = etAmount.getEditText().length();
                Editable etext = etAmount.getEditText().getText();
                Selection.setSelection(etext, position);
            }


        } else {

            // Passing OK back and finishing lets the screen that opened this one know the recharge
            // flow completed.
            if (requestCode == REQUEST_FORM) {
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                }
            }


        }


    }


    /**
     * On completion it shows the responseMobile field, not responseData; on either error it shows
     * a toast and hides the progress indicator.
     */
    private void mobile_recharge3(String myurl) {


        try {
            WebService w = new WebService(this, myurl, new OnTaskDoneListener() {

                @Override
                public void onTaskDone(String responseData) {


                    showCustomDialog(responseMobile);
                }

                @Override
                public void onError() {
                    Toast.makeText(ActivityDataCard.this, "Server Error!", Toast.LENGTH_SHORT).show();

                    customProgress.hideProgress();
                }

                @Override
                public void onError(String s) {

                    System.out.println("Error! " + s);
                    // The message variant logs the text and then falls back to the same
                    // toast-and-hide handling.
                    onError();

                }
            });
            w.execute();
        } catch (Exception ex) {
            Toast.makeText(this, "" + ex, Toast.LENGTH_SHORT).show();
        }

    }


    private void creditbalance(String pin) {
        // The progress indicator stays visible until parseResult or an onError callback hides it.
        customProgress.showProgress(ActivityDataCard.this, getString(R.string.title_pleasewait), false);

        Thread thr = new Thread(new Runnable() {
            public void run() {
                try {

                    // Username and password are URL-encoded as UTF-8, while the circle code is
                    // fixed at 12 and the operator code, number, amount and PIN are appended as
                    // they are.
                    String URL = clsVariables.DomailUrl(getApplicationContext()) + "MobRecharge.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&circlecode=12&operatorcode=" + opcode + "&number=" + etMobile.getEditText().getText().toString() + "&amount=" + etAmount.getEditText().getText().toString() + "&PIN=" + pin + "&pinsecurity=no&rechargeType=Data%20Card&dob=na";

                    mobile_recharge2(URL);
                } catch (Exception ex) {

                    ex.printStackTrace();


                }


            }
        });
        thr.start();

    }

    /**
     * Runs on the thread started by creditbalance; a successful download goes to parseResult, and
     * an exception while creating or starting the request only stores its message in
     * responseMobile.
     */
    private void mobile_recharge2(String myurl) {


        System.out.println(myurl);

        try {
            WebService w = new WebService(this, myurl, new OnTaskDoneListener() {

                @Override
                public void onTaskDone(String responseData) {


                    parseResult(responseData);
                }

                @Override
                public void onError() {
                    Toast.makeText(ActivityDataCard.this, "Server Error!", Toast.LENGTH_SHORT).show();

                    customProgress.hideProgress();
                }

                @Override
                public void onError(String s) {

                    System.out.println("Error! " + s);
                    onError();

                }
            });
            w.execute();
        } catch (Exception ex) {
            responseMobile = ex.getMessage();
        }

    }

    private void parseResult(String result) {

        System.out.println("output: " + result);
        // Hides the progress indicator first, so every outcome below, including a parse failure,
        // ends with it hidden.
        customProgress.hideProgress();

        try {

            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Keep entity references unexpanded in server responses
            factory.setExpandEntityReferences(false);
            DocumentBuilder builder = factory.newDocumentBuilder();
            // The reply is turned into bytes with the platform default charset before parsing.
            Document doc = builder.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
            doc.getDocumentElement().normalize();
            NodeList listOfPersons = doc.getElementsByTagName("data");

            // If the reply has no data element, no dialog is shown at all.
            if (listOfPersons.getLength() > 0) {

                Node firstPersonNode = listOfPersons.item(0);
                String strstatus, strmessage;
                org.w3c.dom.Element firstPersonElement = (org.w3c.dom.Element) firstPersonNode;

                strstatus = getValue("status", firstPersonElement);
                strmessage = getValue("message", firstPersonElement);

                // The status comparison ignores case; any other status only shows the server's
                // message and keeps the entered values.
                if (strstatus.equalsIgnoreCase("Success")) {

                    if (dialog1 != null) dialog1.cancel();

                    showCustomDialog(strmessage);
                    etAmount.getEditText().getText().clear();
                    etMobile.getEditText().getText().clear();


                } else {
                    showCustomDialog(strmessage);
                }

            }

        } catch (Exception ex) {

            // A malformed reply, or a data element without a status or message tag, ends here and
            // the exception message is shown in the dialog.
            showCustomDialog(ex.getMessage());
        }


    }

    /**
     * Returns the value of the first child of the first matching element, so
     * <status>Success</status> gives "Success" and an empty <status/> gives an empty string. A
     * missing tag makes item(0) return null, and the resulting NullPointerException reaches the
     * caller.
     */
    private static String getValue(String tag, org.w3c.dom.Element element) {
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = (Node) nodes.item(0);
        if (node != null) {
            String OperatorRef = ((Node) nodes.item(0)).getNodeValue();
            return OperatorRef;
        } else {
            return "";
        }

    }


    /**
     * Each call to a dialog helper replaces the matching field, so the Ok handler always dismisses
     * the dialog created with it.
     */
    AlertDialog alertDialog,alertDialog1;
    private void showCustomDialog(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        // The content view is passed only so the inflated layout gets parent layout parameters;
        // attachToRoot is false, so the dialog owns the view.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);

        TextView tvDialogText = (TextView) dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);

        //************ Custom AlertDialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.NewDialog);
        builder.setView(dialogView);
        alertDialog = builder.create();
        // The dialog is cancelable by default, so it can also be closed with back or by touching
        // outside it.
        alertDialog.show();

        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

            }

        });
    }

    private void showCustomDialog1(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);

        TextView tvDialogText = (TextView) dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);

        //************ Custom AlertDialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.NewDialog);
        // Because this dialog cannot be cancelled, its Ok button is the only way out, and that
        // button also finishes the activity.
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




    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity, and the transition is then applied to its
        // exit.
        super.onBackPressed();
        CustomIntent.customType(ActivityDataCard.this, "right-to-left");

    }
}
