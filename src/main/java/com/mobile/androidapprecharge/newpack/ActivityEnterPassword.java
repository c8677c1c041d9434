/*
 * Sets up a password-entry screen: it keeps the "Mobile" extra in number2, wires the back image to
 * close the screen, and shows a terms notice built from HTML with the app name inserted. It also
 * holds an XML value helper and a one-button message dialog whose OK goes through dismissDialog.
 */
package com.mobile.androidapprecharge.newpack;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mobile.androidapprecharge.CustomProgress;
import com.mobile.androidapprecharge.R;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ActivityEnterPassword extends AppCompatActivity {
    AlertDialog alertDialog;
    SharedPreferences SharedPrefs;
    TextView tv_tandc;
    CustomProgress customProgress;
    ImageView ivBack;
    String number2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_password);
        overridePendingTransition(R.anim.right_move,
                R.anim.move_left);
        SharedPrefs = this.getSharedPreferences("MyPrefs", 0);
        customProgress = CustomProgress.getInstance();
        // Null when the starting intent carries no "Mobile" extra.
        number2 = getIntent().getStringExtra("Mobile");
        ivBack = (ImageView) findViewById(R.id.ivBack);
        tv_tandc = (TextView) findViewById(R.id.tv_tandc);
        ivBack.setOnClickListener(view -> goBack(view));
        String appname = getResources().getString(R.string.app_name);
        // Html.fromHtml turns the big and font tags into larger colored spans, and the app name
        // comes from the string resource so the notice follows the app's branding.
        tv_tandc.setText(Html.fromHtml("By clicking on the Continue button below to proceed with the booking, I Confirm that I have read and I accept the <big><font color='#f83600'>Terms of Conditions</font></big> and <big><font color='#f83600'>Privacy Policy of " + appname + "</font></big>"));
    }

    private void goBack(View view) {
        finish();
    }


    /**
     * Returns the first child node's value of the first element with this tag, or "" when that
     * element is empty; throws a NullPointerException when the tag is absent.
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

    /**
     * Shows the message in the my_dialog layout as a cancelable dialog and keeps it in alertDialog
     * so dismissDialog can close it.
     */
    private void showCustomDialog(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);

        Rect displayRectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);

        tvDialogText.setText(messagetxt);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);

        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityEnterPassword.this, R.style.NewDialog);
//setting the view of the builder to our custom view that we already inflated
        builder.setView(dialogView);

//finally creating the alert dialog and displaying it
        alertDialog = builder.create();
        alertDialog.show();

        buttonOk.setOnClickListener(view -> dismissDialog(view));

    }

    /**
     * Closes whichever dialog the alertDialog field holds at the time of the click.
     */
    private void dismissDialog(View view) {
        alertDialog.dismiss();
    }
}
