/*
 * Lists the members of one team level and lets the user filter them. onCreate titles the screen
 * from the "level" extra and requests getlevelteam.aspx with the stored Username and Password and
 * the "Users" extra. parseResult turns each Recharge row of the XML reply into a GridItemLevel in
 * mGridData and only then creates the adapter. The three buttons pass "", "yes" or "no" to that
 * adapter's filter.
 */
package com.mobile.androidapprecharge.newpack;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.mobile.androidapprecharge.OnTaskDoneListener;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.WebService;
import com.mobile.androidapprecharge.clsVariables;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import maes.tech.intentanim.CustomIntent;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * One level of my team (LevelReport's row): the members that the row's "Users" names, as the server
 * knows them, all or only the active (green) or inactive (red) ones.
 */
public class SingleLevelReport1 extends AppCompatActivity {
    SharedPreferences SharedPrefs;
    RecyclerView recyclerView;
    ProgressBar mProgressBar;
    /**
     * Null until the server answers; the filter buttons check for this.
     */
    GridViewAdapterSingleLevelReport1 mGridAdapter;
    ArrayList<GridItemLevel> mGridData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_direct);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Level " + getIntent().getStringExtra("level"));
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        mProgressBar = findViewById(R.id.progressBar);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // A tap before the reply arrives does nothing, since there is no adapter yet to filter.
        findViewById(R.id.buttonAll).setOnClickListener(v -> { if (mGridAdapter != null) mGridAdapter.getFilter().filter(""); });
        findViewById(R.id.buttonGreen).setOnClickListener(v -> { if (mGridAdapter != null) mGridAdapter.getFilter().filter("yes"); });
        findViewById(R.id.buttonRed).setOnClickListener(v -> { if (mGridAdapter != null) mGridAdapter.getFilter().filter("no"); });
        try {
            // Every value is URL-encoded, so a password with '&' or '=' cannot break the query
            // string.
            String url = clsVariables.DomailUrl(getApplicationContext()) + "getlevelteam.aspx?UserName="
                    + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password="
                    + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&Users="
                    + URLEncoder.encode(getIntent().getStringExtra("Users"), "UTF-8");
            new WebService(this, url, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    parseResult(responseData);
                }

                @Override
                public void onError() {
                    mProgressBar.setVisibility(View.GONE);
                    Toast.makeText(SingleLevelReport1.this, "Failed to fetch data!", Toast.LENGTH_SHORT).show();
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
     * The adapter is built once, after all rows are added, so the filter buttons work on the
     * complete list.
     */
    private void parseResult(String result) {
        mProgressBar.setVisibility(View.GONE);
        try {
            NodeList rows = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new ByteArrayInputStream(result.getBytes()))).getElementsByTagName("Recharge");
            // Each row's Mobile tag fills the item's number; the other tags fill fields of the
            // same names.
            for (int s = 0; s < rows.getLength(); s++) {
                Element row = (Element) rows.item(s);
                GridItemLevel item = new GridItemLevel();
                item.setId(getValue("Id", row));
                item.setName(getValue("Name", row));
                item.setUsername(getValue("Username", row));
                item.setAdddate(getValue("Adddate", row));
                item.setStatus(getValue("Status", row));
                item.setNumber(getValue("Mobile", row));
                item.setGender(getValue("Gender", row));
                mGridData.add(item);
            }
            if (mGridData.isEmpty()) Toast.makeText(this, "No record", Toast.LENGTH_SHORT).show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Runs even after a parse failure, so the buttons have an adapter, possibly over an empty
        // list.
        mGridAdapter = new GridViewAdapterSingleLevelReport1(this, mGridData);
        recyclerView.setAdapter(mGridAdapter);
    }

    /**
     * Reads the text of the first element with this tag under the row; an empty element such as
     * <Gender/> has no child node and gives "".
     */
    private static String getValue(String tag, Element element) {
        Node node = element.getElementsByTagName(tag).item(0).getFirstChild();
        return node == null ? "" : node.getNodeValue();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CustomIntent.customType(this, "right-to-left");
    }
}
