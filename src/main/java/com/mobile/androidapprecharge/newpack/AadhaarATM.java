/*
 * Runs an Aadhaar-based banking screen. The user enters a mobile number and an Aadhaar number,
 * picks a bank from a list sent by the server, and chooses cash withdrawal, balance inquiry or
 * mini statement. A fingerprint is then captured through an external RD service app. The bank list
 * is fetched with WebService and shown in a searchable dialog backed by MyAdapter. The capture
 * returns PID XML to onActivityResult, whose values are copied into fields and posted with the
 * form by submitdata through WebServicePost. Network callbacks store the reply in responseMobile
 * and send handler message 1 (bank list) or 2 (transaction result), which parses the XML and shows
 * the matching dialog.
 */
package com.mobile.androidapprecharge.newpack;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.mobile.androidapprecharge.CustomProgress;
import com.mobile.androidapprecharge.GridItem;
import com.mobile.androidapprecharge.OnTaskDoneListener;
import com.mobile.androidapprecharge.Product;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.WebService;
import com.mobile.androidapprecharge.WebServicePost;
import com.mobile.androidapprecharge.clsVariables;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import maes.tech.intentanim.CustomIntent;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * One activity owns the whole flow: field values filled by one step (bank picker, purpose buttons,
 * fingerprint capture) are read by later steps, mainly submitdata, so the fields act as shared
 * state between UI callbacks, background threads and the handler.
 */
public class AadhaarATM extends AppCompatActivity {

    /**
     * Filled from the DeviceInfo element of the captured PID XML in onActivityResult, then posted
     * as form fields by submitdata.
     */
    String dpId, rdsId, rdsVer, mi, mc;
    /**
     * Attributes of the PID Resp element; errCode decides the scan outcome, and the counts and
     * scores are posted unchanged. fCount here is the requested finger count and is distinct from
     * fCount1.
     */
    String errInfo, fCount, fType,
            iCount, pCount, pType, nmPoints, qScore, errCode;
    /**
     * ci and SKey come from the Skey element, hmac from Hmac, type from Data, dc from DeviceInfo,
     * fCount1 from Resp; all but type are posted by submitdata.
     */
    String ci, SKey, hmac, type, dc, fCount1;

    /**
     * Raw reply text handed from a network callback to handler; it is written just before
     * sendEmptyMessage so the handler reads the reply that triggered it.
     */
    String responseMobile = "";
    /**
     * Bank rows parsed in handler case 1; cleared and refilled on each fetch and shared by
     * reference with MyAdapter.
     */
    private ArrayList<Product> mProductArrayList = new ArrayList<Product>();

    /**
     * srno is taken from the optional additional_info/Param value of the PID XML; it is "false"
     * when additional_info exists without a Param.
     */
    String wadh, srno;
    EditText etMobile, etAadhaar, etUrl;
    TextView etIFSCcode;
    ProgressBar pBar3;
    CustomProgress customProgress;
    AlertDialog alertDialog, alertDialog2;
    TextView lblScan, bttnSubmit;
    ImageView lblScanImage, imgIfsc;
    private MyAdapter adapter1;
    TextView lblMessage1, tvIfsc, tvBankName;
    SharedPreferences SharedPrefs;

    EditText etIFSC;
    MaterialToolbar toolbar;
    Button cashWithdrawal, BalanceInquiry, MiniStatement, ScanNow;
    /**
     * Selected purpose: 0 none chosen, 1 cash withdrawal, 2 balance inquiry, 3 mini statement.
     * Checked by validation and by handler case 2 to choose the result dialog.
     */
    int btnvalue = 0;
    /**
     * 1 only after a PID response with errCode "0" was parsed; reset to 0 on a failed scan or when
     * the server answers a submission.
     */
    int scanvalid = 0;
    EditText etAmount;
    /**
     * Purpose code posted as "type": WAP, BAP or SAP, set together with btnvalue by the three
     * purpose buttons.
     */
    String typePayment;

    /**
     * Set when a scan starts; only format is read by the PID options string, whose timeout and env
     * attributes are written as literals.
     */
    String fingerpos, format, timeout, env;
    Thread thread;

    /**
     * Intent action that launches the fingerprint capture; the matching app returns its XML under
     * the PID_DATA extra.
     */
    String CUSTOM_ACTION_INFO_FINGERPRINT = "in.gov.uidai.rdservice.fp.INFO";
    String CUSTOM_ACTION_CAPTURE_FINGERPRINT = "in.gov.uidai.rdservice.fp.CAPTURE";
    /**
     * Extra keys read from the capture result; PID_OPTIONS carries the request XML into the
     * capture intent.
     */
    String DeviceINFO_KEY = "DEVICE_INFO";
    String RD_SERVICE_INFO = "RD_SERVICE_INFO";
    private String PID_DATA = "PID_DATA";
    private String PID_OPTIONS = "PID_OPTIONS";
    /**
     * Rows for the mini statement dialog; the first row is a header holding the column titles.
     */
    private ArrayList<GridItem> mGridData;
    /**
     * Text of the PID Data element, posted as "piddata"; it holds the literal string "null" until
     * a successful scan replaces it.
     */
    String data1 = "null";

