/*
 * Lets a logged-in user buy a retailer ID for an entered number, using two server calls. Each
 * change to the number sends the stored username, password and number to getiddetails.aspx, and
 * parseResult5 shows the returned count, charge and total or hides the details panel. Continue
 * checks the field, asks for confirmation, then sends the same parameters to idpurchase.aspx
 * through mobile_recharge2, and parseResult shows the reply's message in a dialog. Both replies
 * are XML whose first data element has status and message children read by getValue. Each call
 * shows its own progress indicator, which that call's parse method or error callback hides.
 */
package com.mobile.androidapprecharge.newpack;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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

public class ActivityRetailerIdPurchase extends AppCompatActivity {
    /**
     * Opened as "MyPrefs"; its "Username" and "Password" entries are URL-encoded into both request
     * URLs.
     */
    SharedPreferences SharedPrefs;
    ImageView imgBack;
    TextView title_text;
    TextInputLayout etMobile;
    Button btn_continue;
    /**
     * Blocking progress used only for the purchase call; parseResult or the purchase error
     * callback hides it.
     */
    CustomProgress customProgress;
    /**
     * Inline spinner used only for the detail lookup, separate from customProgress, so a lookup
     * never blocks the screen.
     */
    ProgressBar progress_bar;
    TextView tv_ret_count, tv_total;
    /**
     * Holds the count and total; shown only after a lookup whose status equals Success ignoring
     * case.
     */
    LinearLayout ll_details;

