/*
 * Shows the details of one transaction chosen by the "Id" and "Type" extras of the launching
 * intent, and lets the user share a screenshot of them. onCreate uses the type to pick which
 * layout sections are visible and which request to send. The "MATM" type goes through getsearch2
 * and parseResult2, and every other type goes through getsearch and parseResult. Both requests put
 * the stored username and password and the id into a URL and run it through WebService, and the
 * parsers read the first "data" element of the XML reply. On "Success" they fill the text views,
 * and otherwise they show the server message in a dialog. The share button draws the parent layout
 * into a bitmap, writes it to the cache as a JPEG and offers it to other apps through a
 * FileProvider URI.
 */
package com.mobile.androidapprecharge.newpack;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.android.material.appbar.MaterialToolbar;
import com.mobile.androidapprecharge.OnTaskDoneListener;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.WebService;
import com.mobile.androidapprecharge.clsVariables;

import maes.tech.intentanim.CustomIntent;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class TransactionDetails extends AppCompatActivity {
    ProgressBar pBar3;
    LinearLayout ll_dmt,ll_aeps,ll_service1,ll_service2;
    TextView tv_merchant,tv_service,tv_date,tv_opid,tv_type,tv_amount,tv_tstatus,tv_refid,tv_bankname,tv_aadhaar,tvbalance,tv_accountno,tv_ifsc
            ,tv_matm_date,tv_matm_order_id,tv_matm_type,tv_matm_amount,tv_matm_tstatus,tv_matm_bankname,tv_matm_rrn,tv_matm_cardnumber
            ,tv_matm_bank_bal;

    /**
     * Typee is set in onCreate and read again in parseResult to choose the service labels. Date is
     * read from the intent only for "MATM", because parseResult2 shows it as-is and takes no date
     * from the reply.
     */
    String Typee,Date="";
    /**
     * Request code passed to requestPermissions in checkPermission and matched again in
     * onRequestPermissionsResult.
     */
    public static final int PERMISSION_WRITE = 0;
    MaterialToolbar toolbar;

    /**
     * getsearch and getsearch2 read the "Username" and "Password" entries from this preferences
     * file to build their request URLs.
     */
    SharedPreferences SharedPrefs;
ImageView screenShort;
TextView imgShare;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_details);
        // Slide-in animation on entry; the back arrow and onBackPressed both play the
        // "right-to-left" transition on exit.
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        SharedPrefs= getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        toolbar = findViewById(R.id.toolbar);

        // Set the back arrow navigation click listener
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish(); // Finish the activity when back arrow is clicked

                CustomIntent.customType(TransactionDetails.this,"right-to-left");

            }
        });
        // Kept final so the share listener can snapshot this root layout when it is clicked.
        final LinearLayout parent = (LinearLayout) findViewById(R.id.parent);



        pBar3 = (ProgressBar)findViewById(R.id.pBar3);
        screenShort = (ImageView) findViewById(R.id.screenShot);


        tv_merchant = (TextView) findViewById(R.id.tv_merchant);
        tv_service = (TextView) findViewById(R.id.tv_service);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_opid = (TextView) findViewById(R.id.tv_opid);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_amount = (TextView) findViewById(R.id.tv_amount);
        tv_tstatus = (TextView) findViewById(R.id.tv_tstatus);
        tv_refid = (TextView) findViewById(R.id.tv_refid);
        tv_bankname = (TextView) findViewById(R.id.tv_bankname);
        tv_aadhaar = (TextView) findViewById(R.id.tv_aadhaar);
        tvbalance = (TextView) findViewById(R.id.tvbalance);
        tv_accountno = (TextView) findViewById(R.id.tv_accountno);
        tv_ifsc = (TextView) findViewById(R.id.tv_ifsc);


        tv_matm_date = (TextView) findViewById(R.id.tv_matm_date);
        tv_matm_order_id = (TextView) findViewById(R.id.tv_matm_order_id);
        tv_matm_type = (TextView) findViewById(R.id.tv_matm_type);
        tv_matm_amount = (TextView) findViewById(R.id.tv_matm_amount);
        tv_matm_tstatus = (TextView) findViewById(R.id.tv_matm_tstatus);
        tv_matm_bankname = (TextView) findViewById(R.id.tv_matm_bankname);
        tv_matm_rrn = (TextView) findViewById(R.id.tv_matm_rrn);
        tv_matm_cardnumber = (TextView) findViewById(R.id.tv_matm_cardnumber);
        tv_matm_bank_bal = (TextView) findViewById(R.id.tv_matm_bank_bal);

        ll_dmt =  findViewById(R.id.ll_dmt);
        ll_aeps =  findViewById(R.id.ll_aeps);
        ll_service1 =  findViewById(R.id.ll_service1);
        ll_service2 =  findViewById(R.id.ll_service2);


        imgShare =  findViewById(R.id.imgShare);



        Intent intent = getIntent();
        String Id = intent.getStringExtra("Id");
        // The launcher must supply "Type", because equalsIgnoreCase is called on it directly
        // below.
        Typee = intent.getStringExtra("Type");

        // The type picks the layout, ignoring case. "DMT" and "AePS Payout" show the account
        // block, "MATM" shows only the second service block, and any other value, e.g. "AePS",
        // shows the Aadhaar block.
        if (Typee.equalsIgnoreCase("DMT") || Typee.equalsIgnoreCase("AePS Payout")) {
            ll_dmt.setVisibility(View.VISIBLE);
            ll_aeps.setVisibility(View.GONE);
            ll_service1.setVisibility(View.VISIBLE);
            ll_service2.setVisibility(View.GONE);
            toolbar.setTitle(Html.fromHtml("Account History"));
            getsearch(Id,Typee);

        } else if (Typee.equalsIgnoreCase("MATM")) {
            ll_dmt.setVisibility(View.GONE);
            ll_aeps.setVisibility(View.GONE);
            ll_service1.setVisibility(View.GONE);
            ll_service2.setVisibility(View.VISIBLE);
            // Only this branch reads "Date"; if the extra is absent, Date becomes null and
            // parseResult2 displays the text "null".
            Date = intent.getStringExtra("Date");
            toolbar.setTitle(Html.fromHtml("Micro ATM History"));
            getsearch2(Id);

        }   else {
            ll_service1.setVisibility(View.VISIBLE);
            ll_service2.setVisibility(View.GONE);
            ll_dmt.setVisibility(View.GONE);
            ll_aeps.setVisibility(View.VISIBLE);
            toolbar.setTitle(Html.fromHtml("AePS History"));
            getsearch(Id,Typee);
        }



        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                screenShot(parent);

            }
        });

    }
    /**
     * Shows the progress bar, then requests the reportprintmatm page for the given id. The reply
     * goes to parseResult2, and both error callbacks hide the bar again. The id is appended as
     * given, while the username and password are URL-encoded.
     */
    private void getsearch2(String id) {
        pBar3.setVisibility(View.VISIBLE);

        String FEED_URL = null;
        try {
            FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "reportprintmatm.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&Id="+id;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        new WebService(this, FEED_URL, new OnTaskDoneListener() {
            @Override
            public void onTaskDone(String responseData) {
                parseResult2(responseData);
            }

            @Override
            public void onError() {
                Toast.makeText(TransactionDetails.this, "Error", Toast.LENGTH_SHORT).show();
                pBar3.setVisibility(View.GONE);
            }

            @Override
            public void onError(String responseData) {
                System.out.println("Error! " + responseData);
                Toast.makeText(TransactionDetails.this, "Error", Toast.LENGTH_SHORT).show();
                pBar3.setVisibility(View.GONE);
            }
        }).execute();
    }


    /**
     * Hides the progress bar first, so it also disappears when the reply holds no "data" element
     * and nothing else changes. The status check ignores case, unlike parseResult. Any parse
     * failure, missing JSON key or type mismatch lands in the catch below and shows an "Error"
     * toast, leaving any fields already set in place.
     */
    private void parseResult2(String result) {
        pBar3.setVisibility(View.GONE);
        System.out.println("" + result);
        Document doc = null;
        try {

            DocumentBuilder builder = DocumentBuilderFactory.newInstance()
                    .newDocumentBuilder();

            // getBytes uses the platform default charset to turn the reply back into bytes for the
            // XML parser.
            doc = builder.parse(new InputSource(new ByteArrayInputStream(result
                    .getBytes())));

            // normalize merges adjacent text nodes, so getValue finds each value whole in a single
            // first child.
            doc.getDocumentElement().normalize();

            NodeList listOfPersons = doc.getElementsByTagName("data");


            // With no "data" element nothing is filled in and no toast or dialog appears.
            if (listOfPersons.getLength() > 0) {
                Node firstPersonNode;
                firstPersonNode = listOfPersons.item(0);
                Element firstPersonElement;
                firstPersonElement = (Element) firstPersonNode;
                String strstatus = getValue("status", firstPersonElement);
                String strmessage = getValue("message", firstPersonElement);
                if (strstatus.equalsIgnoreCase("Success")) {
                    String Id = getValue("Id", firstPersonElement);
                    String Balance = getValue("Balance", firstPersonElement);
                    String Response = getValue("Response", firstPersonElement);

                    // The Response element carries URL-encoded JSON. For example,
                    // "%7B%22status%22%3Atrue%7D" decodes to {"status":true}; this single-argument
                    // decode also turns '+' into a space.
                    String res = URLDecoder.decode(Response);
                    JSONObject json = new JSONObject(res);
                    // String.valueOf makes a boolean true and a string "true" both compare equal
                    // to "true" below.
                    String ResponseStatus = String.valueOf(json.get("status"));


                    tv_matm_date.setText(""+Date);
                    tv_matm_order_id.setText(""+json.get("referenceNumber"));
                    tv_matm_type.setText(""+json.get("transactionType"));
                    tv_matm_amount.setText("₹ "+json.get("amount"));
                    if (ResponseStatus.equalsIgnoreCase("true")) {
                        tv_matm_tstatus.setText(Html.fromHtml("<font color='#3F650F'>Success</font>"));
                    } else {
                        tv_matm_tstatus.setText(Html.fromHtml("<font color='#FF0000'>Fail</font>"));

                    }
                    // Card and bank fields come from the nested "data" object. If it is absent,
                    // getJSONObject throws and the catch shows "Error", after the date, order id,
                    // type, amount and status have already been set.
                    tv_matm_bankname.setText(""+json.getJSONObject("data").get("bankName"));
                    tv_matm_rrn.setText(""+json.getJSONObject("data").get("bankRrn"));
                    tv_matm_cardnumber.setText(""+json.getJSONObject("data").get("cardNumber"));
                    tv_matm_bank_bal.setText("₹ "+json.getJSONObject("data").get("balAmount"));

                }
                else
                {
                    showCustomDialog(strmessage);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(TransactionDetails.this, "Error", Toast.LENGTH_SHORT).show();

        }
    }
    /**
     * Runs the action and swallows any Exception it throws. Because RunnableExc.run declares no
     * checked exceptions, only unchecked ones can reach the catch.
     */
    public static void ignoringExc(RunnableExc action) {
        try {
            action.run();
        } catch (Exception ignored) {


        }
    }

    /**
     * Requests the reportprint page for this id and type and passes the reply to parseResult.
     * Every parameter is URL-encoded, and unlike getsearch2 this path never shows or hides the
     * progress bar.
     */
    private void getsearch(String Id, String Type) {

        String FEED_URL = null;
        try {
            FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "reportprint.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&Type=" + URLEncoder.encode(Type, "UTF-8") + "&Id=" + URLEncoder.encode(Id, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        new WebService(this, FEED_URL, new OnTaskDoneListener() {
            @Override
            public void onTaskDone(String responseData) {
                parseResult(responseData);
            }

            @Override
            public void onError() {
                Toast.makeText(TransactionDetails.this, "Error", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(String responseData) {
                System.out.println("Error! " + responseData);
                Toast.makeText(TransactionDetails.this, "Error", Toast.LENGTH_SHORT).show();
            }
        }).execute();
    }

    /**
     * Case-sensitive on "Success", so a status such as "success" goes to the dialog branch. The
     * inner catch turns any parse or lookup failure into an "Error" toast.
     */
    private void parseResult(String result) {

        try {
            System.out.println("OUTPUT:.........." + result);

            Document doc = null;
            try {

                DocumentBuilder builder = DocumentBuilderFactory.newInstance()
                        .newDocumentBuilder();
                doc = builder.parse(new InputSource(new ByteArrayInputStream(result
                        .getBytes())));

                doc.getDocumentElement().normalize();

                // Only the first "data" element is read; any later ones are ignored.
                NodeList listOfPersons = doc.getElementsByTagName("data");

                if (listOfPersons.getLength() > 0) {
                    Node firstPersonNode;
                    firstPersonNode = listOfPersons.item(0);
                    Element firstPersonElement;
                    firstPersonElement = (Element) firstPersonNode;
                    String strstatus = getValue("status", firstPersonElement);
                    String strmessage = getValue("message", firstPersonElement);
                    if (strstatus.equals("Success")) {
                        String Custname = getValue("Custname", firstPersonElement);
                        String mobile = getValue("mobile", firstPersonElement);
                        String custmobile = getValue("custmobile", firstPersonElement);
                        String date = getValue("date", firstPersonElement);
                        String orderid = getValue("orderid", firstPersonElement);
                        String amount = getValue("amount", firstPersonElement);

                        String transstatus = getValue("transstatus", firstPersonElement);
                        String refernceid = getValue("refernceid", firstPersonElement);
                        String custbalance = getValue("custbalance", firstPersonElement);
                        String bank = getValue("bank", firstPersonElement);
                        String acno = getValue("acno", firstPersonElement);
                        String ifsc = getValue("ifsc", firstPersonElement);
                        String aadharno = getValue("aadharno", firstPersonElement);
                        String email = getValue("email", firstPersonElement);

                        // Merchant line is name then mobile, e.g. "Shop" and "9000000000" give
                        // "Shop(9000000000)".
                        tv_merchant.setText(Custname + "(" + mobile + ")");

                        // Labels follow the type from the intent, not the reply: "DMT", "AePS
                        // Payout", or an AePS withdrawal that also repeats the mobile number on a
                        // second line.
                        if (Typee.equalsIgnoreCase("DMT")) {
                            tv_service.setText("Money Transfer");
                            tv_type.setText("DMT");
                        } else if (Typee.equalsIgnoreCase("AePS Payout")) {
                            tv_service.setText("AePS Payout");
                            tv_type.setText("AePS Payout");
                        } else {
                            tv_service.setText("Cash Withdrawal via AePS" + "\n" + mobile);
                            tv_type.setText("AePS");
                        }

                        tv_date.setText(date);
                        tv_opid.setText(orderid);
                        tv_amount.setText(amount);
                        tv_tstatus.setText(transstatus);
                        tv_refid.setText(refernceid);
                        tv_bankname.setText(bank);
                        tv_aadhaar.setText(aadharno);
                        tvbalance.setText(custbalance);
                        tv_accountno.setText(acno);
                        tv_ifsc.setText(ifsc);


                    } else {
                        showCustomDialog(strmessage);
                    }
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                Toast.makeText(TransactionDetails.this, "Error", Toast.LENGTH_SHORT).show();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns the text of the first child of the first descendant element named tag, or "" when
     * that element is empty, as with <message/>. If the tag is absent, item(0) is null and
     * getChildNodes throws, which the callers' catch blocks turn into the "Error" toast.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodeList = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodeList.item(0);
        String OperatorRef = "";
        if (null != node) {
            OperatorRef = nodeList.item(0).getNodeValue();
        }
        return OperatorRef;
    }

    /**
     * Shows the server message in the custom dialog layout; its OK button only dismisses the
     * dialog.
     */
    private void showCustomDialog(String messagetxt) {

        ViewGroup viewGroup = findViewById(android.R.id.content);

        // Use custom layout
        final View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        // The layout is inflated against the content view only for layout parameters and is not
        // attached to it, so the AlertDialog can take it as its view.
        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);
        // Construct an AlertDialog

        // Construct dialog box
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // set the dialog custom layout
        builder.setView(dialogView);
        // Display dialog
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                alertDialog.dismiss();

            }
        });
    }

    /**
     * A single abstract method, so ignoringExc can take a lambda.
     */
    @FunctionalInterface
    public interface RunnableExc {
        void run();
    }

    //    taking screenshort
    public void screenShot(View view) {

        // The view must already be laid out, since createBitmap rejects a zero width or height;
        // ARGB_8888 keeps full colour and alpha.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Renders the view and all its children, including only the sections currently visible,
        // onto the bitmap.
        view.draw(canvas);

//show the image to the imageview
        screenShort.setImageBitmap(bitmap);

        // The same bitmap is first shown in the screenShot image view and then shared.
        shareBitmap(bitmap);//send bitmap by calling this function


    }

    //share bitmap and text to another app
    private void shareBitmap(Bitmap bitmap) {
        //save the image to cache then share
        File cachePath = new File(getCacheDir(), "images");
        // mkdirs returns false when the folder already exists; the result is not needed here.
        cachePath.mkdirs();

        // The file name is fixed, so each share overwrites the previous image.
        File file = new File(cachePath, "/image.jpeg");
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting; the stream is flushed and closed before the
            // URI is handed out.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // getUriForFile throws IllegalArgumentException unless a FileProvider with the authority
        // package name plus ".provider" is configured to cover this cache folder.
        Uri myImageFileUri = FileProvider.getUriForFile(TransactionDetails.this, getApplicationContext().getPackageName() + ".provider", file);

        Intent intent = new Intent(Intent.ACTION_SEND);
        // setFlags replaces any existing flags, and the read grant added next lets the chosen app
        // open the content URI.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        intent.putExtra(Intent.EXTRA_TEXT, "");
        intent.putExtra(Intent.EXTRA_STREAM, myImageFileUri);
        intent.setType("image/jpeg");
        // The chooser lets the user pick the target app; the empty EXTRA_TEXT sends no caption
        // with the image.
        startActivity(Intent.createChooser(intent, "Share with"));
    }


    //    for runtime permission
    public boolean checkPermission() {

        // Returns true when READ_EXTERNAL_STORAGE is already granted. Otherwise it requests the
        // permission with PERMISSION_WRITE and returns false, and the user's answer arrives later
        // in onRequestPermissionsResult.
        int READ_EXTERNAL_PERMISSION = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);

        if (READ_EXTERNAL_PERMISSION != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_WRITE);
            return false;
        } else {
            return true;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Both branches are empty, so the grant result changes nothing beyond the super call.
        switch (requestCode) {
            case PERMISSION_WRITE:

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {

                }

        }
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity, and the custom call then replaces the default exit
        // transition with the same one the toolbar back arrow uses.
        super.onBackPressed();
        CustomIntent.customType(TransactionDetails.this, "right-to-left");

    }
}
