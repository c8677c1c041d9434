/*
 * Shows the signed-in user's marketplace order history in a grid. onCreate sets up the toolbar and
 * views, then calls getsearch. getsearch attaches an empty adapter, builds a request URL from the
 * stored Username and Password, and starts a WebService call. The callback either reports no
 * orders, reports an error, or hands the XML reply to parseResult. parseResult turns each Recharge
 * element into a GridItem6 and adds it to the shared mGridData list, and getValue reads one
 * field's text. Every callback path hides the progress bar.
 */
package com.mobile.androidapprecharge.marketPlace;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;
import com.mobile.androidapprecharge.GridItem6;
import com.mobile.androidapprecharge.OnTaskDoneListener;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.WebService;
import com.mobile.androidapprecharge.clsVariables;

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

import maes.tech.intentanim.CustomIntent;

public class ActivityMPHistory extends AppCompatActivity {

    MaterialToolbar toolbar;
    Intent intent;
    SharedPreferences SharedPrefs;
    private ProgressBar mProgressBar;
    private GridView mGridView;
    /**
     * Shared with mGridAdapter: getsearch creates it empty, and parseResult fills it and passes it
     * back to the adapter.
     */
    private ArrayList<GridItem6> mGridData;
    private GridViewAdapterMpOrderHistory mGridAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mp_history);
        // Sets the entry animation; leaving through the toolbar or back press plays a
        // right-to-left transition instead.
        overridePendingTransition(R.anim.right_move, R.anim.move_left);

        SharedPrefs = getSharedPreferences(
                "MyPrefs", MODE_PRIVATE);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(Html.fromHtml("Market Place Orders"));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                CustomIntent.customType(ActivityMPHistory.this, "right-to-left");
            }
        });
        mProgressBar = ((ProgressBar) findViewById(R.id.progressBar));
        mGridView = ((GridView)findViewById(R.id.gridView));

        getsearch();
    }
    private void getsearch() {
        //Start download
        mProgressBar.setVisibility(View.VISIBLE);
        // A fresh list and adapter are made before the request, so the grid starts empty and
        // parseResult adds to this same list.
        mGridData = new ArrayList<GridItem6>();
        mGridAdapter = new GridViewAdapterMpOrderHistory(this, R.layout.grid_item_layout_mp_order_history, mGridData);
        mGridView.setAdapter(mGridAdapter);
        try {
            // If either preference is missing, getString returns null and URLEncoder.encode
            // throws. The catch below then only prints the trace, so no request is sent and the
            // progress bar stays visible.
            String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "getmporderhistory.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") +
                    "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8");
            WebService ParseService = new WebService(ActivityMPHistory.this, FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    // An empty reply counts as having no orders, not as an error.
                    if (responseData.equalsIgnoreCase("")) {
                        Toast.makeText(ActivityMPHistory.this, "No Order Found", Toast.LENGTH_SHORT).show();
                        mProgressBar.setVisibility(View.GONE);
                    } else {
                        parseResult(responseData);
                    }
                }

                @Override
                public void onError() {
                    Toast.makeText(ActivityMPHistory.this, "Error!", Toast.LENGTH_SHORT).show();
                    mProgressBar.setVisibility(View.GONE);
                }

                @Override
                public void onError(String responseData) {
                    System.out.println("Error! " + responseData);
                    Toast.makeText(ActivityMPHistory.this, "Error!", Toast.LENGTH_SHORT).show();
                    mProgressBar.setVisibility(View.GONE);
                }
            });
            ParseService.execute();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    private void parseResult(String result) {
        try {
            System.out.println(result);
            // The bar is hidden before parsing, so it clears even when the XML turns out to be
            // invalid.
            mProgressBar.setVisibility(View.GONE);
            try {
                DocumentBuilder dbf = DocumentBuilderFactory.newInstance()
                        .newDocumentBuilder();
                // getBytes uses the platform default charset, so the parser decodes the reply from
                // those bytes.
                InputSource is = new InputSource(new ByteArrayInputStream(
                        result.getBytes()));
                Document doc = dbf.parse(is);
                doc.getDocumentElement().normalize();
                // Each Recharge element found at any depth becomes one grid row. Non-element nodes
                // are skipped by the type check below.
                NodeList listOfPersons = doc.getElementsByTagName("Recharge");
                if (listOfPersons.getLength() > 0) {
                    for (int s = 0; s < listOfPersons.getLength(); s++) {
                        Node firstPersonNode = listOfPersons.item(s);
                        if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {
                            Element firstPersonElement = (Element) firstPersonNode;
                            GridItem6 item = new GridItem6();
                            String Image = "";
                            String Title = "";
                            String MRP = "";
                            String Qty="";
                            String Open = "";
                            String Close = "";
                            Image = getValue("Image", firstPersonElement);
                            Title = getValue("Title", firstPersonElement);
                            MRP = getValue("MRP", firstPersonElement);
                            Qty = getValue("Qty", firstPersonElement);
                            // The Buy and Sell fields are stored through setOpen and setClose.
                            Open = getValue("Buy", firstPersonElement);
                            Close = getValue("Sell", firstPersonElement);
                            String id = "";
                            id = getValue("Id", firstPersonElement);
                            item.setId(id);
                            item.setImage(Image);
                            item.setTitle(Title);
                            item.setMrp(MRP);
                            item.setQty(Qty);
                            item.setOpen(Open);
                            item.setClose(Close);

                            mGridData.add(item);
                        }
                    }
                    // The adapter is updated once, after all rows are added, rather than once per
                    // row.
                    mGridAdapter.setGridData(mGridData);
                }else{
                    // A well-formed reply with zero Recharge elements gets the same "No Order
                    // Found" message as an empty reply.
                    Toast.makeText(this, "No Order Found", Toast.LENGTH_LONG).show();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Toast.makeText(this, "Error!", Toast.LENGTH_SHORT).show();
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

    /**
     * Returns the value of the first child node of the first descendant element with this tag. A
     * missing element or an element with no children gives "". For example, <Title>Soap</Title>
     * gives "Soap" and <Title/> gives "". If that first child is itself an element, getNodeValue
     * returns null.
     */
    private static String getValue(String tag, Element element) {
        String OperatorRef = "";
        Node tagNode = element.getElementsByTagName(tag).item(0);
        if (tagNode == null) {
            return OperatorRef;
        }
        NodeList nodes = tagNode.getChildNodes();
        Node node = (Node) nodes.item(0);
        if (node != null) {
            OperatorRef = nodes.item(0).getNodeValue();
        }
        return OperatorRef;
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
        CustomIntent.customType(this, "right-to-left");
    }
}
