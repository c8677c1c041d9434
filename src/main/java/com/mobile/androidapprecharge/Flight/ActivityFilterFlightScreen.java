/*
 * Lets the user choose flight filters and saves them in the "SharedPrefFlight" preferences: refund
 * type, number of stops, a price range, departure time slots for the onward leg and (except on
 * one-way trips) the return leg, and a set of airlines. On open, setAirlineData builds the airline
 * list and setData loads the saved choices back into the widgets and the boolean slot flags. After
 * that, taps change only in-memory fields until Apply is pressed. Apply saves the slot flags
 * through setTimeData, then the radio texts and slider bounds, and returns RESULT_OK. Reset
 * removes the same keys and drops the static airline selection held by
 * CustomAdapterAirlineSelection; Close and Back return without writing.
 */
package com.mobile.androidapprecharge.Flight;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.slider.RangeSlider;
import com.mobile.androidapprecharge.R;

import java.util.ArrayList;
import maes.tech.intentanim.CustomIntent;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityFilterFlightScreen extends AppCompatActivity {
    ImageView close;
    TextView tv_filter_reset, tv_filter_apply;
    RadioGroup rgGroupRefundable,rgStops;
    RadioButton rbtn_refundable,rbtn_non_refundable,rbtn_direct,rbtn_one_stop,rbtn_more_stop;
    /**
     * Each holds the label of the checked radio button in its group. Both stay empty until a
     * button is checked or setData loads a saved value, and Apply writes them exactly as they are.
     */
    String Refundable = "", Stops = "";

    /**
     * Two-thumb price slider. Value 0 is the lower bound and value 1 the upper bound; they are
     * saved as MinPrice and MaxPrice.
     */
    RangeSlider rangeSlider;

    LinearLayout layout_onward_departure, layout_before, layout_whole_day, layout_evening, layout_night;
    ImageView image_morning, image_whole_day, image_evening, image_night;
    TextView tv_before, tv_whole_day, tv_evening, tv_night;
    /**
     * Onward time-slot flags, one per tile, kept in step with the tile colours. They reach
     * preferences only through setTimeData.
     */
    boolean goMorning = false, goWholeDay = false, goEvening = false, goNight = false;

    LinearLayout layout_return_departure, layout_rtr_morning, layout_rtr_whole_day, layout_rtr_evening, layout_rtr_night;
    ImageView image_rtr_morning, image_rtr_whole_day, image_rtr_evening, image_rtr_night;
    TextView tv_rtr_morning, tv_rtr_whole_day, tv_rtr_evening, tv_rtr_night;
    /**
     * Return-leg time-slot flags, handled like the onward ones but forced false whenever TripType
     * is "One Way".
     */
    boolean rMorning = false, rWholeDay = false, rEvening = false, rNight = false;

    CheckBox chkAllFlight;

    RecyclerView card_recycler_view;
    /**
     * Replaced with a new adapter each time setAirlineData runs.
     */
    private CustomAdapterAirlineSelection customAdapter;

    /**
     * SharedPrefsFlight is the store that every filter key on this screen is read from and written
     * to.
     */
    SharedPreferences SharedPrefs, SharedPrefsFlight;

    /**
     * Taken from the launching intent; "One Way" hides the return section and keeps the return
     * flags false.
     */
    String TripType="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_activity);
        SharedPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        SharedPrefsFlight = getSharedPreferences("SharedPrefFlight", Context.MODE_PRIVATE);
        LayoutInflater.from(ActivityFilterFlightScreen.this);

        final ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayShowHomeEnabled(false);
            ab.setDisplayShowTitleEnabled(false);
            ab.setDisplayHomeAsUpEnabled(false);
            ab.hide();
        }

        close = (ImageView) findViewById(R.id.fullscreen_dialog_close);
        tv_filter_reset = (TextView) findViewById(R.id.tv_filter_reset);
        tv_filter_apply = (TextView) findViewById(R.id.tv_filter_apply);
        rgGroupRefundable = (RadioGroup) findViewById(R.id.rgGroupRefundable);
        rbtn_refundable = (RadioButton) findViewById(R.id.rbtn_refundable);
        rbtn_non_refundable = (RadioButton) findViewById(R.id.rbtn_non_refundable);
        rgStops = (RadioGroup) findViewById(R.id.rgStops);
        rbtn_direct = (RadioButton) findViewById(R.id.rbtn_direct);
        rbtn_one_stop = (RadioButton) findViewById(R.id.rbtn_one_stop);
        rbtn_more_stop = (RadioButton) findViewById(R.id.rbtn_more_stop);

        rangeSlider = findViewById(R.id.rangeSlider);

        layout_onward_departure = (LinearLayout) findViewById(R.id.layout_onward_departure);
        layout_before = (LinearLayout) findViewById(R.id.layout_before);
        layout_whole_day = (LinearLayout) findViewById(R.id.layout_whole_day);
        layout_evening = (LinearLayout) findViewById(R.id.layout_evening);
        layout_night = (LinearLayout) findViewById(R.id.layout_night);
        image_morning = (ImageView) findViewById(R.id.image_morning);
        image_whole_day = (ImageView) findViewById(R.id.image_whole_day);
        image_evening = (ImageView) findViewById(R.id.image_evening);
        image_night = (ImageView) findViewById(R.id.image_night);
        tv_before = (TextView) findViewById(R.id.tv_before);
        tv_whole_day = (TextView) findViewById(R.id.tv_whole_day);
        tv_evening = (TextView) findViewById(R.id.tv_evening);
        tv_night = (TextView) findViewById(R.id.tv_night);

        layout_return_departure = (LinearLayout) findViewById(R.id.layout_return_departure);
        layout_rtr_morning = (LinearLayout) findViewById(R.id.layout_rtr_morning);
        layout_rtr_whole_day = (LinearLayout) findViewById(R.id.layout_rtr_whole_day);
        layout_rtr_evening = (LinearLayout) findViewById(R.id.layout_rtr_evening);
        layout_rtr_night = (LinearLayout) findViewById(R.id.layout_rtr_night);
        image_rtr_morning = (ImageView) findViewById(R.id.image_rtr_morning);
        image_rtr_whole_day = (ImageView) findViewById(R.id.image_rtr_whole_day);
        image_rtr_evening = (ImageView) findViewById(R.id.image_rtr_evening);
        image_rtr_night = (ImageView) findViewById(R.id.image_rtr_night);
        tv_rtr_morning = (TextView) findViewById(R.id.tv_rtr_morning);
        tv_rtr_whole_day = (TextView) findViewById(R.id.tv_rtr_whole_day);
        tv_rtr_evening = (TextView) findViewById(R.id.tv_rtr_evening);
        tv_rtr_night = (TextView) findViewById(R.id.tv_rtr_night);

        chkAllFlight = (CheckBox) findViewById(R.id.chkAllFlight);
        card_recycler_view =  (RecyclerView) findViewById(R.id.card_recycler_view);



        // Read before any listener is attached and before setData runs, because the visibility
        // switch below, setTimeData and setData all branch on it.
        TripType = getIntent().getStringExtra("TripType");

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Close writes nothing, so any toggles made since opening are lost and the
                // previously saved filters stay in force.
                setResult(RESULT_CANCELED);
                finish();
                CustomIntent.customType(ActivityFilterFlightScreen.this, "right-to-left");
            }
        });

        tv_filter_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty action keeps the current toggles, so all eight slot flags are saved as
                // shown (return flags zeroed for one-way trips) together with the keys below.
                setTimeData("");

                SharedPreferences.Editor editor = SharedPrefsFlight.edit();
                editor.putString("Refundable", Refundable);
                editor.putString("Stops", Stops);
                // Each bound is written as the text of a Float, e.g. 100f is stored as "100.0",
                // and setData parses it back with Float.valueOf.
                editor.putString("MinPrice", String.valueOf(rangeSlider.getValues().get(0)));
                editor.putString("MaxPrice", String.valueOf(rangeSlider.getValues().get(1)));
                // commit writes synchronously, so the values are on disk before the calling screen
                // receives the result.
                editor.commit();

                // -1 is the value of RESULT_OK, which tells the caller that the filters changed.
                setResult(-1);
                finish();
                CustomIntent.customType(ActivityFilterFlightScreen.this, "right-to-left");
            }
        });

        tv_filter_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println(""+rangeSlider.getValues());

                // RESET zeroes all eight flags before they are written, so every slot reads false,
                // which filterTime treats as no time filter.
                setTimeData("RESET");
                // Clearing the static selection makes the next populateAirlineList rebuild its
                // rows from the saved airline JSON instead of copying the old ticks.
                CustomAdapterAirlineSelection.editModelArrayList = null;

                SharedPreferences.Editor editor = SharedPrefsFlight.edit();
                // Putting null for a key removes it, so setData later finds no value and falls
                // back to no radio checked and a slider from 100 to 50000.
                editor.putString("Refundable", null);
                editor.putString("Stops", null);
                editor.putString("MinPrice", null);
                editor.putString("MaxPrice", null);
                editor.commit();

                // Reset also reports RESULT_OK, so the caller refreshes with the cleared filters.
                setResult(-1);
                finish();
            }
        });

        if (TripType.equalsIgnoreCase("One Way")) {
            layout_return_departure.setVisibility(View.GONE);
        }else{
            layout_return_departure.setVisibility(View.VISIBLE);
        }

        setAirlineData();
        // Both calls run before the radio listeners below are attached, so the setChecked calls
        // inside setData never reach them. That is why setData copies the saved texts into
        // Refundable and Stops itself.
        setData();

        chkAllFlight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click toggles the box before this runs, so clearing the static list makes
                // populateAirlineList rebuild every airline row ticked or unticked to match the
                // box's new state.
                CustomAdapterAirlineSelection.editModelArrayList = null;

                setAirlineData();
            }
        });

        rgGroupRefundable.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // i is the id of the checked button, and its label becomes the saved value. The
                // labels must therefore read exactly "Refundable", "Non Refundable", "Non Stop",
                // "1 Stop" or "1+Stop" for setData to check the button again on the next open.
                RadioButton rb=(RadioButton)findViewById(i);
                Refundable = rb.getText().toString();
            }
        });
        rgStops.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                RadioButton rb=(RadioButton)findViewById(i);
                Stops = rb.getText().toString();
            }
        });

        // Each time tile works as a toggle: the first tap tints its icon and label with
        // colorPrimaryDark and sets its flag, and the next tap removes the tint, greys the label
        // with grey_40 and clears the flag. The seven tiles below follow the same pattern, each
        // with its own views and flag.
        layout_before.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!goMorning) {
                    image_morning.setColorFilter(ContextCompat.getColor(ActivityFilterFlightScreen.this, R.color.colorPrimaryDark));
                    tv_before.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                    goMorning = true;
                } else {
                    image_morning.clearColorFilter();
                    tv_before.setTextColor(getResources().getColor(R.color.grey_40));
                    goMorning = false;
                }
            }
        });

        layout_whole_day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!goWholeDay) {
                    image_whole_day.setColorFilter(ContextCompat.getColor(ActivityFilterFlightScreen.this, R.color.colorPrimaryDark));
                    tv_whole_day.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                    goWholeDay = true;
                } else {
                    image_whole_day.clearColorFilter();
                    tv_whole_day.setTextColor(getResources().getColor(R.color.grey_40));
                    goWholeDay = false;
                }
            }
        });

        layout_evening.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!goEvening) {
                    image_evening.setColorFilter(ContextCompat.getColor(ActivityFilterFlightScreen.this, R.color.colorPrimaryDark));
                    tv_evening.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                    goEvening = true;
                } else {
                    image_evening.clearColorFilter();
                    tv_evening.setTextColor(getResources().getColor(R.color.grey_40));
                    goEvening = false;
                }
            }
        });

        layout_night.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!goNight) {
                    image_night.setColorFilter(ContextCompat.getColor(ActivityFilterFlightScreen.this, R.color.colorPrimaryDark));
                    tv_night.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                    goNight = true;
                } else {
                    image_night.clearColorFilter();
                    tv_night.setTextColor(getResources().getColor(R.color.grey_40));
                    goNight = false;
                }
            }
        });

        // The return-leg tiles toggle the same way. Their flags are saved only on Apply, and
        // setTimeData zeroes them for one-way trips.
        layout_rtr_morning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!rMorning) {
                    image_rtr_morning.setColorFilter(ContextCompat.getColor(ActivityFilterFlightScreen.this, R.color.colorPrimaryDark));
                    tv_rtr_morning.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                    rMorning = true;
                } else {
                    image_rtr_morning.clearColorFilter();
                    tv_rtr_morning.setTextColor(getResources().getColor(R.color.grey_40));
                    rMorning = false;
                }
            }
        });

        layout_rtr_whole_day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!rWholeDay) {
                    image_rtr_whole_day.setColorFilter(ContextCompat.getColor(ActivityFilterFlightScreen.this, R.color.colorPrimaryDark));
                    tv_rtr_whole_day.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                    rWholeDay = true;
                } else {
                    image_rtr_whole_day.clearColorFilter();
                    tv_rtr_whole_day.setTextColor(getResources().getColor(R.color.grey_40));
                    rWholeDay = false;
                }
            }
        });

        layout_rtr_evening.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!rEvening) {
                    image_rtr_evening.setColorFilter(ContextCompat.getColor(ActivityFilterFlightScreen.this, R.color.colorPrimaryDark));
                    tv_rtr_evening.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                    rEvening = true;
                } else {
                    image_rtr_evening.clearColorFilter();
                    tv_rtr_evening.setTextColor(getResources().getColor(R.color.grey_40));
                    rEvening = false;
                }
            }
        });

        layout_rtr_night.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!rNight) {
                    image_rtr_night.setColorFilter(ContextCompat.getColor(ActivityFilterFlightScreen.this, R.color.colorPrimaryDark));
                    tv_rtr_night.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                    rNight = true;
                } else {
                    image_rtr_night.clearColorFilter();
                    tv_rtr_night.setTextColor(getResources().getColor(R.color.grey_40));
                    rNight = false;
                }
            }
        });

    }

    /**
     * The flights whose first departure falls in a time slot chosen under the prefix ("go" for the
     * onward list, "r" for the return list): before 6 AM, 6 AM - 12 PM, 12 PM - 6 PM, after 6 PM.
     * With no slot chosen, all of them.
     */
    static ArrayList<GridItemFlight> filterTime(ArrayList<GridItemFlight> flights, SharedPreferences prefs, String prefix) {
        // Each key is the prefix followed by a slot name, the same names setTimeData writes; for
        // example "go" plus "Evening" gives "goEvening". A missing key reads as false.
        boolean[] slots = {prefs.getBoolean(prefix + "Morning", false), prefs.getBoolean(prefix + "WholeDay", false),
                prefs.getBoolean(prefix + "Evening", false), prefs.getBoolean(prefix + "Night", false)};
        // With no slot chosen, the same list object is returned rather than a copy.
        if (!slots[0] && !slots[1] && !slots[2] && !slots[3]) return flights;
        ArrayList<GridItemFlight> temp = new ArrayList<>();
        // For a DepTime whose time part is T14:30:00, characters 11 and 12 are "14", and 14 / 6 =
        // 2 selects slots[2], the Evening key. A 05:45 departure gives 5 / 6 = 0, the Morning key.
        // Kept flights stay in their input order.
        for (GridItemFlight d : flights) {
            // DepTime is "yyyy-MM-ddTHH:mm:ss": the hour, in slots of six.
            if (slots[Integer.parseInt(d.getFlightTiming().substring(11, 13)) / 6]) temp.add(d);
        }
        return temp;
    }

    /**
     * Saves the eight slot flags. An action of "RESET" clears them all first, and any other value
     * saves the toggles as they stand.
     */
    public void setTimeData(String Action){

        // On a one-way trip the return keys are always written as false, whatever the in-memory
        // return flags hold.
        if (TripType.equalsIgnoreCase("One Way")) {
            rMorning =false;
            rWholeDay =false;
            rEvening = false;
            rNight = false;
        }

        if (Action.equalsIgnoreCase("RESET")){
            rMorning =false;
            rWholeDay =false;
            rEvening = false;
            rNight = false;

            goMorning =false;
            goWholeDay =false;
            goEvening = false;
            goNight = false;
        }

        SharedPreferences.Editor editor = SharedPrefsFlight.edit();
        editor.putBoolean("goMorning", goMorning);
        editor.putBoolean("goWholeDay", goWholeDay);
        editor.putBoolean("goEvening", goEvening);
        editor.putBoolean("goNight", goNight);
        editor.putBoolean("rMorning", rMorning);
        editor.putBoolean("rWholeDay", rWholeDay);
        editor.putBoolean("rEvening", rEvening);
        editor.putBoolean("rNight", rNight);
        // commit is synchronous, so a later read of these keys, including in filterTime, sees the
        // new values.
        editor.commit();
    }

    /**
     * Sets the select-all box without rebuilding the list. setChecked does not fire the
     * OnClickListener attached in onCreate, so the rows keep their current ticks.
     */
    public void setAllAirlineData(boolean pass){

        chkAllFlight.setChecked(pass);

    }

    /**
     * Builds a new list and a new adapter on every call, replacing the old ones, and then sets a
     * vertical layout manager on the RecyclerView.
     */
    public void setAirlineData(){

        editModelArrayList = populateAirlineList();
        customAdapter = new CustomAdapterAirlineSelection(ActivityFilterFlightScreen.this, this, editModelArrayList);
        card_recycler_view.setAdapter(customAdapter);

        card_recycler_view.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
    }

    /**
     * editModelArrayList holds the list most recently handed to the adapter by setAirlineData.
     */
    public ArrayList<AddTravellerModel> editModelArrayList, editModelArrayList2;

    // Builds the airline list from the saved JSON, or copies the adapter's current selection if one exists
    private ArrayList<AddTravellerModel> populateAirlineList() {
        AddTravellerModel editModel;
        ArrayList<AddTravellerModel> list = new ArrayList<>();

        // The static list is null on first use and after Reset or a select-all click; in those
        // cases the rows come from the saved JSON, and otherwise the previous selection is copied.
        if (CustomAdapterAirlineSelection.editModelArrayList == null) {

        try {

            // Expects an object with an "Airline" array whose entries carry AirlineName,
            // AirlineCode and AirlineImage. A missing field throws JSONException, which is caught
            // below and leaves only the rows parsed before the failure.
            JSONArray m_jArry = new JSONObject( SharedPrefsFlight.getString("AirlineDataJson", null)).getJSONArray("Airline");

            for (int i = 0; i < m_jArry.length(); i++) {

                editModel = new AddTravellerModel();

                JSONObject jo_inside = m_jArry.getJSONObject(i);
                String AirlineName = jo_inside.getString("AirlineName");
                String AirlineCode = jo_inside.getString("AirlineCode");
                String AirlineImage = jo_inside.getString("AirlineImage");

                // Rows built from the JSON get a blank id.
                editModel.setId("");
                editModel.setName(AirlineName);
                editModel.setCode(AirlineCode);
                editModel.setImage(AirlineImage);
                // Every new row takes the select-all box's state, so after a select-all click all
                // rows match the box.
                if (chkAllFlight.isChecked()) {
                    editModel.setSelectedChk(true);
                }else{
                    editModel.setSelectedChk(false);
                }

                list.add(editModel);

            }

        }catch (JSONException e) {
            // The error is only printed, so the list returned may be partial or empty.
            e.printStackTrace();
        }

        } else {
            // Copies each model into a new object, so the adapter's edits act on objects separate
            // from those in the static list.
            boolean allChk = true;
            for (int i = 0; i < CustomAdapterAirlineSelection.editModelArrayList.size(); i++) {
                editModel = new AddTravellerModel();

                editModel.setName(CustomAdapterAirlineSelection.editModelArrayList.get(i).getName());
                editModel.setCode(CustomAdapterAirlineSelection.editModelArrayList.get(i).getCode());
                editModel.setId(CustomAdapterAirlineSelection.editModelArrayList.get(i).getId());
                editModel.setImage(CustomAdapterAirlineSelection.editModelArrayList.get(i).getImage());
                editModel.setSelectedChk(CustomAdapterAirlineSelection.editModelArrayList.get(i).isSelectedChk());

                list.add(editModel);

                if (!CustomAdapterAirlineSelection.editModelArrayList.get(i).isSelectedChk()) {
                    allChk = false;
                }

            }
            // Ticks the box only when every copied row is selected; an empty list also leaves
            // allChk true. This branch never unticks the box, so otherwise it keeps its earlier
            // state.
            if(allChk){
                chkAllFlight.setChecked(true);
            }

        }

        return list;

    }

    /**
     * Loads the saved filters into the widgets and fields. It is called once from onCreate, before
     * the change listeners are attached.
     */
    public void setData(){
        // Apply writes Refundable and Stops together and Reset removes them together, so Stops is
        // read only when a Refundable value exists.
        if (SharedPrefsFlight.getString("Refundable", null)!=null) {
            Refundable = SharedPrefsFlight.getString("Refundable", null);
            // A saved empty string, as Apply writes when no button was checked, matches no branch
            // and leaves both buttons unchecked.
            if (Refundable.equalsIgnoreCase("Refundable")) {
                rbtn_refundable.setChecked(true);
            }else if (Refundable.equalsIgnoreCase("Non Refundable")) {
                rbtn_non_refundable.setChecked(true);
            }

            Stops = SharedPrefsFlight.getString("Stops", null);
            if (Stops.equalsIgnoreCase("Non Stop")) {
                rbtn_direct.setChecked(true);
            }else if (Stops.equalsIgnoreCase("1 Stop")) {
                rbtn_one_stop.setChecked(true);
            }else if (Stops.equalsIgnoreCase("1+Stop")) {
                rbtn_more_stop.setChecked(true);
            }
        }

        // MinPrice and MaxPrice are also written and removed together. When they are absent, the
        // slider starts at 100 to 50000.
        if (SharedPrefsFlight.getString("MinPrice", null)!=null) {
            rangeSlider.setValues(Float.valueOf(SharedPrefsFlight.getString("MinPrice", null)), Float.valueOf(SharedPrefsFlight.getString("MaxPrice", null)));
        }else{
            rangeSlider.setValues(Float.valueOf(100), Float.valueOf(50000));
        }

        // Each onward slot restores both its tint and its flag, so the next tap on that tile
        // toggles from the saved state.
        if (SharedPrefsFlight.getBoolean("goMorning", false)){
            image_morning.setColorFilter(ContextCompat.getColor(ActivityFilterFlightScreen.this, R.color.colorPrimaryDark));
            tv_before.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
            goMorning = true;
        }else{
            image_morning.clearColorFilter();
            tv_before.setTextColor(getResources().getColor(R.color.grey_40));
            goMorning = false;
        }
        if (SharedPrefsFlight.getBoolean("goWholeDay", false)){
            image_whole_day.setColorFilter(ContextCompat.getColor(ActivityFilterFlightScreen.this, R.color.colorPrimaryDark));
            tv_whole_day.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
            goWholeDay = true;
        }else{
            image_whole_day.clearColorFilter();
            tv_whole_day.setTextColor(getResources().getColor(R.color.grey_40));
            goWholeDay = false;
        }

        if (SharedPrefsFlight.getBoolean("goEvening", false)){
            image_evening.setColorFilter(ContextCompat.getColor(ActivityFilterFlightScreen.this, R.color.colorPrimaryDark));
            tv_evening.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
            goEvening = true;
        }else{
            image_evening.clearColorFilter();
            tv_evening.setTextColor(getResources().getColor(R.color.grey_40));
            goEvening = false;
        }
        if (SharedPrefsFlight.getBoolean("goNight", false)){
            image_night.setColorFilter(ContextCompat.getColor(ActivityFilterFlightScreen.this, R.color.colorPrimaryDark));
            tv_night.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
            goNight = true;
        }else{
            image_night.clearColorFilter();
            tv_night.setTextColor(getResources().getColor(R.color.grey_40));
            goNight = false;
        }

        // For one-way trips the return flags are forced false and the return tiles are not
        // repainted, because their section is hidden.
        if (TripType.equalsIgnoreCase("One Way")) {
            rMorning =false;
            rWholeDay =false;
            rEvening = false;
            rNight = false;
        }else {

            if (SharedPrefsFlight.getBoolean("rMorning", false)) {
                image_rtr_morning.setColorFilter(ContextCompat.getColor(ActivityFilterFlightScreen.this, R.color.colorPrimaryDark));
                tv_rtr_morning.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                rMorning = true;
            } else {
                image_rtr_morning.clearColorFilter();
                tv_rtr_morning.setTextColor(getResources().getColor(R.color.grey_40));
                rMorning = false;
            }
            if (SharedPrefsFlight.getBoolean("rWholeDay", false)) {
                image_rtr_whole_day.setColorFilter(ContextCompat.getColor(ActivityFilterFlightScreen.this, R.color.colorPrimaryDark));
                tv_rtr_whole_day.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                rWholeDay = true;
            } else {
                image_rtr_whole_day.clearColorFilter();
                tv_rtr_whole_day.setTextColor(getResources().getColor(R.color.grey_40));
                rWholeDay = false;
            }

            if (SharedPrefsFlight.getBoolean("rEvening", false)) {
                image_rtr_evening.setColorFilter(ContextCompat.getColor(ActivityFilterFlightScreen.this, R.color.colorPrimaryDark));
                tv_rtr_evening.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                rEvening = true;
            } else {
                image_rtr_evening.clearColorFilter();
                tv_rtr_evening.setTextColor(getResources().getColor(R.color.grey_40));
                rEvening = false;
            }
            if (SharedPrefsFlight.getBoolean("rNight", false)) {
                image_rtr_night.setColorFilter(ContextCompat.getColor(ActivityFilterFlightScreen.this, R.color.colorPrimaryDark));
                tv_rtr_night.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                rNight = true;
            } else {
                image_rtr_night.clearColorFilter();
                tv_rtr_night.setTextColor(getResources().getColor(R.color.grey_40));
                rNight = false;
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Back acts like Close: nothing is saved, and because no result was set the caller
        // receives RESULT_CANCELED.
        super.onBackPressed();
        CustomIntent.customType(ActivityFilterFlightScreen.this, "right-to-left");
    }

}
