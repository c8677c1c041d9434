/*
 * Activity for looking up and buying a distributor id for a number typed by the logged-in user.
 * Each text change in the number field sends a getiddetails request with the stored username and
 * password and type=Dist, and parseResult5 turns its XML reply into a details panel that is shown
 * or hidden. Continue asks for confirmation, then a worker thread calls mobile_recharge2 to send
 * an idpurchase request, and parseResult shows the reply message in a custom dialog. Both parsers
 * read only the first element named "data", pulling child tag text through getValue, while the
 * shared alertDialog field links showCustomDialog to onDialogOkClick.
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
import maes.tech.intentanim.CustomIntent;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ActivityDistributorIdPurchase extends AppCompatActivity {

    /**
     * Source of the "Username" and "Password" entries that are URL-encoded into every request this
     * screen sends.
     */
    SharedPreferences SharedPrefs;
    /**
     * Blocking progress shown during a purchase; parseResult or the purchase error callback hides
     * it.
     */
    CustomProgress customProgress;

    ImageView imgBack;
    TextView title_text;

    ProgressBar progress_bar;
    TextInputLayout etMobile;
    TextView tv_dist_count, tv_ret_count, tv_total;
    LinearLayout ll_details;
    Button btn_continue;

    /**
     * Holds the most recent dialog from showCustomDialog, so onDialogOkClick dismisses whichever
     * one was shown last.
     */
    AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_distributor_id_pur_new);
        // Plays the entry animation pair for this screen.
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        // The light status bar flag makes status bar icons draw dark over a light background.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        SharedPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        customProgress = CustomProgress.getInstance();

        imgBack = (ImageView) findViewById(R.id.imgBack);
        title_text = (TextView) findViewById(R.id.title_text);
        title_text.setText("Distributor Id Purchase");

        progress_bar = (ProgressBar) findViewById(R.id.progress_bar);
        etMobile = (TextInputLayout) findViewById(R.id.etMobile);

        tv_dist_count = (TextView) findViewById(R.id.tv_dist_count);
        tv_ret_count = (TextView) findViewById(R.id.tv_ret_count);
        tv_total = (TextView) findViewById(R.id.tv_total);

        ll_details = (LinearLayout) findViewById(R.id.ll_details);
        // The panel stays hidden until a lookup reply reports Success.
        ll_details.setVisibility(View.GONE);

        btn_continue = (Button) findViewById(R.id.btn_continue);

        imgBack.setOnClickListener(v -> onImgBackClick(v));

        etMobile.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Clears any error that onContinueClick set for an empty field, as soon as the
                // user types again.
                etMobile.setError(null);
                etMobile.setEnabled(true);
                try {
                    // The small progress bar stays visible until parseResult5 or onError hides it.
                    progress_bar.setVisibility(ProgressBar.VISIBLE);
                    // Each value is URL-encoded, so a number "98 7" is sent as number=98+7 after
                    // the domain from clsVariables.DomailUrl.
                    String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "getiddetails.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&number=" + URLEncoder.encode(s.toString(), "UTF-8") + "&type=Dist";
                    WebService task = new WebService(ActivityDistributorIdPurchase.this, FEED_URL, new OnTaskDoneListener() {
                        @Override
                        public void onTaskDone(String responseData) {
                            parseResult5(responseData);
                        }

                        @Override
                        public void onError() {
                            Toast.makeText(ActivityDistributorIdPurchase.this, "Error", Toast.LENGTH_SHORT).show();
                            progress_bar.setVisibility(ProgressBar.GONE);
                        }

                        @Override
                        public void onError(String responseData) {
                            System.out.println("Error! " + responseData);
                            onError();

                        }
                    });
                    // Every text change starts its own request, and whichever reply is parsed last
                    // decides what the panel shows.
                    task.execute();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        btn_continue.setOnClickListener(v -> onContinueClick(v));
    }

    private void onImgBackClick(View v) {
        finish();
        CustomIntent.customType(this, "right-to-left");
    }

    private void onContinueClick(View v) {
        // An empty field blocks the purchase and reuses the field's hint text as the error
        // message.
        if (etMobile.getEditText().getText().toString().equals("")) {
            etMobile.requestFocus();
            etMobile.setErrorEnabled(true);
            etMobile.setError("" + etMobile.getHint().toString());
        } else {
            etMobile.setErrorEnabled(false);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View dialogView = getLayoutInflater().inflate(R.layout.dialog_confirm, null);

            // Not cancelable, so only the Yes or No views can close the confirmation.
            builder.setCancelable(false);
            builder.setView(dialogView);

            final TextView bttnCancel = (TextView) dialogView.findViewById(R.id.bttnNo);
            final TextView bttnSubmit = (TextView) dialogView.findViewById(R.id.bttnYes);

            // The dialog is created before the listeners because both click handlers capture it to
            // dismiss it.
            AlertDialog dialog = builder.create();
            bttnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Shown before the worker thread starts; it is hidden only when the purchase
                    // reply or error arrives.
                    customProgress.showProgress(ActivityDistributorIdPurchase.this, getString(R.string.app_name), false);

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The number is read from the field at the moment the thread runs
                                // and sent to idpurchase.aspx with type=Dist.
                                mobile_recharge2(clsVariables.DomailUrl(getApplicationContext()) + "idpurchase.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&number=" + URLEncoder.encode(etMobile.getEditText().getText().toString(), "UTF-8") + "&type=Dist");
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
     * Handles a lookup reply and decides whether the panel with count, charge and total is shown.
     */
    private void parseResult5(String responseData) {
        try {
            System.out.println(responseData);
            try {
                // Hiding the bar before parsing makes it disappear even when the reply is not
                // valid XML.
                progress_bar.setVisibility(ProgressBar.GONE);
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = factory.newDocumentBuilder();
                // The reply string is turned into bytes with the platform default charset before
                // the DOM parser reads it.
                Document doc = builder.parse(new InputSource(new ByteArrayInputStream(responseData.getBytes())));
                doc.getDocumentElement().normalize();
                NodeList listOfPersons = doc.getElementsByTagName("data");
                String strstatus, strmessage;

                for (int s = 0; s < listOfPersons.getLength(); s++) {

                    Node firstPersonNode = listOfPersons.item(s);
                    if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {

                        Element firstPersonElement = (Element) firstPersonNode;

                        strstatus = getValue("status", firstPersonElement);
                        strmessage = getValue("message", firstPersonElement);

                        // Case is ignored here, unlike in parseResult, so "SUCCESS" also shows the
                        // panel.
                        if (strstatus.equalsIgnoreCase("Success")) {
                            ll_details.setVisibility(View.VISIBLE);
                            String charge = getValue("charge", firstPersonElement);
                            String total = getValue("total", firstPersonElement);
                            String count = getValue("count", firstPersonElement);

                            tv_dist_count.setText("" + etMobile.getEditText().getText());
                            // With count 5, charge 10 and total 50 the views read "5 (₹ 10)" and
                            // "₹ 50", and the first view echoes the typed number.
                            tv_ret_count.setText(count + " (\u20b9 " + charge + ")");
                            tv_total.setText("\u20b9 " + total);
                        } else {
                            ll_details.setVisibility(View.GONE);
                        }

                        // Only the first element node named "data" is used; any later ones are
                        // skipped.
                        break;
                    } //end of if clause
                } //end of for loop with s variable
            } catch (Exception ex) {
                ex.printStackTrace();
                // A reply that fails to parse hides the panel rather than leaving stale figures.
                ll_details.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the purchase URL through WebService and routes the reply to parseResult; both error
     * callbacks end by showing "Server Error!" and hiding the blocking progress.
     */
    private void mobile_recharge2(String myurl) {
        try {
            WebService task = new WebService(ActivityDistributorIdPurchase.this, myurl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    parseResult(responseData);
                }

                @Override
                public void onError() {
                    Toast.makeText(ActivityDistributorIdPurchase.this, "Server Error!", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }

                @Override
                public void onError(String responseData) {
                    // Logs the server text, then falls through to the no-argument handler for the
                    // toast and progress hiding.
                    System.out.println("Error! " + responseData);
                    onError();
                }
            });
            task.execute();
        } catch (Exception ex) {
            System.out.println("" + ex.getMessage());
        }
    }

    /**
     * Handles a purchase reply, hiding the blocking progress first so it closes whatever the
     * outcome.
     */
    private void parseResult(String responseData) {
        customProgress.hideProgress();
        try {

            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document doc = builder.parse(new InputSource(new ByteArrayInputStream(responseData.getBytes())));
            doc.getDocumentElement().normalize();
            NodeList listOfPersons = doc.getElementsByTagName("data");
            String strstatus, strmessage;

            for (int s = 0; s < listOfPersons.getLength(); s++) {

                Node firstPersonNode = listOfPersons.item(s);
                if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {

                    Element firstPersonElement = (Element) firstPersonNode;

                    strstatus = getValue("status", firstPersonElement);
                    strmessage = getValue("message", firstPersonElement);

                    // Only the exact string "Success" counts here; any other status just shows the
                    // server message.
                    if (strstatus.equals("Success")) {
                        // Clearing the field fires the TextWatcher, which starts a new lookup with
                        // an empty number.
                        etMobile.getEditText().setText("");
                        etMobile.requestFocus();
                        showCustomDialog(strmessage);
                    } else {
                        showCustomDialog(strmessage);
                    }

                    break;
                } //end of if clause
            } //end of for loop with s variable
        } catch (Exception ex) {
            // A parse failure shows the exception message in the same dialog used for server
            // messages.
            showCustomDialog(ex.getMessage());
        }
    }

    /**
     * Returns the text of the first child of the first descendant with the given tag, so
     * <status>Success</status> gives "Success" and an empty <message/> gives "".
     */
    private static String getValue(String sTag, Element eElement) {
        NodeList nlList = eElement.getElementsByTagName(sTag).item(0).getChildNodes();
        Node nValue = (Node) nlList.item(0);
        String OperatorRef = "";
        if ((Node) nValue != null)
            OperatorRef = nlList.item(0).getNodeValue();
        return OperatorRef;
    }

    /**
     * Builds a dialog from my_dialog showing the given text and stores it in alertDialog for
     * onDialogOkClick.
     */
    private void showCustomDialog(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();
        Window window = ActivityDistributorIdPurchase.this.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        // The content view is passed only as the layout parent, and attachToRoot is false, so the
        // dialog view is not added to the activity.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);

        TextView tvDialogText = (TextView) dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);

        Button buttonOk = dialogView.findViewById(R.id.buttonOk);

        // The NewDialog style is applied to the dialog built around the inflated view.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.NewDialog);
        builder.setView(dialogView);
        alertDialog = builder.create();
        alertDialog.show();

        // The listener is attached after show(), which still works because the button belongs to
        // the view the dialog already holds.
        buttonOk.setOnClickListener(v -> onDialogOkClick(v));
    }

    private void onDialogOkClick(View v) {
        alertDialog.dismiss();
    }

    /**
     * Shows a short Snackbar whose text is empty, with a transparent background and a custom green
     * success view inserted at index 0.
     */
    public void snackBarIconSuccess(String msg) {
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "", Snackbar.LENGTH_SHORT);
        LayoutInflater inflater = (LayoutInflater) getLayoutInflater();
        View snackView = inflater.inflate(R.layout.snackbar_icon_text, null);
        snackbar.getView().setBackgroundColor(Color.TRANSPARENT);
        Snackbar.SnackbarLayout snackBarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
        // Zero padding lets the custom view fill the Snackbar edge to edge.
        snackBarLayout.setPadding(0, 0, 0, 0);
        TextView txtMessage = (TextView) snackView.findViewById(R.id.message);
        txtMessage.setText(msg);

        ImageView img = (ImageView) snackView.findViewById(R.id.icon);
        img.setImageResource(R.drawable.ic_success);
        View view = snackView.findViewById(R.id.parent_view);
        view.setBackgroundColor(getResources().getColor(R.color.green_500));
        snackBarLayout.addView(snackView, 0);
        snackbar.show();
    }

    /**
     * Same as snackBarIconSuccess, but with a red background and an error icon.
     */
    public void snackBarIconError(String msg) {
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "", Snackbar.LENGTH_SHORT);
        LayoutInflater inflater = (LayoutInflater) getLayoutInflater();
        View snackView = inflater.inflate(R.layout.snackbar_icon_text, null);
        snackbar.getView().setBackgroundColor(Color.TRANSPARENT);
        Snackbar.SnackbarLayout snackBarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
        // Adds 150 pixels of bottom padding, which lifts the error view above the bottom edge.
        snackBarLayout.setPadding(0, 0, 0, 150);
        TextView txtMessage = (TextView) snackView.findViewById(R.id.message);
        txtMessage.setText(msg);

        ImageView img = (ImageView) snackView.findViewById(R.id.icon);
        img.setImageResource(R.drawable.ic_error_outline);
        View view = snackView.findViewById(R.id.parent_view);
        view.setBackgroundColor(getResources().getColor(R.color.red_600));
        snackBarLayout.addView(snackView, 0);
        snackbar.show();
    }

    /**
     * Plays the same right-to-left exit transition that the back image uses.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CustomIntent.customType(this, "right-to-left");
    }
}
