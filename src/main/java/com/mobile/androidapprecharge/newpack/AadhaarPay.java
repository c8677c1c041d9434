/*
 * Collects a 10-digit mobile number, a 12-digit Aadhaar number, a bank and an amount, then
 * captures a fingerprint through an RD service app and posts the captured PID block with those
 * inputs to aepsip.aspx. Tapping the bank field or its icon fetches getifscaeps.aspx on a
 * background thread. Its callback stores the reply in responseMobile and sends handler message 1,
 * which shows a searchable bank list dialog. A capture comes back to onActivityResult under
 * request code 12, whose parsed values are copied into fields and then sent by submitdata. The
 * submit reply returns through responseMobile and handler message 2, which stores the balance and
 * shows the result.
 */
package com.mobile.androidapprecharge.newpack;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;
import com.mobile.androidapprecharge.CustomProgress;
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

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import maes.tech.intentanim.CustomIntent;

/**
 * Network callbacks and the UI thread share state through fields here: responseMobile carries each
 * server reply to the handler, and scanvalid plus the captured biometric strings carry a capture
 * to submitdata.
 */
public class AadhaarPay extends AppCompatActivity {
    EditText etMobile, etAadhaar, etIFSC,etAmount,etUrl;
    TextView lblMessage1, bttnSubmit,etIFSCcode,lblScan;
    ImageView imgIfsc, lblScanImage;
    TextView tvBankName, tvIfsc;
    Thread thread;
    Button cashWithdrawal, BalanceInquiry, MiniStatement;
    MaterialToolbar toolbar;
    ProgressBar pBar3;
    SharedPreferences SharedPrefs;
    CustomProgress customProgress;
    Button ScanNow;

    String SKey;
    AlertDialog alertDialog,alertDialog2;
    /**
     * Attributes copied from the capture's Resp, DeviceInfo, Skey and Hmac elements in
     * onActivityResult and read by submitdata; they stay null until the first successful capture.
     */
    String errCode, errInfo, fCount1, iCount, nmPoints, pCount, pType, qScore, type, typePayment,
            dc, dpId, mc, mi, ci, rdsId, rdsVer, hmac, srno;
     /**
      * btnvalue stays 1 in the code here, so both validators always require an amount. scanvalid
      * becomes 1 only after a capture with errCode 0 and drops back to 0 when a submit reply
      * arrives.
      */
     int btnvalue = 1 ;    int scanvalid = 0;
    /**
     * Intent actions for the RD service; only the capture action is started in this class.
     */
    String CUSTOM_ACTION_INFO_FINGERPRINT = "in.gov.uidai.rdservice.fp.INFO";
    String CUSTOM_ACTION_CAPTURE_FINGERPRINT = "in.gov.uidai.rdservice.fp.CAPTURE";
    String DeviceINFO_KEY = "DEVICE_INFO";
    String RD_SERVICE_INFO = "RD_SERVICE_INFO";
    /**
     * Extra keys: PID_OPTIONS carries the capture request XML out and PID_DATA carries the
     * captured XML back.
     */
    private String PID_DATA = "PID_DATA";
    private String PID_OPTIONS = "PID_OPTIONS";
    String fingerpos, wadh, env, timeout, fCount, fType, format;
    /**
     * Set by the WebService callbacks (or to an exception message) just before a handler message,
     * which then parses it as XML.
     */
    String responseMobile = "";
    private ArrayList<Product> mProductArrayList = new ArrayList<>();
    private MyAdapter adapter1;
    /**
     * The string "null" until a capture succeeds, after which it holds the Data element text and
     * is sent as piddata.
     */
    String data1 = "null";

