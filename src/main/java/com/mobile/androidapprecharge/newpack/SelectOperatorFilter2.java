/*
 * Lists the mobile operators for one recharge type in a searchable grid and hands the chosen
 * operator on. onCreate builds the getoperator.aspx URL from the "rechargetype" extra and starts a
 * WebService call. Its callback sends the XML reply to parseResult, which turns each Recharge
 * element into a GridItem in mGridData. The search box rebuilds the adapter from the items in
 * mGridData whose title matches. A tap on a grid item either returns the operator to the caller,
 * when Direct is "Yes", or opens ActivityMobileRecharge2. The activity finishes in both cases.
 */
package com.mobile.androidapprecharge.newpack;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;
import com.mobile.androidapprecharge.GridItem;
import com.mobile.androidapprecharge.OnTaskDoneListener;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.WebService;
import com.mobile.androidapprecharge.clsVariables;

import java.io.ByteArrayInputStream;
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

public class SelectOperatorFilter2  extends AppCompatActivity {
    private GridView mGridView;
    private ProgressBar progressBar;

    private GridViewAdapterNew mGridAdapter;
    /**
     * Full list of parsed operators. Search filters copy from it and never remove from it, so
     * clearing the query brings every item back.
     */
    private ArrayList<GridItem> mGridData;

    MaterialToolbar toolbar;

    /**
     * The launching intent, kept so the Direct branch can return it as the result with operator
     * extras added.
     */
    Intent intent;

    String Direct="",mobile="",rechargetype="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_operator);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);

        intent = getIntent();

        toolbar = findViewById(R.id.toolbar);
        // Html.fromHtml renders any markup in the recharge type as the toolbar title.
        toolbar.setTitle(Html.fromHtml("" + intent.getStringExtra("rechargetype")));
        toolbar.setNavigationOnClickListener(v -> onNavigationClick(v));
        setSupportActionBar(toolbar);

        String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "getoperator.aspx";

        try
        {
            // Direct, mobile and rechargetype are read before the URL step, so they keep their
            // values even if encoding fails. A missing "rechargetype" extra makes
            // URLEncoder.encode throw. The catch below then leaves FEED_URL without the query.
            Direct= intent.getStringExtra("Direct");
            mobile= intent.getStringExtra("mobile");
            rechargetype= intent.getStringExtra("rechargetype");
            // URL-encoding keeps spaces and symbols in the type valid as a query value; for
            // example "DTH Recharge" becomes "DTH+Recharge".
            FEED_URL += "?rechargetype="+ URLEncoder.encode(intent.getStringExtra("rechargetype"), "UTF-8");
            System.out.println("OUTput:..........." + FEED_URL);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
        {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        mGridView = (GridView) findViewById(R.id.gridView);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        
        mGridData = new ArrayList<>();
        mGridAdapter = new GridViewAdapterNew(this, R.layout.grid_item_layout_new, mGridData);
        mGridView.setAdapter(mGridAdapter);

        // Callbacks: onTaskDone parses the reply, and both onError forms hide the spinner and show
        // a toast. Only the string form shows the server's message.
        WebService service = new WebService(SelectOperatorFilter2.this, FEED_URL, new OnTaskDoneListener() {
            @Override
            public void onTaskDone(String responseData) {
                parseResult(responseData);
            }

            @Override
            public void onError() {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(SelectOperatorFilter2.this, "Server Error", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(String responseData) {
                System.out.println("Error! "+responseData);
                progressBar.setVisibility(View.GONE);
                Toast.makeText(SelectOperatorFilter2.this, "" + responseData, Toast.LENGTH_SHORT).show();
            }
        });
        
        service.execute();

        mGridView.setOnItemClickListener((parent, view, position, id) -> onOperatorClick(parent, view, position, id));
    }

    private void onNavigationClick(View v) {
        finish();
        CustomIntent.customType(this, "right-to-left");
    }

    private void onOperatorClick(AdapterView parent, View v, int position, long id) {
        GridItem item = (GridItem) parent.getItemAtPosition(position);

        // Comparison starts from the literal so a null Direct falls to the else branch instead of
        // throwing. "YES" or "yes" also count as Yes.
        if("Yes".equalsIgnoreCase(Direct))
        {
            intent.putExtra("title", item.getTitle());
            intent.putExtra("image", item.getImage());
            intent.putExtra("opcode", item.getOpcode());
            // The caller receives its own launching intent back with title, image and opcode
            // added, alongside any extras it first sent.
            setResult(RESULT_OK, intent);

        }
        else
        {
            Intent intent = new Intent(SelectOperatorFilter2.this, ActivityMobileRecharge2.class);
            intent.putExtra("title", item.getTitle());
            intent.putExtra("image", item.getImage());
            // Recharge type and mobile number are passed through. A null mobile is sent as the
            // text "null" because of the "" + concatenation.
            intent.putExtra("Type", rechargetype);
            intent.putExtra("mobile", ""+mobile);
            intent.putExtra("opcode", item.getOpcode());
            startActivity(intent);
        }

        // Reached on both branches, so this picker never stays on the back stack after a
        // selection.
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);

        MenuItem item = menu.findItem(R.id.menuSearch);
        SearchView searchView = (SearchView) item.getActionView();

        // The internal search button and text field are found by their framework ids. This relies
        // on SearchView using "android:id/search_button" and "android:id/search_src_text", which
        // let the icon and text be tinted white.
        int searchImgId = getResources().getIdentifier("android:id/search_button", null, null);

        ImageView v = (ImageView) searchView.findViewById(searchImgId);

        v.setImageResource(R.drawable.ic_baseline_search_24);

        v.setColorFilter(getResources().getColor(R.color.white));

        int searchet = getResources().getIdentifier("android:id/search_src_text", null, null);

        EditText searchEditText = (EditText) searchView.findViewById(searchet);

        searchEditText.setTextColor(getResources().getColor(R.color.white));

        searchEditText.setHintTextColor(getResources().getColor(R.color.white));

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {

                // Returning false lets SearchView run its default submit handling; filtering
                // happens on each text change instead.
                return false;
            }

            @Override

            public boolean onQueryTextChange(String newText) {

                System.out.println("output:......." + newText);

                ArrayList<GridItem> listDatatemp = new ArrayList<GridItem>();

                for (int i = 0; i < mGridData.size(); i++) {

                    GridItem item = mGridData.get(i);

                    System.out.println("output:......." + newText);

                    // Matching is a case-insensitive substring test on the title. For example,
                    // "air" matches "Airtel", and an empty query matches every item.
                    if (item.getTitle().toUpperCase().contains(newText.toUpperCase())) {

                        listDatatemp.add(item);
                    }

                    // The adapter is rebuilt after each item, so the grid ends up showing the
                    // complete filtered list. When mGridData is empty the loop never runs and the
                    // current adapter stays.
                    mGridAdapter = new GridViewAdapterNew(SelectOperatorFilter2.this, R.layout.grid_item_layout_new, listDatatemp);

                    mGridView.setAdapter(mGridAdapter);

                }

                return false;
            }

        });

        return super.onCreateOptionsMenu(menu);
    }

