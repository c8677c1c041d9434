/*
 * Shows the user's reward balance and reward history, and lets them transfer the reward to their
 * wallet. onCreate reads the stored "Reward" string, divides it by 100 and displays it, then
 * getsearch fetches the history and parseResult turns each "Recharge" XML element into a grid row.
 * The redeem button opens either a confirmation dialog or a minimum-balance bottom sheet,
 * depending on the displayed balance. Confirming posts the stored credentials, and parseResult2
 * reads the reply's "data" element, saves the returned balance on success and shows a status
 * dialog. The Reward field and the "MyPrefs" preferences are shared by the display, the redeem
 * check and the transfer result.
 */
package com.mobile.androidapprecharge.newpack;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.mobile.androidapprecharge.CustomProgress;
import com.mobile.androidapprecharge.GridItem;
import com.mobile.androidapprecharge.GridItem2;
import com.mobile.androidapprecharge.OnTaskDoneListener;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.WebService;
import com.mobile.androidapprecharge.WebServicePost;
import com.mobile.androidapprecharge.clsVariables;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import maes.tech.intentanim.CustomIntent;

public class ActivityRewardNew extends AppCompatActivity {
    AlertDialog alertDialog, alertDialog4, alertDialog5;
    private GridView mGridView;
    private ProgressBar progressBar;
    private GridViewAdapterRewardNew mGridAdapter;
    private ArrayList<GridItem> mGridData;
    SharedPreferences SharedPrefs;
    /**
     * Holds the balance as displayed, which is the stored value divided by 100. For example, a
     * stored "25000" gives 250.0, exactly the value the redeem check compares against.
     */
    double Reward = 0;
    ImageView ivBack;
    TextView tv_reward;
    Button bttnRedeem;
    CustomProgress customProgress;

