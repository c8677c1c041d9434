/*
 * Asks the server to send a forgotten password to a registered mobile number. onCreate wires the
 * back image to finish() and the continue button to sendPassword, which checks the field, shows
 * the progress indicator and sends the encoded number to forgotpassword.aspx through WebService.
 * Its listener passes the reply to parseResult, which hides the progress, reads status and message
 * from the first data element and hands them to showDialog. Server errors hide the progress and
 * show a toast instead. Only a status of exactly Success lets the dialog's OK button close the
 * screen.
 */
package com.mobile.androidapprecharge;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * Forgot password, opened from Login2: the user gives the registered mobile number (the user
 * name) and the server sends the password to it (forgotpassword.aspx).
 */
public class Forgot extends AppCompatActivity {

    /**
     * Holds the mobile number; its error state is switched on for an empty entry and off again
     * before each request.
     */
    TextInputLayout etMobile;
    CustomProgress customProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_pin_new);
        setTitle("Forgot password");
        // Shown in sendPassword, and hidden by parseResult, by either onError callback or by the
        // catch around the request.
        customProgress = CustomProgress.getInstance();
        etMobile = findViewById(R.id.etMobile);
        findViewById(R.id.imgBack).setOnClickListener(view -> finish());
        findViewById(R.id.btn_continue).setOnClickListener(this::sendPassword);
    }

    private void sendPassword(View view) {
        String mobile = etMobile.getEditText().getText().toString();
        // Only an empty string is refused; the text is not trimmed, so a field holding just spaces
        // passes and is sent.
        if (mobile.isEmpty()) {
            etMobile.requestFocus();
            etMobile.setErrorEnabled(true);
            etMobile.setError("Please Enter Mobile No");
            return;
        }
        etMobile.setErrorEnabled(false);
        customProgress.showProgress(this, getString(R.string.app_name), false);
        try {
            // URLEncoder turns spaces into + and other reserved characters into %XX, so 98 765
            // goes out as 98+765; this overload declares UnsupportedEncodingException, which is
            // why the request sits in a try.
            String url = clsVariables.DomailUrl(getApplicationContext()) + "forgotpassword.aspx?UserName=" + URLEncoder.encode(mobile, "UTF-8");
            new WebService(this, url, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    parseResult(responseData);
                }

                @Override
                public void onError() {
                    customProgress.hideProgress();
                    Toast.makeText(Forgot.this, "Server Error!", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(String responseData) {
                    customProgress.hideProgress();
                    System.out.println("Error! " + responseData);
                    Toast.makeText(Forgot.this, "Server Error!", Toast.LENGTH_SHORT).show();
                }
            }).execute();
        } catch (Exception e) {
            customProgress.hideProgress();
        }
    }

    private void parseResult(String responseData) {
        customProgress.hideProgress();
        try {
            // Takes the first data element of the reply; a reply that is not XML, or that lacks
            // data, status or message, throws and lands in the catch below.
            Element data = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new ByteArrayInputStream(responseData.getBytes())))
                    .getElementsByTagName("data").item(0);
            String status = data.getElementsByTagName("status").item(0).getTextContent();
            // The comparison is exact and case-sensitive: success or SUCCESS counts as a failure,
            // so OK only dismisses the dialog and the screen stays open.
            showDialog(data.getElementsByTagName("message").item(0).getTextContent(), status.equals("Success"));
        } catch (Exception e) {
            // Concatenating with "" gives showDialog a String even when getMessage() returns null.
            showDialog("" + e.getMessage(), false);
        }
    }

    /** The message in my_dialog; after a success, OK also closes the screen. */
    private void showDialog(String message, boolean sent) {
        // Inflating against the content view with attachToRoot false gives the dialog view layout
        // parameters without adding it to the screen.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, (ViewGroup) findViewById(android.R.id.content), false);
        ((TextView) dialogView.findViewById(R.id.tvDialogText)).setText(message);
        AlertDialog alertDialog = new AlertDialog.Builder(this, R.style.NewDialog).setView(dialogView).create();
        alertDialog.show();
        ((Button) dialogView.findViewById(R.id.buttonOk)).setOnClickListener(view -> {
            alertDialog.dismiss();
            if (sent) finish();
        });
    }
}
