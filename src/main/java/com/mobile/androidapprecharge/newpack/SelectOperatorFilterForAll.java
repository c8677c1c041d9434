/*
 * Fetches the operators of one service type, named by the "rechargetype" extra, and shows them in
 * a grid. onCreate sets up the grid on the empty mGridData list, then asks getoperator.aspx on the
 * configured domain for that type. The XML reply's Recharge rows become GridItems in the same
 * list, and the adapter is refreshed. A tap hands the item to open(), which picks the screen for
 * rechargetype, passes the operator's title, image and opcode, and closes this picker.
 */
package com.mobile.androidapprecharge.newpack;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;
import com.mobile.androidapprecharge.GridItem;
import com.mobile.androidapprecharge.OnTaskDoneListener;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.WebService;
import com.mobile.androidapprecharge.clsVariables;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import maes.tech.intentanim.CustomIntent;

/**
 * Operator picker of every service but mobile: lists the operators of the "rechargetype" from the
 * server and opens that type's screen with the operator's title, image and opcode.
 */
public class SelectOperatorFilterForAll extends AppCompatActivity {
    MaterialToolbar toolbar;
    GridView mGridView;
    ProgressBar progressBar;
    /**
     * The list is shared by the adapter and the response handler, which fills it; the click
     * listener indexes into it by position.
     */
    ArrayList<GridItem> mGridData = new ArrayList<>();
    /**
     * Also the key of open()'s switch, so it must match one of the case labels exactly to reach a
     * screen other than loan repayment.
     */
    String rechargetype = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_operator);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        rechargetype = getIntent().getStringExtra("rechargetype");

        toolbar = findViewById(R.id.toolbar);
        // Html.fromHtml lets the type's name contain markup, which is rendered in the title.
        toolbar.setTitle(Html.fromHtml(rechargetype));
        toolbar.setNavigationOnClickListener(v -> {
            finish();
            CustomIntent.customType(this, "right-to-left");
        });
        mGridView = findViewById(R.id.gridView);
        progressBar = findViewById(R.id.progressBar);
        GridViewAdapterNew mGridAdapter = new GridViewAdapterNew(this, R.layout.grid_item_layout_new, mGridData);
        mGridView.setAdapter(mGridAdapter);
        mGridView.setOnItemClickListener((parent, view, position, id) -> open(mGridData.get(position)));

        try {
            // The type is URL-encoded, so a name with spaces such as "Data Card" goes out as
            // "Data+Card".
            String url = clsVariables.DomailUrl(getApplicationContext()) + "getoperator.aspx?rechargetype=" + URLEncoder.encode(rechargetype, "UTF-8");
            new WebService(this, url, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    // The spinner is hidden before parsing, so it goes away even if the reply
                    // cannot be parsed.
                    progressBar.setVisibility(View.GONE);
                    try {
                        // Each Recharge element is one operator; its Name, Logo and OperatorCode
                        // children fill the title, image URL and opcode.
                        NodeList rows = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                                .parse(new ByteArrayInputStream(responseData.getBytes())).getElementsByTagName("Recharge");
                        for (int i = 0; i < rows.getLength(); i++) {
                            Element row = (Element) rows.item(i);
                            GridItem item = new GridItem();
                            item.setTitle(row.getElementsByTagName("Name").item(0).getTextContent());
                            item.setImage(row.getElementsByTagName("Logo").item(0).getTextContent());
                            item.setOpcode(row.getElementsByTagName("OperatorCode").item(0).getTextContent());
                            mGridData.add(item);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // Runs after the parse, so an unparseable or row-less reply both show the
                    // toast.
                    if (mGridData.isEmpty()) Toast.makeText(SelectOperatorFilterForAll.this, "No Operator(s) Found", Toast.LENGTH_SHORT).show();
                    mGridAdapter.setGridData(mGridData);
                }

                @Override
                public void onError() {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(SelectOperatorFilterForAll.this, "Server Error", Toast.LENGTH_SHORT).show();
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

    /**
     * Maps the service type to the screen that takes the payment for the operator chosen.
     */
    private void open(GridItem item) {
        Class<?> screen;
        switch (rechargetype) {
            case "DTH": screen = ActivityDth.class; break;
            case "FASTag": screen = ActivityFASTag.class; break;
            case "Data Card": screen = ActivityDataCard.class; break;
            case "Electricity": screen = ActivityElectricity.class; break;
            case "Book A Cylinder": screen = ActivityGas.class; break;
            case "Water": screen = ActivityWater.class; break;
            case "Broadband": screen = ActivityBroadband.class; break;
            case "Landline": screen = ActivityLandline.class; break;
            case "Piped Gas": screen = ActivityPipedGas.class; break;
            case "Municipal Tax": screen = ActivityMunicipalTax.class; break;
            case "Cable TV": screen = ActivityCableTV.class; break;
            case "Insurance": screen = ActivityInsurance.class; break;
            // Any type not listed, including a spelling that differs from the labels, opens the
            // loan repayment screen.
            default: screen = ActivityLoanRepayment.class; break;
        }
        Intent intent = new Intent(this, screen);
        intent.putExtra("title", item.getTitle());
        intent.putExtra("image", item.getImage());
        intent.putExtra("opcode", item.getOpcode());
        startActivity(intent);
        // The picker is closed so that back from the payment screen skips it.
        finish();
    }
}
