/*
 * Looks up a FASTag bill for an entered number, then hands the number and amount to a confirmation
 * screen. The same button drives both steps: while its text reads "Continue" a press sends a
 * bill-info request through WebService, and setFetch fills the bill views from the XML reply.
 * setFetch also renames the button "Proceed", locks the number field and shows the amount field. A
 * second press checks the amount and starts ActivityRechargeConfirmation for a result, and a
 * RESULT_OK reply closes this screen with RESULT_OK too. The other request methods and their
 * parsers read replies with the same data/status/message XML shape and report through the two
 * custom dialogs.
 */
package com.mobile.androidapprecharge.newpack;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputLayout;
import com.mobile.androidapprecharge.CustomProgress;
import com.mobile.androidapprecharge.GridItem;
import com.mobile.androidapprecharge.OnTaskDoneListener;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.WebService;
import com.mobile.androidapprecharge.clsVariables;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import maes.tech.intentanim.CustomIntent;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ActivityFASTag extends AppCompatActivity {

    SharedPreferences SharedPrefs;
    CustomProgress customProgress;
    AlertDialog dialog1;
    ArrayList<GridItem> griditem;
    ArrayList<String> worldlist;

    /**
     * Message text that mobile_recharge3 shows on success; mobile_recharge2 sets it to the
     * exception message when building its own request throws.
     */
    String responseMobile = "";

    TextInputLayout etMobile, etAmount;
    Button btn_continue;
    public static final int RequestPermissionCode = 1;

    String title = "";
    String image = "";
    String opcode = "";
    /**
     * Bill amount from the last successful fetch, used as the Amount value whenever the amount
     * field is not visible.
     */
    String amount = "0.000";

    TextView tvData;
    ImageView imgLogo;
    MaterialToolbar toolbar;
    TextView tvBillname, tvBillno,tvBilldate, tvBillperiod, tvBillduedate, tvAmount;

    LinearLayout ll_amount, liBilldetails;

    /**
     * Request code for the confirmation screen, matched again in onActivityResult.
     */
    private int REQUEST_FORM = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or every lookup would return
        // null.
        setContentView(R.layout.activity_fastag_new);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        // Holds the login used by every request URL, read back under the keys "Username" and
        // "Password".
        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(Html.fromHtml("FASTag"));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                CustomIntent.customType(ActivityFASTag.this, "right-to-left");
            }
        });

        // The same progress object is shown before each request and hidden in that request's
        // callbacks or parser.
        customProgress = CustomProgress.getInstance();

        // Operator name, logo URL and operator code come from the launching intent; opcode is sent
        // as operatorcode in each request.
        title = getIntent().getStringExtra("title");
        image = getIntent().getStringExtra("image");
        opcode = getIntent().getStringExtra("opcode");

        etMobile = findViewById(R.id.etMobile);
        etAmount = findViewById(R.id.etAmount);
        btn_continue = findViewById(R.id.btn_continue);

        tvData = findViewById(R.id.tvData);
        imgLogo = findViewById(R.id.imgLogo);
        tvBillname = findViewById(R.id.tvBillname);
        tvBillno = findViewById(R.id.tvBillno);
        tvBilldate = findViewById(R.id.tvBilldate);
        tvBillperiod = findViewById(R.id.tvBillperiod);
        tvBillduedate = findViewById(R.id.tvBillduedate);
        tvAmount = findViewById(R.id.tvAmount);
        ll_amount = findViewById(R.id.ll_amount);
        liBilldetails = findViewById(R.id.liBilldetails);

        tvData.setText(""+title);
        // Picasso shows the animated placeholder while loading and the nopreview drawable if the
        // logo cannot be loaded.
        Picasso.get().load(image).placeholder(R.drawable.progress_animation).error(R.drawable.nopreview).into(imgLogo);

        // All three callbacks are empty, so typing in the amount field triggers nothing until the
        // button is pressed.
        etAmount.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        btn_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The number check runs in both phases, so neither the fetch nor the confirmation
                // can start with an empty number.
                if (etMobile.getEditText().getText().toString().equals("")) {
                    etMobile.requestFocus();
                    etMobile.setErrorEnabled(true);
                    // The message reuses the field's hint text from the layout, so it matches
                    // whatever label the field shows.
                    etMobile.setError("Please enter " + etMobile.getEditText().getHint().toString());
                } else {
                    etMobile.setErrorEnabled(false);

                    // A button text of "Continue", compared ignoring case, means no bill has been
                    // fetched yet; after a successful fetch setFetch changes it to "Proceed" and
                    // presses fall through to the amount checks.
                    if (btn_continue.getText().toString().equalsIgnoreCase("Continue")) {
                        getFetch();
                    } else if (etAmount.getEditText().getText().toString().equals("")) {
                        etAmount.requestFocus();
                        etAmount.setErrorEnabled(true);
                        etAmount.setError("Please enter amount");
                    } else if (etAmount.getEditText().getText().toString().startsWith("0")) {
                        etAmount.requestFocus();
                        etAmount.setErrorEnabled(true);
                        etAmount.setError("Please enter valid amount");
                    } else {
                        etAmount.setErrorEnabled(false);
                        Intent intent = new Intent(ActivityFASTag.this, ActivityRechargeConfirmation.class);
                        intent.putExtra("Number", etMobile.getEditText().getText().toString());
                        intent.putExtra("Operator", title);
                        intent.putExtra("OperatorCode", opcode);
                        intent.putExtra("RechargeType", "FASTag");
                        intent.putExtra("OtherUrl", "");
                        // In the Proceed phase setFetch has already made the amount field visible,
                        // so the typed amount is sent; the stored bill amount is used only if the
                        // field is hidden.
                        intent.putExtra("Amount", "" + (etAmount.getVisibility() == View.VISIBLE ? etAmount.getEditText().getText().toString() : amount));
                        startActivityForResult(intent, REQUEST_FORM);
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for this request code closes the screen and passes OK back to the
        // caller; any other result leaves the fetched bill and amount on screen.
        if (requestCode == REQUEST_FORM && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Called from the button handler in the Continue phase; shows the progress dialog and then
     * sends the bill-info request for the entered number.
     */
    private void getFetch() {
        try {
            customProgress.showProgress(this, getString(R.string.title_pleasewait), false);
            // Username, password and number are URL-encoded as UTF-8, while the operator code is
            // appended as received. Any exception while building the URL goes to the catch below,
            // which hides the progress dialog.
            String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "billinfo.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&operatorcode=" + opcode + "&number=" + URLEncoder.encode(etMobile.getEditText().getText().toString(), "UTF-8");
            new WebService(getApplicationContext(), FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    // setFetch hides the progress dialog itself, so this path does not hide it
                    // here.
                    setFetch(responseData);
                }

                @Override
                public void onError() {
                    Toast.makeText(ActivityFASTag.this, "Error", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }

                @Override
                public void onError(String responseData) {
                    System.out.println("Error! " + responseData);
                    customProgress.hideProgress();
                    Toast.makeText(ActivityFASTag.this, "" + responseData, Toast.LENGTH_SHORT).show();
                }
            }).execute();
        } catch (Exception ex) {
            ex.printStackTrace();
            customProgress.hideProgress();
        }
    }

    /**
     * Reads the first data element of the reply and checks its status child. On "Success" (exact
     * case) it fills the bill views and switches the screen to the Proceed phase; otherwise it
     * shows the message child in a dialog. If the reply has no data element, nothing is shown
     * beyond the progress dialog being hidden.
     */
    private void setFetch(String result) {
        customProgress.hideProgress();
        try {
            // The reply string is turned into bytes with the platform default charset before the
            // XML parser reads it.
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
            doc.getDocumentElement().normalize();

            NodeList listOfPersons = doc.getElementsByTagName("data");

            if (listOfPersons.getLength() > 0) {
                Node firstPersonNode = listOfPersons.item(0);
                Element firstPersonElement = (Element) firstPersonNode;

                String strstatus = getValue("status", firstPersonElement);
                String strmessage = getValue("message", firstPersonElement);

                if(strstatus.equals("Success")){
                    String billname = getValue("billname", firstPersonElement);
                    String billno = getValue("billno", firstPersonElement);
                    String billdate = getValue("billdate", firstPersonElement);
                    String billamount = getValue("billamount", firstPersonElement);
                    String billduedate = getValue("billduedate", firstPersonElement);
                    String billperiod = getValue("billperiod", firstPersonElement);
                    getValue("billerid", firstPersonElement);

                    // Each view is updated only when its value is non-empty, so an empty field
                    // leaves the layout's existing text in place.
                    if (billname.length() != 0) {
                        tvBillname.setText(billname);
                    }
                    if (billamount.length() != 0) {
                        tvAmount.setText("\u20B9 " + billamount);
                    }
                    if (billno.length() != 0) {
                        tvBillno.setText("" + billno);
                    }
                    if (billdate.length() != 0) {
                        tvBilldate.setText("" + billdate);
                    }
                    if (billperiod.length() != 0) {
                        tvBillperiod.setText("" + billperiod);
                    }
                    if (billduedate.length() != 0) {
                        tvBillduedate.setText("" + billduedate);
                    }
                    // Kept for the Amount extra in case the amount field is hidden when Proceed is
                    // pressed.
                    amount = billamount;
                    btn_continue.setText("Proceed");
                    liBilldetails.setVisibility(View.VISIBLE);
                    // The number field is disabled after the fetch, so the number sent to the
                    // confirmation screen stays the one the bill was fetched for.
                    etMobile.setEnabled(false);
                    ll_amount.setVisibility(View.VISIBLE);
                    etAmount.setVisibility(View.VISIBLE);
                    etAmount.requestFocus();
                }else {
                    showCustomDialog(strmessage);
                }
            }
        } catch (Exception ex) {
            // Malformed XML, or a data element missing one of the tags read above, lands here,
            // because getValue throws when a tag is absent; the exception message is shown in the
            // dialog.
            showCustomDialog(ex.getMessage());
        }
    }

    /**
     * Sends a request and, on success, shows the stored responseMobile text rather than the reply
     * body; errors show a toast and hide the progress dialog.
     */
    private void mobile_recharge3(String myurl) {
        try {
            new WebService(this, myurl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    showCustomDialog(responseMobile);
                }

                @Override
                public void onError() {
                    Toast.makeText(ActivityFASTag.this, "Server Error!", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }

                @Override
                public void onError(String responseData) {
                    System.out.println("Error! " + responseData);
                    // Delegates to the no-argument onError so both error paths show the same toast
                    // and hide the progress dialog.
                    onError();
                }
            }).execute();
        } catch (Exception ex) {
            Toast.makeText(ActivityFASTag.this, "" + ex, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the progress dialog on the calling thread, then builds the recharge URL on a new
     * thread and passes it to mobile_recharge2.
     */
    private void creditbalance(final String Otp) {
        customProgress.showProgress(this, getString(R.string.title_pleasewait), false);
        new Thread(new Runnable() {
            public void run() {
                try {
                    // The circle code and dob values are fixed, and the amount is chosen the same
                    // way as the Amount extra in the button handler.
                    mobile_recharge2(clsVariables.DomailUrl(getApplicationContext()) + "MobRecharge.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&circlecode=12&operatorcode=" + opcode + "&number=" + etMobile.getEditText().getText().toString() + "&amount=" + (etAmount.getVisibility() == View.VISIBLE ? etAmount.getEditText().getText().toString() : amount) + "&rechargeType=FASTag&dob=na");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        }).start();
    }

    /**
     * Sends a recharge request and passes a successful reply to parseResult; if the request setup
     * throws, the message is kept in responseMobile.
     */
    private void mobile_recharge2(String myurl) {
        try {
            new WebService(this, myurl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    parseResult(responseData);
                }

                @Override
                public void onError() {
                    Toast.makeText(ActivityFASTag.this, "Server Error!", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }

                @Override
                public void onError(String responseData) {
                    System.out.println("Error! " + responseData);
                    onError();
                }
            }).execute();
        } catch (Exception ex) {
            responseMobile = ex.getMessage();
        }
    }

    /**
     * Same XML shape as setFetch, but here the status match ignores case.
     */
    private void parseResult(String responseData) {
        System.out.println("output: " + responseData);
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

                // On success, any open dialog1 is cancelled, a non-cancelable dialog is shown
                // whose OK button closes the screen, and the amount field is cleared; any other
                // status only shows the message.
                if (strstatus.equalsIgnoreCase("Success")) {
                    if (dialog1 != null) {
                        dialog1.cancel();
                    }
                    showCustomDialog1(strmessage);
                    etAmount.getEditText().getText().clear();
                } else {
                    showCustomDialog(strmessage);
                }

            }
        } catch (Exception ex) {
            showCustomDialog(ex.getMessage());
        }
    }


    /**
     * Fetches the operator list for rechargetype=Mobile; this request carries no credentials and
     * shows no progress dialog.
     */
    private void getOperator() {
        try {
            String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "getoperator.aspx?rechargetype=Mobile";
            System.out.println("" + FEED_URL);
            new WebService(this, FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    parseResultOperator(responseData);
                }

                @Override
                public void onError() {
                    Toast.makeText(ActivityFASTag.this, "Error", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(String responseData) {
                    System.out.println("Error! " + responseData);
                    onError();
                }
            }).execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Rebuilds griditem and worldlist together, each starting with a " - Select Operator - " entry
     * (opcode "0" in griditem). Index i in worldlist therefore names the same operator as index i
     * in griditem.
     */
    private void parseResultOperator(String result) {
        try {
            System.out.println(result);

            griditem = new ArrayList<>();
            worldlist = new ArrayList<>();

            GridItem ict = new GridItem();
            ict.setTitle(" - Select Operator - ");
            ict.setOpcode("0");
            griditem.add(ict);

            worldlist.add(" - Select Operator - ");
            // The inner catch handles parse failures, which leave both lists holding only the
            // placeholder entry.
            try {
                Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
                doc.getDocumentElement().normalize();
                NodeList listOfPersons = doc.getElementsByTagName("Recharge");

                if (listOfPersons.getLength() > 0) {
                    // Each Recharge element adds one item built from its Logo, Name and
                    // OperatorCode children, and its Name is added to worldlist.
                    for (int s = 0; s < listOfPersons.getLength(); s++) {
                        Node firstPersonNode = listOfPersons.item(s);

                        if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {
                            Element firstPersonElement = (Element) firstPersonNode;

                            GridItem item = new GridItem();

                            String Logo = getValue("Logo", firstPersonElement);
                            String Title = getValue("Name", firstPersonElement);
                            String Id = getValue("OperatorCode", firstPersonElement);

                            item.setTitle(Title);
                            item.setOpcode(Id);
                            item.setImage(Logo);
                            griditem.add(item);
                            worldlist.add(Title);
                        }
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "No op found", Toast.LENGTH_LONG).show();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Text of the first child node of the first element with this tag, or "" if it has none
    private static String getValue(String tag, Element element) {
        // If the element has no such tag, item(0) is null and getChildNodes throws a
        // NullPointerException, which the callers' catch blocks handle.
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = (Node) nodes.item(0);
        String OperatorRef = "";
        if (node != null) {
            OperatorRef = (String) nodes.item(0).getNodeValue();
        }
        return OperatorRef;
    }

    /**
     * Kept in fields so each dialog's OK listener can dismiss it; every call to its show method
     * replaces the stored dialog.
     */
    AlertDialog alertDialog, alertDialog1;

    /**
     * Shows a message in the my_dialog layout; the dialog stays cancelable, and OK only dismisses
     * it.
     */
    private void showCustomDialog(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);

        Rect displayRectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        // The content view is passed as parent only so the inflated layout gets proper layout
        // params; attachToRoot is false, so the dialog view is not added to the screen.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText = (TextView) dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.NewDialog);
        builder.setView(dialogView);
        alertDialog = builder.create();
        alertDialog.show();
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Same dialog as showCustomDialog, but it cannot be cancelled with back or an outside touch,
     * and OK also finishes the activity; parseResult uses it after a successful recharge.
     */
    private void showCustomDialog1(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);

        Rect displayRectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText = (TextView) dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.NewDialog);
        builder.setCancelable(false);
        builder.setView(dialogView);
        alertDialog1 = builder.create();
        alertDialog1.show();
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog1.dismiss();
                ActivityFASTag.this.finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CustomIntent.customType(this, "right-to-left");
    }

}
