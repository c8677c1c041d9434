/*
 * Runs a two-step wallet transfer screen. The user picks one of three wallets and fills mobile
 * number, amount and a name or email. The first submit asks the server to send an OTP, and the
 * second submit sends the same fields plus the OTP to complete the transfer. Field otp is the
 * shared stage flag: parseResult1 sets it to 1 and locks the first three fields on a Success
 * reply, and refresh sets it back to 0 and clears the form. Both requests post form fields with
 * the stored login credentials and read status and message from the first data element of an XML
 * reply.
 */
package com.mobile.androidapprecharge.newpack;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputLayout;
import com.mobile.androidapprecharge.CustomProgress;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.WebServicePost;
import com.mobile.androidapprecharge.clsVariables;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import maes.tech.intentanim.CustomIntent;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ActivityWalletTransfer extends AppCompatActivity {
    SharedPreferences SharedPrefs;

	/**
	 * transferButton is the RelativeLayout with id teb and acts as the submit control. Each of the
	 * three rl_ rows is a wallet choice, paired with the tik image of the same position that marks
	 * it as selected.
	 */
	RelativeLayout rl_paytm_wallet,rl_amazon_pay,rl_app_wallet,transferButton;
	MaterialToolbar toolbar;
    ImageView tik1,tik2,tik3;
	TextInputLayout etMobileNo,etAmount,etName,etOTP;
	// Progress Dialog Object
    CustomProgress customProgress;
	/**
	 * Stage flag. 0 means no OTP has been requested yet, so submit calls sendotp. 1 means the
	 * server accepted the OTP request, so submit validates etOTP and calls verifyandtransfer. Only
	 * parseResult1 and refresh change it.
	 */
	int otp=0;
   AlertDialog alertDialog,dialog1;
    /**
     * Sent as TransWallet in both requests, and compared case-insensitively to choose between the
     * Name and Email label for etName.
     */
    String transWallet="Paytm";//Paytm,Mobikwik,Main
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_transfer_new);
		// Enter animation; the toolbar icon and back both leave with the matching right-to-left
		// CustomIntent transition.
		overridePendingTransition(R.anim.right_move, R.anim.move_left);
        // Both request methods read the credentials from this same MyPrefs file, under Username
        // and Password.
        SharedPrefs = this.getSharedPreferences("MyPrefs", 0);

        toolbar = (MaterialToolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                CustomIntent.customType(ActivityWalletTransfer.this, "right-to-left");
            }
        });
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        customProgress = CustomProgress.getInstance();

   rl_paytm_wallet=(RelativeLayout)findViewById(R.id.rl_paytm_wallet) ;
   tik1=(ImageView)findViewById(R.id.tik1);
   rl_amazon_pay=(RelativeLayout)findViewById(R.id.rl_amazon_pay) ;
   tik2=(ImageView)findViewById(R.id.tik2);
   rl_app_wallet=(RelativeLayout)findViewById(R.id.rl_app_wallet) ;
   tik3=(ImageView)findViewById(R.id.tik3);
   etMobileNo=(TextInputLayout)findViewById(R.id.etMobileNo);
   etAmount=(TextInputLayout)findViewById(R.id.etAmount);
   etName=(TextInputLayout)findViewById(R.id.etName);
   etOTP=(TextInputLayout)findViewById(R.id.etOTP);
   transferButton=(RelativeLayout)findViewById(R.id.teb);
               // Each wallet handler shows only its own tik mark, stores its wallet code and calls
               // refresh, so switching wallets discards typed values and any pending OTP stage.
               rl_paytm_wallet.setOnClickListener(v -> selectPaytmWallet(v));
		rl_amazon_pay.setOnClickListener(v -> selectMobikwikWallet(v));
		rl_app_wallet.setOnClickListener(v -> selectAppWallet(v));
		transferButton.setOnClickListener(v -> submitTransfer(v));
    }

    private void selectPaytmWallet(View v) {		
        tik1.setVisibility(View.VISIBLE);
        tik2.setVisibility(View.GONE);
        tik3.setVisibility(View.GONE);
        transWallet="Paytm";
        refresh();
    }

    /**
     * Only this wallet turns the third field into an email field, because refresh and
     * submitTransfer check for its code.
     */
    private void selectMobikwikWallet(View v) {
						tik1.setVisibility(View.GONE);
        tik2.setVisibility(View.VISIBLE);
        tik3.setVisibility(View.GONE);
        transWallet="Mobikwik";
        refresh();
    }

    private void selectAppWallet(View v) {
        tik1.setVisibility(View.GONE);
        tik2.setVisibility(View.GONE);
        tik3.setVisibility(View.VISIBLE);
        transWallet="Main";
        refresh();
    }


    /**
     * Validates in a fixed order: mobile, amount, name or email, then OTP. It stops at the first
     * failing field, focusing it and showing the error there, and clears the error on each field
     * that passes. The mobile check looks only at length, so a 9-character entry fails and any 10
     * characters pass. Once the first three fields pass, otp decides whether this tap requests an
     * OTP or submits one.
     */
    private void submitTransfer(View view) {
        if (etMobileNo.getEditText().getText().toString().equals("")) {
            etMobileNo.requestFocus();
            etMobileNo.setHelperTextEnabled(false);
            etMobileNo.setErrorEnabled(true);
            etMobileNo.setError("Please Enter Mobile No");
        } else if (etMobileNo.getEditText().getText().toString().length() != 10) {
            etMobileNo.requestFocus();
            etMobileNo.setHelperTextEnabled(false);
            etMobileNo.setErrorEnabled(true);
            etMobileNo.setError("Mobile no must be 10 digit");
        } else {
            etMobileNo.setErrorEnabled(false);
            etMobileNo.setHelperTextEnabled(false);
            if (etAmount.getEditText().getText().toString().equals("")) {
                etAmount.requestFocus();
                etAmount.setHelperTextEnabled(false);
                etAmount.setErrorEnabled(true);
                etAmount.setError("Please Enter Amount");
            } else {
                etAmount.setErrorEnabled(false);
                etAmount.setHelperTextEnabled(false);
                if (etName.getEditText().getText().toString().equals("")) {
                    etName.requestFocus();
                    etName.setHelperTextEnabled(false);
                    etName.setErrorEnabled(true);

                    // The empty-field error follows the label that refresh set: Email for the
                    // wallet chosen by selectMobikwikWallet, Name for the other two.
                    if(!transWallet.equalsIgnoreCase("Mobikwik")) {
                        etName.setError("Please Enter Name");
                    }
                    else
                    {
                        etName.setError("Please Enter Email");
                    }
                } else {
                    etName.setErrorEnabled(false);
                    etName.setHelperTextEnabled(false);

                    if(otp==0)
                    {
                        sendotp();
                    }
                    else
                    {
                        if (etOTP.getEditText().getText().toString().equals("")) {
                            etOTP.requestFocus();
                            etOTP.setHelperTextEnabled(false);
                            etOTP.setErrorEnabled(true);
                            etOTP.setError("Please Enter OTP");
                        } else {
                            etOTP.setErrorEnabled(false);
                            etOTP.setHelperTextEnabled(false);
                            verifyandtransfer();

                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the form to the pre-OTP stage. It hides and empties the OTP field, clears and
     * re-enables the other three fields, resets otp to 0, and relabels the third field from
     * transWallet. Called on every wallet switch and after a successful transfer.
     */
    private void refresh()
    {
        etOTP.setVisibility(View.GONE);
        etOTP.getEditText().setText("");
        etMobileNo.getEditText().setText("");
        etAmount.getEditText().setText("");
        etName.getEditText().setText("");
        etMobileNo.setEnabled(true);
        etAmount.setEnabled(true);
        etName.setEnabled(true);
        otp=0;

        if(!transWallet.equalsIgnoreCase("Mobikwik")) {
            etName.setHelperText("Please Enter Name");
            etName.setHint("Name");
        }
        else
        {
            etName.setHelperText("Please Enter Email");
            etName.setHint("Email");
        }
    }

	 /**
	  * Shows a non-cancelable progress dialog, then builds the request on a new thread. The stored
	  * Username and Password are URL-encoded, while the form values and transWallet are sent as
	  * typed. WebServicePost posts them to walletsendotp.aspx under the domain from clsVariables.
	  * parseResult1 hides the dialog on a reply and onError hides it on failure.
	  */
	 private void sendotp() {

        customProgress.showProgress(ActivityWalletTransfer.this, getString(R.string.app_name), false);
        try {


            Thread thread = new Thread(new Runnable() {
                public void run() {
                    try {
                        String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "walletsendotp.aspx";

                        HashMap<String, String> nameValuePairs = new HashMap<String, String>();
                        nameValuePairs.put("UserName", "" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8"));
                        nameValuePairs.put("Password", "" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8"));
                        nameValuePairs.put("MobileNo", "" + etMobileNo.getEditText().getText().toString());
                        nameValuePairs.put("Amount", "" + etAmount.getEditText().getText().toString());
                        nameValuePairs.put("Name", "" + etName.getEditText().getText().toString());
                        nameValuePairs.put("TransWallet", "" + transWallet);
                        new WebServicePost(ActivityWalletTransfer.this, FEED_URL, nameValuePairs, new com.mobile.androidapprecharge.OnTaskDoneListener() {
                            @Override
                            public void onTaskDone(String responseData) {

                                parseResult1(responseData);
                            }

                            @Override
                            public void onError() {
                                customProgress.hideProgress();
                                Toast.makeText(ActivityWalletTransfer.this, "" + "Failed to fetch data!", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onError(String responseData) {

                                System.out.println("Error! " + responseData);
                                // The message variant logs the reply and then calls the
                                // no-argument onError, so both failure paths hide the progress and
                                // show the same toast.
                                onError();
                            }
                        }).execute();
                    } catch (final Exception e) {
                    }
                }
            });
            thread.start();

        } catch (Exception e) {
            System.out.println("" + e);
        }
    }

    /**
     * Hides progress first, so it closes whatever the reply contains. On Success it shows etOTP,
     * sets otp to 1 and disables the first three fields, so the verify request sends the same
     * values the OTP was requested for. Any other status keeps otp at 0 and shows the server
     * message. A reply with no data element changes nothing.
     */
    private void parseResult1(String result) {
        customProgress.hideProgress();
        try {
            System.out.println(result);
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
            doc.getDocumentElement().normalize();
            NodeList listOfPersons = doc.getElementsByTagName("data");

            if (listOfPersons.getLength() > 0) {
                Node firstPersonNode = listOfPersons.item(0);

                    Element firstPersonElement = (Element) firstPersonNode;

                    String strstatus = getValue("status", firstPersonElement);
                    String strmessage = getValue("message", firstPersonElement);
                    if (strstatus.equalsIgnoreCase("Success")) {
                        etOTP.setVisibility(View.VISIBLE);
                        otp = 1;
                        etMobileNo.setEnabled(false);
                        etAmount.setEnabled(false);
                        etName.setEnabled(false);

                    } else {
                        etOTP.setVisibility(View.GONE);
                        otp = 0;
                        showCustomDialog(strmessage);
                    }

            }
        } catch (Exception ex) {
            // A reply that is not XML, or a data element missing its status or message tag, ends
            // up here and shows the exception's own message in the dialog.
            showCustomDialog(ex.getMessage());

        }
    }

		 /**
		  * Uses the same request path as sendotp, but posts to walletverifyadd.aspx and adds the
		  * typed OTP. parseResult2 handles the reply.
		  */
		 private void verifyandtransfer() {

        customProgress.showProgress(ActivityWalletTransfer.this, getString(R.string.app_name), false);
        try {


            Thread thread = new Thread(new Runnable() {
                public void run() {
                    try {
                        String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "walletverifyadd.aspx";

                        HashMap<String, String> nameValuePairs = new HashMap<String, String>();
                        nameValuePairs.put("UserName", "" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8"));
                        nameValuePairs.put("Password", "" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8"));
                        nameValuePairs.put("MobileNo", "" + etMobileNo.getEditText().getText().toString());
                        nameValuePairs.put("Amount", "" + etAmount.getEditText().getText().toString());                   
						nameValuePairs.put("Name", "" + etName.getEditText().getText().toString());
                        nameValuePairs.put("OTP", "" + etOTP.getEditText().getText().toString());
                        nameValuePairs.put("TransWallet", "" + transWallet);
                        new WebServicePost(ActivityWalletTransfer.this, FEED_URL, nameValuePairs, new com.mobile.androidapprecharge.OnTaskDoneListener() {
                            @Override
                            public void onTaskDone(String responseData) {

                                parseResult2(responseData);
                            }

                            @Override
                            public void onError() {
                                customProgress.hideProgress();
                                Toast.makeText(ActivityWalletTransfer.this, "" + "Failed to fetch data!", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onError(String responseData) {

                                System.out.println("Error! " + responseData);
                                onError();
                            }
                        }).execute();
                    } catch (final Exception e) {
                    }
                }
            });
            thread.start();

        } catch (Exception e) {
            System.out.println("" + e);
        }
    }

    /**
     * On Success it shows the server message and calls refresh, which returns the screen to the
     * request-OTP stage with an empty form. On any other status only the message is shown, and the
     * form stays as it is with otp still 1, so the user can edit the OTP and submit again.
     */
    private void parseResult2(String result) {
        customProgress.hideProgress();
        try {
            System.out.println(result);
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
            doc.getDocumentElement().normalize();
            NodeList listOfPersons = doc.getElementsByTagName("data");

            if (listOfPersons.getLength() > 0) {
                Node firstPersonNode = listOfPersons.item(0);

                    Element firstPersonElement = (Element) firstPersonNode;

                    String strstatus = getValue("status", firstPersonElement);
                    String strmessage = getValue("message", firstPersonElement);
                    if (strstatus.equalsIgnoreCase("Success")) {
                        showCustomDialog(strmessage);
                        refresh();
                    } else {
                        showCustomDialog(strmessage);

                    }

            }
        } catch (Exception ex) {
            showCustomDialog(ex.getMessage());

        }
    }

    /**
     * Returns the text of the first child of the first descendant named tag. For an empty element
     * such as <status/>, it returns an empty string. If no such element exists, item(0) is null
     * and the chained call throws; the parseResult methods catch that in their catch blocks.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodes.item(0);
        String OperatorRef = "";

        if (node != null) {
            OperatorRef = nodes.item(0).getNodeValue();
        }
        return OperatorRef;
    }

    /**
     * Inflates my_dialog into an AlertDialog with the NewDialog style, shows messagetxt, and
     * stores the dialog in alertDialog so the OK button's listener can dismiss it.
     */
    private void showCustomDialog(String messagetxt) {

        ViewGroup viewGroup = findViewById(android.R.id.content);

        Rect displayRectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        // Inflate the custom layout
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);

        // Set custom text
        TextView tvDialogText = (TextView) dialogView.findViewById(R.id.tvDialogText);

        tvDialogText.setText(messagetxt);

        Button buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);

// Create the alert dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.NewDialog);
        builder.setView(dialogView);

        alertDialog = builder.create();

// Show the dialog
        alertDialog.show();


        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                alertDialog.dismiss();
            }
        });
    }


    /**
     * Back leaves with the same right-to-left transition as the toolbar icon.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        CustomIntent.customType(ActivityWalletTransfer.this, "right-to-left");
    }
}
