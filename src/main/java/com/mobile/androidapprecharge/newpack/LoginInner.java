/*
 * Collects a mobile number, checks that it is non-empty and exactly ten characters long, and hands
 * it to VerificationOTP in the "Mobile" extra; the back icon just closes the activity. onCreate
 * binds the views and attaches both click handlers, so onNextClicked and onBackClicked only run
 * once etMobile and the layout are in place.
 */
package com.mobile.androidapprecharge.newpack;

import android.app.AlertDialog;
import android.content.Intent;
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

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.mobile.androidapprecharge.CustomProgress;
import com.mobile.androidapprecharge.R;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LoginInner extends AppCompatActivity {
    ImageView ivBack;
    RelativeLayout relativeLayoutTeb;
    TextInputLayout etMobile;

    CustomProgress customProgress;
    SharedPreferences SharedPrefs;
    AlertDialog alertDialog;
    String responseMobile = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_inner);
        // Plays the right_move / move_left animation pair as this screen opens, the same pair
        // MainActivity2 uses.
        overridePendingTransition(R.anim.right_move, R.anim.move_left);

        // Mode 0 is MODE_PRIVATE, and "MyPrefs" is the same preferences file MainActivity2 reads
        // AgentId and AgentLogin from.
        SharedPrefs = getSharedPreferences("MyPrefs",0);
        customProgress = CustomProgress.getInstance();

        relativeLayoutTeb = findViewById(R.id.teb);
        etMobile = findViewById(R.id.etMobile);

        ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this::onBackClicked);
        // The whole "teb" layout acts as the Next button, so any tap inside it runs the
        // validation.
        relativeLayoutTeb.setOnClickListener(this::onNextClicked);
    }

    private void onBackClicked(View view) {
        finish();
    }

    /**
     * The empty check runs first, so a blank field gets "Please Enter Mobile No" rather than the
     * length message. The length test counts characters, not digits: "98765 4321" (10 characters)
     * passes, while "987654321" (9) gets the 10-digit error.
     */
    private void onNextClicked(View view){
        if (etMobile.getEditText().getText().toString().equals("")){
            etMobile.requestFocus();
            etMobile.setErrorEnabled(true);
            etMobile.setError("Please Enter Mobile No");
        }else if (etMobile.getEditText().getText().length() != 10){
            etMobile.requestFocus();
            etMobile.setErrorEnabled(true);
            etMobile.setError("Mobile no must be 10 digit");
        }else {
            // Clears any earlier error so it does not linger if the user returns to this screen.
            etMobile.setErrorEnabled(false);
            Intent intent = new Intent(getApplicationContext(), VerificationOTP.class);
            // The number is passed exactly as typed, untrimmed; concatenating it onto "" leaves
            // the value unchanged.
            intent.putExtra("Mobile",""+etMobile.getEditText().getText().toString());
            startActivity(intent);
        }
    }

    private static String getValue(String tag, Element element) {
        NodeList nodeList = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodeList.item(0);
        String OperatorRef="";
        if (node!=null){
            OperatorRef = nodeList.item(0).getNodeValue();
        }
        return OperatorRef;
    }

    private void showCustomDialog(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();
        Window window = LoginInner.this.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        View dialogView = LayoutInflater.from(LoginInner.this).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);
        AlertDialog.Builder builder = new AlertDialog.Builder(LoginInner.this,R.style.NewDialog);
        builder.setView(dialogView);
        alertDialog = builder.create();
        alertDialog.show();
        buttonOk.setOnClickListener(this::onDialogOkClicked);
    }

    private void onDialogOkClicked(View view) {
        alertDialog.dismiss();
    }
}
