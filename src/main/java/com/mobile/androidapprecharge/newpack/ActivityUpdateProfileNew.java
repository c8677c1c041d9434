/*
 * Lets the signed-in user view and edit their profile. onCreate wires the views and calls
 * getsearch, which requests getprofile.aspx with the stored Username and Password and passes the
 * XML reply to parseResult to fill the five fields. The continue button runs updateProfile, which
 * checks the name field and then builds a setprofile.aspx URL on a worker thread for
 * mobile_recharge2. That request's callback stores the reply in responseMobile and signals
 * handler, which parses it, saves the username on success and shows the server message in a
 * dialog. The shared progress indicator is shown before each request and hidden when a reply or a
 * server error arrives.
 */
package com.mobile.androidapprecharge.newpack;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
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
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.mobile.androidapprecharge.CustomProgress;
import com.mobile.androidapprecharge.OnTaskDoneListener;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.WebService;
import com.mobile.androidapprecharge.clsVariables;

import maes.tech.intentanim.CustomIntent;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ActivityUpdateProfileNew extends AppCompatActivity {
    /**
     * Material text input wrappers; their text is always read and written through getEditText().
     */
    TextInputLayout etComName,etFullName,etEmailId,etMobileNo,etvid;
    Button btn_continue;
    CustomProgress customProgress;
    /**
     * Raw setprofile reply; the WebService callback writes it just before signalling handler,
     * which reads it.
     */
    String responseMobile = "";
    SharedPreferences SharedPrefs;
    MaterialToolbar toolbar;
    /**
     * Holds the most recently shown dialog, so that dismissDialog closes that one.
     */
    AlertDialog alertDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_profile_new);
        // Entry animation; the toolbar navigation and onBackPressed apply the right-to-left
        // transition on the way out.
        overridePendingTransition(R.anim.right_move, R.anim.move_left);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(Html.fromHtml("Update Profile"));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The transition is applied right after finish() so that it covers this screen
                // closing.
                finish();
                CustomIntent.customType(ActivityUpdateProfileNew.this,"right-to-left");

            }
        });
        // Credentials and Username come from the MyPrefs store, and handler rewrites Username
        // after a successful update.
        SharedPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        customProgress = CustomProgress.getInstance();
        etComName = findViewById(R.id.etComName);
        etFullName = findViewById(R.id.etFullName);
        etEmailId = findViewById(R.id.etEmailId);
        etMobileNo = findViewById(R.id.etMobileNo);
        etvid = findViewById(R.id.etvid);
        btn_continue = findViewById(R.id.btn_continue);
        // The profile loads asynchronously, and the button listener is set right after, so the
        // user can tap continue before the fields are filled.
        getsearch();
        btn_continue.setOnClickListener(view -> updateProfile(view));

        
    }

    /**
     * Only the full name is required. When it is empty, the field's own hint becomes its error
     * text and nothing is sent. Email is sent as typed, even when blank, while the company name,
     * mobile and etvid fields are not part of the request.
     */
    private void updateProfile(View view) {
        if (etFullName.getEditText().getText().toString().equals("")) {
            etFullName.requestFocus();
            etFullName.setErrorEnabled(true);
            etFullName.setError("" + etFullName.getHint().toString());
            return;
        } else {
            etFullName.setErrorEnabled(false);
        }
        // The progress indicator stays up until handler or one of the onError callbacks hides it.
        customProgress.showProgress(ActivityUpdateProfileNew.this, getString(R.string.title_pleasewait), false);
        // The URL is built and the request started off the UI thread. Each value is URL-encoded as
        // UTF-8, so a name such as "A & B" is sent as "A+%26+B" and cannot split the query string.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String FEED_URL = "" + clsVariables.DomailUrl(getApplicationContext()) + "setprofile.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&circlecode=12&CustName=" + URLEncoder.encode(etFullName.getEditText().getText().toString(), "UTF-8") +
                            "&Email=" + URLEncoder.encode(etEmailId.getEditText().getText().toString(), "UTF-8");
                    mobile_recharge2(FEED_URL);
                } catch (Exception ex) {
                    ex.printStackTrace();

                }
            }
        }).start();
    }

    /**
     * Loads the current profile. The progress indicator shows the app name, and parseResult or
     * either onError callback hides it.
     */
    private void getsearch() {
        customProgress.showProgress(ActivityUpdateProfileNew.this, getString(R.string.app_name), false);
        // FEED_URL stays null only if UTF-8 encoding is reported as unsupported.
        String FEED_URL = null;
        try {
            FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "getprofile.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        WebService service = new WebService(ActivityUpdateProfileNew.this, FEED_URL, new OnTaskDoneListener() {
            @Override
            public void onTaskDone(String response) {
                parseResult(response);
            }

            @Override
            public void onError() {
                customProgress.hideProgress();
                Toast.makeText(ActivityUpdateProfileNew.this, "Server Error!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(String response) {
                System.out.println("Error! " + response);
                customProgress.hideProgress();
                Toast.makeText(ActivityUpdateProfileNew.this, "Server Error!", Toast.LENGTH_SHORT).show();
            }
        });
        service.execute();
    }

    /**
     * Expects XML with at least one data element that holds status and message children. Progress
     * is hidden first, so every outcome, including a reply with no data element, leaves the
     * indicator closed.
     */
    private void parseResult(String result) {
        customProgress.hideProgress();

        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document doc = builder.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
            doc.getDocumentElement().normalize();

            NodeList listOfPersons = doc.getElementsByTagName("data");
            if (listOfPersons.getLength() <= 0)
                return;

            // Only the first "data" element is read
            Node firstPersonNode = listOfPersons.item(0);
            Element firstPersonElement = (Element) firstPersonNode;

            // getValue throws when status or message is absent; the outer catch then only prints
            // the error and the fields stay as they were.
            String strstatus = getValue("status", firstPersonElement);
            String strmessage = getValue("message", firstPersonElement);
            // The comparison is case-sensitive, so any status other than exactly "Success" shows
            // the server message in a dialog instead of filling the fields.
            if (strstatus.equals("Success")) {
                String Username = getValue("Username", firstPersonElement);
                String CustName = getValue("CustName", firstPersonElement);
                String Id = getValue("Id", firstPersonElement);
                String Email = getValue("Email", firstPersonElement);
                String Mobile = getValue("Mobile", firstPersonElement);
                String VAId = "";
                // VAId is optional. getValue throws when the tag is missing, and this catch keeps
                // the empty default so the other fields still get filled.
                try {
                    VAId = getValue("VAId", firstPersonElement);
                } catch (Exception ex) {

                }

                try {
                    // The "" + prefix turns a null node value into the text "null" rather than
                    // failing.
                    etComName.getEditText().setText("" + Username);
                    etFullName.getEditText().setText("" + CustName);
                    etMobileNo.getEditText().setText("" + Mobile);
                    etEmailId.getEditText().setText("" + Email);
                    etvid.getEditText().setText("" + VAId);

                } catch (Exception ex) {

                    ex.printStackTrace();
                }

            } else {
                showCustomDialog(strmessage);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    // Handles the setprofile response stored in responseMobile
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 0 is the only one handled. mobile_recharge2 sends it after a reply, and also
            // after an exception, in which case responseMobile holds the exception text. Parsing
            // that text fails into the catch below, which shows the parser's message in the
            // dialog.
            if (msg.what == 0) {
                customProgress.hideProgress();
                try {
                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    DocumentBuilder builder = factory.newDocumentBuilder();
                    Document doc = builder.parse(new InputSource(new ByteArrayInputStream(responseMobile.getBytes())));
                    doc.getDocumentElement().normalize();

                    NodeList listOfPersons = doc.getElementsByTagName("data");
                    if (listOfPersons.getLength() <= 0)
                        return;

                    Node firstPersonNode = listOfPersons.item(0);
                    Element firstPersonElement = (Element) firstPersonNode;

                    String strstatus = getValue("status", firstPersonElement);
                    String strmessage = getValue("message", firstPersonElement);
                    if (strstatus.equals("Success")) {
                        // On success, the company-name field, which was filled from the profile's
                        // Username, is saved with commit(). commit() writes synchronously, before
                        // the dialog opens.
                        SharedPreferences.Editor editor = SharedPrefs.edit();
                        editor.putString("Username", etComName.getEditText().getText().toString());
                        editor.commit();
                        showCustomDialog(strmessage);
                    } else {
                        showCustomDialog(strmessage);
                    }
                } catch (Exception ex) {
                    showCustomDialog(ex.getMessage());
                }
            }
        }
    };

    /**
     * Runs the setprofile request. The reply is handed to handler rather than parsed here, so
     * parsing and the dialog run on the thread that created handler, which is the thread that
     * built the activity.
     */
    private void mobile_recharge2(String myurl) {
        try {
            WebService service = new WebService(ActivityUpdateProfileNew.this, myurl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String response) {
                    responseMobile = response;
                    handler.sendEmptyMessage(0);
                }

                @Override
                public void onError() {
                    Toast.makeText(ActivityUpdateProfileNew.this, "Server Error!", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }

                @Override
                public void onError(String response) {
                    System.out.println("Error! " + response);
                    Toast.makeText(ActivityUpdateProfileNew.this, "Server Error!", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }
            });
            service.execute();
        } catch (Exception e) {
            responseMobile = e.getMessage();
            handler.sendEmptyMessage(0);
        }

    }

    /**
     * Returns the text of the first child of the first descendant named tag, or an empty string
     * when that element has no children. For example, <status>Success</status> gives "Success" and
     * <status/> gives "". When the tag is missing, item(0) returns null and this throws
     * NullPointerException, so callers depend on their catch blocks.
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
     * Inflates my_dialog against the content view, which supplies layout parameters without
     * attaching it. It then sets the message, shows the dialog with the NewDialog style and wires
     * OK to close it.
     */
    private void showCustomDialog(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();
        Window window = this.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText = (TextView) dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.NewDialog);
        builder.setView(dialogView);
        alertDialog = builder.create();
        alertDialog.show();
        buttonOk.setOnClickListener(view -> dismissDialog(view));
    }
    private void dismissDialog(View view) {
        alertDialog.dismiss();
    }
    /**
     * Builds a short snackbar with empty text and clears its background and padding. It then
     * inserts the icon layout as the first child, so what appears is the green panel with the
     * success icon and msg.
     */
    public void snackBarIconSuccess(String msg){

        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content),"",
                Snackbar.LENGTH_SHORT);

        View custom_view = getLayoutInflater().inflate(R.layout.snackbar_icon_text,null);
        snackbar.getView().setBackgroundColor(Color.TRANSPARENT);

        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
        snackbarLayout.setPadding(0,0,0,0);
        TextView bt_close = (TextView)custom_view.findViewById(R.id.message);
        bt_close.setText(msg);
        ImageView imageView = (ImageView) custom_view.findViewById(R.id.icon);
        imageView.setImageResource(R.drawable.ic_success);
        View parent_view = custom_view.findViewById(R.id.parent_view);

        parent_view.setBackgroundColor(getResources().getColor(R.color.green_500));

        snackbarLayout.addView(custom_view,0);
        snackbar.show();
    }
    /**
     * Built the same way as snackBarIconSuccess, but with the error icon on a red panel.
     */
    public void snackBarIconError(String msg){

        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content),"",
                Snackbar.LENGTH_SHORT);

        View custom_view = getLayoutInflater().inflate(R.layout.snackbar_icon_text,null);
        snackbar.getView().setBackgroundColor(Color.TRANSPARENT);

        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
        snackbarLayout.setPadding(0,0,0,0);

        TextView bt_close = (TextView)custom_view.findViewById(R.id.message);
        bt_close.setText(msg);
        ImageView imageView = (ImageView) custom_view.findViewById(R.id.icon);
        imageView.setImageResource(R.drawable.ic_error_outline);
        View parent_view = custom_view.findViewById(R.id.parent_view);

        parent_view.setBackgroundColor(getResources().getColor(R.color.red_600));

        snackbarLayout.addView(custom_view,0);
        snackbar.show();
    }

    /**
     * Applies the same right-to-left exit transition as the toolbar's navigation button.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CustomIntent.customType(ActivityUpdateProfileNew.this, "right-to-left");
    }

}
