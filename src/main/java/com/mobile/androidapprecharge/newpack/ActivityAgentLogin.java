/*
 * Runs the agent login screen: a tap on the teb view checks that the agent ID and password fields
 * are filled, shows a progress dialog and starts requestLogin on a new thread. requestLogin builds
 * the agentlogin.aspx query URL and hands it to WebService through mobile_recharge2. A returned
 * response is stored in responseMobile and signalled to handler with message 0. The handler reads
 * status and message from the first data element of the XML. On "Success" it saves AgentLogin as
 * "yes" in MyPrefs and closes the screen; on any other status it shows the message in a dialog and
 * saves "no".
 */
package com.mobile.androidapprecharge.newpack;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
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
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ActivityAgentLogin extends AppCompatActivity {
    CustomProgress customProgress;
    SharedPreferences SharedPrefs;

    /**
     * Shared hand-off between the WebService callback and handler: it must be assigned before
     * sendEmptyMessage(0), because handleMessage parses whatever it holds at that moment, which
     * may be an exception message instead of XML.
     */
    String responseMobile = "";
    /**
     * Holds only the most recently shown dialog; onDialogOkClick dismisses this reference, so a
     * newer dialog replaces an older one here.
     */
    AlertDialog alertDialog;
    RelativeLayout teb;

    TextInputLayout etMobile, etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_login);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);

        // The AgentLogin flag written by handler is stored in this MyPrefs file.
        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        customProgress = CustomProgress.getInstance();

        teb = findViewById(R.id.teb);
        teb.setOnClickListener(view -> {onLoginClick(view);});

        etMobile = findViewById(R.id.etMobile);
        etPassword = findViewById(R.id.etPassword);

    }

    /**
     * Fields are checked in order and the method returns at the first empty one, so the password
     * error shows only once the ID is filled. The check is an exact match on "", so
     * whitespace-only input passes.
     */
    private void onLoginClick(View view) {
        if(etMobile.getEditText().getText().toString().equals(""))
        {
            etMobile.requestFocus();
            etMobile.setErrorEnabled(true);
            etMobile.setError("Please Enter Agent Id");
            return;
        }
        etMobile.setErrorEnabled(false);
        if(etPassword.getEditText().getText().toString().equals(""))
        {
            etPassword.requestFocus();
            etPassword.setErrorEnabled(true);
            etPassword.setError("Please Enter Password");
            return;
        }
        etPassword.setErrorEnabled(false);
        // The progress is cleared either by handleMessage or by one of the WebService error
        // callbacks.
        customProgress.showProgress(ActivityAgentLogin.this, getString(R.string.app_name), false);
        new Thread(() -> requestLogin()).start();
    }


    private void requestLogin() {
        try {
            // Both values are URL-encoded as UTF-8 before joining the query, so an ID such as "a
            // b&c" is sent as "a+b%26c" and cannot split the parameters.
            String myurl = clsVariables.DomailUrl(getApplicationContext())+"agentlogin.aspx?UserName=" + URLEncoder.encode(etMobile.getEditText().getText().toString(), "UTF-8") +
                    "&Password=" + URLEncoder.encode(etPassword.getEditText().getText().toString(), "UTF-8");
            mobile_recharge2(myurl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void mobile_recharge2(String myurl) {
        try {
            // onTaskDone routes the response through handler; both onError variants instead show a
            // toast and hide the progress directly, so no dialog is shown on those paths.
            new WebService(ActivityAgentLogin.this, myurl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    responseMobile = responseData;
                    handler.sendEmptyMessage(0);
                }

                @Override
                public void onError() {
                    Toast.makeText(ActivityAgentLogin.this, "Error!", Toast.LENGTH_SHORT).show();

                    customProgress.hideProgress();
                }

                @Override
                public void onError(String responseData) {
                    System.out.println("Error! " + responseData);
                    Toast.makeText(ActivityAgentLogin.this, "Error!", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }
            }).execute();

        } catch (Exception ex) {
            // If building or starting the request throws, the exception message goes to handler as
            // if it were the response; parsing it then fails and the parse error is shown in a
            // dialog.
            responseMobile = ex.getMessage();
            handler.sendEmptyMessage(0);
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only message 0 is handled; any other what value is ignored.
            if (msg.what == 0) {
                customProgress.hideProgress();
                try {
                    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                    DocumentBuilder db = dbf.newDocumentBuilder();
                    Document doc = db.parse(new InputSource(new ByteArrayInputStream(responseMobile.getBytes())));
                    doc.getDocumentElement().normalize();
                    NodeList listOfPersons = doc.getElementsByTagName("data");
                    // If the response has no data element, the only visible effect is that the
                    // progress is hidden.
                    if (listOfPersons.getLength() > 0) {
                        Node firstPersonNode = listOfPersons.item(0);
                        org.w3c.dom.Element firstPersonElement = (org.w3c.dom.Element) firstPersonNode;
                        String strstatus = getValue("status", firstPersonElement);
                        String strmessage = getValue("message", firstPersonElement);
                        // The comparison is case-sensitive, so "success" counts as a failure here.
                        if (strstatus.equals("Success")) {
                            SharedPreferences.Editor editor = SharedPrefs.edit();
                            editor.putString("AgentLogin","yes");
                            // commit writes the flag synchronously, so it is stored before finish
                            // closes the screen.
                            editor.commit();
                            Toast.makeText(ActivityAgentLogin.this, strmessage, Toast.LENGTH_LONG).show();
                            finish();
                        } else {
                            showCustomDialog(strmessage);

                            SharedPreferences.Editor editor = SharedPrefs.edit();
                            editor.putString("AgentLogin","no");
                            editor.commit();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    showCustomDialog(ex.getMessage());
                }
            }
        }
    };

    /**
     * Returns the value of the first child of the first element named tag. For example, status
     * holding Success gives "Success", while an empty status element gives "". If the tag is
     * absent, item(0) is null and the call throws, which falls into the caller's catch.
     */
    private static String getValue(String tag, org.w3c.dom.Element element) {
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodes.item(0);
        String OperatorRef = "";
        if (node != null) {
            OperatorRef = nodes.item(0).getNodeValue();
        }
        return OperatorRef;
    }

    private void showCustomDialog(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        // Passing the content view with attachToRoot false gives the inflated layout its layout
        // params without adding it to the screen.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);

        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);

        Button buttonOk = dialogView.findViewById(R.id.buttonOk);

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.NewDialog);
        builder.setView(dialogView);
        alertDialog = builder.create();
        alertDialog.show();
        // The OK button dismisses the dialog through alertDialog, which points to this dialog
        // until another one is shown.
        buttonOk.setOnClickListener(view -> {onDialogOkClick(view);});
    }

    private void onDialogOkClick(View view) {
        alertDialog.dismiss();
    }
}
