/*
 * Builds a B2B services menu for the stored user role. onCreate sets a fixed toolbar title, loads
 * the MyPrefs preferences and then calls Services. Services uses the stored Usertype to prepend
 * role-specific rows before a fixed set of service rows, and attaches the list to a vertical
 * RecyclerView through ViewPagerAdapterb2bService. The preferences must be assigned before
 * Services, since every role check reads them. The activity also has the same helpers as the
 * benefits screen: a message dialog, success and error snackbars, a non-cancelable upgrade prompt
 * leading to ActivityPlan, and right-to-left close transitions.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.snackbar.Snackbar;
import com.mobile.androidapprecharge.CustomProgress;
import com.mobile.androidapprecharge.GridItem;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.RecyclerViewClickListener;

import java.util.ArrayList;

import maes.tech.intentanim.CustomIntent;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ActivityB2bServiceNew extends AppCompatActivity {

    RecyclerViewClickListener listener2;
    RecyclerView gridviewPlan2;
    /**
     * Ordered menu rows; a fresh list is created on each Services call.
     */
    private ArrayList<GridItem> mGridData2;
    CustomProgress customProgress;
    /**
     * The upgrade prompt shown by showCustomDialogUpgradeAllService, kept in a field so the button
     * listeners can dismiss it.
     */
    AlertDialog alertDialog4;
    MaterialToolbar toolbar;
    SharedPreferences SharedPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_b2b_services_new);
        // Entry animation for this screen; the back and navigation handlers add the exit
        // transition.
        overridePendingTransition(R.anim.right_move,R.anim.move_left);

        toolbar = findViewById(R.id.toolbar);
        // Unlike the benefits screen, this title does not depend on Usertype.
        toolbar.setTitle(Html.fromHtml("B2B Services"));
        // Closes the screen first and then applies the right-to-left transition, the same sequence
        // as onBackPressed.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                CustomIntent.customType(ActivityB2bServiceNew.this,"right-to-left");
            }
        });

        // Loaded after the toolbar setup but still before Services, which is the first code to
        // read it.
        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        customProgress = CustomProgress.getInstance();

        gridviewPlan2 = findViewById(R.id.gridviewPlan2);
        Services();

    }

    /**
     * Builds the list in a fixed order: up to two role rows first, then the 11 service rows from
     * Loan Payment to Express DMT. Super Distributor gives Super Distributor Benefits, Generate QR
     * Code and the 11 services, 13 rows in all. Distributor likewise gives 13. Retailer gives
     * Generate QR Code plus the 11, so 12 rows. Any other Usertype gives only the 11.
     */
    private void Services() {
        mGridData2 = new ArrayList<>();
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(ActivityB2bServiceNew.this,LinearLayoutManager.VERTICAL, false);
        gridviewPlan2.setLayoutManager(layoutManager2);
        gridviewPlan2.setHasFixedSize(true);

        // Role checks ignore case. The first two cannot both pass, because a single Usertype
        // string cannot equal both names, so at most one benefits row is added.
        if(SharedPrefs.getString("Usertype",null).equalsIgnoreCase("Super Distributor")){
            GridItem item = new GridItem();
            item.setName("Super Distributor Benefits");
            item.setImageint(R.drawable.ic_pan_card_new);
            mGridData2.add(item);
        }

        if(SharedPrefs.getString("Usertype",null).equalsIgnoreCase("Distributor")){
            GridItem item = new GridItem();
            item.setName("Distributor Benefits");
            item.setImageint(R.drawable.ic_pan_card_new);
            mGridData2.add(item);
        }

        // Three role names qualify for the QR row. Each operand rereads the same preference, so
        // the result depends only on the stored Usertype.
        if(SharedPrefs.getString("Usertype",null).equalsIgnoreCase("Retailer") || SharedPrefs.getString("Usertype",null).equalsIgnoreCase("Distributor") || SharedPrefs.getString("Usertype",null).equalsIgnoreCase("Super Distributor")){
            GridItem item = new GridItem();
            item.setName("Generate QR Code");
            item.setImageint(R.drawable.ic_gen_qr_new);
            mGridData2.add(item);
        }

        // From here on every row is added for every Usertype.
        GridItem item = new GridItem();
        item.setName("Loan Payment");
        item.setImageint(R.drawable.ic_loan_repayment_new);
        mGridData2.add(item);

        item = new GridItem();
        item.setName("Cable TV");
        item.setImageint(R.drawable.ic_cable_tv_new);
        mGridData2.add(item);

        item = new GridItem();
        item.setName("Aadhaar ATM");
        item.setImageint(R.drawable.ic_aeps_new);
        mGridData2.add(item);

        item = new GridItem();
        item.setName("Aadhaar Pay");
        item.setImageint(R.drawable.ic_aadhaar_pay_new);
        mGridData2.add(item);

        item = new GridItem();
        item.setName("Micro ATM");
        item.setImageint(R.drawable.ic_micro_atm_new);
        mGridData2.add(item);

        item = new GridItem();
        item.setName("Pan Card");
        item.setImageint(R.drawable.ic_pan_card_new);
        mGridData2.add(item);

        item = new GridItem();
        item.setName("Amazon Store");
        item.setImageint(R.drawable.ic_amazon_new);
        mGridData2.add(item);

        item = new GridItem();
        item.setName("IRCTC");
        item.setImageint(R.drawable.ic_train_new);
        mGridData2.add(item);

        // Apply Loan reuses the Loan Payment icon.
        item = new GridItem();
        item.setName("Apply Loan");
        item.setImageint(R.drawable.ic_loan_repayment_new);
        mGridData2.add(item);

        item = new GridItem();
        item.setName("Prepaid Card");
        item.setImageint(R.drawable.ic_prepaid_card_new);
        mGridData2.add(item);

        item = new GridItem();
        item.setName("Express DMT");
        item.setImageint(R.drawable.ic_express_dmt_new);
        mGridData2.add(item);

        // The list is complete before it reaches the adapter, so no later notify call is needed
        // for these rows.
        ViewPagerAdapterb2bService adapter = new ViewPagerAdapterb2bService(ActivityB2bServiceNew.this,mGridData2,listener2,ActivityB2bServiceNew.this);
        gridviewPlan2.setAdapter(adapter);

    }

    /**
     * Returns the text of the first child of the first element named tag inside element, or ""
     * when that element has no child nodes. At least one element with that tag must exist.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodeList = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = (Node) nodeList.item(0);
        String OperatorRef = "";
        // A null first child means an empty element, in which case the empty default is returned.
        if (node!=null){
            OperatorRef = nodeList.item(0).getNodeValue();
        }
        return OperatorRef;
    }
    /**
     * Points at the latest dialog built by showCustomDialog. dismissDialog acts on this field, so
     * opening a second dialog makes OK close the newer one.
     */
    AlertDialog alertDialog;
    /**
     * Shows a one-button dialog from my_dialog with messagetxt as its text, styled by NewDialog.
     */
    private void showCustomDialog(String messagetxt){
        ViewGroup viewGroup = findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        // With attachToRoot false the content view only supplies layout params, and the builder
        // takes the inflated view.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText = (TextView) dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);
        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityB2bServiceNew.this, R.style.NewDialog);
        builder.setView(dialogView);
        alertDialog = builder.create();
        alertDialog.show();

        buttonOk.setOnClickListener(view -> {
            dismissDialog(view);
        });
    }
    private void dismissDialog(View view) {
        alertDialog.dismiss();
    }

    /**
     * Creates a short snackbar with empty text and replaces its look with the snackbar_icon_text
     * layout, showing msg beside a success icon on green.
     */
    public void snackBarIconSuccess(String msg) {
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "", Snackbar.LENGTH_SHORT);
        View custom = getLayoutInflater().inflate(R.layout.snackbar_icon_text, null);

        // remove background
        snackbar.getView().setBackgroundColor(Color.TRANSPARENT);
        // Cast to SnackbarLayout so the custom view can be inserted; padding is removed so the
        // coloured parent view reaches the bar's edges.
        Snackbar.SnackbarLayout snackbarLayoutView = (Snackbar.SnackbarLayout) snackbar.getView();

        snackbarLayoutView.setPadding(0, 0, 0, 0);

        // add custom view
        TextView messageView = custom.findViewById(R.id.message);
        messageView.setText(msg);
        ImageView icon = custom.findViewById(R.id.icon);
        icon.setImageResource(R.drawable.ic_success);
        // set background (drawable)
        View parent = custom.findViewById(R.id.parent_view);
        parent.setBackgroundColor(getResources().getColor(R.color.green_500));
        // Inserted at index 0, ahead of the snackbar's default children.
        snackbarLayoutView.addView(custom, 0);

        snackbar.show();
    }

    /**
     * Same steps as snackBarIconSuccess, with the error icon and a red background.
     */
    public void snackBarIconError(String msg) {
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "", Snackbar.LENGTH_SHORT);
        View custom = getLayoutInflater().inflate(R.layout.snackbar_icon_text, null);

        // remove background
        snackbar.getView().setBackgroundColor(Color.TRANSPARENT);
        Snackbar.SnackbarLayout snackbarLayoutView = (Snackbar.SnackbarLayout) snackbar.getView();

        snackbarLayoutView.setPadding(0, 0, 0, 0);

        // add custom view
        TextView messageView = custom.findViewById(R.id.message);
        messageView.setText(msg);
        ImageView icon = custom.findViewById(R.id.icon);
        icon.setImageResource(R.drawable.ic_error_outline);
        // set background (drawable)
        View parent = custom.findViewById(R.id.parent_view);
        parent.setBackgroundColor(getResources().getColor(R.color.red_600));
        snackbarLayoutView.addView(custom, 0);

        snackbar.show();
    }


    /**
     * Prompts an upgrade using custom_service_upgrade_dialog. The positive button closes the
     * prompt and starts ActivityPlan; the later button just closes it.
     */
    public void showCustomDialogUpgradeAllService(){
        ViewGroup viewGroup = findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.custom_service_upgrade_dialog, viewGroup, false);
        TextView message = dialogView.findViewById(R.id.message);
        Button button_positive = (Button) dialogView.findViewById(R.id.button_positive);
        TextView button_later = (TextView) dialogView.findViewById(R.id.button_later);
        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityB2bServiceNew.this, R.style.NewDialog);
        // With cancelable false, back presses and outside taps do not close the prompt.
        builder.setCancelable(false);
        builder.setView(dialogView);
        alertDialog4 = builder.create();
        alertDialog4.show();

        button_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This activity is not finished here, so dismissing first means the prompt is gone
                // when the user returns to this screen.
                alertDialog4.dismiss();
                Intent i = new Intent(ActivityB2bServiceNew.this,ActivityPlan.class);
                startActivity(i);
            }
        });

        button_later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog4.dismiss();
            }
        });
    }

    /**
     * Default back handling runs first, then the right-to-left transition is applied to the
     * closing screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CustomIntent.customType(ActivityB2bServiceNew.this,"right-to-left");
    }
}
