/*
 * Shows a role-specific benefits menu for distributor-level accounts. onCreate reads the stored
 * Usertype from the MyPrefs preferences and picks the toolbar title from it. Services then builds
 * an ordered list of GridItem entries and hands it to ViewPagerAdapterb2bBenefitsService inside a
 * vertical RecyclerView. The preferences field is loaded before Services runs, since both the
 * title choice and the menu contents read it. The activity also has a one-button message dialog,
 * success and error snackbars, and a non-cancelable upgrade prompt that opens ActivityPlan; back
 * and toolbar navigation both close the screen with a right-to-left transition.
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

public class ActivityB2bServiceBenefits extends AppCompatActivity {

    /**
     * Holds the upgrade prompt from showCustomDialogUpgradeAllService so its button listeners can
     * dismiss it; it is replaced on each call.
     */
    AlertDialog alertDialog4;
    CustomProgress customProgress;
    RecyclerView gridviewPlan2;
    RecyclerViewClickListener listener2;
    /**
     * Menu entries in display order; rebuilt from scratch each time Services runs.
     */
    private ArrayList<GridItem> mGridData2;
    MaterialToolbar toolbar;
    SharedPreferences SharedPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_b2b_services_new);
        // Plays the entry animation as this screen opens; the back and navigation handlers apply
        // the matching exit transition.
        overridePendingTransition(R.anim.right_move,R.anim.move_left);
        // Must be loaded before the Usertype checks below and before Services, which reads the
        // same entry.
        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        customProgress = CustomProgress.getInstance();

        toolbar = findViewById(R.id.toolbar);

        // The comparison ignores case, so "distributor" also matches. If Usertype is neither role,
        // setTitle is not called here and the toolbar keeps whatever title it already has.
        if(SharedPrefs.getString("Usertype",null).equalsIgnoreCase("Distributor")){
            toolbar.setTitle(Html.fromHtml("Distributor Benefits"));
        }

        if(SharedPrefs.getString("Usertype",null).equalsIgnoreCase("Super Distributor")){
            toolbar.setTitle(Html.fromHtml("Super Distributor Benefits"));
        }

        // finish runs first and the right-to-left transition is then applied to the closing
        // screen, mirroring onBackPressed.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                CustomIntent.customType(ActivityB2bServiceBenefits.this,"right-to-left");
            }
        });

        gridviewPlan2 = findViewById(R.id.gridviewPlan2);
        // Needs gridviewPlan2 found first, since Services sets its layout manager and adapter.
        Services();

    }

    /**
     * Builds the menu list and attaches it. The two Super Distributor checks insert extra rows at
     * fixed positions. For a Super Distributor the list has 9 rows: Daily Report, Add User,
     * Distributor Id Purchase, Retailer Id Purchase, Credit & Debit, Distributor List, Retailer
     * List, Commission and Bank Details. For any other Usertype it has 7 rows, without the two
     * role-only ones.
     */
    private void Services() {
        mGridData2 = new ArrayList<>();
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(ActivityB2bServiceBenefits.this,LinearLayoutManager.VERTICAL, false);
        gridviewPlan2.setLayoutManager(layoutManager2);
        // Declares that adapter changes do not alter the RecyclerView's own size, letting it skip
        // a full relayout of itself on item updates.
        gridviewPlan2.setHasFixedSize(true);

        GridItem item = new GridItem();
        item.setName("Daily Report");
        item.setImageint(R.drawable.ic_daily_report_new);
        mGridData2.add(item);

        item = new GridItem();
        item.setName("Add User");
        item.setImageint(R.drawable.ic_add_user_new2);
        mGridData2.add(item);

        // Inserted between Add User and Retailer Id Purchase only when Usertype matches Super
        // Distributor, ignoring case.
        if(SharedPrefs.getString("Usertype",null).equalsIgnoreCase("Super Distributor")){
            item = new GridItem();
            item.setName("Distributor Id Purchase");
            item.setImageint(R.drawable.ic_add_user_new2);
            mGridData2.add(item);
        }

        item = new GridItem();
        item.setName("Retailer Id Purchase");
        item.setImageint(R.drawable.ic_add_user_new2);
        mGridData2.add(item);

        item = new GridItem();
        item.setName("Credit & Debit");
        item.setImageint(R.drawable.ic_credit_debit_new);
        mGridData2.add(item);

        // Same role check as above; puts Distributor List just before Retailer List.
        if(SharedPrefs.getString("Usertype",null).equalsIgnoreCase("Super Distributor")){
            item = new GridItem();
            item.setName("Distributor List");
            item.setImageint(R.drawable.ic_list_new);
            mGridData2.add(item);
        }

        item = new GridItem();
        item.setName("Retailer List");
        item.setImageint(R.drawable.ic_list_new);
        mGridData2.add(item);;

        item = new GridItem();
        item.setName("Commission");
        item.setImageint(R.drawable.ic_comm_new);
        mGridData2.add(item);

        item = new GridItem();
        item.setName("Bank Details");
        item.setImageint(R.drawable.ic_bank_new);
        mGridData2.add(item);

        // Receives the finished list, listener2, and the activity both as context and as a further
        // argument. The list is complete before this point, so the adapter sees every row from the
        // start.
        ViewPagerAdapterb2bBenefitsService adapter = new ViewPagerAdapterb2bBenefitsService(ActivityB2bServiceBenefits.this,mGridData2,listener2,ActivityB2bServiceBenefits.this);
        gridviewPlan2.setAdapter(adapter);

    }

    /**
     * Returns the text of the first child node of the first element named tag under element, or ""
     * when that element has no children. At least one element with that tag must exist.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodeList = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = (Node) nodeList.item(0);
        String OperatorRef = "";
        // A childless element yields a null first item, which is why the empty-string default is
        // kept.
        if (node!=null){
            OperatorRef = nodeList.item(0).getNodeValue();
        }
        return OperatorRef;
    }
    /**
     * Holds the most recently shown message dialog; dismissDialog closes whichever dialog this
     * field points to when OK is pressed.
     */
    AlertDialog alertDialog;
    private void showCustomDialog(String messagetxt){
        ViewGroup viewGroup = findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        // Inflating with the content view as parent but attachToRoot false gives the layout
        // correct layout params without adding it to the screen; the builder then takes the view.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText = (TextView) dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);
        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityB2bServiceBenefits.this, R.style.NewDialog);
        builder.setView(dialogView);
        alertDialog = builder.create();
        alertDialog.show();

        // The OK handler goes through dismissDialog, which reads the alertDialog field rather than
        // a local reference.
        buttonOk.setOnClickListener(view -> {
            dismissDialog(view);
        });
    }
    private void dismissDialog(View view) {
        alertDialog.dismiss();
    }

    /**
     * Builds a short snackbar whose own text is empty. Its visible content is the inflated
     * snackbar_icon_text layout, showing a success icon on a green background.
     */
    public void snackBarIconSuccess(String msg) {
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "", Snackbar.LENGTH_SHORT);
        View custom = getLayoutInflater().inflate(R.layout.snackbar_icon_text, null);

        // remove background
        snackbar.getView().setBackgroundColor(Color.TRANSPARENT);
        // The cast relies on Snackbar's view being a SnackbarLayout; zero padding lets the custom
        // layout fill the bar edge to edge.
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
        // Index 0 places the custom layout before the snackbar's default children inside the bar.
        snackbarLayoutView.addView(custom, 0);

        snackbar.show();
    }

    /**
     * Same construction as snackBarIconSuccess, differing only in the error icon and the red
     * background.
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
     * Shows the upgrade prompt from custom_service_upgrade_dialog. The positive button dismisses
     * it and opens ActivityPlan, while the later button only dismisses it.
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
        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityB2bServiceBenefits.this, R.style.NewDialog);
        // Not cancelable, so the back key and outside touches leave it open; one of the two
        // buttons must be pressed.
        builder.setCancelable(false);
        builder.setView(dialogView);
        alertDialog4 = builder.create();
        alertDialog4.show();

        button_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog4.dismiss();
                Intent i = new Intent(ActivityB2bServiceBenefits.this,ActivityPlan.class);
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
     * Default back handling runs first, normally finishing this activity, and then the
     * right-to-left transition is applied as it closes.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CustomIntent.customType(ActivityB2bServiceBenefits.this,"right-to-left");
    }
}