    /**
     * Only wires views and listeners; nothing is fetched until the user taps the bank field, the
     * scan button or submit.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aadhaar_pay);
        //slide transition------------------------------------------------
        overridePendingTransition(R.anim.right_move, R.anim.move_left);

        //toolbar----------------------------------
        toolbar = (MaterialToolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(Html.fromHtml("Aadhaar Pay"));


        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                CustomIntent.customType(AadhaarPay.this, "right-to-left");
            }
        });

        // toolbar ends-------------------------------------

        //shared preference-------------------------
        SharedPrefs = this.getSharedPreferences("MyPrefs", MODE_PRIVATE);
        //shared preference end---------------------------------------
        // customProgress--------------
        customProgress = CustomProgress.getInstance();
        // customProgress ENDS--------------------------

        //finding by id----------------------------------------------
        pBar3 = (ProgressBar) (ProgressBar) findViewById(R.id.pBar3);
        // The bank field cannot be typed into and acts as a button; its text is set only by the OK
        // button of the bank list dialog.
        etIFSC = (EditText) findViewById(R.id.etIFSC);
        etIFSC.setClickable(true);
        etIFSC.setFocusable(false);
        etIFSC.setInputType(InputType.TYPE_NULL);
        etMobile = (EditText) findViewById(R.id.etMobile);
        etAadhaar = (EditText) findViewById(R.id.etAadhaar);
        imgIfsc = (ImageView) findViewById(R.id.imgIfsc);
        cashWithdrawal = (Button) findViewById(R.id.cashWithdrawal);
        BalanceInquiry = (Button) findViewById(R.id.BalanceInquiry);
        MiniStatement = (Button) findViewById(R.id.MiniStatement);
        ScanNow         = (Button) findViewById(R.id.ScanNow);
        etAmount        = (EditText) findViewById(R.id.etAmount);
        lblMessage1 = (TextView) findViewById(R.id.lblMessage1);
        bttnSubmit = (TextView) findViewById(R.id.bttnSubmit);
        etIFSCcode = (TextView) findViewById(R.id.etIFSCcode);
        lblScan = (TextView) findViewById(R.id.lblScan);
        lblScanImage = (ImageView) findViewById(R.id.lblScanImage);
        etUrl = (EditText)findViewById(R.id.etUrl);
        //-------------------------------------------------------------

        // Click submit----------------------
        bttnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Checks run in order and only the first failure is shown; for example, a 9-digit
                // mobile with an 11-digit Aadhaar reports only the mobile error.
                if (etMobile.getText().length() != 10) {
                    showCustomDialog("Mobile number not valid");
                } else if (etAadhaar.getText().length() != 12) {
                    showCustomDialog("Aadhaar number not valid");
                }else if (etIFSC.getText().length() == 0) {
                    showCustomDialog("Bank name required");
                } else if (btnvalue == 1 && etAmount.getText().length() == 0) {
                    showCustomDialog("Amount required");
                } else if (scanvalid == 0) {
                    showCustomDialog("scaning is required");
                } else {
                    // The progress shown here is hidden by handler message 2 or by the onError
                    // callbacks of submitdata.
                    customProgress.showProgress(AadhaarPay.this,getString(R.string.title_pleasewait),false);
                    submitdata();
                }

            }
        });
        //-------------------------------------------
        etIFSC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customProgress = CustomProgress.getInstance();
                customProgress.showProgress(AadhaarPay.this,getString(R.string.title_pleasewait),false);
                // The request runs off the UI thread. The stored credentials are URL-encoded into
                // the query string; if either is missing, the encode call throws, the catch only
                // prints it, and the progress dialog stays up.
                new Thread(new Runnable() {
                    public void run() {
                        String Url = "";
                        try {

                            Url = clsVariables.DomailUrl(getApplicationContext())
                                    + "getifscaeps.aspx?"
                                    + "UserName="
                                    + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8")
                                    + "&Password="
                                    + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8");

                            mobile_recharge3(Url);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }).start();
            }
        });
        //-------------------------------------------------
        //Click imgifsc---------------------------------
        imgIfsc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customProgress = CustomProgress.getInstance();
                customProgress.showProgress(AadhaarPay.this,getString(R.string.title_pleasewait),false);
                new Thread(new Runnable() {
                    public void run() {
                        String Url = "";
                        try {
                            Url = clsVariables.DomailUrl(getApplicationContext())
                                    + "getifscaeps.aspx?"
                                    + "UserName="
                                    + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8")
                                    + "&Password="
                                    + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8");

                            mobile_recharge3(Url);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }).start();
            }
        });
        //-------------------------------------
        //on click scan now
        ScanNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Applies the same checks as submit, except the scan check, before any capture is
                // started.
                if (etMobile.getText().length() != 10) {
                    showCustomDialog("Mobile number not valid");
                } else if (etAadhaar.getText().length() != 12) {
                    showCustomDialog("Aadhaar number not valid");
                }else if (etIFSC.getText().length() == 0) {
                    showCustomDialog("Bank name required");
                } else if (btnvalue == 1 && etAmount.getText().length() == 0) {
                    showCustomDialog("Amount required");
                } else {

                    //Starting Fingerprint capture code

                    fCount = "1";
                    // fType comes from preferences with "0" as the default, and it is the only one
                    // of these values placed into the XML below.
                    fType = "" + SharedPrefs.getString("fType","0");
                    format = "0";
                    // The PidOptions XML below uses its own literal env, timeout and format values
                    // rather than these fields.
                    fingerpos = "1";
                    timeout = "10000";
                    env = "PP";
                    wadh = "";
                    try {
                        // Asks for one finger (fCount 1, iCount 0) of the stored fType within a
                        // 15000 ms timeout.
                        String pidOptionsXML ="<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?><PidOptions ver=\"1.0\"><Opts env=\"P\" fCount=\"1\" fType=\""+fType+"\" iCount=\"0\" format=\"0\" pidVer=\"2.0\" timeout=\"15000\" posh=\"UNKNOWN\"  /></PidOptions>";
                        String Params = PID_OPTIONS;

                        Intent rdData = new Intent(
                                CUSTOM_ACTION_CAPTURE_FINGERPRINT).putExtra(Params,pidOptionsXML);
                        String title = "Completion action with:";
                        // A chooser lets the user pick which installed app handles the capture
                        // action. The result returns to onActivityResult under request code 12.
                        Intent destIntent = Intent.createChooser(rdData, title);
                        startActivityForResult(destIntent, 12);
                    } catch (ActivityNotFoundException e) {

                        // If no activity can be started, this screen relaunches itself and
                        // finishes the current instance, so all entered data is lost.
                        Intent intent = new Intent(AadhaarPay.this, AadhaarPay.class);
                        startActivity(intent);
                        finish();

                    }

                }

            }
        });
        //----------------------------------------------------------------

        pBar3.setVisibility(View.GONE);

    }


    /**
     * Parses an XML string into a DOM Document and returns null when parsing fails for any reason.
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


    @Override
    protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //Thread to refresh the screen
        if (requestCode == 12) {
            // A missing result intent or a missing PID_DATA extra (for example when the user backs
            // out of the capture app) ends here with no state change.
            if (data == null || data.getStringExtra(PID_DATA) == null) {
                showCustomDialog("Scan cancelled");
                return;
            }
            try {
                // The worker thread only delays. wait(2000) has to hold the thread's own monitor,
                // hence synchronized(this). After the delay, all parsing and view updates are
                // posted to the UI thread.
                thread = new Thread() {
                    @Override
                    public void run() {
                        try {
                            synchronized (this) {
                                wait(2000);
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        Bundle bundle = data.getExtras();
                                        String DNR = data.getStringExtra("DNR");
                                        String DeviceInfo = data.getStringExtra(DeviceINFO_KEY);
                                        String RDServiceInfo = data.getStringExtra(RD_SERVICE_INFO);

                                        //parsing and displaying PidData value.

                                        DocumentBuilderFactory dbBuilderFactory = DocumentBuilderFactory
                                                .newInstance();

                                        DocumentBuilder documentBuilder = null;
                                        try {
                                            documentBuilder = dbBuilderFactory.newDocumentBuilder();

                                        } catch (ParserConfigurationException e) {

                                            e.printStackTrace();
                                        }

                                        InputSource is = new InputSource(new StringReader(
                                                        bundle.getString(PID_DATA)));
                                        Document document = null;
                                        try {
                                            // On a parse failure the progress is hidden and the
                                            // parser message shown; returning here leaves
                                            // scanvalid and the earlier captured fields as they
                                            // were.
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
                                        document.getDocumentElement().normalize();



                                        // The raw PID XML is copied into the etUrl field as
                                        // received.
                                        etUrl.setText(bundle.getString(PID_DATA));
                                        // Per DOM rules, getAttribute returns an empty string for
                                        // any attribute the Resp element lacks, so these fields
                                        // are never null after this point.
                                        Element elementResp = (Element) document.getElementsByTagName("Resp").item(0);
                                         errCode = elementResp.getAttribute("errCode");
                                         errInfo = elementResp.getAttribute("errInfo");
                                        fCount1 = elementResp.getAttribute("fCount");
                                        iCount = elementResp.getAttribute("iCount");
                                        nmPoints = elementResp.getAttribute("nmPoints");
                                        pCount = elementResp.getAttribute("pCount");
                                        pType = elementResp.getAttribute("pType");
                                        qScore = elementResp.getAttribute("qScore");

                                        // errCode decides the outcome: "720" shows the
                                        // device-not-connected message, "0" accepts the capture,
                                        // and any other code shows the device's own errInfo text.
                                        // In every case except "0", scanvalid is reset.
                                        if (errCode.equalsIgnoreCase("720")) {
                                            scanvalid = 0;
                                            lblScan.setText("Not Scanned");
                                            lblScan.setTextColor(getResources().getColorStateList(R.color.red));
                                            lblScanImage.setImageResource(R.drawable.redcircle);
                                            customProgress.hideProgress();
                                            showCustomDialog("device not connected ");
                                        } else if (errCode.equalsIgnoreCase("0")) {
                                            // The Data element text becomes data1, which
                                            // submitdata sends as piddata.
                                            Element elementData = (Element)
                                                    document.getElementsByTagName("Data").item(0);
                                             type = elementData.getAttribute("type");
                                            data1 = elementData.getTextContent();

                                            Element elementDeviceInfo = (Element)
                                                    document.getElementsByTagName("DeviceInfo").item(0);
                                            dc      = elementDeviceInfo.getAttribute("dc");
                                            dpId = elementDeviceInfo.getAttribute("dpId");
                                            mc = elementDeviceInfo.getAttribute("mc");
                                            mi = elementDeviceInfo.getAttribute("mi");
                                           rdsId    = elementDeviceInfo.getAttribute("rdsId");
                                            rdsVer  = elementDeviceInfo.getAttribute("rdsVer");

                                            // additional_info is optional. When present, srno
                                            // takes the value attribute of its first Param, or
                                            // "false" if there is no Param; when absent, srno
                                            // keeps its previous value, which is null on the first
                                            // capture.
                                            Element elementadditional_info = (Element)
                                                    document.getElementsByTagName("additional_info").item(0);
                                            if(elementadditional_info!=null){
                                                Element newEle  =    (Element) elementadditional_info.getElementsByTagName("Param").item(0);
                                                if(newEle!=null){
                                                srno = newEle.getAttributes().getNamedItem("value").getNodeValue();
                                                }else{
                                                    srno = "false";
                                                }
                                            }

                                            // The Skey element supplies both the ci attribute and
                                            // the session key text.
                                            Element elementskey = (Element)
                                                    document.getElementsByTagName("Skey").item(0);;
                                             ci = elementskey.getAttribute("ci");
                                            System.out.println(ci);
                                            SKey = elementskey.getTextContent();

                                            Element elementhmac = (Element)
                                                    document.getElementsByTagName("Hmac").item(0);
                                            hmac      =  elementhmac.getTextContent();

                                            // On success the form is submitted at once. The
                                            // progress shown after thread start stays up until the
                                            // submit reply or an error.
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
                thread.start();
                // Shown right after the thread starts. Because the UI work runs at least 2000 ms
                // later, the progress is visible during the wait.
                customProgress.showProgress(this,getString(R.string.title_pleasewait),false);
            } catch (Exception ex) {
                ex.printStackTrace();
                try {
                    // If starting the thread fails, the scan is marked as not done and a store
                    // page for an RD service app is opened. The market: scheme is tried first, and
                    // the web URL is used when no app handles it.
                    lblScan.setText("Not Scanned");
                    lblScan.setTextColor(getResources().getColorStateList(R.color.red));
                    lblScanImage.setImageResource(R.drawable.redcircle);
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri
                            .parse("market://details?id=com.mantra.rdservice"));
                    startActivity(i);
                } catch (android.content.ActivityNotFoundException anfe) {
                    Intent i = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.mantra.rdservice"));
                    startActivity(i);
                }
            }
        }


    }


    /**
     * The reply is not parsed here: success stores it and sends message 1, and the failure
     * callbacks hide the progress and show a dialog. If building the task throws, the exception
     * message goes down the same handler path, where parsing fails and is caught.
     */
    private void mobile_recharge3(String myurl) {
        try {
            WebService task = new WebService(this, myurl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    responseMobile = responseData;
                    handler.sendEmptyMessage(1);
                }

                @Override
                public void onError() {
                    customProgress.hideProgress();
                    showCustomDialog("Unable to load bank list");
                }

                @Override
                public void onError(String responseData) {
                    customProgress.hideProgress();
                    showCustomDialog(responseData);
                }
            });
            task.execute();
        } catch (Exception ex) {
            responseMobile = ex.getMessage();
            handler.sendEmptyMessage(1);
        }

    }

    /**
     * Created with no Looper argument while the activity is built, so messages are handled on the
     * UI thread. Message 1 builds the bank picker and message 2 shows the submit result.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 1:
                    customProgress.hideProgress();
                    try {

                        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                        DocumentBuilder db = dbf.newDocumentBuilder();
                        // responseMobile is turned into bytes with the platform default charset
                        // before parsing.
                        Document doc = db.parse(new InputSource(new ByteArrayInputStream(responseMobile.getBytes())));
                        doc.getDocumentElement().normalize();
                        NodeList listOfPersons = doc.getElementsByTagName("Recharge");
                        // The shared product list is emptied before refilling, so reopening the
                        // picker does not duplicate banks.
                        mProductArrayList.clear();
                        if (listOfPersons.getLength() > 0) {
                            for (int s = 0; s < listOfPersons.getLength(); s++) {

                                Node firstPersonNode = listOfPersons.item(s);
                                if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {

                                    Element firstPersonElement = (Element) firstPersonNode;

                                    String Bank = getValue("Bank", firstPersonElement);
                                    String IFSCode = getValue("IFSCode", firstPersonElement);
                                    String Id = getValue("Id", firstPersonElement);

                                    mProductArrayList.add(new Product(Id, Bank,IFSCode));

                                }
                            }

                            // The adapter is only rebuilt when at least one Recharge element
                            // exists. With none, adapter1 keeps its previous value, which is null
                            // on the first fetch, and the list shows nothing.
                            adapter1 = new MyAdapter(getApplicationContext(), mProductArrayList);

                        }


                        final AlertDialog.Builder builder = new AlertDialog.Builder(AadhaarPay.this);
                        LayoutInflater inflater = getLayoutInflater();
                        View convertView = (View) inflater.inflate(R.layout.list_view, null);

                        EditText etSearch = (EditText) convertView.findViewById(R.id.search);
                        ListView lv = (ListView) convertView.findViewById(R.id.listView);
                        // These activity fields point at the current dialog's text views. Row taps
                        // in MyAdapter write to them, and the OK button copies them into the form.
                        tvIfsc      =(TextView) convertView.findViewById(R.id.tvIfsc);
                        tvBankName  = (TextView) convertView.findViewById(R.id.tvBankName);

                        lv.setAdapter(adapter1);

                        etSearch.addTextChangedListener(new TextWatcher() {
                            public void afterTextChanged(Editable s) {
                            }

                            public void beforeTextChanged(CharSequence s, int start,
                                                          int count, int after) {
                            }

                            public void onTextChanged(CharSequence s, int start,
                                                      int before, int count) {


                                // Each keystroke re-runs the prefix filter over the full bank
                                // list.
                                if (adapter1 != null) {
                                    adapter1.getFilter().filter(s.toString());
                                }

                            }
                        });

                        // Not cancellable, so only the OK or Cancel button closes the dialog.
                        builder.setCancelable(false);
                        builder.setView(convertView);

                        builder.setPositiveButton("Ok",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // OK copies whatever the two text views hold. If no row
                                        // was tapped, that is the layout's initial text.
                                        etIFSC.setText(tvBankName.getText().toString());
                                        etIFSCcode.setText(tvIfsc.getText().toString());

                                    }
                                });

                        builder.setNegativeButton("Cancel",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });


                        final AlertDialog dialog = builder.create();

                        // Dialog buttons exist only once the dialog is shown, so their colour is
                        // set in the show listener.
                        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                            @Override
                            public void onShow(final DialogInterface arg0) {
                                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                            }
                        });

                        dialog.show();

                    } catch (Exception ex) {
                        ex.printStackTrace();

                    }

                    break;

                case 2:
                    customProgress.hideProgress();
                    try {

                        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                        DocumentBuilder db = dbf.newDocumentBuilder();
                        Document doc = db.parse(new InputSource(new ByteArrayInputStream(responseMobile.getBytes())));
                        doc.getDocumentElement().normalize();
                        // Each data element carries a message and a status; a status of Success
                        // (any case) also carries the new balance.
                        NodeList listOfPersons = doc.getElementsByTagName("data");

                        String data = "";
                        if (listOfPersons.getLength() > 0) {
                            for (int s = 0; s < listOfPersons.getLength(); s++) {
                                Node firstPersonNode = listOfPersons.item(s);
                                if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {
                                    Element firstPersonElement = (Element) firstPersonNode;
                                    String message = getValue("message", firstPersonElement);
                                    data = getValue("status", firstPersonElement);

                                    if (data.equalsIgnoreCase("Success")) {
                                        String balance = getValue("balance", firstPersonElement);

                                        SharedPreferences.Editor editor = SharedPrefs.edit();
                                        editor.putString("Balance", balance);
                                        // commit writes the balance synchronously, so it is stored
                                        // before the dialog appears.
                                        editor.commit();
                                        showCustomDialogAadharAtm("Cash Withdrawal",message);
                                    } else {
                                        showCustomDialogAadharAtm("Cash Withdrawal",message);
                                    }
                                }
                            }

                        }
                    } catch (Exception ex) {
                        System.out.println(ex);
                        // Any parse or lookup failure, including an exception message passed in
                        // place of XML, ends here.
                        showCustomDialog("Payment status could not be confirmed");
                    }
                    break;

            }
        }

        ;
    };
// Submit data-----------------------------------------------------------

    final void submitdata() {
        String Url = "";
        Url = clsVariables.DomailUrl(getApplicationContext()) + "aepsip.aspx";

        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("UserName", SharedPrefs.getString("Username", null));
        parameters.put("Password", SharedPrefs.getString("Password", null));
        // bankid carries the IFSC text chosen in the picker, and bank carries the chosen bank
        // name.
        parameters.put("bankid", etIFSCcode.getText().toString());
        parameters.put("bank", etIFSC.getText().toString().trim());
        parameters.put("aadhaarno", etAadhaar.getText().toString());
        parameters.put("mobile", etMobile.getText().toString());
        parameters.put("piddata", data1);
        parameters.put("type", "MZZ");
        parameters.put("amount", etAmount.getText().toString());

        parameters.put("fCount",fCount1);
        parameters.put("iCount",iCount);
        parameters.put("nmPoints",nmPoints);
        parameters.put("pCount",pCount);

        parameters.put("pType",pType);
        parameters.put("qScore",qScore);
        parameters.put("dc",dc);
        parameters.put("dpId",dpId);
        parameters.put("mc",mc);
        parameters.put("mi",mi);
        parameters.put("rdsId",rdsId);
        parameters.put("rdsVer",rdsVer);
        parameters.put("srno",srno);
        parameters.put("ci",ci);
        parameters.put("SKey",SKey);
        parameters.put("hmac",hmac);


        try {
            WebServicePost task = new WebServicePost(AadhaarPay.this, Url, parameters, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    System.out.println(responseData);
                    // Clearing scanvalid on every reply means each further submit needs a new
                    // capture.
                    scanvalid = 0;
                    responseMobile = responseData;
                    handler.sendEmptyMessage(2);
                }

                @Override
                public void onError() {
                    // The no-message error path only hides the progress, so the user sees no text.
                    customProgress.hideProgress();
                }

                @Override
                public void onError(String responseData) {
                    customProgress.hideProgress();
                    showCustomDialog(responseData);
                }
            });
            task.execute();

        } catch (Exception ex) {
            responseMobile = ex.getMessage();
            handler.sendEmptyMessage(2);
        }

    }
    //-----------------------------------------------------------------

    private static String getValue(String tag, Element element) {
        NodeList nodeList = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = (Node) nodeList.item(0);
        String OperatorRef = "";
        if (node != null) {
            OperatorRef = nodeList.item(0).getNodeValue();
        }
        return OperatorRef;
    }



    /**
     * mOriginalValues holds the full list and mDisplayedValues the currently shown subset. Both
     * start as the very list passed in, which is the activity's product list that message 1 clears
     * and refills.
     */
    public class MyAdapter extends BaseAdapter implements Filterable{
        LayoutInflater inflater;
        private ArrayList<Product> mOriginalValues; // Original Values
        private ArrayList<Product> mDisplayedValues;

        public MyAdapter(Context context, ArrayList<Product> mProductArrayList) {
            mOriginalValues=mProductArrayList;
            mDisplayedValues=mProductArrayList;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mDisplayedValues.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position index, not the Product.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
           ViewHolder holder;

            // Rows are recycled: a new view gets a ViewHolder stored as its tag, and reused views
            // get the holder back from the tag.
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


            // The click listener is replaced on every bind so it reads the row's current position
            // in mDisplayedValues.
            holder.llContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Row taps only fill the dialog's IFSC and bank text views; the form changes
                    // only when OK is pressed.
                    getAadhaarPay().tvIfsc.setText(mDisplayedValues.get(position).IFSCode);
                    getAadhaarPay().tvBankName.setText(mDisplayedValues.get(position).Bank);

                }
            });


            return convertView;
        }

        @Override
        public Filter getFilter() {
            // Per the Filter contract, performFiltering runs on a worker thread and publishResults
            // on the UI thread, which swaps the displayed list and refreshes.
            Filter filter = new Filter() {

                @SuppressWarnings("unchecked")
                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {


                    mDisplayedValues=(ArrayList<Product>) results.values;
                    notifyDataSetChanged();

                }

                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();
                    ArrayList<Product> FilteredArrList = new ArrayList<Product>();

                    // Falls back to a copy of the displayed list if the original reference is
                    // null.
                    if (mOriginalValues == null) {
                        mOriginalValues = new ArrayList<Product>(mDisplayedValues);
                    }

                    // A null or empty query restores the full original list.
                    if (constraint == null || constraint.length() == 0) {
                        results.count = mOriginalValues.size();
                        results.values = mOriginalValues;
                    } else {
                        // Matching is a case-insensitive prefix test on the bank name; for
                        // example, "North Bank" matches "no" and "NORTH" but not "bank".
                        constraint = constraint.toString().toLowerCase();
                        for (int i = 0; i < mOriginalValues.size(); i++) {
                            String data = mOriginalValues.get(i).Bank;

                            if (data.toLowerCase().startsWith(constraint.toString()))  {
                                // Matches are added as new Product copies, so the original list
                                // entries are not shared with the filtered list.
                                FilteredArrList.add(new Product(mOriginalValues.get(i).Id, mOriginalValues.get(i).Bank,mOriginalValues.get(i).IFSCode));
                            }
                        }

                        results.count = FilteredArrList.size();
                        results.values = FilteredArrList;

                    }
                    return results;
                }
            };
            return filter;
        }

        private class ViewHolder {
            TextView tvName;
            TextView tvPrice;

            LinearLayout llContainer;
        }

        /**
         * Lets row click listeners reach the enclosing activity's dialog text views.
         */
        final AadhaarPay getAadhaarPay() {
            return AadhaarPay.this;
        }

    }

    /**
     * Shows a message in the my_dialog layout. The dialog is cancellable, and its OK button
     * dismisses whatever dialog alertDialog refers to when it is tapped.
     */
    final void showCustomDialog(String messagetxt) {

        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);

        TextView tvDialogText = (TextView) dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);

        Button buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setView(dialogView);
        alertDialog = builder.create();
        alertDialog.show();

        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

    }

    /**
     * Result dialog with a title. It is not cancellable, so only its OK button closes it.
     */
    private void showCustomDialogAadharAtm(String title,String messagetxt) {

            ViewGroup viewGroup = findViewById(android.R.id.content);
            View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog_aadhaar_atm, viewGroup, false);
        TextView title1 = (TextView) dialogView.findViewById(R.id.title);
        title1.setText(title);
            TextView tvDialogText = (TextView) dialogView.findViewById(R.id.tvDialogText);
            tvDialogText.setText(messagetxt);

            Button buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setView(dialogView);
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
     * Plays the same right-to-left transition as the toolbar's back arrow.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // slide transition-------------------------
        CustomIntent.customType(this, "right-to-left");
        //----------------------------------------------
    }

}
