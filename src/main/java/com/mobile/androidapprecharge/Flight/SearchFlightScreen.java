/*
 * Shows a searchable list of airports and returns the chosen one to the screen that started it.
 * onCreate binds the views and calls setData, which reads an airport JSON string from the
 * SharedPrefFlight preferences. setData turns each entry into a GridItem5, with the city as name,
 * the airport as subname and the IATA code as code, and attaches a new GridViewAdapterSearch.
 * Typing filters that adapter, while clearing the box rebuilds the full list through setData.
 * Tapping a row hands Id, Name, SubName and Code back through setResult and then finishes the
 * activity.
 */
package com.mobile.androidapprecharge.Flight;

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

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.mobile.androidapprecharge.GridItem5;
import com.mobile.androidapprecharge.R;

import maes.tech.intentanim.CustomIntent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SearchFlightScreen extends AppCompatActivity {

    LinearLayout not_found;
    private ArrayList<GridItem5> mGridData;
    private GridViewAdapterSearch mGridAdapter;
    private ProgressBar mProgressBar;
    private GridView mGridView;
    EditText item_name;


    ImageView img_search_back;
    String selectFor="";

    SharedPreferences SharedPrefs,SharedPrefsFlight;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_airport_activity);
        // Plays the enter animation as this screen opens; the back arrow and the back button play
        // the matching right-to-left exit.
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        SharedPrefsFlight=getSharedPreferences("SharedPrefFlight",MODE_APPEND);


        LayoutInflater.from(SearchFlightScreen.this);


        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.hide();
        }



        Intent intent = getIntent();
        // getStringExtra returns null when the caller did not put a selectFor extra.
        selectFor = intent.getStringExtra("selectFor");

        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        img_search_back = (ImageView) findViewById(R.id.img_search_back);
        item_name = (EditText) findViewById(R.id.tv_search);
        not_found = (LinearLayout) findViewById(R.id.not_found);

        mGridView = (GridView) findViewById(R.id.gridView);



        item_name.requestFocus();
        // setData uses mGridView and mProgressBar, so it must run after the findViewById calls
        // above; it hides the progress bar once the adapter is set.
        setData();

        img_search_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchFlightScreen.this.finish();
                CustomIntent.customType(SearchFlightScreen.this, "right-to-left");
            }
        });

        item_name.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                // When user changed the Text

                if (cs.length() != 0) {
                    try {
                        // Filtering runs through the adapter's own Filter; any exception it throws
                        // is caught and printed here instead of propagating out of the text
                        // watcher.
                        mGridAdapter.getFilter().filter(cs.toString());
                    }catch (Exception e){

                        e.printStackTrace();
                    }
                } else {
                    // Empty text brings back the full airport list.
                    setData();
                }

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                // Get the Item from ListView
                GridItem5 item = (GridItem5) parent.getItemAtPosition(position);

                // Each value is concatenated onto an empty string so the extra is always a String;
                // a null field becomes the text "null".
                Intent intent = new Intent();
                intent.putExtra("Id",""+item.getId());
                intent.putExtra("Name",""+item.getName());
                intent.putExtra("SubName",""+item.getSubname());
                intent.putExtra("Code",""+item.getCode());
                // The result must be set before finish so the calling activity receives RESULT_OK
                // together with these four extras.
                setResult(RESULT_OK, intent);
                finish();
            }
        });



    }
    /**
     * Builds a new mGridData list and a fresh adapter on every call, so calling it from the text
     * watcher discards any filtered view and shows every airport again.
     */
    private void setData() {
        mGridData = new ArrayList<>();


        try {
            JSONObject jo_inside;


            // Expects the stored string to be a JSON object with an "Airports" array; malformed
            // text or a missing array throws JSONException, which is caught below.
            JSONArray m_jArry = new JSONObject(SharedPrefsFlight.getString("AirportDataJson", null)).getJSONArray("Airports");




            for (int i = 0; i < m_jArry.length(); i++) {
                jo_inside = m_jArry.getJSONObject(i);

                // Each entry must carry IATA_code, city_name and airport_name. getString throws on
                // a missing key, which ends the loop with only the items parsed so far.
                String AirportCode = jo_inside.getString("IATA_code");
                String CityName = jo_inside.getString("city_name");
                String AirportName = jo_inside.getString("airport_name");

                GridItem5 item = new GridItem5();
                item.setId("");
                item.setName(CityName);
                item.setSubname(AirportName);
                item.setCode(AirportCode);
                mGridData.add(item);
            }
        } catch (JSONException e) {
            // After a parse failure the adapter is still built from whatever items were added
            // before it, possibly none, so the screen shows a partial or empty list.
            e.printStackTrace();
        }
        mGridAdapter = new GridViewAdapterSearch(this, R.layout.search_airport_list_item, mGridData);
        mGridView.setAdapter(mGridAdapter);
        mProgressBar.setVisibility(View.GONE);
    }


    /**
     * Returns the text of the first child of the first element named tag, or an empty string when
     * that element has no child. If no element has that name, item(0) is null and the call to
     * getChildNodes throws NullPointerException.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = (Node) nodes.item(0);
        String value = "";
        if (node != null) {
            value = nodes.item(0).getNodeValue();
        }
        return value;
    }

    @Override
    public void onBackPressed() {
        // super runs first so the activity finishes, then the same right-to-left transition as the
        // back arrow is applied.
        super.onBackPressed();
        CustomIntent.customType(SearchFlightScreen.this, "right-to-left");
    }
}