    /**
     * Binds views, wires every click handler and hides pBar3; no network work starts until the
     * user taps the bank field or a button.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aadhaar_atm);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        // Private preferences supply the Username, Password and fType read here and receive the
        // Balance written after a withdrawal.
        SharedPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        toolbar = (MaterialToolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(Html.fromHtml("Aadhaar ATM"));
        toolbar.setNavigationOnClickListener(v -> {
            AadhaarATM.this.finish();
            CustomIntent.customType(AadhaarATM.this, "right-to-left");
        });
        customProgress = CustomProgress.getInstance();
        pBar3 = (ProgressBar) findViewById(R.id.pBar3);
        // The bank field is made clickable but not focusable and given input type 0, so a tap
        // opens the bank picker instead of the keyboard; its text is set only by the picker's OK
        // button.
        etIFSC = (EditText) findViewById(R.id.etIFSC);
        etIFSC.setClickable(true);
        etIFSC.setFocusable(false);
        etIFSC.setInputType(0);
        etMobile = (EditText) findViewById(R.id.etMobile);
        etAadhaar = (EditText) findViewById(R.id.etAadhaar);
        imgIfsc = (ImageView) findViewById(R.id.imgIfsc);
        cashWithdrawal = (Button) findViewById(R.id.cashWithdrawal);
        BalanceInquiry = (Button) findViewById(R.id.BalanceInquiry);
        MiniStatement = (Button) findViewById(R.id.MiniStatement);
        ScanNow = (Button) findViewById(R.id.ScanNow);
        etAmount = (EditText) findViewById(R.id.etAmount);
        lblMessage1 = (TextView) findViewById(R.id.lblMessage1);
        bttnSubmit = (TextView) findViewById(R.id.bttnSubmit);
        etIFSCcode = (TextView) findViewById(R.id.etIFSCcode);
        lblScan = (TextView) findViewById(R.id.lblScan);
        lblScanImage = (ImageView) findViewById(R.id.lblScanImage);
        etUrl = (EditText) findViewById(R.id.etUrl);

        // Checks run in a fixed order, and only the first failure is shown. Because a successful
        // scan already calls submitdata, this button sends only while scanvalid is still 1, for
        // example after that automatic post hit an error callback, which leaves scanvalid
        // unchanged.
        bttnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only lengths are checked: a mobile number must have exactly 10 characters and an
                // Aadhaar number exactly 12, with no check on their content.
                if (etMobile.getText().length() != 10) {
                    showCustomDialog("Mobile number not valid");
                } else if (etAadhaar.getText().length() != 12) {
                    showCustomDialog("Aadhaar number not valid");
                } else if (etIFSC.getText().length() == 0) {
                    showCustomDialog("Bank name required");
                } else if (btnvalue == 0) {
                    showCustomDialog("Purpose of Payment required");
                } else if (btnvalue == 1 && etAmount.getText().length() == 0) {
                    showCustomDialog("Amount required");
                } else if (scanvalid == 0) {
                    showCustomDialog("scaning is required");
                } else {

                    // The progress dialog stays up until handler case 2 or one of submitdata's
                    // error callbacks hides it.
                    customProgress.showProgress(AadhaarATM.this, getString(R.string.title_pleasewait), false);
                    submitdata();

                }

            }

        });

        // Fetches the bank list off the main thread; the reply reaches handler message 1, which
        // hides the progress dialog and opens the picker.
        etIFSC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                customProgress.showProgress(AadhaarATM.this, getString(R.string.title_pleasewait), false);

                new Thread(new Runnable() {
                    public void run() {
                        try {

                            // Builds a GET URL from the configured domain, with the stored
                            // username and password URL-encoded as UTF-8 query values.
                            String url = clsVariables.DomailUrl(getApplicationContext()) + "getifscaeps.aspx?UserName=" +
                                    URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") +
                                    "&Password=" +
                                    URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8");
                            mobile_recharge3(url);

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }


                    }
                }).start();
            }
        });

        // Same bank-list request as tapping the bank field, started from the image beside it.
        imgIfsc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The progress dialog is fetched again from CustomProgress before being shown.
                customProgress = CustomProgress.getInstance();
                customProgress.showProgress(AadhaarATM.this, getString(R.string.title_pleasewait), false);

                new Thread(new Runnable() {
                    public void run() {
                        try {

                            String url = clsVariables.DomailUrl(getApplicationContext()) + "getifscaeps.aspx?UserName=" +
                                    URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") +
                                    "&Password=" +
                                    URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8");
                            mobile_recharge3(url);

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }


                    }
                }).start();
            }
        });

        // Marks cash withdrawal as chosen: the other two buttons are greyed, this one takes the
        // primary tint and the amount field is shown, since only this purpose requires an amount.
        cashWithdrawal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                BalanceInquiry.setBackgroundTintList(getResources().getColorStateList(R.color.gray));
                BalanceInquiry.setTextColor(Color.BLACK);
                MiniStatement.setBackgroundTintList(getResources().getColorStateList(R.color.gray));
                MiniStatement.setTextColor(Color.BLACK);

                cashWithdrawal.setBackgroundTintList(getResources().getColorStateList(R.color.colorPrimary));
                cashWithdrawal.setTextColor(Color.WHITE);
                etAmount.setVisibility(View.VISIBLE);

                typePayment = "WAP";
                btnvalue = 1;
            }
        });
        // Balance inquiry needs no amount, so the amount field is hidden; any text already typed
        // stays in it and is still posted.
        BalanceInquiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                cashWithdrawal.setBackgroundTintList(getResources().getColorStateList(R.color.gray));
                cashWithdrawal.setTextColor(Color.BLACK);
                MiniStatement.setBackgroundTintList(getResources().getColorStateList(R.color.gray));
                MiniStatement.setTextColor(Color.BLACK);

                BalanceInquiry.setBackgroundTintList(getResources().getColorStateList(R.color.colorPrimary));
                BalanceInquiry.setTextColor(Color.WHITE);
                etAmount.setVisibility(View.GONE);
                typePayment = "BAP";
                btnvalue = 2;
            }
        });
        // Mini statement selection; its results are later shown row by row in
        // showCustomDialogMinistatement.
        MiniStatement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cashWithdrawal.setBackgroundTintList(getResources().getColorStateList(R.color.gray));
                cashWithdrawal.setTextColor(Color.BLACK);
                BalanceInquiry.setBackgroundTintList(getResources().getColorStateList(R.color.gray));
                BalanceInquiry.setTextColor(Color.BLACK);

                MiniStatement.setBackgroundTintList(getResources().getColorStateList(R.color.colorPrimary));
                MiniStatement.setTextColor(Color.WHITE);
                etAmount.setVisibility(View.GONE);

                typePayment = "SAP";
                btnvalue = 3;
            }
        });

        // Runs the same checks as the submit button, except the scan check, then asks an installed
        // RD service app for a fingerprint capture under request code 12.
        ScanNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (etMobile.getText().length() != 10) {
                    showCustomDialog("Mobile number not valid");
                } else if (etAadhaar.getText().length() != 12) {
                    showCustomDialog("Aadhaar number not valid");
                } else if (etIFSC.getText().length() == 0) {
                    showCustomDialog("Bank name required");
                } else if (btnvalue == 0) {
                    showCustomDialog("Purpose of Payment required");
                } else if (btnvalue == 1 && etAmount.getText().length() == 0) {
                    showCustomDialog("Amount required");
                } else {
                    // fType comes from preferences with "0" as the default; fCount "1" asks for a
                    // single finger.
                    fCount = "1";
                    fType = SharedPrefs.getString("fType", "0") + "";
                    format = "0";
                    fingerpos = "1";
                    timeout = "10000";
                    env = "PP";
                    wadh = "";

                    try {
                        String res = CUSTOM_ACTION_CAPTURE_FINGERPRINT;
                        // The PID options XML passes fCount, fType and format as attributes,
                        // requests no iris captures (iCount 0) and sets pidVer, timeout and posh
                        // as fixed values.
                        String pidOptions = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?><PidOptions ver=\"1.0\"><Opts env=\"P\" fCount=\"" + fCount + "\" fType=\"" + fType + "\" iCount=\"0\" format=\"" + format + "\" pidVer=\"2.0\" timeout=\"15000\" posh=\"UNKNOWN\"  /></PidOptions>";
                        Intent intent = new Intent(res).putExtra(PID_OPTIONS, pidOptions);
                        // A chooser lets the user pick which installed app handles the capture
                        // action.
                        Intent chooser = Intent.createChooser(intent, "Completion action with:");
                        startActivityForResult(chooser, 12);
                    } catch (ActivityNotFoundException e) {
                        Intent i = new Intent(AadhaarATM.this, AadhaarATM.class);
                        startActivity(i);
                        AadhaarATM.this.finish();

                    }
                }

            }

        });

        pBar3.setVisibility(View.GONE);

    }

    /**
     * Parses an XML string into a DOM Document; returns null when building the parser or parsing
     * fails, after printing the stack trace.
     */
    private static Document convertStringToDocument(String xmlStr) {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder;
        try {
            builder = factory.newDocumentBuilder();
            Document doc = builder.parse(new InputSource(new StringReader(xmlStr)));
            return doc;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Handles the capture result. A wrong request code, a null intent or a missing PID_DATA extra
     * is ignored silently, so scanvalid keeps its previous value.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 12 && data != null && data.getStringExtra(PID_DATA) != null) {
            try {

                // The parsing runs on a new thread that waits 2000 ms and then posts the work to
                // the UI thread; wait() is called inside synchronized(this) because it needs the
                // thread's own monitor.
                thread = new Thread() {
                    @Override
                    public void run() {
                        try {
                            synchronized (this) {
                                wait(2000);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Bundle bundle = data.getExtras();
                                        data.getStringExtra("DNR");
                                        data.getStringExtra(DeviceINFO_KEY);
                                        data.getStringExtra(RD_SERVICE_INFO);
                                        Document document = null;
                                        DocumentBuilderFactory dbBuilderFactory = DocumentBuilderFactory.newInstance();
                                        DocumentBuilder documentBuilder = null;
                                        try {
                                            documentBuilder = dbBuilderFactory.newDocumentBuilder();
                                        } catch (ParserConfigurationException e) {
                                            e.printStackTrace();
                                        }

                                        // The PID_DATA extra is parsed as XML. Read or parse
                                        // errors hide the progress dialog, show the exception
                                        // message and stop, leaving scanvalid unchanged.
                                        InputSource is = new InputSource(new StringReader(bundle.getString(PID_DATA)));

                                        try {
                                            document = documentBuilder.parse(is);

                                        } catch (IOException e) {
                                            e.printStackTrace();
                                            customProgress.hideProgress();
                                            showCustomDialog(e.getMessage().toString());
                                            return;
                                        } catch (SAXException e) {
                                            e.printStackTrace();
                                            customProgress.hideProgress();
                                            showCustomDialog(e.getMessage().toString());
                                            return;
                                        }
                                        // normalize() merges adjacent text nodes, so
                                        // getTextContent on Data, Skey and Hmac returns one whole
                                        // value.
                                        document.getDocumentElement().normalize();

                                        // The raw PID XML is copied into etUrl.
                                        etUrl.setText(bundle.getString(PID_DATA));

                                        // Resp is taken as the first such element; its errCode
                                        // drives the three branches below.
                                        Element elementResp = (Element) document.getElementsByTagName("Resp").item(0);
                                        errCode = elementResp.getAttribute("errCode");
                                        errInfo = elementResp.getAttribute("errInfo");

                                        fCount1 = elementResp.getAttribute("fCount");
                                        iCount = elementResp.getAttribute("iCount");
                                        nmPoints = elementResp.getAttribute("nmPoints");
                                        pCount = elementResp.getAttribute("pCount");
                                        pType = elementResp.getAttribute("pType");
                                        qScore = elementResp.getAttribute("qScore");
                                        // For errCode "720" the scan is marked as failed with a
                                        // device-not-connected message; "0" is the success path;
                                        // any other code shows the device's errInfo text.
                                        if (errCode.equalsIgnoreCase("720")) {
                                            scanvalid = 0;
                                            lblScan.setText("Not Scanned");
                                            lblScan.setTextColor(getResources().getColorStateList(R.color.red));
                                            lblScanImage.setImageResource(R.drawable.redcircle);

                                            customProgress.hideProgress();
                                            showCustomDialog("device not connected ");

                                        } else if (errCode.equalsIgnoreCase("0")) {
                                            // Data, DeviceInfo, Skey and Hmac are each read from
                                            // their first occurrence in the document.
                                            Element elementData = (Element) document.getElementsByTagName("Data").item(0);
                                            type = elementData.getAttribute("type");
                                            data1 = elementData.getTextContent();

                                            Element elementData1 = (Element) document.getElementsByTagName("DeviceInfo").item(0);
                                            dc = elementData1.getAttribute("dc");
                                            dpId = elementData1.getAttribute("dpId");
                                            mc = elementData1.getAttribute("mc");
                                            mi = elementData1.getAttribute("mi");
                                            rdsId = elementData1.getAttribute("rdsId");
                                            rdsVer = elementData1.getAttribute("rdsVer");

                                            // additional_info is optional. Without it, srno keeps
                                            // whatever it held before, which is null on the first
                                            // scan.
                                            Element elementAdditionalData = (Element) document.getElementsByTagName("additional_info").item(0);
                                            Element newEle2 = null;
                                            if (elementAdditionalData != null) {
                                                newEle2 = (Element) elementAdditionalData.getElementsByTagName("Param").item(0);
                                                if (newEle2 != null) {
                                                    srno = newEle2.getAttributes().getNamedItem("value").getNodeValue();
                                                } else {
                                                    srno = "false";
                                                }
                                            }

                                            Element elementsKey = (Element) document.getElementsByTagName("Skey").item(0);
                                            ci = elementsKey.getAttribute("ci");
                                            System.out.println(ci);
                                            SKey = elementsKey.getTextContent();

                                            Element elementHmac = (Element) document.getElementsByTagName("Hmac").item(0);
                                            hmac = elementHmac.getTextContent();


                                            // A valid scan marks the status label green and
                                            // submits right away, so the progress dialog shown
                                            // after thread.start stays up through the POST.
                                            scanvalid = 1;
                                            lblScan.setText("Data Scanned");
                                            lblScan.setTextColor(getResources().getColorStateList(R.color.greencolor));
                                            lblScanImage.setImageResource(R.drawable.greencircle);

                                            submitdata();

                                        } else {
                                            scanvalid = 0;
                                            lblScan.setText("Not Scanned");
                                            lblScan.setTextColor(getResources().getColorStateList(R.color.red));
                                            lblScanImage.setImageResource(R.drawable.redcircle);
                                            customProgress.hideProgress();
                                            showCustomDialog(errInfo);
                                        }


                                    }
                                });
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                };
                // The progress dialog is shown after the thread starts; the 2-second wait means it
                // appears before the parsing result arrives.
                thread.start();
                customProgress.showProgress(this, getString(R.string.title_pleasewait), false);
            } catch (Exception ex) {
                ex.printStackTrace();
                try {
                    lblScan.setText("Not Scanned");
                    lblScan.setTextColor(getResources().getColorStateList(R.color.red));
                    lblScanImage.setImageResource(R.drawable.redcircle);
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.mantra.rdservice")));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.mantra.rdservice")));

                }
            }


        }
    }

    /**
     * Runs a WebService request for the bank list and routes its result to handler message 1.
     * Error callbacks only show a toast and hide the progress dialog, so no picker opens.
     */
    private void mobile_recharge3(String myurl) {

        try {
            new WebService(AadhaarATM.this, myurl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {

                    responseMobile = responseData;
                    handler.sendEmptyMessage(1);
                }

                @Override
                public void onError() {
                    Toast.makeText(AadhaarATM.this, "Error!", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }

                @Override
                public void onError(String responseData) {
                    Toast.makeText(AadhaarATM.this, "Error!", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }
            }).execute();

        } catch (Exception ex) {
            // If the request cannot even be started, the exception text goes to the handler as the
            // reply. It is not valid XML, so case 1's catch prints the error after hiding the
            // progress dialog.
            responseMobile = ex.getMessage();
            handler.sendEmptyMessage(1);
        }
    }


    /**
     * Posts the form together with the scan values in the fields to aepsip.aspx; the reply is
     * handled by handler message 2. It relies on onActivityResult having filled the PID fields
     * first.
     */
    final void submitdata() {

        String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "aepsip.aspx";

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("UserName", SharedPrefs.getString("Username", null));
        hashMap.put("Password", SharedPrefs.getString("Password", null));
        // bankid is the IFSC code in the text field etIFSCcode and bank is the display name; both
        // are set together by the picker's OK button.
        hashMap.put("bankid", etIFSCcode.getText().toString());
        hashMap.put("bank", etIFSC.getText().toString());
        hashMap.put("aadhaarno", etAadhaar.getText().toString());
        hashMap.put("mobile", etMobile.getText().toString());
        hashMap.put("piddata", data1);
        hashMap.put("type", typePayment);

        // The amount is sent for every purpose: empty or left over from earlier typing for balance
        // inquiry and mini statement.
        hashMap.put("amount", etAmount.getText().toString());

        // fCount1 is the finger count reported in the device's Resp, not the requested fCount.
        hashMap.put("fCount", fCount1);
        hashMap.put("iCount", iCount);
        hashMap.put("nmPoints", nmPoints);
        hashMap.put("pCount", pCount);
        hashMap.put("pType", pType);
        hashMap.put("qScore", qScore);
        hashMap.put("dc", dc);
        hashMap.put("dpId", dpId);
        hashMap.put("mc", mc);
        hashMap.put("mi", mi);
        hashMap.put("rdsId", rdsId);
        hashMap.put("rdsVer", rdsVer);
        hashMap.put("srno", srno);
        hashMap.put("ci", ci);
        hashMap.put("SKey", SKey);
        hashMap.put("hmac", hmac);

        System.out.println(FEED_URL);

        try {
            new WebServicePost(AadhaarATM.this, FEED_URL, hashMap, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    System.out.println(responseData);
                    // Resetting scanvalid means each new transaction needs a fresh fingerprint
                    // scan.
                    scanvalid = 0;
                    responseMobile = responseData;
                    handler.sendEmptyMessage(2);
                }

                @Override
                public void onError() {
                    Toast.makeText(AadhaarATM.this, "Error!", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();

                }

                @Override
                public void onError(String responseData) {
                    Toast.makeText(AadhaarATM.this, "Error!", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }
            }).execute();

        } catch (Exception ex) {
            responseMobile = ex.getMessage();
            handler.sendEmptyMessage(2);
        }
    }


    /**
     * Receives replies posted from network callbacks and handles them on the thread that created
     * the handler, the main thread when the activity is built. what 1 opens the bank picker; what
     * 2 shows the transaction outcome.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    customProgress.hideProgress();

                    try {
                        DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                        // The reply is turned into bytes with the platform default charset before
                        // DOM parsing.
                        Document doc = db.parse(new InputSource(new ByteArrayInputStream(responseMobile.getBytes())));

                        doc.getDocumentElement().normalize();

                        // Each Recharge element becomes a Product from its Bank, IFSCode and Id
                        // child texts; if any child is missing, getValue throws and the picker is
                        // not shown.
                        NodeList listOfPersons = doc.getElementsByTagName("Recharge");

                        mProductArrayList.clear();
                        if (listOfPersons.getLength() > 0) {

                            for (int s = 0; s < listOfPersons.getLength(); s++) {

                                Node firstPersonNode = listOfPersons.item(s);

                                if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {

                                    Element firstPersonElement = (Element) firstPersonNode;

                                    String Bank = getValue("Bank", firstPersonElement);
                                    String IFSCode = getValue("IFSCode", firstPersonElement);
                                    String Id = getValue("Id", firstPersonElement);

                                    mProductArrayList.add(new Product(Id, Bank, IFSCode));


                                }
                            }
                            // A new adapter is built only when rows exist. With zero rows the
                            // dialog reuses the previous adapter, or none on the first fetch, and
                            // then shows an empty list.
                            adapter1 = new MyAdapter(getApplicationContext(), mProductArrayList);
                        }

                        AlertDialog.Builder builder = new AlertDialog.Builder(AadhaarATM.this);
                        View v = getLayoutInflater().inflate(R.layout.list_view, null);
                        EditText search = (EditText) v.findViewById(R.id.search);
                        ListView listView = (ListView) v.findViewById(R.id.listView);
                        // tvIfsc and tvBankName are rebound to this dialog's hidden views so row
                        // taps in MyAdapter can write the choice there.
                        tvIfsc = v.findViewById(R.id.tvIfsc);
                        tvBankName = v.findViewById(R.id.tvBankName);
                        listView.setAdapter(adapter1);
                        // Each keystroke filters the adapter; MyAdapter does a prefix match on
                        // bank names.
                        search.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                if (adapter1 != null) {
                                    adapter1.getFilter().filter(s.toString());
                                }
                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count,
                                                          int after) {
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                            }
                        });
                        builder.setCancelable(false);
                        builder.setView(v);
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // OK copies whatever the hidden views hold, so pressing it before
                                // tapping a row copies the layout's initial text.
                                etIFSC.setText(tvBankName.getText().toString());
                                etIFSCcode.setText(tvIfsc.getText().toString());

                            }
                        });
                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });

                        final AlertDialog dialog = builder.create();
                        // Button colours are set in onShow because the dialog buttons are only
                        // reachable once the dialog is displayed.
                        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                            @Override
                            public void onShow(DialogInterface arg0) {
                                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                            }
                        });


                        dialog.show();


                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    break;

                // Each data element carries message and status. The same status decides success or
                // failure for all three purposes, and btnvalue picks the dialog title.
                case 2:

                    customProgress.hideProgress();

                    try {

                        DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                        Document doc = db.parse(new InputSource(new ByteArrayInputStream(responseMobile.getBytes())));

                        doc.getDocumentElement().normalize();

                        NodeList listOfPersons = doc.getElementsByTagName("data");

                        if (listOfPersons.getLength() > 0) {

                            for (int s = 0; s < listOfPersons.getLength(); s++) {

                                Node firstPersonNode = listOfPersons.item(s);

                                if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {

                                    Element firstPersonElement = (Element) firstPersonNode;

                                    String message = getValue("message", firstPersonElement);
                                    String status = getValue("status", firstPersonElement);

                                    if (status.equalsIgnoreCase("Success")) {
                                        if (btnvalue == 1) {

                                            // On a successful withdrawal, the returned balance
                                            // overwrites the stored Balance; commit() writes it
                                            // synchronously before the dialog appears.
                                            String balance = getValue("balance", firstPersonElement);

                                            SharedPreferences.Editor editor = SharedPrefs.edit();
                                            editor.putString("Balance", balance);
                                            editor.commit();
                                            showCustomDialogAadharAtm("Cash Withdrawal", message);

                                        } else if (btnvalue == 2) {
                                            showCustomDialogAadharAtm("Balance Inquiry", message);
                                        } else if (btnvalue == 3) {
                                            // Builds the statement rows: a header row, then one
                                            // row per Recharge element with its Date, Type and
                                            // Amount texts.
                                            try {
                                                mGridData = new ArrayList<GridItem>();
                                                GridItem item;
                                                item = new GridItem();
                                                item.setDate2("Date");
                                                item.setType2("Type");
                                                item.setAmount2("Amount");
                                                mGridData.add(item);

                                                doc.getDocumentElement().normalize();
                                                NodeList listOfPersons1 = doc.getElementsByTagName("Recharge");

                                                if (listOfPersons1.getLength() > 0) {

                                                    for (int s1 = 0; s1 < listOfPersons1.getLength(); s1++) {

                                                        Node firstPersonNode1 = listOfPersons1.item(s1);

                                                        if (firstPersonNode1.getNodeType() == Node.ELEMENT_NODE) {

                                                            Element firstPersonElement1 = (Element) firstPersonNode1;

                                                            String Date = getValue("Date", firstPersonElement1);
                                                            String Type = getValue("Type", firstPersonElement1);
                                                            String Amount = getValue("Amount", firstPersonElement1);

                                                            item = new GridItem();
                                                            item.setDate2(Date);
                                                            item.setType2(Type);
                                                            item.setAmount2(Amount);
                                                            mGridData.add(item);

                                                        }
                                                    }
                                                    // The statement dialog opens only if at least one
                                                    // Recharge element exists. Otherwise a successful
                                                    // mini statement shows nothing.
                                                    showCustomDialogMinistatement();
                                                }
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                                showCustomDialog("Error!");
                                            }
                                        }
                                    } else {
                                        if (btnvalue == 1) {
                                            showCustomDialogAadharAtm("Cash Withdrawal", message);
                                        } else if (btnvalue == 2) {
                                            showCustomDialogAadharAtm("Balance Inquiry", message);
                                        } else if (btnvalue == 3) {
                                            showCustomDialogAadharAtm("Mini Statement", message);
                                        }

                                    }

                                }
                            }
                        }
                    } catch (Exception ex) {
                        // Any parse or lookup failure in the reply, including a missing child tag,
                        // ends with the generic error dialog.
                        System.out.println(ex);
                        showCustomDialog("Error!");
                    }
                    break;

                default:
                    break;
            }
        }
    };


    /**
     * Shows the parsed mini statement in a non-cancelable dialog with a one-column RecyclerView;
     * the adapter is attached after show() and only the close button dismisses it.
     */
    private void showCustomDialogMinistatement() {

        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_light_ministatement, viewGroup, false);
        ImageButton bt_close = dialogView.findViewById(R.id.bt_close);
        RecyclerView rvstatement2 = dialogView.findViewById(R.id.rvstatement2);
        RecyclerView.LayoutManager layoutManager2 = new GridLayoutManager(AadhaarATM.this, 1);
        rvstatement2.setLayoutManager(layoutManager2);
        rvstatement2.setHasFixedSize(true);
        //Now we need an AlertDialog.Builder object
        AlertDialog.Builder builder = new AlertDialog.Builder(AadhaarATM.this, R.style.NewDialog);
        builder.setCancelable(false);
        //setting the view of the builder to our custom view that we already inflated
        builder.setView(dialogView);
        alertDialog = builder.create();
        alertDialog.show();
        GridViewAdapterStatement mGridAdapter = new GridViewAdapterStatement(AadhaarATM.this, mGridData);
        rvstatement2.setAdapter(mGridAdapter);

        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });


    }


    /**
     * Adapter for the bank picker. mOriginalValues keeps the full list and mDisplayedValues the
     * current filter result; both start as the same list passed in.
     */
    public class MyAdapter extends BaseAdapter implements Filterable {
        LayoutInflater inflater;
        private ArrayList<Product> mDisplayedValues;
        private ArrayList<Product> mOriginalValues;


        public MyAdapter(Context context, ArrayList<Product> mProductArrayList) {
            mOriginalValues = mProductArrayList;
            mDisplayedValues = mProductArrayList;
            inflater = LayoutInflater.from(context);

        }

        @Override
        public int getCount() {

            return mDisplayedValues.size();

        }

        @Override
        public Object getItem(int position) {

            // Returns the position itself rather than the Product; rows read mDisplayedValues
            // directly.
            return position;

        }

        @Override
        public long getItemId(int position) {

            return position;

        }

        /**
         * Reuses a row view and its ViewHolder when convertView is given; otherwise it inflates
         * ifsc_row and stores the holder as the view tag.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {

                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.ifsc_row, null);
                holder.llContainer = (LinearLayout) convertView.findViewById(R.id.llContainer);
                holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tvName.setText(mDisplayedValues.get(position).Bank);

            // The row is looked up when tapped, so after filtering, the position refers to the
            // current displayed list. Tapping only records the choice; OK applies it.
            holder.llContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getOuter().tvIfsc.setText(mDisplayedValues.get(position).IFSCode);
                    getOuter().tvBankName.setText(mDisplayedValues.get(position).Bank);
                }
            });

            return convertView;
        }

        /**
         * Builds a fresh Filter on each call. performFiltering returns either the full list or the
         * matches, and publishResults swaps mDisplayedValues and refreshes the list.
         */
        @Override
        public Filter getFilter() {
            Filter filter = new Filter() {

                @Override
                protected void publishResults(CharSequence constraint,
                                              FilterResults results) {

                    mDisplayedValues = (ArrayList<Product>) results.values;
                    notifyDataSetChanged();

                }

                @Override
                protected FilterResults performFiltering(CharSequence constraint) {

                    FilterResults results = new FilterResults();
                    ArrayList<Product> FilteredArrList = new ArrayList<Product>();

                    // If no original list is held, a copy of the displayed list is kept so later
                    // filters always start from the full set.
                    if (mOriginalValues == null) {
                        mOriginalValues = new ArrayList<Product>(mDisplayedValues); // saves the original data in mOriginalValues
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
                        results.values = mOriginalValues;
                    } else {

                        // Matching is a case-insensitive prefix test on Bank. For example, "ba"
                        // keeps "Bank One" but drops "My Bank"; an empty query restores every row.
                        constraint = constraint.toString().toLowerCase();

                        for (int i = 0; i < mOriginalValues.size(); i++) {

                            String data = mOriginalValues.get(i).Bank;

                            if (data.toLowerCase().startsWith(constraint.toString())) {

                                // Matches are new Product copies built from Id, Bank and IFSCode.
                                FilteredArrList.add(new Product(mOriginalValues.get(i).Id, mOriginalValues.get(i).Bank, mOriginalValues.get(i).IFSCode));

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
         * Caches the row's container and name views so getView avoids repeated findViewById calls
         * on reused rows.
         */
        private class ViewHolder {
            LinearLayout llContainer;
            TextView tvName, tvPrice;

        }

        /**
         * Gives the anonymous click listener access to the activity's hidden picker views.
         */
        final AadhaarATM getOuter() {
            return AadhaarATM.this;
        }
    }

    /**
     * Returns the text of the first child of the first descendant named tag, or "" when that
     * element has no children; if no such element exists, item(0) is null and the call throws,
     * which the callers' catch blocks handle.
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


    //show message dialog
    final void showCustomDialog(final String messagetxt) {

        // Shows a one-button message dialog from my_dialog; this local dialog is cancelable and
        // only the OK button dismisses it in code.
        ViewGroup viewGroup = findViewById(android.R.id.content);

        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);

        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);

        // A local variable is used, so several of these dialogs can be open at once without one
        // replacing another.
        final AlertDialog alertDialog = builder.create();

        alertDialog.show();

        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }


    //show message dialog
    private void showCustomDialogAadharAtm(final String title, final String messagetxt) {

        // Shows a titled result dialog that cannot be cancelled by back or an outside touch, so
        // the OK button is the only way to close it.
        ViewGroup viewGroup = findViewById(android.R.id.content);

        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog_aadhaar_atm, viewGroup, false);
        TextView title1 = dialogView.findViewById(R.id.title);
        title1.setText(title);

        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setView(dialogView);

        // Stored in the alertDialog2 field; a later call replaces the reference, and the OK
        // listener dismisses whichever dialog the field then holds.
        alertDialog2 = builder.create();

        alertDialog2.show();

        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog2.dismiss();
            }
        });
    }

    /**
     * Runs the default back handling, which finishes the activity, then plays the right-to-left
     * transition to match the toolbar's back arrow.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CustomIntent.customType(this, "right-to-left");
    }


}
