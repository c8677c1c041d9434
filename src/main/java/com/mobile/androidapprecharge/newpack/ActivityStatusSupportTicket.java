/*
 * Sets up the support-ticket status screen: a titled toolbar whose back arrow closes the screen
 * with a right-to-left animation, and a "no record" panel that is shown as soon as the screen
 * opens. The class also holds helpers for later use. One reads the text of a tag from an XML
 * element. One shows a modal message dialog, kept in a field so its OK button can close it. Two
 * show custom green success and red error snackbars.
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

public class ActivityStatusSupportTicket extends AppCompatActivity {
    MaterialToolbar toolbar;
    SharedPreferences SharedPrefs;
    CustomProgress customProgress;
    AlertDialog alertDialog;
    LinearLayout ll_no_record;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status_support_ticket);
        // The slide-in transition is applied right after the layout is set, so it plays as the
        // screen opens.
        overridePendingTransition(R.anim.right_move, R.anim.move_left);

        toolbar = (MaterialToolbar) findViewById(R.id.toolbar);
        // The title goes through Html.fromHtml, so any markup in it would be rendered; this title
        // is plain text and shows as written.
        toolbar.setTitle(Html.fromHtml("Status of Support Tickets"));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // The exit animation is applied after finish(), the same way onBackPressed does
                // it, so both ways out of the screen animate alike.
                CustomIntent.customType(ActivityStatusSupportTicket.this, "right-to-left");
            }
        });
        // "MyPrefs" is the same private preferences file that ActivityTokenPurchase reads
        // credentials from and writes the balance to.
        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        customProgress = CustomProgress.getInstance();

        ll_no_record = (LinearLayout) findViewById(R.id.ll_no_record);
        // The panel is made visible every time the screen is created, and nothing in this class
        // hides it again.
        ll_no_record.setVisibility(View.VISIBLE);

    }

    /**
     * Returns the text of the first child node of the first element named tag under element, or ""
     * when that element has no children. For example, <status>Success</status> gives "Success" and
     * <status/> gives "". The tag must exist, because item(0) is used without a check.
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
        Window window = this.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        // The view is inflated against the content view for layout parameters but not attached,
        // because the dialog takes ownership of it through setView.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);

        TextView tvDialogText = (TextView) dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.NewDialog);
        builder.setView(dialogView);

        // The dialog is stored in the field so dismissDialog can reach it; a later call replaces
        // the reference with the newer dialog.
        alertDialog = builder.create();
        alertDialog.show();
        // The OK listener is attached after show() and closes the dialog through the field.
        buttonOk.setOnClickListener((view) -> dismissDialog(view));

    }

    private void dismissDialog(View view) {
        // Closes whichever dialog showCustomDialog created most recently.
        alertDialog.dismiss();

    }

    public void snackBarIconSuccess(String msg) {
        // The Snackbar is created with empty text, and its own view is made transparent with no
        // padding. This way the inflated custom layout supplies all of the visible content: a
        // green background and a success icon.
        final Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "", Snackbar.LENGTH_SHORT);
        View custom_view = getLayoutInflater().inflate(R.layout.snackbar_icon_text, null);
        snackbar.getView().setBackgroundColor(Color.TRANSPARENT);
        Snackbar.SnackbarLayout snackBarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
        snackBarLayout.setPadding(0, 0, 0, 0);

        TextView message = (TextView) custom_view.findViewById(R.id.message);
        message.setText(msg);

        ImageView icon = (ImageView) custom_view.findViewById(R.id.icon);
        icon.setImageResource(R.drawable.ic_success);

        View parent_view = custom_view.findViewById(R.id.parent_view);
        parent_view.setBackgroundColor(getResources().getColor(R.color.green_500));

        // Index 0 places the custom view before the Snackbar's built-in text and action views.
        snackBarLayout.addView(custom_view, 0);

        snackbar.show();
    }

    public void snackBarIconError(String msg) {
        // Same construction as snackBarIconSuccess, but with the error icon and a red background.
        final Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "", Snackbar.LENGTH_SHORT);
        View custom_view = getLayoutInflater().inflate(R.layout.snackbar_icon_text, null);
        snackbar.getView().setBackgroundColor(Color.TRANSPARENT);
        Snackbar.SnackbarLayout snackBarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
        snackBarLayout.setPadding(0, 0, 0, 0);

        TextView message = (TextView) custom_view.findViewById(R.id.message);
        message.setText(msg);

        ImageView icon = (ImageView) custom_view.findViewById(R.id.icon);
        icon.setImageResource(R.drawable.ic_error_outline);

        View parent_view = custom_view.findViewById(R.id.parent_view);
        parent_view.setBackgroundColor(getResources().getColor(R.color.red_600));

        snackBarLayout.addView(custom_view, 0);

        snackbar.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CustomIntent.customType(this, "right-to-left");
    }
}
