/*
 * Lets the user file a support ticket. It checks that the subject and description are not empty,
 * sends both with the stored credentials to createticket.aspx, and reports the server's reply in a
 * dialog. The button click runs validation, then submitTicket; the WebService callback parses a
 * data element holding status and message. A "Success" status opens a non-cancelable dialog whose
 * OK button also closes the screen, while any other status opens a dialog that only dismisses.
 * customProgress is shown in submitTicket and hidden in every callback.
 */
package com.mobile.androidapprecharge.newpack;

import android.app.AlertDialog;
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

import javax.xml.parsers.DocumentBuilderFactory;

import maes.tech.intentanim.CustomIntent;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ActivityCreateSupportTicket extends AppCompatActivity {
    SharedPreferences SharedPrefs;
    Button btn_continue;
    /**
     * alertDialog holds the failure dialog and alertDialog1 the success dialog, so each OK handler
     * dismisses its own dialog.
     */
    AlertDialog alertDialog, alertDialog1;
    CustomProgress customProgress;
    TextInputLayout etTitle, etDescribe;
    MaterialToolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_support_ticket_new);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(Html.fromHtml("Create Support Tickets"));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                CustomIntent.customType(ActivityCreateSupportTicket.this, "right-to-left");
            }
        });
        customProgress = CustomProgress.getInstance();

        btn_continue = findViewById(R.id.btn_continue);
        etTitle = findViewById(R.id.etTitle);
        etDescribe = findViewById(R.id.etDescribe);
        btn_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only an exactly empty string fails, so whitespace-only input passes. A missing
                // title returns early, so the description is not checked until the title is
                // filled.
                if (etTitle.getEditText().getText().toString().equals("")) {
                    etTitle.requestFocus();
                    etTitle.setErrorEnabled(true);
                    // The error text is built from the EditText's hint, while the description uses
                    // the layout's hint.
                    etTitle.setError("Please Enter " + etTitle.getEditText().getHint());
                    return;
                } else {
                    etTitle.setErrorEnabled(false);
                }
                // submitTicket runs only when both fields are non-empty.
                if (etDescribe.getEditText().getText().toString().equals("")) {
                    etDescribe.requestFocus();
                    etDescribe.setErrorEnabled(true);
                    etDescribe.setError("Please Enter " + etDescribe.getHint().toString());
                } else {
                    etDescribe.setErrorEnabled(false);
                    submitTicket();
                }
            }
        });
    }

    private void submitTicket() {
        customProgress.showProgress(ActivityCreateSupportTicket.this, getString(R.string.app_name), false);
        try {
            // All four values are URL-encoded. A missing stored credential makes URLEncoder.encode
            // throw NullPointerException, which the catch below only logs, leaving the progress
            // dialog shown.
            String URL = clsVariables.DomailUrl(getApplicationContext()) + "createticket.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8")
                    + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8")
                    + "&Subject=" + URLEncoder.encode(etTitle.getEditText().getText().toString(), "UTF-8")
                    + "&Description=" + URLEncoder.encode(etDescribe.getEditText().getText().toString(), "UTF-8");
            new WebService(ActivityCreateSupportTicket.this, URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    customProgress.hideProgress();
                    try {
                        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                                .parse(new InputSource(new ByteArrayInputStream(responseData.getBytes())));
                        // The reply must contain a data element; if it does not, data is null,
                        // getValue throws, and the catch shows "Server Error!".
                        Element data = (Element) doc.getElementsByTagName("data").item(0);
                        // The status is compared case-sensitively with "Success"; any other value
                        // counts as failure, and the server's message goes to the dismiss-only
                        // dialog.
                        if (getValue("status", data).equals("Success")) {
                            showCustomDialog1(getValue("message", data));
                        } else {
                            showCustomDialog(getValue("message", data));
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Toast.makeText(ActivityCreateSupportTicket.this, "Server Error!", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError() {
                    customProgress.hideProgress();
                    Toast.makeText(ActivityCreateSupportTicket.this, "Server Error!", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(String responseData) {
                    // Delegates to the no-argument variant, so the error detail is dropped and the
                    // same toast is shown.
                    onError();
                }
            }).execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the text of the first child node of the first element with this tag, or "" when that
     * element is empty; a missing tag makes the call throw.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = (Node) nodes.item(0);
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
        // On failure, OK only dismisses the dialog so the user can edit the fields and submit
        // again.
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * setCancelable(false) stops back presses and outside taps from closing this dialog, so its OK
     * button is the only way out. That button also finishes the activity after a successful
     * submission.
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
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.NewDialog);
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
        super.onBackPressed();
        // Applies the right-to-left exit animation after the default back handling closes the
        // screen.
        CustomIntent.customType(ActivityCreateSupportTicket.this, "right-to-left");
    }
}
