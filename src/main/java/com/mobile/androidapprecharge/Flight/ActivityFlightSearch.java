/*
 * Builds the flight search form: origin and destination airport codes, a one-way or round-trip
 * choice, departure and return dates, passenger counts and a cabin class. It posts them to the
 * searchFlight.aspx service and opens a one-way or round-trip result list. Most user choices are
 * written at once to the "SharedPrefFlight" preferences, and setData reads them back in onCreate,
 * so the form reopens with the last route, trip type and counts. The listeners set the fields
 * tripType, adults1, children1, infant1, selectedClass, DepartureDateStr and ArrivalDateStr, and
 * searchFlight reads them. parseSearchFlight saves the decoded reply under "SearchFlightDataJson"
 * before starting the list screen, while two background threads copy the bundled airport and
 * airline JSON assets into the same preferences.
 */
package com.mobile.androidapprecharge.Flight;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.android.material.snackbar.Snackbar;
import com.mobile.androidapprecharge.CustomProgress;
import com.mobile.androidapprecharge.OnTaskDoneListener;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.WebServicePost;
import com.mobile.androidapprecharge.clsVariables;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import maes.tech.intentanim.CustomIntent;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ActivityFlightSearch extends AppCompatActivity {

    Spinner cabin_spinner;
    TextView textView_city_fullname,textViewPaxCount,search_flight_origin_code;
    LinearLayout traveller_layout,search_flight_origin_container,search_flight_destination_container;
    /**
     * Holds the text of the checked trip radio button, or "ONE WAY". The branches here compare it
     * case-insensitively against "ONE WAY", so any other text is treated as a return journey.
     */
    String tripType="ONE WAY";
    Button button_flight_Search;
    ImageView imgBack,search_flight_arrows,tvReturnCancel;
    TextView search_flight_destination_code,search_flight_destination_cityname;

    RadioButton rdbOneway, rdbRoundtrip;
    RadioGroup rdbGroup;
    LinearLayout layout_search_flight_departure_date,ll_flight_booked;
    RelativeLayout returnDateLayout;
    /**
     * Request codes for the origin and destination pickers. onActivityResult tells the two replies
     * apart only by these values, so they must stay distinct.
     */
    private int REQUEST_FORM = 1234;
    private int REQUEST_FORM2 = 12345;
    /**
     * myCalendar holds the chosen departure day and seeds the departure picker. myCalendar2 does
     * the same for the return day and starts one day ahead.
     */
    Calendar myCalendar ,myCalendar2;
    /**
     * Start and end angles of the swap arrow's spin. 0 to 360 is one full turn, so the arrow ends
     * where it began.
     */
    int dgreeold = 0,dgreenew = 360;
    TextView search_flight_departure_date,search_flight_return_date;
    /**
     * Each chosen date is kept in two text forms. checkInDateStr and checkOutDateStr use
     * dd-MM-yyyy for the intents and the return-after-departure check. DepartureDateStr and
     * ArrivalDateStr use yyyy-MM-ddT00:00:00 for the search request.
     */
    String checkInDateStr="",DepartureDateStr="",checkOutDateStr="", ArrivalDateStr="";

    /**
     * Committed passenger counts used by the search request and the result intents. totalTraveller
     * is their sum, as shown on textViewPaxCount.
     */
    int adults1= 1, children1=0, infant1=0,totalTraveller=1;
    private String selectedClass="Economy";

    SharedPreferences SharedPrefs,SharedPrefsFlight;

    CustomProgress customProgress;
    /**
     * Working copies edited by the passenger dialog. They are copied into adults1, children1 and
     * infant1 only on confirm, so dismissing the dialog leaves the committed counts untouched.
     */
    int adults=1,children=0,infant=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_search);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);

        // MyPrefs supplies the Username and Password sent with the search. SharedPrefFlight holds
        // this screen's persisted search state and the JSON copied from assets.
        SharedPrefs = getSharedPreferences("MyPrefs",MODE_PRIVATE);
        SharedPrefsFlight = getSharedPreferences("SharedPrefFlight",Context.MODE_APPEND);

        //dark status bar icons on a light status bar
        int uiOptions = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(uiOptions);

        // searchFlight shows this progress indicator. Each branch of parseSearchFlight hides it,
        // and so do both error callbacks of the request.
        customProgress = CustomProgress.getInstance();

        imgBack = (ImageView)findViewById(R.id.imgBack);

        ll_flight_booked = (LinearLayout)findViewById(R.id.ll_flight_booked);

        button_flight_Search = (Button)findViewById(R.id.button_flight_Search);

        traveller_layout = (LinearLayout) findViewById(R.id.traveller_layout);
        textViewPaxCount = (TextView) findViewById(R.id.textViewPaxCount);

        search_flight_origin_container = (LinearLayout) findViewById(R.id.search_flight_origin_container);
        search_flight_destination_container = (LinearLayout) findViewById(R.id.search_flight_destination_container);
        search_flight_arrows = (ImageView) findViewById(R.id.search_flight_arrows);
        search_flight_origin_code = (TextView) findViewById(R.id.search_flight_origin_code);
        textView_city_fullname = (TextView) findViewById(R.id.textView_city_fullname);
        search_flight_destination_code = (TextView) findViewById(R.id.search_flight_destination_code);
        search_flight_destination_cityname = (TextView) findViewById(R.id.search_flight_destination_cityname);
        layout_search_flight_departure_date = (LinearLayout)findViewById(R.id.layout_search_flight_departure_date);
        search_flight_departure_date = (TextView) findViewById(R.id.search_flight_departure_date);
        returnDateLayout = (RelativeLayout)findViewById(R.id.returnDateLayout);
        search_flight_return_date = (TextView) findViewById(R.id.search_flight_return_date);
        tvReturnCancel = (ImageView) findViewById(R.id.tvReturnCancel);
        cabin_spinner = (Spinner)findViewById(R.id.cabin_spinner);
        // The listener stores the chosen cabin text in selectedClass, which searchFlight sends as
        // FlightCabinClass.
        cabin_spinner.setOnItemSelectedListener(new MyOnItemSelectedListener());

        rdbGroup = (RadioGroup) findViewById(R.id.rdbGroup);
        rdbOneway = (RadioButton) findViewById(R.id.rdbOneway);
        rdbRoundtrip = (RadioButton) findViewById(R.id.rdbRoundtrip);

        // Registered before setData runs, so the setChecked calls inside refreshTrip during
        // restore also come back through here and set tripType from the button's text.
        rdbGroup.setOnCheckedChangeListener (new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup rdbGroup, int radioButtonId) {

                RadioButton rb = (RadioButton) findViewById(radioButtonId);
                tripType=rb.getText().toString();
                // refreshTrip calls setChecked on the button that is already checked, so the group
                // sees no change and this callback does not recurse.
                refreshTrip(rb.getText().toString());
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityFlightSearch.this.finish();
                CustomIntent.customType(ActivityFlightSearch.this, "right-to-left");
            }
        });

        // Each asset copy runs on its own thread so reading the files does not hold up onCreate.
        // Exceptions are only printed, and the returned JSON is not used here.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    loadJSONFromAssetAirport();
                }
                catch (final Exception ex) {
                    ex.printStackTrace();
                }

            }
        }).start();

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    loadJSONFromAssetAirline();
                }
                catch (final Exception ex) {
                    ex.printStackTrace();
                }

            }
        }).start();

        // Restores trip type, route labels and passenger counts before the remaining listeners and
        // the default dates are set up below.
        setData();

        traveller_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCustomDialogInfantAndGuest();
            }
        });

        // Swaps origin and destination while spinning the arrow once around its centre.
        search_flight_arrows.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final RotateAnimation rotateAnim = new RotateAnimation(dgreeold, dgreenew, RotateAnimation.RELATIVE_TO_SELF,
                        0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                rotateAnim.setDuration(300);
                // Keeps the final rotation after the animation; with 0 to 360 it looks the same as
                // the start.
                rotateAnim.setFillAfter(true);
                rotateAnim.setInterpolator(new DecelerateInterpolator());
                rotateAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // The swap is done when the animation starts rather than when it ends, so
                        // the labels change at once. The swapped route is saved straight away so
                        // setData restores it on the next visit.
                        String origin_code = search_flight_origin_code.getText().toString();
                        String city_fullname = textView_city_fullname.getText().toString();


                        search_flight_origin_code.setText("" + search_flight_destination_code.getText().toString());
                        textView_city_fullname.setText("" + search_flight_destination_cityname.getText().toString());
                        search_flight_destination_code.setText("" + origin_code);
                        search_flight_destination_cityname.setText("" + city_fullname);

                        SharedPreferences.Editor editor = SharedPrefsFlight.edit();
                        editor.putString("OriginCode", search_flight_origin_code.getText().toString());
                        editor.putString("OriginCity", textView_city_fullname.getText().toString());
                        editor.putString("DestinationCode", search_flight_destination_code.getText().toString());
                        editor.putString("DestinationCity", search_flight_destination_cityname.getText().toString());
                        editor.commit();
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                search_flight_arrows.startAnimation(rotateAnim);

            }
        });

        // Cancelling the return date falls back to a one-way trip. refreshTrip then dims the
        // return row and checks the one-way button.
        tvReturnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tripType="ONE WAY";
                refreshTrip("ONE WAY");
            }
        });

        myCalendar = Calendar.getInstance();
        // Builds today's default departure. Calendar.MONTH is zero-based, hence the +1, and
        // one-digit values get a leading zero, so month index 2 becomes "03" and the 7th becomes
        // "07". Locale.ENGLISH keeps month and day names in English whatever the device language.
        final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);

        String month1 = "" + (myCalendar.get(Calendar.MONTH) + 1);
        if (month1.length() == 1) {
            month1 = "0" + (myCalendar.get(Calendar.MONTH) + 1);
        }
        String day1 = "" + (myCalendar.get(Calendar.DATE));
        if (day1.length() == 1) {
            day1 = "0" + myCalendar.get(Calendar.DATE);
        }

        Date myDate = null;
        try {
            // Parses the padded string back into a Date with no time part, for formatting below.
            // On a parse error myDate stays null.
            myDate = sdf.parse(day1+ "/" + month1 + "/" + myCalendar.get(Calendar.YEAR));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Both stored forms of the day. For the 7th of month "03" they read 07-03-yyyy and
        // yyyy-03-07T00:00:00, using the current year.
        checkInDateStr=day1+"-"+month1+ "-" + myCalendar.get(Calendar.YEAR);
        DepartureDateStr=myCalendar.get(Calendar.YEAR)+"-"+month1 +"-"+day1+ "T00:00:00";
        // The same formatter is switched to a day-name pattern for the label. A value such as
        // "Thursday,7 Mar 24" splits on the comma into the day name and "7 Mar 24", then on spaces
        // into "7", "Mar" and "24", and is shown as 7 MAR'24. The splitting depends on this exact
        // pattern, with its comma and single spaces.
        sdf.applyPattern("EEEE,d MMM yy");
        String sMyDate = sdf.format(myDate);
        String daysplit[] = sMyDate.split(",");
        String datesplit[] = daysplit[1].split(" ");
        search_flight_departure_date.setText(datesplit[0].trim()+" "+datesplit[1].toUpperCase().trim()+"'"+datesplit[2].trim());

        // Receives the picked day, with monthOfYear zero-based like Calendar.MONTH. It updates
        // myCalendar so the picker reopens on this day, then rebuilds checkInDateStr,
        // DepartureDateStr and the label the same way as the defaults above.
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DATE, dayOfMonth);

                String month1 = "" + (monthOfYear + 1);
                if (month1.length() == 1) {
                    month1 = "0" + (monthOfYear + 1);
                }
                String day1 = "" + dayOfMonth;
                if (day1.length() == 1) {
                    day1 = "0" + dayOfMonth;
                }

                final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
                Date myDate = null;
                try {
                    myDate = sdf.parse(day1+ "/" + month1 + "/" + year);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                 checkInDateStr=day1+"-"+month1+ "-" + year;
                DepartureDateStr=year+"-"+month1 +"-"+day1+ "T00:00:00";
                sdf.applyPattern("EEEE,d MMM yy");
                String sMyDate = sdf.format(myDate);
                String daysplit[] = sMyDate.split(",");
                String datesplit[] = daysplit[1].split(" ");
                search_flight_departure_date.setText(datesplit[0].trim()+" "+datesplit[1].toUpperCase().trim()+"'"+datesplit[2].trim());
            }
        };

        layout_search_flight_departure_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog dialog=null;
                dialog=new DatePickerDialog(ActivityFlightSearch.this,R.style.DialogTheme, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DATE));
                // Days before the current moment cannot be picked, so departure is today or later.
                // Picking a departure does not move the return date; the search button compares
                // the two.
                dialog.getDatePicker().setMinDate(new Date().getTime());
                dialog.show();
            }
        });

        // The default return day is tomorrow. Calendar.add rolls month and year over, so from the
        // last day of a month it moves to the 1st of the next.
        myCalendar2 = Calendar.getInstance();
        myCalendar2.add(Calendar.DATE, 1);

        String  month2 = "" + (myCalendar2.get(Calendar.MONTH) + 1);
        if (month2.length() == 1) {
            month2 = "0" + (myCalendar2.get(Calendar.MONTH) + 1);
        }
        String day2 = "" + (myCalendar2.get(Calendar.DATE));
        if (day2.length() == 1) {
            day2 = "0" + myCalendar2.get(Calendar.DATE);
        }

        checkOutDateStr=day2+"-"+month2+ "-" + myCalendar2.get(Calendar.YEAR);
        ArrivalDateStr=myCalendar2.get(Calendar.YEAR)+"-"+month2+ "-" + day2+"T00:00:00";
        final SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        Date myDate2 = null;
        try {
            myDate2 = sdf2.parse(day2+ "/" + month2 + "/" + myCalendar2.get(Calendar.YEAR));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        sdf2.applyPattern("EEEE,d MMM yy");
        String sMyDate2 = sdf2.format(myDate2);
        String daysplit2[] = sMyDate2.split(",");
        String datesplit2[] = daysplit2[1].split(" ");
        search_flight_return_date.setText(datesplit2[0].trim()+" "+datesplit2[1].toUpperCase().trim()+"'"+datesplit2[2].trim());

        // Same steps as the departure listener, applied to myCalendar2, checkOutDateStr,
        // ArrivalDateStr and the return label.
        final DatePickerDialog.OnDateSetListener date2 = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar2.set(Calendar.YEAR, year);
                myCalendar2.set(Calendar.MONTH, monthOfYear);
                myCalendar2.set(Calendar.DATE, dayOfMonth);

                String month1 = "" + (monthOfYear + 1);
                if (month1.length() == 1) {
                    month1 = "0" + (monthOfYear + 1);
                }
                String day1 = "" + dayOfMonth;
                if (day1.length() == 1) {
                    day1 = "0" + dayOfMonth;
                }

                checkOutDateStr=day1+"-"+month1+ "-" + year;
                ArrivalDateStr=year+"-"+month1+ "-" + day1+"T00:00:00";
                final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
                Date myDate = null;
                try {
                    myDate = sdf.parse(day1+ "/" + month1 + "/" + year);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                sdf.applyPattern("EEEE,d MMM yy");
                String sMyDate = sdf.format(myDate);
                String daysplit[] = sMyDate.split(",");
                String datesplit[] = daysplit[1].split(" ");
                search_flight_return_date.setText(datesplit[0].trim()+" "+datesplit[1].toUpperCase().trim()+"'"+datesplit[2].trim());
            }
        };
        // Set once at creation to tomorrow at the current time. It is the earliest return day the
        // return picker allows, whatever departure is chosen.
        final Calendar myCalendarmindate = Calendar.getInstance();
        myCalendarmindate.add(Calendar.DATE, 1);
        returnDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setOnClickListener makes the row clickable again after the refreshTrip call
                // inside setData. In one-way mode, this tripType test is what keeps the return
                // picker closed.
                if(!tripType.equalsIgnoreCase("ONE WAY")) {
                    DatePickerDialog dialog2 = new DatePickerDialog(ActivityFlightSearch.this,R.style.DialogTheme, date2, myCalendar2
                            .get(Calendar.YEAR), myCalendar2.get(Calendar.MONTH),
                            myCalendar2.get(Calendar.DATE));
                    dialog2.getDatePicker().setMinDate(myCalendarmindate.getTimeInMillis());
                    dialog2.show();
                }
            }
        });

        // Opens the airport picker for the origin. Its reply arrives in onActivityResult under
        // REQUEST_FORM; the destination container below uses REQUEST_FORM2.
        search_flight_origin_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ActivityFlightSearch.this, SearchFlightScreen.class);
                i.putExtra("selectFor","origin");
                startActivityForResult(i, REQUEST_FORM);
            }
        });

        search_flight_destination_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ActivityFlightSearch.this, SearchFlightScreen.class);
                i.putExtra("selectFor","destination");
                startActivityForResult(i, REQUEST_FORM2);
            }
        });

        // Opens the list of booked flights without passing any search state.
        ll_flight_booked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(ActivityFlightSearch.this, ActivityFlightBookingDetailList.class);
                startActivity(i);
            }
        });

        button_flight_Search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new search clears the static airline selection, then resets the saved
                // Refundable, Stops and price values, the eight go* and r* boolean flags and the
                // traveller contact fields, so none carry over from the previous search.
                CustomAdapterAirlineSelection.editModelArrayList=null;

                SharedPreferences.Editor editor = SharedPrefsFlight.edit();
                editor.putString("Refundable", null);
                editor.putString("Stops", null);
                editor.putString("MinPrice", null);
                editor.putString("MaxPrice", null);

                editor.putBoolean("goMorning", false);
                editor.putBoolean("goWholeDay", false);
                editor.putBoolean("goEvening", false);
                editor.putBoolean("goNight", false);
                editor.putBoolean("rMorning", false);
                editor.putBoolean("rWholeDay", false);
                editor.putBoolean("rEvening", false);
                editor.putBoolean("rNight", false);

                editor.putString("TravellerEmail", null);
                editor.putString("TravellerMobileNo", null);
                editor.putString("TravellerCity", null);

                // Counts and route are saved in the same commit, so setData restores this exact
                // search next time.
                editor.putInt("Adults", adults1);
                editor.putInt("Infant", infant1);
                editor.putInt("Children", children1);

                editor.putString("OriginCity", textView_city_fullname.getText().toString());
                editor.putString("DestinationCity", search_flight_destination_cityname.getText().toString());
                editor.putString("OriginCode", search_flight_origin_code.getText().toString());
                editor.putString("DestinationCode", search_flight_destination_code.getText().toString());
                editor.commit();

                // For a round trip, the return must not fall before departure. The millisecond
                // difference is divided down to whole days, and integer division truncates toward
                // zero. So the same day gives 0 and passes, and departure 10-05-yyyy with return
                // 08-05-yyyy gives -2 and is rejected.
                if(!tripType.equalsIgnoreCase("ONE WAY")){
                    Date start = null,end = null;
                    try {
                        start = new SimpleDateFormat("dd-MM-yyyy").parse(checkInDateStr);
                        end = new SimpleDateFormat("dd-MM-yyyy").parse(checkOutDateStr);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    long seconds = (end.getTime() - start.getTime()) / 1000;
                    long minutes = seconds / 60;
                    long days = minutes / 60 / 24;
                    System.out.println(seconds);
                    if (days <= -1) {
                        snackBarIconError("Departure date should be greater than Return date");
                        return;
                    }
                }
                // One-way searches skip the date check. ArrivalDateStr is still sent, but
                // JourneyType marks the journey OneWay.
                searchFlight();
            }
        });
    }

    /**
     * Posts the form fields to searchFlight.aspx on the domain given by clsVariables. A reply goes
     * to parseSearchFlight, and both error callbacks show a toast and hide the progress. Any
     * exception while building the request is printed.
     */
    private void searchFlight() {
        customProgress.showProgress(ActivityFlightSearch.this, getString(R.string.app_name), false);

        try {
            String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "searchFlight.aspx";
            HashMap<String, String> hashMap=new HashMap<>();
            // Username and Password come from MyPrefs and are URL-encoded with UTF-8. Counts are
            // sent as plain decimal text.
            hashMap.put("UserName", URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8"));
            hashMap.put("Password", URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8"));
            hashMap.put("AdultCount", ""+adults1);
            hashMap.put("ChildCount", ""+children1);
            hashMap.put("InfantCount", ""+infant1);
            hashMap.put("DirectFlight", "false");
            hashMap.put("OneStopFlight", "false");

            // JourneyType is sent as OneWay or Return, chosen from tripType.
            if(tripType.equalsIgnoreCase("ONE WAY")){
                hashMap.put("JourneyType","OneWay");
            }else{
                hashMap.put("JourneyType","Return");
            }
            hashMap.put("Origin", ""+search_flight_origin_code.getText().toString());
            hashMap.put("Destination", ""+search_flight_destination_code.getText().toString());
            hashMap.put("FlightCabinClass", ""+selectedClass);
            // Both departure-time fields carry DepartureDateStr and both return-time fields carry
            // ArrivalDateStr, each at midnight.
            hashMap.put("PreferredDepartureTime", ""+DepartureDateStr);
            hashMap.put("PreferredArrivalTime", ""+DepartureDateStr);
            hashMap.put("PreferredDepartureTimeReturn", ""+ArrivalDateStr);
            hashMap.put("PreferredArrivalTimeReturn", ""+ArrivalDateStr);
            // Sources is sent as the literal text null.
            hashMap.put("Sources", "null");

            WebServicePost webServicePost=new WebServicePost(ActivityFlightSearch.this, FEED_URL,hashMap, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    parseSearchFlight(responseData);
                }

                @Override
                public void onError() {
                    Toast.makeText(ActivityFlightSearch.this,"Failed to fetch data!",Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }

                @Override
                public void onError(String responseData) {

                    System.out.println("Error! "+responseData);
                    Toast.makeText(ActivityFlightSearch.this,"Failed to fetch data!",Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }
            });
            webServicePost.execute();

        }
        catch (Exception ex){
            System.out.println(""+ ex);
        }
    }

    /**
     * Parses the XML reply. The first data element's status and message are read with getValue. A
     * status other than exactly "Success" shows the message in a dialog. On success the message is
     * URL-decoded and stored as SearchFlightDataJson, and the one-way or round-trip list is
     * started with route, dates and counts as string extras. A reply with no data element only
     * hides the progress, and any parse failure shows the exception message in a dialog.
     */
    public void parseSearchFlight(String result){
        System.out.println(result);
        String strstatus="",strmessage="";
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = factory.newDocumentBuilder();
            // getBytes with no argument encodes the reply in the platform default charset before
            // parsing.
            Document doc = db.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
            doc.getDocumentElement().normalize();

            NodeList listOfPersons = doc.getElementsByTagName("data");
            int totalPersons = listOfPersons.getLength();

            if (totalPersons>0) {
                Node firstPersonNode = listOfPersons.item(0);
                Element firstPersonElement = (Element) firstPersonNode;

                strstatus = (getValue("status", firstPersonElement));
                strmessage = (getValue("message", firstPersonElement));
                System.out.println(URLDecoder.decode(strmessage));

                if(!strstatus.equals("Success")){
                    showCustomDialog(strmessage);
                    customProgress.hideProgress();
                }

                else {

                    SharedPreferences.Editor editor = SharedPrefsFlight.edit();
                    editor.putString("SearchFlightDataJson", URLDecoder.decode(strmessage));
                    editor.commit();

                    // The round-trip list also gets returnDate. The one-way list gets only
                    // departureDate.
                    if(!tripType.equalsIgnoreCase("ONE WAY")){
                        Intent intent = new Intent(ActivityFlightSearch.this, ActivityFlightListRoundTrip.class);
                        intent.putExtra("originCity", "" + textView_city_fullname.getText().toString());
                        intent.putExtra("originCode", "" + search_flight_origin_code.getText().toString());
                        intent.putExtra("destinationCity", "" + search_flight_destination_cityname.getText().toString());
                        intent.putExtra("destinationCode", "" + search_flight_destination_code.getText().toString());
                        intent.putExtra("departureDate", "" + checkInDateStr);
                        intent.putExtra("returnDate", "" + checkOutDateStr);
                        intent.putExtra("totalTravellers", "" + totalTraveller);
                        // adults1 is raised to 1 if it is zero before being sent, in the
                        // round-trip branch only.
                        if(adults1==0){
                            adults1=1;
                        }
                        intent.putExtra("adult", "" + adults1);
                        intent.putExtra("children", "" + children1);
                        intent.putExtra("infant", "" + infant1);
                        startActivity(intent);
                        customProgress.hideProgress();
                    }
                    else {
                        try {
                            Intent intent = new Intent(ActivityFlightSearch.this, ActivityFlightListOneway.class);
                            intent.putExtra("originCity", "" + textView_city_fullname.getText().toString());
                            intent.putExtra("originCode", "" + search_flight_origin_code.getText().toString());
                            intent.putExtra("destinationCity", "" + search_flight_destination_cityname.getText().toString());
                            intent.putExtra("destinationCode", "" + search_flight_destination_code.getText().toString());
                            intent.putExtra("departureDate", "" + checkInDateStr);
                            intent.putExtra("totalTravellers", "" + totalTraveller);
                            intent.putExtra("adult", "" + adults1);
                            intent.putExtra("children", "" + children1);
                            intent.putExtra("infant", "" + infant1);
                            startActivity(intent);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        customProgress.hideProgress();
                    }
                }
            }
            else {
                customProgress.hideProgress();
            }
        }
        catch (final Exception ex) {
            customProgress.hideProgress();
            showCustomDialog(ex.getMessage());
        }
    }

    /**
     * Reads airports.json from assets in a single read into a buffer sized by available(), decodes
     * it as UTF-8 and saves it as AirportDataJson. On an IOException nothing is saved and null is
     * returned.
     */
    public String loadJSONFromAssetAirport() {
        String json = null;
        try {
            InputStream is = getAssets().open("airports.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");

        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }

        SharedPreferences.Editor editor = SharedPrefsFlight.edit();
        editor.putString("AirportDataJson", json);
        editor.commit();

        return json;
    }

    /**
     * Same steps as loadJSONFromAssetAirport, for airline.json saved as AirlineDataJson.
     */
    public String loadJSONFromAssetAirline() {
        String json = null;
        try {
            InputStream is = getAssets().open("airline.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");

        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }

        SharedPreferences.Editor editor = SharedPrefsFlight.edit();
        editor.putString("AirlineDataJson", json);
        editor.commit();

        return json;
    }

    /**
     * Restores the saved form state. A saved trip is reapplied through refreshTrip, and the
     * current selectedClass (still the Economy default here) is written with three DataClear flags
     * set to Yes. Counts are restored only when non-zero, so a stored 0 keeps the field default of
     * 1 adult, 0 children, 0 infants or 1 traveller. Route labels are restored only when their
     * code key exists.
     */
    public void setData(){

        if(SharedPrefsFlight.getString("Trip",null)!=null){
            // Any saved value other than ONE WAY restores round trip, whatever its exact text.
            if(SharedPrefsFlight.getString("Trip",null).equalsIgnoreCase("ONE WAY")){
                refreshTrip("ONE WAY");
            }else{
                refreshTrip("Round Trip");
            }
        }
        SharedPreferences.Editor editor = SharedPrefsFlight.edit();
        editor.putString("selectedClass", selectedClass);
        editor.putString("DataClear", "Yes");
        editor.putString("DataClearMeal", "Yes");
        editor.putString("DataClearBaggage", "Yes");
        editor.commit();

        if( SharedPrefsFlight.getInt("Travellers", 0)!=0) {
            totalTraveller = SharedPrefsFlight.getInt("Travellers", 0);
        }
        if( SharedPrefsFlight.getInt("Adults", 0)!=0) {
            // The fallback of 1 here differs from the 0 in the test, but this branch runs only
            // when the key holds a non-zero value, so the fallback is never reached.
            adults1 = SharedPrefsFlight.getInt("Adults", 1);
        }
        if(SharedPrefsFlight.getInt("Infant", 0)!=0) {
            infant1 = SharedPrefsFlight.getInt("Infant", 0);
        }
        if(SharedPrefsFlight.getInt("Children", 0)!=0) {
            children1 = SharedPrefsFlight.getInt("Children", 0);
        }

        textViewPaxCount.setText(totalTraveller+" Traveller");

        if (SharedPrefsFlight.getString("OriginCode", null) != null) {
            search_flight_origin_code.setText(SharedPrefsFlight.getString("OriginCode", null));
            textView_city_fullname.setText(SharedPrefsFlight.getString("OriginCity", null));
        }
        if (SharedPrefsFlight.getString("DestinationCode", null) != null) {
            search_flight_destination_code.setText(SharedPrefsFlight.getString("DestinationCode", null));
            search_flight_destination_cityname.setText(SharedPrefsFlight.getString("DestinationCity", null));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_FORM) {
            if (resultCode == RESULT_OK) {
                String Id = data.getStringExtra("Id");
                String Name = data.getStringExtra("Name");
                String SubName = data.getStringExtra("SubName");
                String Code = data.getStringExtra("Code");

                search_flight_origin_code.setText(""+Code);
                textView_city_fullname.setText(""+Name);

                SharedPreferences.Editor editor = SharedPrefsFlight.edit();
                editor.putString("OriginCode", Code);
                editor.putString("OriginCity", Name);
                editor.commit();
            }
        }else if (requestCode == REQUEST_FORM2) {
            if (resultCode == RESULT_OK) {
                String Id = data.getStringExtra("Id");
                String Name = data.getStringExtra("Name");
                String SubName = data.getStringExtra("SubName");
                String Code = data.getStringExtra("Code");

                search_flight_destination_code.setText(""+Code);
                search_flight_destination_cityname.setText(""+Name);

                SharedPreferences.Editor editor = SharedPrefsFlight.edit();
                editor.putString("DestinationCode", Code);
                editor.putString("DestinationCity", Name);
                editor.commit();
            }
        }
    }

    /**
     * Switches the form between its one-way and round-trip looks. One-way shows a single arrow,
     * dims the return row to 38% opacity and checks the one-way button; anything else shows the
     * double arrow at full opacity. The test is a case-sensitive contains on "ONE WAY", unlike the
     * equalsIgnoreCase checks elsewhere. The value is saved as Trip for setData.
     */
    public void refreshTrip(String Trip){
        if (Trip.contains("ONE WAY")) {
            search_flight_arrows.setImageResource(R.drawable.right_arrow_blue);
            returnDateLayout.setAlpha(0.38f);
            returnDateLayout.setClickable(false);
            rdbOneway.setChecked(true);
        } else {
            search_flight_arrows.setImageResource(R.drawable.double_arrow);
            returnDateLayout.setAlpha(1.0f);
            returnDateLayout.setClickable(true);
            rdbRoundtrip.setChecked(true);
        }

        SharedPreferences.Editor editor = SharedPrefsFlight.edit();
        editor.putString("Trip", Trip);
        editor.commit();
    }

    /**
     * Returns the text of the first child of the first descendant with the given tag, or an empty
     * string when that element has no children. The tag must exist: otherwise item(0) is null and
     * the call throws, which parseSearchFlight catches and shows in a dialog.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodes.item(0);
        String OperatorRef = "";
        if (node != null) {
            OperatorRef = nodes.item(0).getNodeValue();
        }
        return OperatorRef;
    }

    /**
     * Shows the message in the my_dialog layout, whose OK button only dismisses it. Used for
     * non-success replies and parse errors.
     */
    private void showCustomDialog(String messagetxt) {

        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        final TextView tvDialogText = (TextView) dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);

        Button buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Passenger counter dialog. Working counts start from the committed ones. The buttons keep
     * infants in 0 to 3, adults in 1 to 9 and children in 0 to 9. setCancelable(false) means it
     * closes only through confirm or dismiss.
     */
    private void showCustomDialogInfantAndGuest() {

        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.flight_layout_new, viewGroup, false);
        final TextView dismiss = (TextView) dialogView.findViewById(R.id.dismiss);
        final TextView confirm = (TextView) dialogView.findViewById(R.id.confirm);

        ImageView ivInfantsubtract =(ImageView) dialogView.findViewById(R.id.ivInfantsubtract);
        final TextView tvInfantcount =(TextView) dialogView.findViewById(R.id.tvInfantcount);
        ImageView ivInfantadd =(ImageView) dialogView.findViewById(R.id.ivInfantadd);

        ImageView ivadultsubtract =(ImageView) dialogView.findViewById(R.id.ivadultsubtract);
        final TextView tvadultcount =(TextView) dialogView.findViewById(R.id.tvadultcount);
        ImageView ivadultadd =(ImageView) dialogView.findViewById(R.id.ivadultadd);

        ImageView ivchildsubtract =(ImageView) dialogView.findViewById(R.id.ivchildsubtract);
        final TextView tvchildcount =(TextView) dialogView.findViewById(R.id.tvchildcount);
        ImageView ivchildadd =(ImageView) dialogView.findViewById(R.id.ivchildadd);

        infant=infant1;
        adults=adults1;
        children=children1;

        tvInfantcount.setText(""+infant);
        tvadultcount.setText(""+adults);
        tvchildcount.setText(""+children);

        ivInfantsubtract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(infant>0) {
                    infant = infant - 1;
                    tvInfantcount.setText("" + infant);
                }
            }
        });

        ivInfantadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Adding an infant raises adults to at least the infant count: with 2 adults and 2
                // infants, a third infant makes 3 adults. Infants stop at 3, so this never pushes
                // adults past 9.
                if(infant<3) {
                    infant = infant + 1;
                    if(adults<=infant) {
                        adults=infant;
                    }
                    tvInfantcount.setText("" + infant);
                    tvadultcount.setText(""+adults);
                }
            }
        });

        ivadultsubtract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removing an adult lowers infants to match: with 3 adults and 3 infants, going to
                // 2 adults leaves 2 infants. With the infant-add rule above, these buttons keep
                // infants at or below adults.
                if(adults<=1) {
                    toastIconInfo("Minimum 1 Adult");
                }else{
                    adults=adults-1;
                    if(adults<=infant) {
                        infant=adults;
                    }
                }
                tvInfantcount.setText("" + infant);
                tvadultcount.setText(""+adults);
            }
        });

        ivadultadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cap of 9 applies to adults alone. Children have their own cap of 9, and
                // neither limit counts the other group.
                if(adults<9) {
                    adults = adults + 1;
                    tvInfantcount.setText("" + infant);
                    tvadultcount.setText("" + adults);
                }
            }
        });

        ivchildsubtract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(children>0) {
                    children = children - 1;
                    tvchildcount.setText(""+children);
                }
            }
        });

        ivchildadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(children<9) {
                    children = children + 1;
                    tvchildcount.setText(""+children);
                }
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        builder.setCancelable(false);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        // Commits the working counts and recomputes totalTraveller as their sum; for example, 2
        // adults, 1 child and 1 infant give 4. It saves them so setData and the search button use
        // the same values.
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                infant1=infant;
                adults1=adults;
                children1=children;

                System.out.println(""+(infant1+adults1+children1));
                totalTraveller = (infant1+adults1+children1);
                textViewPaxCount.setText(totalTraveller+" Traveller");

                SharedPreferences.Editor editor = SharedPrefsFlight.edit();
                editor.putInt("Travellers", totalTraveller);
                editor.putInt("Adults", adults1);
                editor.putInt("Infant", infant1);
                editor.putInt("Children", children1);
                editor.commit();

                alertDialog.dismiss();
            }
        });

        // Closing without confirm drops the edits; the next opening starts again from the
        // committed counts.
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                snackBarIconInfo("Changes will be not applied");
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Shows a custom-view toast with an icon on the blue_500 card, used for the minimum-adult
     * notice.
     */
    public void toastIconInfo(String msg){
        Toast toast = new Toast(getApplicationContext());
        toast.setDuration(Toast.LENGTH_SHORT);
        View view = getLayoutInflater().inflate(R.layout.toast_icon_text, null);
        ((TextView) view.findViewById(R.id.message)).setText(msg);
        ((ImageView) view.findViewById(R.id.icon)).setImageResource(R.drawable.ic_error_outline);
        ((CardView) view.findViewById(R.id.parent_view)).setCardBackgroundColor(getResources().getColor(R.color.blue_500));
        toast.setView(view);
        toast.show();
    }

    /**
     * The snackbar is made with empty text, its own background is made transparent and its padding
     * removed, and the inflated view is added at index 0 of its layout. The result is that only
     * the custom icon card with the message shows, here on blue_500.
     */
    public void snackBarIconInfo(String msg){
        final Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "", Snackbar.LENGTH_SHORT);
        View view = getLayoutInflater().inflate(R.layout.snackbar_icon_text, null);
        snackbar.getView().setBackgroundColor(Color.TRANSPARENT);
        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
        snackbarLayout.setPadding(0, 0, 0, 0);
        ((TextView) view.findViewById(R.id.message)).setText(msg);
        ((ImageView) view.findViewById(R.id.icon)).setImageResource(R.drawable.ic_error_outline);
        view.findViewById(R.id.parent_view).setBackgroundColor(getResources().getColor(R.color.blue_500));
        snackbarLayout.addView(view, 0);
        snackbar.show();
    }

    /**
     * Same construction as snackBarIconInfo with a red_600 card, used when the return date falls
     * before departure.
     */
    public void snackBarIconError(String msg){
        final Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "", Snackbar.LENGTH_SHORT);
        View view = getLayoutInflater().inflate(R.layout.snackbar_icon_text, null);
        snackbar.getView().setBackgroundColor(Color.TRANSPARENT);
        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
        snackbarLayout.setPadding(0, 0, 0, 0);
        ((TextView) view.findViewById(R.id.message)).setText(msg);
        ((ImageView) view.findViewById(R.id.icon)).setImageResource(R.drawable.ic_error_outline);
        view.findViewById(R.id.parent_view).setBackgroundColor(getResources().getColor(R.color.red_600));
        snackbarLayout.addView(view, 0);
        snackbar.show();
    }

    /**
     * Plays the same right-to-left transition as the back image.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CustomIntent.customType(ActivityFlightSearch.this, "right-to-left");
    }

    /**
     * Handles spinner selections; the switch on the view id reacts only to cabin_spinner.
     */
    public class MyOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

            String selectedItem=parent.getItemAtPosition(pos).toString();

            switch (parent.getId()) {
                case R.id.cabin_spinner:
                    // The chosen cabin text is saved as selectedClass. setData does not read this
                    // key back; it writes the field's current value.
                    selectedClass=selectedItem;
                    SharedPreferences.Editor editor = SharedPrefsFlight.edit();
                    editor.putString("selectedClass", selectedClass);
                    editor.commit();
                    break;
                default:
                    // Do nothing.
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }
}
