/*
 * Shows one-way flight search results parsed from a JSON response stored in the "SharedPrefFlight"
 * preferences, lets the user sort and filter them, and passes the chosen fare on to a review
 * screen. onCreate binds the views and calls setData, which builds GridItemFlight objects into two
 * lists: mGridDataAll, the unfiltered master, and mGridData, the list the adapter shows. The three
 * sort headers reorder mGridData in place and toggle their own direction flags. A result from the
 * filter screen rebuilds mGridData from mGridDataAll through a chain of filters. Picking a row
 * calls setDataOneWay, and a successful review result closes this screen with RESULT_OK.
 */
package com.mobile.androidapprecharge.Flight;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

/**
 * Filter choices ("Refundable", "Stops", "MinPrice", "MaxPrice") are only read here, never
 * written, so they reach this class through the shared "SharedPrefFlight" preferences. The same
 * preferences carry the DataClear flags and the meal and baggage JSON that this class resets.
 */
public class ActivityFlightListOneway extends AppCompatActivity {
    ImageView iv_back_btn, iv_edit, iv_arrow, iv_filter, icon_departure_sort, icon_duration_sort, icon_price_sort;
    TextView tv_origin, tv_destination, tv_details;
    /**
     * Sorting reorders this list in place, so notifyDataSetChanged is enough after a sort. Every
     * filter replaces the reference with a new list, so after filtering a new adapter has to be
     * attached.
     */
    private ArrayList<GridItemFlight> mGridData;
    /**
     * Filled once in setData and never filtered or sorted. filterRefund starts from it, which is
     * how each new filter pass can bring back flights that an earlier pass removed.
     */
    private ArrayList<GridItemFlight> mGridDataAll;
    String originCity, originCode, destinationCity, destinationCode, departureDate, totalTravellers, adult,
            children, infant;
    int adultInt, childrenInt, infantInt;
    RecyclerView gorecyclerview;
    /**
     * Request code for the filter screen, handled in onActivityResult by re-running all filters.
     */
    private final int REQUEST_FORM = 1234;
    /**
     * Request code for the review screen. A RESULT_OK under this code closes this screen too.
     */
    private final int REQUEST_FORM_DONE = 200;
    SharedPreferences SharedPrefs, SharedPrefsFlight;

    RecyclerViewClickListener listener1;
    ViewPagerAdapterFlightOneWay adapter1;
    /**
     * Each flag records the direction its column is in now, and a click while it is "ASC" sorts
     * descending. They are compared with equalsIgnoreCase("ASC"), so any other value leads to an
     * ascending sort on the next click.
     */
    String GoDeparture = "ASC", GoDuration = "ASC", GoSort = "ASC";
    RelativeLayout layout_departure, layout_duration, layout_price;
    LinearLayout ll_progressBar;
    TextView tvEmptyList;
    View view_dep, view_dur, view_pri;

    @Override
    protected void onDestroy() {
        // Marks the cached flight data, meal and baggage data for clearing and removes the meal
        // and baggage JSON for both flights. Putting null for a key removes it from
        // SharedPreferences, so a later read of these keys returns its default.
        SharedPreferences.Editor editor = SharedPrefsFlight.edit();
        editor.putString("DataClear", "YES");
        editor.putString("DataClearMeal", "YES");
        editor.putString("DataClearBaggage", "YES");

        editor.putString("Flight1MealDataJson", null);
        editor.putString("Flight2MealDataJson", null);

        editor.putString("Flight1BaggageDataJson", null);
        editor.putString("Flight2BaggageDataJson", null);

        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // it does not block teardown.
        editor.apply();

        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_list_oneway);

        overridePendingTransition(R.anim.right_move, R.anim.move_left);

        View decorView1 = getWindow().getDecorView();
        // The flag is assigned, not OR-ed, so every other system UI visibility flag is cleared and
        // only the light status bar remains.
        int uiOptions1 = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decorView1.setSystemUiVisibility(uiOptions1);

        SharedPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        SharedPrefsFlight = getSharedPreferences("SharedPrefFlight", Context.MODE_PRIVATE);

