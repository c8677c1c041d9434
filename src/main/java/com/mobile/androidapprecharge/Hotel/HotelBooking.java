/*
 * A hotel search start screen that collects a destination, a stay date range and a room and guest
 * mix, then hands them to the hotel list screen. onCreate fills default dates (today to tomorrow),
 * restores the last chosen city from the "SharedPrefHotel" preferences and wires every row to a
 * picker. The city picker, the room and guest editor and the hotel list are all started for a
 * result, and onActivityResult routes each answer back into the labels, the shared preferences or
 * the guest counters. Room and guest totals come from a static list held by
 * CustomAdapterHotelAddRoom, read by getguestData. Location is read once permission is granted,
 * and the coordinates are forwarded with the search.
 */
package com.mobile.androidapprecharge.Hotel;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.DateValidatorPointForward;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;
import com.google.android.material.snackbar.Snackbar;
import com.mobile.androidapprecharge.GridItem;
import com.mobile.androidapprecharge.newpack.Login2;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.RecyclerViewClickListener;
import com.mobile.androidapprecharge.newpack.ViewPagerAdapterDiscoverServiceForActivity;
import com.mobile.androidapprecharge.newpack.ViewPagerAdapterTrendingHotelForActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import maes.tech.intentanim.CustomIntent;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class HotelBooking extends AppCompatActivity {

    private static final String TAG = HotelBooking.class.getSimpleName();

    /**
     * SharedPrefs holds the login data; SharedPrefsHotel holds the chosen city, country and the
     * last search, and is shared with the hotel list flow.
     */
    SharedPreferences SharedPrefs, SharedPrefsHotel;
    ImageView imgBack;

    RelativeLayout guest_layout,room_layout,checkIn_layout,checkOut_layout;
    LinearLayout ll_hotel_booking_details;
    TextView checkInDate,checkInWeek,checkInMonthYear;
    TextView checkOutDate,checkOutWeek,checkOutMonthYear;
    TextView guest_count, room_count, search_button, city, country;
    RecyclerView gridviewDiscover, gridviewTrendingHotel;
    private ArrayList<GridItem> mGridDataDiscover, mGridDataTrendingHotel;
    RecyclerViewClickListener listenerDiscover,listenerTrendingHotel;
    /**
     * Coordinates as strings, sent to HotelsList; they stay "0" unless getLocation obtains a fix.
     */
    String tvLatitude="0",tvLongitude="0";
    /**
     * Totals derived by getguestData; adults1 starts at 1 so a search made before any room edit
     * still asks for one adult.
     */
    int guests=0,rooms=0,adults1=1,children1=0;

    private GpsTracker gpsTracker;
    /**
     * myCalendar holds today (default check-in); myCalendar2 holds tomorrow (default check-out).
     */
    Calendar myCalendar,myCalendar2;
    /**
     * Dates kept as "dd/MM/yyyy" text; the search button parses them back to check the order and
     * forwards them as is.
     */
    String checkInDateStr="",checkOutDateStr="";
    /**
     * Request codes told apart in onActivityResult; each launch must use the code its branch
     * expects.
     */
    int AUTOCOMPLETE_REQUEST_CODE = 1;
    int AUTOCOMPLETE_REQUEST_CITY = 2;

    /**
     * REQUEST_FORM is used for the room and guest editor, REQUEST_FORM_DONE for the hotel list,
     * whose success closes this screen too.
     */
    private int REQUEST_FORM = 1234, REQUEST_FORM_DONE=200;
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_hotel_booking);
        // Applies the enter animation pair to this screen's opening transition.
        overridePendingTransition(R.anim.right_move,R.anim.move_left);

        SharedPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        SharedPrefsHotel = getSharedPreferences("SharedPrefHotel", Context.MODE_PRIVATE);
        // Light status bar flag so status icons draw dark over a light header.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // An empty stored username sends the user to the login screen and closes this one.
        if(SharedPrefs.getString("Username",null).equalsIgnoreCase("")){
            startActivity(new Intent(HotelBooking.this, Login2.class));
            finish();
        }

        imgBack = (ImageView) findViewById(R.id.imgBack);
        ll_hotel_booking_details = (LinearLayout) findViewById(R.id.ll_hotel_booking_details);
        guest_layout = (RelativeLayout) findViewById(R.id.guest_layout);
        room_layout = (RelativeLayout) findViewById(R.id.room_layout);
        checkIn_layout = (RelativeLayout) findViewById(R.id.checkIn_layout);
        checkOut_layout = (RelativeLayout) findViewById(R.id.checkOut_layout);

        checkInDate = (TextView) findViewById(R.id.checkInDate);
        checkInWeek = (TextView) findViewById(R.id.checkInWeek);
        checkInMonthYear = (TextView) findViewById(R.id.checkInMonthYear);
        checkOutDate = (TextView) findViewById(R.id.checkOutDate);
        checkOutWeek = (TextView) findViewById(R.id.checkOutWeek);
        checkOutMonthYear = (TextView) findViewById(R.id.checkOutMonthYear);
        guest_count = (TextView) findViewById(R.id.guest_count);
        room_count = (TextView) findViewById(R.id.room_count);
        search_button = (TextView) findViewById(R.id.search_button);
        city = (TextView) findViewById(R.id.city);
        country = (TextView) findViewById(R.id.country);

        gridviewDiscover = (RecyclerView) findViewById(R.id.gridviewDiscover);
        // Both carousels are horizontal RecyclerViews filled from fixed entries; the views must be
        // found before these calls run.
        DiscoverService();
        gridviewTrendingHotel = (RecyclerView) findViewById(R.id.gridviewTrendingHotel);
        TrendingHotelService();

        // Sets the guest and room counters before any user input, falling back to one room and one
        // guest when no room list exists.
        getguestData();
        // OriginCity is written by the city picker result; when it is absent the label shows the
        // placeholder, which the search button treats as "no city chosen".
        String LogCity=SharedPrefsHotel.getString("OriginCity", null);

        if(LogCity==null){
            city.setText("Select City / Area");
            country.setVisibility(View.GONE);
        }else{
            country.setVisibility(View.VISIBLE);
            country.setText(SharedPrefsHotel.getString("CountyName",null));
            city.setText(SharedPrefsHotel.getString("OriginCity",null));
        }
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                CustomIntent.customType(HotelBooking.this, "right-to-left");
            }
        });
        ll_hotel_booking_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HotelBooking.this, HotelBookingDetailsList.class));
            }
        });
        guest_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guest and room rows open the same editor under REQUEST_FORM; on RESULT_OK
                // getguestData recomputes both counters from the edited list.
                startActivityForResult(new Intent(HotelBooking.this, ActivityHotelAddRoomGuest.class),REQUEST_FORM);
            }
        });
        room_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(HotelBooking.this, ActivityHotelAddRoomGuest.class),REQUEST_FORM);
            }
        });
        myCalendar = Calendar.getInstance();

        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        // Zero-pads month and day so the string matches "dd/MM/yyyy"; month index 2 gives "3",
        // then "03", while day 12 stays "12".
        String month1 = ""+(myCalendar.get(Calendar.MONTH)+1);
        if(month1.length() == 1){
            month1 = "0"+(myCalendar.get(Calendar.MONTH)+1);
        }
        String day1 = ""+myCalendar.get(Calendar.DATE);
        if(day1.length()==1){
            day1 = "0"+myCalendar.get(Calendar.DATE);
        }
        Date myDate = null;
        try {
            // Reparsed into a Date only so it can be formatted again with the weekday name.
            myDate = sdf.parse(day1+"/"+month1+"/"+myCalendar.get(Calendar.YEAR));

        } catch (ParseException e) {
            e.printStackTrace();

        }
        checkInDateStr=day1+"/"+month1+"/"+myCalendar.get(Calendar.YEAR);
        // The pattern gives the weekday, a comma, then day, month abbreviation and year. Splitting
        // on "," leaves a leading space in the second part, so splitting that on " " yields an
        // empty first item; index 1 is the day, 2 the month and 3 the year.
        sdf.applyPattern("EEEE, d MMM yyyy");
        String strMyDate = sdf.format(myDate);
        String[]daysplit=strMyDate.split(",");
        String[]datesplit=daysplit[1].split(" ");
        // The day has no zero padding here because the display pattern uses d, so the fifth shows
        // as "5".
        checkInDate.setText(datesplit[1].trim());
        checkInWeek.setText(daysplit[0].toUpperCase().trim());
        checkInMonthYear.setText(datesplit[2].toUpperCase().trim()+" "+datesplit[3].trim());

        myCalendar2 = Calendar.getInstance();
        // Calendar.add rolls over month and year, so on the last day of a month the default
        // check-out is day 1 of the next month.
        myCalendar2.add(Calendar.DATE, 1);
        String month2 = ""+(myCalendar2.get(Calendar.MONTH)+1);
        if(month2.length() == 1){
            month2 = "0"+(myCalendar2.get(Calendar.MONTH)+1);
        }
        String day2 = ""+myCalendar2.get(Calendar.DATE);
        if(day2.length()==1){
           day2 = "0"+myCalendar2.get(Calendar.DATE);
        }
        checkOutDateStr=day2+"/"+month2+"/"+myCalendar2.get(Calendar.YEAR);

        SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        Date myDate1 = null;
        try {
            myDate1 = sdf1.parse(day2+"/"+month2+"/"+myCalendar2.get(Calendar.YEAR));

        } catch (ParseException e) {
            e.printStackTrace();

        }
        sdf1.applyPattern("EEEE, d MMM yyyy");
        String strMyDate1 = sdf1.format(myDate1);
        String[]daysplit1=strMyDate1.split(",");
        String[]datesplit1=daysplit1[1].split(" ");
        checkOutDate.setText(datesplit1[1].trim());
        checkOutWeek.setText(daysplit1[0].toUpperCase().trim());
        checkOutMonthYear.setText(datesplit1[2].toUpperCase().trim()+" "+datesplit1[3].trim());

        // One range picker serves both the check-in and check-out rows, so both are always chosen
        // together.
        MaterialDatePicker.Builder<Pair<Long, Long>> materialDateBuilder = MaterialDatePicker.Builder.dateRangePicker();

        // Now we configure title for dialog
        materialDateBuilder.setTitleText("CHECK-IN & CHECK-OUT DATE");

        // Date range restrictions for start and End Date is performed on below code
        CalendarConstraints.Builder ccb = new CalendarConstraints.Builder();

        // setStart sets the first month offered, and DateValidatorPointForward.now() disables
        // every day before today, so no past stay can be picked.
        ccb.setStart(myCalendar.getTimeInMillis());
        CalendarConstraints.DateValidator dateValidator = DateValidatorPointForward.now();
        ccb.setValidator(dateValidator);
        materialDateBuilder.setCalendarConstraints(ccb.build());
        final MaterialDatePicker<Pair<Long, Long>> materialDatePicker = materialDateBuilder.build();

        checkIn_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                materialDatePicker.show(getSupportFragmentManager(), "MATERIAL_DATE_PICKER");
            }
        });
        checkOut_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                materialDatePicker.show(getSupportFragmentManager(), "MATERIAL_DATE_PICKER");
            }
        });

        // The picker returns start and end as millisecond values at midnight UTC of the chosen
        // days.
        materialDatePicker.addOnPositiveButtonClickListener(new MaterialPickerOnPositiveButtonClickListener<Pair<Long, Long>>() {
            @Override
            public void onPositiveButtonClick(Pair<Long, Long> selection) {
                Long startDate = selection.first;
                Long endDate = selection.second;
                Date date1 = new Date(startDate);
                Date date2 = new Date(endDate);

                SimpleDateFormat simpleFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                // Formatting in UTC keeps the chosen calendar day; in a zone behind UTC the
                // default zone would show the day before.
                simpleFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                System.out.println("Selected Date is : "+simpleFormat.format(date1));

                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
                Date myDate = null;
                try {
                    // The UTC day string is parsed in the default zone, so the weekday display
                    // below refers to that same calendar day.
                    myDate = sdf.parse(""+simpleFormat.format(date1));

                } catch (ParseException e) {
                    e.printStackTrace();

                }
                // The stored check-in string takes the UTC-formatted day, matching what the picker
                // showed.
                checkInDateStr=simpleFormat.format(date1);
                sdf.applyPattern("EEEE, d MMM yyyy");
                String strMyDate = sdf.format(myDate);
                String[]daysplit=strMyDate.split(",");
                String[]datesplit=daysplit[1].split(" ");
                // Same split as in onCreate: index 1 of datesplit is the day, 2 the month, 3 the
                // year.
                checkInDate.setText(datesplit[1].trim());
                checkInWeek.setText(daysplit[0].toUpperCase().trim());
                checkInMonthYear.setText(datesplit[2].toUpperCase().trim()+" "+datesplit[3].trim());

                System.out.println("Selected Date is : "+simpleFormat.format(date2));
                // The check-out string and labels are refreshed the same way from the range end.
                checkOutDateStr=simpleFormat.format(date2);
                SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
                Date myDate1 = null;
                try {
                    myDate1 = sdf1.parse(""+simpleFormat.format(date2));

                } catch (ParseException e) {
                    e.printStackTrace();

                }
                sdf1.applyPattern("EEEE, d MMM yyyy");
                String strMyDate1 = sdf1.format(myDate1);
                String[]daysplit1=strMyDate1.split(",");
                String[]datesplit1=daysplit1[1].split(" ");
                checkOutDate.setText(datesplit1[1].trim());
                checkOutWeek.setText(daysplit1[0].toUpperCase().trim());
                checkOutMonthYear.setText(datesplit1[2].toUpperCase().trim()+" "+datesplit1[3].trim());
            }
        });
        search_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The placeholder text doubles as the "no city" marker, so it must match the text
                // set in onCreate and onActivityResult.
                if(city.getText().toString().equalsIgnoreCase("Select City / Area")){
                    snackBarIconError("Select City / Area");
                    return;
                }
                Date date1 = null;
                Date date2 = null;
                try {
                    // Both strings are parsed in the default zone; a parse failure leaves the Date
                    // null and the subtraction below then throws.
                    date1 = new SimpleDateFormat("dd/MM/yyyy").parse(checkInDateStr);
                    date2 = new SimpleDateFormat("dd/MM/yyyy").parse(checkOutDateStr);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // The gap is taken in seconds and then scaled down. One night gives 86400 seconds,
                // 1440 minutes, 24 hours, 1 day.
                long difference = (date2.getTime() - date1.getTime()) / 1000;
                long difference_In_Minutes = difference / 60;
                long differenceInHours = difference_In_Minutes / 60;
                long difference_In_Days = differenceInHours / 24;

                System.out.println(difference);
                // Equal dates give 0 and a check-out before check-in gives a negative value; both
                // are rejected with an error snackbar.
                if(difference<=0){
                    snackBarIconError("Check out date should be greater than Check in date");
                    return;
                }
                // Clears the static list kept by CustomAdapterAddGuest before the next screen
                // starts.
                CustomAdapterAddGuest.editModelArrayList = null;
                // commit writes synchronously, so the dates and guest total are stored before
                // HotelsList starts and reads them.
                SharedPreferences.Editor editor = SharedPrefsHotel.edit();
                editor.putString("checkInDate",checkInDateStr);
                editor.putString("checkOutDate",checkOutDateStr);
                editor.putString("guests",""+guests);
                editor.commit();
                // City id and country come from the values the city picker stored. Room, adult and
                // child counts go as strings from getguestData's totals.
                Intent intent=new Intent(HotelBooking.this,HotelsList.class);
                intent.putExtra("checkInDate",checkInDateStr);
                intent.putExtra("checkOutDate",checkOutDateStr);
                intent.putExtra("CityId",SharedPrefsHotel.getString("OriginId",null));
                intent.putExtra("CountyCode",SharedPrefsHotel.getString("CountyCode",null));
                intent.putExtra("CountyName",SharedPrefsHotel.getString("CountyName",null));
                intent.putExtra("tvLatitude",tvLatitude);
                intent.putExtra("tvLongitude",tvLongitude);
                intent.putExtra("room",""+rooms);
                intent.putExtra("adult",""+adults1);
                intent.putExtra("child",""+children1);
                // Started for a result so that a RESULT_OK from the hotel list also closes this
                // screen.
                startActivityForResult(intent,REQUEST_FORM_DONE);
            }
        });

        // Places is set up once per process with the key from resources; isInitialized stops a
        // second initialisation when the screen is reopened.
        String apiKey = getString(R.string.api_key);
        if (!Places.isInitialized()) {
            Places.initialize(getApplicationContext(), apiKey);
        }

        city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The city search screen returns Id, Name, CountyCode and CountyName extras, read
                // in onActivityResult under AUTOCOMPLETE_REQUEST_CITY.
                Intent i = new Intent(HotelBooking.this,SearchHotelCountyScreen.class);
                startActivityForResult(i,AUTOCOMPLETE_REQUEST_CITY);
            }
        });

        try {
            // Request code 1 must match the case handled in onRequestPermissionsResult. Either way
            // of the rationale check sends the same request.
            if (ContextCompat.checkSelfPermission(HotelBooking.this, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {

                if (ActivityCompat.shouldShowRequestPermissionRationale(HotelBooking.this,
                        Manifest.permission.ACCESS_FINE_LOCATION)) {
                    ActivityCompat.requestPermissions(HotelBooking.this,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                            1);
                } else {
                    ActivityCompat.requestPermissions(HotelBooking.this,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                            1);
                }
            } else {
                // Permission has already been granted
                getLocation();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the Discover carousel from five fixed name and image entries and attaches its
     * adapter.
     */
    private void DiscoverService() {
        mGridDataDiscover = new ArrayList<>();
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(
                HotelBooking.this,
                RecyclerView.HORIZONTAL, false);
        gridviewDiscover.setLayoutManager(layoutManager2);
        // Fixed size lets RecyclerView skip re-measuring when items change, which holds since item
        // views do not change its size.
        gridviewDiscover.setHasFixedSize(true);
        GridItem item = new GridItem();
        item.setName("Munnar");
        item.setImage("https://upload.wikimedia.org/wikipedia/commons/thumb/a/ad/Munnar_hillstation_kerala.jpg/1200px-Munnar_hillstation_kerala.jpg");
        mGridDataDiscover.add(item);

        item = new GridItem();
        item.setName("Bali");
        item.setImage("https://www.viceroybali.com/wp-content/uploads/2020/08/viceroy-bali-main-pool-evening.jpg");
        mGridDataDiscover.add(item);

        item = new GridItem();
        item.setName("Udaipur");
        item.setImage("https://static.toiimg.com/photo/66007442.cms");
        mGridDataDiscover.add(item);

        item = new GridItem();
        item.setName("Dubai");
        item.setImage("https://cdn.businesstraveller.com/wp-content/uploads/fly-images/984395/dubai-1-916x516.jpg");
        mGridDataDiscover.add(item);

        item = new GridItem();
        item.setName("Goa");
        item.setImage("https://www.oyorooms.com/travel-guide/wp-content/uploads/2020/07/Goa.jpg");
        mGridDataDiscover.add(item);
        ViewPagerAdapterDiscoverServiceForActivity adapter = new ViewPagerAdapterDiscoverServiceForActivity(HotelBooking.this,
                mGridDataDiscover, listenerDiscover);
        gridviewDiscover.setAdapter(adapter);
    }
    /**
     * Builds the trending carousel from the same five places, each with a fixed subtitle and
     * view-count text.
     */
    private void TrendingHotelService() {
        mGridDataTrendingHotel = new ArrayList<>();
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(
                HotelBooking.this,
                RecyclerView.HORIZONTAL, false);
        gridviewTrendingHotel.setLayoutManager(layoutManager2);
        gridviewTrendingHotel.setHasFixedSize(true);
        GridItem item = new GridItem();
        item.setName("Munnar");
        item.setSubTitle("Booked may times today");
        item.setData("25 Views");
        item.setImage("https://upload.wikimedia.org/wikipedia/commons/thumb/a/ad/Munnar_hillstation_kerala.jpg/1200px-Munnar_hillstation_kerala.jpg");
        mGridDataTrendingHotel.add(item);

        item = new GridItem();
        item.setName("Bali");
        item.setSubTitle("Booked may times today");
        item.setData("25 Views");
        item.setImage("https://www.viceroybali.com/wp-content/uploads/2020/08/viceroy-bali-main-pool-evening.jpg");
        mGridDataTrendingHotel.add(item);

        item = new GridItem();
        item.setName("Udaipur");
        item.setSubTitle("Booked may times today");
        item.setData("25 Views");
        item.setImage("https://static.toiimg.com/photo/66007442.cms");
        mGridDataTrendingHotel.add(item);

        item = new GridItem();
        item.setName("Dubai");
        item.setSubTitle("Booked may times today");
        item.setData("25 Views");
        item.setImage("https://cdn.businesstraveller.com/wp-content/uploads/fly-images/984395/dubai-1-916x516.jpg");
        mGridDataTrendingHotel.add(item);

        item = new GridItem();
        item.setName("Goa");
        item.setSubTitle("Booked may times today");
        item.setData("25 Views");
        item.setImage("https://www.oyorooms.com/travel-guide/wp-content/uploads/2020/07/Goa.jpg");
        mGridDataTrendingHotel.add(item);
        ViewPagerAdapterTrendingHotelForActivity adapter = new ViewPagerAdapterTrendingHotelForActivity(HotelBooking.this,
                mGridDataTrendingHotel, listenerTrendingHotel);
        gridviewTrendingHotel.setAdapter(adapter);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Place autocomplete result: a place named "India" is rejected as not being a city, and
        // any other place is shown with the country label set to "India" and stored with its
        // coordinates.
        if (requestCode == AUTOCOMPLETE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                Place place = Autocomplete.getPlaceFromIntent(data);
                System.out.println("Place: " + place.getName() + ", " + place.getId() + ", " + place.getLatLng());
                System.out.println("Place Address: " + place.getAddress() + ", " + place.getAddressComponents());
                if(place.getName().equalsIgnoreCase("India")) {
                    snackBarIconError("Select City / Area");
                    city.setText("Select City / Area");
                    country.setVisibility(View.GONE);
                }else{
                    country.setText("India");
                    country.setVisibility(View.VISIBLE);
                    city.setText(place.getName());
                    SharedPreferences.Editor editor = SharedPrefsHotel.edit();
                    editor.putString("LogCity", place.getName());
                    // getLatLng is read without a null check, so the autocomplete request must ask
                    // for the coordinates field.
                    editor.putString("LatitudeCity", String.valueOf(place.getLatLng().latitude));
                    editor.putString("LongitudeCity", String.valueOf(place.getLatLng().longitude));
                    editor.commit();
                }
            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                Status status = Autocomplete.getStatusFromIntent(data);
                Log.i(TAG, status.getStatusMessage());
                System.out.println(status.getStatusMessage());
            }
            // This branch returns before super.onActivityResult, unlike the other branches, which
            // fall through to it.
            return;
        }else if(requestCode == AUTOCOMPLETE_REQUEST_CITY) {
            if (resultCode == RESULT_OK) {
                // The extras are copied into both labels and into the keys onCreate and the search
                // button read back; the "" prefix makes a missing extra show as "null" text rather
                // than throwing.
                String Id = data.getStringExtra("Id");
                String Name = data.getStringExtra("Name");
                String CountyCode = data.getStringExtra("CountyCode");
                String CountyName = data.getStringExtra("CountyName");
                city.setText(""+Name);
                country.setText(""+CountyName);
                country.setVisibility(View.VISIBLE);
                SharedPreferences.Editor editor = SharedPrefsHotel.edit();
                editor.putString("OriginCity", Name);
                editor.putString("OriginId", Id);
                editor.putString("CountyCode", CountyCode);
                editor.putString("CountyName", CountyName);
                editor.commit();
            }
        }else if (requestCode == REQUEST_FORM && resultCode == RESULT_OK){
            getguestData();
        }else if (requestCode == REQUEST_FORM_DONE && resultCode == RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Totals are summed over the static room list kept by CustomAdapterHotelAddRoom, one entry per
     * room.
     */
    public void getguestData(){
        if(CustomAdapterHotelAddRoom.editModelArrayList!=null) {
            guests=0;
            rooms=0;
            adults1=0;
            children1=0;
            // rooms becomes the list size. For two rooms with 2 adults plus 1 child and 1 adult,
            // rooms is 2, guests 4, adults1 3 and children1 1. An empty list gives zeros for all
            // four.
            for (int i = 0; i < CustomAdapterHotelAddRoom.editModelArrayList.size(); i++) {
                rooms = i + 1;
                guests = guests + CustomAdapterHotelAddRoom.editModelArrayList.get(i).getAdult() + CustomAdapterHotelAddRoom.editModelArrayList.get(i).getChild();
                adults1 = adults1 + CustomAdapterHotelAddRoom.editModelArrayList.get(i).getAdult();
                children1 = children1 + CustomAdapterHotelAddRoom.editModelArrayList.get(i).getChild();
            }
            // Values below 10 get a leading zero, so 4 guests show as "04" and 12 show as "12".
            if(guests>=10)
                guest_count.setText(""+guests);
            else
                guest_count.setText("0"+guests);

            if(rooms>=10)
                room_count.setText(""+rooms);
            else
                room_count.setText("0"+rooms);
        }else{
            // Without a room list the defaults are one room, one guest and one adult; children1
            // keeps whatever value it held before.
            guests=1;
            rooms=1;
            adults1=1;
            guest_count.setText("0"+guests);
            room_count.setText("0"+rooms);
        }
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Matches the request code 1 used in onCreate; an empty result array means the request
            // was cancelled and counts as a denial.
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Checks the permission again before reading the location, even though the
                    // result already reported a grant.
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {
                        getLocation();
                    }

                } else {

                    snackBarIconInfo("Permission Denied");

                }
                return;
            }
        }
    }
    /**
     * With a location available, the coordinates replace the "0" defaults sent with the search;
     * otherwise GpsTracker shows its own settings prompt and the defaults stay.
     */
    public void getLocation(){
        gpsTracker = new GpsTracker(HotelBooking.this);
        if (gpsTracker.canGetLocation()) {
            double latitude = gpsTracker.getLatitude();
            double longitude = gpsTracker.getLongitude();
            tvLatitude = String.valueOf(latitude);
            tvLongitude = String.valueOf(longitude);
            System.out.println(tvLatitude);
            System.out.println(tvLongitude);
        } else {
            gpsTracker.showSettingsAlert();
        }
    }
    /**
     * Returns the text of the first child of the first element with the given tag. The tag must be
     * present at least once or item(0) is null and the call throws; an element with no children
     * yields "".
     */
    private static String getValue(String tag, Element element) {
        NodeList nodeList = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodeList.item(0);

        String OperatorRef="";
        if (node != null) {
             OperatorRef = nodeList.item(0).getNodeValue();
        }
        return OperatorRef;
    }

    /**
     * Short toast built from a custom layout with an icon and the message on a blue card.
     */
    public void toastIconInfo(String msg) {
        Toast toast = new Toast(getApplicationContext());
        toast.setDuration(Toast.LENGTH_SHORT);
        View custom_view = getLayoutInflater().inflate(R.layout.toast_icon_text, null);
        ((TextView) custom_view.findViewById(R.id.message)).setText(msg);
        ((ImageView) custom_view.findViewById(R.id.icon)).setImageResource(R.drawable.ic_error_outline);
        ((CardView) custom_view.findViewById(R.id.parent_view)).setCardBackgroundColor(getResources().getColor(R.color.blue_500));
        toast.setView(custom_view);
        toast.show();
    }
    /**
     * The snackbar is created with empty text and a transparent, unpadded frame. The custom icon
     * and text view is inserted at index 0, so it fills the bar in place of the default look.
     */
    public void snackBarIconInfo(String msg) {
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "", Snackbar.LENGTH_SHORT);
        View custom_view = getLayoutInflater().inflate(R.layout.snackbar_icon_text, null);
        snackbar.getView().setBackgroundColor(Color.TRANSPARENT);
        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
        snackbarLayout.setPadding(0, 0, 0, 0);

        ((TextView) custom_view.findViewById(R.id.message)).setText(msg);
        ((ImageView) custom_view.findViewById(R.id.icon)).setImageResource(R.drawable.ic_error_outline);
        custom_view.findViewById(R.id.parent_view).setBackgroundColor(getResources().getColor(R.color.blue_500));
        snackbarLayout.addView(custom_view, 0);
        snackbar.show();
    }
    /**
     * Same build as snackBarIconInfo but on a red background, used for validation errors.
     */
    public void snackBarIconError(String msg) {
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "", Snackbar.LENGTH_SHORT);
        View custom_view = getLayoutInflater().inflate(R.layout.snackbar_icon_text, null);
        snackbar.getView().setBackgroundColor(Color.TRANSPARENT);
        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
        snackbarLayout.setPadding(0, 0, 0, 0);

        ((TextView) custom_view.findViewById(R.id.message)).setText(msg);
        ((ImageView) custom_view.findViewById(R.id.icon)).setImageResource(R.drawable.ic_error_outline);
        custom_view.findViewById(R.id.parent_view).setBackgroundColor(getResources().getColor(R.color.red_600));
        snackbarLayout.addView(custom_view, 0);
        snackbar.show();
    }
    @Override
    public void onBackPressed() {
        // The transition is applied after super finishes the activity, so the closing slide runs
        // from right to left.
        super.onBackPressed();
        CustomIntent.customType(HotelBooking.this, "right-to-left");
    }
}