    /**
     * Latest dialog built by showCustomDialog, kept as a field so onDialogOkClick can dismiss it;
     * each new dialog replaces the reference.
     */
    AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retailer_id_pur_new);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        SharedPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        customProgress = CustomProgress.getInstance();
        imgBack = findViewById(R.id.imgBack);
        title_text = findViewById(R.id.title_text);
        title_text.setText("Retailer Id Purchase");
        progress_bar = findViewById(R.id.progress_bar);
        etMobile = findViewById(R.id.etMobile);
        tv_ret_count = findViewById(R.id.tv_ret_count);
        tv_total = findViewById(R.id.tv_total);
        ll_details = findViewById(R.id.ll_details);
        // Starts hidden so no empty figures appear before the first successful lookup.
        ll_details.setVisibility(View.GONE);
        btn_continue = findViewById(R.id.btn_continue);
        imgBack.setOnClickListener(v -> onBackClick(v));

        // Look up the ID details for the number as it is typed
        etMobile.getEditText().addTextChangedListener(new TextWatcher() {

                                                          public void afterTextChanged(Editable s) {
                                                          }

                                                          public void beforeTextChanged(CharSequence s, int start,
                                                                                        int count, int after) {
                                                          }

                                                          public void onTextChanged(CharSequence s, int start,
                                                                                    int before, int count) {

                                                              // Clears any required-field error that onSubmitClick
                                                              // set, as soon as the user edits the number again.
                                                              etMobile.setError(null);
                                                              etMobile.setEnabled(true);
                                                              try {

                                                                  // Made visible before the request is built;
                                                                  // parseResult5 or onError hides it again.
                                                                  progress_bar.setVisibility(View.VISIBLE);

                                                                  // Runs on every text change, including the change
                                                                  // that empties the field, so each keystroke sends
                                                                  // its own request. Every reply writes to the same
                                                                  // views, so the panel reflects whichever reply is
                                                                  // parsed last. URLEncoder.encode throws
                                                                  // NullPointerException on null, so with no stored
                                                                  // credentials the catch below only prints the trace
                                                                  // and nothing is sent.
                                                                  String FEED_URL = clsVariables.DomailUrl(getApplicationContext())
                                                                          + "getiddetails.aspx?UserName="
                                                                          + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password="
                                                                          + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&number="
                                                                          + URLEncoder.encode(s.toString(), "UTF-8") + "&type=";
                                                                  System.out.println("OUTPUT:...............getiddetails.aspx");

                                                                  WebService webService = new WebService(ActivityRetailerIdPurchase.this,
                                                                          FEED_URL,
                                                                          new OnTaskDoneListener() {
                                                                              @Override
                                                                              public void onTaskDone(String responseData) {
                                                                                  parseResult5(responseData);
                                                                              }

                                                                              @Override
                                                                              public void onError() {
                                                                                  // Both failure callbacks end here, because
                                                                                  // onError(String) logs the body and then delegates,
                                                                                  // so the spinner is hidden on either path.
                                                                                  Toast.makeText(ActivityRetailerIdPurchase.this, "Error", Toast.LENGTH_SHORT).show();
                                                                                  progress_bar.setVisibility(View.GONE);
                                                                              }

                                                                              @Override
                                                                              public void onError(String responseData) {
                                                                                  System.out.println("Error! " + responseData);
                                                                                  onError();
                                                                              }
                                                                          });
                                                                  webService.execute();

                                                              } catch (Exception ex) {
                                                                  ex.printStackTrace();
                                                              }
                                                          }
                                                      }
        );

        btn_continue.setOnClickListener(v -> onSubmitClick(v));

    }

    private void onBackClick(View view) {
        finish();
        CustomIntent.customType(this, "right-to-left");
    }

    private void onSubmitClick(View view) {

        // Only an exactly empty string is rejected; a value of spaces passes and is sent as typed.
        if (etMobile.getEditText().getText().toString().equals("")) {
            etMobile.requestFocus();
            etMobile.setErrorEnabled(true);
            // Reuses the field's hint as the error text, so the layout must give etMobile a hint
            // or getHint().toString() throws.
            etMobile.setError("" + etMobile.getHint().toString());
        } else {
            etMobile.setErrorEnabled(false);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View dialogLayout = getLayoutInflater().inflate(R.layout.dialog_confirm, null);

            // Not cancelable, so only the Yes or No buttons in dialog_confirm close it.
            builder.setCancelable(false);
            builder.setView(dialogLayout);

            final TextView bttnCancel = dialogLayout.findViewById(R.id.bttnNo);
            final TextView bttnSubmit = dialogLayout.findViewById(R.id.bttnYes);

            final AlertDialog dialog = builder.create();

            bttnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The confirmation is dismissed before the blocking progress appears, so the
                    // two never overlap.
                    dialog.dismiss();
                    customProgress.showProgress(ActivityRetailerIdPurchase.this, getString(R.string.app_name), false);
                    // The purchase URL is built on a new thread from the field's current text, and
                    // then mobile_recharge2 hands it to WebService; its reply reaches parseResult.
                    new Thread(new Runnable() {
                        public void run() {
                            try {

                                String myurl = clsVariables.DomailUrl(getApplicationContext()) + "idpurchase.aspx?UserName="
                                        + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password="
                                        + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&number="
                                        + URLEncoder.encode(etMobile.getEditText().getText().toString(), "UTF-8")
                                        + "&type=";
                                mobile_recharge2(myurl);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }).start();
                }
            });
            bttnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();

        }
    }

    /**
     * Parses a lookup reply: it hides the spinner and reads the first data element. On Success it
     * fills the count and total views and shows the panel; on any other status it hides the panel.
     */
    private void parseResult5(String result) {

        try {
            System.out.println(result);
            try {
                progress_bar.setVisibility(View.GONE);

                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

                DocumentBuilder builder = factory.newDocumentBuilder();

                // String.getBytes() uses the platform default charset, so the parser decodes the
                // reply with that charset.
                InputSource is = new InputSource(new ByteArrayInputStream(result.getBytes()));

                Document doc = builder.parse(is);

                doc.getDocumentElement().normalize();

                NodeList listOfPersons = doc.getElementsByTagName("data");

                // A reply with no data element leaves the panel exactly as the previous reply set
                // it.
                if (listOfPersons.getLength() > 0) {

                    Node firstPersonNode = listOfPersons.item(0);

                    Element firstPersonElement = (Element) firstPersonNode;
                    // If the status or message child is missing, getValue throws
                    // NullPointerException. The catch below prints it and leaves the panel
                    // unchanged.
                    String strstatus = getValue("status", firstPersonElement);
                    String strmessage = getValue("message", firstPersonElement);
                    // Compared ignoring case here, while parseResult requires exactly "Success".
                    if (strstatus.equalsIgnoreCase("Success")) {

                        ll_details.setVisibility(View.VISIBLE);

                        String charge = getValue("charge", firstPersonElement);
                        String total = getValue("total", firstPersonElement);
                        String count = getValue("count", firstPersonElement);

                        // For example, count "3", charge "10" and total "30" display as "3 (₹ 10)"
                        // and "₹ 30"; values are shown as received, with no number parsing.
                        tv_ret_count.setText(count + " (₹ " + charge + ")");
                        tv_total.setText("₹ " + total);
                    } else {
                        ll_details.setVisibility(View.GONE);
                    }
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends the purchase request. A successful reply goes to parseResult, and either error
     * callback shows "Server Error!" and hides the blocking progress.
     */
    private void mobile_recharge2(String myurl) {
        try {
            System.out.println("idpurchase.aspx");

            WebService webService = new WebService(this, myurl,
                    new OnTaskDoneListener() {
                        @Override
                        public void onTaskDone(String responseData) {
                            parseResult(responseData);
                        }

                        @Override
                        public void onError() {
                            Toast.makeText(ActivityRetailerIdPurchase.this, "Server Error!", Toast.LENGTH_SHORT).show();
                            customProgress.hideProgress();
                        }

                        @Override
                        public void onError(String responseData) {
                            System.out.println("Error! " + responseData);
                            // Routes the error-with-body case through the same toast and
                            // hideProgress as onError().
                            onError();
                        }
                    });
            webService.execute();
        } catch (Exception ex) {
            System.out.println("" + ex.getMessage());
        }
    }

    /**
     * Turns a purchase reply into a dialog showing the server's message, whether or not the status
     * is Success.
     */
    private void parseResult(String responseData) {
        // Hidden before parsing, so every reply closes the progress, including one that fails to
        // parse or has no data element.
        customProgress.hideProgress();
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            InputSource is = new InputSource(new ByteArrayInputStream(responseData.getBytes()));
            Document doc = builder.parse(is);
            doc.getDocumentElement().normalize();
            NodeList listOfPersons = doc.getElementsByTagName("data");

            if (listOfPersons.getLength() > 0) {

                Node firstPersonNode = listOfPersons.item(0);
                Element firstPersonElement = (Element) firstPersonNode;

                String strstatus = getValue("status", firstPersonElement);
                String strmessage = getValue("message", firstPersonElement);
                // Case-sensitive, unlike the lookup check, so "success" takes the else branch;
                // both branches show the message.
                if (strstatus.equals("Success")) {

                    // Clearing the field fires the TextWatcher, which sends a new lookup with an
                    // empty number, and that reply decides whether the panel stays visible.
                    etMobile.getEditText().setText("");
                    etMobile.requestFocus();

                    showCustomDialog(strmessage);

                } else {
                    showCustomDialog(strmessage);
                }
            }
        } catch (Exception ex) {
            // Parse errors and missing status or message tags end here, and the exception's
            // message becomes the dialog text.
            showCustomDialog(ex.getMessage());
        }
    }

    /**
     * Returns the node value of the first child of the first descendant named tag. For example,
     * <status>Success</status> gives "Success", and an empty <message/> gives "". If the tag is
     * absent, item(0) is null and this throws NullPointerException, which callers catch.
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

    private void showCustomDialog(String messagetxt) {

        // Inflating against the content view with attachToRoot false gives the dialog view layout
        // parameters without adding it to the activity.
        ViewGroup viewGroup = findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();
        Window window = this.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);

        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);

        AlertDialog.Builder builder =
                new AlertDialog.Builder(this, R.style.NewDialog);
        builder.setView(dialogView);
        // Each call creates a new dialog and overwrites alertDialog, so OK closes whichever dialog
        // was built last.
        alertDialog = builder.create();
        alertDialog.show();

        // The listener is set after show(), which still works because the button belongs to the
        // inflated view kept in this method.
        buttonOk.setOnClickListener(view -> onDialogOkClick(view));

    }

    private void onDialogOkClick(View view) {
        alertDialog.dismiss();
    }

    @Override
    public void onBackPressed() {
        // Finishes through the default back handling first and then applies the same right-to-left
        // transition as onBackClick.
        super.onBackPressed();
        CustomIntent.customType(this, "right-to-left");
    }

    /**
     * Shows a short snackbar whose default text is empty and whose content is replaced by a green
     * icon-and-text layout carrying msg.
     */
    public void snackBarIconSuccess(String msg){

        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "", Snackbar.LENGTH_SHORT);
        View custom_view = getLayoutInflater().inflate(R.layout.snackbar_icon_text, null);
        // Transparent so only the custom view's green background shows, with no default snackbar
        // colour behind it.
        snackbar.getView().setBackgroundColor(Color.TRANSPARENT);
        // Get the Snackbar's layout view
        Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackbar.getView();
        // Remove all the padding from the Snackbar's layout
        layout.setPadding(0, 0, 0, 0);
        // Update the TextView message and imageView
        TextView tv = (TextView) custom_view.findViewById(R.id.message);
        tv.setText(msg);
        ImageView icon = (ImageView) custom_view.findViewById(R.id.icon);
        icon.setImageResource(R.drawable.ic_success);
        View parent = custom_view.findViewById(R.id.parent_view);


        parent.setBackgroundColor(getResources().getColor(R.color.green_500));
        // Add the custom layout to the padded Snackbar Layout
        layout.addView(custom_view, 0);
        snackbar.show();
    }

    /**
     * Same construction as snackBarIconSuccess, but with the error icon, a red background and 150
     * pixels of bottom padding, which lift the message off the bottom edge.
     */
    public void snackBarIconError(String msg){

        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "", Snackbar.LENGTH_SHORT);
        View custom_view = getLayoutInflater().inflate(R.layout.snackbar_icon_text, null);
        snackbar.getView().setBackgroundColor(Color.TRANSPARENT);
        // Get the Snackbar's layout view
        Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackbar.getView();
        // Pad the Snackbar's layout only from the bottom
        layout.setPadding(0, 0, 0, 150);

        // Update the TextView message and imageView
        TextView tv = (TextView) custom_view.findViewById(R.id.message);
        tv.setText(msg);
        ImageView icon = (ImageView) custom_view.findViewById(R.id.icon);
        icon.setImageResource(R.drawable.ic_error_outline);
        View parent = custom_view.findViewById(R.id.parent_view);

        // The red colour is set on parent_view inside the custom layout, because the snackbar's
        // own background was made transparent above.
        parent.setBackgroundColor(getResources().getColor(R.color.red_600));
        // Add the custom layout to the padded Snackbar Layout
        layout.addView(custom_view, 0);
        snackbar.show();
    }
}
