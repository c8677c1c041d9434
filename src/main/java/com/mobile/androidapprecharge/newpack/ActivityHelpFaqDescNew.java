/*
 * Shows one help entry: the "Title" and "Value" intent extras are rendered as HTML into the
 * toolbar title and the description text. Toolbar navigation and back both close the screen with a
 * right-to-left transition. The class also has the same XML getValue lookup as the recharge
 * screen, a one-button dialog, and two snackbar helpers. Each snackbar helper places an
 * icon-and-text layout on a transparent snackbar, green with a success icon or red with an error
 * icon.
 */
package com.mobile.androidapprecharge.newpack;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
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

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.snackbar.Snackbar;
import com.mobile.androidapprecharge.CustomProgress;
import com.mobile.androidapprecharge.R;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import maes.tech.intentanim.CustomIntent;

public class ActivityHelpFaqDescNew extends AppCompatActivity {

    SharedPreferences SharedPrefs;
    /**
     * Both values are read from the launching intent in onCreate.
     */
    String Title="",Value="";

    CustomProgress customProgress;
    TextView tv_desc;
    AlertDialog alertDialog;
    MaterialToolbar toolbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_faq_desc_new);

        toolbar=findViewById(R.id.toolbar);
        overridePendingTransition(R.anim.right_move,R.anim.move_left);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                CustomIntent.customType(ActivityHelpFaqDescNew.this, "right-to-left");
            }
        });
        SharedPrefs= getSharedPreferences("MyPrefs", MODE_PRIVATE);
        customProgress=CustomProgress.getInstance();

        tv_desc=findViewById(R.id.tv_desc);
        Intent intent=getIntent();
        Title=intent.getStringExtra("Title");
        Value=intent.getStringExtra("Value");
        // Html.fromHtml lets markup in the extras render as styled text.
        toolbar.setTitle(Html.fromHtml(Title));
        tv_desc.setText(Html.fromHtml(Value));




    }

    /**
     * Reads the value of the first child node of the first element named tag, returning "" when
     * that element has no children. An absent tag makes item(0) null, and the call throws.
     */
    private static String getValue(String tag, Element element)
    {
        NodeList nodeList = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = (Node) nodeList.item(0);
        String OperatorRef = "";
        if (node != null)
        {
            OperatorRef = ((Node)nodeList.item(0)).getNodeValue();
        }
        return OperatorRef;
    }

    /**
     * The created dialog is kept in alertDialog so dismissDialog can close it; each call replaces
     * the one held before.
     */
    private void showCustomDialog(String messagetxt)
    {

        ViewGroup viewGroup = findViewById(android.R.id.content);

        Rect displayRectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText=dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);

        Button buttonOk = dialogView.findViewById(R.id.buttonOk);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.NewDialog);
        builder.setView(dialogView);
        alertDialog = builder.create();
        alertDialog.show();

        // The OK button goes through dismissDialog, which closes whichever dialog alertDialog
        // holds at the time.
        buttonOk.setOnClickListener(view -> {
            dismissDialog(view);
        });

    }

    private void dismissDialog(View view) {
        alertDialog.dismiss();
    }


    public void snackBarIconSuccess(String msg) {
        // The snackbar gets empty text because its message comes from the inflated custom view.
        Snackbar snackbar=Snackbar.make(findViewById(android.R.id.content), "", Snackbar.LENGTH_SHORT);
        View customView= getLayoutInflater().inflate(R.layout.snackbar_icon_text,null);
        //set background of snackbar as transparent
        snackbar.getView().setBackgroundColor(Color.TRANSPARENT);
        // Padding is removed so the custom view fills the snackbar edge to edge.
        Snackbar.SnackbarLayout snackbarLayout=(Snackbar.SnackbarLayout)snackbar.getView();
        snackbarLayout.setPadding(0,0,0,0);


        // add the created customView to this snackbar
        TextView text = customView.findViewById(R.id.message);
        text.setText(msg);
        ImageView image = customView.findViewById(R.id.icon);
        image.setImageResource(R.drawable.ic_success);
        View parentView = customView.findViewById(R.id.parent_view);
        parentView.setBackgroundColor(getResources().getColor(R.color.green_500));
        // Index 0 puts the custom view first in the snackbar layout, ahead of its built-in
        // content.
        snackbarLayout.addView(customView, 0);
        // show the snackbar
        snackbar.show();
    }

    /**
     * Same as snackBarIconSuccess, but with the error icon and a red background.
     */
    public void snackBarIconError(String msg) {
        Snackbar snackbar=Snackbar.make(findViewById(android.R.id.content), "", Snackbar.LENGTH_SHORT);
        View customView= getLayoutInflater().inflate(R.layout.snackbar_icon_text,null);
        //set background of snackbar as transparent
        snackbar.getView().setBackgroundColor(Color.TRANSPARENT);
        Snackbar.SnackbarLayout snackbarLayout=(Snackbar.SnackbarLayout)snackbar.getView();
        snackbarLayout.setPadding(0,0,0,0);


        // add the created customView to this snackbar
        TextView text = customView.findViewById(R.id.message);
        text.setText(msg);
        ImageView image = customView.findViewById(R.id.icon);
        image.setImageResource(R.drawable.ic_error_outline);
        View parentView = customView.findViewById(R.id.parent_view);
        parentView.setBackgroundColor(getResources().getColor(R.color.red_600));
        snackbarLayout.addView(customView, 0);
        // show the snackbar
        snackbar.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The right-to-left transition follows the default back handling, matching toolbar
        // navigation.
        CustomIntent.customType(this, "right-to-left");
    }
}
