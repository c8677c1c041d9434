/*
 * Lets the user choose how to do KYC: one card opens the manual MyKYC screen, the other opens
 * ActivityMyKYCOnline. Each card starts its screen and then finishes this one, so going back from
 * there doesn't return here. The back icon and the system back key both close the screen with a
 * right-to-left transition.
 */
package com.mobile.androidapprecharge.newpack;

import android.app.AlertDialog;
import android.content.Context;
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
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.mobile.androidapprecharge.CustomProgress;
import com.mobile.androidapprecharge.R;

import maes.tech.intentanim.CustomIntent;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ActivityMyKYCStep1 extends AppCompatActivity {

    CardView bttnManualKyc, bttnOnlineKyc;
    ImageView img_search_back;

    AlertDialog alertDialog;
    SharedPreferences SharedPrefs;
    CustomProgress customProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_kyc_step1);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);

        // Sets up the same preferences file and progress helper as the online screen, though
        // onCreate reads neither.
        SharedPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        customProgress = CustomProgress.getInstance();

        img_search_back = findViewById(R.id.img_search_back);
        img_search_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish comes before the transition call, the same order used by the online
                // screen's back icon.
                finish();
                CustomIntent.customType(ActivityMyKYCStep1.this, "right-to-left");
            }
        });

        bttnManualKyc = findViewById(R.id.bttnManualKyc);
        bttnOnlineKyc = findViewById(R.id.bttnOnlineKyc);

        // Starts the chosen screen and then finishes this one, which takes the chooser off the
        // back stack.
        bttnManualKyc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ActivityMyKYCStep1.this, MyKYC.class));
                finish();
            }
        });

        bttnOnlineKyc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ActivityMyKYCStep1.this, ActivityMyKYCOnline.class));
                finish();
            }
        });


    }

    /**
     * Returns the text of the first child of the first tag descendant, or "" if that tag has no
     * children. A missing tag throws a NullPointerException from item(0).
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
     * Shows the message in the my_dialog layout with an OK button that dismisses it; the dialog
     * can also be cancelled the default way.
     */
    private void showCustomDialog(String messagetxt) {

        ViewGroup viewGroup = findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();
        Window window = ActivityMyKYCStep1.this.getWindow();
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
     * Keeps the system back key's transition the same as the back icon's.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CustomIntent.customType(ActivityMyKYCStep1.this, "right-to-left");
    }
}
