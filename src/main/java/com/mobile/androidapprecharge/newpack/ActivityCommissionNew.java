/*
 * Fetches the user's commission rates from the server as XML and shows them as two linked views: a
 * horizontal strip of service categories, and a grid of operator and amount rows for the chosen
 * category. onCreate wires the views and calls mobile_recharge2, whose WebService callback passes
 * the raw response to parseResultGroupNo. That method builds mGridDataMoreData, with one header
 * per distinct category in first-seen order, and mGridDataChildData, with every row tagged by its
 * category. It then preselects the first category through selectClick(0). selectClick filters the
 * child rows by the chosen header's title, so it can only run after parsing has filled both lists.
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.snackbar.Snackbar;
import com.mobile.androidapprecharge.CustomProgress;
import com.mobile.androidapprecharge.GridItem;
import com.mobile.androidapprecharge.OnTaskDoneListener;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.RecyclerViewClickListener;
import com.mobile.androidapprecharge.WebService;
import com.mobile.androidapprecharge.clsVariables;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import maes.tech.intentanim.CustomIntent;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ActivityCommissionNew extends AppCompatActivity {
    /**
     * Title of the highlighted category; set to the first header after parsing and passed to the
     * strip adapter.
     */
    String ItemSelected = "";
    /**
     * The first list holds title-only headers, one per category; the second holds every parsed
     * row, with its category as title plus operator, amount and id.
     */
    ArrayList<GridItem> mGridDataMoreData, mGridDataChildData;
    /**
     * Category names already added as headers, used as the duplicate check while parsing;
     * recreated only when the response has at least one Recharge element.
     */
    List<String> listDataParent;
    private ProgressBar progressBar;
    RecyclerView rv_more_data;
    /**
     * Rows of the currently selected category, rebuilt on every selectClick call.
     */
    private ArrayList<GridItem> mGridData;
    private GridViewAdapterForCommNew mGridAdapter;
    /**
     * Adapter for the category strip; it is given this activity as well as the header list.
     */
    CustomAdapterCommContainer adapter1;
    RecyclerViewClickListener listener1;
    SharedPreferences SharedPrefs;
    CustomProgress customProgress;
    private GridView mGridView;
    MaterialToolbar toolbar;
    AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commission_list);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(Html.fromHtml("My Commission"));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // The transition is applied after finish() so the screen leaves with the
                // right-to-left animation.
                CustomIntent.customType(ActivityCommissionNew.this, "right-to-left");

            }
        });
        // The request built in mobile_recharge2 reads Username and Password from these
        // preferences.
        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        customProgress = CustomProgress.getInstance();

        rv_more_data = findViewById(R.id.rv_more_data);
        mGridView = findViewById(R.id.gridView);
        progressBar = findViewById(R.id.progressBar);

        // The request starts at once, so both views stay empty until the response has been parsed.
        mobile_recharge2();
    }

    private void mobile_recharge2() {
        try {
            // Each outcome hides this progress bar again: both error callbacks, the end of
            // parsing, the no-data branch and the parse exception handler.
            progressBar.setVisibility(View.VISIBLE);
            String FEED_URL = "";
            try {
                // Both values are URL-encoded so spaces or '&' in them cannot break the query
                // string. If either key is absent, getString returns null and URLEncoder.encode
                // throws NullPointerException; the outer catch swallows it, no request is sent and
                // the progress bar stays visible.
                FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "getcomm.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is always supported by the Java platform, so this branch does not occur in
                // practice; if it did, FEED_URL would stay empty.
                e.printStackTrace();
            }
            WebService myWebService = new WebService(this, FEED_URL, new OnTaskDoneListener() {
                public void onTaskDone(String responseData) {
                    // Parsing also builds the adapters, so the views are only set up once a
                    // response arrives.
                    parseResultGroupNo(responseData);
                }

                @Override
                public void onError() {
                    // Both error variants give the same toast and hide the progress bar; the
                    // String variant also logs the detail.
                    Toast.makeText(ActivityCommissionNew.this, "Error!", Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onError(String e) {
                    System.out.println("Error! " + e);
                    Toast.makeText(ActivityCommissionNew.this, "Error!", Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                }
            });
            myWebService.execute();
        } catch (Exception ignored) {
        }
    }

    private void parseResultGroupNo(String Result) {
        // Dismisses any shared CustomProgress dialog; the inline progressBar is handled separately
        // further down.
        customProgress.hideProgress();
        // Both lists are created fresh on each parse, so a second response replaces the earlier
        // rows instead of appending to them.
        mGridDataMoreData = new ArrayList<GridItem>();
        mGridDataChildData = new ArrayList<GridItem>();
        try {
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            org.xml.sax.InputSource is = new InputSource(new ByteArrayInputStream(Result.getBytes()));
            Document doc = builder.parse(is);
            // normalize() merges adjacent text nodes, so getValue's first child node holds the
            // whole text of each tag.
            doc.getDocumentElement().normalize();
            // Each Recharge element is one commission row, with Service, Operator, Id and Amount
            // children.
            NodeList listOfPersons = doc.getElementsByTagName("Recharge");
            if (listOfPersons.getLength() > 0) {
                listDataParent = new ArrayList<String>();
                for (int s = 0; s < listOfPersons.getLength(); s++) {
                    Node firstPersonNode = listOfPersons.item(s);
                    if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {
                        Element firstPersonElement = (Element) firstPersonNode;
                        // If any of these four child tags is missing, getValue throws. The catch
                        // at the end then aborts the whole parse, so no rows are shown at all.
                        String Service = getValue("Service", firstPersonElement);
                        String Operator = getValue("Operator", firstPersonElement);
                        String Id = getValue("Id", firstPersonElement);
                        String Amount = getValue("Amount", firstPersonElement);
                        // item becomes a category header and is added only the first time its
                        // category appears; item2 is the detail row and is added every time.
                        GridItem item = new GridItem();
                        GridItem item2 = new GridItem();
                        // Service is matched case-insensitively against nine names, and "Mobile"
                        // is shown under the "Prepaid" category. Rows with any other Service are
                        // skipped. Example: Mobile/OpA, DTH/OpB, mobile/OpC gives headers
                        // [Prepaid, DTH] and three child rows, two of them titled Prepaid.
                        if (Service.equalsIgnoreCase("Mobile")) {
                            // The contains check keeps exactly one header per category, in order
                            // of first appearance.
                            if (!listDataParent.contains("Prepaid")) {
                                listDataParent.add("Prepaid");
                                item.setTitle("Prepaid");
                                mGridDataMoreData.add(item);
                            }
                            // The child's title is set to the category name, not the raw Service
                            // text, so selectClick's title comparison matches the header.
                            item2.setTitle("Prepaid");
                            item2.setOperatorName(Operator);
                            item2.setAmount(Amount);
                            item2.setId(Id);
                            mGridDataChildData.add(item2);
                        } else if (Service.equalsIgnoreCase("DTH")) {
                            if (!listDataParent.contains("DTH")) {
                                listDataParent.add("DTH");
                                item.setTitle("DTH");
                                mGridDataMoreData.add(item);
                            }
                            item2.setTitle("DTH");
                            item2.setOperatorName(Operator);
                            item2.setAmount(Amount);
                            item2.setId(Id);
                            mGridDataChildData.add(item2);
                        } else if (Service.equalsIgnoreCase("Data Card")) {
                            if (!listDataParent.contains("Data Card")) {
                                listDataParent.add("Data Card");
                                item.setTitle("Data Card");
                                mGridDataMoreData.add(item);
                            }
                            item2.setTitle("Data Card");
                            item2.setOperatorName(Operator);
                            item2.setAmount(Amount);
                            item2.setId(Id);
                            mGridDataChildData.add(item2);
                        } else if (Service.equalsIgnoreCase("Postpaid")) {
                            if (!listDataParent.contains("Postpaid")) {
                                listDataParent.add("Postpaid");
                                item.setTitle("Postpaid");
                                mGridDataMoreData.add(item);
                            }
                            item2.setTitle("Postpaid");
                            item2.setOperatorName(Operator);
                            item2.setAmount(Amount);
                            item2.setId(Id);
                            mGridDataChildData.add(item2);
                        } else if (Service.equalsIgnoreCase("Electricity")) {
                            if (!listDataParent.contains("Electricity")) {
                                listDataParent.add("Electricity");
                                item.setTitle("Electricity");
                                mGridDataMoreData.add(item);
                            }
                            item2.setTitle("Electricity");
                            item2.setOperatorName(Operator);
                            item2.setAmount(Amount);
                            item2.setId(Id);
                            mGridDataChildData.add(item2);
                        } else if (Service.equalsIgnoreCase("Gas")) {
                            if (!listDataParent.contains("Gas")) {
                                listDataParent.add("Gas");
                                item.setTitle("Gas");
                                mGridDataMoreData.add(item);
                            }
                            item2.setTitle("Gas");
                            item2.setOperatorName(Operator);
                            item2.setAmount(Amount);
                            item2.setId(Id);
                            mGridDataChildData.add(item2);
                        } else if (Service.equalsIgnoreCase("Insurance")) {
                            if (!listDataParent.contains("Insurance")) {
                                listDataParent.add("Insurance");
                                item.setTitle("Insurance");
                                mGridDataMoreData.add(item);
                            }
                            item2.setTitle("Insurance");
                            item2.setOperatorName(Operator);
                            item2.setAmount(Amount);
                            item2.setId(Id);
                            mGridDataChildData.add(item2);
                        } else if (Service.equalsIgnoreCase("DTH Connection")) {
                            if (!listDataParent.contains("DTH Connection")) {
                                listDataParent.add("DTH Connection");
                                item.setTitle("DTH Connection");
                                mGridDataMoreData.add(item);
                            }
                            item2.setTitle("DTH Connection");
                            item2.setOperatorName(Operator);
                            item2.setAmount(Amount);
                            item2.setId(Id);
                            mGridDataChildData.add(item2);
                        } else if (Service.equalsIgnoreCase("FASTag")) {
                            if (!listDataParent.contains("FASTag")) {
                                listDataParent.add("FASTag");
                                item.setTitle("FASTag");
                                mGridDataMoreData.add(item);
                            }
                            item2.setTitle("FASTag");
                            item2.setOperatorName(Operator);
                            item2.setAmount(Amount);
                            item2.setId(Id);
                            mGridDataChildData.add(item2);
                        }
                    }
                }
                progressBar.setVisibility(View.GONE);
                // A horizontal GridLayoutManager with a span count of 1 lays the headers out as a
                // single scrolling row.
                RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false);
                rv_more_data.setLayoutManager(mLayoutManager);
                rv_more_data.setHasFixedSize(true);
                // Recharge elements were present, but none had a recognised Service, so there is
                // nothing to show.
                if (mGridDataMoreData.isEmpty()) {
                    Toast.makeText(this, "No Data Found", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The first header is preselected, and selectClick(0) fills the grid to match it.
                ItemSelected = mGridDataMoreData.get(0).getTitle();
                adapter1 = new CustomAdapterCommContainer(this, mGridDataMoreData, this, ItemSelected);
                rv_more_data.setAdapter(adapter1);
                selectClick(0);
            } else {
                // The response contained no Recharge elements at all.
                Toast.makeText(this, "No Data Found", Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // A malformed response, a missing child tag or a null Result ends up here, leaving
            // both views empty.
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the grid for the header at position; an index outside mGridDataMoreData throws. It
     * copies each matching child's operator name into the title, along with its amount, and drops
     * the id. Example: choosing DTH with children [Prepaid/A, DTH/B, DTH/C] gives the grid [B, C].
     */
    public void selectClick(int position) {
        System.out.println("name : " + mGridDataMoreData.get(position).getTitle());
        mGridData = new ArrayList<GridItem>();
        for (int i = 0; i < mGridDataChildData.size(); i++) {
            if (mGridDataMoreData.get(position).getTitle().equalsIgnoreCase(mGridDataChildData.get(i).getTitle())) {
                GridItem item = new GridItem();
                item.setTitle(mGridDataChildData.get(i).getOperatorName());
                item.setAmount(mGridDataChildData.get(i).getAmount());
                mGridData.add(item);
            }
        }
        // A new adapter is created on each selection and replaces the previous one.
        mGridAdapter = new GridViewAdapterForCommNew(this, R.layout.grid_item_layout_comm_new, mGridData);
        mGridView.setAdapter(mGridAdapter);
        mGridAdapter.setGridData(mGridData);
    }

    /**
     * Returns the text of the first child node of the first descendant with this tag, or "" when
     * that tag has no children. A missing tag makes item(0) null and the call throws. Only the
     * first match is read.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = (Node) nodes.item(0);
        String OperatorRef = "";
        if (node != null) {
            OperatorRef = nodes.item(0).getNodeValue();
        }
        return OperatorRef;
    }

    /**
     * Shows a message dialog and stores it in alertDialog so the OK button's handler can dismiss
     * it; each call overwrites that field.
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
        buttonOk.setOnClickListener(view -> dismissDialog(view));
    }

    private void dismissDialog(View v) {
        alertDialog.dismiss();
    }

    /**
     * Replaces the Snackbar's default look: empty text, transparent background and zero padding. A
     * custom view with a green background and a success icon is inserted at index 0 so it sits
     * before the default content.
     */
    public void snackBarIconSuccess(String msg) {
        Snackbar customSnackbar = Snackbar.make(findViewById(android.R.id.content), "", Snackbar.LENGTH_SHORT);
        LayoutInflater inflater = getLayoutInflater();
        View customSnackView = inflater.inflate(R.layout.snackbar_icon_text, null);
        customSnackbar.getView().setBackgroundColor(Color.TRANSPARENT);
        Snackbar.SnackbarLayout snackbarLayoutView = (Snackbar.SnackbarLayout) customSnackbar.getView();
        snackbarLayoutView.setPadding(0, 0, 0, 0);
        TextView message = customSnackView.findViewById(R.id.message);
        message.setText(msg);
        ImageView image_icon = customSnackView.findViewById(R.id.icon);
        image_icon.setImageResource(R.drawable.ic_success);
        ((View) customSnackView.findViewById(R.id.parent_view)).setBackgroundColor(getResources().getColor(R.color.green_500));
        snackbarLayoutView.addView(customSnackView, 0);
        customSnackbar.show();
    }

    /**
     * The same construction as snackBarIconSuccess, but with a red background and the error icon.
     */
    public void snackBarIconError(String msg) {
        Snackbar customSnackbar = Snackbar.make(findViewById(android.R.id.content), "", Snackbar.LENGTH_SHORT);
        LayoutInflater inflater = getLayoutInflater();
        View customSnackView = inflater.inflate(R.layout.snackbar_icon_text, null);
        customSnackbar.getView().setBackgroundColor(Color.TRANSPARENT);
        Snackbar.SnackbarLayout snackbarLayoutView = (Snackbar.SnackbarLayout) customSnackbar.getView();
        snackbarLayoutView.setPadding(0, 0, 0, 0);
        TextView message = (TextView) customSnackView.findViewById(R.id.message);
        message.setText(msg);
        ImageView image_icon = (ImageView) customSnackView.findViewById(R.id.icon);
        image_icon.setImageResource(R.drawable.ic_error_outline);
        ((View) customSnackView.findViewById(R.id.parent_view)).setBackgroundColor(getResources().getColor(R.color.red_600));
        snackbarLayoutView.addView(customSnackView, 0);
        customSnackbar.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applies the same right-to-left exit animation as the toolbar's navigation button.
        CustomIntent.customType(ActivityCommissionNew.this, "right-to-left");
    }
}
