/*
 * Shows the outbound and return flight lists of a round-trip search side by side, so the user can
 * pick one flight from each and book them together. onCreate reads the route and traveller counts
 * from the launching intent and fills the header. After short delays it parses the stored search
 * response into two lists, each kept twice: a full copy, and a shown copy that filters and sorts
 * rewrite. setDataRoundTrip1 and setDataRoundTrip2 record a chosen position and update the depart
 * or return amount and the total, while sorting or filtering clears those amounts so a fresh pick
 * is needed. Book Now checks both picks, then opens the review screen with the two result indexes,
 * and a successful review closes this screen with an OK result.
 */
package com.mobile.androidapprecharge.Flight;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.RecyclerViewClickListener;

import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import maes.tech.intentanim.CustomIntent;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class  ActivityFlightListRoundTrip extends AppCompatActivity
{
    /**
     * Request code for the review screen. In onActivityResult, only an OK result for this code
     * closes this screen and passes OK back.
     */
    private final int REQUEST_FORM_DONE = 200;

    /**
     * tvDepartAmount and tvReturnAmount hold the chosen fares as plain integer text, with "0"
     * meaning no pick on that side. tv_tootalFare shows their sum, as computed by setTotal and the
     * setDataRoundTrip methods.
     */
    TextView tv_origin,tv_destination,tv_details,
            tv_origin_code_going, tv_dest_code_going,
            tv_origin_code_return, tv_dest_code_return,
            tvGoEmptyList,tvReturnEmptyList,
            tvDepartAmount,tvReturnAmount,tv_tootalFare;

    TextView btn_booknow;

    RecyclerView gorecyclerview,flightreturnrecycler;

    ImageView iv_back_btn,iv_edit,iv_arrow,iv_filter,
            iconGo_Price_sort,
            iconGo_Duration_sort,
            icon_Return_Price_sort,
            icon_Return_Duration_sort;

    LinearLayout layoutGo_SortByPrice, layoutGo_SortByDuration,
            layoutReturn_SortByPrice,layoutReturn_SortByDuration,
            ll_progressBar,ll_progressBar2;

    /**
     * mGridData1All keeps every outbound flight parsed from the search response and is never
     * filtered, so filterRefund can rebuild from it. mGridData1 is the shown list: filters replace
     * it and sorts reorder it in place. Both lists hold the same item objects.
     */
    private ArrayList<GridItemFlight> mGridData1, mGridData1All;
    /**
     * Return-leg counterparts of the outbound lists, filled from the second entry of the search
     * results.
     */
    private ArrayList<GridItemFlight> mGridData2, mGridData2All;

    SharedPreferences SharedPrefs;
    SharedPreferences SharedPrefsFlight;

    /**
     * Request code for the filter screen. An OK result for it re-runs every filter on both lists
     * and re-sorts them by fare.
     */
    final private int REQUEST_FORM = 1234;

    /**
     * Filled by parsing the traveller extras in setData.
     */
    int adultInt,childrenInt,infantInt;

    String originCity,originCode,destinationCity,destinationCode;
    String departureDate,returnDate;
    String totalTravellers,adult,children,infant;

    /**
     * Index into mGridData1 of the chosen outbound flight, read by Book Now. Sorts leave this
     * index unchanged but clear the depart amount instead, and Book Now refuses while that amount
     * is "0".
     */
    int mGridData1Position=0;
    /**
     * Each flag records the order that the last sort by that key left the list in. "ASC" means
     * ascending, so the next click sorts descending. Clicking one key resets the other key's flag
     * to "ASC".
     */
    String GoDurationSort="ASC";
    String GoPriceSort="ASC";

    /**
     * Same as mGridData1Position, but for the return list, with its own pair of sort flags below.
     */
    int mGridData2Position=0;
    String ReturnDurationSort="ASC";
    String ReturnPriceSort="ASC";

    RecyclerViewClickListener listener1,listener2;
    /**
     * A new adapter is built on every sort and on each list load. setDataRoundTripInnter1 and
     * setDataRoundTripInnter2 forward to whichever adapter is current.
     */
    ViewPagerAdapterFlightRoundTrip adapter1, adapter2;

    @Override
    protected void onDestroy()
    {
        // Sets the three clear flags in the flight preference file whenever this screen is
        // destroyed, so they are set whichever way the screen is left: back button, edit, system
        // back or a finished booking.
        SharedPreferences.Editor editor = SharedPrefsFlight.edit();
        editor.putString("DataClear", "YES");
        editor.putString("DataClearMeal", "YES");
        editor.putString("DataClearBaggage", "YES");
        editor.apply();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_list_round_trip);

        overridePendingTransition(R.anim.right_move,R.anim.move_left);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        SharedPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // The flight preference file supplies the search response under SearchFlightDataJson. This
        // screen writes the trace id, the clear flags and the meal and baggage keys into it.
        SharedPrefsFlight = getSharedPreferences("SharedPrefFlight", Context.MODE_PRIVATE);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
        {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.hide();
        }

        // Every extra is read as a string. setData needs adult, children and infant to parse as
        // integers, and both dates to match dd-MM-yyyy.
        Intent intent = getIntent();

        originCity = intent.getStringExtra("originCity");
        originCode = intent.getStringExtra("originCode");
        destinationCity = intent.getStringExtra("destinationCity");
        destinationCode = intent.getStringExtra("destinationCode");
        departureDate = intent.getStringExtra("departureDate");
        returnDate = intent.getStringExtra("returnDate");

        totalTravellers = intent.getStringExtra("totalTravellers");
        adult = intent.getStringExtra("adult");
        children = intent.getStringExtra("children");
        infant = intent.getStringExtra("infant");

        //Header
        iv_back_btn = (ImageView)findViewById(R.id.iv_back_btn);
        iv_edit = (ImageView)findViewById(R.id.iv_edit);
        tv_origin = (TextView)findViewById(R.id.tv_origin);
        iv_arrow = (ImageView)findViewById(R.id.iv_arrow);
        tv_destination = (TextView)findViewById(R.id.tv_destination);
        tv_details = (TextView)findViewById(R.id.tv_details);
        iv_edit = (ImageView)findViewById(R.id.iv_edit);


        //Frame1
        iv_filter = (ImageView)findViewById(R.id.iv_filter);
        tv_origin_code_going = (TextView)findViewById(R.id.tv_origin_code_going);
        tv_dest_code_going = (TextView)findViewById(R.id.tv_dest_code_going);
        ll_progressBar = (LinearLayout)findViewById(R.id.ll_progressBar);
        gorecyclerview= (RecyclerView)findViewById(R.id.gorecyclerview);

        tvGoEmptyList = (TextView)findViewById(R.id.tvGoEmptyList);
        layoutGo_SortByPrice = (LinearLayout)findViewById(R.id.layoutGo_SortByPrice);
        iconGo_Price_sort = (ImageView)findViewById(R.id.iconGo_Price_sort);
        layoutGo_SortByDuration = (LinearLayout)findViewById(R.id.layoutGo_SortByDuration);
        iconGo_Duration_sort = (ImageView)findViewById(R.id.iconGo_Duration_sort);

        //Frame2
        tv_origin_code_return = (TextView)findViewById(R.id.tv_origin_code_return);
        tv_dest_code_return = (TextView)findViewById(R.id.tv_dest_code_return);
        ll_progressBar2 = (LinearLayout)findViewById(R.id.ll_progressBar2);
        flightreturnrecycler = (RecyclerView)findViewById(R.id.flightreturnrecycler);

        tvReturnEmptyList = (TextView)findViewById(R.id.tvReturnEmptyList);
        layoutReturn_SortByPrice = (LinearLayout)findViewById(R.id.layoutReturn_SortByPrice);
        icon_Return_Price_sort = (ImageView)findViewById(R.id.icon_Return_Price_sort);
        layoutReturn_SortByDuration = (LinearLayout)findViewById(R.id.layoutReturn_SortByDuration);
        icon_Return_Duration_sort = (ImageView)findViewById(R.id.icon_Return_Duration_sort);

        tvDepartAmount = (TextView)findViewById(R.id.tvDepartAmount);
        tvReturnAmount = (TextView)findViewById(R.id.tvReturnAmount);
        tv_tootalFare = (TextView)findViewById(R.id.tv_tootalFare);

        btn_booknow = (TextView)findViewById(R.id.btn_booknow);

        // runOnUiThread runs the header fill at once, since onCreate is already on the UI thread.
        // The two list loads are posted with 300 ms and 400 ms delays, so the outbound list is
        // built before the return list, and the list fields stay null until these loads run.
        runOnUiThread(this::setHeaderData);
        new Handler().postDelayed(this::loadDepartFlights, 300);
        new Handler().postDelayed(this::loadReturnFlights, 400);

        // The back and edit buttons do the same thing. The filter button opens
        // ActivityFilterFlightScreen for a result, and the four sort layouts toggle their own
        // list.
        iv_back_btn.setOnClickListener(this::onBackClicked);
        iv_edit.setOnClickListener(this::onEditClicked);
        iv_filter.setOnClickListener(this::onFilterClicked);
        layoutGo_SortByDuration.setOnClickListener(this::onGoDurationSortClicked);
        layoutGo_SortByPrice.setOnClickListener(this::onGoPriceSortClicked);
        layoutReturn_SortByDuration.setOnClickListener(this::onReturnDurationSortClicked);
        layoutReturn_SortByPrice.setOnClickListener(this::onReturnPriceSortClicked);
        btn_booknow.setOnClickListener(this::onBookNowClicked);
    }

    private void setHeaderData() {
        setData();
    }

    private void loadDepartFlights() {
        setDataFrame1();
    }

    private void loadReturnFlights() {
        setDataFrame2();
    }

    private void onBackClicked(View view) {
        // Marks data, meal and baggage for clearing, closes the screen, then applies the
        // right-to-left exit animation. onDestroy sets the same flags again afterwards.
        SharedPreferences.Editor editor = SharedPrefsFlight.edit();
        editor.putString("DataClear", "YES");
        editor.putString("DataClearMeal", "YES");
        editor.putString("DataClearBaggage", "YES");
        editor.apply();

        finish();
        CustomIntent.customType(this, "right-to-left");
    }

    /**
     * Same steps as onBackClicked: sets the same three flags and closes this screen, returning to
     * the previous one.
     */
    private void onEditClicked(View view) {
        SharedPreferences.Editor editor = SharedPrefsFlight.edit();
        editor.putString("DataClear", "YES");
        editor.putString("DataClearMeal", "YES");
        editor.putString("DataClearBaggage", "YES");
        editor.apply();

        finish();
        CustomIntent.customType(this, "right-to-left");
    }

    private void onFilterClicked(View view) {
        // Tells the filter screen this is a round trip. The choices made there come back through
        // SharedPrefFlight and the airline selection list, and onActivityResult reads them.
        Intent intent = new Intent(this, ActivityFilterFlightScreen.class);
        intent.putExtra("TripType", "Round Trip");
        startActivityForResult(intent, REQUEST_FORM);
    }

    /**
     * Toggles the outbound list between longest first and shortest first by summed segment
     * duration. Example: durations 90, 210, 150 with GoDurationSort "ASC" become 210, 150, 90, the
     * arrow turns 180 degrees and the flag becomes "DESC"; the next click gives 90, 150, 210.
     */
    private void onGoDurationSortClicked(View view) {
        // Hides the price arrow and resets its flag, so the next price click starts by sorting
        // descending.
        iconGo_Price_sort.setVisibility(View.GONE);
        GoPriceSort="ASC";
        iconGo_Price_sort.setRotation(0);

        iconGo_Duration_sort.setVisibility(View.VISIBLE);
        if(GoDurationSort.equalsIgnoreCase("ASC"))
        {
            Collections.sort(mGridData1, (lhs, rhs) -> Integer.compare(rhs.getTotalDuration(), lhs.getTotalDuration()));
            iconGo_Duration_sort.setRotation(180);
            GoDurationSort="DESC";
        }
        else
        {
            Collections.sort(mGridData1, (lhs, rhs) -> Integer.compare(lhs.getTotalDuration(), rhs.getTotalDuration()));
            iconGo_Duration_sort.setRotation(0);
            GoDurationSort="ASC";
        }

        // Sets a new adapter over the reordered list rather than notifying the old one.
        adapter1 = new ViewPagerAdapterFlightRoundTrip(getApplicationContext(),mGridData1,listener1,ActivityFlightListRoundTrip.this);
        gorecyclerview.setAdapter(adapter1);

        // Clears the depart amount and recomputes the total. After the reorder, the saved position
        // may point at a different flight, so the user has to pick again before Book Now passes.
        setTotal("ONE WAY");
    }

    /**
     * Toggles the outbound list by published fare, in the same way as the duration sort. Example:
     * fares 4500, 3200, 5100 with GoPriceSort "ASC" become 5100, 4500, 3200; with "DESC" they
     * become 3200, 4500, 5100. The view argument is not read, so onActivityResult can pass null.
     */
    private void onGoPriceSortClicked(View view) {
        iconGo_Duration_sort.setVisibility(View.GONE);
        GoDurationSort="ASC";
        iconGo_Duration_sort.setRotation(0);

        iconGo_Price_sort.setVisibility(View.VISIBLE);
        if(GoPriceSort.equalsIgnoreCase("ASC"))
        {
            Collections.sort(mGridData1, (lhs, rhs) -> Integer.compare(rhs.getPublishedFare(), lhs.getPublishedFare()));
            iconGo_Price_sort.setRotation(180);
            GoPriceSort="DESC";
        }
        else
        {
            Collections.sort(mGridData1, (lhs, rhs) -> Integer.compare(lhs.getPublishedFare(), rhs.getPublishedFare()));
            iconGo_Price_sort.setRotation(0);
            GoPriceSort="ASC";
        }

        adapter1 = new ViewPagerAdapterFlightRoundTrip(getApplicationContext(),mGridData1,listener1,ActivityFlightListRoundTrip.this);
        gorecyclerview.setAdapter(adapter1);

        setTotal("ONE WAY");
    }

    /**
     * Return-list counterpart of onGoDurationSortClicked, using the return flags, icons, list and
     * adapter.
     */
    private void onReturnDurationSortClicked(View view) {
        icon_Return_Price_sort.setVisibility(View.GONE);
        ReturnPriceSort="ASC";
        icon_Return_Price_sort.setRotation(0);

        icon_Return_Duration_sort.setVisibility(View.VISIBLE);
        if(ReturnDurationSort.equalsIgnoreCase("ASC"))
        {
            Collections.sort(mGridData2, (lhs, rhs) -> Integer.compare(rhs.getTotalDuration(), lhs.getTotalDuration()));
            icon_Return_Duration_sort.setRotation(180);
            ReturnDurationSort="DESC";
        }
        else
        {
            Collections.sort(mGridData2, (lhs, rhs) -> Integer.compare(lhs.getTotalDuration(), rhs.getTotalDuration()));
            icon_Return_Duration_sort.setRotation(0);
            ReturnDurationSort="ASC";
        }

        // Unlike the outbound sorts, this builds the adapter with the activity itself as context
        // instead of the application context.
        adapter2 = new ViewPagerAdapterFlightRoundTrip(this,mGridData2,listener2,ActivityFlightListRoundTrip.this);
        flightreturnrecycler.setAdapter(adapter2);

        // "Round Trip" clears only the return amount, so the outbound pick and its amount stay as
        // they were.
        setTotal("Round Trip");
    }

    /**
     * Return-list counterpart of onGoPriceSortClicked. onActivityResult calls it with a null view
     * after setting ReturnPriceSort to "DESC", which yields lowest fare first.
     */
    private void onReturnPriceSortClicked(View view) {
        icon_Return_Duration_sort.setVisibility(View.GONE);
        ReturnDurationSort="ASC";
        icon_Return_Duration_sort.setRotation(0);

        icon_Return_Price_sort.setVisibility(View.VISIBLE);
        if(ReturnPriceSort.equalsIgnoreCase("ASC"))
        {
            Collections.sort(mGridData2, (lhs, rhs) -> Integer.compare(rhs.getPublishedFare(), lhs.getPublishedFare()));
            icon_Return_Price_sort.setRotation(180);
            ReturnPriceSort="DESC";
        }
        else
        {
            Collections.sort(mGridData2, (lhs, rhs) -> Integer.compare(lhs.getPublishedFare(), rhs.getPublishedFare()));
            icon_Return_Price_sort.setRotation(0);
            ReturnPriceSort="ASC";
        }
        adapter2 = new ViewPagerAdapterFlightRoundTrip(this,mGridData2,listener2,ActivityFlightListRoundTrip.this);
        flightreturnrecycler.setAdapter(adapter2);

        setTotal("Round Trip");
    }

    /**
     * Runs four checks in order: an outbound flight exists, one is picked (depart amount not "0"),
     * a return flight exists, and one is picked. The first failing check shows a snackbar and
     * stops; only when all four pass does it go to review.
     */
    private void onBookNowClicked(View view) {
        if(mGridData1.size()==0)
        {
            snackBarIconError("There is no flight available , You can change depart date or apply some filter.");
        }
        else
        {
            // The amount text serves as the pick marker. setTotal writes "0" after sorts and
            // filters, and setDataRoundTrip1 writes the chosen fare.
            if(tvDepartAmount.getText().toString().equalsIgnoreCase("0"))
            {
                snackBarIconInfo("Select Depart Flight");
            }
            else
            {
                if(mGridData2.size()==0)
                {
                    snackBarIconError("There is no flight available , You can change return date or apply some filter");
                }
                else
                {
                    if(tvReturnAmount.getText().toString().equalsIgnoreCase("0"))
                    {
                        snackBarIconInfo("Select Return Flight");
                    }
                    else
                    {
                        // In SharedPreferences, putting null for a key removes it, so any meal and
                        // baggage data stored for either flight is dropped before the review
                        // screen opens.
                        SharedPreferences.Editor editor = SharedPrefsFlight.edit();
                        editor.putString("Flight1MealDataJson",null);
                        editor.putString("Flight2MealDataJson",null);
                        editor.putString("Flight1BaggageDataJson",null);
                        editor.putString("Flight2BaggageDataJson",null);
                        editor.apply();

                        Intent i = new Intent(this, ActivityFlightReview.class);
                        i.putExtra("TripType","Round Trip");
                        // Both positions index the current shown lists. Since any sort or filter
                        // clears the amounts, they refer to picks made after the last reorder.
                        i.putExtra("ResultIndex1", mGridData1.get(mGridData1Position).getResultIndex());
                        i.putExtra("ResultIndex2",mGridData2.get(mGridData2Position).getResultIndex());
                        startActivityForResult(i, REQUEST_FORM_DONE);
                    }
                }
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A filter result first clears both amounts, because both lists are about to be rebuilt
        // and the saved positions would no longer match.
        if (requestCode == REQUEST_FORM && resultCode == RESULT_OK)
        {
            setTotal("RESET");

            // The order matters. filterRefund alone starts from the full ...All lists, and every
            // later filter narrows the result of the one before it, so each filter run starts
            // fresh rather than narrowing the previous run's output.
            filterRefund(SharedPrefsFlight.getString("Refundable",null));
            filterStops(SharedPrefsFlight.getString("Stops",null));
            filterPrice(SharedPrefsFlight.getString("MinPrice",null),
                    SharedPrefsFlight.getString("MaxPrice",null));
            filterAirline();
            // filterTime on the filter screen receives each shown list with a "go" or "r" key, and
            // its return value replaces that list.
            mGridData1 = ActivityFilterFlightScreen.filterTime(mGridData1, SharedPrefsFlight, "go");
            mGridData2 = ActivityFilterFlightScreen.filterTime(mGridData2, SharedPrefsFlight, "r");

            // Filtered lists are shown lowest fare first, through the price sorts, which also reset
            // the sort flags and arrows and give each list a new adapter.
            GoPriceSort="DESC";
            onGoPriceSortClicked(null);
            ReturnPriceSort="DESC";
            onReturnPriceSortClicked(null);

            // An empty filtered list swaps its recycler for the empty text and disables both sort
            // buttons. A non-empty list undoes that, in case an earlier filter had emptied it.
            if(mGridData1.size()==0)
            {
                tvGoEmptyList.setVisibility(View.VISIBLE);
                gorecyclerview.setVisibility(View.GONE);
                layoutGo_SortByPrice.setEnabled(false);
                layoutGo_SortByDuration.setEnabled(false);
            }
            else
            {
                tvGoEmptyList.setVisibility(View.GONE);
                gorecyclerview.setVisibility(View.VISIBLE);
                layoutGo_SortByPrice.setEnabled(true);
                layoutGo_SortByDuration.setEnabled(true);
            }

            if(mGridData2.size()==0)
            {
                tvReturnEmptyList.setVisibility(View.VISIBLE);
                flightreturnrecycler.setVisibility(View.GONE);
                layoutReturn_SortByPrice.setEnabled(false);
                layoutReturn_SortByDuration.setEnabled(false);
            }
            else
            {
                tvReturnEmptyList.setVisibility(View.GONE);
                flightreturnrecycler.setVisibility(View.VISIBLE);
                layoutReturn_SortByPrice.setEnabled(true);
                layoutReturn_SortByDuration.setEnabled(true);
            }
        }
        else if (requestCode == REQUEST_FORM_DONE && resultCode == RESULT_OK)
        {
            // A successful review passes OK up to the screen that opened this one, then closes
            // this list.
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Keeps flights whose refund status equals the text, ignoring case, compared with "Refundable"
     * or "Non Refundable" as set during parsing. Null or empty text keeps every flight. Because it
     * reads from the ...All lists, it is the reset point of the filter chain.
     */
    void filterRefund(String text)
    {
        //new array list that will hold the filtered data
        ArrayList<GridItemFlight> temp = new ArrayList();
        for (GridItemFlight d : mGridData1All)
        {
            if(text != null && !text.equalsIgnoreCase(""))
            {
                if (d.getRefundStatus().equalsIgnoreCase(text))
                {
                    //if match add it to the list
                    temp.add(d);
                }
            }
            else
            {
                temp.add(d);
            }
        }

        mGridData1 = new ArrayList<>();
        mGridData1=temp;

        //new array list that will hold the filtered data
        ArrayList<GridItemFlight> temp1 = new ArrayList();
        for (GridItemFlight d : mGridData2All)
        {
            if(text != null && !text.equalsIgnoreCase(""))
            {
                if (d.getRefundStatus().equalsIgnoreCase(text))
                {
                    //if match add it to the list
                    temp1.add(d);
                }
            }
            else
            {
                temp1.add(d);
            }
        }

        mGridData2 = new ArrayList<>();
        mGridData2=temp1;

    }

    /**
     * Filters by the number of segments in each flight's inner list. "Non Stop" keeps exactly 1,
     * "1 Stop" keeps exactly 2, and "1+Stop" keeps more than 2. Null or empty text keeps every
     * flight; any other non-empty text matches no branch, so both lists end up empty.
     */
    void filterStops(String text)
    {
        //new array list that will hold the filtered data
        ArrayList<GridItemFlight> temp = new ArrayList();
        for (GridItemFlight d : mGridData1)
        {
            if(text != null && !text.equalsIgnoreCase(""))
            {
                if (text.equalsIgnoreCase("Non Stop"))
                {
                    // A trip flown as two legs, A to B and then B to C, has two segments, so it
                    // passes only the "1 Stop" filter.
                    if (d.getGridItemFlightInner().size() == 1)
                    {
                        //if match add it to the list
                        temp.add(d);
                    }
                }
                else if (text.equalsIgnoreCase("1 Stop"))
                {
                    if (d.getGridItemFlightInner().size() == 2)
                    {
                        //if match add it to the list
                        temp.add(d);
                    }
                }
                else  if (text.equalsIgnoreCase("1+Stop"))
                {
                    if (d.getGridItemFlightInner().size() > 2)
                    {
                        //if match add it to the list
                        temp.add(d);
                    }
                }
            }
            else
            {
                temp.add(d);
            }
        }
        mGridData1 = new ArrayList<>();
        mGridData1=temp;

        //new array list that will hold the filtered data
        ArrayList<GridItemFlight> temp1 = new ArrayList();
        for (GridItemFlight d : mGridData2)
        {
            if(text != null && !text.equalsIgnoreCase(""))
            {
                if (text.equalsIgnoreCase("Non Stop"))
                {
                    if (d.getGridItemFlightInner().size() == 1)
                    {
                        //if match add it to the list
                        temp1.add(d);
                    }
                }
                else if (text.equalsIgnoreCase("1 Stop"))
                {
                    if (d.getGridItemFlightInner().size() == 2)
                    {
                        //if match add it to the list
                        temp1.add(d);
                    }
                }
                else  if (text.equalsIgnoreCase("1+Stop"))
                {
                    if (d.getGridItemFlightInner().size() > 2)
                    {
                        //if match add it to the list
                        temp1.add(d);
                    }
                }
            }
            else
            {
                temp1.add(d);
            }
        }
        mGridData2 = new ArrayList<>();
        mGridData2=temp1;
    }

    /**
     * Keeps flights whose published fare lies between min and max, both bounds inclusive. Example:
     * min "2000" and max "5000" keep fares 2000 and 5000 but drop 5001. Only min is tested for
     * null or empty; once min is set, max must also parse as a number. Both are parsed again for
     * every flight.
     */
    void filterPrice(String min, String max)
    {
        //new array list that will hold the filtered data
        ArrayList<GridItemFlight> temp = new ArrayList();
        for (GridItemFlight d : mGridData1)
        {
            if(min != null && !min.equalsIgnoreCase(""))
            {
                double dmin = Double.parseDouble(min);
                double dmax = Double.parseDouble(max);
                if (dmin <= d.getPublishedFare()  &&  dmax >= d.getPublishedFare())
                {
                    //if match add it to the list
                    temp.add(d);
                }
            }
            else
            {
                temp.add(d);
            }
        }
        mGridData1 = new ArrayList<>();
        mGridData1=temp;

        //new array list that will hold the filtered data
        ArrayList<GridItemFlight> temp1 = new ArrayList();
        for (GridItemFlight d : mGridData2)
        {
            if(min != null && !min.equalsIgnoreCase(""))
            {
                double dmin = Double.parseDouble(min);
                double dmax = Double.parseDouble(max);
                if (dmin <= d.getPublishedFare()  &&  dmax >= d.getPublishedFare())
                {
                    //if match add it to the list
                    temp1.add(d);
                }
            }
            else
            {
                temp1.add(d);
            }
        }
        mGridData2 = new ArrayList<>();
        mGridData2=temp1;

    }

    /**
     * Filters by the airline checkboxes held in the static
     * CustomAdapterAirlineSelection.editModelArrayList. If that list is null, or no box or every
     * box is ticked, both shown lists stay unchanged.
     */
    void filterAirline()
    {
        //new array list that will hold the filtered data
        ArrayList<GridItemFlight> temp1 = new ArrayList();
        ArrayList<GridItemFlight> temp2 = new ArrayList();
        int count = 0;
        if(CustomAdapterAirlineSelection.editModelArrayList != null)
        {
            for (int i=0; i<CustomAdapterAirlineSelection.editModelArrayList.size(); i++)
            {
                if(CustomAdapterAirlineSelection.editModelArrayList.get(i).isSelectedChk())
                {
                    count+=1;
                }
            }

            // Filter only when some, but not all, airlines are selected
            if(count != 0 && count != CustomAdapterAirlineSelection.editModelArrayList.size())
            {
                // The airlines form the outer loop and the flights the inner one, so the result is
                // grouped by airline in checkbox order; the price sort in onActivityResult then
                // restores fare order. Only the first segment's airline name is matched, by
                // case-insensitive substring. The contains check stops a flight that matches two
                // ticked names from being added twice.
                for (int i=0; i<CustomAdapterAirlineSelection.editModelArrayList.size(); i++)
                {
                    for (GridItemFlight d : mGridData1)
                    {
                        if(CustomAdapterAirlineSelection.editModelArrayList.get(i).isSelectedChk())
                        {
                            if (!temp1.contains(d) && d.getGridItemFlightInner().get(0).getAirlineName().toLowerCase().contains(
                                    CustomAdapterAirlineSelection.editModelArrayList.get(i).getName().toLowerCase()))
                            {
                                //if match add it to the list
                                temp1.add(d);
                            }
                        }
                    }

                    for (GridItemFlight d : mGridData2)
                    {
                        if(CustomAdapterAirlineSelection.editModelArrayList.get(i).isSelectedChk())
                        {
                            if (!temp2.contains(d) && d.getGridItemFlightInner().get(0).getAirlineName().toLowerCase().contains(
                                    CustomAdapterAirlineSelection.editModelArrayList.get(i).getName().toLowerCase()))
                            {
                                //if match add it to the list
                                temp2.add(d);
                            }
                        }
                    }
                }

                mGridData1 = new ArrayList<>();
                mGridData1=temp1;

                mGridData2 = new ArrayList<>();
                mGridData2=temp2;
            }
        }
    }

    /**
     * Builds the outbound list from the stored search response at Response.Results, where
     * Results[0] is an array of outbound trips. Each trip supplies fare totals, a
     * per-passenger-type fare breakdown, segments and fare rules.
     */
    private void setDataFrame1()
    {
        tv_origin_code_going.setText("" + originCode);
        tv_dest_code_going.setText("" + destinationCode);

        ll_progressBar.setVisibility(View.VISIBLE);

        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        gorecyclerview.setLayoutManager(mLayoutManager);
        gorecyclerview.setHasFixedSize(true);

        mGridData1 = new ArrayList<>();
        mGridData1All = new ArrayList<>();
        // A flight that cannot be read is skipped, and the others are still listed.
        try
        {
            // Any failure reading the root object, Response or Results lands in the outer catch.
            // Both lists then stay empty and the empty view is shown.
            JSONObject root = new JSONObject(SharedPrefsFlight.getString("SearchFlightDataJson",null));

            String ResponseStatus = String.valueOf(root.getJSONObject("Response").getInt("ResponseStatus"));
            String TraceId = root.getJSONObject("Response").getString("TraceId");

            SharedPreferences.Editor editor = SharedPrefsFlight.edit();
            // The trace id is stored URL-decoded. Both list loads write the same value from the
            // same response.
            editor.putString("TraceId",URLDecoder.decode(TraceId));
            editor.apply();

            JSONArray Results = root.getJSONObject("Response").getJSONArray("Results");

            System.out.println("length "+ Results.length());

            // The first result holds the outbound flights
            for (int i = 0; i < 1; i++)
            {
                // Results[i] is itself an array. Wrapping its text in an object under "Trip" lets
                // it be read back with getJSONArray.
                String Trip = "{\"Trip\":"+Results.get(i)+"}";
                JSONObject tripObject= new JSONObject(Trip);
                JSONArray TripData = tripObject.getJSONArray("Trip");

                // Each j is one outbound option. Its id is its index j in the response, not its
                // later position in the sorted list.
                for (int j = 0; j < TripData.length(); j++)
                {
                    try
                    {
                    JSONObject TripData_inside = TripData.getJSONObject(j);

                    GridItemFlight item = new GridItemFlight();
                    item.setId(""+j);
                    item.setRoundTrip1("YES");
                    item.setRoundTrip2("NO");
                    item.setResultIndex(TripData_inside.getString("ResultIndex"));
                    item.setTraceId("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX");

                    // The fare totals are read with getInt. PublishedFare is the value that the
                    // price sort, the price filter and the amount texts use.
                    item.setBaseFare(TripData_inside.getJSONObject("Fare").getInt("BaseFare"));
                    item.setTax(TripData_inside.getJSONObject("Fare").getInt("Tax"));
                    item.setYQTax(TripData_inside.getJSONObject("Fare").getInt("YQTax"));
                    item.setFlightRateDiscounted(TripData_inside.getJSONObject("Fare").getInt("Discount"));
                    item.setPublishedFare(TripData_inside.getJSONObject("Fare").getInt("PublishedFare"));

                    ArrayList<GridItemFlightFareBreakdown> gridItemFlightFareBreakdowns = new ArrayList<>();
                    JSONArray FareBreakdown = TripData_inside.getJSONArray("FareBreakdown");
                    for (int k = 0; k < FareBreakdown.length(); k++)
                    {
                        JSONObject FareBreakdown_inside = FareBreakdown.getJSONObject(k);

                        GridItemFlightFareBreakdown item2 = new GridItemFlightFareBreakdown();
                        item2.setPassengerType(FareBreakdown_inside.getInt("PassengerType"));
                        item2.setPassengerCount(FareBreakdown_inside.getInt("PassengerCount"));
                        item2.setBaseFare(FareBreakdown_inside.getInt("BaseFare"));
                        item2.setTax(FareBreakdown_inside.getInt("Tax"));
                        item2.setYQTax(FareBreakdown_inside.getInt("YQTax"));
                        gridItemFlightFareBreakdowns.add(item2);
                    }
                    item.setGridItemFlightFareBreakdown(gridItemFlightFareBreakdowns);

                    // Duration sums every leg's Duration across all segment groups, and the
                    // duration sorts use this total. Example: legs of 95 and 130 give 225.
                    int Duration = 0;
                    ArrayList<GridItemFlightInner> GridItemFlightInner = new ArrayList<>();
                    JSONArray SegmentsBreakdown = TripData_inside.getJSONArray("Segments");
                    for (int k = 0; k < SegmentsBreakdown.length(); k++)
                    {
                        // Each Segments entry is an array of legs, unwrapped the same way as Trip.
                        // All legs from all entries go into one inner list, whose size the stops
                        // filter counts and whose first airline the airline filter matches.
                        String Segment = "{\"Segment\":"+SegmentsBreakdown.get(k)+"}";
                        JSONObject segmentObject= new JSONObject(Segment);
                        JSONArray SegmentData = segmentObject.getJSONArray("Segment");
                        for (int l = 0; l < SegmentData.length(); l++)
                        {
                            JSONObject Segment_inside = SegmentData.getJSONObject(l);

                            String Baggage = Segment_inside.getString("Baggage");

                            GridItemFlightInner item3 = new GridItemFlightInner();
                            item3.setBaggage(Segment_inside.getString("Baggage"));
                            item3.setCabinBaggage(Segment_inside.getString("CabinBaggage"));
                            // A missing or non-integer seat count becomes "0" instead of making
                            // the whole flight be skipped.
                            try {
                                item3.setNoOfSeatAvailable(""+Segment_inside.getInt("NoOfSeatAvailable"));
                            } catch (JSONException e) {
                                item3.setNoOfSeatAvailable("0");
                            }

                            item3.setAirlineCode(Segment_inside.getJSONObject("Airline").getString("AirlineCode"));
                            item3.setAirlineName(Segment_inside.getJSONObject("Airline").getString("AirlineName"));
                            item3.setFlightNumber(Segment_inside.getJSONObject("Airline").getString("FlightNumber"));

                            //This is for only for one card
                            if(l == 0)
                                item.setFlightTiming(Segment_inside.getJSONObject("Origin").getString("DepTime"));

                            item3.setOriginAirportCode(Segment_inside.getJSONObject("Origin").getJSONObject("Airport").getString("AirportCode"));
                            item3.setOriginAirportName(Segment_inside.getJSONObject("Origin").getJSONObject("Airport").getString("AirportName"));
                            item3.setOriginTerminal(Segment_inside.getJSONObject("Origin").getJSONObject("Airport").getString("Terminal"));
                            item3.setOriginCityCode(Segment_inside.getJSONObject("Origin").getJSONObject("Airport").getString("CityCode"));
                            item3.setOriginCityName(Segment_inside.getJSONObject("Origin").getJSONObject("Airport").getString("CityName"));

                            item3.setOriginDepTime(Segment_inside.getJSONObject("Origin").getString("DepTime"));

                            item3.setDestinationAirportCode(Segment_inside.getJSONObject("Destination").getJSONObject("Airport").getString("AirportCode"));
                            item3.setDestinationAirportName(Segment_inside.getJSONObject("Destination").getJSONObject("Airport").getString("AirportName"));
                            item3.setDestinationTerminal(Segment_inside.getJSONObject("Destination").getJSONObject("Airport").getString("Terminal"));
                            item3.setDestinationCityCode(Segment_inside.getJSONObject("Destination").getJSONObject("Airport").getString("CityCode"));
                            item3.setDestinationCityName(Segment_inside.getJSONObject("Destination").getJSONObject("Airport").getString("CityName"));

                            item3.setDestinationArrTime(Segment_inside.getJSONObject("Destination").getString("ArrTime"));
                            item3.setDuration(Segment_inside.getInt("Duration"));

                            Duration+=Segment_inside.getInt("Duration");

                            GridItemFlightInner.add(item3);
                        }
                    }

                    item.setTotalDuration(Duration);
                    item.setGridItemFlightInner(GridItemFlightInner);

                    ArrayList<GridItemFlightFareRules> gridItemFlightFareRules = new ArrayList<>();
                    JSONArray FareRules = TripData_inside.getJSONArray("FareRules");
                    for (int k = 0; k < FareRules.length(); k++)
                    {
                        JSONObject FareRules_inside = FareRules.getJSONObject(k);

                        GridItemFlightFareRules item4 = new GridItemFlightFareRules();
                        item4.setOrigin(FareRules_inside.getString("Origin"));
                        item4.setDestination(FareRules_inside.getString("Destination"));
                        item4.setAirline(FareRules_inside.getString("Airline"));
                        item4.setFareBasisCode(FareRules_inside.getString("FareBasisCode"));
                        item4.setFareRuleDetail(FareRules_inside.getString("FareRuleDetail"));
                        item4.setFareRuleIndex(FareRules_inside.getString("FareRuleIndex"));
                        gridItemFlightFareRules.add(item4);
                    }
                    item.setGridItemFlightFareRules(gridItemFlightFareRules);

                    item.setFreeMeal("YES");
                    item.setFlightCoupon("");

                    // IsRefundable becomes the text "Refundable" or "Non Refundable", which
                    // filterRefund compares against.
                    if(TripData_inside.getBoolean("IsRefundable"))
                    {
                        item.setRefundStatus("Refundable");
                    }
                    else
                    {
                        item.setRefundStatus("Non Refundable");
                    }

                    // The same item object goes into both lists, so a change to an item shows in
                    // both.
                    mGridData1.add(item);
                    mGridData1All.add(item);
                    }
                    catch (JSONException ex)
                    {
                        ex.printStackTrace();
                    }
                }
            }
        }
        catch (JSONException ex)
        {
            ex.printStackTrace();
        }

        // An empty list shows the empty text and disables sorting. Otherwise the list starts
        // lowest fare first, and the icons and flags are reset to match that order: price arrow
        // shown unrotated, duration arrow hidden, both flags "ASC".
        if(mGridData1.size()==0)
        {
            tvGoEmptyList.setVisibility(View.VISIBLE);
            gorecyclerview.setVisibility(View.GONE);
            layoutGo_SortByPrice.setEnabled(false);
            layoutGo_SortByDuration.setEnabled(false);
        }
        else
        {
            tvGoEmptyList.setVisibility(View.GONE);
            gorecyclerview.setVisibility(View.VISIBLE);
            layoutGo_SortByPrice.setEnabled(true);
            layoutGo_SortByDuration.setEnabled(true);

            Collections.sort(mGridData1, new Comparator<GridItemFlight>() {
                @Override
                public int compare(GridItemFlight lhs, GridItemFlight rhs) {
                    return Integer.compare(lhs.getPublishedFare(),rhs.getPublishedFare());
                }
            });

            iconGo_Duration_sort.setVisibility(View.GONE);
            GoDurationSort="ASC";
            iconGo_Duration_sort.setRotation(0);

            iconGo_Price_sort.setVisibility(View.VISIBLE);
            GoPriceSort="ASC";
            iconGo_Price_sort.setRotation(0);

            adapter1 = new ViewPagerAdapterFlightRoundTrip(this,mGridData1,listener1,ActivityFlightListRoundTrip.this);
            gorecyclerview.setAdapter(adapter1);
        }

        ll_progressBar.setVisibility(View.GONE);
    }

    /**
     * Return counterpart of setDataFrame1. It reads Results[1], shows the route reversed from
     * destination to origin, and marks items with setRoundTrip2("YES") instead of setRoundTrip1.
     */
    private void setDataFrame2()
    {
        tv_origin_code_return.setText("" + destinationCode);
        tv_dest_code_return.setText("" + originCode);

        ll_progressBar2.setVisibility(View.VISIBLE);

        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        flightreturnrecycler.setLayoutManager(mLayoutManager);
        flightreturnrecycler.setHasFixedSize(true);

        mGridData2 = new ArrayList<>();
        mGridData2All = new ArrayList<>();
        try
        {
            JSONObject root = new JSONObject(SharedPrefsFlight.getString("SearchFlightDataJson",null));

            String ResponseStatus = String.valueOf(root.getJSONObject("Response").getInt("ResponseStatus"));
            String TraceId = root.getJSONObject("Response").getString("TraceId");

            SharedPreferences.Editor editor = SharedPrefsFlight.edit();
            editor.putString("TraceId",URLDecoder.decode(TraceId));
            editor.apply();

            JSONArray Results = root.getJSONObject("Response").getJSONArray("Results");

            System.out.println("length "+ Results.length());

            // The second result holds the return flights
            for (int i = 1; i < 2; i++)
            {
                // JSONArray.get throws when Results has fewer than two entries. The outer catch
                // handles that, and the return list stays empty.
                String Trip = "{\"Trip\":"+Results.get(i)+"}";
                JSONObject tripObject= new JSONObject(Trip);
                JSONArray TripData = tripObject.getJSONArray("Trip");

                for (int j = 0; j < TripData.length(); j++)
                {
                    try
                    {
                    JSONObject TripData_inside = TripData.getJSONObject(j);

                    GridItemFlight item = new GridItemFlight();
                    item.setId(""+j);
                    item.setRoundTrip1("NO");
                    item.setRoundTrip2("YES");
                    item.setResultIndex(TripData_inside.getString("ResultIndex"));
                    item.setTraceId("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX");

                    item.setBaseFare(TripData_inside.getJSONObject("Fare").getInt("BaseFare"));
                    item.setTax(TripData_inside.getJSONObject("Fare").getInt("Tax"));
                    item.setYQTax(TripData_inside.getJSONObject("Fare").getInt("YQTax"));
                    item.setFlightRateDiscounted(TripData_inside.getJSONObject("Fare").getInt("Discount"));
                    item.setPublishedFare(TripData_inside.getJSONObject("Fare").getInt("PublishedFare"));

                    ArrayList<GridItemFlightFareBreakdown> gridItemFlightFareBreakdowns = new ArrayList<>();
                    JSONArray FareBreakdown = TripData_inside.getJSONArray("FareBreakdown");
                    for (int k = 0; k < FareBreakdown.length(); k++)
                    {
                        JSONObject FareBreakdown_inside = FareBreakdown.getJSONObject(k);

                        GridItemFlightFareBreakdown item2 = new GridItemFlightFareBreakdown();
                        item2.setPassengerType(FareBreakdown_inside.getInt("PassengerType"));
                        item2.setPassengerCount(FareBreakdown_inside.getInt("PassengerCount"));
                        item2.setBaseFare(FareBreakdown_inside.getInt("BaseFare"));
                        item2.setTax(FareBreakdown_inside.getInt("Tax"));
                        item2.setYQTax(FareBreakdown_inside.getInt("YQTax"));
                        gridItemFlightFareBreakdowns.add(item2);
                    }
                    item.setGridItemFlightFareBreakdown(gridItemFlightFareBreakdowns);

                    int Duration = 0;
                    ArrayList<GridItemFlightInner> GridItemFlightInner = new ArrayList<>();
                    JSONArray SegmentsBreakdown = TripData_inside.getJSONArray("Segments");
                    for (int k = 0; k < SegmentsBreakdown.length(); k++)
                    {
                        String Segment = "{\"Segment\":"+SegmentsBreakdown.get(k)+"}";
                        JSONObject segmentObject= new JSONObject(Segment);
                        JSONArray SegmentData = segmentObject.getJSONArray("Segment");
                        for (int l = 0; l < SegmentData.length(); l++)
                        {
                            JSONObject Segment_inside = SegmentData.getJSONObject(l);

                            String Baggage = Segment_inside.getString("Baggage");

                            GridItemFlightInner item3 = new GridItemFlightInner();
                            item3.setBaggage(Segment_inside.getString("Baggage"));
                            item3.setCabinBaggage(Segment_inside.getString("CabinBaggage"));
                            try {
                                item3.setNoOfSeatAvailable(""+Segment_inside.getInt("NoOfSeatAvailable"));
                            } catch (JSONException e) {
                                item3.setNoOfSeatAvailable("0");
                            }

                            item3.setAirlineCode(Segment_inside.getJSONObject("Airline").getString("AirlineCode"));
                            item3.setAirlineName(Segment_inside.getJSONObject("Airline").getString("AirlineName"));
                            item3.setFlightNumber(Segment_inside.getJSONObject("Airline").getString("FlightNumber"));

                            //This is for only for one card
                            if(l == 0)
                                item.setFlightTiming(Segment_inside.getJSONObject("Origin").getString("DepTime"));

                            item3.setOriginAirportCode(Segment_inside.getJSONObject("Origin").getJSONObject("Airport").getString("AirportCode"));
                            item3.setOriginAirportName(Segment_inside.getJSONObject("Origin").getJSONObject("Airport").getString("AirportName"));
                            item3.setOriginTerminal(Segment_inside.getJSONObject("Origin").getJSONObject("Airport").getString("Terminal"));
                            item3.setOriginCityCode(Segment_inside.getJSONObject("Origin").getJSONObject("Airport").getString("CityCode"));
                            item3.setOriginCityName(Segment_inside.getJSONObject("Origin").getJSONObject("Airport").getString("CityName"));

                            item3.setOriginDepTime(Segment_inside.getJSONObject("Origin").getString("DepTime"));

                            item3.setDestinationAirportCode(Segment_inside.getJSONObject("Destination").getJSONObject("Airport").getString("AirportCode"));
                            item3.setDestinationAirportName(Segment_inside.getJSONObject("Destination").getJSONObject("Airport").getString("AirportName"));
                            item3.setDestinationTerminal(Segment_inside.getJSONObject("Destination").getJSONObject("Airport").getString("Terminal"));
                            item3.setDestinationCityCode(Segment_inside.getJSONObject("Destination").getJSONObject("Airport").getString("CityCode"));
                            item3.setDestinationCityName(Segment_inside.getJSONObject("Destination").getJSONObject("Airport").getString("CityName"));

                            item3.setDestinationArrTime(Segment_inside.getJSONObject("Destination").getString("ArrTime"));
                            item3.setDuration(Segment_inside.getInt("Duration"));

                            Duration+=Segment_inside.getInt("Duration");

                            GridItemFlightInner.add(item3);
                        }
                    }

                    item.setTotalDuration(Duration);
                    item.setGridItemFlightInner(GridItemFlightInner);

                    ArrayList<GridItemFlightFareRules> gridItemFlightFareRules = new ArrayList<>();
                    JSONArray FareRules = TripData_inside.getJSONArray("FareRules");
                    for (int k = 0; k < FareRules.length(); k++)
                    {
                        JSONObject  FareRules_inside = FareRules.getJSONObject(k);

                        GridItemFlightFareRules item4 = new GridItemFlightFareRules();
                        item4.setOrigin(FareRules_inside.getString("Origin"));
                        item4.setDestination(FareRules_inside.getString("Destination"));
                        item4.setAirline(FareRules_inside.getString("Airline"));
                        item4.setFareBasisCode(FareRules_inside.getString("FareBasisCode"));
                        item4.setFareRuleDetail(FareRules_inside.getString("FareRuleDetail"));
                        item4.setFareRuleIndex(FareRules_inside.getString("FareRuleIndex"));
                        gridItemFlightFareRules.add(item4);
                    }
                    item.setGridItemFlightFareRules(gridItemFlightFareRules);

                    item.setFreeMeal("YES");
                    item.setFlightCoupon("");

                    if(TripData_inside.getBoolean("IsRefundable"))
                    {
                        item.setRefundStatus("Refundable");
                    }
                    else
                    {
                        item.setRefundStatus("Non Refundable");
                    }

                    mGridData2.add(item);
                    mGridData2All.add(item);
                    }
                    catch (JSONException ex)
                    {
                        ex.printStackTrace();
                    }
                }
            }
        }
        catch (JSONException ex)
        {
            ex.printStackTrace();
        }

        // Same empty and non-empty handling as the outbound list, using the return views, flags
        // and adapter2.
        if(mGridData2.size()==0)
        {
            tvReturnEmptyList.setVisibility(View.VISIBLE);
            flightreturnrecycler.setVisibility(View.GONE);
            layoutReturn_SortByPrice.setEnabled(false);
            layoutReturn_SortByDuration.setEnabled(false);
        }
        else
        {
            tvReturnEmptyList.setVisibility(View.GONE);
            flightreturnrecycler.setVisibility(View.VISIBLE);
            layoutReturn_SortByPrice.setEnabled(true);
            layoutReturn_SortByDuration.setEnabled(true);

            Collections.sort(mGridData2, new Comparator<GridItemFlight>() {
                @Override
                public int compare(GridItemFlight lhs, GridItemFlight rhs) {
                    return Integer.compare(lhs.getPublishedFare(),rhs.getPublishedFare());
                }
            });

            icon_Return_Duration_sort.setVisibility(View.GONE);
            ReturnDurationSort="ASC";
            icon_Return_Duration_sort.setRotation(0);

            icon_Return_Price_sort.setVisibility(View.VISIBLE);
            ReturnPriceSort="ASC";
            icon_Return_Price_sort.setRotation(0);

            adapter2 = new ViewPagerAdapterFlightRoundTrip(this,mGridData2,listener2,ActivityFlightListRoundTrip.this);
            flightreturnrecycler.setAdapter(adapter2);
        }

        ll_progressBar2.setVisibility(View.GONE);
    }

    /**
     * Clears one or both amounts according to the key, then sets the total to depart plus return.
     * "ONE WAY" clears depart, "Round Trip" clears return, "RESET" clears both, and any other key
     * clears nothing but still recomputes. Example: depart 4500 and return 3200 with "ONE WAY"
     * give depart 0 and total 3200.
     */
    public void setTotal(String RoundTrip)
    {
        if(RoundTrip.equalsIgnoreCase("ONE WAY"))
        {
            tvDepartAmount.setText("0");
        }
        else if(RoundTrip.equalsIgnoreCase("Round Trip"))
        {
            tvReturnAmount.setText("0");
        }
        else if(RoundTrip.equalsIgnoreCase("RESET"))
        {
            tvDepartAmount.setText("0");
            tvReturnAmount.setText("0");
        }

        // Both amount texts must hold integers here, because these parses have no try block and a
        // non-integer text would throw NumberFormatException.
        int DepartInt = Integer.parseInt(tvDepartAmount.getText().toString());
        int ReturnInt = Integer.parseInt(tvReturnAmount.getText().toString());
        int totalInt = DepartInt+ReturnInt;
        tv_tootalFare.setText(""+totalInt);
    }

    /**
     * Records an outbound pick: stores its position, shows its fare as the depart amount and
     * recomputes the total. Example: fare 4500 with a return amount of 3200 gives a total of 7700.
     * Both parses share one try, so if the depart text fails to parse, the return part is also
     * taken as 0.
     */
    public void setDataRoundTrip1(int i)
    {
        System.out.println("RoundTrip1 : " + mGridData1.get(i).getPublishedFare());
        mGridData1Position=i;

        tvDepartAmount.setText(""+ mGridData1.get(i).getPublishedFare());

        int DepartInt = 0;
        int ReturnInt = 0;
        try {
            DepartInt = Integer.parseInt(tvDepartAmount.getText().toString());
            ReturnInt = Integer.parseInt(tvReturnAmount.getText().toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        int totalInt = DepartInt+ReturnInt;
        tv_tootalFare.setText(""+totalInt);
    }

    /**
     * Forwards a position to the current outbound adapter's onclickview. adapter1 is first set
     * when the outbound list loads with flights, or when a sort runs.
     */
    public void setDataRoundTripInnter1(int i)
    {
        adapter1.onclickview(i);
    }

    /**
     * Return counterpart of setDataRoundTrip1. Here each amount is parsed in its own try, so a
     * text that fails to parse zeroes only its own part of the total.
     */
    public void setDataRoundTrip2(int i)
    {
        System.out.println("RoundTrip2 : " + mGridData2.get(i).getPublishedFare());
        mGridData2Position=i;

        tvReturnAmount.setText(""+mGridData2.get(i).getPublishedFare());

        int DepartInt = 0;
        try {
            DepartInt = Integer.parseInt(tvDepartAmount.getText().toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        int ReturnInt =0;
        try {
            ReturnInt = Integer.parseInt(tvReturnAmount.getText().toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        int totalInt = DepartInt+ReturnInt;
        tv_tootalFare.setText(""+totalInt);
    }

    /**
     * Forwards a position to the current return adapter, which is set by the return load or by a
     * return sort.
     */
    public void setDataRoundTripInnter2(int i)
    {
        adapter2.onclickview(i);
    }


    /**
     * Fills the header with origin and destination cities, a date range and a traveller summary.
     * Example: adult "2", children "1" and infant "0" give "2 Adult , 1 Child ". Children and
     * infants appear only when their count is above zero.
     */
    private void setData() {
        tv_origin.setText("" + originCity);
        tv_destination.setText("" + destinationCity);

        String travellersStr = "";

        // Integer.parseInt throws if any traveller extra is missing or not a number, so all three
        // counts must be passed.
        adultInt = Integer.parseInt(adult);
        childrenInt = Integer.parseInt(children);
        infantInt = Integer.parseInt(infant);

        if (childrenInt>0)
            travellersStr = ", "+childrenInt + " Child ";

        if (infantInt>0)
            travellersStr = travellersStr + ", "+infantInt + " Infant";

        // Dates arrive as dd-MM-yyyy and are reformatted with "EEE,d MMM yy": weekday, comma, then
        // day, short month and two-digit year. Splitting on the comma and then on spaces keeps
        // only the day and the short month name of each date.
        SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        Date myDate1 = null;
        Date myDate2 = null;
        try {
            myDate1 = sdf1.parse(departureDate);
            myDate2 = sdf1.parse(returnDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        sdf1.applyPattern("EEE,d MMM yy");
        String daysplit[] = sdf1.format(myDate1).split(",");
        String daysplit12[] = daysplit[1].split(" ");

        String daysplit2[] = sdf1.format(myDate2).split(",");
        String daysplit22[] = daysplit2[1].split(" ");

        tv_details.setText(daysplit12[0] + " " + daysplit12[1] + " - " + daysplit22[0] + " " + daysplit22[1]+ " | " + adult + " Adult "+travellersStr);
    }

    /**
     * Returns the text of the first child of the first element named tag under element, or "" when
     * that element has no child nodes. The tag must be present under element.
     */
    private static String getValue(String tag, Element element)
    {
        NodeList nodeList = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodeList.item(0);
        String OperatorRef="";
        if (node != null)
        {
            OperatorRef = nodeList.item(0).getNodeValue();
        }
        return OperatorRef;
    }

    /**
     * Shows a short snackbar whose look comes from the snackbar_icon_text layout. The snackbar's
     * own view is made transparent and unpadded, and the inflated view is inserted at index 0 with
     * the message and icon set. This info version uses a blue_500 background.
     */
    public void snackBarIconInfo(String msg)
    {
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "", Snackbar.LENGTH_SHORT);
        View customView = getLayoutInflater().inflate(R.layout.snackbar_icon_text, null);

        snackbar.getView().setBackgroundColor(android.graphics.Color.TRANSPARENT);

        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
        snackbarLayout.setPadding(0,0,0,0);

        TextView textViewTop = (TextView) customView.findViewById(R.id.message);
        textViewTop.setText(msg);

        ImageView imageView = customView.findViewById(R.id.icon);
        imageView.setImageResource(R.drawable.ic_error_outline);

        View view = customView.findViewById(R.id.parent_view);
        view.setBackgroundColor(getResources().getColor(R.color.blue_500));

        snackbarLayout.addView(customView, 0);
        snackbar.show();
    }

    /**
     * Same as snackBarIconInfo, but with a red_600 background, for cases where Book Now finds no
     * flights on one side.
     */
    public void snackBarIconError(String msg)
    {
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "", Snackbar.LENGTH_SHORT);
        View customView = getLayoutInflater().inflate(R.layout.snackbar_icon_text, null);

        snackbar.getView().setBackgroundColor(android.graphics.Color.TRANSPARENT);

        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
        snackbarLayout.setPadding(0,0,0,0);

        TextView textViewTop = (TextView) customView.findViewById(R.id.message);
        textViewTop.setText(msg);

        ImageView imageView = customView.findViewById(R.id.icon);
        imageView.setImageResource(R.drawable.ic_error_outline);

        View view = customView.findViewById(R.id.parent_view);
        view.setBackgroundColor(getResources().getColor(R.color.red_600));

        snackbarLayout.addView(customView, 0);
        snackbar.show();
    }

    /**
     * System back runs the default back handling, then the right-to-left animation. It sets no
     * clear flags itself, but onDestroy still sets them when the screen is destroyed.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CustomIntent.customType(this, "right-to-left");
    }
}
