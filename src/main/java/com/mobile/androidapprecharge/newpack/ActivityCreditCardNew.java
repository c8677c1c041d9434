/*
 * Collects a card number and an amount, checks them, and passes them with fixed operator values to
 * ActivityRechargeConfirmation; when that screen returns RESULT_OK, both fields are cleared.
 * onActivityResult can also fill the number from a picked contact or the amount from a returned
 * extra. A second path builds a MobRecharge.aspx query from the stored login, the fields and a
 * PIN, and runs it through WebService on a worker thread. It parses the XML reply's first data
 * element for status and message, shows the message in a dialog, and clears the fields on Success.
 * The progress indicator is shown before the request and hidden when any reply or error callback
 * arrives.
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
import maes.tech.intentanim.CustomIntent;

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

public class ActivityCreditCardNew extends AppCompatActivity {
    /**
     * Preferences file "MyPrefs"; creditbalance reads the stored Username and Password from it.
     */
    SharedPreferences SharedPrefs;
    /**
     * Receives the exception message when creating or starting the WebService task throws; no
     * dialog is shown in that case.
     */
    String responseMobile = "";
    TextInputLayout etMobile, etAmount;
    Button btn_continue;
    /**
     * Set once in onCreate, then sent as the Operator extra and shown in tvData.
     */
    String title = "";
    /**
     * Sent as OperatorCode to the confirmation screen and as operatorcode in the recharge query.
     */
    String opcode = "";
    MaterialToolbar toolbar;
    TextView tvData;
    ImageView imgLogo;

    ArrayList<GridItem> griditem;
    ArrayList<String> worldlist;
    /**
     * If non-null when a Success reply arrives, it is cancelled before the result dialog is shown.
     */
    AlertDialog dialog1;

    public static final int RequestPermissionCode = 1;
    /**
     * Request code for the confirmation screen; onActivityResult matches it to clear the inputs.
     */
    private int REQUEST_FORM = 200;
    /**
     * Holds the latest dialog from showCustomDialog so its OK handler can dismiss it; each call
     * replaces it.
     */
    AlertDialog alertDialog;
    /**
     * Same role for showCustomDialog1, whose OK button also finishes the activity.
     */
    AlertDialog alertDialog1;
    CustomProgress customProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_card_new);

        overridePendingTransition(R.anim.right_move, R.anim.move_left);

        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);

        // The toolbar's back arrow finishes the activity with the same right-to-left transition
        // that onBackPressed uses.
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(Html.fromHtml("Credit Card"));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();//finishes activity and goes back
                CustomIntent.customType(ActivityCreditCardNew.this, "right-to-left");
            }
        });
        // The progress helper comes from getInstance, so show and hide calls here act on that
        // instance.
        customProgress = CustomProgress.getInstance();

        title = "Credit Card";
        opcode = "CC";

        etMobile = findViewById(R.id.etMobile);
        etAmount = findViewById(R.id.etAmount);
        btn_continue = findViewById(R.id.btn_continue);

        tvData = findViewById(R.id.tvData);
        imgLogo = findViewById(R.id.imgLogo);

        tvData.setText(title + "");

        etAmount.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        btn_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an exactly empty number is rejected; the error text is built from the
                // field's own hint.
                if (etMobile.getEditText().getText().toString().equals("")) {
                    etMobile.requestFocus();
                    etMobile.setErrorEnabled(true);
                    etMobile.setError("Please enter " + etMobile.getHint().toString());
                    return;
                } else {
                    etMobile.setErrorEnabled(false);
                }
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
                } else {
                    etAmount.setErrorEnabled(false);
                }

                // Extras are copied as typed; OtherUrl is sent empty and RechargeType is fixed to
                // Credit Card.
                Intent i = new Intent(ActivityCreditCardNew.this, ActivityRechargeConfirmation.class);
                i.putExtra("Number", etMobile.getEditText().getText().toString());
                i.putExtra("Operator", title);
                i.putExtra("OperatorCode", opcode);
                i.putExtra("RechargeType", "Credit Card");
                i.putExtra("OtherUrl", "");
                i.putExtra("Amount", etAmount.getEditText().getText().toString());

                // Started for a result so that a RESULT_OK under REQUEST_FORM resets the form in
                // onActivityResult.
                startActivityForResult(i, REQUEST_FORM);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 7 carries a contact URI: the contact row is read, and if HAS_PHONE_NUMBER
        // is 1, its phone rows are queried by contact id.
        if (requestCode == 7) {

            if (resultCode == RESULT_OK) {
                try {
                    Uri uri = data.getData();
                    Cursor cursor1 = getContentResolver().query(uri, null, null, null, null);
                    if (cursor1.moveToFirst()) {
                        cursor1.getString(cursor1.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                        final String TempContactID = cursor1.getString(cursor1.getColumnIndex(ContactsContract.Contacts._ID));
                        String IDresult = cursor1.getString(cursor1.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                        int IDresultHolder = Integer.valueOf(IDresult);
                        if (IDresultHolder == 1) {
                            Cursor cursor2 = getContentResolver()
                                    .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + TempContactID, null, null);
                            // Each phone row overwrites the field, so the last number of the
                            // contact is the one left.
                            while (cursor2.moveToNext()) {
                                String TempNumberHolder = cursor2.getString(cursor2.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                System.out.println(TempNumberHolder.replace("(", "").replace(")", "").replace(" ", "").
                                        replace("-", "").replace("+91", "").replace("+", ""));

                                // Formatting is stripped in order; for example "+91 (98)
                                // 765-43210" loses the brackets, spaces and dash to become
                                // "+919876543210", and then "+91" is removed, giving "9876543210".
                                etMobile.getEditText().setText(TempNumberHolder.replace("(", "").
                                        replace(")", "").replace(" ", "").
                                        replace("-", "").replace("+91", "").replace("+", ""));
                                // Puts the cursor at the end of the inserted number.
                                int position = etMobile.getEditText().length();
                                Editable etext = etMobile.getEditText().getText();
                                Selection.setSelection(etext, position);
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        } else if (requestCode == 2018) {
            if (resultCode == RESULT_OK) {
                // The returned amount is trimmed, then "Rs." and spaces are removed, so " Rs. 499
                // " becomes "499".
                String S1 = new String(data.getStringExtra("Amount").toString().trim());
                etAmount.getEditText().setText(S1.replace("Rs.", "").replace(" ", ""));
                int position = etAmount.getEditText().length();
                Editable etext = etAmount.getEditText().getText();
                Selection.setSelection(etext, position);
            }
        } else if (requestCode == REQUEST_FORM) {
            // Other result codes leave both fields filled so the user can edit and resend.
            if (resultCode == RESULT_OK) {
                etAmount.getEditText().getText().clear();
                etMobile.getEditText().getText().clear();
            }
        }
    }

    /**
     * Shows the progress indicator on the calling thread, then builds and sends the request on a
     * new thread.
     */
    private void creditbalance(final String pin) {
        customProgress.showProgress(ActivityCreditCardNew.this, getString(R.string.title_pleasewait), false);

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The username and password are URL-encoded, while the number, amount and PIN
                    // are appended as typed. The circle code is fixed at 12 and the PIN security
                    // flag is fixed at no. Any exception while building the URL is printed and no
                    // request is made.
                    String myurl = clsVariables.DomailUrl(getApplicationContext()) + "MobRecharge.aspx?UserName=" +
                            URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" +
                            URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") +
                            "&circlecode=12&operatorcode=" + opcode + "&number=" + etMobile.getEditText().getText().toString() + "&amount=" + etAmount.getEditText().getText().toString() + "&PIN=" + pin + "&pinsecurity=no&rechargeType=Credit Card&dob=na";
                    mobile_recharge2(myurl);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Runs on the worker thread from creditbalance; the reply reaches parseResult through the
     * listener.
     */
    private void mobile_recharge2(final String myurl) {
        // Only the address is logged; the query holds the credentials and PIN
        int queryStart = myurl.indexOf('?');
        System.out.println(queryStart < 0 ? myurl : myurl.substring(0, queryStart));
        try {
            WebService task = new WebService(ActivityCreditCardNew.this, myurl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    parseResult(responseData);
                }

                @Override
                public void onError() {
                    // Both error callbacks end here, showing a toast and hiding the progress
                    // indicator.
                    Toast.makeText(ActivityCreditCardNew.this, "Server Error!", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }

                @Override
                public void onError(String responseData) {
                    // Logs the server's error body, then falls through to the shared no-argument
                    // handler.
                    System.out.println("Error! " + responseData);
                    onError();
                }
            });
            task.execute();
        } catch (Exception ex) {
            responseMobile = ex.getMessage();
        }
    }

    /**
     * Hides the progress indicator first, so it disappears on every outcome, including a reply
     * that cannot be parsed.
     */
    private void parseResult(String responseData) {
        System.out.println("output: " + responseData);
        customProgress.hideProgress();
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();

            // The reply is turned into bytes with the platform default charset before DOM parsing.
            Document doc = db.parse(new InputSource(new ByteArrayInputStream(responseData.getBytes())));
            doc.getDocumentElement().normalize();
            NodeList nList = doc.getElementsByTagName("data");
            String strstatus = "";
            String strmessage = "";
            // A reply with no data element shows no dialog and leaves the fields as they are.
            if (nList.getLength() > 0) {
                // Only the first <data> element is read
                Node node = nList.item(0);
                Element element = (Element) node;
                strstatus = getValue("status", element);
                strmessage = getValue("message", element);

                // Case-insensitive, so "SUCCESS" or "success" also count. Any other status shows
                // the message without clearing the fields.
                if (strstatus.equalsIgnoreCase("Success")) {
                    if (dialog1 != null)
                        dialog1.cancel();

                    showCustomDialog(strmessage);

                    etAmount.getEditText().getText().clear();
                    etMobile.getEditText().getText().clear();

                } else {
                    showCustomDialog(strmessage);
                }
            }
        } catch (Exception ex) {
            // Parse failures, and a missing status or message tag found through getValue, end here
            // and show the exception message.
            showCustomDialog(ex.getMessage());
        }
    }

    /**
     * Returns the text of the first child of the first matching tag, so "<status>Success</status>"
     * gives "Success" and an empty "<status/>" gives "". A missing tag throws, because item(0) is
     * then null.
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

    private void showCustomDialog(String messagetxt) {
        // The content view is passed only for layout parameters; inflate(..., false) does not
        // attach the dialog view to it.
        ViewGroup viewGroup = findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();
        Window window = ActivityCreditCardNew.this.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        View dialogView = LayoutInflater.from(ActivityCreditCardNew.this).inflate(R.layout.my_dialog, viewGroup, false);

        TextView tvDialogText = (TextView) dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);

        Button buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);
        // The dialog uses the NewDialog style and stays cancelable by the back button or an
        // outside touch.
        final AlertDialog.Builder builder = new AlertDialog.Builder(ActivityCreditCardNew.this, R.style.NewDialog);

        builder.setView(dialogView);
        alertDialog = builder.create();
        alertDialog.show();
        // The listener is set after show(); the OK button dismisses whatever dialog alertDialog
        // holds at click time.
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }

    private void showCustomDialog1(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();
        Window window = ActivityCreditCardNew.this.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        View dialogView = LayoutInflater.from(ActivityCreditCardNew.this).inflate(R.layout.my_dialog, viewGroup, false);

        TextView tvDialogText = (TextView) dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);

        Button buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);
        final AlertDialog.Builder builder = new AlertDialog.Builder(ActivityCreditCardNew.this, R.style.NewDialog);
        // Not cancelable, so the OK button, which also finishes the activity, is the only way out.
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
        // super finishes the activity; the custom transition is applied after it, as in the
        // toolbar handler.
        super.onBackPressed();
        CustomIntent.customType(ActivityCreditCardNew.this, "right-to-left");
    }
}
