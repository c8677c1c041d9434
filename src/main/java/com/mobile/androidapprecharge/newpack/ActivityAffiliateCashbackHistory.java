/*
 * Lists the signed-in user's affiliate cashback orders and lets the user open one in detail.
 * onCreate binds the views and calls refreshData, which builds the history URL from the stored
 * Username and Password, clears mGridData and sends the request through WebService. Its callback
 * hands non-empty XML to parseResult, which turns each Recharge element into a GridItem and
 * attaches a ListViewAdapterAffiliateHistory. setdata copies one row's fields into an Intent for
 * AffiliateDetails. A second flow runs showCustomDialogConfirm, then mobile_recharge2, then
 * parseResult2 and showCustomDialogRecharge: it posts an Id to addplan.aspx and stores the
 * returned balance.
 */
package com.mobile.androidapprecharge.newpack;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;
import com.mobile.androidapprecharge.CustomProgress;
import com.mobile.androidapprecharge.GridItem;
import com.mobile.androidapprecharge.OnTaskDoneListener;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.WebService;
import com.mobile.androidapprecharge.clsVariables;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import maes.tech.intentanim.CustomIntent;

public class ActivityAffiliateCashbackHistory extends AppCompatActivity {

    MaterialToolbar toolbar;
    TextView tvNoData;
    ProgressBar progressBar;
    GridView listView;

    /**
     * Rows in server order. Each refreshData call replaces this with a new empty list, and only
     * parseResult fills it, so the indexes setdata uses match the adapter rows built from it.
     */
    ArrayList<GridItem> mGridData;
    ListViewAdapterAffiliateHistory listViewAdapter;
    /**
     * Shared progress overlay, shown while the addplan request runs and hidden in both its success
     * and error paths.
     */
    CustomProgress customProgress;

