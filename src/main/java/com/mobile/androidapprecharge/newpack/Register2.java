/*
 * Shows the register2 screen, keeps the mobile number passed in by the launching intent, and
 * closes with a right-to-left transition when the back image is tapped. It also holds a helper
 * that reads one tag's text from a DOM element, and a helper that shows a message in a themed
 * dialog whose OK button closes it through the shared alertDialog field.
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
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mobile.androidapprecharge.CustomProgress;
import com.mobile.androidapprecharge.R;

import maes.tech.intentanim.CustomIntent;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Register2 extends AppCompatActivity {
    SharedPreferences SharedPrefs;

    /**
     * Value of the "Mobile" extra, read once in onCreate; null when the launching intent carries
     * no such extra.
     */
    String number2;

    CustomProgress customProgress;

    ImageView ivBack;

    AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.register2);
        // Entry slide animation, paired with the right-to-left animation used when the screen
        // closes.
        overridePendingTransition(R.anim.right_move, R.anim.move_left);

        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);

        customProgress = CustomProgress.getInstance();

        number2 = getIntent().getStringExtra("Mobile");

        ivBack = findViewById(R.id.ivBack);

        ivBack.setOnClickListener(v -> onBackClick(v));
    }

    private void onBackClick(View v) {
        finish();

        // Applied after finish() so the library's right-to-left transition governs this activity's
        // closing animation.
        CustomIntent.customType(this, "right-to-left");
    }

    /**
     * Returns the text of the first child of the first descendant named tag, e.g. <Name>Abc</Name>
     * gives "Abc". An empty element gives "". If no such tag exists, item(0) returns null and the
     * chained call throws NullPointerException.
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

    private void showCustomDialog(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        // Inflated against the content view for layout params but not attached, because the dialog
        // hosts it.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);

        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);

        Button buttonOk = dialogView.findViewById(R.id.buttonOk);

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.NewDialog);
        builder.setView(dialogView);
        // Kept in a field so dismissDialog can reach it; each call replaces it, so only the most
        // recent dialog is closed there.
        alertDialog = builder.create();

        alertDialog.show();

        buttonOk.setOnClickListener(v -> dismissDialog(v));
    }

    private void dismissDialog(View v) {
        alertDialog.dismiss();
    }
}