        ActionBar getSupportActionBar = getSupportActionBar();
        if (getSupportActionBar != null) {
            getSupportActionBar.setDisplayShowHomeEnabled(false);
            getSupportActionBar.setDisplayShowTitleEnabled(false);
            getSupportActionBar.setDisplayHomeAsUpEnabled(false);
            getSupportActionBar.hide();

        }

        // setData parses adult, children and infant with Integer.parseInt and departureDate with
        // the pattern dd-MM-yyyy, so the starting screen must supply them in those forms.
        Intent intent = getIntent();
        originCity = intent.getStringExtra("originCity");
        originCode = intent.getStringExtra("originCode");
        destinationCity = intent.getStringExtra("destinationCity");
        destinationCode = intent.getStringExtra("destinationCode");
        departureDate = intent.getStringExtra("departureDate");
        totalTravellers = intent.getStringExtra("totalTravellers");
        adult = intent.getStringExtra("adult");
        children = intent.getStringExtra("children");
        infant = intent.getStringExtra("infant");

        iv_back_btn = (ImageView) findViewById(R.id.iv_back_btn);
        iv_edit = (ImageView) findViewById(R.id.iv_edit);
        tv_origin = (TextView) findViewById(R.id.tv_origin);

        iv_arrow = (ImageView) findViewById(R.id.iv_arrow);

        tv_destination = (TextView) findViewById(R.id.tv_destination);
        tv_details = (TextView) findViewById(R.id.tv_details);
        iv_edit = (ImageView) findViewById(R.id.iv_edit);
        iv_filter = (ImageView) findViewById(R.id.iv_filter);

        layout_departure = (RelativeLayout) findViewById(R.id.layout_departure);
        icon_departure_sort = (ImageView) findViewById(R.id.icon_departure_sort);
        view_dep = (View) findViewById(R.id.view_dep);

        layout_duration = (RelativeLayout) findViewById(R.id.layout_duration);
        icon_duration_sort = (ImageView) findViewById(R.id.icon_duration_sort);
        view_dur = (View) findViewById(R.id.view_dur);

        layout_price = (RelativeLayout) findViewById(R.id.layout_price);
        icon_price_sort = (ImageView) findViewById(R.id.icon_price_sort);
        view_pri = (View) findViewById(R.id.view_pri);

        gorecyclerview = (RecyclerView) findViewById(R.id.gorecyclerview);
        tvEmptyList = (TextView) findViewById(R.id.tvEmptyList);
        ll_progressBar = (LinearLayout) findViewById(R.id.ll_progressBar);


        // Must run after every findViewById above, because setData writes to the title views, the
        // recycler and the enabled state of the sort headers.
        setData();

        // Listeners are attached after setData, so when the search returned nothing the sort
        // headers are already disabled.
        iv_back_btn.setOnClickListener(view -> onBackClick(view));
        iv_edit.setOnClickListener(view -> onEditClick(view));

        iv_filter.setOnClickListener(view -> openFilter(view));

