/*
 * Fetches the operator's plans for a number from browseplan.aspx and shows them as tabs. onCreate
 * builds the request from the stored credentials and the intent extras opcode, no1 and operator1.
 * WebService then calls back into showPlans or one of the error handlers. showPlans parses the XML
 * reply's data element, and a status other than Success only shows its message. On success the
 * message text, which is JSON, is saved, and its plans array gives one tab per entry, each an
 * OfferFragment told only its index.
 */
package com.mobile.androidapprecharge;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Element;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;

import javax.xml.parsers.DocumentBuilderFactory;

import maes.tech.intentanim.CustomIntent;

/**
 * Browse plans: the operator's plans for the number, fetched from the server into MyPrefs "opData",
 * one tab (OfferFragment) per category; a plan picked returns its "Amount" to the caller.
 */
public class ActivityOfferDth extends AppCompatActivity {
    MaterialToolbar toolbar;
    ProgressBar progressBar;
    TabLayout tabs;
    ViewPager viewPager;
    SharedPreferences SharedPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer_dth);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(Html.fromHtml("Plans: " + getIntent().getStringExtra("operator1")));
        toolbar.setNavigationOnClickListener(v -> {
            finish();
            CustomIntent.customType(this, "right-to-left");
        });
        progressBar = findViewById(R.id.progressBar);
        tabs = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.viewPager);

        try {
            // A null stored credential or opcode makes URLEncoder throw; the catch below only
            // prints it and no request is sent.
            String url = clsVariables.DomailUrl(getApplicationContext()) + "browseplan.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8")
                    + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&circlecode=12&operatorcode="
                    + URLEncoder.encode(getIntent().getStringExtra("opcode"), "UTF-8") + "&number=" + getIntent().getStringExtra("no1");
            new WebService(this, url, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    showPlans(responseData);
                }

                @Override
                public void onError() {
                    // Both error paths hide the progress bar so the screen no longer looks busy.
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(ActivityOfferDth.this, "Server Error", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(String responseData) {
                    System.out.println("Error! " + responseData);
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(ActivityOfferDth.this, "Server Error", Toast.LENGTH_SHORT).show();
                }
            }).execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void showPlans(String result) {
        progressBar.setVisibility(View.GONE);
        try {
            Element data = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(result.getBytes())).getElementsByTagName("data").item(0);
            String message = data.getElementsByTagName("message").item(0).getTextContent();
            if (!data.getElementsByTagName("status").item(0).getTextContent().equals("Success")) {
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
                return;
            }
            // commit() writes before returning, so opData is stored before the adapter below
            // creates any fragment.
            SharedPrefs.edit().putString("opData", message).commit();
            JSONArray plans = new JSONObject(message).getJSONArray("plans");
            // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible tab is resumed; the
            // other fragments stay merely started.
            viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                @Override
                public Fragment getItem(int position) {
                    // Each fragment gets only its tab position as "index"; no plan data goes into
                    // the bundle.
                    Bundle args = new Bundle();
                    args.putInt("index", position);
                    Fragment fragment = new OfferFragment();
                    fragment.setArguments(args);
                    return fragment;
                }

                @Override
                public int getCount() {
                    // One tab per plans entry; an empty array gives no tabs.
                    return plans.length();
                }

                @Override
                public CharSequence getPageTitle(int position) {
                    // The tab title is the entry's name field; optString gives an empty title when
                    // it is missing.
                    return plans.optJSONObject(position).optString("name");
                }
            });
            // setupWithViewPager builds the tabs from the adapter's count and page titles, so it
            // must come after setAdapter.
            tabs.setupWithViewPager(viewPager);
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(this, "Server Error", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // The slide-out animation runs after finishing, matching the toolbar's back arrow.
        super.onBackPressed();
        CustomIntent.customType(this, "right-to-left");
    }
}
