/*
 * Opens the transaction history screen, sets the toolbar title, plays slide animations on entry
 * and on each way out, and shows the no-record panel. Preferences and the progress helper are
 * fetched in onCreate and stored in fields. Helpers build a one-button message dialog and green
 * success or red error snackbars, and read a tag's text from a DOM element. The dialog helper
 * stores the dialog in a field so the OK button handler can dismiss it.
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

public class ActivityAccountReportNew extends AppCompatActivity {
    MaterialToolbar toolbar;
    SharedPreferences SharedPrefs;
    CustomProgress customProgress;
    LinearLayout ll_no_record;
    AlertDialog alertDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_report_new);

        // Slide-in transition for entering this screen; the toolbar and back both apply the
        // right-to-left style on leaving.
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        toolbar = (MaterialToolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(Html.fromHtml("Transaction History"));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                CustomIntent.customType(ActivityAccountReportNew.this,"right-to-left");
            }
        });
        // Private preferences file, shared by name with any other screen that opens "MyPrefs".
        SharedPrefs = getSharedPreferences("MyPrefs",
                MODE_PRIVATE);

        customProgress = CustomProgress.getInstance();

        ll_no_record = (LinearLayout) findViewById(R.id.ll_no_record);

            // Shown unconditionally, and nothing in this class hides it again, so the screen
            // always shows the empty state.
            ll_no_record.setVisibility(View.VISIBLE);
    }
    /**
     * Returns the text of the first child of the first element named tag under element, so
     * <status>OK</status> gives "OK" and <status/> gives an empty string; if no such element
     * exists, item(0) is null and the call throws NullPointerException.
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
     * Inflates my_dialog using the content root for layout parameters without attaching it, puts
     * messagetxt in its text view, and shows it with the NewDialog style.
     */
    private void showCustomDialog(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        //then we will inflate the custom alert dialog xml that we created
        Rect displayRectangle = new Rect();
        Window window = this.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);
        //Now we need an AlertDialog.Builder object
        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.NewDialog);
        //setting the view of the builder to our custom view that we already inflated
        builder.setView(dialogView);
        // Each call replaces the stored dialog, so dismissDialog closes only the most recent one.
        alertDialog = builder.create();
        //finally creating the alert dialog and displaying it
        alertDialog.show();
        buttonOk.setOnClickListener(view -> dismissDialog(view));


    }
    /**
     * Relies on showCustomDialog having run first, because before that alertDialog is null.
     */
    private void dismissDialog(View view) {
        alertDialog.dismiss();
    }

    /**
     * The snackbar is made with empty text and a transparent, unpadded frame, so the inflated
     * snackbar_icon_text view, added at index 0, is what appears, with a success icon on green.
     */
    public void snackBarIconSuccess(String msg) {
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "", Snackbar.LENGTH_SHORT);
        View customSnackView = getLayoutInflater().inflate(R.layout.snackbar_icon_text, null);
        // set background color
        snackbar.getView().setBackgroundColor(Color.TRANSPARENT);

        // get snackbar view
        Snackbar.SnackbarLayout snackBarView = (Snackbar.SnackbarLayout) snackbar.getView();
        // set padding of snackbar view to zero
        snackBarView.setPadding(0, 0, 0, 0);
        ((TextView) customSnackView.findViewById(R.id.message)).setText(msg);
        ((ImageView) customSnackView.findViewById(R.id.icon)).setImageResource(R.drawable.ic_success);
        customSnackView.findViewById(R.id.parent_view).setBackgroundColor(getResources().getColor(R.color.green_500));

        // add the custom snack bar layout to snackbar layout
        snackBarView.addView(customSnackView, 0);
        snackbar.show();
    }

    /**
     * Same construction as snackBarIconSuccess, with the error icon on red.
     */
    public void snackBarIconError(String msg) {
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "", Snackbar.LENGTH_SHORT);
        View customSnackView = getLayoutInflater().inflate(R.layout.snackbar_icon_text, null);
        // set background color
        snackbar.getView().setBackgroundColor(Color.TRANSPARENT);

        // get snackbar view
        Snackbar.SnackbarLayout snackBarView = (Snackbar.SnackbarLayout) snackbar.getView();
        // set padding of snackbar view to zero
        snackBarView.setPadding(0, 0, 0, 0);
        ((TextView) customSnackView.findViewById(R.id.message)).setText(msg);
        ((ImageView) customSnackView.findViewById(R.id.icon)).setImageResource(R.drawable.ic_error_outline);
        customSnackView.findViewById(R.id.parent_view).setBackgroundColor(getResources().getColor(R.color.red_600));

        // add the custom snack bar layout to snackbar layout
        snackBarView.addView(customSnackView, 0);
        snackbar.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the right-to-left exit animation after the default back handling finishes the
        // screen.
        CustomIntent.customType(this,"right-to-left");
    }
}
