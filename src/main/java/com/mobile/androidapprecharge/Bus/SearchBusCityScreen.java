/*
 * Lets the user pick a bus city from a searchable grid and hands the choice back to the calling
 * screen. onCreate sets up the views and calls setData, which shows a progress dialog. If no copy
 * is cached in SharedPrefBus under BusCityData, it fetches the city list from the getbuscity.aspx
 * service; otherwise it shows the cached copy at once and refreshes the cache through setData2.
 * parseResult turns the XML reply into GridItem5 rows for GridViewAdapterSearch, typing in the
 * search box filters that adapter, and tapping a row returns its Id and Name with RESULT_OK.
 */
package com.mobile.androidapprecharge.Bus;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.mobile.androidapprecharge.CustomProgress;
import com.mobile.androidapprecharge.GridItem5;
import com.mobile.androidapprecharge.Hotel.GridViewAdapterSearch;
import com.mobile.androidapprecharge.OnTaskDoneListener;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.WebService;
import com.mobile.androidapprecharge.clsVariables;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import maes.tech.intentanim.CustomIntent;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class SearchBusCityScreen extends AppCompatActivity {

    private GridView mGridView;
    private ArrayList<GridItem5> mGridData;
    private GridViewAdapterSearch mGridAdapter;

    ImageView img_search_back;
    /**
     * SharedPrefs holds the login Username and Password sent with each request; SharedPrefsBus
     * holds the cached city XML.
     */
    SharedPreferences SharedPrefs,SharedPrefsBus;
    /**
     * Filled from the selectFor intent extra and used only in the search hint.
     */
    String selectFor = "";

    EditText item_name;
    LinearLayout not_found;

    CustomProgress customProgress;
    private ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_city_activity);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);

        SharedPrefs = getSharedPreferences("MyPrefs",MODE_PRIVATE);
        SharedPrefsBus = getSharedPreferences("SharedPrefBus",MODE_PRIVATE);
        customProgress = CustomProgress.getInstance();
        LayoutInflater inflator = LayoutInflater.from(SearchBusCityScreen.this);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.hide();
        }
        // If the extra is missing this is null, and string concatenation makes the hint read
        // "Enter null City".
        selectFor = getIntent().getStringExtra("selectFor");
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        img_search_back = (ImageView)findViewById(R.id.img_search_back);
        item_name = (EditText) findViewById(R.id.tv_search);
        not_found = (LinearLayout)findViewById(R.id.not_found);
        mGridView = (GridView) findViewById(R.id.gridView);
        item_name.requestFocus();
        item_name.setHint("Enter "+selectFor+" City");
        setData();

        img_search_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                CustomIntent.customType(SearchBusCityScreen.this, "right-to-left");
            }
        });

        item_name.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s,
                                          int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Typing before the list has loaded does nothing, since the adapter is only
                // created in parseResult once at least one item is found.
                if (mGridAdapter != null) {
                    try {
                        mGridAdapter.getFilter().filter(s.toString());
                    } catch (final Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });


        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                GridItem5 item = (GridItem5)adapterView.getItemAtPosition(position);

                Intent intent = new Intent();
                // The empty-string prefix turns a null id or name into the text "null" rather than
                // a null extra.
                intent.putExtra("Id", ""+item.getId());
                intent.putExtra("Name", ""+item.getName());
                // The caller reads the choice from the Id and Name extras of its activity result;
                // finish runs before the slide animation is applied.
                setResult(RESULT_OK, intent);
                finish();
                CustomIntent.customType(SearchBusCityScreen.this, "right-to-left");

            }   });
    }

    private void setData() {

        // The dialog is closed by parseResult, or by onError on the first-load path.
        customProgress.showProgress(SearchBusCityScreen.this,getString(R.string.title_pleasewait),false);

        // With no cached BusCityData, the list comes from the network and is shown only when the
        // reply arrives; parseResult then caches it.
        if(SharedPrefsBus.getString("BusCityData",null) == null) {
            try {
                // Username and Password come from MyPrefs and are URL-encoded as UTF-8 into the
                // query string.
                String FEED_URL =  clsVariables.DomailUrl(getApplicationContext())+"getbuscity.aspx?" + "UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8")
                        + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8");

                WebService asyncTask = new WebService(SearchBusCityScreen.this, FEED_URL, new OnTaskDoneListener() {
                    @Override
                    public void onTaskDone(String responseData) {
                        parseResult(responseData);
                    }

                    @Override
                    public void onError() {
                        Toast.makeText(SearchBusCityScreen.this, "Error", Toast.LENGTH_SHORT).show();
                        customProgress.hideProgress();
                    }

                    @Override
                    public void onError(String s) {
                        System.out.println("Error! " + s);
                        // The text variant logs the message and then runs the toast and dialog
                        // close above.
                        onError();
                    }
                });

                asyncTask.execute();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        else
        {
            // show the cached list, then refresh the cache in the background
            parseResult(SharedPrefsBus.getString("BusCityData",null));
            setData2();
        }
    }

    /**
     * Fetches the city list again but only overwrites the cache; the grid is not rebuilt, so a
     * changed list shows the next time this screen loads.
     */
    private void setData2() {
        try{
            String FEED_URL =  clsVariables.DomailUrl(getApplicationContext())+"getbuscity.aspx?" + "UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8")
                    + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8");

            WebService asyncTask = new WebService(SearchBusCityScreen.this, FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    SharedPreferences.Editor editor = SharedPrefsBus.edit();
                    editor.putString("BusCityData", responseData);
                    editor.commit();
                }

                @Override
                public void onError() {
                    Toast.makeText(SearchBusCityScreen.this, "Error", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(String s) {
                    System.out.println("Error! "+s);
                    onError();
                }
            });

            asyncTask.execute();
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Rebuilds mGridData from scratch on each call, so a second parse replaces the rows rather
     * than adding to them.
     */
    private void parseResult(String response)
    {
        customProgress.hideProgress();

        mGridData = new ArrayList<>();

        System.out.println(response);
        try {

            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            try {
                // Turning off DOCTYPE declarations keeps the parser from reading entity
                // definitions; a parser without this feature keeps its default behaviour.
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException ignored) {
                // parser does not support this feature
            }
            DocumentBuilder builder = factory.newDocumentBuilder();
            // getBytes uses the platform default charset; a null response or malformed XML lands
            // in the catch below, which shows an "Error" toast.
            Document doc = builder.parse(new InputSource(new ByteArrayInputStream(response.getBytes())));
            doc.getDocumentElement().normalize();
            // Each <item> element anywhere in the document is one city.
            NodeList listOfPersons = doc.getElementsByTagName("item");

                // The reply is cached only when it holds at least one item, so an empty or
                // unparseable reply never replaces a good cached copy.
                if (listOfPersons.getLength() > 0)  {

                    SharedPreferences.Editor editor = SharedPrefsBus.edit();
                    editor.putString("BusCityData", response);
                    editor.commit();

                for (int s = 0; s < listOfPersons.getLength(); s++) {


                    Node firstPersonNode = listOfPersons.item(s);
                    if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {


                        Element firstPersonElement = (Element) firstPersonNode;

                        // The name child becomes the row title and state the subtitle; a missing
                        // child gives an empty string.
                        String city = getValue("name", firstPersonElement);
                        String id = getValue("id", firstPersonElement);
                        String StateProvince = getValue("state", firstPersonElement);

                        GridItem5 item = new GridItem5();
                        item.setId(id);
                        item.setName(city);
                        item.setSubname(StateProvince);

                        mGridData.add(item);
                    }
                }

                    mGridAdapter = new GridViewAdapterSearch(this, R.layout.search_city_list_item, mGridData);
                    mGridView.setAdapter(mGridAdapter);


                    // The inline progress bar is hidden only once a list is shown; on "No city
                    // found" or an error it is left as it was.
                    mProgressBar.setVisibility(View.GONE);
            }
                else {
                    Toast.makeText(getApplicationContext(),"No city found",Toast.LENGTH_LONG).show();
                }

        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(getApplicationContext(),"Error",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns the value of the first child node of the first descendant named tag, e.g.
     * <name>Pune</name> gives "Pune"; a missing tag or an empty element gives "". If that first
     * child is an element rather than text, DOM gives null.
     */
    private static String getValue(String tag, Element element) {
        Node tagNode = element.getElementsByTagName(tag).item(0);
        if (tagNode == null) {
            return "";
        }
        NodeList nodes = tagNode.getChildNodes();
        Node node = nodes.item(0);
        String OperatorRef = "";
        if(node != null)
        {
            OperatorRef = nodes.item(0).getNodeValue();
        }

        return   OperatorRef;
    }

    @Override
    public void onBackPressed() {
        // Default back handling finishes without a result, so the caller sees RESULT_CANCELED; the
        // same slide animation as row taps is then applied.
        super.onBackPressed();
        CustomIntent.customType(SearchBusCityScreen.this, "right-to-left");
    }
}
