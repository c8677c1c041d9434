/*
 * Loads a list of service plans from the server, shows it in a grid and lets the user buy one
 * plan. onCreate wires the views and calls refreshData, which requests the plan feed with the
 * stored credentials; parseResult turns each Recharge element of the XML reply into a GridItem and
 * hands the list to the adapter. A purchase runs getbuyitem, then a confirmation dialog, then
 * mobile_recharge2, then parseResult2, which stores the new balance on success and shows a result
 * dialog. The progress bar covers the plan load and the shared CustomProgress covers the purchase
 * request; each request callback hides its own indicator.
 */
package com.mobile.androidapprecharge.newpack;

import android.app.AlertDialog;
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
import androidx.cardview.widget.CardView;

import com.google.android.material.appbar.MaterialToolbar;
import com.mobile.androidapprecharge.CustomProgress;
import com.mobile.androidapprecharge.GridItem;
import com.mobile.androidapprecharge.OnTaskDoneListener;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.WebService;
import com.mobile.androidapprecharge.clsVariables;

import maes.tech.intentanim.CustomIntent;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Keeps the plan list, views and dialog state as fields because the network callbacks and dialog
 * listeners run after the methods that set them up have returned.
 */
public class ActivityPlan extends AppCompatActivity {
    SharedPreferences SharedPrefs;
    GridView listView;
    /**
     * Replaced with a new empty list on each refreshData call, filled by parseResult and then
     * shared with the adapter.
     */
    ArrayList<GridItem> mGridData;
    ListViewAdapterPlanActive listViewAdapter;
    ProgressBar progressBar;
    CustomProgress customProgress;
    /**
     * Shared by the confirmation and result dialogs, and reassigned each time one is shown;
     * listeners read the field when clicked, so they dismiss whichever dialog was created most
     * recently.
     */
    AlertDialog alertDialog;
    MaterialToolbar toolbar;
    CardView cv_my_plan;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_active);
        // This enter animation pairs with the right-to-left CustomIntent animation played when the
        // screen closes.
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        SharedPrefs=getSharedPreferences("MyPrefs",MODE_PRIVATE);
        customProgress = CustomProgress.getInstance();
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(Html.fromHtml("Plans"));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() comes before the custom transition, the same order onBackPressed uses,
                // so both ways out look alike.
                finish();
                CustomIntent.customType(ActivityPlan.this, "right-to-left");
            }
        });
        progressBar = findViewById(R.id.progressBar);
        listView = findViewById(R.id.lv);
        cv_my_plan = findViewById(R.id.cv_my_plan);

        // Plans are requested once per creation of the activity; nothing here reloads them on
        // resume.
        refreshData();
        cv_my_plan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent picture_intent = new Intent(ActivityPlan.this, ActivityMyPlan.class);
                startActivity(picture_intent);
            }
        });

    }

    public void refreshData() {
        progressBar.setVisibility(View.VISIBLE);
        try {
            // The base URL comes from clsVariables.DomailUrl and the credentials are URL-encoded
            // as UTF-8, so a stored name "a b" is sent as "a+b"; Username and Password are
            // expected to be present in MyPrefs.
            String FEED_URL = clsVariables.DomailUrl(getApplicationContext())+"getserviceplan.aspx?UserName="+ URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8");
            // A fresh list is made before the request, so the reply's plans are not appended to
            // those of an earlier load.
            mGridData = new ArrayList<>();
            new WebService(ActivityPlan.this, FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    parseResult(responseData);
                }

                @Override
                public void onError() {
                    Toast.makeText(ActivityPlan.this, "server error", Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);

                }

                @Override
                public void onError(String result) {
                    System.out.println("Error! " + result);
                    // The message form only logs and then defers to onError(), so both error paths
                    // show the same toast and hide the progress bar.
                    onError();

                }
            }).execute();


        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this handler only satisfies
            // the checked exception.
            e.printStackTrace();
        }
    }

    /**
     * Reads the plan feed: the reply is turned into bytes with the default charset and parsed as a
     * DOM document.
     */
    private void parseResult(String result) {
        System.out.println(result);
        try {
            // Hidden first, so the spinner clears whether parsing succeeds, finds nothing or
            // throws.
            progressBar.setVisibility(View.GONE);
            org.w3c.dom.Document doc = null;
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            InputSource is = new InputSource(new ByteArrayInputStream(result.getBytes()));
            doc = db.parse(is);
            doc.getDocumentElement().normalize();
            // Each Recharge element becomes one grid row; a reply with three Recharge elements
            // yields three GridItems in document order.
            NodeList listOfPersons = doc.getElementsByTagName("Recharge");
            if (listOfPersons.getLength() > 0) {
                for (int s = 0; s < listOfPersons.getLength(); s++) {
                    Node firstPersonNode = listOfPersons.item(s);
                    if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {
                        Element firstPersonElement = (Element) firstPersonNode;
                        String Id = getValue("Id", firstPersonElement);
                        String Title = getValue("Title", firstPersonElement);
                        String Days = getValue("Days", firstPersonElement);
                        String Amount = getValue("Amount", firstPersonElement);
                        GridItem item = new GridItem();
                        item.setId(Id);
                        item.setTitle(Title);
                        // The plan's Days value is kept in the item's opcode field.
                        item.setOpcode(Days);
                        item.setAmount(Amount);
                        mGridData.add(item);
                    }
                }
                // The activity is passed both as the context and as a separate last argument to
                // the adapter.
                listViewAdapter = new ListViewAdapterPlanActive(ActivityPlan.this, R.layout.row_layout_plans, mGridData,ActivityPlan.this);
                listView.setAdapter(listViewAdapter);
                listViewAdapter.setGridData(mGridData);
            }
            else {
                // With zero Recharge elements no adapter is set, so the grid keeps whatever it
                // showed before and only the toast reports the result.
                Toast.makeText(getApplicationContext(),"No Plans Available",Toast.LENGTH_LONG).show();
                progressBar.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            progressBar.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }
    /**
     * Public entry for buying a plan: the amount is only logged and just the id is carried on to
     * the confirmation dialog.
     */
    public void getbuyitem(String amount, String id) {
        System.out.println("final-"+amount+"-"+id);
        showCustomDialogConfirm("Confirm?","Are you sure you want to Buy?",id);
    }

    private void showCustomDialogConfirm(String txt_title, String messagetxt, String id) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_confirmation, viewGroup, false);
        TextView tv_title=dialogView.findViewById(R.id.tv_title);
        tv_title.setText(txt_title);
        TextView tv_Desc = dialogView.findViewById(R.id.tv_Desc);
        tv_Desc.setText(messagetxt);
        TextView tv_no=dialogView.findViewById(R.id.tv_no);
        TextView tv_yes=dialogView.findViewById(R.id.tv_yes);


        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.NewDialog);
        // Not cancelable, so only the yes or no text views close the dialog.
        builder.setCancelable(false);
        builder.setView(dialogView);

        alertDialog = builder.create();
        alertDialog.show();
        tv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The confirmation is dismissed before the blocking progress is shown, so the two
                // never appear together.
                alertDialog.dismiss();
                customProgress.showProgress(ActivityPlan.this,getString(R.string.title_pleasewait),false);

                try {
                    // The same credentials are encoded as in refreshData, and the chosen plan id
                    // is appended as the Id parameter of addplan.aspx.
                    mobile_recharge2(clsVariables.DomailUrl(getApplicationContext())+"addplan.aspx?" +
                            "UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8")
                            + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") +
                            "&Id="+id);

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
     * Sends the purchase request and routes the reply to parseResult2; both error callbacks hide
     * the progress before showing the toast.
     */
    private void mobile_recharge2(final String myurl) {
        try {
            new WebService(ActivityPlan.this, myurl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    parseResult2(responseData);
                }

                @Override
                public void onError() {
                    customProgress.hideProgress();
                    Toast.makeText(ActivityPlan.this, "Server Error", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(String result) {
                    System.out.println("Error! " + result);
                    onError();
                }

            }).execute();

        } catch (Exception e) {
            System.out.println(e);
        }


    }
    private void parseResult2(String result) {
        try {
            // Progress is hidden before parsing, so a malformed reply still clears the wait dialog
            // even though no result dialog follows.
            customProgress.hideProgress();
            System.out.println("OUTPUT:.........."+result);
            try {
                org.w3c.dom.Document doc = null;
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder db = dbf.newDocumentBuilder();
                InputSource is = new InputSource(new ByteArrayInputStream(result.getBytes()));
                doc = db.parse(is);
                doc.getDocumentElement().normalize();

                // Only the first data element is read; any later ones are ignored.
                NodeList listOfPersons = doc.getElementsByTagName("data");
                if (listOfPersons.getLength() > 0) {
                    Node firstPersonNode = listOfPersons.item(0);
                    Element firstPersonElement = (Element) firstPersonNode;
                    String strstatus = getValue("status", firstPersonElement);
                    String strmessage = getValue("message", firstPersonElement);
                    // The comparison ignores case, so "SUCCESS" also counts; on success the
                    // balance is written with commit(), which stores it synchronously before the
                    // dialog appears.
                    if (strstatus.equalsIgnoreCase("Success")) {
                        String strbalance = getValue("balance", firstPersonElement);
                        SharedPreferences.Editor editor = SharedPrefs.edit();
                        editor.putString("Balance", strbalance);
                        editor.commit();
                        // On success a fixed congratulation text replaces the server's message; on
                        // any other status the server's message is shown as is.
                        showCustomDialogRecharge(strstatus, "Congratulation Your Service Has Been Successfully Activated Now Earn More !!");
                    }
                    else {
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
     * Shows the purchase outcome with the status as the title; the amount field of this layout is
     * always hidden here.
     */
    private void showCustomDialogRecharge(String status, String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.custom_recharge_dialog, viewGroup, false);
        TextView amount=dialogView.findViewById(R.id.amount);
        amount.setVisibility(View.GONE);
        TextView title = dialogView.findViewById(R.id.title);
        title.setText(status);
        TextView message = dialogView.findViewById(R.id.message);
        message.setText(messagetxt);
        RelativeLayout successrechargeImage = dialogView.findViewById(R.id.successrechargeImage);
        ImageView statusImage = dialogView.findViewById(R.id.statusImage);
        // The status picks the icon case-insensitively, e.g. "Pending" shows the pending icon with
        // the success banner hidden; any other status leaves the layout's default image and
        // visibility.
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

        Button button_positive = dialogView.findViewById(R.id.button_positive);

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.NewDialog);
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
     * Unlike the other dialogs, this one keeps its AlertDialog in a local variable, so showing it
     * does not replace the shared alertDialog field.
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

    // Text of the first child element named tag, or an empty string if it has no content
    private static String getValue(String tag, Element element) {
        // getElementsByTagName searches all descendants, so a nested element with the same name
        // can match; if none matches, item(0) is null and the call throws, which the callers'
        // catch blocks absorb.
        NodeList nodeList = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodeList.item(0);
        String OperatorRef = "";
        if (node != null) {
            // The callers normalize the document first, merging adjacent text nodes, so the first
            // child holds the element's whole text.
            OperatorRef = nodeList.item(0).getNodeValue();
        }
        return OperatorRef;
    }
    @Override
    public void onBackPressed() {
        // The back key plays the same right-to-left exit animation as the toolbar's navigation
        // button.
        super.onBackPressed();
        CustomIntent.customType(ActivityPlan.this, "right-to-left");
    }
}
