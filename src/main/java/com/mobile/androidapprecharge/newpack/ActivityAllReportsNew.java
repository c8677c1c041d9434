/*
 * Shows a static reports menu: onCreate sets up the toolbar and calls Services. Services fills
 * mGridData2 through dataset with twelve fixed GridItem entries, each a label and a drawable, and
 * binds the list to the vertical RecyclerView gridviewPlan2 through ViewPagerAdapterAllService. No
 * request is made here. The class also provides helpers for reading an XML tag, showing a
 * one-button message dialog and showing green success or red error snackbars.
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
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.snackbar.Snackbar;
import com.mobile.androidapprecharge.CustomProgress;
import com.mobile.androidapprecharge.GridItem;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.RecyclerViewClickListener;

import java.util.ArrayList;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import maes.tech.intentanim.CustomIntent;

public class ActivityAllReportsNew extends AppCompatActivity {
    SharedPreferences SharedPrefs;

    AlertDialog alertDialog;
    MaterialToolbar toolbar;
    CustomProgress customProgress;
    RecyclerViewClickListener listener2;
    /**
     * Backing list for the adapter; its order is the order of the rows on screen.
     */
    private ArrayList<GridItem> mGridData2;
    RecyclerView gridviewPlan2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_reports_new);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(Html.fromHtml("Reports"));
        // The screen closes first and then the right-to-left transition is applied, matching
        // onBackPressed.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                CustomIntent.customType(ActivityAllReportsNew.this, "right-to-left");
            }
        });

        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        customProgress = CustomProgress.getInstance();

        gridviewPlan2 = findViewById(R.id.gridviewPlan2);

        Services();

    }

    /**
     * The list is created fresh and filled by dataset before the adapter is built, so the adapter
     * gets all twelve entries when it is attached.
     */
    private void Services() {
        mGridData2 = new ArrayList<>();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);

        gridviewPlan2.setLayoutManager(linearLayoutManager);
        // setHasFixedSize suits this list because its length never changes after setup.
        gridviewPlan2.setHasFixedSize(true);

        dataset();

        ViewPagerAdapterAllService adapter = new ViewPagerAdapterAllService(this,mGridData2,listener2);
        gridviewPlan2.setAdapter(adapter);
    }

    /**
     * Appends entries in display order, from "Payout To Bank" at position 0 to "Pay Tube" at
     * position 11. Each entry is a new GridItem, so no two rows share an object. Adding a row here
     * adds it to the screen at that position.
     */
    public void dataset() {
        GridItem item = new GridItem();
        item.setName("Payout To Bank");
        item.setImageint(R.drawable.ic_payout_to_bank_new);
        mGridData2.add(item);

        item = new GridItem();
        item.setName("Earning Report");
        item.setImageint(R.drawable.ic_earning_report_new);
        mGridData2.add(item);

        item = new GridItem();
        item.setName("Team Income Report");
        item.setImageint(R.drawable.ic_team_income_report_new);
        mGridData2.add(item);

        item = new GridItem();
        item.setName("Club Income");
        item.setImageint(R.drawable.ic_club_income_new);
        mGridData2.add(item);

        item = new GridItem();
        item.setName("Bank Details");
        item.setImageint(R.drawable.ic_bank_detail_new);
        mGridData2.add(item);

        item = new GridItem();
        item.setName("AePS History");
        item.setImageint(R.drawable.ic_aeps_history_new);
        mGridData2.add(item);

        item = new GridItem();
        item.setName("Micro ATM History");
        item.setImageint(R.drawable.ic_micro_atm_history_new);
        mGridData2.add(item);

        item = new GridItem();
        item.setName("Recharge History");
        item.setImageint(R.drawable.ic_recharge_history_new);
        mGridData2.add(item);

        item = new GridItem();
        item.setName("Payment Request");
        item.setImageint(R.drawable.ic_payment_req_new);
        mGridData2.add(item);

        item = new GridItem();
        item.setName("Transfer Wallet");
        item.setImageint(R.drawable.ic_transfer_wallet_new);
        mGridData2.add(item);

        item = new GridItem();
        item.setName("Gallery");
        item.setImageint(R.drawable.ic_gallery_new);
        mGridData2.add(item);

        item = new GridItem();
        item.setName("Pay Tube");
        item.setImageint(R.drawable.ic_pay_tube_new);
        mGridData2.add(item);
    }

    /**
     * Returns the first child value of the first element named tag, or "" when that element is
     * empty. If the tag is absent, item(0) is null and the call throws.
     */
    private static String getValue(String tag, org.w3c.dom.Element element) {
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodes.item(0);
        String OperatorRef = "";
        if (node != null) {
            OperatorRef = nodes.item(0).getNodeValue();
        }
        return OperatorRef;
    }

    /**
     * Inflates my_dialog with the content view as parent but unattached, sets the message and
     * shows it in the NewDialog style. The dialog is stored in alertDialog so that onDialogOkClick
     * can dismiss it.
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

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.NewDialog);
        builder.setView(dialogView);
        alertDialog = builder.create();
        alertDialog.show();
        buttonOk.setOnClickListener(view -> {onDialogOkClick(view);});
    }

    private void onDialogOkClick(View view) {
        alertDialog.dismiss();
    }

    /**
     * Builds a short snackbar with empty text and a transparent, unpadded frame. It then puts the
     * snackbar_icon_text layout at child index 0, so the custom view with the success icon and the
     * green_500 background supplies everything seen.
     */
    public void snackBarIconSuccess(String msg) {
        Snackbar snackbar;
        snackbar = Snackbar.make(findViewById(android.R.id.content), "", Snackbar.LENGTH_SHORT);
        View customView = getLayoutInflater().inflate(R.layout.snackbar_icon_text, null);
        snackbar.getView().setBackgroundColor(Color.TRANSPARENT);
        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
        snackbarLayout.setPadding(0, 0, 0, 0);
        TextView tvMessage = customView.findViewById(R.id.message);
        tvMessage.setText(msg); //Set Your Message Here
        ImageView icon = customView.findViewById(R.id.icon);
        icon.setImageResource(R.drawable.ic_success);

        View parent_view = customView.findViewById(R.id.parent_view);
        parent_view.setBackgroundColor(getResources().getColor(R.color.green_500));
        snackbarLayout.addView(customView, 0);
        snackbar.show();
    }

    /**
     * Same construction as snackBarIconSuccess, but with the ic_error_outline icon on a red_600
     * background.
     */
    public void snackBarIconError(String msg) {
        Snackbar snackbar;
        snackbar = Snackbar.make(findViewById(android.R.id.content), "", Snackbar.LENGTH_SHORT);
        View customView = getLayoutInflater().inflate(R.layout.snackbar_icon_text, null);

        snackbar.getView().setBackgroundColor(Color.TRANSPARENT);
        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
        snackbarLayout.setPadding(0, 0, 0, 0);

        TextView tvMessage = customView.findViewById(R.id.message);
        tvMessage.setText(msg); //Set Your Message Here

        ImageView icon = customView.findViewById(R.id.icon);
        icon.setImageResource(R.drawable.ic_error_outline);

        View parent_view = customView.findViewById(R.id.parent_view);
        parent_view.setBackgroundColor(getResources().getColor(R.color.red_600));
        snackbarLayout.addView(customView, 0);
        snackbar.show();
    }

    /**
     * Runs the default back handling and then applies the right-to-left transition, the same as
     * the toolbar navigation.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CustomIntent.customType(this, "right-to-left");
    }
}
