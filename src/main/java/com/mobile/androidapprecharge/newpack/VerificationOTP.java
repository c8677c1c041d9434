/*
 * Runs a six-box OTP check for the mobile number passed in the "Mobile" extra. On create it asks
 * the server to send an OTP (verify=no plus the package name), and the reply's data/status chooses
 * between a toast and an error dialog. Each digit box moves focus forward when it holds one
 * character, and a delete on an empty box clears and focuses the box before it. Filling the sixth
 * box joins all six boxes and sends verify=yes; a Success status opens Register2 with the same
 * number and finishes this screen, while any other status shows the server message in a dialog.
 * The progress dialog shown before each request is hidden either in the error callbacks or at the
 * start of parsing.
 */
package com.mobile.androidapprecharge.newpack;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.mobile.androidapprecharge.CustomProgress;
import com.mobile.androidapprecharge.OnTaskDoneListener;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.WebService;
import com.mobile.androidapprecharge.clsVariables;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import maes.tech.intentanim.CustomIntent;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class VerificationOTP extends AppCompatActivity {


    CustomProgress customProgress;
    SharedPreferences SharedPrefs;
    ImageView ivClose;
    TextView tv_subtitle;
    /**
     * Mobile number from the launching intent; it is used in the subtitle, in both request URLs
     * and in the extra passed on to Register2.
     */
    String number2;
    /**
     * Last dialog built by showCustomDialog; dismissDialog closes only this one, so a newer dialog
     * replaces the reference to an older one.
     */
    AlertDialog alertDialog;
    EditText et_number1,et_number2,et_number3,et_number4,et_number5,et_number6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verification_otp);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);

        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        customProgress = CustomProgress.getInstance();

        number2 = getIntent().getStringExtra("Mobile");

        ivClose = (ImageView) findViewById(R.id.ivClose);
        tv_subtitle = (TextView) findViewById(R.id.tv_subtitle);
        tv_subtitle.setText(getString(R.string.enter_otp_received2, number2));
        et_number1 = (EditText) findViewById(R.id.et_number1);
        et_number2 = (EditText) findViewById(R.id.et_number2);
        et_number3 = (EditText) findViewById(R.id.et_number3);
        et_number4 = (EditText) findViewById(R.id.et_number4);
        et_number5 = (EditText) findViewById(R.id.et_number5);
        et_number6 = (EditText) findViewById(R.id.et_number6);

        // Each watcher is given its successor box; the sixth gets null because its watcher starts
        // verification instead of moving focus.
        et_number1.addTextChangedListener(new GenericTextWatcher(et_number1, et_number2));
        et_number2.addTextChangedListener(new GenericTextWatcher(et_number2, et_number3));
        et_number3.addTextChangedListener(new GenericTextWatcher(et_number3, et_number4));
        et_number4.addTextChangedListener(new GenericTextWatcher(et_number4, et_number5));
        et_number5.addTextChangedListener(new GenericTextWatcher(et_number5, et_number6));
        et_number6.addTextChangedListener(new GenericTextWatcher(et_number6, null));

        // Key listeners point back to the previous box; the first box gets null, and onKey checks
        // for et_number1 before it uses previousView.
        et_number1.setOnKeyListener(new GenericKeyEvent(et_number1, null));
        et_number2.setOnKeyListener(new GenericKeyEvent(et_number2, et_number1));
        et_number3.setOnKeyListener(new GenericKeyEvent(et_number3, et_number2));
        et_number4.setOnKeyListener(new GenericKeyEvent(et_number4, et_number3));
        et_number5.setOnKeyListener(new GenericKeyEvent(et_number5, et_number4));
        et_number6.setOnKeyListener(new GenericKeyEvent(et_number6, et_number5));

        ivClose.setOnClickListener(this::closeActivity);
        // The send request goes out as soon as the screen is built, so it runs on every onCreate.
        getsearch();
    }

    private void closeActivity(View view) {
        finish();
        // The animation is applied after finish so it plays as this screen leaves.
        CustomIntent.customType(this, "right-to-left");
    }


    /**
     * Sends the typed code for verification; it is called from the sixth box's watcher each time
     * that box reaches one character.
     */
    private void getsearch2() {

        // show progress dialog
        customProgress.showProgress(this, getString(R.string.app_name), false);

        String et_number1_str = et_number1.getText().toString();
        String et_number2_str = et_number2.getText().toString();
        String et_number3_str = et_number3.getText().toString();
        String et_number4_str = et_number4.getText().toString();
        String et_number5_str = et_number5.getText().toString();
        String et_number6_str = et_number6.getText().toString();

        // Empty boxes add nothing, so the code can hold fewer than six digits; e.g. boxes
        // 1,2,4,5,6 holding 1,2,4,5,6 with box 3 cleared give "12456".
        String otpStr = et_number1_str + et_number2_str + et_number3_str + et_number4_str + et_number5_str + et_number6_str;

        // verify=yes marks this as the checking call, unlike the verify=no send call in getsearch;
        // the reply goes to parseResult2.
        String FEED_URL = clsVariables.DomailUrl(getApplicationContext())+"verifyotp.aspx?Mobile=" + number2 + "&verify=yes&OTP=" + otpStr;
        System.out.println("" + FEED_URL);

        new WebService(this, FEED_URL, new OnTaskDoneListener() {
            @Override
            public void onTaskDone(String responseData) {
                parseResult2(responseData);
            }

            @Override
            public void onError() {
                Toast.makeText(VerificationOTP.this, "Error!", Toast.LENGTH_SHORT).show();
                customProgress.hideProgress();
            }

            @Override
            public void onError(String result) {
                System.out.println("Error! " + result);
                onError();
            }
        }).execute();

    }
    private void parseResult2(String result) {

        // Hidden before parsing so the progress goes away even when parsing throws or the reply
        // has no data element.
        customProgress.hideProgress();

        try {


            System.out.println("OUTPUT:.........." + result);
            try {
                // Create a new instance of the DocumentBuilderFactory
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

                // Use factory to get an instance of document builder
                DocumentBuilder db = factory.newDocumentBuilder();

                // Parse the input stream to create Document instance
                Document dom = db.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));

                // Normalize the document
                dom.getDocumentElement().normalize();

                // Get list of elements with specific tag name
                NodeList personNodes = dom.getElementsByTagName("data");

                // With no data element nothing further happens: no navigation and no dialog.
                if (personNodes.getLength() > 0) {
                    // Get the first person node
                    Node personNode = personNodes.item(0);

                    // Get the person element from node
                    Element person = (Element) personNode;

                    // getValue throws if status or message is missing, and the inner catch absorbs
                    // it, so such a reply is silently ignored.
                    String strstatus = getValue("status", person);
                    String strmessage = getValue("message", person);

                    // Verify the correct data is received from XML
                    if (strstatus.equals("Success")) {

                        // On Success the same number goes to Register2, and finish removes this
                        // screen so back does not return to the OTP boxes.
                        Intent intent = new Intent(getApplicationContext(), Register2.class);
                        intent.putExtra("Mobile", "" + number2);
                        startActivity(intent);

                        finish();

                    } else {
                        showCustomDialog(strmessage);
                    }

                }

            } catch (Exception pce) {
                pce.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Asks the server to send an OTP to number2, passing the app's package name along with
     * verify=no; the reply goes to parseResult.
     */
    private void getsearch() {

        // show progress dialog
        customProgress.showProgress(this, getString(R.string.app_name), false);
        String packageName = getPackageName();

        String FEED_URL = clsVariables.DomailUrl(getApplicationContext())+"verifyotp.aspx?Mobile=" + number2 + "&verify=no&package=" + packageName;
        System.out.println("" + FEED_URL);

        new WebService(this, FEED_URL, new OnTaskDoneListener() {
            @Override
            public void onTaskDone(String responseData) {
                parseResult(responseData);
            }

            @Override
            public void onError() {
                Toast.makeText(VerificationOTP.this, "Error!", Toast.LENGTH_SHORT).show();
                customProgress.hideProgress();
            }

            @Override
            public void onError(String result) {
                System.out.println("Error! " + result);
                onError();
            }
        }).execute();

    }
    private void parseResult(String result) {

        // Hidden first for the same reason as in parseResult2, so a parse failure does not leave
        // the progress on screen.
        customProgress.hideProgress();

        try {

            System.out.println("" + result);
            try {
                // Create a new instance of the DocumentBuilderFactory
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

                // Use factory to get an instance of document builder
                DocumentBuilder db = factory.newDocumentBuilder();

                // Parse the input stream to create Document instance
                Document dom = db.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));

                // Normalize the document
                dom.getDocumentElement().normalize();

                // Get list of elements with specific tag name
                NodeList personNodes = dom.getElementsByTagName("data");

                if (personNodes.getLength() > 0) {
                    // Get the first person node
                    Node personNode = personNodes.item(0);

                    // Get the person element from node
                    Element person = (Element) personNode;

                    String strstatus = getValue("status", person);
                    String strmessage = getValue("message", person);

                    // Verify the correct data is received from XML
                    if (strstatus.equals("Success")) {
                        // Success only confirms the send; the user still has to type the code into
                        // the boxes.
                        Toast.makeText(this, "OTP sent successfully", Toast.LENGTH_SHORT).show();
                    } else {
                        showCustomDialog(strmessage);
                    }

                }

            } catch (Exception pce) {
                pce.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns the text of the first child of the first descendant named tag, e.g.
     * <status>Success</status> gives "Success" and <status/> gives "". A missing tag makes item(0)
     * null and the call throws NullPointerException, which the callers' catch blocks absorb.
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

        // The content root is passed only so the layout's parameters resolve; attachToRoot is
        // false, so the view is attached by the dialog, not the activity.
        ViewGroup viewGroup = findViewById(android.R.id.content);

        Rect displayRectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        //We need to get the instance of the LayoutInflater, use the context of this activity
        LayoutInflater inflater = LayoutInflater.from(VerificationOTP.this);
        //Inflate the view from a predefined XML layout
        View dialogView = inflater.inflate(R.layout.my_dialog, viewGroup, false);
        // Set up the message text
        TextView tvDialogText = (TextView) dialogView.findViewById(R.id.tvDialogText);
        // Shows the server's message text unchanged.
        tvDialogText.setText(messagetxt);

        Button buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);

        //Now we need an AlertDialog.Builder object
        AlertDialog.Builder builder = new AlertDialog.Builder(VerificationOTP.this, R.style.NewDialog);

        //setting the view of the builder to our custom view that we already inflated
        builder.setView(dialogView);

        //finally creating the alert dialog and displaying it
        alertDialog = builder.create();
        alertDialog.show();


        // Set up the buttons
        buttonOk.setOnClickListener(this::dismissDialog);

    }

    private void dismissDialog(View view) {

        // Dismisses whichever dialog alertDialog last pointed to.
        alertDialog.dismiss();
    }

    /**
     * Moves focus forward when a box holds one character and starts verification from the last
     * box.
     */
    public final class GenericTextWatcher implements TextWatcher {

        View currentView, nextView;

        public GenericTextWatcher(View currentView, View nextView) {
            this.currentView = currentView;
            this.nextView = nextView;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {

            String text = editable.toString();

            // Dispatch is by the box's id, so the sixth box is recognised by R.id.et_number6 and
            // its null nextView is never touched.
            switch (currentView.getId()) {
                case R.id.et_number1:
                case R.id.et_number2:
                case R.id.et_number3:
                case R.id.et_number4:
                case R.id.et_number5:
                    // Only a length of exactly one advances focus; clearing a box (length 0)
                    // leaves focus where it is.
                    if (text.length() == 1) nextView.requestFocus();
                    break;
                case R.id.et_number6:

                    // Each time the sixth box goes back to one character a new request is sent,
                    // e.g. deleting and retyping the last digit verifies again.
                    if (text.length() == 1) getsearch2();

                    break;
            }
        }
    }

    /**
     * Handles delete so that backspacing out of an empty box also clears and focuses the box
     * before it.
     */
    public final class GenericKeyEvent implements View.OnKeyListener {

        EditText currentView, previousView;

        public GenericKeyEvent(EditText currentView, EditText previousView) {
            this.currentView = currentView;
            this.previousView = previousView;
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only the key-down of delete is handled, so one press acts once, not again on key-up.
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
                // A box that still holds a digit is left to the default handling to delete it;
                // only an empty box steps back.
                if (currentView.getId() != R.id.et_number1 && currentView.getText().toString().isEmpty()) {
                    //If current is empty then previous EditText's number will also be deleted
                    previousView.setText(null);
                    previousView.requestFocus();
                    // Returning true consumes the key event, so the default delete handling is
                    // skipped for it.
                    return true;
                }
            }
            return false;
        }
    }
}
