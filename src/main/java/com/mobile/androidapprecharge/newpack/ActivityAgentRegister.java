/*
 * Runs a two-step agent registration in which the label of btn_continue holds the state. While it
 * reads "Verify", a tap sends the saved Username and Password plus the entered mobile and email to
 * getverifyemailmobile.aspx, and parseResult shows the server message. On "Success" parseResult
 * locks both fields and relabels the button "Create Agent". The next tap calls createAgent, which
 * sends only the saved credentials to createagent.aspx. On success parseResultCreateAgent saves
 * AgentId in MyPrefs, opens ActivityAgentLogin and finishes this screen. Any network error hides
 * the progress and shows an "Error" toast.
 */
package com.mobile.androidapprecharge.newpack;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;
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

public class ActivityAgentRegister extends AppCompatActivity {
    MaterialToolbar toolbar;
    SharedPreferences SharedPrefs;

    CustomProgress customProgress;
    TextInputLayout etMobileNumber, etEmail;
    Button btn_continue;
    AlertDialog alertDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_register);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);

        // MyPrefs supplies the Username and Password used in both requests and receives the
        // AgentId after creation.
        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);

        toolbar = findViewById(R.id.toolbar);
        // Html.fromHtml is applied to a plain title, so the text shows unchanged.
        toolbar.setTitle(Html.fromHtml("Agent Registration"));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen closes first and then the right-to-left transition is applied, the
                // same as onBackPressed.
                finish();
                CustomIntent.customType(ActivityAgentRegister.this, "right-to-left");
            }
        });

        customProgress = CustomProgress.getInstance();

        etMobileNumber = findViewById(R.id.etMobileNumber);
        etEmail = findViewById(R.id.etEmail);
        btn_continue = findViewById(R.id.btn_continue);

        btn_continue.setOnClickListener(view -> {onContinueClick(view);});

    }

    /**
     * Validation stops at the first failing rule: the mobile number must not be empty and must be
     * exactly 10 characters long, then the email must not be empty.
     */
    private void onContinueClick(View view) {
        if (etMobileNumber.getEditText().getText().toString().equals("")) {
            etMobileNumber.requestFocus();
            etMobileNumber.setErrorEnabled(true);
            etMobileNumber.setError("Please Enter Mobile No");
            return;
        }
        // This counts characters only, so "98765" or an 11-character entry is rejected, but the
        // characters themselves are not checked.
        if (etMobileNumber.getEditText().getText().length() != 10) {
            etMobileNumber.requestFocus();
            etMobileNumber.setErrorEnabled(true);
            etMobileNumber.setError("Mobile no must be 10 digit");
            return;
        }
        etMobileNumber.setErrorEnabled(false);

        if (etEmail.getEditText().getText().toString().equals("")) {
            etEmail.requestFocus();
            etEmail.setErrorEnabled(true);
            // The message is built from the field's hint, so a hint of "Email" gives "Please Enter
            // Email".
            etEmail.setError("Please Enter " + etEmail.getEditText().getHint());
            return;
        }
        etEmail.setErrorEnabled(false);

        // The progress is shown before either request and hidden first thing in parseResult or
        // parseResultCreateAgent, or in an error callback.
        customProgress.showProgress(this, getString(R.string.title_pleasewait), false);
        // Only the label "Verify", in any case, routes to getverify; "Create Agent", which
        // parseResult sets after a successful check, or any other label goes to createAgent.
        if (btn_continue.getText().toString().equalsIgnoreCase("Verify"))
        {
            getverify();
        }
        else
        {
            createAgent();
        }
    }

    /**
     * The saved Username and Password must exist: getString returns null for a missing key,
     * URLEncoder.encode then throws, and the catch only prints the trace.
     */
    private void getverify() {
        try {
            String FEED_URL = clsVariables.DomailUrl(getApplicationContext())+"getverifyemailmobile.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") +
                    "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") +
                    "&Mobile=" + URLEncoder.encode(etMobileNumber.getEditText().getText().toString(), "UTF-8") +
                    "&Email=" + URLEncoder.encode(etEmail.getEditText().getText().toString(), "UTF-8");


            // Uses the application context, so the error toasts are not tied to this activity.
            new WebService(getApplicationContext(), FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    parseResult(responseData);
                }

                @Override
                public void onError() {
                    customProgress.hideProgress();
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(String responseData) {
                    System.out.println("Error! " + responseData);
                    customProgress.hideProgress();
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_SHORT).show();
                }
            }).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each data element in the response is handled in turn. A success status, matched in any case,
     * disables both fields and relabels the button. The message is shown in a dialog whatever the
     * status, so two data elements give two dialogs and alertDialog keeps only the last. A parse
     * failure, or a missing status or message tag, ends in the catch with an "Error" toast.
     */
    public void parseResult(String response) {
        customProgress.hideProgress();
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document doc = builder.parse(new InputSource(new ByteArrayInputStream(response.getBytes())));
            doc.getDocumentElement().normalize();
            NodeList listOfPersons = doc.getElementsByTagName("data");
            if (listOfPersons.getLength() > 0) {
                for (int s = 0; s < listOfPersons.getLength(); s++) {
                    Node firstPersonNode = listOfPersons.item(s);
                    if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {
                        Element firstPersonElement = (Element) firstPersonNode;
                        String message = getValue("message", firstPersonElement);
                        String error = getValue("status", firstPersonElement);
                        if (error.equalsIgnoreCase("Success"))
                        {
                            // Disabling both fields keeps the verified mobile and email from being
                            // edited before the agent is created.
                            etMobileNumber.setEnabled(false);
                            etEmail.setEnabled(false);
                            btn_continue.setText("Create Agent");
                        }
                        showCustomDialog(message);
                    }
                }
            }
        } catch (Exception e) {
            System.out.println(e);
            Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Unlike getverify, this request carries only the saved Username and Password; the entered
     * mobile and email are not sent.
     */
    private void createAgent() {
        try {
            String FEED_URL = clsVariables.DomailUrl(getApplicationContext())+"createagent.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") +
                    "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8");


            new WebService(getApplicationContext(), FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    parseResultCreateAgent(responseData);
                }

                @Override
                public void onError() {
                    customProgress.hideProgress();
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(String responseData) {
                    System.out.println("Error! " + responseData);
                    customProgress.hideProgress();
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_SHORT).show();
                }
            }).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the same data layout as parseResult. On a success status it also requires an AgentId
     * tag; if that tag is absent, getValue throws and the catch shows an "Error" toast. Any other
     * status shows the server message in a dialog and keeps this screen open.
     */
    public void parseResultCreateAgent(String response) {
        customProgress.hideProgress();
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document doc = builder.parse(new InputSource(new ByteArrayInputStream(response.getBytes())));
            doc.getDocumentElement().normalize();
            NodeList listOfPersons = doc.getElementsByTagName("data");
            if (listOfPersons.getLength() > 0) {
                for (int s = 0; s < listOfPersons.getLength(); s++) {
                    Node firstPersonNode = listOfPersons.item(s);
                    if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {
                        Element firstPersonElement = (Element) firstPersonNode;
                        String message = getValue("message", firstPersonElement);
                        String error = getValue("status", firstPersonElement);
                        if (error.equalsIgnoreCase("Success"))
                        {
                            String AgentId = getValue("AgentId", firstPersonElement);
                            SharedPreferences.Editor editor = SharedPrefs.edit();
                            editor.putString("AgentId", AgentId);
                            // commit stores AgentId synchronously before the login screen is
                            // started.
                            editor.commit();

                            Toast.makeText(ActivityAgentRegister.this, ""+message, Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(ActivityAgentRegister.this, ActivityAgentLogin.class);
                            startActivity(intent);
                            // Finishing here removes registration from the back stack, so Back
                            // from the login screen does not return to it.
                            finish();
                        }
                        else
                        {
                            showCustomDialog(message);
                        }
                    }
                }
            }
        } catch (Exception e) {
            System.out.println(e);
            Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns the first child value of the first element named tag, or "" when that element is
     * empty. It throws when the tag is absent, and the parse methods' catch blocks handle that.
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
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);

        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);

        Button buttonOk = dialogView.findViewById(R.id.buttonOk);

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.NewDialog);
        builder.setView(dialogView);
        alertDialog = builder.create();
        alertDialog.show();
        // Dismisses through the alertDialog field, which holds the dialog shown most recently.
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Runs the default back handling and then applies the right-to-left transition, the same as
     * the toolbar navigation.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CustomIntent.customType(this, "right-to-left");
    }
}
