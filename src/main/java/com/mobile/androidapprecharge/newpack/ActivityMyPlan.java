/*
 * Shows the signed-in user's service plans and lets them buy one, using an XML server API.
 * onCreate wires up the views and calls refreshData. refreshData sends the stored Username and
 * Password to the plan endpoint, and parseResult turns each returned Recharge element into a
 * GridItem for the grid adapter. The public getbuyitem starts a purchase: a confirmation dialog
 * sends the plan id to the add-plan endpoint, and parseResult2 stores the new balance, reloads the
 * list and shows a result dialog. SharedPrefs supplies the credentials, and the alertDialog field
 * always holds the dialog shown most recently.
 */
package com.mobile.androidapprecharge.newpack;

import android.app.AlertDialog;
import android.content.Context;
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

import maes.tech.intentanim.CustomIntent;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ActivityMyPlan extends AppCompatActivity {
    MaterialToolbar toolbar;
    SharedPreferences SharedPrefs;
    GridView listView;
    CustomProgress customProgress;
    TextView tv_no_plan;
    ProgressBar progressBar;
    // stores ArrayList of GridItem for gridView's data source
    ArrayList<GridItem> mGridData;
    ListViewAdapterMyPlanActive listViewAdapter;
    /**
     * Shared by the confirmation and result dialogs, and each new dialog overwrites it; the button
     * listeners dismiss whatever the field holds when they are clicked.
     */
    AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_plan_active);
        // Plays the enter animation; both exit paths (toolbar navigation and back press) play the
        // matching right-to-left transition.
        overridePendingTransition(R.anim.right_move, R.anim.move_left);

        // The same preferences file supplies Username and Password for every request and receives
        // Balance after a successful purchase.
        SharedPrefs = getSharedPreferences("MyPrefs",
                Context.MODE_PRIVATE);

        customProgress = CustomProgress.getInstance();

        toolbar = (MaterialToolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(Html.fromHtml("My Plans"));
        // Toolbar navigation closes the screen with the same transition that onBackPressed uses.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                CustomIntent.customType(ActivityMyPlan.this, "right-to-left");
            }
        });


        progressBar=(ProgressBar)findViewById(R.id.progressBar);



        listView=(GridView)findViewById(R.id.lv);

        tv_no_plan=(TextView)findViewById(R.id.tv_no_plan);
        // Loads the plans once at start; a successful purchase calls refreshData again.
        refreshData();
    }

    /**
     * Expects Username and Password to be stored already, because both are URL-encoded into the
     * query string. The spinner shown here is hidden in parseResult or onError.
     */
    public void refreshData() {

        progressBar.setVisibility(View.VISIBLE);

        try {
            String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "getmyserviceplan.aspx?UserName="
                    + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8")
                    + "&Password="
                    + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8");
            // log only the endpoint, the query carries the credentials
            System.out.println("" + FEED_URL.split("\\?")[0]);

            //====initialize grid item array.
            mGridData = new ArrayList<GridItem>();

            // Sends the request with the WebService helper; a response body goes to parseResult,
            // and a failure shows a toast and hides the spinner.
            new WebService(this, FEED_URL, new OnTaskDoneListener() {
                public void onTaskDone(String resultData) {
                    parseResult(resultData);
                }

                @Override
                public void onError() {
                    Toast.makeText(ActivityMyPlan.this, "server error", Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                }

                // Logs the detail, then delegates to the no-argument onError so that the toast and
                // spinner handling live in one place.
                @Override
                public void onError(String message) {
                    System.out.println("Error! " + message);
                    onError();
                }
            }).execute();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }


    /**
     * Hides the spinner before parsing, so it disappears whether the response holds plans, holds
     * none or fails to parse.
     */
    private void parseResult(String result) {
        System.out.println(result);
        try {
            progressBar.setVisibility(View.GONE);

            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Entity references in the server XML are left as references and are not expanded into
            // their content.
            factory.setExpandEntityReferences(false);
            DocumentBuilder builder = factory.newDocumentBuilder();
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            Document doc = builder.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));

            doc.getDocumentElement().normalize();

            // Despite its name, this list holds the Recharge elements, one per plan.
            NodeList listOfPersons = doc.getElementsByTagName("Recharge");

            if (listOfPersons.getLength() > 0) {
                for (int s1 = 0; s1 < listOfPersons.getLength(); s1++) {

                    Node firstPersonNode1 = listOfPersons.item(s1);

                    if (firstPersonNode1.getNodeType() == Node.ELEMENT_NODE) {
                        Element firstPersonElement1 = (Element) firstPersonNode1;

                        // Each of these six child tags must be present, because getValue throws
                        // when a tag is missing. The catch below then drops the whole response and
                        // leaves the grid unchanged.
                        String Id = getValue("Id", firstPersonElement1);
                        String Title = getValue("Title", firstPersonElement1);
                        String Days = getValue("Days", firstPersonElement1);
                        String Amount = getValue("Amount", firstPersonElement1);
                        String Expiry = getValue("Expiry", firstPersonElement1);
                        String PlanStatus = getValue("PlanStatus", firstPersonElement1);


                        // create new object to hold the plan's details
                        GridItem item = new GridItem();
                        item.setId(Id);
                        item.setTitle(Title);
                        // The Days value is stored through setOpcode, so any code that reads the
                        // item's opcode receives the number of days.
                        item.setOpcode(Days);
                        item.setAmount(Amount);
                        item.setExpiry(Expiry);
                        item.setPlanStatus(PlanStatus);

                        // add item to arraylist
                        mGridData.add(item);

                    }
                }
                tv_no_plan.setVisibility(View.GONE);

                // A new adapter is built on every successful load, and the activity is passed both
                // as the context and as the last argument.
                listViewAdapter = new ListViewAdapterMyPlanActive(ActivityMyPlan.this, R.layout.row_layout_my_plans, mGridData,ActivityMyPlan.this);
                listView.setAdapter(listViewAdapter);
                //notify data change
                listViewAdapter.setGridData(mGridData);


            } else {
                // Zero Recharge elements (for example a bare root element) shows the no-plan text
                // instead of the grid.
                tv_no_plan.setVisibility(View.VISIBLE);

                progressBar.setVisibility(View.GONE);
            }

        } catch (Exception ex) {
            progressBar.setVisibility(View.GONE);
            ex.printStackTrace();
        }

    }

    /**
     * The amount is only logged; only the id is carried on to the purchase request.
     */
    public void getbuyitem(String amount, String id) {
        System.out.println("final-" + amount + "-" + id);
        showCustomDialogConfirm("Confirm?", "Are you sure you want to Buy?", id);
    }

    /**
     * Builds the buy confirmation dialog; the id is captured by the yes listener, so no request is
     * sent until the user confirms.
     */
    private void showCustomDialogConfirm(String txt_title, String messagetxt, String id) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_confirmation, viewGroup, false);
        TextView tv_title = (TextView) dialogView.findViewById(R.id.tv_title);
        tv_title.setText(txt_title);
        TextView tv_Desc = (TextView) dialogView.findViewById(R.id.tv_Desc);
        tv_Desc.setText(messagetxt);
        TextView tv_no = (TextView) dialogView.findViewById(R.id.tv_no);
        TextView tv_yes = (TextView) dialogView.findViewById(R.id.tv_yes);

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.NewDialog);
        // Not cancelable, so the dialog closes only through the yes or no buttons.
        builder.setCancelable(false);
        builder.setView(dialogView);

        alertDialog = builder.create();
        alertDialog.show();
        tv_yes.setOnClickListener(new View.OnClickListener() {
            // Dismisses the dialog first, then shows a blocking progress indicator. That indicator
            // stays up until parseResult2 or the error callback hides it.
            public void onClick(View view) {
                alertDialog.dismiss();
                customProgress.showProgress(ActivityMyPlan.this, getString(R.string.title_pleasewait), false);
                try {
                    String url = clsVariables.DomailUrl(getApplicationContext()) + "addplan.aspx?UserName="
                            + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8")
                            + "&Password="
                            + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8")
                            + "&Id=" + id;

                    mobile_recharge2(url);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });


        tv_no.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Sends the add-plan request. A thrown exception is only logged, and in that case the progress
     * indicator shown on confirmation is not hidden here.
     */
    private void mobile_recharge2(String myurl) {
        // log only the endpoint, the query carries the credentials
        System.out.println(myurl.split("\\?")[0]);
        try {
            new WebService(ActivityMyPlan.this, myurl, new OnTaskDoneListener() {
                public void onTaskDone(String resultData) {
                    parseResult2(resultData);
                }

                @Override
                public void onError() {
                    // Hides the progress indicator that the yes handler started, so a failed
                    // request does not leave the screen blocked.
                    customProgress.hideProgress();
                    Toast.makeText(ActivityMyPlan.this, "Server Error", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(String message) {
                    System.out.println("Error! " + message);
                    onError();
                }
            }).execute();
        } catch (Exception ex) {
            System.out.println(ex);

        }
    }

    /**
     * Hides the progress indicator before parsing, so it is gone whatever the outcome. Only the
     * first data element is read. If no data element is present, or the XML fails to parse, no
     * dialog is shown.
     */
    private void parseResult2(String result) {
        try {
            customProgress.hideProgress();
            System.out.println("OUTPUT:.........." + result);
            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setExpandEntityReferences(false);
                DocumentBuilder builder = factory.newDocumentBuilder();
                Document doc = builder.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));

                doc.getDocumentElement().normalize();

                NodeList listOfPersons = doc.getElementsByTagName("data");

                if (listOfPersons.getLength() > 0) {
                    Node firstPersonNode = listOfPersons.item(0);
                    Element firstPersonElement = (Element) firstPersonNode;

                    String strstatus = getValue("status", firstPersonElement);
                    String strmessage = getValue("message", firstPersonElement);
                    // The comparison ignores case, so both "Success" and "success" take this
                    // branch; any other status is shown together with the server's message.
                    if (strstatus.equalsIgnoreCase("Success")) {
                        String strbalance = getValue("balance", firstPersonElement);
                        SharedPreferences.Editor editor = SharedPrefs.edit();
                        editor.putString("Balance", strbalance);
                        // commit writes synchronously, so the new balance is stored before the
                        // list reloads.
                        editor.commit();

                        // Reloads the plan list behind the result dialog, which shows the list
                        // spinner again until the new response arrives.
                        refreshData();
                        showCustomDialogRecharge(strstatus, "Congratulation Your Service Has Been Successfully Activated Now Earn More !!");
                    } else {
                        showCustomDialogRecharge(strstatus, strmessage);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the outcome of a purchase, with the raw status as the title and the amount field
     * hidden.
     */
    private void showCustomDialogRecharge(String status, String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.custom_recharge_dialog, viewGroup, false);
        TextView amount = (TextView) dialogView.findViewById(R.id.amount);
        amount.setVisibility(View.GONE);
        TextView title = (TextView) dialogView.findViewById(R.id.title);
        title.setText(status);
        TextView message = (TextView) dialogView.findViewById(R.id.message);
        message.setText(messagetxt);
        RelativeLayout successrechargeImage = (RelativeLayout) dialogView.findViewById(R.id.successrechargeImage);
        ImageView statusImage = (ImageView) dialogView.findViewById(R.id.statusImage);
        // The status selects the icon without regard to case. A status other than success, failure
        // or pending keeps the layout's default image and visibility.
        if (status.equalsIgnoreCase("success")) {
            statusImage.setImageResource(R.drawable.success);
            successrechargeImage.setVisibility(View.VISIBLE);

        } else if (status.equalsIgnoreCase("Failure")) {
            statusImage.setImageResource(R.drawable.fail);
            successrechargeImage.setVisibility(View.GONE);
        } else if (status.equalsIgnoreCase("pending")) {
            statusImage.setImageResource(R.drawable.pending);
            successrechargeImage.setVisibility(View.GONE);
        }

        Button button_positive = (Button) dialogView.findViewById(R.id.button_positive);

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.NewDialog);
        builder.setCancelable(false);
        builder.setView(dialogView);

        alertDialog = builder.create();
        alertDialog.show();

        button_positive.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Declares its own local alertDialog, so it does not replace the dialog held in the field;
     * this builder also leaves the dialog cancelable.
     */
    private void showCustomDialog(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);


        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText = (TextView) dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);

        Button buttonOk = dialogView.findViewById(R.id.buttonOk);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);

        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        buttonOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Returns the value of the first child node of the first descendant with the given tag. For
     * example, <Amount>199</Amount> gives "199" and an empty <Amount/> gives "". It throws a
     * NullPointerException when the tag is absent, which callers catch as a parse failure.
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

    @Override
    public void onBackPressed() {
        // Plays the same right-to-left exit transition as the toolbar's navigation button.
        super.onBackPressed();
        CustomIntent.customType(ActivityMyPlan.this, "right-to-left");
    }
}