    DecimalFormat numberFormat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_new);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        // This preferences file supplies the Username, Password and Reward values that every
        // network call and the balance display read.
        SharedPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        customProgress = CustomProgress.getInstance();

        setStatusBarGradiant(this);
        // The "#.##" pattern shows at most two decimals and drops trailing zeros. For example, a
        // stored 1234 becomes 12.34 and shows "12.34", while 1200 becomes 12.0 and shows "12".
        numberFormat = new DecimalFormat("#.##");
        ivBack = (ImageView) findViewById(R.id.ivBack);
        tv_reward = (TextView) findViewById(R.id.tv_reward);
        bttnRedeem = (Button) findViewById(R.id.bttnRedeem);

        // The stored value is parsed as a double, so a non-numeric string makes Double.parseDouble
        // throw a NumberFormatException here, before any view listener is attached.
        Reward = Double.parseDouble(SharedPrefs.getString("Reward", "0"));
        Reward = Reward / 100;

        tv_reward.setText("\u20b9 " + numberFormat.format(Reward));

        ivBack.setOnClickListener(this::onBackButtonClick);
        bttnRedeem.setOnClickListener(this::onRedeemButtonClick);

        mGridView = (GridView) findViewById(R.id.gridView);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        // Starts the asynchronous history load; the progress bar stays visible until parseResult
        // or one of the error callbacks hides it.
        getsearch();
    }

    private void onBackButtonClick(View view) {
        finish();
        CustomIntent.customType(ActivityRewardNew.this, "right-to-left");
    }

    private void onRedeemButtonClick(View view) {
        // The comparison uses the divided value. A stored 25000 (shown as ₹ 250) opens the
        // confirmation, while 24999 (249.99) shows the minimum-redeem bottom sheet instead.
        if (Reward >= 250) {
            showCustomDialogConfirm("Confirm?", "Are you sure you want to Redeem?");
        } else {
            RedeemPoint();
        }
    }

    private void getsearch() {
        try {

            // Both credentials are URL-encoded so characters such as & or + cannot split or
            // corrupt the query string.
            String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + ("getrewardhistory.aspx?UserName=" +
                    URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password="
                    + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8"));
            // The raw response goes to parseResult. The error callback that takes a string logs it
            // and delegates to onError(), so both failure paths show the same toast and hide the
            // progress bar.
            new WebService(ActivityRewardNew.this, FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {

                    parseResult(responseData);

                }

                @Override
                public void onError() {
                    Toast.makeText(ActivityRewardNew.this, "Error!", Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onError(String responseData) {
                    System.out.println("Error! " + responseData);
                    onError();
                }
            }).execute();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void parseResult(String result) {

        try {
            // A fresh list and adapter are created on every call, so a repeated load replaces the
            // grid contents instead of appending to them.
            mGridData = new ArrayList<>();
            mGridAdapter = new GridViewAdapterRewardNew(this, R.layout.grid_item_reward_new, mGridData);
            mGridView.setAdapter(mGridAdapter);

            GridItem item;
            String Title, SubTitle, Amount, OrderId, OrderDate;

            System.out.println(result);

            try {

                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = factory.newDocumentBuilder();
                // getBytes() uses the platform default charset to turn the response back into
                // bytes for the XML parser.
                Document doc = builder.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
                doc.getDocumentElement().normalize();

                // Each "Recharge" element becomes one row, and non-element nodes are skipped. When
                // there are no such elements, setGridData is never called and the grid keeps the
                // empty adapter set above.
                NodeList listOfPersons = doc.getElementsByTagName("Recharge");
                if (listOfPersons.getLength() > 0) {
                    for (int index = 0; index < listOfPersons.getLength(); index++) {
                        Node firstPersonNode = listOfPersons.item(index);
                        if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {

                            // Get the element
                            Element firstPersonElement = (Element) firstPersonNode;

                            // The variable is declared as GridItem, so the setters called below
                            // must be ones that GridItem declares, even though the object is a
                            // GridItem2.
                            item = new GridItem2();
                            // getValue needs each child tag to be present. A missing tag throws,
                            // which lands in the inner catch below; rows collected so far are then
                            // never passed to setGridData.
                            Title = getValue("Title", firstPersonElement);
                            SubTitle = getValue("SubTitle", firstPersonElement);
                            Amount = getValue("Amount", firstPersonElement);
                            OrderId = getValue("OrderId", firstPersonElement);
                            OrderDate = getValue("OrderDate", firstPersonElement);

                            item.setTitle(Title);
                            item.setSubTitle(SubTitle);
                            item.setAmount(Amount);
                            item.setOrderId(OrderId);
                            item.setOrderDate((OrderDate));

                            mGridData.add(item);
                        }
                    }
                    mGridAdapter.setGridData(mGridData);
                }

                progressBar.setVisibility(View.GONE);

            } catch (Exception ex) {
                ex.printStackTrace();
                progressBar.setVisibility(View.GONE);
                Toast.makeText(ActivityRewardNew.this, "Error!", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void showCustomDialogConfirm(String txt_title, String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);

        Rect displayRectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        // Inflating with the content view as parent but without attaching lets the layout's root
        // parameters resolve without adding the view to the screen.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_confirmation, viewGroup, false);

        TextView tv_title = (TextView) dialogView.findViewById(R.id.tv_title);
        tv_title.setText(txt_title);
        TextView tv_Desc = (TextView) dialogView.findViewById(R.id.tv_Desc);
        tv_Desc.setText(messagetxt);
        TextView tv_no = (TextView) dialogView.findViewById(R.id.tv_no);
        TextView tv_yes = (TextView) dialogView.findViewById(R.id.tv_yes);

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.NewDialog);
        // The dialog cannot be dismissed by tapping outside, so the user must pick yes or no. Both
        // handlers dismiss it through the alertDialog5 field.
        builder.setCancelable(false);
        builder.setView(dialogView);
        // The dialog is stored in a field so the click handlers can dismiss it; a second call to
        // this method replaces the reference.
        alertDialog5 = builder.create();
        alertDialog5.show();

        tv_yes.setOnClickListener(this::onRedeemConfirmYes);
        tv_no.setOnClickListener(this::onRedeemConfirmNo);
    }

    private void onRedeemConfirmYes(View view) {
        alertDialog5.dismiss();
        // The progress indicator shown here is hidden later by parseResult2 or by the onError
        // callback in updatepaymentfinal.
        customProgress.showProgress(ActivityRewardNew.this, getString(R.string.app_name), false);

        try {
            updatepaymentfinal();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void onRedeemConfirmNo(View view) {
        alertDialog5.dismiss();
    }

    /**
     * This method is static so any activity can use it. On API 21 and above it makes the status
     * and navigation bars transparent and draws the gradient window background behind them; below
     * API 21 it does nothing.
     */
    public static void setStatusBarGradiant(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            Drawable background = activity.getResources().getDrawable(R.drawable.gradient_black);
            // Without FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, the setStatusBarColor and
            // setNavigationBarColor calls below would have no visible effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(android.R.color.transparent));
            window.setNavigationBarColor(activity.getResources().getColor(android.R.color.transparent));
            window.setBackgroundDrawable(background);
        }
    }

    /**
     * Shows the bottom sheet used when the balance is below the redeem threshold; in this code
     * only its cross button dismisses it.
     */
    public void RedeemPoint() {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(ActivityRewardNew.this, R.style.BottomSheetDialogThemeNon);
        View bottomSheetView1 = LayoutInflater.from(ActivityRewardNew.this).inflate(R.layout.redeem_min_layout, (ViewGroup) findViewById(R.id.contact_details_parent_layout));

        bottomSheetView1.findViewById(R.id.contact_bs_cross).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.dismiss();

            }
        });

        bottomSheetDialog.setContentView(bottomSheetView1);
        bottomSheetDialog.show();
    }

    private void updatepaymentfinal() {
        try {
            // Unlike the history call, this request is a POST. The credentials go in the parameter
            // map, encoded here before WebServicePost sends them.
            String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "transferwallet.aspx";
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("UserName", URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8"));
            params.put("Password", URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8"));
            new WebServicePost(ActivityRewardNew.this, FEED_URL, params, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    // On success, parseResult2 takes over and also hides the progress indicator
                    // shown by onRedeemConfirmYes.
                    parseResult2(responseData);
                }

                @Override
                public void onError() {
                    customProgress.hideProgress();
                    Toast.makeText(ActivityRewardNew.this, "Failed to fetch data!", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(String responseData) {
                    System.out.println("Error! " + responseData);
                    onError();
                }
            }).execute();

        } catch (Exception ex) {

        }
    }

    private void parseResult2(String result) {
        // The progress indicator is hidden before parsing, so it disappears whether the reply
        // succeeds, fails or cannot be parsed.
        customProgress.hideProgress();
        try {

            System.out.println(result);
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document doc = builder.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
            doc.getDocumentElement().normalize();

            // Only the first "data" element is read. If the reply contains none, no dialog is
            // shown and the balance stays as it was.
            NodeList listOfPersons = doc.getElementsByTagName("data");

            if (listOfPersons.getLength() > 0) {
                Node firstPersonNode = listOfPersons.item(0);

                // Get the element
                Element firstPersonElement = (Element) firstPersonNode;

                String strstatus, strmessage;

                strstatus = getValue("status", firstPersonElement);
                strmessage = getValue("message", firstPersonElement);
                // This check is case-sensitive and matches only "Success". The status dialog uses
                // equalsIgnoreCase, so a reply of "success" shows the success icon without
                // updating the balance.
                if (strstatus.equals("Success")) {
                    SharedPreferences.Editor SharedPrefsEditer = SharedPrefs.edit();
                    try {
                        // The raw returned balance is stored, then re-read and divided by 100 for
                        // display; for example, "500" shows ₹ 5.
                        String strbalance = getValue("balance", firstPersonElement);
                        SharedPrefsEditer.putString("Reward", strbalance);
                        SharedPrefsEditer.commit();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    Reward = Double.parseDouble(SharedPrefs.getString("Reward", null));
                    Reward = Reward / 100;
                    tv_reward.setText("\u20b9 " + numberFormat.format(Reward));
                    showCustomDialogRecharge1(strstatus, strmessage);

                } else {
                    showCustomDialogRecharge1(strstatus, strmessage);
                }
            }
        } catch (Exception ex) {
            // Any parsing failure, including a non-numeric balance, is shown to the user as its
            // exception message in the generic dialog.
            showCustomDialog(ex.getMessage());
        }
    }

    /**
     * Finds the first element with this tag anywhere below the given element and returns the value
     * of its first child node, which is normally the text. For example, <status>Success</status>
     * gives "Success" and <status/> gives "". If the tag is absent, item(0) is null and the call
     * throws a NullPointerException, which callers catch.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodeList = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodeList.item(0);
        String OperatorRef = "";
        if (null != node) {
            OperatorRef = nodeList.item(0).getNodeValue();
        }
        return OperatorRef;
    }

    private void showCustomDialogRecharge1(String titleStatus, String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        View dialogView = LayoutInflater.from(this).inflate(R.layout.custom_recharge_dialog, viewGroup, false);

        TextView tv_amount = (TextView) dialogView.findViewById(R.id.amount);
        // The amount field is hidden because a wallet transfer has no amount to show in this
        // dialog.
        tv_amount.setVisibility(View.GONE);

        TextView title = (TextView) dialogView.findViewById(R.id.title);
        title.setText(titleStatus);

        TextView message = (TextView) dialogView.findViewById(R.id.message);
        message.setText(messagetxt);
        RelativeLayout successrechargeImage = dialogView.findViewById(R.id.successrechargeImage);

        ImageView statusImage = (ImageView) dialogView.findViewById(R.id.statusImage);
        // Only "success", "failure" and "pending" (in any case) change the icon; any other status
        // leaves the layout's default image and visibility.
        if (titleStatus.equalsIgnoreCase("success")) {
            statusImage.setImageResource(R.drawable.success);
            successrechargeImage.setVisibility(View.VISIBLE);
        } else if (titleStatus.equalsIgnoreCase("Failure")) {
            statusImage.setImageResource(R.drawable.fail);
            successrechargeImage.setVisibility(View.GONE);
        } else if (titleStatus.equalsIgnoreCase("pending")) {
            statusImage.setImageResource(R.drawable.pending);
            successrechargeImage.setVisibility(View.GONE);
        }
        Button button_positive = (Button) dialogView.findViewById(R.id.button_positive);

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.NewDialog);
        builder.setCancelable(false);
        builder.setView(dialogView);
        alertDialog4 = builder.create();
        // The dialog is not cancelable, so the OK button is the only way to close it.
        alertDialog4.show();

        button_positive.setOnClickListener(this::onRechargeDialogOkClick);
    }

    private void onRechargeDialogOkClick(View view) {
        alertDialog4.dismiss();
    }

    private void showCustomDialog(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);

        Rect displayRectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);

        TextView tvDialogText = (TextView) dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.NewDialog);
        // Unlike the other dialogs, this one keeps the builder's default cancelable setting, so
        // back or an outside tap can also close it.
        builder.setView(dialogView);
        alertDialog = builder.create();
        alertDialog.show();

        buttonOk.setOnClickListener(this::onErrorDialogOkClick);
    }

    private void onErrorDialogOkClick(View view) {
        alertDialog.dismiss();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity, and then the same right-to-left transition as
        // the back icon is applied.
        super.onBackPressed();
        CustomIntent.customType(ActivityRewardNew.this, "right-to-left");
    }
}
