/*
 * Lets the user change the account PIN using current, new and confirm fields. The continue button
 * runs submitPinChange, which checks that the fields are filled and that new matches confirm. It
 * then builds a changepin.aspx request on a background thread and passes it to WebService through
 * mobile_recharge2. parseResult reads status and message from the first <data> element of the XML
 * reply. The stored Username and Password from "MyPrefs" go with each request, but the PIN is not
 * stored or checked locally; outcomes appear as a coloured snackbar or, on a parse failure, a
 * dialog.
 */
package com.mobile.androidapprecharge.newpack;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.mobile.androidapprecharge.CustomProgress;
import com.mobile.androidapprecharge.OnTaskDoneListener;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.WebService;
import com.mobile.androidapprecharge.clsVariables;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import maes.tech.intentanim.CustomIntent;

public class ActivityChangePinNew extends AppCompatActivity {
    /**
     * Read only for the Username and Password sent with the request; nothing is written back here.
     */
    SharedPreferences   SharedPrefs;
    /**
     * Shown before the request and hidden in parseResult or in either onError callback.
     */
    CustomProgress customProgress;
    Button btn_continue;
    /**
     * Holds the most recent dialog so that dismissDialog can close it; each new dialog replaces
     * the reference.
     */
    AlertDialog alertDialog;
    ImageView imgBack;
    /**
     * Despite their names, these hold the current, new and confirm PIN entries.
     */
    TextInputLayout etCurrentPwd,etNewPwd,etConfirmPwd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pin_new);
        // Plays the enter animation; closeScreen and onBackPressed play the matching
        // "right-to-left" exit.
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        SharedPrefs = getSharedPreferences("MyPrefs", this.MODE_PRIVATE);
        customProgress =CustomProgress.getInstance();

        imgBack =findViewById(R.id.imgBack);
        etCurrentPwd =findViewById(R.id.etCurrentPwd);
        etNewPwd =findViewById(R.id.etNewPwd);
        etConfirmPwd =findViewById(R.id.etConfirmPwd);
        btn_continue = findViewById(R.id.btn_continue);

        // The back arrow finishes the screen and plays the exit animation, matching the system
        // back button.
        imgBack.setOnClickListener(view -> closeScreen(view));
        btn_continue.setOnClickListener(view -> submitPinChange(view));
    }

    private void closeScreen(View view) {
        finish();
        CustomIntent.customType(this, "right-to-left");
    }

    /**
     * Checks in order, stopping at the first failure with focus and an error on that field:
     * current, new and confirm must not be empty, and new must equal confirm. The current PIN is
     * not compared with anything locally; only the server judges it. Example: new "1234" with
     * confirm "1243" fails the last check and nothing is sent.
     */
    private void submitPinChange(View view) {
        if(etCurrentPwd.getEditText().getText().toString().equals(""))
        {
            etCurrentPwd.requestFocus();
            etCurrentPwd.setErrorEnabled(true);
            // The error text is the field's hint, so an empty field is flagged with its label.
            etCurrentPwd.setError(""+ etCurrentPwd.getHint().toString());
            return;
        }
        else
            etCurrentPwd.setErrorEnabled(false);


        if(etNewPwd.getEditText().getText().toString().equals(""))
        {
            etNewPwd.requestFocus();
            etNewPwd.setErrorEnabled(true);
            etNewPwd.setError(""+ etNewPwd.getHint().toString());
            return;
        }
        else
            etNewPwd.setErrorEnabled(false);


        if(etConfirmPwd.getEditText().getText().toString().equals(""))
        {
            etConfirmPwd.requestFocus();
            etConfirmPwd.setErrorEnabled(true);
            etConfirmPwd.setError(""+ etConfirmPwd.getHint().toString());
            return;
        }
        else
            etConfirmPwd.setErrorEnabled(false);


        // An exact string comparison, so "0123" and "123" differ.
        if (etNewPwd.getEditText().getText().toString().equals(etConfirmPwd.getEditText().getText().toString())) {
            etConfirmPwd.setErrorEnabled(false);
        } else {
            etConfirmPwd.requestFocus();
            etConfirmPwd.setErrorEnabled(true);
            etConfirmPwd.setError("New Pin and confirm Pin not same");
            return;
        }


        // Shown on the UI thread before the worker starts, covering URL building and the network
        // call.
        customProgress.showProgress(ActivityChangePinNew.this,getString(R.string.app_name), false);

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Each value is URL-encoded as UTF-8, so a space becomes "+" and "&" becomes
                    // "%26". The stored login goes in UserName and Password, the form values in
                    // OldPIN and NewPIN; circlecode is fixed at 12.
                    String URL = clsVariables.DomailUrl(getApplicationContext())+"changepin.aspx?UserName="+ URLEncoder.encode(SharedPrefs.getString("Username",null), "UTF-8")+"&Password="+URLEncoder.encode(SharedPrefs.getString("Password",null), "UTF-8")+"&circlecode=12&OldPIN="+URLEncoder.encode(etCurrentPwd.getEditText().getText().toString(), "UTF-8")+"&NewPIN="+URLEncoder.encode(etNewPwd.getEditText().getText().toString(), "UTF-8");
                    mobile_recharge2(URL);

                } catch (Exception ex) {
                    // An exception while building the URL or starting the request is only printed.
                    ex.printStackTrace();
                }

            }
        }).start();
    }



    /**
     * Passes the URL to WebService. A reply goes to parseResult; either onError shows a "Server
     * Error!" toast and hides the progress indicator. Exceptions from creating or starting the
     * task are only printed.
     */
    private void mobile_recharge2(String URL) {
        try {
            new WebService(ActivityChangePinNew.this, URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    parseResult(responseData);
                }

                @Override
                public void onError() {
                    Toast.makeText(ActivityChangePinNew.this, "Server Error!", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }

                @Override
                public void onError(String responseData) {
                    System.out.println("Error! " + responseData);
                    Toast.makeText(ActivityChangePinNew.this, "Server Error!", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }
            }).execute();
        } catch (Exception ex) {
            System.out.println("" + ex.getMessage());
        }

    }

    /**
     * Hides progress first so every path clears it. Example:
     * <data><status>Success</status><message>PIN changed</message></data> clears the form and
     * shows "PIN changed" in green. A reply without a <data> element shows nothing.
     */
    private void parseResult(String responseData) {
        customProgress.hideProgress();
        String strstatus, strmessage;
try {
    DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
    Document doc = builder.parse(new InputSource(new ByteArrayInputStream(responseData.getBytes())));
    doc.getDocumentElement().normalize();
    NodeList listOfPersons = doc.getElementsByTagName("data");
    if (listOfPersons.getLength() > 0) {
        org.w3c.dom.Node firstPersonNode = listOfPersons.item(0);
        org.w3c.dom.Element firstPersonElement = (org.w3c.dom.Element) firstPersonNode;
        strstatus = getValue("status", firstPersonElement);
        strmessage = getValue("message", firstPersonElement);

        // Only the exact string "Success" counts; any other status shows the server message in
        // red. No preference is updated, because the PIN is not kept on the device.
        if (strstatus.equals("Success")) {
            // Clears all three fields and refocuses the first, ready for another change.
            etCurrentPwd.getEditText().setText("");
            etCurrentPwd.requestFocus();

            etNewPwd.getEditText().setText("");
            etConfirmPwd.getEditText().setText("");

            snackBarIconSuccess(strmessage);

        } else {
            snackBarIconError(strmessage);
        }
    }
}
catch (Exception ex)
{
    // A malformed reply, or a <data> element missing status or message, ends here, and the
    // exception message is shown in a dialog.
    showCustomDialog(ex.getMessage());
}





    }


    /**
     * Returns the text of the first child of the first descendant named tag, or "" when that
     * element is empty, e.g. <status/>. If the tag is absent, item(0) is null and the call throws,
     * which parseResult catches.
     */
    private static String getValue(String tag, org.w3c.dom.Element element) {
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        org.w3c.dom.Node node = (org.w3c.dom.Node) nodes.item(0);
        String OperatorRef = "";
        if (node != null)
            OperatorRef = ((org.w3c.dom.Node) nodes.item(0)).getNodeValue();
        return OperatorRef;
    }

    private void showCustomDialog(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        // The content view only supplies layout parameters; attachToRoot is false, so the view
        // goes only into the dialog.
        View dialogView = LayoutInflater.from(ActivityChangePinNew.this).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);

        Button buttonOk = dialogView.findViewById(R.id.buttonOk);
        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityChangePinNew.this, R.style.NewDialog);
        builder.setView(dialogView);
        alertDialog = builder.create();
        alertDialog.show();

        // OK closes the dialog stored in alertDialog just above.
        buttonOk.setOnClickListener(view -> dismissDialog(view));

    }

    private void dismissDialog(View view) {
        alertDialog.dismiss();
    }





    /**
     * The snackbar is created with empty text, a transparent background and no padding. The
     * inflated snackbar_icon_text view, added at index 0, provides the success icon on green.
     */
    public void snackBarIconSuccess(String msg) {
        com.google.android.material.snackbar.Snackbar snackbar=com.google.android.material.snackbar.Snackbar.make(findViewById(android.R.id.content), "", com.google.android.material.snackbar.Snackbar.LENGTH_SHORT);

        com.google.android.material.snackbar.Snackbar.SnackbarLayout snackBarView = (com.google.android.material.snackbar.Snackbar.SnackbarLayout) snackbar.getView();
        View snackView = getLayoutInflater().inflate(R.layout.snackbar_icon_text, null);

        snackbar.getView().setBackgroundColor(Color.TRANSPARENT);
        snackBarView.setPadding(0,0,0,0);

        TextView textViewTop = snackView.findViewById(R.id.message);
        textViewTop.setText(msg);

        ImageView imageViewIcon = snackView.findViewById(R.id.icon);
        imageViewIcon.setImageResource(R.drawable.ic_success);
        snackView.findViewById(R.id.parent_view).setBackgroundColor(getResources().getColor(R.color.green_500));

        snackBarView.addView(snackView, 0);
        snackbar.show();
    }

    /**
     * Same build as the success snackbar with the error icon on red, except for 150 pixels of
     * bottom padding.
     */
    public void snackBarIconError(String msg) {
        com.google.android.material.snackbar.Snackbar snackbar=com.google.android.material.snackbar.Snackbar.make(findViewById(android.R.id.content), "", com.google.android.material.snackbar.Snackbar.LENGTH_SHORT);

        com.google.android.material.snackbar.Snackbar.SnackbarLayout snackBarView = (com.google.android.material.snackbar.Snackbar.SnackbarLayout) snackbar.getView();
        View snackView = getLayoutInflater().inflate(R.layout.snackbar_icon_text, null);

        snackbar.getView().setBackgroundColor(Color.TRANSPARENT);
        snackBarView.setPadding(0,0,0,150);

        TextView textViewTop = snackView.findViewById(R.id.message);
        textViewTop.setText(msg);

        ImageView imageViewIcon = snackView.findViewById(R.id.icon);
        imageViewIcon.setImageResource(R.drawable.ic_error_outline);
        snackView.findViewById(R.id.parent_view).setBackgroundColor(getResources().getColor(R.color.red_600));

        snackBarView.addView(snackView, 0);
        snackbar.show();
    }

    @Override
    public void onBackPressed() {
        // The exit animation runs after the default back handling finishes the activity, matching
        // closeScreen.
        super.onBackPressed();
        CustomIntent.customType(this, "right-to-left");
    }





}
