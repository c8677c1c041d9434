/*
 * Shows a fixed help and FAQ list in a vertical RecyclerView and opens a detail screen for the
 * tapped entry. onCreate sets up the toolbar, then setData builds the GridItem list and binds it
 * through CustomAdapterHelpFaqNew. The public selectClick reads the same gridItems list by
 * position to pass a title and answer to ActivityHelpFaqDescNew. If building the list fails, the
 * error message appears in a one-button dialog, and the public snackbar helpers show short success
 * or error notices.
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

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import maes.tech.intentanim.CustomIntent;

public class ActivityHelpFaqNew extends AppCompatActivity {

    MaterialToolbar toolbar;
    SharedPreferences SharedPrefs;
    CustomProgress customProgress;
    RecyclerView recyclerview;
    /**
     * Rows bound to the adapter; selectClick indexes into this list, so its order must match what
     * the adapter shows.
     */
    public ArrayList<GridItem> gridItems;
    private CustomAdapterHelpFaqNew customAdapterHelpFaqNew;

    /**
     * Last dialog built by showCustomDialog; dismissAlertDialog closes only this reference, so a
     * newer dialog replaces an older one here.
     */
    AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_faq_new);

        // Entry animation; the matching right-to-left exit is applied by the toolbar click and
        // onBackPressed through CustomIntent.
        overridePendingTransition(R.anim.right_move, R.anim.move_left);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(Html.fromHtml("Help & Faq"));
        // The up arrow closes the screen with the same exit animation as the back button.
        toolbar.setNavigationOnClickListener((View.OnClickListener) view -> {
            ActivityHelpFaqNew.this.finish();
            CustomIntent.customType(this, "right-to-left");
        });

        // Mode 0 is Context.MODE_PRIVATE.
        SharedPrefs = getSharedPreferences("MyPrefs", 0);
        customProgress = CustomProgress.getInstance();

        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);

        // Must run after recyclerview is looked up, since setData attaches the adapter and layout
        // manager to it.
        setData();

    }

    /**
     * Builds the list with one question and its answer, then binds it to recyclerview; any
     * exception is caught and its message shown via showCustomDialog so onCreate still completes.
     */
    private void setData() {
        try {

            gridItems = new ArrayList<GridItem>();

            GridItem item1 = new GridItem();
            item1.setName("What is Velora?");
            item1.setValue("Velora Mobile APP is the flagship brand of Velora Services Private Limited. Velora is providing recharge services of various prepaid and postpaid mobile phones, DTH just as a reseller only. Velora also provides attractive travel booking service like Flights booking, Hotels booking and Package Booking. Velora is not a telecommunication company/service provider or DTH service provider and is only a reseller of prepaid, post-paid mobile and DTH services provided by telecommunications and DTH service providers or other distributors or aggregators of such service providers.");
            gridItems.add(item1);

            customAdapterHelpFaqNew = new CustomAdapterHelpFaqNew(this, gridItems, this);
            // Turns nested scrolling off, so the list does not pass nested scroll events to a
            // scrolling parent.
            recyclerview.setNestedScrollingEnabled(false);
            recyclerview.setAdapter(customAdapterHelpFaqNew);
            recyclerview.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));

        } catch (Exception Ex) {
            showCustomDialog(Ex.getMessage());
        }
    }

    /**
     * Starts the detail screen for one row, with its name under "Title" and its value under
     * "Value"; position must be a valid index, which is only 0 with the single entry.
     */
    public void selectClick(int position) {
        Intent is=new Intent(ActivityHelpFaqNew.this, ActivityHelpFaqDescNew.class);
        is.putExtra("Title", gridItems.get(position).getName());
        is.putExtra("Value", gridItems.get(position).getValue());
        startActivity(is);
    }

    /**
     * Returns the text of the first child of the first element named tag, or an empty string when
     * that element has no children; item(0) is null when no element has that tag, so the chained
     * call then throws.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = (Node) nodes.item(0);
        String OperatorRef="";
        if(node!=null){OperatorRef=(String) nodes.item(0).getNodeValue();}
        return OperatorRef;
    }

    /**
     * Inflates my_dialog with the message, shows it in the NewDialog style and wires OK to
     * dismissAlertDialog; the listener is attached after show, and it works because it is bound to
     * the inflated button.
     */
    private void showCustomDialog(String messagetxt) {
        ViewGroup viewGroup =  (ViewGroup)findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();
        Window window = this.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        // The parent is passed only for layout params; false keeps the view out of the content
        // view so the dialog can own it.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText=(TextView) dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk=(Button) dialogView.findViewById(R.id.buttonOk);

        AlertDialog.Builder builder =
                new AlertDialog.Builder(this, R.style.NewDialog);
        builder.setView(dialogView);
        alertDialog = builder.create();

        alertDialog.show();

        buttonOk.setOnClickListener(view -> {
            dismissAlertDialog(view);
        });

    }

    private void dismissAlertDialog(View view) {
        alertDialog.dismiss();
    }

    /**
     * Shows a short snackbar with its default look replaced: the bar is made transparent with no
     * padding, and a custom icon-and-text layout with a green background and success icon is
     * inserted at index 0.
     */
    public void snackBarIconSuccess(String msg){
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content),"", Snackbar.LENGTH_SHORT);

        // Inflate our custom snackbar layout
        View snackLayout = getLayoutInflater().inflate(R.layout.snackbar_icon_text,null);
        snackbar.getView().setBackgroundColor(Color.TRANSPARENT);
        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
        snackbarLayout.setPadding(0, 0, 0, 0);
        TextView snackbar_message = (TextView) snackLayout.findViewById(R.id.message);
        snackbar_message.setText(msg);
        // Grab our custom views
        ImageView image = (ImageView) snackLayout.findViewById(R.id.icon);
        // Set icon
        image.setImageResource(R.drawable.ic_success);
        // Set the color of snackbar
        snackLayout.findViewById(R.id.parent_view).setBackgroundColor(getResources().getColor(R.color.green_500));
        // Add the custom view to the snackbar's layout
        snackbarLayout.addView(snackLayout, 0);
        snackbar.show();
    }

    /**
     * Same construction as snackBarIconSuccess, with the error icon and a red background.
     */
    public void snackBarIconError(String msg){
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content),"", Snackbar.LENGTH_SHORT);
        // Inflate our custom snackbar layout
        View snackLayout = getLayoutInflater().inflate(R.layout.snackbar_icon_text,null);
        snackbar.getView().setBackgroundColor(Color.TRANSPARENT);
        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
        snackbarLayout.setPadding(0, 0, 0, 0);
        TextView snackbar_message = (TextView) snackLayout.findViewById(R.id.message);
        snackbar_message.setText(msg);
        // Grab our custom views
        ImageView image = (ImageView) snackLayout.findViewById(R.id.icon);
        // Set icon
        image.setImageResource(R.drawable.ic_error_outline);
        // Set the color of snackbar
        snackLayout.findViewById(R.id.parent_view).setBackgroundColor(getResources().getColor(R.color.red_600));
        // Add the custom view to the snackbar's layout
        snackbarLayout.addView(snackLayout, 0);
        snackbar.show();
    }

    /**
     * The default back handling finishes the activity first, then the right-to-left exit animation
     * is applied.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CustomIntent.customType(this, "right-to-left");
    }
}
