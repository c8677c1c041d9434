/*
 * Shows the affiliate partners returned by getaffiliate.aspx as a four-column grid with a search
 * box. onCreate sets up the RecyclerView and calls refreshAffiliate, whose WebService callback
 * passes the XML to parseResultAffiliate. That method builds one GridItem2 per Recharge element
 * from Name, Id, Logo and Link, and sets a ViewPagerAdapterAffiliateList on the grid. Typing in
 * the search box passes the text to that adapter's filter, so filtering only works after the list
 * has loaded.
 */
package com.mobile.androidapprecharge.newpack;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.mobile.androidapprecharge.GridItem2;
import com.mobile.androidapprecharge.OnTaskDoneListener;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.RecyclerViewClickListener;
import com.mobile.androidapprecharge.WebService;
import com.mobile.androidapprecharge.clsVariables;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import maes.tech.intentanim.CustomIntent;

public class ActivityAffiliateList extends AppCompatActivity {

    MaterialToolbar toolbar;
    EditText inputSearchAffiliate;
    RecyclerView rvaffiliate;
    SharedPreferences SharedPrefs;
    /**
     * Created in parseResultAffiliate; it stays null until the first reply is parsed.
     */
    ViewPagerAdapterAffiliateList adapter;
    /**
     * Rebuilt from scratch on every parse, so a reload never keeps old partners.
     */
    private ArrayList<GridItem2> mGridData2;
    RecyclerViewClickListener listener2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_affiliate_list);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        SharedPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(Html.fromHtml("Affiliate Partners"));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                CustomIntent.customType(ActivityAffiliateList.this, "right-to-left");
            }
        });
        inputSearchAffiliate = (EditText) findViewById(R.id.inputSearchAffiliate);
        rvaffiliate = (RecyclerView) findViewById(R.id.rvaffiliate);
        // Four columns: 10 partners, for example, fill rows of 4, 4 and 2.
        GridLayoutManager layoutManager2 = new GridLayoutManager(this, 4);
        rvaffiliate.setLayoutManager(layoutManager2);
        // Tells the RecyclerView that content changes do not change its own size, so it can skip
        // re-measuring itself.
        rvaffiliate.setHasFixedSize(true);

        refreshAffiliate();

        inputSearchAffiliate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Filters on every edit using the full current text. The try/catch covers typing
            // before adapter exists, which would otherwise throw.
            @Override
            public void afterTextChanged(Editable s) {
                try
                {	adapter.getFilter().filter(s.toString());
                }
                catch (Exception ex)
                {
                    System.out.println(ex);
                }
            }
        });

    }

    /**
     * Fetches the partner list without credentials. The request runs asynchronously and results
     * arrive through the listener.
     */
    private void refreshAffiliate() {
        try {
            String FEED_URL = clsVariables.DomailUrl(getApplicationContext())+"getaffiliate.aspx";
            System.out.println("OUTPUT:..............."+FEED_URL);
            new WebService(this, FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    parseResultAffiliate(responseData);
                }

                @Override
                public void onError() {
                    Toast.makeText(ActivityAffiliateList.this, "Error", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(String responseData) {
                    System.out.println("Error! "+ responseData);
                    onError();
                }
            }).execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Parses the reply into mGridData2 and binds it to the grid. Two Recharge elements, for
     * example, give two items. A reply with none shows a "No record(s) found" toast and sets no
     * new adapter.
     */
    private void parseResultAffiliate(String result) {
        try {
            System.out.println(result);
            mGridData2 = new ArrayList<>();
            try {
                DocumentBuilderFactory fact = DocumentBuilderFactory.newInstance();
                DocumentBuilder db = fact.newDocumentBuilder();
                Document doc = db.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
                doc.getDocumentElement().normalize();
                NodeList listOfPersons = doc.getElementsByTagName("Recharge");
                if (listOfPersons.getLength() > 0) {

                    for (int s = 0; s < listOfPersons.getLength(); s++) {
                        Node firstPersonNode = listOfPersons.item(s);
                        if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {
                            Element firstPersonElement = (Element) firstPersonNode;
                            GridItem2 item = new GridItem2();
                            String name=getValue("Name", firstPersonElement);
                            String id=getValue("Id", firstPersonElement);
                            String image=getValue("Logo", firstPersonElement);
                            String link=getValue("Link", firstPersonElement);
                            item.setImage(image);
                            item.setOpname(name);
                            item.setOperatorid(id);
                            item.setLink(link);
                            mGridData2.add(item);
                            // Each pass creates and sets a new adapter over the same growing list.
                            // The one set on the last pass holds every item and is the one the
                            // search box filters.
                            adapter = new ViewPagerAdapterAffiliateList(this, mGridData2, listener2);
                            rvaffiliate.setAdapter(adapter);
                        }
                    }

                }else{
                    Toast.makeText(this, "No record(s) found", Toast.LENGTH_LONG).show();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * Same lookup as in the cashback history screen. It returns the node value of the first child
     * of the first descendant named tag, or "" if that descendant has no children; the tag must be
     * present.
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
     * Runs the default finish, then the right-to-left exit animation.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CustomIntent.customType(this, "right-to-left");
    }

}