        layout_departure.setOnClickListener(view -> sortByDeparture(view));
        layout_duration.setOnClickListener(view -> sortByDuration(view));
        layout_price.setOnClickListener(view -> sortByPrice(view));


    }

    /**
     * Sets the three DataClear flags before finishing, then plays the right-to-left transition.
     * The edit icon does exactly the same, so both return to the activity that started this one
     * without passing anything back.
     */
    private void onBackClick(View v) {
        SharedPreferences.Editor editor = SharedPrefsFlight.edit();
        editor.putString("DataClear", "YES");
        editor.putString("DataClearMeal", "YES");
        editor.putString("DataClearBaggage", "YES");
        editor.apply();
        finish();
        CustomIntent.customType(ActivityFlightListOneway.this, "right-to-left");
    }

    private void onEditClick(View v) {
        SharedPreferences.Editor editor = SharedPrefsFlight.edit();
        editor.putString("DataClear", "YES");
        editor.putString("DataClearMeal", "YES");
        editor.putString("DataClearBaggage", "YES");
        editor.apply();
        finish();
        CustomIntent.customType(ActivityFlightListOneway.this, "right-to-left");
    }

    /**
     * The filter screen gets the trip type only. Its choices come back through SharedPrefFlight
     * and are applied in onActivityResult under REQUEST_FORM.
     */
    private void openFilter(View v) {
        Intent i = new Intent(ActivityFlightListOneway.this, ActivityFilterFlightScreen.class);
        i.putExtra("TripType", "One Way");
        startActivityForResult(i, REQUEST_FORM);
    }


    /**
     * Resets the price and duration headers to the inactive colour, hides their arrows and sets
     * their flags back to "ASC", so the next click on either starts descending. It then toggles
     * its own column.
     */
    private void sortByDeparture(View v) {


        //Flight Price
        view_pri.setBackgroundColor(getResources().getColor(R.color.borderBottom));
        icon_price_sort.setVisibility(View.INVISIBLE);
        icon_price_sort.setRotation(0f);
        GoSort = "ASC";


        //Flight Duration
        view_dur.setBackgroundColor(getResources().getColor(R.color.borderBottom));
        icon_duration_sort.setVisibility(View.INVISIBLE);
        icon_duration_sort.setRotation(0f);
        GoDuration = "ASC";


        view_dep.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        icon_departure_sort.setVisibility(View.VISIBLE);


        // Compares the first leg's DepTime strings lexicographically, so the order is
        // chronological only when all the strings share one fixed-width format. The first click
        // sorts latest first and turns the arrow 180 degrees.
        if (GoDeparture.equalsIgnoreCase("ASC")) {
            Collections.sort(mGridData, new Comparator<GridItemFlight>() {
                @Override
                public int compare(GridItemFlight lhs, GridItemFlight rhs) {
                    return rhs.getFlightTiming().compareTo(lhs.getFlightTiming());
                }
            });
            icon_departure_sort.setRotation(180f);
            GoDeparture = "DESC";
        } else {
            Collections.sort(mGridData, new Comparator<GridItemFlight>() {
                @Override
                public int compare(GridItemFlight lhs, GridItemFlight rhs) {
                    return lhs.getFlightTiming().compareTo(rhs.getFlightTiming());
                }
            });
            icon_departure_sort.setRotation(0f);
            GoDeparture = "ASC";
        }

        // The list object is unchanged after an in-place sort, so refreshing the existing adapter
        // is enough.
        adapter1.notifyDataSetChanged();


    }

    /**
     * Same pattern as sortByDeparture, keyed on the TotalDuration that setData summed over all
     * legs of a fare.
     */
    private void sortByDuration(View v) {

        //Flight Price
        view_pri.setBackgroundColor(getResources().getColor(R.color.borderBottom));
        icon_price_sort.setVisibility(View.INVISIBLE);
        icon_price_sort.setRotation(0f);
        GoSort = "ASC";


        //Flight Timing
        view_dep.setBackgroundColor(getResources().getColor(R.color.borderBottom));
        icon_departure_sort.setVisibility(View.INVISIBLE);
        icon_departure_sort.setRotation(0f);
        GoDeparture = "ASC";


        view_dur.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        icon_duration_sort.setVisibility(View.VISIBLE);


        // Example with durations 90, 150 and 120: the first click gives 150, 120, 90 with the
        // arrow at 180 degrees, and the second gives 90, 120, 150 with the arrow at 0.
        if (GoDuration.equalsIgnoreCase("ASC")) {
            Collections.sort(mGridData, new Comparator<GridItemFlight>() {
                @Override
                public int compare(GridItemFlight lhs, GridItemFlight rhs) {
                    return Integer.compare(rhs.getTotalDuration(), lhs.getTotalDuration());
                }
            });
            icon_duration_sort.setRotation(180f);
            GoDuration = "DESC";
        } else {
            Collections.sort(mGridData, new Comparator<GridItemFlight>() {
                @Override
                public int compare(GridItemFlight lhs, GridItemFlight rhs) {
                    return Integer.compare(lhs.getTotalDuration(), rhs.getTotalDuration());
                }
            });
            icon_duration_sort.setRotation(0f);
            GoDuration = "ASC";
        }

        adapter1.notifyDataSetChanged();


    }


    /**
     * The view argument is never read, so onActivityResult can call this with null to force a
     * sort.
     */
    private void sortByPrice(View v) {
        //Flight Duration
        view_dur.setBackgroundColor(getResources().getColor(R.color.borderBottom));
        icon_duration_sort.setVisibility(View.INVISIBLE);
        icon_duration_sort.setRotation(0f);
        GoDuration = "ASC";


        //Flight Timing
        view_dep.setBackgroundColor(getResources().getColor(R.color.borderBottom));
        icon_departure_sort.setVisibility(View.INVISIBLE);
        icon_departure_sort.setRotation(0f);
        GoDeparture = "ASC";


        view_pri.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        icon_price_sort.setVisibility(View.VISIBLE);


        // Integer.compare orders PublishedFare without the overflow that subtracting two fares
        // could cause. Example: fares 300, 100 and 200 give 300, 200, 100 on a click while GoSort
        // is "ASC".
        if (GoSort.equalsIgnoreCase("ASC")) {
            Collections.sort(mGridData, new Comparator<GridItemFlight>() {
                @Override
                public int compare(GridItemFlight lhs, GridItemFlight rhs) {

                    return Integer.compare(rhs.getPublishedFare(), lhs.getPublishedFare());
                }
            });
            icon_price_sort.setRotation(180f);
            GoSort = "DESC";
        } else {
            Collections.sort(mGridData, new Comparator<GridItemFlight>() {
                @Override
                public int compare(GridItemFlight lhs, GridItemFlight rhs) {
                    return Integer.compare(lhs.getPublishedFare(), rhs.getPublishedFare());

                }
            });
            icon_price_sort.setRotation(0f);
            GoSort = "ASC";
        }

        adapter1.notifyDataSetChanged();


    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from the filter screen are applied only when it returns RESULT_OK. Any other
        // result code leaves the current list and sort as they are.
        if (requestCode == REQUEST_FORM && resultCode == RESULT_OK) {

            // The order matters. filterRefund is the only filter that starts from mGridDataAll, so
            // it resets the list and must run first. The others narrow whatever mGridData
            // already holds. If filterRefund ran later, it would discard the filters before it.
            filterRefund(SharedPrefsFlight.getString("Refundable", null));
            filterStops(SharedPrefsFlight.getString("Stops", null));
            filterPrice(SharedPrefsFlight.getString("MinPrice", null), SharedPrefsFlight.getString("MaxPrice", null));
            filterAirline();
            // filterTime is given the list and returns a new one that becomes mGridData. The "go"
            // argument selects which time filter settings it reads from SharedPrefFlight.
            mGridData = ActivityFilterFlightScreen.filterTime(mGridData, SharedPrefsFlight, "go");


            // When every flight is filtered out, the list is hidden behind the empty message, the
            // sort headers are disabled, and the previous adapter stays attached but unseen.
            if (mGridData.size() == 0) {
                tvEmptyList.setVisibility(View.VISIBLE);
                gorecyclerview.setVisibility(View.GONE);
                layout_duration.setEnabled(false);
                layout_price.setEnabled(false);
                layout_departure.setEnabled(false);
            } else {
                tvEmptyList.setVisibility(View.GONE);
                gorecyclerview.setVisibility(View.VISIBLE);
                layout_duration.setEnabled(true);
                layout_price.setEnabled(true);
                layout_departure.setEnabled(true);

                // The filters left mGridData pointing to a new list that the old adapter does not
                // hold, so a fresh adapter is built around it.
                adapter1 = new ViewPagerAdapterFlightOneWay(ActivityFlightListOneway.this, mGridData, listener1, ActivityFlightListOneway.this);
                gorecyclerview.setAdapter(adapter1);
                // The filtered list is shown lowest fare first, with the price arrow set to match.
                GoSort = "DESC";
                sortByPrice(null);
            }


        } else if (requestCode == REQUEST_FORM_DONE && resultCode == RESULT_OK) {
            // The review screen returned RESULT_OK, so this screen passes RESULT_OK to its own
            // caller and closes.
            setResult(RESULT_OK);
            finish();

        }
    }


    /**
     * Null or empty text keeps every flight. Otherwise a flight is kept only when its refund
     * status equals the text, ignoring case. setData sets that status to "Refundable" or "Non
     * Refundable", and because the test is equality, "Refundable" does not match "Non Refundable".
     */
    void filterRefund(String text) {
        System.out.println(text);
        ArrayList<GridItemFlight> temp = new ArrayList<>();
        for (GridItemFlight d : mGridDataAll) {
            if (text != null && !text.equalsIgnoreCase("")) {
                if (d.getRefundStatus().equalsIgnoreCase(text)) {
                    temp.add(d);
                }
            } else {
                temp.add(d);
            }
        }
        // The fresh ArrayList is replaced at once, so mGridData ends up as the temp list built
        // above.
        mGridData = new ArrayList<>();
        mGridData = temp;
    }


    /**
     * Stops are counted from the number of legs in getGridItemFlightInner. One leg matches "Non
     * Stop", two legs match "1 Stop", and three or more match "1+Stop". Example: a fare with legs
     * A-B and B-C has two legs and is kept only for "1 Stop".
     */
    void filterStops(String text) {
        System.out.println(text);
        ArrayList<GridItemFlight> temp = new ArrayList<>();
        for (GridItemFlight d : mGridData) {
            if (text != null && !text.equalsIgnoreCase("")) {
                // Non-empty text other than the three known labels matches no branch, so every
                // flight is dropped.
                if (text.equalsIgnoreCase("Non Stop")) {
                    if ((d.getGridItemFlightInner().size() == 1)) {
                        temp.add(d);
                    }
                } else if (text.equalsIgnoreCase("1 Stop")) {
                    if ((d.getGridItemFlightInner().size() == 2)) {
                        temp.add(d);
                    }
                } else if (text.equalsIgnoreCase("1+Stop")) {
                    if ((d.getGridItemFlightInner().size() > 2)) {
                        temp.add(d);
                    }
                }
            } else {
                temp.add(d);
            }
        }
        mGridData = new ArrayList<>();
        mGridData = temp;
    }


    /**
     * Keeps fares with min <= PublishedFare <= max, both bounds inclusive. Example: min "1000" and
     * max "5000" keep fares of 1000 and 5000 and drop 5001. max is parsed only when min is
     * non-empty, so in that case it must hold a number as well.
     */
    void filterPrice(String min, String max) {
        System.out.println(min);
        ArrayList<GridItemFlight> temp = new ArrayList<>();
        for (GridItemFlight d : mGridData) {
            if (min != null && !min.equalsIgnoreCase("")) {
                double dmin = Double.parseDouble(min);
                double dmax = Double.parseDouble(max);
                if (dmin <= d.getPublishedFare() && dmax >= d.getPublishedFare()) {
                    temp.add(d);
                }
            } else {
                temp.add(d);
            }
        }
        mGridData = new ArrayList<>();
        mGridData = temp;
    }


    /**
     * Reads the airline checkboxes from the static editModelArrayList in
     * CustomAdapterAirlineSelection, so its state comes from the filter screen and not from this
     * activity. A null list leaves mGridData untouched.
     */
    void filterAirline() {
        ArrayList<GridItemFlight> temp = new ArrayList<>();

        if (CustomAdapterAirlineSelection.editModelArrayList != null) {
            int count = 0;
            for (int i = 0; i < CustomAdapterAirlineSelection.editModelArrayList.size(); i++) {
                if (CustomAdapterAirlineSelection.editModelArrayList.get(i).isSelectedChk()) {
                    count = count + 1;
                }
            }

            // Filter only when some, but not all, airlines are selected
            if (count != 0 && count != CustomAdapterAirlineSelection.editModelArrayList.size()) {

                // The outer loop walks the selections and the inner loop walks the flights, so the
                // result is grouped by selection order, not by the current sort. A flight matches
                // when its first leg's airline name contains the selected name, ignoring case. The
                // contains check on temp stops a flight from being added twice when two selected
                // names both match it.
                for (int i = 0; i < CustomAdapterAirlineSelection.editModelArrayList.size(); i++) {

                    for (GridItemFlight d : mGridData) {
                        if (CustomAdapterAirlineSelection.editModelArrayList.get(i).isSelectedChk()) {

                            if (!temp.contains(d) && d.getGridItemFlightInner().get(0).getAirlineName().toLowerCase().contains(CustomAdapterAirlineSelection.editModelArrayList.get(i).getName().toLowerCase())) {
                                temp.add(d);


                            }


                        }
                    }
                }
                mGridData = new ArrayList<>();
                mGridData = temp;
            }
        }


    }


    /**
     * Fills the header text, parses the stored search response into mGridData and mGridDataAll,
     * sorts by fare and attaches the adapter. The progress bar shows for the whole call, which
     * runs on the calling thread.
     */
    private void setData() {
        ll_progressBar.setVisibility(View.VISIBLE);

        tv_origin.setText("" + originCity);
        tv_destination.setText("" + destinationCity);

        String travellers = "";
        adultInt = Integer.parseInt(adult);
        childrenInt = Integer.parseInt(children);
        infantInt = Integer.parseInt(infant);


        // Builds the optional passenger suffix. Example: children 1 and infant 2 give ", 1 Child ,
        // 2 Infant". Infants alone give ", 2 Infant". With neither, the suffix stays empty and
        // only the adult count is shown.
        if (childrenInt > 0) {
            travellers = ", " + childrenInt + " Child ";
        }
        if (infantInt > 0) {
            travellers = travellers + ", " + infantInt + " Infant";
        }


        SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        Date myDate1 = null;
        try {
            myDate1 = sdf1.parse(departureDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The date is re-formatted as weekday, comma, then day, month and year. Splitting on the
        // comma and then on spaces picks out the weekday, day and month, so the year never reaches
        // the header.
        sdf1.applyPattern("EEE,d MMM yy");

        String[] daysplit1 = sdf1.format(myDate1).split(",");
        String[] daysplit12 = daysplit1[1].split(" ");

        tv_details.setText(daysplit1[0] + " " + daysplit12[0] + " " + daysplit12[1] + " | " + adult + " Adult " + travellers);


        RecyclerView.LayoutManager mlayoutmanager = new GridLayoutManager(ActivityFlightListOneway.this, 1, GridLayoutManager.VERTICAL, false);
        gorecyclerview.setLayoutManager(mlayoutmanager);
        gorecyclerview.setHasFixedSize(true);

        mGridData = new ArrayList<>();
        mGridDataAll = new ArrayList<>();

        try {
            String jsonLocation;
            String SearchFlightDataJson = SharedPrefsFlight.getString("SearchFlightDataJson", null);


            jsonLocation = SearchFlightDataJson;

            JSONObject jsonStart = new JSONObject(jsonLocation);
            String ResponseStatus = String.valueOf(jsonStart.getJSONObject("Response").getInt("ResponseStatus"));


            String TraceId = jsonStart.getJSONObject("Response").getString("TraceId");


            SharedPreferences.Editor editor = SharedPrefsFlight.edit();
            // The response's TraceId is URL-decoded and saved under "TraceId" in SharedPrefFlight,
            // where any screen using these preferences can read it.
            editor.putString("TraceId", URLDecoder.decode(TraceId));
            editor.apply();


            JSONArray Results = jsonStart.getJSONObject("Response").getJSONArray("Results");
            System.out.println("length " + Results.length());
            // Only the first element of Results is read, and each of its fares becomes one row.
            for (int i = 0; i < 1; i++) {
                // Each Results element is itself a JSON array. Wrapping it as {"Trip": ...} and
                // parsing it again lets getJSONArray return it as an array of fares.
                String Trip = String.valueOf("{\"Trip\":" + Results.get(i) + "}");
                System.out.println(Trip);
                JSONObject jsonStartTripData = new JSONObject(Trip);
                JSONArray TripData = jsonStartTripData.getJSONArray("Trip");


                for (int i1 = 0; i1 < TripData.length(); i1++) {
                    // The try is per fare, so a fare missing any required field is skipped and the
                    // remaining fares are still listed.
                    try {
                    JSONObject TripData_inside = TripData.getJSONObject(i1);

                    GridItemFlight item = new GridItemFlight();
                    item.setId("" + i1);

                    item.setResultIndex(TripData_inside.getString("ResultIndex"));
                    item.setTraceId("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX");

                    // The fare amounts are read with getInt, so any fractional part in the
                    // response is dropped before filtering and sorting use PublishedFare.
                    item.setBaseFare(TripData_inside.getJSONObject("Fare").getInt("BaseFare"));
                    item.setTax(TripData_inside.getJSONObject("Fare").getInt("Tax"));
                    item.setYQTax(TripData_inside.getJSONObject("Fare").getInt("YQTax"));
                    item.setFlightRateDiscounted(TripData_inside.getJSONObject("Fare").getInt("Discount"));
                    item.setPublishedFare(TripData_inside.getJSONObject("Fare").getInt("PublishedFare"));


                    //GridItemFlightFareBreakdown Array
                    ArrayList<GridItemFlightFareBreakdown> gridItemFlightFareBreakdowns = new ArrayList<>();

                    // Each FareBreakdown entry gives one passenger type's count and fare parts,
                    // collected in response order.
                    JSONArray FareBreakdown = TripData_inside.getJSONArray("FareBreakdown");

                    for (int z = 0; z < FareBreakdown.length(); z++) {
                        JSONObject FareBreakdown_inside = FareBreakdown.getJSONObject(z);

                        GridItemFlightFareBreakdown item2 = new GridItemFlightFareBreakdown();
                        item2.setPassengerType(FareBreakdown_inside.getInt("PassengerType"));
                        item2.setPassengerCount(FareBreakdown_inside.getInt("PassengerCount"));

                        item2.setBaseFare(FareBreakdown_inside.getInt("BaseFare"));
                        item2.setTax(FareBreakdown_inside.getInt("Tax"));
                        item2.setYQTax(FareBreakdown_inside.getInt("YQTax"));

                        gridItemFlightFareBreakdowns.add(item2);

                    }
                    item.setGridItemFlightFareBreakdown(gridItemFlightFareBreakdowns);


                    //Segment
                    int Duration = 0;
                    ArrayList<GridItemFlightInner> GridItemFlightInner1 = new ArrayList<>();

                    JSONArray SegmentsBreakdown = TripData_inside.getJSONArray("Segments");

                    for (int k = 0; k < SegmentsBreakdown.length(); k++) {
                        // Each Segments element is an array of legs, so it is wrapped the same way
                        // as the results to read its legs.
                        String Segment = String.valueOf("{\"Segment\":" + SegmentsBreakdown.get(k) + "}");
                        JSONObject jsonStartSegment = new JSONObject(Segment);
                        JSONArray SegmentData = jsonStartSegment.getJSONArray("Segment");

                        for (int j = 0; j < SegmentData.length(); j++) {
                            JSONObject Segment_inside = SegmentData.getJSONObject(j);

                            String Baggage = Segment_inside.getString("Baggage");


                            GridItemFlightInner item3 = new GridItemFlightInner();
                            item3.setBaggage(Segment_inside.getString("Baggage"));
                            item3.setCabinBaggage(Segment_inside.getString("CabinBaggage"));

                            // A missing or non-integer seat count falls back to "0" instead of
                            // dropping the whole fare.
                            try {
                                item3.setNoOfSeatAvailable(String.valueOf(Segment_inside.getInt("NoOfSeatAvailable")));
                            } catch (JSONException e) {
                                item3.setNoOfSeatAvailable("0");
                            }


                            item3.setAirlineCode(Segment_inside.getJSONObject("Airline").getString("AirlineCode"));
                            item3.setAirlineName(Segment_inside.getJSONObject("Airline").getString("AirlineName"));
                            item3.setFlightNumber(Segment_inside.getJSONObject("Airline").getString("FlightNumber"));

                            // Departure time comes from the first leg of each segment group. If a
                            // fare has several groups, the last group's first leg sets the final
                            // value.
                            if (j == 0) {
                                item.setFlightTiming(Segment_inside.getJSONObject("Origin").getString("DepTime"));

                            }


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


                            Duration = Duration + Segment_inside.getInt("Duration");
                            // Every leg becomes one GridItemFlightInner, and filterStops later
                            // counts these entries to classify stops.
                            GridItemFlightInner1.add(item3);
                        }

                    }
                    item.setTotalDuration(Duration);
                    item.setGridItemFlightInner(GridItemFlightInner1);


                    //GridItemFlightFareRules Array
                    ArrayList<GridItemFlightFareRules> gridItemFlightFareRules = new ArrayList<>();

                    // Fare rules are copied as strings in response order.
                    JSONArray FareRules = TripData_inside.getJSONArray("FareRules");

                    for (int z = 0; z < FareRules.length(); z++) {
                        JSONObject FareRules_inside = FareRules.getJSONObject(z);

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

                    //Meal Button
                    item.setFreeMeal("YES");
                    item.setFlightCoupon("");

                    //Refund Status
                    if (TripData_inside.getBoolean("IsRefundable")) {
                        item.setRefundStatus("Refundable");
                    } else {
                        item.setRefundStatus("Non Refundable");
                    }

                    // The same item object goes into both lists, so anything that changes an item
                    // through one list is visible through the other.
                    mGridData.add(item);
                    mGridDataAll.add(item);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (JSONException e) {
            // A failure before the fare loop, such as a missing Response or Results, leaves both
            // lists empty, so the empty message is shown below.
            e.printStackTrace();
        }


        if (mGridData.size() == 0) {
            tvEmptyList.setVisibility(View.VISIBLE);
            gorecyclerview.setVisibility(View.GONE);
            layout_duration.setEnabled(false);
            layout_price.setEnabled(false);
            layout_departure.setEnabled(false);
        } else {
            tvEmptyList.setVisibility(View.GONE);
            gorecyclerview.setVisibility(View.VISIBLE);
            layout_duration.setEnabled(true);
            layout_price.setEnabled(true);
            layout_departure.setEnabled(true);

            // The first view is sorted lowest fare first. GoSort stays "ASC" and the price arrow
            // stays hidden, so the first click on price sorts highest fare first.
            Collections.sort(mGridData, new Comparator<GridItemFlight>() {
                @Override
                public int compare(GridItemFlight lhs, GridItemFlight rhs) {
                    return Integer.compare(lhs.getPublishedFare(), rhs.getPublishedFare());
                }
            });


            adapter1 = new ViewPagerAdapterFlightOneWay(ActivityFlightListOneway.this, mGridData, listener1, ActivityFlightListOneway.this);
            gorecyclerview.setAdapter(adapter1);
        }

        ll_progressBar.setVisibility(View.GONE);
    }


    /**
     * position indexes mGridData as it is now, after any sorting and filtering, so it must come
     * from the adapter that wraps this exact list. The meal and baggage JSON for both flights is
     * removed before the review screen opens.
     */
    public void setDataOneWay(int position) {

        SharedPreferences.Editor editor = SharedPrefsFlight.edit();
        editor.putString("Flight1MealDataJson", null);
        editor.putString("Flight2MealDataJson", null);

        editor.putString("Flight1BaggageDataJson", null);
        editor.putString("Flight2BaggageDataJson", null);
        editor.apply();


        System.out.println("OneWay : " + mGridData.get(position));

        Intent intent = new Intent(ActivityFlightListOneway.this, ActivityFlightReview.class);
        intent.putExtra("TripType", "One Way");
        // A one-way booking needs only the first result index, so the second is sent empty.
        intent.putExtra("ResultIndex1", mGridData.get(position).getResultIndex());
        intent.putExtra("ResultIndex2", "");
        // Started for REQUEST_FORM_DONE, so a RESULT_OK from the review screen also finishes this
        // activity in onActivityResult.
        startActivityForResult(intent, REQUEST_FORM_DONE);
    }


    /**
     * Returns the text value of the first child of the first element named tag. When that element
     * has no child node, it returns the empty string.
     */
    private static String getValue(String tag, Element element) {
        String OperatorRef = "";
        NodeList nodeList = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodeList.item(0);
        if (node != null) {
            OperatorRef = ((Node) nodeList.item(0)).getNodeValue();
        }
        return OperatorRef;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling has finished the activity, so the right-to-left
        // transition matches the one used by the back and edit icons.
        CustomIntent.customType(ActivityFlightListOneway.this, "right-to-left");
    }
}
