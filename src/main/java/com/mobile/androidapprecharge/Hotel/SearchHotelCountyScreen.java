/*
 * Shows a searchable list of countries and, through SearchHotelCityScreen, returns a chosen
 * country and city to the screen that started it. setData either parses the cached
 * HotelCountryData reply at once and then refreshes that cache in the background with setData2,
 * or, with no cache, fetches the list and parses it on arrival. parseResult caches the reply,
 * builds GridItem5 rows from Country elements and binds them to a filterable
 * GridViewAdapterSearch. Tapping a row opens the city screen for that country, and
 * onActivityResult passes its four extras back as this screen's own result.
 */
package com.mobile.androidapprecharge.Hotel;

import android.content.Context;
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

import androidx.appcompat.app.AppCompatActivity;

import com.mobile.androidapprecharge.CustomProgress;
import com.mobile.androidapprecharge.GridItem5;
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

public class SearchHotelCountyScreen extends AppCompatActivity {

    private GridViewAdapterSearch mGridAdapter;
    private ArrayList<GridItem5> mGridData;
    private ProgressBar mProgressBar;
    private GridView mGridView;
    ImageView img_search_back;
    SharedPreferences SharedPrefs, SharedPrefsHotel;
    CustomProgress customProgress;
    EditText item_name;
    /**
     * Request code that ties the city screen launch to the check in onActivityResult.
     */
    int AUTOCOMPLETE_REQUEST_COUNTRY = 2;
    LinearLayout not_found;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_city_activity);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);

        SharedPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        SharedPrefsHotel = getSharedPreferences("SharedPrefHotel", Context.MODE_PRIVATE);
        customProgress = CustomProgress.getInstance();
        LayoutInflater mInflater = LayoutInflater.from(this);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.hide();
        }

        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        img_search_back = findViewById(R.id.img_search_back);
        item_name = findViewById(R.id.tv_search);
        not_found = findViewById(R.id.not_found);
        mGridView = (GridView) findViewById(R.id.gridView);

        item_name.requestFocus();
        // Same layout as the city screen; only this hint tells the two apart.
        item_name.setHint("Enter County Name");
        setData();


        img_search_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                CustomIntent.customType(SearchHotelCountyScreen.this, "right-to-left");
            }
        });

        item_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The null test skips filtering until a list has been parsed; empty text goes to
                // the filter like any other text.
                if (mGridAdapter != null) {
                    try {
                        mGridAdapter.getFilter().filter(s.toString());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //Get item at position

                GridItem5 item = (GridItem5) parent.getItemAtPosition(position);

                // The country code and name go out as Id and Name, which the city screen stores as
                // CountyCode and CountyName.
                Intent i = new Intent(SearchHotelCountyScreen.this, SearchHotelCityScreen.class);
                i.putExtra("Id", item.getId() + "");
                i.putExtra("Name", item.getName() + "");
                startActivityForResult(i, AUTOCOMPLETE_REQUEST_COUNTRY);

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other outcome, such as backing out of the city screen, leaves this screen open on
        // the country list.
        if (requestCode == AUTOCOMPLETE_REQUEST_COUNTRY && resultCode == RESULT_OK) {

            Intent intent = new Intent();
            // The city screen always puts all four extras as strings; a missing one would become
            // the text "null" here.
            intent.putExtra("Id", data.getStringExtra("Id") + "");
            intent.putExtra("Name", data.getStringExtra("Name") + "");
            intent.putExtra("CountyCode", data.getStringExtra("CountyCode") + "");
            intent.putExtra("CountyName", data.getStringExtra("CountyName") + "");
            setResult(RESULT_OK, intent);
            // Ends this screen too, so its caller receives country and city in one result.
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void setData() {
        // In the cached branch parseResult closes this dialog at once; otherwise it stays until
        // the reply or an error callback.
        customProgress.showProgress(SearchHotelCountyScreen.this, getString(R.string.title_pleasewait), false);
        // Example: on first use the key is absent, so the list is fetched and shown when it
        // arrives; on later visits the cached list appears at once.
        if (SharedPrefsHotel.getString("HotelCountryData", null) == null) {
            try {
 String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "gethotelscountry.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8");

                new WebService(SearchHotelCountyScreen.this, FEED_URL, new OnTaskDoneListener() {
                    @Override
                    public void onTaskDone(String responseData) {
                        parseResult(responseData);

                    }

                    @Override
                    public void onError() {
                        Toast.makeText(SearchHotelCountyScreen.this, "Error", Toast.LENGTH_SHORT)
                                .show();
                        customProgress.hideProgress();
                    }

                    @Override
                    public void onError(String responseData) {
                        System.out.println("Error! " + responseData);
                        customProgress.hideProgress();
                    }
                }).execute();

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            // Show the cached list, then refresh the cache in the background
            parseResult(SharedPrefsHotel.getString("HotelCountryData", null));
            setData2();
        }
    }

    private void parseResult(String result) {
        customProgress.hideProgress();
        mGridData = new ArrayList<>();
        System.out.println(result);

        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            InputSource is = new InputSource(new ByteArrayInputStream(result.getBytes()));
            Document doc = db.parse(is);
            doc.getDocumentElement().normalize();
            NodeList listOfPersons = doc.getElementsByTagName("Country");

            if (listOfPersons.getLength() > 0) {

                // Cache the country list
                final SharedPreferences.Editor edit = SharedPrefsHotel.edit();
                // Also runs for a cached reply, rewriting the same string; a reply without Country
                // elements is never stored here.
                edit.putString("HotelCountryData", result);
                edit.commit();

                for (int s = 0; s < listOfPersons.getLength(); s++) {
                    Node firstPersonNode = listOfPersons.item(s);
                    if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {
                        Element firstPersonElement = (Element) firstPersonNode;
                        // This getValue returns "" for a missing Name or Code, so such a row is
                        // still listed with empty fields.
                        String city = getValue("Name", firstPersonElement);
                        String id = getValue("Code", firstPersonElement);

                        GridItem5 item = new GridItem5();
                        item.setId(id);
                        item.setName(city);
                        mGridData.add(item);
                    }
                }

                // Country rows use their own item layout, distinct from the city rows.
                mGridAdapter = new GridViewAdapterSearch(SearchHotelCountyScreen.this, R.layout.search_hotel_country_list_item, mGridData);
                mGridView.setAdapter(mGridAdapter);

                mProgressBar.setVisibility(View.GONE);
            }//get list items end
            else {
                mProgressBar.setVisibility(View.GONE);
                // With zero Country elements no adapter is set and mGridAdapter keeps its earlier
                // value.
                Toast.makeText(getApplicationContext(), "No County found", Toast.LENGTH_LONG).show();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            // Any parse failure, including a null or non-XML reply, ends here with an "Error"
            // toast and no grid.
            Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Background refresh whose reply is stored only when hasCountries finds at least one Country
     * element, so a failed or empty reply never replaces a working cache. It never touches the
     * grid or the progress dialog.
     */
    private void setData2() {
        try {
 String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "gethotelscountry.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8");
            new WebService(SearchHotelCountyScreen.this, FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    // Cache the country list
                    if (hasCountries(responseData)) {
                        final SharedPreferences.Editor edit = SharedPrefsHotel.edit();
                        edit.putString("HotelCountryData", responseData);
                        edit.commit();
                    }
                }

                @Override
                public void onError() {
                    // Shown even though the cached list is already on screen.
                    Toast.makeText(SearchHotelCountyScreen.this, "Error", Toast.LENGTH_SHORT)
                            .show();
                }

                @Override
                public void onError(String responseData) {
                    System.out.println("Error! " + responseData);
                    // Delegates so a failure with a body also shows the "Error" toast.
                    onError();
                }
            }).execute();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Parses the reply only to test for Country elements; any exception, including one from a null
     * string, yields false.
     */
    private static boolean hasCountries(String result) {
        try {
            DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            Document doc = db.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
            return doc.getElementsByTagName("Country").getLength() > 0;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Returns the text of the first child of the first descendant named tag, or "" when no
     * descendant has that tag or it has no children. Example: for a Country element holding only
     * Name, asking for Code gives "".
     */
    private static String getValue(String tag, Element element) {
        Node tagNode = element.getElementsByTagName(tag).item(0);
        if (tagNode == null) {
            return "";
        }
        NodeList nodes = tagNode.getChildNodes();
        Node node = (Node) nodes.item(0);
        String s = "";

        if (node != null) {
            s = nodes.item(0).getNodeValue();
        }
        return s;
    }

 @Override
    public void onBackPressed() {
       super.onBackPressed();
        // Runs after super has finished the activity, so the transition applies to leaving it.
        CustomIntent.customType(SearchHotelCountyScreen.this, "right-to-left");
    }
}
