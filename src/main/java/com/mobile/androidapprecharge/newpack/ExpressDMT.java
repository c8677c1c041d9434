/*
 * Runs a bank payout form where the user enters amount, account number, IFSC, account name and
 * mobile, picks Verify & Pay or Transfer, and confirms with a PIN before a request is sent to the
 * server from clsVariables.DomailUrl. Each request goes through WebService, whose callback stores
 * the reply text in responseMobile and posts a what code to handler, which parses the XML reply: 0
 * for a payout result, 1 for a verification result and 2 for the IFSC list. On the verify path,
 * payoutverify.aspx is sent first with an amount of 1; only after a Success reply and a second
 * confirmation is the full payout.aspx request sent with the saved PIN. The IFSC box takes no
 * typing and is filled from a searchable list dialog backed by MyAdapter, whose row taps set the
 * shared bankname and ifsc fields.
 */
package com.mobile.androidapprecharge.newpack;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputLayout;
import com.mobile.androidapprecharge.CustomProgress;
import com.mobile.androidapprecharge.GridItem;
import com.mobile.androidapprecharge.OnTaskDoneListener;
import com.mobile.androidapprecharge.Product;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.WebService;
import com.mobile.androidapprecharge.clsVariables;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import maes.tech.intentanim.CustomIntent;

/**
 * Form views, the last server reply and the chosen mode are kept in fields because the request
 * methods, handler, dialogs and adapter all read or write them instead of passing values along.
 */
public class ExpressDMT extends AppCompatActivity {

    String Usertype ="", PackageId ="";
    EditText etAmount, etAcno,etIFSC,etAcname,etMobile;

    ImageView imgErrow,imgIfsc,imgPack;

    RadioButton rbVerify,rbTransfer;

    RadioGroup rgBalance;

    private ProgressBar mProgressBar;

    Button bttnAdd;

    SharedPreferences SharedPrefs;

    /**
     * wallettype chooses what the PIN dialog sends: "Transfer" pays at once and any other value
     * takes the verify path; it starts as "Verify". PIN holds the last PIN entered so the
     * verify-and-pay confirmation can reuse it for the payout request.
     */
    String wallettype = "Verify", PIN = "";

    CustomProgress customProgress;

    /**
     * alertDialog is the verify-and-pay confirmation and alertDialog2 the PIN dialog; they are
     * fields so their button listeners can dismiss them.
     */
    AlertDialog alertDialog,alertDialog2;

    /**
     * Raw text of the most recent server reply, or of an exception message. It is written by the
     * WebService callbacks and read by handler, where the message code decides which parser
     * applies to it.
     */
    String responseMobile = "";

    /**
     * Set when a row in the IFSC list is tapped; ifsc is copied into etIFSC by that dialog's Ok
     * button and keeps its value from one list dialog to the next.
     */
    String bankname, ifsc;

    MaterialToolbar toolbar;

    /**
     * Wallet choices, with a placeholder label as the first entry.
     */
    static final String[] administrator = new String[]{" - Select Wallet - ","Main to DMT", "Main to Travel"};

    /**
     * griditem and worldlist are rebuilt together by parseResult, each starting with the " -
     * Select Banks - " placeholder, so index i names the same bank in both.
     */
    ArrayList<GridItem> griditem;

    ArrayList<String> worldlist;

    /**
     * Label inside the current IFSC list dialog; it is reassigned each time the list is shown and
     * updated by MyAdapter row taps.
     */
    TextView tvIfsc;

    private MyAdapter adapter1;

