/*
 * Collects a 10-digit mobile number and an amount, checks them in the continue-button handler, and
 * sends them with a fixed operator title and code to ActivityRechargeConfirmation, waiting for its
 * result. When that screen returns RESULT_OK, this activity passes RESULT_OK to its own caller and
 * closes. onActivityResult can also fill the fields from a picked contact or from a returned
 * amount. A second path, creditbalance, builds a recharge query from stored credentials and the
 * field values and runs it through WebService. parseResult then shows the reply's status message
 * in a dialog and clears both fields on success; title and opcode from onCreate feed both paths.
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

public class ActivityGooglePlayNew extends AppCompatActivity 
{
    public static final int RequestPermissionCode = 1;

    TextInputLayout etMobile,etAmount;
    MaterialToolbar toolbar;
    Button btn_continue;
    ImageView imgLogo;
    TextView tvData;
    SharedPreferences SharedPrefs;

    CustomProgress customProgress;
    AlertDialog dialog1;
    ArrayList<GridItem>griditem;
    ArrayList<String> worldlist;
    /**
     * responseMobile is written only when building or starting the WebService request throws, and
     * then holds that exception's message.
     */
    String responseMobile="",title="",opcode="";

    /**
     * Request code 200 ties the confirmation launch to the matching branch in onActivityResult.
     */
    private int REQUEST_FORM=200;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_play_new);

        overridePendingTransition(R.anim.right_move,R.anim.move_left);

        SharedPrefs=getSharedPreferences("MyPrefs", MODE_PRIVATE);
        toolbar=findViewById(R.id.toolbar);
        toolbar.setTitle(Html.fromHtml("Google Play Recharge"));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // The right-to-left transition is applied after finish so the screen animates out
                // the way it came in.
                CustomIntent.customType(ActivityGooglePlayNew.this, "right-to-left");
            }
        });

        // CustomProgress is a shared instance; creditbalance shows it, and parseResult or the
        // WebService error callback hides it.
        customProgress=CustomProgress.getInstance();
        title="Google Play";
        // opcode is sent both as the OperatorCode extra and as operatorcode in the recharge query.
        opcode="GPR";

        etMobile=findViewById(R.id.etMobile);
        etAmount=findViewById(R.id.etAmount);
        btn_continue=findViewById(R.id.btn_continue);
        tvData=findViewById(R.id.tvData);
        imgLogo=findViewById(R.id.imgLogo);

        tvData.setText(""+title);
        etAmount.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        btn_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in a fixed order: mobile empty, mobile length not 10, amount empty,
                // amount with a leading zero. The first failure sets its error and stops, so
                // "98765" is rejected for length before the amount is looked at.
                if(etMobile.getEditText().getText().toString().equals(""))
                {
                    etMobile.requestFocus();
                    etMobile.setErrorEnabled(true);
                    etMobile.setError("Please Enter Mobile No");
                    return;
                }
                else  if(etMobile.getEditText().getText().length()!=10)
                {
                    etMobile.requestFocus();
                    etMobile.setErrorEnabled(true);
                    etMobile.setError("Mobile no must be 10 digit");
                    return;
                }
                else {
                    etMobile.setErrorEnabled(false);
                }
                if(etAmount.getEditText().getText().toString().equals(""))
                {
                    etAmount.requestFocus();
                    etAmount.setErrorEnabled(true);
                    etAmount.setError("Enter Amount");
                    return;
                }
                else if(etAmount.getEditText().getText().toString().startsWith("0"))
                {
                    etAmount.requestFocus();
                    etAmount.setErrorEnabled(true);
                    etAmount.setError("Enter Valid Amount");
                }
                else {
                    etAmount.setErrorEnabled(false);
                    // Only input that passes every check reaches this point. The number and amount
                    // go over as raw text, and OtherUrl is sent empty.
                    Intent i = new Intent(ActivityGooglePlayNew.this, ActivityRechargeConfirmation.class);
                    i.putExtra("Number", etMobile.getEditText().getText().toString());
                    i.putExtra("Operator", title);
                    i.putExtra("OperatorCode", opcode);
                    i.putExtra("RechargeType", "Google Play");
                    i.putExtra("OtherUrl", "");
                    i.putExtra("Amount", etAmount.getEditText().getText().toString());
                    // The result comes back through the REQUEST_FORM branch of onActivityResult.
                    startActivityForResult(i, REQUEST_FORM);
                    return;
                }
            }
        });





    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        String S1;

        // Request code 7 handles a contact picked by URI. The contact row gives its _ID and
        // HAS_PHONE_NUMBER flag, and phone rows are queried by CONTACT_ID only when the flag
        // parses to 1.
        if (requestCode == 7)
        {

            if (resultCode == RESULT_OK)
            {
                try {
                    Uri uri = data.getData();
                    Cursor cursor = getContentResolver().query(uri, null, null,
                            null, null);

                    String TempNameHolder = "", TempContactID = "", IDresult = "";
                    int IDresultHolder;
                    if (cursor.moveToFirst()) {
                        TempNameHolder = cursor
                                .getString(cursor
                                        .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                        TempContactID = cursor
                                .getString(cursor
                                        .getColumnIndex(ContactsContract.Contacts._ID));

                        IDresult = cursor
                                .getString(cursor
                                        .getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

                        IDresultHolder = Integer.valueOf(IDresult);

                        if (IDresultHolder == 1) {
                            Cursor phoneCursor = getContentResolver()
                                    .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                            null,
                                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                                    + " = " + TempContactID,
                                            null, null);

                            // Each phone row overwrites the mobile field, so the contact's last
                            // listed number is the one that remains.
                            while (phoneCursor.moveToNext()) {

                                String TempNumberHolder = phoneCursor
                                        .getString(phoneCursor
                                                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                                // The cleanup strips brackets, spaces, hyphens, then "+91", then
                                // any "+". For example, "+91 (987) 654-3210" becomes
                                // "+919876543210" after the first four steps and "9876543210"
                                // after the "+91" step.
                                System.out.println(TempNumberHolder.replace("(", "").replace(")", "")
                                        .replace(" ", "").replace("-", "").replace("+91", "").replace("+", ""));

                                etMobile.getEditText().setText(TempNumberHolder.replace("(", "").replace(")", "")
                                        .replace(" ", "").replace("-", "").replace("+91", "").replace("+", ""));
                                // The cursor is placed at the end of the filled text.
                                int position = etMobile.getEditText().length();
                                Editable etext = etMobile.getEditText().getText();
                                Selection.setSelection(etext, position);


                            }
                        }

                    }

                } catch (Exception ex) {
                    // Any failure here, such as null data or a non-numeric flag, is only printed,
                    // and the field keeps whatever was last written to it.
                    ex.printStackTrace();
                }
            }
        }
        else if (requestCode == 2018)
        {
            if (resultCode == RESULT_OK)
            {
                // The Amount extra is trimmed, then "Rs." and spaces are removed, so "Rs. 500"
                // becomes "500".
                S1 = new String(data.getStringExtra("Amount").toString().trim());
                etAmount.getEditText().setText(S1.replace("Rs.", "").replace(" ", ""));
                int position=etAmount.getEditText().length();
                Editable etext=etAmount.getEditText().getText();
                Selection.setSelection(etext, position);
            }
        }
        else if (requestCode == REQUEST_FORM)
        {
            if (resultCode == RESULT_OK)
            {
                // A confirmed recharge is passed up to this activity's caller, and this screen
                // closes.
                setResult(RESULT_OK);
                finish();
            }
        }
    }


    /**
     * The progress dialog is shown on the calling thread before the request starts on a new
     * thread. The query joins the URL-encoded stored username and password, a fixed circle code of
     * 12, opcode, the field values and the pin. Exceptions thrown while building it are only
     * printed.
     */
    private void creditbalance(final String pin)
    {

        customProgress.showProgress(ActivityGooglePlayNew.this, getString(R.string.title_pleasewait), false);
        Thread t = new Thread(new Runnable() {
            public void run() {
                try {
                    mobile_recharge2(clsVariables.DomailUrl(getApplicationContext())+"MobRecharge.aspx?UserName="
                            + URLEncoder.encode(SharedPrefs.getString("Username",null), "UTF-8") + "&Password="
                            + URLEncoder.encode(SharedPrefs.getString("Password",null), "UTF-8") + "&circlecode="
                            + "12" + "&operatorcode="
                            + opcode + "&number=" + etMobile.getEditText().getText().toString() + "&amount="
                            + etAmount.getEditText().getText().toString() + "&PIN=" + pin
                            + "&pinsecurity=no&rechargeType=Google Play"+ "&dob=" + "na");

                } catch (Exception ex) {
                    ex.printStackTrace();
                }


            }
        });
        t.start();
    }

    /**
     * WebService reports back through the listener: success goes to parseResult, onError shows a
     * toast and hides the progress, and onError(String) logs the text and then calls onError().
     */
    private void mobile_recharge2(String myurl) {
        try {
            WebService webs=new WebService(ActivityGooglePlayNew.this, myurl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    parseResult(responseData);
                }

                @Override
                public void onError() {
                    Toast.makeText(ActivityGooglePlayNew.this,"Server Error!",Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }

                @Override
                public void onError(String responseData) {
                    System.out.println("Error! " + responseData);
                    onError();
                }
            });
            webs.execute();

        } catch (Exception ex) {

            responseMobile = ex.getMessage();
        }
    }

    private void parseResult(String responseData) {
        System.out.println("output: " + responseData);
        // Progress is hidden before parsing, so it closes whether parsing succeeds or fails.
        customProgress.hideProgress();
        try {
            DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            // The reply is turned into bytes with the platform default charset and parsed as XML.
            Document doc = db.parse(new InputSource(new ByteArrayInputStream(responseData.getBytes())));
            doc.getDocumentElement().normalize();
            NodeList listOfPersons = doc.getElementsByTagName("data");
            // Only the first data element is read. A reply without one shows no dialog at all.
            if (listOfPersons.getLength() > 0) {
                Node firstPersonNode = listOfPersons.item(0);
                Element firstPersonElement = (Element) firstPersonNode;
                String strstatus = getValue("status", firstPersonElement);
                String strmessage = getValue("message", firstPersonElement);
                // The status comparison ignores case, so "SUCCESS" also counts; only success
                // clears the two fields after showing the message.
                if (strstatus.equalsIgnoreCase("Success")) {
                    if (null != dialog1)
                        dialog1.cancel();
                    showCustomDialog(strmessage);
                    etAmount.getEditText().getText().clear();
                    etMobile.getEditText().getText().clear();
                } else {
                    showCustomDialog(strmessage);
                }

            }

        } catch (Exception ex) {
            // Any parse or lookup exception has its message shown in the same dialog.
            showCustomDialog(ex.getMessage());
        }
    }

    /**
     * Returns the value of the first child node of the first element named tag, or "" when that
     * element has no children (for example <status/>). If the tag is absent, item(0) is null and
     * the call throws; in parseResult that exception ends in the dialog.
     */
    private static String getValue(String tag, Element element)
    {
        NodeList nodeList = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = (Node) nodeList.item(0);
        String OperatorRef = "";
        if (node != null)
        {
            OperatorRef = ((Node)nodeList.item(0)).getNodeValue();
        }
        return OperatorRef;
    }



    AlertDialog alertDialog1,alertDialog;
    /**
     * Builds a cancelable dialog from my_dialog with the message text. The new dialog replaces
     * alertDialog on each call, and the OK button dismisses it.
     */
    private void showCustomDialog(String messagetxt)
    {

        ViewGroup viewGroup = findViewById(android.R.id.content);

        Rect displayRectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText=dialogView.findViewById(R.id.tvDialogText);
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
     * Same as showCustomDialog, except the dialog cannot be cancelled by back or an outside tap,
     * and OK also finishes the activity.
     */
    private void showCustomDialog1(String messagetxt)
    {

        ViewGroup viewGroup = findViewById(android.R.id.content);

        Rect displayRectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText=dialogView.findViewById(R.id.tvDialogText);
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

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // The transition runs after the default back handling.
        CustomIntent.customType(this, "right-to-left");
    }
}