    private void parseResult(String result) {
        // The spinner is hidden first, so it disappears on every path, including an empty reply
        // and a parse failure.
        progressBar.setVisibility(View.GONE);

        if(result.isEmpty())
        {
            Toast.makeText(getApplicationContext(), "No Operator(s) Found", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            System.out.println(result);

            try {
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder db = dbf.newDocumentBuilder();
                // The reply bytes come from getBytes(), which uses the platform default charset,
                // and are parsed as a DOM document. normalize() merges adjacent text nodes so
                // getValue reads each value as one node.
                Document doc = db.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
                doc.getDocumentElement().normalize();
                NodeList listOfPersons = doc.getElementsByTagName("Recharge");
                if (listOfPersons.getLength() > 0) {
                    for(int s=0; s<listOfPersons.getLength();s++){

                        Node firstPersonNode = listOfPersons.item(s);
                        // Only element nodes are read, and getValue throws if a Recharge lacks a
                        // Logo, Name or OperatorCode child. The inner catch then stops parsing at
                        // that record and skips setGridData.
                        if(firstPersonNode.getNodeType() == Node.ELEMENT_NODE){

                            Element firstPersonElement = (Element)firstPersonNode;
                            GridItem item = new GridItem();

                            String Logo = getValue("Logo", firstPersonElement);
                            String Name = getValue("Name", firstPersonElement);
                            String OperatorCode = getValue("OperatorCode", firstPersonElement);


                            item.setTitle(Name);
                            item.setImage(Logo);
                            item.setOpcode(OperatorCode);

                            mGridData.add(item);
                        }
                    }
                        // The adapter is told of the new list only after all records have been
                        // added.
                        mGridAdapter.setGridData(mGridData);
                }

            }
            catch(Exception ex)
            {
                progressBar.setVisibility(View.GONE);
                ex.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the text of the first child of the first descendant named tag, e.g.
     * <OperatorCode>AT</OperatorCode> gives "AT". An empty element gives "", and a missing tag
     * throws NullPointerException.
     */
    private static String getValue(String tag, Element element)
    {   NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodes.item(0);

        String OperatorRef = "";
        if(node != null)
        {
            OperatorRef=nodes.item(0).getNodeValue();
        }

        return OperatorRef;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar home arrow closes the screen with the same right-to-left transition as
        // the toolbar navigation click.
        if (item.getItemId() == android.R.id.home) {
            finish();
            CustomIntent.customType(this, "right-to-left");
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so the right-to-left animation applies to the closing started by the
        // back press.
        CustomIntent.customType(this, "right-to-left");
    }
}
