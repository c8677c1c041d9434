/*
 * Lets the signed-in user change their account password, with the current-password field filled in
 * from the launching intent's "Data" extra. changePassword checks the three fields in order and
 * then starts a thread that builds the ChangePwd URL and passes it to mobile_recharge2, which
 * sends it through WebService. parseResult reads the first data element of the XML reply; on a
 * Success status it saves the new password under "Password" in "MyPrefs", clears the form and
 * shows a dialog whose OK button opens MainActivity2. Any other status shows the server message in
 * a red snackbar.
 */
package com.mobile.androidapprecharge.newpack;

import android.app.AlertDialog;
import android.content.Intent;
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

import maes.tech.intentanim.CustomIntent;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ActivityChangePasswordFTNew extends AppCompatActivity {
    ImageView imgBack;
    TextInputLayout etCurrentPwd, etNewPwd, etConfirmPwd;
    SharedPreferences SharedPrefs;
    CustomProgress customProgress;
    Button btn_continue;
    AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password_new);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        getWindow().getDecorView().setSystemUiVisibility((8192));
        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        customProgress = CustomProgress.getInstance();
        imgBack = (ImageView) findViewById(R.id.imgBack);
        etCurrentPwd = (TextInputLayout) findViewById(R.id.etCurrentPwd);
        etNewPwd = (TextInputLayout) findViewById(R.id.etNewPwd);
        etConfirmPwd = (TextInputLayout) findViewById(R.id.etConfirmPwd);
        btn_continue = (Button) findViewById(R.id.btn_continue);
        Intent intent = getIntent();
        // Prefills the current password from the intent's "Data" extra, so the user normally only
        // types the new password twice.
        etCurrentPwd.getEditText().setText("" + intent.getStringExtra("Data"));
        imgBack.setOnClickListener(view -> goBack(view));
        btn_continue.setOnClickListener(view -> changePassword(view));
    }

    private void goBack(View view) {
        finish();
        CustomIntent.customType(this, "right-to-left");
    }

    /**
     * The checks run in a fixed order: current password not empty, current password equal to the
     * stored one, new password not empty, confirm not empty, and new equal to confirm. The first
     * check that fails focuses its field, sets an error and stops, so only one error is shown at a
     * time.
     */
    private void changePassword(View view) {
        if (etCurrentPwd.getEditText().getText().toString().equals("")) {
            etCurrentPwd.requestFocus();
            etCurrentPwd.setErrorEnabled(true);
            etCurrentPwd.setError("" + etCurrentPwd.getHint().toString());
        } else {
            etCurrentPwd.setErrorEnabled(false);
            // The current password is checked against the locally stored one before anything is
            // sent; on a mismatch the field's hint is reused as the error text.
            if (etCurrentPwd.getEditText().getText().toString().equals(SharedPrefs.getString("Password", null))) {
                etCurrentPwd.setErrorEnabled(false);
                if (etNewPwd.getEditText().getText().toString().equals("")) {
                    etNewPwd.requestFocus();
                    etNewPwd.setErrorEnabled(true);
                    etNewPwd.setError("" + etNewPwd.getHint().toString());
                } else {
                    etNewPwd.setErrorEnabled(false);
                    if (etConfirmPwd.getEditText().getText().toString().equals("")) {
                        etConfirmPwd.requestFocus();
                        etConfirmPwd.setErrorEnabled(true);
                        etConfirmPwd.setError("" + etConfirmPwd.getHint().toString());
                    } else {
                        etConfirmPwd.setErrorEnabled(false);
                        if (etNewPwd.getEditText().getText().toString().equals(etConfirmPwd.getEditText().getText().toString())) {
                            etConfirmPwd.setErrorEnabled(false);
                            // The progress is shown on the UI thread before the worker thread
                            // starts, and it is hidden again by parseResult or by either error
                            // callback.
                            customProgress.showProgress(ActivityChangePasswordFTNew.this, getString(R.string.app_name), false);
                            Thread t1 = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // The stored credentials authenticate the request, while
                                        // OldPassword and NewPassword come from the form. Every
                                        // value is URL-encoded as UTF-8 so that characters such as
                                        // & or = in a password don't break the query string.
                                        mobile_recharge2(clsVariables.DomailUrl(getApplicationContext()) + "ChangePwd.aspx?" + "UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&circlecode=12&OldPassword=" + URLEncoder.encode(etCurrentPwd.getEditText().getText().toString(), "UTF-8") + "&NewPassword=" + URLEncoder.encode(etNewPwd.getEditText().getText().toString(), "UTF-8"));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            t1.start();
                        } else {
                            etConfirmPwd.requestFocus();
                            etConfirmPwd.setErrorEnabled(true);
                            etConfirmPwd.setError("New password and confirm password not same");
                        }

                    }
                }
            } else {
                etCurrentPwd.requestFocus();
                etCurrentPwd.setErrorEnabled(true);
                etCurrentPwd.setError("" + etCurrentPwd.getHint().toString());
            }
        }
    }

    /**
     * Both error callbacks show the same "Server Error!" toast and hide the progress, so the
     * screen is usable again after a failed request.
     */
    private void mobile_recharge2(String myurl) {
        try {
            WebService obj = new WebService(this,myurl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    parseResult(responseData);
                }

                @Override
                public void onError() {
                    Toast.makeText(ActivityChangePasswordFTNew.this, "Server Error!", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }

                @Override
                public void onError(String responseData) {

                    System.out.println("Error! " + responseData);
                    Toast.makeText(ActivityChangePasswordFTNew.this, "Server Error!", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();

                }
            });
            obj.execute();
        } catch (Exception e) {
            System.out.println("" + e.getMessage());
        }
    }

    /**
     * Progress is hidden first so it is dismissed even if parsing throws. The status comparison is
     * case-sensitive, so only the exact string "Success" counts as success.
     */
    private void parseResult(String responseData) {

        customProgress.hideProgress();
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new ByteArrayInputStream(responseData.getBytes())));
            doc.getDocumentElement().normalize();
            NodeList listOfPersons = doc.getElementsByTagName("data");
            if (listOfPersons.getLength() > 0) {
                Node firstPersonNode = listOfPersons.item(0);
                Element firstPersonElement = (Element) firstPersonNode;
                String strstatus = getValue("status", firstPersonElement);

                String strmessage = getValue("message", firstPersonElement);
                if (strstatus.equals("Success")) {
                    SharedPreferences.Editor editor = SharedPrefs.edit();
                    // The new password must be saved before the fields are cleared, because it is
                    // read from etNewPwd. commit writes it synchronously, so later requests built
                    // from "MyPrefs" already use the new password.
                    editor.putString("Password", etNewPwd.getEditText().getText().toString());
                    editor.commit();
                    etCurrentPwd.getEditText().setText("");
                    etCurrentPwd.requestFocus();
                    etNewPwd.getEditText().setText("");
                    etConfirmPwd.getEditText().setText("");
                    showCustomDialog(strmessage);
                } else
                    snackBarIconError(strmessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(ActivityChangePasswordFTNew.this, "Server Error!", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Returns the text of the first child of the first element named tag under element, or "" if
     * that element is empty. A missing tag makes item(0) null and throws, and parseResult's catch
     * turns that into the "Server Error!" toast.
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
     * The dialog can't be cancelled, so OK is the only way out, and OK always leads to
     * MainActivity2. The dialog is kept in alertDialog so the click handler can dismiss it.
     */
    private void showCustomDialog(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        //then we will inflate the custom alert dialog xml that we created
        Rect displayRectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);

        TextView tvDialogText = (TextView) dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);

        Button buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this, R.style.NewDialog);
        builder.setCancelable(false);
        builder.setView(dialogView);
        alertDialog = builder.create();
        alertDialog.show();
        buttonOk.setOnClickListener(view -> dismissDialogAndOpenMain(view));

    }

    /**
     * The dialog is dismissed before MainActivity2 starts; this activity is not finished, so it
     * stays on the back stack.
     */
    private void dismissDialogAndOpenMain(View view) {
        alertDialog.dismiss();

        Intent i = new Intent(ActivityChangePasswordFTNew.this, MainActivity2.class);
        startActivity(i);
    }

    /**
     * Gives the Snackbar a custom look: its own background is made transparent and its padding
     * removed, then a layout with a green background and a success icon is inserted at index 0 to
     * carry the message.
     */
    public void snackBarIconSuccess(String msg) {

        final Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "", Snackbar.LENGTH_SHORT);
        View custom_view = getLayoutInflater().inflate(R.layout.snackbar_icon_text, null);
        snackbar.getView().setBackgroundColor(Color.TRANSPARENT);
        Snackbar.SnackbarLayout snackbar_layout = (Snackbar.SnackbarLayout) snackbar.getView();
        snackbar_layout.setPadding(0, 0, 0, 0);
        TextView msgTextView = (TextView) custom_view.findViewById(R.id.message);
        msgTextView.setText(msg);
        ImageView icon = (ImageView) custom_view.findViewById(R.id.icon);
        icon.setImageResource(R.drawable.ic_success);
        custom_view.findViewById(R.id.parent_view).setBackgroundColor(getResources().getColor(R.color.green_500));
        snackbar_layout.addView(custom_view, 0);
        snackbar.show();
    }

    /**
     * Same construction as snackBarIconSuccess, but with a red background and an error icon;
     * parseResult uses it to show the server's message when the status is not Success.
     */
    public void snackBarIconError(String msg) {

        final Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "", Snackbar.LENGTH_SHORT);
        View custom_view = getLayoutInflater().inflate(R.layout.snackbar_icon_text, null);
        snackbar.getView().setBackgroundColor(Color.TRANSPARENT);
        Snackbar.SnackbarLayout snackbar_layout = (Snackbar.SnackbarLayout) snackbar.getView();
        snackbar_layout.setPadding(0, 0, 0, 0);
        TextView msgTextView = (TextView) custom_view.findViewById(R.id.message);
        msgTextView.setText(msg);
        ImageView icon = (ImageView) custom_view.findViewById(R.id.icon);
        icon.setImageResource(R.drawable.ic_error_outline);
        custom_view.findViewById(R.id.parent_view).setBackgroundColor(getResources().getColor(R.color.red_600));
        snackbar_layout.addView(custom_view, 0);
        snackbar.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the same right-to-left transition as goBack after the default back handling.
        CustomIntent.customType(this, "right-to-left");
    }
}
