/*
 * Fetches every shop category with its sub-categories as JSON and keeps only the category whose Id
 * equals the "opcode" extra. It adds one tab per sub-category and collects the sub-category ids in
 * the same order. It then gives those ids to MPCategoryadapter and links the pager and tabs in
 * both directions. The tab from the "index" extra is selected only after the tabs and adapter
 * exist, because selecting a tab moves the pager through the listener added just before.
 */
package com.mobile.androidapprecharge.marketPlace;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;
import com.mobile.androidapprecharge.OnTaskDoneListener;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.WebService;
import com.mobile.androidapprecharge.clsVariables;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * A shop category ("opcode"): one tab per sub-category, each listing its products (MPSubCatFragment),
 * opened on the tab at "index".
 */
public class ActivityMpCategory extends AppCompatActivity {
    MaterialToolbar toolbar;
    TabLayout tabLayout;
    ViewPager viewPager;
    SharedPreferences SharedPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mp_category);
        // The "MyPrefs" file supplies the Username and Password sent with the request.
        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(Html.fromHtml(getIntent().getStringExtra("title")));
        toolbar.setNavigationOnClickListener(v -> finish());
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        try {
            // Both credentials are URL-encoded. A failure while building the URL ends in the catch
            // below, so no request is made and no tabs appear.
            String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "getmpsubcat.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8");
            new WebService(this, FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    // Runs on the main thread, because WebService posts its result there, so
                    // showTabs can add tabs directly.
                    showTabs(responseData);
                }

                @Override
                public void onError() {
                    Toast.makeText(ActivityMpCategory.this, "Error!", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(String responseData) {
                    // Logs the error body, then shows the same toast as a failed request.
                    System.out.println("Error! " + responseData);
                    onError();
                }
            }).execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void showTabs(String result) {
        ArrayList<String> ids = new ArrayList<>();
        try {
            JSONArray categories = new JSONObject(result).getJSONArray("Data");
            for (int i = 0; i < categories.length(); i++) {
                // Compares as strings, so "5" does not match "05". If several categories matched,
                // their sub-categories would all be appended as tabs.
                if (!categories.getJSONObject(i).getString("Id").equals(getIntent().getStringExtra("opcode"))) continue;
                JSONArray subcategories = categories.getJSONObject(i).getJSONArray("Subcategory");
                for (int j = 0; j < subcategories.length(); j++) {
                    ids.add(subcategories.getJSONObject(j).getString("Id"));
                    // Each tab is added together with its id, so tab j always corresponds to
                    // ids.get(j), which is what the adapter relies on.
                    tabLayout.addTab(tabLayout.newTab().setText(subcategories.getJSONObject(j).getString("Name")));
                }
            }
        } catch (Exception ex) {
            // A malformed answer stops the loop but keeps the tabs added up to that point.
            ex.printStackTrace();
        }
        // With no matching sub-category, no adapter is set and the screen stays empty apart from
        // the toast.
        if (ids.isEmpty()) {
            Toast.makeText(this, "No record(s) found", Toast.LENGTH_LONG).show();
            return;
        }
        viewPager.setAdapter(new MPCategoryadapter(getSupportFragmentManager(), ids.size(), ids));
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        int index = Integer.parseInt(getIntent().getStringExtra("index"));
        // "index" is parsed from a string extra. With three tabs, "2" selects the third tab, while
        // "3" is out of range and leaves the first tab selected.
        if (index < ids.size()) tabLayout.getTabAt(index).select();
    }
}
