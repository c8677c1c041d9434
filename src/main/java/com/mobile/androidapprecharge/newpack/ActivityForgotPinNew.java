/*
 * Lets the user request a PIN reset for a mobile number: the entered number is checked for
 * emptiness, a progress indicator is shown, and a background thread builds a "fpin.aspx" request
 * URL from the stored username and password plus the number. The URL is passed to WebService,
 * whose listener sends the response to parseResult or shows a toast on error. parseResult hides
 * the progress indicator, reads status and message from the first data element of the XML reply,
 * and shows a green or red snackbar. Parse failures appear in a one-button dialog.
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

import com.google.android.material.snackbar.Snackbar;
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
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import maes.tech.intentanim.CustomIntent;

public class ActivityForgotPinNew extends AppCompatActivity {

    /**
     * Preferences file "MyPrefs"; its Username and Password entries go into every request URL.
     */
    SharedPreferences SharedPrefs;
    /**
     * Shared progress indicator, shown in sendPinRequest and hidden in parseResult or in either
     * onError callback.
     */
    CustomProgress customProgress;
    Button btn_continue;
    ImageView imgBack;
    TextInputLayout etMobile;
    /**
     * Holds the dialog most recently built by showCustomDialog so dismissDialog can close it; it
     * stays null until the first dialog is shown.
     */
    AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_pin_new);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        customProgress = CustomProgress.getInstance();
        imgBack = (ImageView)findViewById(R.id.imgBack);
        etMobile = (TextInputLayout) findViewById(R.id.etMobile);
        btn_continue = (Button) findViewById(R.id.btn_continue);

        imgBack.setOnClickListener(view -> goBack(view));
        btn_continue.setOnClickListener(view -> sendPinRequest(view));
    }

    private void goBack(View view) {
        finish();
        CustomIntent.customType(ActivityForgotPinNew.this, "right-to-left");
    }

    private void sendPinRequest(View view) {
        // Only an exactly empty value is rejected; a value of spaces is not equal to "" and
        // passes.
        if (etMobile.getEditText().getText().toString().equals("")){
            etMobile.requestFocus();
            etMobile.setErrorEnabled(true);
            // The error text shown is the field's own hint text.
            etMobile.setError(""+etMobile.getHint().toString());
        }else {
            etMobile.setErrorEnabled(false);
            // The indicator is shown before the thread starts, so every response path below has to
            // hide it.
            customProgress.showProgress(ActivityForgotPinNew.this,getString(R.string.app_name),false);
            new Thread(new Runnable() {

                @Override
                public void run() {

                    try {
                        // Each value is URL-encoded as UTF-8, so a mobile entry of "+91 98" is
                        // sent as "%2B91+98". Missing preference entries become empty strings.
                        String myurl = clsVariables.DomailUrl(getApplicationContext()) +
                                "fpin.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", ""), "UTF-8") +
                                "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", ""), "UTF-8") +
                                "&Mobile=" + URLEncoder.encode(etMobile.getEditText().getText().toString(), "UTF-8");

                        mobile_recharge2(myurl);
                    } catch (Exception ie) {
                        // A failure while building the URL is only printed; no listener callback
                        // runs on this path.
                        ie.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * Wraps the URL in a WebService whose listener routes a response to parseResult. Both onError
     * overloads show the same toast and hide the progress indicator.
     */
    private void mobile_recharge2(String myurl) {
        try {
            WebService myWebService = new WebService(ActivityForgotPinNew.this,myurl,new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    parseResult(responseData);
                }

                @Override
                public void onError() {
                    Toast.makeText(ActivityForgotPinNew.this,"Server Error!",Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }

                @Override
                public void onError(String responseData) {
                    System.out.println("Error! " + responseData);
                    Toast.makeText(ActivityForgotPinNew.this,"Server Error!",Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }
            });
            // Starts the request; results arrive only through the listener above.
            myWebService.execute();

        } catch (Exception ie) {
            System.out.println("" + ie.getMessage());
        }
    }

    private void parseResult(String responseData) {
        // Hidden first so the indicator closes whether the parse below succeeds or throws.
        customProgress.hideProgress();
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            // The response string is turned into bytes with the platform default charset before
            // parsing.
            Document doc = db.parse(new InputSource(new ByteArrayInputStream(responseData.getBytes())));
            doc.getDocumentElement().normalize();
            // Only the first data element is read. If there is none, no snackbar or dialog appears
            // and the user sees only the indicator closing.
            NodeList listOfPersons = doc.getElementsByTagName("data");
            if(listOfPersons.getLength()>0) {
                Node firstPersonNode = listOfPersons.item(0);
                Element firstPersonElement = (Element) firstPersonNode;
                String strstatus = getValue("status", firstPersonElement);
                String strmessage = getValue("message", firstPersonElement);
                // Case-sensitive match on "Success"; any other status, including an empty one,
                // shows the error snackbar.
                if (strstatus.equals("Success")) {
                    etMobile.getEditText().setText("");
                    etMobile.requestFocus();
                    snackBarIconSuccess(strmessage);
                } else {
                    snackBarIconError(strmessage);
                }
            }
        } catch (Exception e) {
            // Any parse or lookup exception, including one thrown by getValue, shows its message
            // in the dialog.
            showCustomDialog(e.getMessage());
        }
    }

    /**
     * Returns the first child node's value of the first element named tag. For example,
     * <status>Success</status> gives "Success" and an empty <message/> gives "". If the tag is
     * absent, item(0) returns null and the chained call throws, which parseResult catches.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodeList = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = (Node) nodeList.item(0);
        String OperatorRef = "";
        if (node != null)
            OperatorRef = nodeList.item(0).getNodeValue();
        return OperatorRef;
    }

    private void showCustomDialog(String messagetxt) {
        final ViewGroup viewGroup = (ViewGroup) findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();
        Window window = ActivityForgotPinNew.this.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        // The content view is passed only for layout parameters (attach is false); the dialog
        // receives the view through setView.
        final View dialogView = LayoutInflater.from(ActivityForgotPinNew.this).inflate(R.layout.my_dialog, viewGroup, false);

        TextView tvDialogText = (TextView) dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);

        Button buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);

        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityForgotPinNew.this, R.style.NewDialog);
        builder.setView(dialogView);
        alertDialog = builder.create();
        alertDialog.show();

        // The listener closes the dialog through the alertDialog field, so it acts on the dialog
        // most recently shown.
        buttonOk.setOnClickListener(view -> dismissDialog(view));
    }

    private void dismissDialog(View view) {
        alertDialog.dismiss();
    }

    /**
     * Builds a snackbar with empty text and makes its own view transparent with zero padding. It
     * then inserts the custom icon-and-text layout at index 0, so only that green layout with the
     * success icon and msg is visible.
     */
    public void snackBarIconSuccess(String msg) {
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "", Snackbar.LENGTH_SHORT);
        View custom = getLayoutInflater().inflate(R.layout.snackbar_icon_text, null);
        snackbar.getView().setBackgroundColor(Color.TRANSPARENT);
        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
        snackbarLayout.setPadding(0, 0, 0, 0);
        ((TextView) custom.findViewById(R.id.message)).setText(msg);
        ((ImageView) custom.findViewById(R.id.icon)).setImageResource(R.drawable.ic_success);
        custom.findViewById(R.id.parent_view).setBackgroundColor(getResources().getColor(R.color.green_500));
        snackbarLayout.addView(custom, 0);
        snackbar.show();
    }

    public void snackBarIconError(String msg) {
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "", Snackbar.LENGTH_SHORT);
        View custom = getLayoutInflater().inflate(R.layout.snackbar_icon_text, null);
        snackbar.getView().setBackgroundColor(Color.TRANSPARENT);
        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
        // Same construction as snackBarIconSuccess, except a 150-pixel bottom padding raises the
        // red error layout above the bottom edge.
        snackbarLayout.setPadding(0, 0, 0, 150);
        ((TextView) custom.findViewById(R.id.message)).setText(msg);
        ((ImageView) custom.findViewById(R.id.icon)).setImageResource(R.drawable.ic_error_outline);
        custom.findViewById(R.id.parent_view).setBackgroundColor(getResources().getColor(R.color.red_600));
        snackbarLayout.addView(custom, 0);
        snackbar.show();
    }

    @Override
    public void onBackPressed() {
        // The activity finishes first; the right-to-left transition then matches the one applied
        // by goBack.
        super.onBackPressed();
        CustomIntent.customType(ActivityForgotPinNew.this, "right-to-left");
    }
}
