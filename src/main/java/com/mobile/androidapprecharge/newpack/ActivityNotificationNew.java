/*
 * Runs the notifications screen: onCreate sets the layout and entry animation, titles the toolbar
 * and makes the empty-state panel visible on every creation. Leaving by the toolbar arrow or the
 * back key finishes the activity and plays the same right-to-left exit animation. The class also
 * holds a message dialog, green and red snackbars and an XML text reader for its own use.
 * showCustomDialog stores the dialog it builds in the alertDialog field, which dismissDialog then
 * closes, so a dialog must be shown before it can be dismissed.
 */
package com.mobile.androidapprecharge.newpack;

import android.app.AlertDialog;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.snackbar.Snackbar;
import com.mobile.androidapprecharge.CustomProgress;
import com.mobile.androidapprecharge.R;

import maes.tech.intentanim.CustomIntent;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ActivityNotificationNew extends AppCompatActivity {
LinearLayout ll_no_record;
    MaterialToolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_new);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);

        toolbar = findViewById(R.id.toolbar);
        // Html.fromHtml parses the joined string as HTML, so markup inside app_name is rendered;
        // an app name of "Pay" gives the title "Pay Notifications".
        toolbar.setTitle(Html.fromHtml(getResources().getString(R.string.app_name) + " Notifications"));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish comes first and CustomIntent then replaces the default exit transition
                // with the right-to-left animation.
                finish();
                CustomIntent.customType(ActivityNotificationNew.this, "right-to-left");

            }
        });

        // These fields are declared below onCreate, which Java allows for instance fields.
        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        customProgress = CustomProgress.getInstance();

        ll_no_record = findViewById(R.id.ll_no_record);

        // The panel is shown unconditionally here; nothing in onCreate hides it again.
        ll_no_record.setVisibility(View.VISIBLE);
    }

    SharedPreferences SharedPrefs;
    CustomProgress customProgress;
    AlertDialog alertDialog;

    /**
     * Returns the value of the first child node of the first element named tag, or "" when that
     * element has no children; for <status>OK</status> it returns "OK" and for <status/> it
     * returns "". With no element of that name, item(0) is null and the chained call throws
     * NullPointerException.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodes.item(0);
        String OperatorRef = "";
        if (node != null) {
            // For a child that is an element rather than text, DOM getNodeValue returns null, so
            // the result can be null.
            OperatorRef = nodes.item(0).getNodeValue();
        }
        return OperatorRef;
    }

    private void showCustomDialog(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();
        Window windowview = getWindow();
        windowview.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        // Passing the content view with attachToRoot false lets the layout's root parameters
        // resolve without adding the view to the activity.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvtext = dialogView.findViewById(R.id.tvDialogText);
        tvtext.setText(messagetxt);

        Button buttonOk = dialogView.findViewById(R.id.buttonOk);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.NewDialog);
        builder.setView(dialogView);
        // The created dialog is kept in the field so dismissDialog can close it later.
        alertDialog = builder.create();
        alertDialog.show();
        buttonOk.setOnClickListener(view -> {
            dismissDialog(view);
        });
    }

    private void dismissDialog(View view) {
        // alertDialog is only set by showCustomDialog, so it is null if no dialog was shown first.
        alertDialog.dismiss();

    }

    public void snackBarIconSuccess(String msg) {
        // The snackbar text is empty because the inflated custom view carries the message instead.
        final Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "", Snackbar.LENGTH_SHORT);
        View customView = getLayoutInflater().inflate(R.layout.snackbar_icon_text, null);

        snackbar.getView().setBackgroundColor(Color.TRANSPARENT);
        Snackbar.SnackbarLayout snackBarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
        snackBarLayout.setPadding(0, 0, 0, 0);

        TextView message = customView.findViewById(R.id.message);
        message.setText(msg);

        ImageView icon = customView.findViewById(R.id.icon);
        icon.setImageResource(R.drawable.ic_success);

        customView.findViewById(R.id.parent_view).setBackgroundColor(getResources().getColor(R.color.green_500));
        // Index 0 places the custom view ahead of the snackbar's own children; the transparent
        // background and zero padding let its green fill cover the bar.
        snackBarLayout.addView(customView, 0);
        snackbar.show();
    }

    public void snackBarIconError(String msg) {
        // Same construction as snackBarIconSuccess, differing only in the error icon and red
        // background.
        final Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "", Snackbar.LENGTH_SHORT);
        View customView = getLayoutInflater().inflate(R.layout.snackbar_icon_text, null);

        snackbar.getView().setBackgroundColor(Color.TRANSPARENT);
        Snackbar.SnackbarLayout snackBarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
        snackBarLayout.setPadding(0, 0, 0, 0);

        TextView message = customView.findViewById(R.id.message);
        message.setText(msg);

        ImageView icon = customView.findViewById(R.id.icon);
        icon.setImageResource(R.drawable.ic_error_outline);

        customView.findViewById(R.id.parent_view).setBackgroundColor(getResources().getColor(R.color.red_600));
        snackBarLayout.addView(customView, 0);
        snackbar.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CustomIntent.customType(this, "right-to-left");
    }
}
