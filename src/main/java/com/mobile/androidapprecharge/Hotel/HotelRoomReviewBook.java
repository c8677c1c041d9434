/*
 * Shows a review screen for one chosen hotel room and sends the booking request. onCreate takes
 * the room and price values from the launching Intent and the stay details from the
 * "SharedPrefHotel" preferences, then fills the summary views through setData and wires up the
 * guest, policy and booking controls. The guest list lives in the static
 * CustomAdapterAddGuest.editModelArrayList, which ActivityAddGuest fills. This screen copies that
 * list into mGridDataAllUpdated for display, and bookHotel reads it again to build the passenger
 * JSON. bookHotel posts form fields through WebServicePost, and parseResultBook reads the XML
 * reply and picks one of two dialogs; the success dialog returns to MainActivity2.
 */
package com.mobile.androidapprecharge.Hotel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.mobile.androidapprecharge.CustomProgress;
import com.mobile.androidapprecharge.GridItem;
import com.mobile.androidapprecharge.newpack.Login2;
import com.mobile.androidapprecharge.OnTaskDoneListener;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.RecyclerViewClickListener;
import com.mobile.androidapprecharge.WebService;
import com.mobile.androidapprecharge.WebServicePost;
import com.mobile.androidapprecharge.clsVariables;
import com.mobile.androidapprecharge.newpack.MainActivity2;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import maes.tech.intentanim.CustomIntent;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import pl.droidsonroids.gif.GifImageView;

/**
 * Holds all screen state in instance fields: the views, the Intent values copied in onCreate, and
 * the parsed guest and cancellation lists.
 */
public class HotelRoomReviewBook extends AppCompatActivity {
    private static final String TAG = HotelRoomReviewBook.class.getSimpleName();

    /**
     * One shared progress instance. bookHotel shows it, and it is hidden again by each
     * WebServicePost error callback, by parseResultBook, and by the catch around bookHotel in the
     * confirmation dialog.
     */
    CustomProgress customProgress;
    /**
     * Animated loader that covers the screen while onCreate runs; it is hidden once setup reaches
     * the end of onCreate.
     */
    private GifImageView mProgressBar;
    RelativeLayout mainView;
    /**
     * SharedPrefs supplies "Username" and "Password" for the login check and the request
     * credentials. SharedPrefsHotel supplies stay dates, nights, smoking preference, cancellation
     * text and the PAN/passport flags.
     */
    SharedPreferences SharedPrefs, SharedPrefsHotel;

    TextView headertitle;
    ImageView imgBack;
    RecyclerView travellers_container;
    TextView tvCheckin, tvCheckInDay, tvCheckInDate, tvCheckOut, tvCheckOutDay, tvCheckOutDate, tvNights;
    /**
     * Set by the spinner listener to the title text at the selected position; it starts as "0"
     * until that listener fires. bookHotel takes each guest's title from UserTitle instead.
     */
    String titleId = "0";

    TextView guest_info, room_details, room_type, room_smoking_preference, room_last_can_date, room_last_can_charge, room_cancellation_policy,
            room_is_pan_mandatory, room_is_passport_mandatory;
    TextView total_room_night, total_room_night_price, total_taxes_price, total_other_charges, total_discount, total_total_price_pay;

    LinearLayout room_cancellation_policies, ll_other_charges;

    TextView btnselectroom;

    /**
     * Every String field from here to the guest inputs is read from an Intent extra of the same
     * name in onCreate, so a missing extra leaves it null.
     */
    String RoomName, RoomId, RoomTypeCode, RatePlanCode, MinPrice, MaxPrice, SavePrice;
    String HotelName, Longitude, Latitude, TraceId, CategoryId, ResultIndex, HotelCode, StarRating, HotelAddress;
    /**
     * Price fields such as RoomPrice, Tax and OtherCharge may hold several comma-separated
     * amounts, which setData and bookHotel add up.
     */
    String RoomPrice, Tax, Discount, TDS, OtherCharge, PublishedPrice, OfferedPrice, PublishedPriceRoundedOff, OfferedPriceRoundedOff,
            ExtraGuestCharge, ChildCharge, AgentCommission, AgentMarkUp, ServiceTax, RoomTypeName,  room, adult;
    TextInputEditText etGuestInfoName,etGuestInfoNameLast, tilGuestInfoEmail, tilGuestInfoPhone;
    TextInputLayout tilGuestInfoPan;

    Chip add_traveller_chip;
    ConstraintLayout no_travellers_parent_layout;
    TextView hotel_name, hotel_address;
    RatingBar hotel_rating;
    Spinner sptitle;
    /**
     * Whole nights between check-in and check-out, computed in setData and used for the singular
     * or plural "Night" label.
     */
    long nightdays;

    /**
     * griditem and worldlist are parallel lists built by gettitle. The spinner shows worldlist,
     * and its listener reads griditem at the same position, so both must keep the same order.
     */
    ArrayList<GridItem> griditem;
    ArrayList<String> worldlist;
    ArrayAdapter<String> adapter;
    /**
     * Cancellation rules parsed in setData. The field stays null when the "CancellationPolicy"
     * preference is absent, and showCustomDialogCancellationPolicy only attaches an adapter when
     * it is non-null.
     */
    private ArrayList<GridItemHotel> mGridData;
    CustomAdapterGuestContainer adapter1;

