/*
 * Runs the online KYC screen in two round trips to the same server page. onCreate fills the
 * Aadhaar, mobile and email fields from stored preferences and locks them. It also wires the
 * button, which validates all fields and then branches on otp. The first request sends the user's
 * details with empty OTP values. A Success reply stores otpReferenceID and hash, shows the OTP row
 * and sets otp to 1. The second request sends the typed OTP with those two stored values. Both
 * replies are XML whose first data element gives a status and a message, read with getValue and
 * shown in custom dialogs.
 */
package com.mobile.androidapprecharge.newpack;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.mobile.androidapprecharge.CustomProgress;
import com.mobile.androidapprecharge.OnTaskDoneListener;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.WebServicePost;
import com.mobile.androidapprecharge.clsVariables;

import java.io.ByteArrayInputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import maes.tech.intentanim.CustomIntent;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ActivityMyKYCOnline extends AppCompatActivity {

    /**
     * Input fields; llOTP wraps etOTP and stays hidden until the first request succeeds.
     */
    EditText etAadhaarNo,etMobileNo,etEmail,etPanNo,etOTP;
    LinearLayout llOTP;

    ImageView img_search_back;
    Button bttnNext;

    AlertDialog alertDialog1,alertDialog;
    SharedPreferences SharedPrefs;
    CustomProgress customProgress;

    /**
     * Step flag shared by the click handler and parseResult1: 0 sends the first request, 1
     * validates the OTP and sends the second; parseResult1 sets it to 1 on Success and back to 0
     * on any other status.
     */
    int otp = 0;

    /**
     * Filled from the first Success reply and sent back unchanged in the second request; they stay
     * empty until then.
     */
    String otpReferenceID = "", hash = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_kyc_online);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);

        // Source of the Username and Password sent with every request, and of the AadhaarNo,
        // Mobile and Email values used to prefill the form.
        SharedPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        customProgress = CustomProgress.getInstance();

        bttnNext = findViewById(R.id.bttnNext);

        img_search_back = findViewById(R.id.img_search_back);
        img_search_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                CustomIntent.customType(ActivityMyKYCOnline.this, "right-to-left");
            }
        });

        etPanNo = findViewById(R.id.etPanNo);
        etAadhaarNo = findViewById(R.id.etAadhaarNo);
        etEmail = findViewById(R.id.etEmail);
        etMobileNo = findViewById(R.id.etMobileNo);
        llOTP = findViewById(R.id.llOTP);
        etOTP = findViewById(R.id.etOTP);

        // A null or empty stored value leaves the field editable; otherwise the field is filled
        // with that value and disabled, so the request always carries the stored value.
        if (SharedPrefs.getString("AadhaarNo", null) == null || "".equalsIgnoreCase(SharedPrefs.getString("AadhaarNo", null))) {
            etAadhaarNo.setEnabled(true);
        } else {
            etAadhaarNo.setEnabled(false);
            etAadhaarNo.setText("" + SharedPrefs.getString("AadhaarNo", null));
        }

        if (SharedPrefs.getString("Mobile", null) == null || "".equalsIgnoreCase(SharedPrefs.getString("Mobile", null))) {
            etMobileNo.setEnabled(true);
        } else {
            etMobileNo.setEnabled(false);
            etMobileNo.setText("" + SharedPrefs.getString("Mobile", null));
        }

        if (SharedPrefs.getString("Email", null) == null || "".equalsIgnoreCase(SharedPrefs.getString("Email", null))) {
            etEmail.setEnabled(true);
        } else {
            etEmail.setEnabled(false);
            etEmail.setText("" + SharedPrefs.getString("Email", null));
        }

        bttnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Checks run top to bottom and stop at the first failure, which gets focus and an
                // error message, and nothing is sent. The checks count characters only, so any
                // 10-character PAN, 12-character Aadhaar or 10-character mobile passes, and the
                // email only has to be non-empty.
                if (etPanNo.getText().length()==0) {
                    etPanNo.requestFocus();
                    etPanNo.setError("Enter Pan Card No.");
                } else if (etPanNo.getText().length()!=10) {
                    etPanNo.requestFocus();
                    etPanNo.setError("Enter valid Pan Card No.");
                } else if (etAadhaarNo.getText().length()==0) {
                    etAadhaarNo.requestFocus();
                    etAadhaarNo.setError("Enter Aadhaar No.");
                } else if (etAadhaarNo.getText().length()!=12) {
                    etAadhaarNo.requestFocus();
                    etAadhaarNo.setError("Enter valid Aadhaar No.");
                } else if (etEmail.getText().toString().equals("")) {
                    etEmail.requestFocus();
                    etEmail.setError("Enter Email Address");
                } else if (etMobileNo.getText().length()==0) {
                    etMobileNo.requestFocus();
                    etMobileNo.setError("Enter Mobile No.");
                } else if (etMobileNo.getText().length()!=10) {
                    etMobileNo.requestFocus();
                    etMobileNo.setError("Enter valid Mobile No.");
                } else {

                    // The fields are validated again on each tap, so details changed after the OTP
                    // was sent are what the second request carries.
                    if (otp == 0) {
                        onlinekyc();
                    } else {
                        if (etOTP.getText().toString().equals("")) {
                            etOTP.requestFocus();
                            etOTP.setError("Enter OTP");
                        } else if (etOTP.getText().length()!=6) {
                            etOTP.requestFocus();
                            etOTP.setError("Enter 6 digit OTP.");
                        } else {
                            onlinekyc2();
                        }

                    }

                }

            }
        });

    }

    /**
     * First step: posts the user's details with OTP, otpReferenceID and hash as empty strings. The
     * progress dialog shown here is hidden in parseResult1 or in onError.
     */
    private void onlinekyc() {
        customProgress.showProgress(ActivityMyKYCOnline.this, getString(R.string.app_name), false);
        String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "onlinekyc.aspx";

        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("UserName", SharedPrefs.getString("Username", null));
        hashMap.put("Password", SharedPrefs.getString("Password", null));
        hashMap.put("AadhaarNo", etAadhaarNo.getText().toString());
        hashMap.put("PanNo", etPanNo.getText().toString());
        hashMap.put("Email", etEmail.getText().toString());
        hashMap.put("Mobile", etMobileNo.getText().toString());
        hashMap.put("OTP", "");
        hashMap.put("otpReferenceID", "");
        hashMap.put("hash", "");

        new WebServicePost(ActivityMyKYCOnline.this, FEED_URL, hashMap, new OnTaskDoneListener() {
            @Override
            public void onTaskDone(String responseData) {
                parseResult1(responseData);
            }

            @Override
            public void onError() {
                customProgress.hideProgress();
                Toast.makeText(ActivityMyKYCOnline.this, "Failed to fetch data!", Toast.LENGTH_SHORT).show();
            }

            // Logs the server text, then takes the same path as a plain failure: hide progress and
            // show a toast.
            @Override
            public void onError(String responseData) {
                System.out.println("Error! " + responseData);
                onError();
            }
        }).execute();
    }

    /**
     * Hides progress before anything else, so every outcome below leaves it closed. A reply of
     * exactly "timeout" (any letter case) gets a toast. Any other reply is parsed as XML and only
     * its first data element is read. Parse errors and missing tags are caught and only printed,
     * which leaves the screen and otp unchanged.
     */
    private void parseResult1(String result) {
        try {

            customProgress.hideProgress();
            System.out.println("OUTPUT:.........." + result);
            if (result.equalsIgnoreCase("timeout")) {
                Toast.makeText(ActivityMyKYCOnline.this, "Timeout, Please try after sometime", Toast.LENGTH_LONG).show();
            } else {

                try {

                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    DocumentBuilder builder = factory.newDocumentBuilder();
                    // getBytes uses the platform default charset to turn the reply back into bytes
                    // for the parser.
                    Document doc = builder.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
                    doc.getDocumentElement().normalize();

                    NodeList listOfPersons = doc.getElementsByTagName("data");

                    if (listOfPersons.getLength() > 0) {
                        Node firstPersonNode = listOfPersons.item(0);
                        Element firstPersonElement = (Element) firstPersonNode;
                        String strstatus = getValue("status", (Element) firstPersonElement);
                        String strmessage = getValue("message", (Element) firstPersonElement);

                        // The status comparison is case-sensitive, so "success" goes to the
                        // failure branch.
                        if (strstatus.equals("Success")) {
                            otpReferenceID = getValue("otpReferenceID", (Element) firstPersonElement);
                            hash = getValue("hash", (Element) firstPersonElement);

                            // Moves to step two: shows the OTP row, clears any earlier OTP and
                            // relabels the button.
                            otp = 1;
                            llOTP.setVisibility(View.VISIBLE);
                            etOTP.setText("");
                            bttnNext.setText("Submit");

                        } else {
                            // Resets to step one, so the next tap asks for a new OTP instead of
                            // submitting one.
                            otp = 0;
                            bttnNext.setText("Verify");
                            llOTP.setVisibility(View.GONE);
                            showCustomDialog(strmessage);
                        }

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Second step: posts the same page with the typed OTP and the otpReferenceID and hash saved by
     * parseResult1.
     */
    private void onlinekyc2() {
        customProgress.showProgress(ActivityMyKYCOnline.this, getString(R.string.app_name), false);
        String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "onlinekyc.aspx";

        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("UserName", SharedPrefs.getString("Username", null));
        hashMap.put("Password", SharedPrefs.getString("Password", null));
        hashMap.put("AadhaarNo", etAadhaarNo.getText().toString());
        hashMap.put("PanNo", etPanNo.getText().toString());
        hashMap.put("Email", etEmail.getText().toString());
        hashMap.put("Mobile", etMobileNo.getText().toString());
        hashMap.put("OTP",  etOTP.getText().toString());
        hashMap.put("otpReferenceID", otpReferenceID+"");
        hashMap.put("hash", hash+"");

        new WebServicePost(ActivityMyKYCOnline.this, FEED_URL, hashMap, new OnTaskDoneListener() {
            @Override
            public void onTaskDone(String responseData) {
                parseResult2(responseData);
            }

            @Override
            public void onError() {
                customProgress.hideProgress();
                Toast.makeText(ActivityMyKYCOnline.this, "Failed to fetch data!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(String responseData) {
                System.out.println("Error! " + responseData);
                onError();
            }
        }).execute();
    }

    /**
     * There is no timeout branch here, so a plain "timeout" reply fails XML parsing and is only
     * printed. On Success, a dialog that can't be cancelled shows the server message; any other
     * status shows the normal dialog. otp stays 1 either way, so the user can fix the OTP and
     * submit again.
     */
    private void parseResult2(String result) {
        try {

            customProgress.hideProgress();
            System.out.println("OUTPUT:.........." + result);
            try {

                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = factory.newDocumentBuilder();
                Document doc = builder.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
                doc.getDocumentElement().normalize();

                NodeList listOfPersons = doc.getElementsByTagName("data");

                if (listOfPersons.getLength() > 0) {
                    Node firstPersonNode = listOfPersons.item(0);
                    Element firstPersonElement = (Element) firstPersonNode;
                    String strstatus = getValue("status", (Element) firstPersonElement);
                    String strmessage = getValue("message", (Element) firstPersonElement);

                    if (strstatus.equals("Success")) {
                        showCustomDialog2(strmessage);
                    } else {
                        showCustomDialog(strmessage);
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
     * Takes the first descendant of element with the given tag and returns its first child's node
     * value. <status>Success</status> gives "Success", and an empty <hash/> gives "". If the tag
     * is absent, item(0) is null and the call throws a NullPointerException, which the callers'
     * try blocks catch.
     */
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
     * Shows the message in the my_dialog layout; OK dismisses it, and the default builder also
     * lets back or an outside tap close it.
     */
    private void showCustomDialog(String messagetxt) {

        ViewGroup viewGroup = findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();
        Window window = ActivityMyKYCOnline.this.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        //then we will inflate the custom alert dialog xml that we created
        final View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);

        final TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        final Button buttonOk = dialogView.findViewById(R.id.buttonOk);

        //Now we need an AlertDialog.Builder object
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.NewDialog);

        //setting the view of the builder to our custom view that we already inflated
        builder.setView(dialogView);

        //finally creating the alert dialog and displaying it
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
     * Same layout as showCustomDialog, but setCancelable(false) leaves OK as the only way to close
     * it. It uses its own field, alertDialog1, so it doesn't overwrite alertDialog.
     */
    private void showCustomDialog2(String messagetxt) {

        ViewGroup viewGroup = findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();
        Window window = ActivityMyKYCOnline.this.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        //then we will inflate the custom alert dialog xml that we created
        final View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);

        final TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        final Button buttonOk = dialogView.findViewById(R.id.buttonOk);

        //Now we need an AlertDialog.Builder object
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.NewDialog);
        builder.setCancelable(false);
        //setting the view of the builder to our custom view that we already inflated
        builder.setView(dialogView);

        //finally creating the alert dialog and displaying it
        alertDialog1 = builder.create();
        alertDialog1.show();

        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog1.dismiss();
            }
        });
    }

    /**
     * Plays the same right-to-left transition as the back icon.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CustomIntent.customType(ActivityMyKYCOnline.this, "right-to-left");
    }
}
