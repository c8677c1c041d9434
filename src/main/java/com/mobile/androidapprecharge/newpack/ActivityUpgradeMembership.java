/*
 * Shows the user's active plan and a grid of service packages to upgrade to. onCreate sets up the
 * toolbar, transparent system bars, the shimmering plan label and the grid, and then calls
 * getsearch. onStart sets the label and calls getsearch again, so on first launch both run one
 * after the other, and the list reloads each time the screen becomes visible. getsearch fetches
 * getservicepackage.aspx with the stored credentials, and selectData turns each Recharge element
 * of the XML reply into a GridItem for GridViewAdapterForUpgradeMemberNew. Failures are reported
 * with short toasts.
 */
package com.mobile.androidapprecharge.newpack;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.snackbar.Snackbar;
import com.mobile.androidapprecharge.CustomProgress;
import com.mobile.androidapprecharge.GridItem;
import com.mobile.androidapprecharge.OnTaskDoneListener;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.WebService;
import com.mobile.androidapprecharge.clsVariables;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

import maes.tech.intentanim.CustomIntent;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ActivityUpgradeMembership extends AppCompatActivity {
    SharedPreferences SharedPrefs;
    private GridView mGridView;
    private GridViewAdapterForUpgradeMemberNew mGridAdapter;
    /**
     * Replaced with a new list on every selectData call, and passed to the adapter.
     */
    private ArrayList<GridItem> mGridData;
    AlertDialog alertDialog;
    CustomProgress customProgress;
    ShimmerTextView shimmer_tv;
    MaterialToolbar toolbar;

    @Override
    protected void onStart() {
        super.onStart();
        // Removes "Pay All Trip" and "pay all trip" from the stored plan name and trims it, so
        // "Gold Pay All Trip" shows as "Active Plan - Gold". Other casings, such as "Pay all
        // trip", are left in place.
        shimmer_tv.setText("Active Plan - "+SharedPrefs.getString("ActivePlan", null).replace("Pay All Trip", "").replace("pay all trip", "").trim());
        getsearch();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade_membership);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                CustomIntent.customType(ActivityUpgradeMembership.this,"right-to-left");
            }
        });
        // The window styling takes effect only on API 21 and later; see setStatusBarGradiant.
        setStatusBarGradiant(ActivityUpgradeMembership.this);
        SharedPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        customProgress = CustomProgress.getInstance();
        shimmer_tv = findViewById(R.id.shimmer_tv);
        // shimmer_tv must be found here, because onStart runs after onCreate and dereferences it.
        shimmer_tv.setText("Active Plan - "+SharedPrefs.getString("ActivePlan", null).replace("Pay All Trip", "").replace("pay all trip", "").trim());
        
        // Starts after a 600 ms delay, uses 2000 ms sweeps from left to right, and has a repeat
        // count of 3.
        Shimmer shimmer = new Shimmer();
        shimmer.setRepeatCount(3)
                .setDuration(2000)
                .setStartDelay(600)
                .setDirection(Shimmer.ANIMATION_DIRECTION_LTR);
        shimmer.start(shimmer_tv);


        // mGridView must be assigned before getsearch, because selectData sets the adapter on it
        // when the reply arrives.
        mGridView = findViewById(R.id.gridView);
        getsearch();
    }
    /**
     * No progress indicator is shown here. A failed request shows only an "Error" toast, and
     * onError(String) logs the reply and then reuses onError(). An exception while building the
     * URL or starting the request is only printed.
     */
    private void getsearch() {
        
        try {
            String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "getservicepackage.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8");
            WebService service = new WebService(ActivityUpgradeMembership.this, FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String response) {

                    selectData(response);
                    
                }
                
                @Override
                public void onError() {
                    
                    Toast.makeText(ActivityUpgradeMembership.this, "Error", Toast.LENGTH_SHORT).show();
                    
                }
                
                @Override
                public void onError(String response) {
                    System.out.println("Error! " + response);
                    onError();
                    
                }
            });
            service.execute();
            
        } catch (Exception e) {
        
            e.printStackTrace();
            
        }
        
        
    }
    /**
     * Parses the reply into a fresh list. When there are no Recharge elements, it shows "No Data
     * Found" and leaves whatever adapter the grid already has.
     */
    public void selectData(String result) {
        mGridData = new ArrayList<>();
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document doc = builder.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
            doc.getDocumentElement().normalize();
            NodeList listOfPersons = doc.getElementsByTagName("Recharge");
            if (listOfPersons.getLength() <= 0) {
                Toast.makeText(getApplicationContext(), "No Data Found", Toast.LENGTH_LONG).show();
            } else {

                for (int s = 0; s < listOfPersons.getLength(); s++) {
                    Node firstPersonNode = listOfPersons.item(s);
                    if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {
                        Element firstPersonElement = (Element) firstPersonNode;
                        GridItem item = new GridItem();
                        String PackageName = getValue("PackageName", firstPersonElement);
                        String Id = getValue("Id", firstPersonElement);
                        String Discount = getValue("Amount", firstPersonElement);
                        String Amount = getValue("Discount", firstPersonElement);
                        String Description = getValue("Description", firstPersonElement);
                        
                        item.setTitle(PackageName);
                        item.setId(Id);
                        item.setAmount(Amount);
                        item.setDiscount(Discount);
                        item.setBenefit(Description);
                        mGridData.add(item);
                        
                    }
                }

                // The adapter also receives the raw ActivePlan value, without the trimming applied
                // to the label. setGridData then passes it the same list again.
                mGridAdapter = new GridViewAdapterForUpgradeMemberNew(this, R.layout.grid_item_layout_upgrade_membership, mGridData,SharedPrefs.getString("ActivePlan", null));
                mGridView.setAdapter(mGridAdapter);
                mGridAdapter.setGridData(mGridData);

            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(ActivityUpgradeMembership.this, "Error", Toast.LENGTH_SHORT).show();
        }
        
    }
    /**
     * On API 21 and later, lets the window draw the system bar backgrounds and makes the status
     * and navigation bars transparent. The gradient_black drawable set as the window background
     * then shows through both bars. On older versions it does nothing.
     */
    public static void setStatusBarGradiant(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            Drawable background = activity.getResources().getDrawable(R.drawable.gradient_black);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(android.R.color.transparent));
            window.setNavigationBarColor(activity.getResources().getColor(android.R.color.transparent));
            window.setBackgroundDrawable(background);
        }
    }
    /**
     * Returns the text of the first child of the first descendant named tag, or an empty string
     * when that element is empty. A missing tag makes item(0) return null, so this throws and
     * selectData falls into its catch.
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
     * Inflates my_dialog with layout parameters from the content view, sets the message and keeps
     * the dialog in alertDialog so that OK closes it.
     */
    private void showCustomDialog(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();
        Window window = this.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText = (TextView) dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.NewDialog);
        builder.setView(dialogView);
        alertDialog = builder.create();
        alertDialog.show();
        buttonOk.setOnClickListener(view -> dismissDialog(view));
    }
    private void dismissDialog(View view) {
        alertDialog.dismiss();
    }
    /**
     * Clears the snackbar's background and padding and inserts the custom icon layout at index 0,
     * so the green panel with the success icon and msg is what appears.
     */
    public void snackBarIconSuccess(String msg){

        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content),"",
                Snackbar.LENGTH_SHORT);

        View custom_view = getLayoutInflater().inflate(R.layout.snackbar_icon_text,null);
        snackbar.getView().setBackgroundColor(Color.TRANSPARENT);

        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
        snackbarLayout.setPadding(0,0,0,0);
        TextView bt_close = (TextView)custom_view.findViewById(R.id.message);
        bt_close.setText(msg);
        ImageView imageView = (ImageView) custom_view.findViewById(R.id.icon);
        imageView.setImageResource(R.drawable.ic_success);
        View parent_view = custom_view.findViewById(R.id.parent_view);

        parent_view.setBackgroundColor(getResources().getColor(R.color.green_500));

        snackbarLayout.addView(custom_view,0);
        snackbar.show();
    }
    /**
     * Built the same way as snackBarIconSuccess, but with the error icon on a red panel.
     */
    public void snackBarIconError(String msg){

        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content),"",
                Snackbar.LENGTH_SHORT);

        View custom_view = getLayoutInflater().inflate(R.layout.snackbar_icon_text,null);
        snackbar.getView().setBackgroundColor(Color.TRANSPARENT);

        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
        snackbarLayout.setPadding(0,0,0,0);
        TextView bt_close = (TextView)custom_view.findViewById(R.id.message);
        bt_close.setText(msg);
        ImageView imageView = (ImageView) custom_view.findViewById(R.id.icon);
        imageView.setImageResource(R.drawable.ic_error_outline);
        View parent_view = custom_view.findViewById(R.id.parent_view);

        parent_view.setBackgroundColor(getResources().getColor(R.color.red_600));

        snackbarLayout.addView(custom_view,0);
        snackbar.show();
    }
    /**
     * Applies the same right-to-left exit transition as the toolbar's navigation button.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CustomIntent.customType(ActivityUpgradeMembership.this, "right-to-left");
    }
}