    /**
     * Replaced with a new list before each IFSC reply is parsed, so banks from an earlier reply do
     * not remain.
     */
    private ArrayList<Product> mProductArrayList = new ArrayList<Product>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express_dmt);
        // Enter animation for this screen; the toolbar button and the back key pair it with a
        // right-to-left exit.
        overridePendingTransition(R.anim.right_move, R.anim.move_left);

        // Every request reads its credentials from here under the keys Username and Password at
        // the moment the URL is built.
        SharedPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);


        customProgress = CustomProgress.getInstance();

        toolbar = (MaterialToolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(Html.fromHtml("Express DMT"));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is finished first, then the exit animation is applied to the
                // closing transition.
                finish();
                CustomIntent.customType(ExpressDMT.this,"right-to-left");
            }
        });

        etAmount    = (EditText)findViewById(R.id.etAmount);
        etAcno      = (EditText)findViewById(R.id.etAcno);
        etIFSC      = (EditText)findViewById(R.id.etIFSC);
        // With no focus and no input type, the IFSC box never opens a keyboard, and a tap reaches
        // its click listener, which fetches the bank list.
        etIFSC.setClickable(true);
        etIFSC.setFocusable(false);
        etIFSC.setInputType(InputType.TYPE_NULL);
        imgIfsc = (ImageView) findViewById(R.id.imgIfsc);
        etAcname    = (EditText)findViewById(R.id.etAcname);
        etMobile    = (EditText)findViewById(R.id.etMobile);
        imgPack     = (ImageView) findViewById(R.id.imgpack);
        rbVerify    = (RadioButton) findViewById(R.id.rbVerify);
        rbTransfer  = (RadioButton) findViewById(R.id.rbTransfer);
        rgBalance   = (RadioGroup) findViewById(R.id.rgBalance);
        // Maps the checked button's label to wallettype. The match is on the exact text, so a
        // label that matches neither string leaves wallettype unchanged.
        rgBalance.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup rgMobile, int checkedId) {
                RadioButton radioButton = (RadioButton) findViewById(checkedId);
                if (radioButton.getText().equals("Verify & Pay")) {
                    wallettype = "Verify";
                } else if (radioButton.getText().equals("Transfer")) {
                    wallettype = "Transfer";
                }
            }
        });

         bttnAdd = (Button)findViewById(R.id.bttnAdd);

        // Shows the progress, then builds the URL on a worker thread; mobile_recharge4 hands the
        // reply to handler with code 2, which hides the progress and opens the list.
        etIFSC.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                customProgress.showProgress(ExpressDMT.this, getString(R.string.title_pleasewait), false);

                Thread td = new Thread(new Runnable() {
                    public void run() {
                        try {

                            String url = clsVariables.DomailUrl(getApplicationContext()) + "getinstantifsc.aspx?" +
                                    "UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") +
                                    "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8");

                            mobile_recharge4(url);

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }


                });
                td.start();
            }
        });

        // Sends the same request as tapping the IFSC box, so the icon and the box open the same
        // list.
        imgIfsc.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                customProgress.showProgress(ExpressDMT.this, getString(R.string.title_pleasewait), false);

                Thread td = new Thread(new Runnable() {
                    public void run() {
                        try {

                            String url = clsVariables.DomailUrl(getApplicationContext()) + "getinstantifsc.aspx?" +
                                    "UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") +
                                    "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8");

                            mobile_recharge4(url);

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }


                });
                td.start();
            }
        });

       // Checks the five fields in screen order and stops at the first empty one, focusing it and
       // naming what is missing. Only text equal to "" fails, so a field holding just spaces
       // passes.
       bttnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (etAmount.getText().toString().equals("") ) {
                    etAmount.requestFocus();
                    showCustomDialog("Please enter amount");
                    return;
                }

                if (etAcno.getText().toString().equals("") ) {
                    etAcno.requestFocus();
                    showCustomDialog("Please enter account no");
                    return;
                }

                if (etIFSC.getText().toString().equals("") ) {
                    etIFSC.requestFocus();
                    showCustomDialog("Please enter IFSC Code");
                    return;
                }

                if (etAcname.getText().toString().equals("") ) {
                    etAcname.requestFocus();
                    showCustomDialog("Please enter account name");
                    return;
                }

                if (etMobile.getText().toString().equals("") ) {
                    etMobile.requestFocus();
                    showCustomDialog("Please enter mobile no");
                    return;
                }

                customProgress = CustomProgress.getInstance();
                try {
                    // The request is sent from the PIN dialog's Check button, not here.
                    showCustomDialogPin();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });

    }

    /**
     * Fetches the IFSC list. On success the reply is stored and code 2 is posted. An error
     * callback hides the progress and shows a toast without posting to handler. If building or
     * starting the task throws, the exception message goes into responseMobile and code 2 is still
     * posted, so handler tries to parse that text and only prints the parse failure.
     */
    private void mobile_recharge4(String myurl) {
        try {

            WebService task = new WebService(ExpressDMT.this, myurl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    responseMobile = responseData;
                    handler.sendEmptyMessage(2);
                }

                @Override
                public void onError() {

                    Toast.makeText(ExpressDMT.this, "Error!", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }

                @Override
                public void onError(String responseData) {
                    onError();
                }
            });
            task.execute();
        } catch (Exception ex) {
            responseMobile = ex.getMessage();
            handler.sendEmptyMessage(2);
        }
    }

    /**
     * Sends a payout request and posts code 0 so handler can show the result. Error callbacks and
     * thrown exceptions are handled the same way as in mobile_recharge4.
     */
    private void mobile_recharge2(String myurl) {
        try {
            WebService task = new WebService(ExpressDMT.this, myurl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    responseMobile = responseData;
                    handler.sendEmptyMessage(0);
                }

                @Override
                public void onError() {

                    Toast.makeText(ExpressDMT.this, "Error", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }

                @Override
                public void onError(String responseData) {
                    onError();
                }
            });
            task.execute();
        } catch (Exception ex) {
            responseMobile = ex.getMessage();
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Sends the verification request and posts code 1, whose Success reply leads to the
     * verify-and-pay confirmation.
     */
    private void mobile_recharge3(String myurl) {
        try {

            WebService task = new WebService(ExpressDMT.this, myurl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    responseMobile = responseData;
                    handler.sendEmptyMessage(1);
                }

                @Override
                public void onError() {

                    Toast.makeText(ExpressDMT.this, "Error!", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }

                @Override
                public void onError(String responseData) {
                    onError();
                }
            });
            task.execute();
        } catch (Exception ex) {
            responseMobile = ex.getMessage();
            handler.sendEmptyMessage(1);
        }
    }

    // 0: payout result, 1: verify result, 2: IFSC list
    Handler handler = new Handler() {
        // A Handler built with no arguments uses the looper of the thread that creates it. The
        // activity is constructed on the main thread, so the dialogs and field updates below run
        // on the UI thread whichever thread posts the message.
        @Override
        public void handleMessage(Message msg) {
            Document doc = null;
            NodeList nList = null;
            switch (msg.what) {
                case 0:


                    // Each case hides the progress before parsing, so it is gone even when parsing
                    // throws.
                    customProgress.hideProgress();
                    try {

                        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                        DocumentBuilder db = dbf.newDocumentBuilder();
                        byte[] strBytes = responseMobile.getBytes();
                        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(strBytes);
                        doc = db.parse(new InputSource(byteArrayInputStream));
                        doc.getDocumentElement().normalize();
                        // The reply is read as XML whose data element holds status and message
                        // children; only the first data element is used, and with none at all
                        // nothing is shown.
                        nList = doc.getElementsByTagName("data");

                        if (nList.getLength() > 0) {

                            Node firstPersonNode = nList.item(0);

                            Element firstPersonElement = (Element) firstPersonNode;
                            String strstatus = getValue("status", firstPersonElement);
                            String strmessage = getValue("message", firstPersonElement);


                            // Status must equal "Success" exactly, case included. On success the
                            // message is shown and all five fields are emptied; any other status
                            // shows only the server message and leaves the fields as entered.
                            if (strstatus.equals("Success")) {

                                showCustomDialog(strmessage);
                                etAmount.setText("");
                                etAcno.getText().clear();
                                etAcname.getText().clear();
                                etIFSC.getText().clear();
                                etMobile.getText().clear();

                            } else {
                                showCustomDialog(strmessage);
                            }

                        }


                    } catch (Exception ex) {

                        // A reply that is not XML, or a data element missing status or message,
                        // ends up here, and the exception text is shown in the dialog.
                        showCustomDialog(ex.getMessage());


                    }


                    break;
                case 1:
                    customProgress.hideProgress();
                    try {

                        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                        DocumentBuilder db = dbf.newDocumentBuilder();
                        byte[] strBytes = responseMobile.getBytes();
                        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(strBytes);
                        doc = db.parse(new InputSource(byteArrayInputStream));
                        doc.getDocumentElement().normalize();
                        nList = doc.getElementsByTagName("data");


                        if (nList.getLength() > 0) {

                            Node firstPersonNode = nList.item(0);

                            Element firstPersonElement = (Element) firstPersonNode;
                            String strstatus = getValue("status", firstPersonElement);
                            String strmessage = getValue("message", firstPersonElement);

                            // On Success the server message goes into a confirmation dialog whose
                            // Active button sends the full payout; any other status only shows the
                            // message.
                            if (strstatus.equals("Success")) {

                                showCustomDialogVerfiyAndPay(strmessage);

                            } else {
                                showCustomDialog(strmessage);
                            }

                        }


                    } catch (Exception ex) {

                        showCustomDialog(ex.getMessage());
                    }
                    break;
                case 2:
                    customProgress.hideProgress();
                    try {
                        mProductArrayList = new ArrayList<Product>();
                        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                        DocumentBuilder db = dbf.newDocumentBuilder();
                        byte[] strBytes = responseMobile.getBytes();

                        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(strBytes);
                        doc = db.parse(new InputSource(byteArrayInputStream));
                        doc.getDocumentElement().normalize();
                        // Each Recharge element becomes one Product built from its Id, Bank and
                        // IFSCode children; nodes that are not elements are skipped.
                        nList = doc.getElementsByTagName("Recharge");

                        if (nList.getLength() > 0) {
                            for (int s = 0; s < nList.getLength(); s++) {


                                Node firstPersonNode = nList.item(s);
                                if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {


                                    Element firstPersonElement = (Element) firstPersonNode;

                                    String Bank = getValue("Bank", firstPersonElement);
                                    String IFSCode = getValue("IFSCode", firstPersonElement);
                                    String Id = getValue("Id", firstPersonElement);

                                    mProductArrayList.add(new Product(Id,Bank,IFSCode));
                                }

                            }
                        }
                        // The adapter is built over the same list object just filled, so its
                        // unfiltered view is exactly this reply.
                        adapter1 = new MyAdapter(ExpressDMT.this, mProductArrayList);

                        AlertDialog.Builder builder1 = new AlertDialog.Builder(ExpressDMT.this);
                        LayoutInflater layoutInflaterAndroid = getLayoutInflater();
                        final View mView = layoutInflaterAndroid.inflate(R.layout.list_view, null);
                        EditText search = (EditText) mView.findViewById(R.id.search);
                        ListView listView = (ListView) mView.findViewById(R.id.listView);
                        tvIfsc = (TextView) mView.findViewById(R.id.tvIfsc);
                        listView.setAdapter(adapter1);
                        // Each change to the text re-runs the filter. Filtering runs
                        // asynchronously and replaces the visible rows when it finishes.
                        search.addTextChangedListener(new TextWatcher() {

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before,
                                                      int count) {
                                adapter1.getFilter().filter(s.toString());
                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count,
                                                          int after) {
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                            }
                        });

                        // The dialog cannot be dismissed by back or by an outside tap, so it
                        // closes only through Ok or Cancel.
                        builder1.setCancelable(false);

                        builder1.setView(mView);


                        // Ok copies ifsc, the code of the most recently tapped row, into etIFSC.
                        builder1.setPositiveButton(
                                "Ok",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        etIFSC.setText(ifsc);
                                    }
                                });

                        builder1.setNegativeButton(
                                "Cancel",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });

                        final AlertDialog dialog = builder1.create();
                        // Button colours are set in onShow because AlertDialog.getButton returns
                        // the buttons only after the dialog is shown.
                        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                            @Override
                            public void onShow(DialogInterface arg0) {
                                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                            }
                        });
                        dialog.show();

                    } catch (Exception ex) {
                        // A failure while parsing the list or building the dialog is only printed;
                        // no dialog or message reaches the user.
                        ex.printStackTrace();

                    }
                    break;
            }
        }
    };

    /**
     * Shows text in the my_dialog layout with one button that dismisses it. The AlertDialog is
     * local to this call, so each call opens a new dialog and any earlier one stays open until it
     * is closed.
     */
    private void showCustomDialog(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);

        tvDialogText.setText(messagetxt);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Builds the two bank lists from an XML reply of Recharge elements, using each element's Bank
     * as the title and Id as the opcode after the placeholder entry with opcode "0". With no
     * Recharge elements a long toast reports that no records were found; a parse error is only
     * printed, leaving just the placeholder in both lists.
     */
    private void parseResult(String result) {
        try {
            System.out.println(result);

            griditem = new ArrayList<GridItem>();
            worldlist = new ArrayList<String>();

            GridItem item = new GridItem();


            item.setTitle(" - Select Banks - ");
            item.setOpcode("0");
            griditem.add(item);
            worldlist.add(" - Select Banks - ");

            try {

                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder db = dbf.newDocumentBuilder();
                Document doc = db.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
                doc.getDocumentElement().normalize();
                NodeList nList = doc.getElementsByTagName("Recharge");

                if (nList.getLength() > 0) {
                    for (int s = 0; s < nList.getLength(); s++) {


                        Node firstPersonNode = nList.item(s);
                        if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {


                            Element firstPersonElement = (Element) firstPersonNode;

                            // create a new instance of child object

                            item = new GridItem();

                            String Title = getValue("Bank", firstPersonElement);
                            String Id = getValue("Id", firstPersonElement);
                            item.setTitle(Title);

                            item.setOpcode(Id);
                            // add the current item to the list
                            griditem.add(item);
                            worldlist.add(Title);
                        }
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "No record(s) found", Toast.LENGTH_LONG).show();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a PIN dialog that cannot be cancelled by back or outside taps. Check needs a non-empty
     * PIN, stores it in PIN and sends either the direct payout or the verify request, depending on
     * wallettype; Cancel closes the dialog without sending anything.
     */
    private void showCustomDialogPin() {

        ViewGroup viewGroup = findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_header_pin, viewGroup, false);

        TextInputLayout  tvDialogText = dialogView.findViewById(R.id.tvPinText);
        Button Cancel     = dialogView.findViewById(R.id.Cancel);
        Button Check      = dialogView.findViewById(R.id.Check);


        AlertDialog.Builder builder2 = new AlertDialog.Builder(this, R.style.NewDialog);
        builder2.setCancelable(false);
        builder2.setView(dialogView);
        alertDialog2 = builder2.create();
        alertDialog2.show();


        Check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only emptiness is checked here; the error is shown on the TextInputLayout and
                // the dialog stays open.
                if (tvDialogText.getEditText().getText().length() == 0) {
                    tvDialogText.requestFocus();
                    tvDialogText.setError("Enter Pin");
                    return;
                }

                try {

                    // The dialog is closed before the URL is built, so the progress shown next is
                    // not hidden behind it.
                    alertDialog2.dismiss();

                    PIN = "" + tvDialogText.getEditText().getText().toString();

                    // This comparison ignores case, unlike the exact label match that set
                    // wallettype.
                    if (wallettype.equalsIgnoreCase("Transfer")) {

                        customProgress.showProgress(ExpressDMT.this, getString(R.string.title_pleasewait), false);

                        // Every value is URL-encoded, and the amount is the one typed in the form.
                        String url = clsVariables.DomailUrl(getApplicationContext()) + "payout.aspx?" +
                        "UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") +
                        "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") +
                        "&Acno=" + URLEncoder.encode(etAcno.getText().toString(), "UTF-8") +
                        "&IFSC=" + URLEncoder.encode(etIFSC.getText().toString(), "UTF-8") +
                        "&Acname=" + URLEncoder.encode(etAcname.getText().toString(), "UTF-8") +
                        "&mobile=" + URLEncoder.encode(etMobile.getText().toString(), "UTF-8") +
                        "&amount=" + URLEncoder.encode(etAmount.getText().toString(), "UTF-8") +
                        "&PIN=" + URLEncoder.encode(PIN, "UTF-8");

                        mobile_recharge2(url);

                    } else {
                        // The verify path shows the app name as the progress text instead of the
                        // please-wait string.
                        customProgress.showProgress(ExpressDMT.this, getString(R.string.app_name), false);

                    // The verify request always sends amount=1, whatever amount is typed. It reads
                    // the PIN straight from the field, which is the same text just stored in PIN.
                    String url = clsVariables.DomailUrl(getApplicationContext()) + "payoutverify.aspx?" +
                            "UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") +
                            "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") +
                            "&Acno=" + URLEncoder.encode(etAcno.getText().toString(), "UTF-8") +
                            "&IFSC=" + URLEncoder.encode(etIFSC.getText().toString(), "UTF-8") +
                            "&Acname=" + URLEncoder.encode(etAcname.getText().toString(), "UTF-8") +
                            "&mobile=" + URLEncoder.encode(etMobile.getText().toString(), "UTF-8") +
                            "&amount=1" + "&PIN=" + URLEncoder.encode(tvDialogText.getEditText().getText().toString(), "UTF-8");

                    mobile_recharge3(url);
                    }

                } catch (UnsupportedEncodingException e) {
                }


            }
        });

        Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog2.dismiss();

            }
        });
    }

    /**
     * Returns the text of the first element named tag found anywhere below element, not only among
     * its direct children, or "" when that element has no child nodes. If no such element exists,
     * item(0) is null and the call throws, and the handler's try blocks catch it. Example: for a
     * data element holding a status element with the text Success, getValue("status", data)
     * returns "Success".
     */
    private static String getValue(String tag, Element element) {
        NodeList nodeList = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = (Node) nodeList.item(0);
        String OperatorRef = "";
        if(node != null)
        {
            OperatorRef = nodeList.item(0).getNodeValue();
        }
        return OperatorRef;
    }

    /**
     * Asks for confirmation after a successful verification. Active sends payout.aspx with the
     * typed amount and the PIN stored by the PIN dialog, so that dialog must have run first; its
     * reply is handled as code 0. Cancel closes without sending.
     */
    private void showCustomDialogVerfiyAndPay(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_header_polygon, viewGroup, false);
        TextView tvDialogTextTitle      = dialogView.findViewById(R.id.tvDialogTextTitle);

        TextView tvDialogText      = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);

        TextView buttonActive     = dialogView.findViewById(R.id.Active);
        TextView buttonCancel     = dialogView.findViewById(R.id.Cancel);


        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.NewDialog);
        builder.setCancelable(false);
        builder.setView(dialogView);
        alertDialog = builder.create();
        alertDialog.show();


        buttonActive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation is closed before the progress is shown and the payout is sent.
                alertDialog.dismiss();
                try {

                    customProgress.showProgress(ExpressDMT.this, getString(R.string.title_pleasewait), false);

                    // Field values are read again when Active is pressed; they are not carried
                    // over from the verify request.
                    String url = clsVariables.DomailUrl(getApplicationContext()) + "payout.aspx?" +
                            "UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") +
                            "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") +
                            "&Acno=" + URLEncoder.encode(etAcno.getText().toString(), "UTF-8") +
                            "&IFSC=" + URLEncoder.encode(etIFSC.getText().toString(), "UTF-8") +
                            "&Acname=" + URLEncoder.encode(etAcname.getText().toString(), "UTF-8") +
                            "&mobile=" + URLEncoder.encode(etMobile.getText().toString(), "UTF-8") +
                            "&amount=" + URLEncoder.encode(etAmount.getText().toString(), "UTF-8") +
                            "&PIN=" + URLEncoder.encode(PIN, "UTF-8");

                    mobile_recharge2(url);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });


        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Backs the IFSC list: it shows bank names, filters them by the typed prefix, and on a row tap
     * writes that row's code into tvIfsc and the activity's bankname and ifsc. Both lists start as
     * the same list object; filtering replaces only mDisplayedValues, so mOriginalValues keeps the
     * full set for later searches.
     */
    public class MyAdapter extends BaseAdapter implements Filterable {

        LayoutInflater inflater;
        private ArrayList<Product> mOriginalValues;
        private ArrayList<Product> mDisplayedValues;

        public MyAdapter(Context context, ArrayList<Product> products) {
            this.mOriginalValues = products;
            this.mDisplayedValues = products;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mDisplayedValues.size();
        }

        /**
         * Returns the position itself, not the Product; the row views read products from
         * mDisplayedValues directly.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ExpressDMT.MyAdapter.ViewHolder holder;

            // A recycled row keeps its holder in its tag, so view lookups happen only when a row
            // is first inflated.
            if (convertView == null) {
                holder = new ExpressDMT.MyAdapter.ViewHolder();
                convertView = inflater.inflate(R.layout.ifsc_row, null);
                holder.llContainer = (LinearLayout) convertView.findViewById(R.id.llContainer);

                holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
                convertView.setTag(holder);
            } else {

                holder = (ExpressDMT.MyAdapter.ViewHolder) convertView.getTag();

            }

            holder.tvName.setText(mDisplayedValues.get(position).Bank);

            // The listener is set on every bind, so a recycled row always acts on its current
            // position. The product is read from mDisplayedValues at tap time, which matches the
            // shown row because a filter change rebinds the rows through notifyDataSetChanged.
            holder.llContainer.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    tvIfsc.setText(mDisplayedValues.get(position).IFSCode);
                    bankname = mDisplayedValues.get(position).Bank;
                    ifsc = mDisplayedValues.get(position).IFSCode;

                }
            });


            return convertView;
        }


        /**
         * A new Filter is created on each call, so on each text change. Per the Filter contract,
         * performFiltering runs on a worker thread and publishResults on the UI thread.
         */
        @Override
        public Filter getFilter() {
            Filter filter = new Filter() {

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {

                    // Replacing the displayed list and notifying the ListView redraws it with only
                    // the matching banks.
                    mDisplayedValues = (ArrayList<Product>) results.values;
                    notifyDataSetChanged();

                }

                @Override
                protected FilterResults performFiltering(CharSequence constraint) {

                    FilterResults results = new FilterResults();
                    ArrayList<Product> FilteredArrList = new ArrayList<>();

                    // mOriginalValues is set in the constructor, so this copy is only a fallback
                    // for when it is null.
                    if (mOriginalValues == null) {
                        mOriginalValues = new ArrayList<>(mDisplayedValues); // saves the original data in mOriginalValues
                    }

                    /********
                     *
                     *  If constraint(CharSequence that is received) is null returns the mOriginalValues(Original) values
                     *  else does the Filtering and returns FilteredArrList(Filtered)
                     *
                     ********/
                    if (constraint == null || constraint.length() == 0) {

                        // set the Original result to return
                        results.count = mOriginalValues.size();
                        // An empty or null search returns the full original list, undoing any
                        // earlier filter.
                        results.values = mOriginalValues;
                    } else {
                        // Lowercases both sides and keeps banks whose name starts with the text.
                        // For example, typing "AB" becomes "ab", which keeps "Abc Bank" but not
                        // "Bank Abc". Matching entries are copied into new Product objects.
                        constraint = constraint.toString().toLowerCase();
                        for (int i = 0; i < mOriginalValues.size(); i++) {
                            String data = mOriginalValues.get(i).Bank;
                            if (data.toLowerCase().startsWith(constraint.toString())) {
                                FilteredArrList.add(new Product(mOriginalValues.get(i).Id,
                                        mOriginalValues.get(i).Bank,
                                        mOriginalValues.get(i).IFSCode));
                            }
                        }
                        // set the Filtered result to return
                        results.count = FilteredArrList.size();
                        results.values = FilteredArrList;
                    }
                    return results;
                }
            };
            return filter;
        }

        /**
         * Row views cached on each inflated row through its tag.
         */
        private class ViewHolder {
            TextView tvName, tvPrice;
            LinearLayout llContainer;
        }
    }

    /**
     * Applies the right-to-left exit animation after normal back handling, the same as the
     * toolbar's navigation button.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CustomIntent.customType(ExpressDMT.this,"right-to-left");

    }
}