    AlertDialog alertDialog;
    /**
     * Once the guest list is non-empty, setTraveller_data_rcy points this at the same list object
     * as mGridDataAllUpdated.
     */
    private ArrayList<AddGuestModel> mGridDataAddGuestModels;
    /**
     * Per-item copy of the static guest list, rebuilt in onCreate and onActivityResult. Its size
     * decides whether the empty-guest prompt is shown.
     */
    private ArrayList<AddGuestModel> mGridDataAllUpdated = new ArrayList<AddGuestModel>();
    /**
     * Request code sent with ActivityAddGuest; onActivityResult ignores results carrying any other
     * code.
     */
    private int REQUEST_FORM = 1234;
    RecyclerViewClickListener listener1;
    /**
     * listener2 is passed to the cancellation adapter. Neither listener is assigned in this class,
     * so that adapter receives null.
     */
    RecyclerViewClickListener listener2;


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be inflated before any findViewById call below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_review_booking);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        SharedPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        SharedPrefsHotel = getSharedPreferences("SharedPrefHotel", Context.MODE_PRIVATE);

        mainView = (RelativeLayout) findViewById(R.id.mainView);
        // The main content stays hidden until the end of onCreate, when setup is done and it is
        // made visible.
        mainView.setVisibility(View.GONE);
        customProgress = CustomProgress.getInstance();


        // These extras must be read before setData runs, because setData parses adult, room,
        // RoomPrice, Tax, SavePrice and MinPrice.
        Intent intent = getIntent();
        RoomName = intent.getStringExtra("RoomName");
        RoomId = intent.getStringExtra("RoomId");
        RoomTypeCode = intent.getStringExtra("RoomTypeCode");
        RatePlanCode = intent.getStringExtra("RatePlanCode");
        MinPrice = intent.getStringExtra("MinPrice");
        MaxPrice = intent.getStringExtra("MaxPrice");
        SavePrice = intent.getStringExtra("SavePrice");
        HotelName = intent.getStringExtra("HotelName");
        TraceId = intent.getStringExtra("TraceId");
        CategoryId = intent.getStringExtra("CategoryId");
        ResultIndex = intent.getStringExtra("ResultIndex");
        HotelCode = intent.getStringExtra("HotelCode");
        RoomPrice = intent.getStringExtra("RoomPrice");
        Tax = intent.getStringExtra("Tax");
        Discount = intent.getStringExtra("Discount");
        TDS = intent.getStringExtra("TDS");
        OtherCharge = intent.getStringExtra("OtherCharge");
        PublishedPrice = intent.getStringExtra("PublishedPrice");
        OfferedPrice = intent.getStringExtra("OfferedPrice");
        PublishedPriceRoundedOff = intent.getStringExtra("PublishedPriceRoundedOff");
        OfferedPriceRoundedOff = intent.getStringExtra("OfferedPriceRoundedOff");
        Latitude = intent.getStringExtra("Latitude");
        Longitude = intent.getStringExtra("Longitude");
        HotelAddress = intent.getStringExtra("HotelAddress");
        StarRating = intent.getStringExtra("StarRating");
        room = intent.getStringExtra("room");
        adult = intent.getStringExtra("adult");
        ExtraGuestCharge = intent.getStringExtra("ExtraGuestCharge");
        ChildCharge = intent.getStringExtra("ChildCharge");
        AgentCommission = intent.getStringExtra("AgentCommission");
        AgentMarkUp = intent.getStringExtra("AgentMarkUp");
        ServiceTax = intent.getStringExtra("ServiceTax");
        RoomTypeName = intent.getStringExtra("RoomTypeName");


        String username = SharedPrefs.getString("Username", null);


        // With an empty stored username the Login2 screen is started. finish() only schedules the
        // close, so the rest of onCreate still runs in this call.
        if (username.equalsIgnoreCase("")) {
            Intent intent1 = new Intent(this, Login2.class);
            startActivity(intent1);
            finish();
        }

        mProgressBar = (GifImageView) findViewById(R.id.progressBar);

        headertitle = (TextView) findViewById(R.id.headertitle);
        imgBack = (ImageView) findViewById(R.id.imgBack);
        travellers_container = (RecyclerView) findViewById(R.id.travellers_container);
        no_travellers_parent_layout = (ConstraintLayout) findViewById(R.id.no_travellers_parent_layout);
        add_traveller_chip = (Chip) findViewById(R.id.add_traveller_chip);

        hotel_name = (TextView) findViewById(R.id.hotel_name);
        hotel_address = (TextView) findViewById(R.id.hotel_address);
        hotel_rating = (RatingBar) findViewById(R.id.hotel_rating);

        tvCheckin = (TextView) findViewById(R.id.tvCheckin);
        tvCheckInDate = (TextView) findViewById(R.id.tvCheckInDate);
        tvCheckInDay = (TextView) findViewById(R.id.tvCheckInDay);
        tvNights = (TextView) findViewById(R.id.tvNights);
        tvCheckOut = (TextView) findViewById(R.id.tvCheckOut);
        tvCheckOutDate = (TextView) findViewById(R.id.tvCheckOutDate);
        tvCheckOutDay = (TextView) findViewById(R.id.tvCheckOutDay);

        guest_info = (TextView) findViewById(R.id.guest_info);
        room_details = (TextView) findViewById(R.id.room_details);
        room_type = (TextView) findViewById(R.id.room_type);
        room_smoking_preference = (TextView) findViewById(R.id.room_smoking_preference);
        room_last_can_date = (TextView) findViewById(R.id.room_last_can_date);
        room_last_can_charge = (TextView) findViewById(R.id.room_last_can_charge);
        room_cancellation_policy = (TextView) findViewById(R.id.room_cancellation_policy);
        room_is_pan_mandatory = (TextView) findViewById(R.id.room_is_pan_mandatory);
        room_is_passport_mandatory = (TextView) findViewById(R.id.room_is_passport_mandatory);
        room_cancellation_policies = (LinearLayout) findViewById(R.id.room_cancellation_policies);

        total_room_night = (TextView) findViewById(R.id.total_room_night);
        total_room_night_price = (TextView) findViewById(R.id.total_room_night_price);
        total_taxes_price = (TextView) findViewById(R.id.total_taxes_price);
        total_other_charges = (TextView) findViewById(R.id.total_other_charges);
        ll_other_charges = (LinearLayout) findViewById(R.id.ll_other_charges);
        total_discount = (TextView) findViewById(R.id.total_discount);
        total_total_price_pay = (TextView) findViewById(R.id.total_total_price_pay);

        etGuestInfoName = (TextInputEditText) findViewById(R.id.etGuestInfoName);
        etGuestInfoNameLast = (TextInputEditText) findViewById(R.id.etGuestInfoNameLast);
        tilGuestInfoEmail = (TextInputEditText) findViewById(R.id.tilGuestInfoEmail);
        tilGuestInfoPhone = (TextInputEditText) findViewById(R.id.tilGuestInfoPhone);
        tilGuestInfoPan = (TextInputLayout) findViewById(R.id.tilGuestInfoPan);

        btnselectroom = (TextView) findViewById(R.id.btnselectroom);

        // The back arrow closes the screen and applies the right-to-left exit animation, matching
        // onBackPressed.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                CustomIntent.customType(HotelRoomReviewBook.this, "right-to-left");
            }
        });


        sptitle = (Spinner) findViewById(R.id.sptitle);
        // gettitle must run before the listener can fire, because onItemSelected indexes into
        // griditem.
        gettitle();
        sptitle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long arg3) {
                System.out.println("title: " + arg0.getItemAtPosition(position).toString());

                // The position comes from the spinner adapter built on worldlist. It is valid for
                // griditem only because gettitle adds to both lists in step.
                titleId = griditem.get(position).getTitle();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // Runs after every view lookup and every extra read, since it writes to those views using
        // those values.
        setData();


        // If guests were already entered in an earlier ActivityAddGuest session, the static list
        // is non-null and is shown straight away. Each entry is copied into a new AddGuestModel
        // rather than shared.
        if (CustomAdapterAddGuest.editModelArrayList != null) {
            mGridDataAllUpdated = new ArrayList<>();
            for (int i = 0; i < CustomAdapterAddGuest.editModelArrayList.size(); i++) {
                AddGuestModel item = new AddGuestModel();

                item.setRoomTitle(CustomAdapterAddGuest.editModelArrayList.get(i).getRoomTitle());
                item.setTitle(CustomAdapterAddGuest.editModelArrayList.get(i).getTitle());
                item.setUserTitle(CustomAdapterAddGuest.editModelArrayList.get(i).getUserTitle());
                item.setEditTextValuef(CustomAdapterAddGuest.editModelArrayList.get(i).getEditTextValuef());
                item.setEditTextValuel(CustomAdapterAddGuest.editModelArrayList.get(i).getEditTextValuel());
                item.setEditTextValueage(CustomAdapterAddGuest.editModelArrayList.get(i).getEditTextValueage());

                mGridDataAllUpdated.add(item);
            }
            // Switches between the empty-guest prompt and the guest list according to the copied
            // list's size.
            setTraveller_data_rcy();
        }

        // The empty-state panel and the edit chip both open ActivityAddGuest and differ only in
        // the "Title" extra. setTraveller_data_rcy shows exactly one of the two at a time.
        no_travellers_parent_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setGuestData("Add Guest");
            }
        });

        add_traveller_chip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setGuestData("Edit Guest");
            }
        });

        // Opens the cancellation rules dialog, which shows whatever setData parsed into mGridData.
        room_cancellation_policies.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCustomDialogCancellationPolicy();
            }
        });

        // Reached after setup finishes; it reveals the content and hides the loader.
        mainView.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        btnselectroom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure: guests added, email
                // non-empty, phone exactly 10 characters, then PAN exactly 10 characters when
                // either mandatory flag is "true". For example, a 9-digit phone sets the phone
                // error and the PAN is never checked.
                if (no_travellers_parent_layout.getVisibility() == View.VISIBLE) {
                    snackBarIconError("Kindly add all Guests before proceeding");
                } else if (tilGuestInfoEmail.getText().length() == 0) {
                    tilGuestInfoEmail.requestFocus();
                    tilGuestInfoEmail.setError("Enter email address");
                } else if (tilGuestInfoPhone.getText().length() != 10) {
                    tilGuestInfoPhone.requestFocus();
                    tilGuestInfoPhone.setError("Enter valid contact no.");
                } else if (("true".equalsIgnoreCase(SharedPrefsHotel.getString("IsPANMandatory", null)) || "true".equalsIgnoreCase(SharedPrefsHotel.getString("IsPassportMandatory", null))) && (tilGuestInfoPan.getEditText().getText().length() != 10)) {
                    tilGuestInfoPan.requestFocus();
                    tilGuestInfoPan.setError("Enter valid Pan Card Number");
                } else {
                    // Booking needs an explicit Yes. Exceptions thrown while bookHotel is still
                    // running, such as number parsing errors, are caught here; the handler hides
                    // the progress and shows a toast.
                    new AlertDialog.Builder(HotelRoomReviewBook.this)
                            .setTitle("Are you sure want to book a Room?")
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        bookHotel();
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                        customProgress.hideProgress();
                                        Toast.makeText(HotelRoomReviewBook.this, "Failed to book room!", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            }).show();
                }
            }
        });
    }

    /**
     * Opens the guest form with the given heading and waits for the result that onActivityResult
     * handles.
     */
    public void setGuestData(String Title) {
        Intent i = new Intent(this, ActivityAddGuest.class);
        i.putExtra("Title", Title);
        startActivityForResult(i, REQUEST_FORM);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The guest list is refreshed only for this request code with RESULT_OK. A cancelled form
        // leaves the current display as it is.
        if (requestCode == REQUEST_FORM) {
            if (resultCode == Activity.RESULT_OK) {
                mGridDataAllUpdated = new ArrayList<>();

                // Copies the static list again so the display shows the guests ActivityAddGuest
                // left in it.
                for (int i = 0; i < CustomAdapterAddGuest.editModelArrayList.size(); i++) {
                    AddGuestModel item = new AddGuestModel();

                    item.setRoomTitle(CustomAdapterAddGuest.editModelArrayList.get(i).getRoomTitle());
                    item.setTitle(CustomAdapterAddGuest.editModelArrayList.get(i).getTitle());
                    item.setUserTitle(CustomAdapterAddGuest.editModelArrayList.get(i).getUserTitle());
                    item.setEditTextValuef(CustomAdapterAddGuest.editModelArrayList.get(i).getEditTextValuef());
                    item.setEditTextValuel(CustomAdapterAddGuest.editModelArrayList.get(i).getEditTextValuel());
                    item.setEditTextValueage(CustomAdapterAddGuest.editModelArrayList.get(i).getEditTextValueage());

                    mGridDataAllUpdated.add(item);
                }
                setTraveller_data_rcy();

            }
        }
    }

    /**
     * Builds a new single-column vertical layout manager on each call. An empty list shows the
     * empty-guest prompt, and the booking button treats that prompt's visibility as "guests
     * missing".
     */
    public void setTraveller_data_rcy() {
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(HotelRoomReviewBook.this, 1, GridLayoutManager.VERTICAL, false);
        travellers_container.setLayoutManager(mLayoutManager);
        travellers_container.setHasFixedSize(true);
        mGridDataAddGuestModels = new ArrayList<>();

        if (mGridDataAllUpdated.size() == 0) {
            add_traveller_chip.setVisibility(View.GONE);
            no_travellers_parent_layout.setVisibility(View.VISIBLE);
        } else {
            no_travellers_parent_layout.setVisibility(View.GONE);
            add_traveller_chip.setVisibility(View.VISIBLE);

            // The adapter gets the same list object as mGridDataAllUpdated, not a copy.
            mGridDataAddGuestModels = mGridDataAllUpdated;
            adapter1 = new CustomAdapterGuestContainer(HotelRoomReviewBook.this, mGridDataAddGuestModels);
            travellers_container.setAdapter(adapter1);
        }
    }
    /**
     * Builds the passenger JSON from the static guest list, totals the rounded published price and
     * posts everything to bookhotel.aspx. The progress shown at the start is hidden by the network
     * callbacks or by parseResultBook.
     */
    private void bookHotel() {
        customProgress.showProgress(HotelRoomReviewBook.this, getString(R.string.app_name), false);

        // Stays null if the JSON step throws JSONException, in which case String.valueOf below
        // sends the text "null" as PassengerData.
        JSONObject jGroup = null;
        try {

            ArrayList<GridItemGuestsModel> PassengersModels = new ArrayList<>();
            for (int i = 0; i < CustomAdapterAddGuest.editModelArrayList.size(); i++) {
                GridItemGuestsModel PassengersModel = new GridItemGuestsModel();
                // Room titles are expected as "Room N": "Room 2" becomes "2" and then 2. Any other
                // form makes parseInt throw NumberFormatException, which this try does not catch,
                // so it reaches the confirmation dialog's catch.
                String Roomno = CustomAdapterAddGuest.editModelArrayList.get(i).getRoomTitle().replace("Room ", "");

                PassengersModel.setRoomNo(Integer.parseInt(Roomno));
                PassengersModel.setTitle(CustomAdapterAddGuest.editModelArrayList.get(i).getUserTitle());
                PassengersModel.setMiddleName("");
                PassengersModel.setFirstName(CustomAdapterAddGuest.editModelArrayList.get(i).getEditTextValuef());
                PassengersModel.setLastName(CustomAdapterAddGuest.editModelArrayList.get(i).getEditTextValuel());
                PassengersModel.setAge(CustomAdapterAddGuest.editModelArrayList.get(i).getEditTextValueage());

                // PaxType is "1" when the lower-cased guest title contains "adult" and "2" when it
                // contains "child". A title with neither leaves PaxType unset.
                if (CustomAdapterAddGuest.editModelArrayList.get(i).getTitle().toLowerCase().contains("adult")) {
                    PassengersModel.setPaxType("1");
                } else if (CustomAdapterAddGuest.editModelArrayList.get(i).getTitle().toLowerCase().contains("child")) {
                    PassengersModel.setPaxType("2");
                }

                // Each passenger carries the phone and email stored in preferences. The values
                // typed into this form are sent separately as "mobile" and "email".
                PassengersModel.setPhoneno(SharedPrefsHotel.getString("TravellerMobileNo", null));
                PassengersModel.setEmail(SharedPrefsHotel.getString("TravellerEmail", null));
                // The single PAN field is copied onto every passenger.
                PassengersModel.setPAN(tilGuestInfoPan.getEditText().getText().toString());

                // The first entry in the static list becomes the lead passenger; all others are
                // marked "false".
                if (i == 0) {
                    PassengersModel.setLeadPassenger("true");
                } else {
                    PassengersModel.setLeadPassenger("false");
                }

                PassengersModels.add(PassengersModel);
            }

            Gson gson = new GsonBuilder().create();
            // Gson turns each model's fields into a JSON element, and the resulting array is
            // stored under the key "PassengerData".
            JsonArray myCustomArray = gson.toJsonTree(PassengersModels).getAsJsonArray();

            jGroup = new JSONObject();
            jGroup.put("PassengerData", myCustomArray);
            System.out.println("" + jGroup);

        } catch (JSONException jse) {
            jse.printStackTrace();
        }

        // Adds up the comma-separated rounded prices. For example, "1200,1350" gives 2550 and
        // "1200" gives 1200. Integer.parseInt accepts only whole numbers, so a decimal part would
        // throw NumberFormatException.
        int TotalPrice = 0;
        if (PublishedPriceRoundedOff.contains(",")) {
            String[] price = PublishedPriceRoundedOff.split(",");
            for (int i = 0; i < price.length; i++) {
                TotalPrice = TotalPrice + Integer.parseInt(price[i]);
            }
        } else {
            TotalPrice = Integer.parseInt(PublishedPriceRoundedOff);
        }
        System.out.println("Total: " + TotalPrice);

        try {
            // The endpoint is the configured domain plus "bookhotel.aspx".
            String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "bookhotel.aspx";

            Map<String, String> hashMap = new HashMap<String, String>();
            // Only the credentials, the hotel name and PassengerData are URL-encoded. The other
            // values are joined with "", so a null field is sent as the text "null".
            hashMap.put("UserName", URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8"));
            hashMap.put("Password", URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8"));
            hashMap.put("hotelname", URLEncoder.encode(HotelName, "UTF-8"));
            hashMap.put("room", "" + room);
            hashMap.put("checkin", "" + SharedPrefsHotel.getString("checkInDate", null));
            hashMap.put("checkout", "" + SharedPrefsHotel.getString("checkOutDate", null));
            hashMap.put("noOfNights", "" + SharedPrefsHotel.getString("NoOfNights", null));
            hashMap.put("traseid", "" + TraceId);
            hashMap.put("CategoryId", "" + CategoryId);
            hashMap.put("hotelcode", "" + HotelCode);
            hashMap.put("PassengerData", "" + URLEncoder.encode(String.valueOf(jGroup), "UTF-8"));

            hashMap.put("resultindex", "" + ResultIndex);
            hashMap.put("roomindex", "" + RoomId);
            hashMap.put("RoomTypeCode", "" + RoomTypeCode);
            hashMap.put("RatePlanCode", "" + RatePlanCode);
            hashMap.put("RoomTypeName", "" + RoomTypeName);
            hashMap.put("RoomPrice", "" + RoomPrice);
            hashMap.put("PublishedPrice", "" + PublishedPrice);
            hashMap.put("OfferedPrice", "" + OfferedPrice);
            hashMap.put("PublishedPriceRoundedOff", "" + PublishedPriceRoundedOff);
            hashMap.put("OfferedPriceRoundedOff", "" + OfferedPriceRoundedOff);
            hashMap.put("ExtraGuestCharge", "" + ExtraGuestCharge);
            hashMap.put("ChildCharge", "" + ChildCharge);
            hashMap.put("AgentCommission", "" + AgentCommission);
            hashMap.put("AgentMarkUp", "" + AgentMarkUp);
            hashMap.put("ServiceTax", "" + ServiceTax);
            hashMap.put("Tax", "" + Tax);
            hashMap.put("Discount", "" + Discount);
            hashMap.put("TDS", "" + TDS);
            hashMap.put("OtherCharge", "" + OtherCharge);
            // The locally computed integer total, sent next to the raw price strings received in
            // the Intent.
            hashMap.put("TotalPrice", "" + TotalPrice);

            hashMap.put("SmokingPreference", "" + SharedPrefsHotel.getString("SmokingPreference", null));
            // Email and phone come straight from the form fields that the booking button has
            // already validated.
            hashMap.put("email", "" + tilGuestInfoEmail.getText().toString());
            hashMap.put("mobile", "" + tilGuestInfoPhone.getText().toString());

            // The request runs asynchronously. A reply goes to parseResultBook, and both error
            // callbacks hide the progress and show a toast.
            new WebServicePost(this, FEED_URL, hashMap, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    parseResultBook(responseData);
                }

                @Override
                public void onError() {
                    customProgress.hideProgress();
                    Toast.makeText(HotelRoomReviewBook.this, "Failed to fetch data!", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(String responseData) {
                    System.out.println("Error! " + responseData);
                    customProgress.hideProgress();
                    Toast.makeText(HotelRoomReviewBook.this, "Failed to fetch data!", Toast.LENGTH_SHORT).show();
                }
            }).execute();


        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the progress first, so every outcome below runs with the progress already hidden. It
     * expects XML whose first <data> element holds <status> and <message>. A status of "Success"
     * in any letter case shows the dialog that leads home; any other status shows the server
     * message. A missing <data> element or a parse error shows a generic notice. It returns
     * "notfound" on every path.
     */
    private String parseResultBook(String result) {
        customProgress.hideProgress();
        try {
            System.out.println(result);
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            try {
                DocumentBuilder builder = factory.newDocumentBuilder();
                // String.getBytes() uses the platform default charset, which is UTF-8 on Android.
                Document doc = builder.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
                doc.getDocumentElement().normalize();
                NodeList listOfPersons = doc.getElementsByTagName("data");
                if (listOfPersons.getLength() > 0) {
                    Node firstPersonNode = listOfPersons.item(0);
                    Element firstPersonElement = (Element) firstPersonNode;
                    String strstatus = getValue("status", firstPersonElement);
                    String strmessage = getValue("message", firstPersonElement);

                    if (strstatus.equalsIgnoreCase("Success")) {
                        showCustomDialog1(strmessage);
                    } else {
                        showCustomDialog(strmessage);
                    }
                } else {
                    showCustomDialog("Booking status could not be confirmed. Please check your bookings.");
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                showCustomDialog("Booking status could not be confirmed. Please check your bookings.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "notfound";
    }

    /**
     * Fills the room, stay, guest and price views and parses the cancellation rules. A single
     * outer catch ends the method at the first exception, such as a null preference or an
     * unparsable number, leaving the later views unset.
     */
    private void setData() {
        try {

            room_details.setText(Html.fromHtml("<b>" + RoomName + "</b>"));
            // The escape at the start of these labels is a prefix glyph shown before each room
            // detail line.
            room_type.setText(Html.fromHtml("\u29BF <font color='#72A333'><b>" + SharedPrefsHotel.getString("RatePlanName", null) + "</b></font>"));
            room_smoking_preference.setText(Html.fromHtml("\u29BF Smoking Preference : <b>" + SharedPrefsHotel.getString("SmokingPreference", null) + "</b>"));
            room_last_can_date.setText(Html.fromHtml("\u29BF Last Cancellation Date : <font color='#ff0000'><b>" + SharedPrefsHotel.getString("LastCancellationDate", null) + "</b></font>"));
            // Turns the "|#!#" separators in the stored policy into spaces. A missing preference
            // throws here and skips the rest of setData.
            room_cancellation_policy.setText(Html.fromHtml("\u29BF Cancellation Policy : <b>" + SharedPrefsHotel.getString("CancellationPolicy", null).replace("|#!#", " ") + "</b>"));

            // With the passport flag "false", the PAN field is shown only if the PAN flag is
            // "true". With any other passport value it is always shown. Each label shows NO only
            // for "false" and YES for any other value.
            boolean IsPANMandatory = SharedPrefsHotel.getString("IsPANMandatory", null).equalsIgnoreCase("true");
            if (SharedPrefsHotel.getString("IsPANMandatory", null).equalsIgnoreCase("false")) {
                room_is_pan_mandatory.setText(Html.fromHtml("\u29BF PAN Mandatory : <font color='#72A333'><b>NO</b></font>"));
            } else {
                room_is_pan_mandatory.setText(Html.fromHtml("\u29BF PAN Mandatory : <font color='#72A333'><b>YES</b></font>"));
            }

            if (SharedPrefsHotel.getString("IsPassportMandatory", null).equalsIgnoreCase("false")) {
                room_is_passport_mandatory.setText(Html.fromHtml("\u29BF Passport Mandatory : <font color='#72A333'><b>NO</b></font>"));
                tilGuestInfoPan.setVisibility(IsPANMandatory ? View.VISIBLE : View.GONE);
            } else {
                tilGuestInfoPan.setVisibility(View.VISIBLE);
                room_is_passport_mandatory.setText(Html.fromHtml("\u29BF Passport Mandatory : <font color='#72A333'><b>YES</b></font>"));
            }


            hotel_name.setText("" + HotelName);
            hotel_address.setText("" + HotelAddress);

            // These raw dates are overwritten below by the formatted day and month text. They
            // remain on screen only if that later step throws.
            tvCheckInDate.setText("" + SharedPrefsHotel.getString("checkInDate", null));
            tvCheckOutDate.setText("" + SharedPrefsHotel.getString("checkOutDate", null));


            // The check-in and check-out times are fixed text, not values read from data.
            tvCheckin.setText(Html.fromHtml(getString(R.string.CALENDAR_CHECK_IN) + " <b>2 PM</b>"));
            tvCheckOut.setText(Html.fromHtml(getString(R.string.CALENDAR_CHECK_OUT) + " <b>12 PM</b>"));

            Date date1 = null, date2 = null;
            try {
                // Dates are stored as dd/MM/yyyy. A parse failure leaves a date null, and the
                // subtraction below then throws into the outer catch.
                date1 = new SimpleDateFormat("dd/MM/yyyy").parse(SharedPrefsHotel.getString("checkInDate", null));
                date2 = new SimpleDateFormat("dd/MM/yyyy").parse(SharedPrefsHotel.getString("checkOutDate", null));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Milliseconds are reduced to whole hours, and then hours/24.0 is rounded. Check-in
            // and check-out three calendar days apart give 72 hours and so 3 nights. A 71-hour
            // span across a daylight-saving change gives 2.96, which still rounds to 3.
            long getDiff = date2.getTime() - date1.getTime();
            long seconds = getDiff / 1000;
            long minutes = seconds / 60;
            long hours = minutes / 60;
            nightdays = Math.round(hours / 24.0);

            tvNights.setText(nightdays + " night");

            // Locale.ENGLISH keeps weekday and month names in English, so the splits below always
            // find the same pieces.
            SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
            Date myDate1 = null;
            Date myDate2 = null;
            try {
                myDate1 = sdf1.parse(SharedPrefsHotel.getString("checkInDate", null));
                myDate2 = sdf1.parse(SharedPrefsHotel.getString("checkOutDate", null));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // The pattern gives "weekday,day month yy". Splitting on "," separates the weekday,
            // and splitting the rest on spaces gives day, month and year, which are shown as "day
            // month 'yy" with the weekday in capitals.
            sdf1.applyPattern("EEEE,d MMM yy");
            String sMyDate1 = sdf1.format(myDate1);

            String[] daysplit1 = sMyDate1.split(",");
            String[] daysplit12 = daysplit1[1].split(" ");
            tvCheckInDate.setText(daysplit12[0] + " " + daysplit12[1] + " '" + daysplit12[2]);
            tvCheckInDay.setText(daysplit1[0].toUpperCase().trim());

            String sMyDate11 = sdf1.format(myDate2);

            String[] daysplit2 = sMyDate11.split(",");
            String[] daysplit22 = daysplit2[1].split(" ");
            tvCheckOutDay.setText(daysplit2[0].toUpperCase().trim());
            tvCheckOutDate.setText(daysplit22[0] + " " + daysplit22[1] + " '" + daysplit22[2]);


            String gueststr;
            // Builds labels such as "2 Adults | 1 Room" from the adult "2" and room "1" extras.
            // parseInt throws on a null or non-numeric extra.
            if (Integer.parseInt(adult) > 1) {
                gueststr = adult + " Adults | ";
            } else {
                gueststr = adult + " Adult | ";
            }
            String pricestr;
            if (Integer.parseInt(room) > 1) {
                gueststr = gueststr+room + " Rooms";
                pricestr = room + " Rooms x ";
            } else {
                gueststr = gueststr+room + " Room";
                pricestr = room + " Room x ";
            }

            String pricestr1;
            // Adds " Night" or " Nights" to the "N Room(s) x " label, for example "1 Room x 3
            // Nights".
            if (nightdays > 1) {
                pricestr1 = pricestr + nightdays + " Nights";
            } else {
                pricestr1 = pricestr + nightdays + " Night";
            }

            guest_info.setText(gueststr);
            total_room_night.setText(pricestr1);

            // roomint is fixed at 1, so each displayed amount equals its summed value. For
            // example, RoomPrice "1500.0,1500.0" is shown as "₹ 3000.0".
            double RoomPriceD = 0;
            int roomint = 1;
            if (RoomPrice.contains(",")) {
                String[] price = RoomPrice.split(",");
                for (int i = 0; i < price.length; i++) {
                    RoomPriceD = RoomPriceD + Double.parseDouble(price[i]);
                }
                total_room_night_price.setText("₹ " + RoomPriceD * roomint);
            } else {
                RoomPriceD = Double.parseDouble(RoomPrice);
                total_room_night_price.setText("₹ " + RoomPriceD * roomint);
            }

            double Tax1 = 0;
            if (Tax.contains(",")) {
                String[] price = Tax.split(",");
                for (int i = 0; i < price.length; i++) {
                    Tax1 = Tax1 + Double.parseDouble(price[i]);
                }
            } else {
                Tax1 = Double.parseDouble(Tax);
            }

            double save1 = Double.parseDouble(SavePrice);
            // The taxes row shows Tax plus SavePrice cut down to an int. For example, 180.6 + 50.0
            // = 230.6 is shown as 230.
            int taxcharge = (int) (Tax1 + save1);
            total_taxes_price.setText("₹ " + taxcharge * roomint);

            double OtherChargeD = 0;
            // An empty OtherCharge hides the row. The hidden row's text is still set, to "₹ 0.0".
            if (!OtherCharge.equalsIgnoreCase("")) {
                ll_other_charges.setVisibility(View.VISIBLE);

                if (OtherCharge.contains(",")) {
                    String[] price = OtherCharge.split(",");
                    for (int i = 0; i < price.length; i++) {
                        OtherChargeD = OtherChargeD + Double.parseDouble(price[i]);
                    }
                } else {
                    OtherChargeD = Double.parseDouble(OtherCharge);
                }
            } else {
                ll_other_charges.setVisibility(View.GONE);
            }
            total_other_charges.setText("₹ " + OtherChargeD * roomint);

            // The discount row shows SavePrice as given.
            total_discount.setText("₹ " + save1 * roomint);

            // The payable total shows MinPrice directly; it is not computed from the rows above.
            double MinPriceD = Double.parseDouble(MinPrice);
            total_total_price_pay.setText("₹ " + MinPriceD * roomint);

            // The rules are parsed only when the "CancellationPolicy" key is present, but the JSON
            // itself is read from the "CancellationPolicies" key.
            if (SharedPrefsHotel.getString("CancellationPolicy", null) != null) {
                try {

                    // The one-argument decode uses the platform default charset. Any literal "%20"
                    // still left after decoding is then removed.
                    String CancellationData = URLDecoder.decode(SharedPrefsHotel.getString("CancellationPolicies", null));
                    CancellationData = CancellationData.replace("%20", "");

                    // Wraps the array text in an object so it can be read back with getJSONArray.
                    final JSONArray m_jArry = new JSONObject("{\"CancellationData\":" + CancellationData + "}").getJSONArray("CancellationData");

                    mGridData = new ArrayList<>();
                    // Each element needs int "Charge" and "ChargeType" and string "FromDate" and
                    // "ToDate". A missing key throws JSONException, which keeps the rules parsed
                    // so far in mGridData.
                    for (int i = 0; i < m_jArry.length(); i++) {

                        JSONObject jo_inside = m_jArry.getJSONObject(i);

                        int Charge = jo_inside.getInt("Charge");
                        int ChargeType = jo_inside.getInt("ChargeType");
                        String FromDate = jo_inside.getString("FromDate");
                        String ToDate = jo_inside.getString("ToDate");

                        GridItemHotel item = new GridItemHotel();
                        item.setCharge(Charge);
                        item.setChargeType(ChargeType);
                        item.setFromDate(FromDate);
                        item.setToDate(ToDate);

                        mGridData.add(item);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Fills griditem and worldlist with the same three titles in the same order, then binds
     * worldlist to the spinner.
     */
    private void gettitle() {
        griditem = new ArrayList<GridItem>();
        worldlist = new ArrayList<String>();
        GridItem item = new GridItem();
        item.setTitle("Mr");
        griditem.add(item);
        worldlist.add("Mr");

        item = new GridItem();
        item.setTitle("Mrs");
        griditem.add(item);
        worldlist.add("Mrs");

        item = new GridItem();
        item.setTitle("Miss");
        griditem.add(item);
        worldlist.add("Miss");

        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, worldlist);
        // The closed spinner uses the platform item layout, and the open list uses the app's own
        // row layout.
        adapter.setDropDownViewResource(R.layout.simple_dialog);
        sptitle.setAdapter(adapter);
    }


    /**
     * Sends a GET to getsinglehotel.aspx with credentials, result index, hotel code, trace ID and
     * category in the query string. The reply is passed to parseResult, and either error hides the
     * loader and shows a toast.
     */
    private void getsearch() {
        try {
            String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "getsinglehotel.aspx?Username=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&resultindex=" + ResultIndex + "&hotelcode=" + HotelCode + "&traseid=" + TraceId + "&CategoryId=" + CategoryId;

            new WebService(this, FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    parseResult(responseData);
                }

                @Override
                public void onError() {
                    mProgressBar.setVisibility(View.GONE);
                    Toast.makeText(HotelRoomReviewBook.this, "Failed to fetch data!", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(String responseData) {
                    System.out.println("Error! " + responseData);
                    // Sends the string-error case to the no-argument handler so both failures
                    // behave the same.
                    onError();
                }
            }).execute();
        } catch (Exception ex) {
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT)
                    .show();
            ex.printStackTrace();
        }
    }


    /**
     * Reads the status from the first <data> element. On "Success" with at least one <Recharge>
     * element, it shows the content and hides the loader; any other status only hides the loader.
     * A missing <data> element makes getValue throw, and that exception is caught below.
     */
    private void parseResult(String result) {
        try {
            System.out.println(result);
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            try {
                DocumentBuilder builder = factory.newDocumentBuilder();
                Document doc = builder.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
                doc.getDocumentElement().normalize();
                String strstatus, strmessage;

                NodeList DataList = doc.getElementsByTagName("data");
                Node firstNode = DataList.item(0);
                Element firstElement = (Element) firstNode;


                strstatus = getValue("status", firstElement);
                strmessage = getValue("message", firstElement);

                if (strstatus.equalsIgnoreCase("Success")) {
                    NodeList listOfPersons = doc.getElementsByTagName("Recharge");
                    if (listOfPersons.getLength() > 0) {
                        for (int s = 0; s < listOfPersons.getLength(); s++) {
                            Node firstPersonNode = listOfPersons.item(s);
                            if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {
                                Element firstPersonElement = (Element) firstPersonNode;
                                String stroperator = getValue("image", firstPersonElement);
                            }
                        }
                        mainView.setVisibility(View.VISIBLE);
                        mProgressBar.setVisibility(View.GONE);
                    }
                } else {
                    mProgressBar.setVisibility(View.GONE);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the text of the first child of the first matching tag, or "" when that tag has no
     * children. If the tag is absent, item(0) is null and the call throws to the caller.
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
     * Shows a short toast built from a custom icon-and-text layout on a blue card.
     */
    public void toastIconInfo(String msg) {
        Toast toast = new Toast(getApplicationContext());
        toast.setDuration(Toast.LENGTH_SHORT);
        View inflate = getLayoutInflater().inflate(R.layout.toast_icon_text, null);

        TextView tv_msg = (TextView) inflate.findViewById(R.id.message);
        tv_msg.setText(msg);

        ImageView imageView = (ImageView) inflate.findViewById(R.id.icon);
        imageView.setImageResource(R.drawable.ic_error_outline);

        CardView cardview = (CardView) inflate.findViewById(R.id.parent_view);
        cardview.setCardBackgroundColor(getResources().getColor(R.color.blue_500));
        toast.setView(inflate);
        toast.show();
    }

    /**
     * Creates an empty snackbar, makes its own background transparent and removes its padding. It
     * then inserts the custom icon layout at index 0, so only the blue styled view is visible.
     */
    public void snackBarIconInfo(String msg) {

        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "", Snackbar.LENGTH_SHORT);

        //inflate view
        View custom_view = getLayoutInflater().inflate(R.layout.snackbar_icon_text, null);

        snackbar.getView().setBackgroundColor(Color.TRANSPARENT);

        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
        snackbarLayout.setPadding(0, 0, 0, 0);

        TextView tv_msg = (TextView) custom_view.findViewById(R.id.message);
        tv_msg.setText(msg);

        ImageView imageView = (ImageView) custom_view.findViewById(R.id.icon);
        imageView.setImageResource(R.drawable.ic_error_outline);

        custom_view.findViewById(R.id.parent_view).setBackgroundColor(getResources().getColor(R.color.blue_500));
        snackbarLayout.addView(custom_view, 0);
        snackbar.show();
    }

    /**
     * Builds the same snackbar as snackBarIconInfo with a red background. It is used for the
     * missing-guest check before booking.
     */
    public void snackBarIconError(String msg) {

        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "", Snackbar.LENGTH_SHORT);

        //inflate view
        View custom_view = getLayoutInflater().inflate(R.layout.snackbar_icon_text, null);

        snackbar.getView().setBackgroundColor(Color.TRANSPARENT);

        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
        snackbarLayout.setPadding(0, 0, 0, 0);

        TextView tv_msg = (TextView) custom_view.findViewById(R.id.message);
        tv_msg.setText(msg);

        ImageView imageView = (ImageView) custom_view.findViewById(R.id.icon);
        imageView.setImageResource(R.drawable.ic_error_outline);

        custom_view.findViewById(R.id.parent_view).setBackgroundColor(getResources().getColor(R.color.red_600));
        snackbarLayout.addView(custom_view, 0);
        snackbar.show();
    }

    /**
     * Dismissable message dialog. OK only closes it and the user stays on this screen, which is
     * used for failed or unconfirmed bookings.
     */
    private void showCustomDialog(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);

        //then we will inflate the custom alert dialog xml that we created
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);

        TextView tvDialogText = (TextView) dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);

        Button buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);

        //setting the view of the builder to our custom view that we already inflated
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);

        //finally creating the alert dialog and displaying it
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
     * Success dialog that cannot be cancelled, so the user has to tap OK.
     */
    private void showCustomDialog1(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);

        //then we will inflate the custom alert dialog xml that we created
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);

        TextView tvDialogText = (TextView) dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);

        Button buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);

        //setting the view of the builder to our custom view that we already inflated
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setView(dialogView);

        //finally creating the alert dialog and displaying it
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                // CLEAR_TOP with NEW_TASK returns to MainActivity2 and removes the screens above
                // it, and finish() closes this screen so Back cannot return to a completed
                // booking.
                Intent intent = new Intent(HotelRoomReviewBook.this, MainActivity2.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Shows the parsed cancellation rules in a dialog that cannot be cancelled. The dialog is
     * stored in the alertDialog field so the close button can dismiss it.
     */
    private void showCustomDialogCancellationPolicy() {
        //before inflating the custom alert dialog layout, we will get the current activity viewgroup
        ViewGroup viewGroup = findViewById(android.R.id.content);

        //then we will inflate the custom alert dialog xml that we created
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_hotel_cancellation, viewGroup, false);

        ImageView bt_close = (ImageView) dialogView.findViewById(R.id.bt_close);
        ProgressBar pBar2 = (ProgressBar) dialogView.findViewById(R.id.pBar2);

        RecyclerView rvview = (RecyclerView) dialogView.findViewById(R.id.rvview);
        RecyclerView.LayoutManager layoutManager2 = new GridLayoutManager(this, 1);
        rvview.setLayoutManager(layoutManager2);
        rvview.setHasFixedSize(true);


        //setting the view of the builder to our custom view that we already inflated
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.NewDialog);
        builder.setCancelable(false);
        builder.setView(dialogView);

        //finally creating the alert dialog and displaying it
        alertDialog = builder.create();
        alertDialog.show();

        // The list stays empty when setData did not parse any rules.
        if (mGridData != null) {
            ViewPagerAdapterCancellationData m_adapter = new ViewPagerAdapterCancellationData(HotelRoomReviewBook.this, mGridData, listener2);
            rvview.setAdapter(m_adapter);
        }

        // The data is already in memory, so the dialog's spinner is hidden right away.
        pBar2.setVisibility(View.GONE);

        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applies the same right-to-left exit animation as the back arrow, after the default back
        // handling closes the screen.
        CustomIntent.customType(this, "right-to-left");
    }
}