    SharedPreferences SharedPrefs;
    /**
     * Holds whichever of the confirm or result dialogs was shown last. The click listeners dismiss
     * the dialog this field refers to at click time, so a newer dialog replaces the reference.
     */
    AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById below, or those lookups return null.
        super.onCreate(savedInstanceState);setContentView(R.layout.activity_affiliate_cashback_history);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        // Same preferences file that supplies Username and Password for the request URLs and
        // receives Balance after a successful addplan call.
        SharedPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        customProgress = CustomProgress.getInstance();
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(Html.fromHtml("Affiliate Cashback History"));
        // The toolbar back button closes the screen and plays the right-to-left exit animation,
        // matching onBackPressed.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                CustomIntent.customType(ActivityAffiliateCashbackHistory.this, "right-to-left");
            }
        });
        progressBar = findViewById(R.id.progressBar);
        tvNoData = findViewById(R.id.tvNoData);
        listView = findViewById(R.id.lv);
        // Loads the list once when the screen is created. The views must be bound first because
        // the callbacks touch progressBar, tvNoData and listView.
        refreshData();
    }
    /**
     * Starts an asynchronous fetch of the history; the spinner stays up until one of the callbacks
     * or parseResult hides it.
     */
    public void refreshData(){
        progressBar.setVisibility(View.VISIBLE);
        try {

            // Both credentials are URL-encoded as UTF-8, so characters such as & or spaces cannot
            // break the query string.
            String FEED_URL = clsVariables.DomailUrl(getApplicationContext())+"getaffiliatehistory.aspx?UserName="+ URLEncoder.encode(SharedPrefs.getString("Username", null) , "UTF-8") +"&Password="+ URLEncoder.encode(SharedPrefs.getString("Password", null) , "UTF-8");
            // Reset before the request so parseResult appends to a fresh list rather than to rows
            // from an earlier load.
            mGridData = new ArrayList<>();
            new WebService(this, FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    // An empty body is treated as no history: the no-data text shows, the spinner
                    // hides and parseResult is skipped.
                    if(!responseData.equalsIgnoreCase("")) {
                        parseResult(responseData);
                    }else{
                        tvNoData.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError() {
                    Toast.makeText(ActivityAffiliateCashbackHistory.this, "Server Error", Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onError(String responseData) {
                    System.out.println("Error! "+ responseData);
                    onError();
                }
            }).execute();

        } catch (UnsupportedEncodingException e) {
            // Java guarantees UTF-8 support, so this branch is not expected to run; if it did, the
            // spinner would stay visible.
            e.printStackTrace();
        }

    }
    /**
     * Turns the XML reply into GridItem rows and switches between the list and the no-data view.
     * Each Recharge element yields one item. A reply with three Recharge elements gives three rows
     * and a visible list, while a reply with none leaves mGridData empty and shows tvNoData.
     */
    private void parseResult(String result) {
        System.out.println(result);
        try {

            // Hidden before parsing so the spinner disappears whether parsing succeeds or throws.
            progressBar.setVisibility(View.GONE);
            DocumentBuilderFactory fact = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = fact.newDocumentBuilder();
            Document doc = db.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
            doc.getDocumentElement().normalize();
            NodeList listOfPersons = doc.getElementsByTagName("Recharge");
            if (listOfPersons.getLength() > 0) {

                for (int s1 = 0; s1 < listOfPersons.getLength(); s1++) {
                    Node firstPersonNode1 = listOfPersons.item(s1);
                    // Only element nodes are read; other node types in the list are skipped.
                    if (firstPersonNode1.getNodeType() == Node.ELEMENT_NODE) {
                        Element firstPersonElement1 = (Element) firstPersonNode1;
                        // getValue returns the text of the first matching descendant, or "" when
                        // that tag is present but empty.
                        String Id=getValue("Id", firstPersonElement1);
                        String Title=getValue("Title", firstPersonElement1);
                        String OrderId=getValue("OrderId", firstPersonElement1);
                        String Price=getValue("Price", firstPersonElement1);
                        String OrderDate=getValue("OrderDate", firstPersonElement1);
                        String DeliveryDate=getValue("DeliveryDate", firstPersonElement1);
                        String Status=getValue("Status", firstPersonElement1);
                        String CashbackAmount=getValue("CashbackAmount", firstPersonElement1);
                        GridItem item = new GridItem();
                        item.setId(Id);
                        item.setTitle(Title);
                        item.setOrderId(OrderId);
                        item.setPrice(Price);
                        item.setOrderDate(OrderDate);
                        item.setDeliveryDate(DeliveryDate);
                        item.setStatus(Status);
                        item.setCashbackAmount(CashbackAmount);

                        mGridData.add(item);
                    }
                }
            }
            if(mGridData.size()==0){
                tvNoData.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }else{
                tvNoData.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                // Besides the row layout and the list, the adapter receives the activity itself as
                // a separate argument.
                listViewAdapter = new ListViewAdapterAffiliateHistory(this, R.layout.row_layout_affiliate_history, mGridData, this);
                listView.setAdapter(listViewAdapter);
                listViewAdapter.setGridData(mGridData);
            }
        } catch (Exception ex) {
            progressBar.setVisibility(View.GONE);
            tvNoData.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            ex.printStackTrace();
        }
    }
    /**
     * Opens AffiliateDetails for row i, passing every field of that GridItem as a string extra
     * under its own key. i must be a valid index into the mGridData built by the last parseResult.
     */
    public void setdata(int i){
        Intent intent=new Intent(this, AffiliateDetails.class);
        intent.putExtra("Title",mGridData.get(i).getTitle());
        intent.putExtra("Id",mGridData.get(i).getId());
        intent.putExtra("OrderId",mGridData.get(i).getOrderId());
        intent.putExtra("Price",mGridData.get(i).getPrice());
        intent.putExtra("OrderDate",mGridData.get(i).getOrderDate());
        intent.putExtra("DeliveryDate",mGridData.get(i).getDeliveryDate());
        intent.putExtra("Status",mGridData.get(i).getStatus());
        intent.putExtra("CashbackAmount",mGridData.get(i).getCashbackAmount());
        startActivity(intent);
    }
    /**
     * Asks the user to confirm adding the plan with the given id. Yes dismisses the dialog, shows
     * the progress overlay and sends the addplan request; No only dismisses. The dialog cannot be
     * cancelled with back or an outside tap, so one of the two buttons must be used.
     */
    @SuppressLint("InflateParams")
    private void showCustomDialogConfirm(String txt_title, String messagetxt, final String id) {

        ViewGroup viewGroup = findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_confirmation, viewGroup, false);
        TextView tv_title = dialogView.findViewById(R.id.tv_title);
        tv_title.setText(txt_title);
        TextView tv_Desc = dialogView.findViewById(R.id.tv_Desc);
        tv_Desc.setText(messagetxt);
        TextView tv_no = dialogView.findViewById(R.id.tv_no);
        TextView tv_yes = dialogView.findViewById(R.id.tv_yes);

        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.NewDialog);
        builder.setCancelable(false);
        builder.setView(dialogView);
        alertDialog = builder.create();
        alertDialog.show();
        tv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                // The overlay shown here is hidden in parseResult2 or in the mobile_recharge2
                // error callback.
                customProgress.showProgress(ActivityAffiliateCashbackHistory.this,getString(R.string.title_pleasewait),false);

                try {
                    mobile_recharge2(clsVariables.DomailUrl(getApplicationContext())+"addplan.aspx?UserName="+URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") +"&Password="+ URLEncoder.encode(SharedPrefs.getString("Password", null) , "UTF-8")+ "&Id="+ id);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }
        });
        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

    }
    /**
     * Sends the addplan request asynchronously. Any reply body goes to parseResult2; errors hide
     * the overlay and show a toast.
     */
    private void mobile_recharge2(String myurl) {
        try
        {
            new WebService(ActivityAffiliateCashbackHistory.this, myurl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    parseResult2(responseData);
                }

                @Override
                public void onError() {
                    customProgress.hideProgress();
                    Toast.makeText(ActivityAffiliateCashbackHistory.this, "Server Error", Toast.LENGTH_SHORT).show();

                }

                @Override
                public void onError(String responseData) {
                    System.out.println("Error! "+ responseData);
                    onError();
                }
            }).execute();
        }
        catch(Exception ex)
        {	System.out.println(ex);
        }
    }
    /**
     * Reads the first data element of the addplan reply. On status Success, in any letter case, it
     * saves balance under Balance and shows a fixed activation message. On any other status it
     * shows the server's message. If there is no data element, only the overlay is hidden.
     */
    private void parseResult2(String result) {
        try {
            customProgress.hideProgress();
            System.out.println("OUTPUT:.........." + result);
            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory
                        .newInstance();
                DocumentBuilder builder = factory.newDocumentBuilder();
                Document doc = builder.parse(new InputSource(new ByteArrayInputStream(
                        result.getBytes())));
                doc.getDocumentElement().normalize();
                NodeList listOfPersons = doc.getElementsByTagName("data");
                if (listOfPersons.getLength() > 0) {
                    Node firstPersonNode = listOfPersons.item(0);
                    Element firstPersonElement = (Element) firstPersonNode;
                    String strstatus = getValue("status", firstPersonElement);
                    String strmessage = getValue("message", firstPersonElement);
                    if(strstatus.equalsIgnoreCase("Success")){
                        String strbalance = getValue("balance", firstPersonElement);
                        SharedPreferences.Editor editor = SharedPrefs.edit();
                        editor.putString("Balance", strbalance);
                        // commit writes synchronously, so Balance is stored before the dialog
                        // appears.
                        editor.commit();
                        showCustomDialogRecharge(strstatus,"Congratulation Your Service Has Been Successfully Activated Now Earn More !!");
                    }else{
                        showCustomDialogRecharge(strstatus, strmessage);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
    /**
     * Shows the result of the addplan call with status as the title. The icon and the success
     * image are chosen by comparing status case-insensitively.
     */
    @SuppressLint("InflateParams")
    private void showCustomDialogRecharge(String status, String messagetxt) {

        ViewGroup viewGroup = findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        View dialogView = LayoutInflater.from(this).inflate(R.layout.custom_recharge_dialog, viewGroup, false);
        TextView amount = dialogView.findViewById(R.id.amount);
        // The amount field of this layout is hidden because this result has no amount to show.
        amount.setVisibility(View.GONE);
        TextView title = dialogView.findViewById(R.id.title);
        title.setText(status);
        TextView message = dialogView.findViewById(R.id.message);
        message.setText(messagetxt);
        RelativeLayout successrechargeImage=dialogView.findViewById(R.id.successrechargeImage);
        ImageView statusImage = dialogView.findViewById(R.id.statusImage);
        // Statuses other than success, failure or pending keep the layout's default icon and
        // visibility.
        if (status.equalsIgnoreCase("success")) {
            statusImage.setImageResource(R.drawable.success);
            successrechargeImage.setVisibility(View.VISIBLE);
        } else if (status.equalsIgnoreCase("Failure")) {
            statusImage.setImageResource(R.drawable.fail);
            successrechargeImage.setVisibility(View.GONE);
        }else if (status.equalsIgnoreCase("pending")) {
            statusImage.setImageResource(R.drawable.pending);
            successrechargeImage.setVisibility(View.GONE);
        }

        Button button_positive = dialogView.findViewById(R.id.button_positive);

        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.NewDialog);
        builder.setCancelable(false);
        builder.setView(dialogView);
        alertDialog = builder.create();
        alertDialog.show();
        button_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }
    /**
     * Plain message dialog with an OK button. It keeps its own local dialog reference, so it does
     * not replace the alertDialog field.
     */
    private void showCustomDialog(String messagetxt) {

        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }
    /**
     * Returns the node value of the first child of the first descendant named tag, or "" when that
     * descendant has no children. The element must contain at least one descendant with that tag.
     * For <Price>250</Price> this returns "250".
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
     * The default back behaviour finishes the activity, and the custom animation is applied after
     * it.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CustomIntent.customType(this, "right-to-left");
    }
}
