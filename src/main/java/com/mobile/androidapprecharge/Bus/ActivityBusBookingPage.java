/*
 * Collects traveller, contact, ID and optional GST details for one bus trip, posts a booking
 * request, and shows the server's reply. The trip's seats, fare and boarding and dropping points
 * arrive as Intent extras. onCreate reads the extras, stores the seat count and seat list in the
 * "SharedPrefBus" preferences, and wires the views and listeners. Travellers are entered in
 * ActivityBusAddTraveller, which is started for a result. Whenever the "DataClear" flag reads
 * "NO", the static CustomAdapterBusAddTraveller.editModelArrayList is copied into
 * mGridDataAllUpdated and shown in the RecyclerView. The book button checks the fields in a fixed
 * order, builds a JSON "Seats" payload and asks for confirmation. bookNow then sends the booking
 * through WebServicePost, and parseBookNow reads the XML reply's status and message.
 */
package com.mobile.androidapprecharge.Bus;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.chip.Chip;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.mobile.androidapprecharge.Bus.Model.AddBusTravellerModel;
import com.mobile.androidapprecharge.Bus.Model.GridItemPassengers;
import com.mobile.androidapprecharge.CustomProgress;
import com.mobile.androidapprecharge.OnTaskDoneListener;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.RecyclerViewClickListener;
import com.mobile.androidapprecharge.WebServicePost;
import com.mobile.androidapprecharge.clsVariables;
import com.mobile.androidapprecharge.newpack.MainActivity2;

import java.io.ByteArrayInputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import maes.tech.intentanim.CustomIntent;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Screen state lives in instance fields shared by the listeners, the network callbacks and
 * onActivityResult, so the anonymous classes below read these fields rather than captured locals.
 */
public class ActivityBusBookingPage extends AppCompatActivity {
    /**
     * SharedPrefs supplies the login ("Username", "Password"). SharedPrefsBus supplies the route
     * and date ("OriginId", "DestinationId", "OriginCity", "DestinationCity", "DOJ") and the
     * "DataClear" flag, and this screen writes "TotalPassenger" and "SeatData" into it.
     */
    SharedPreferences SharedPrefs, SharedPrefsBus;
    MaterialToolbar toolbar;
    TextView book_btn, tv_travel_name, tv_total_fare, travellers_selected_text, tv_bp_name, tv_bp_time, tv_bp_location, tv_dp_name, tv_dp_time, tv_dp_location;
    RecyclerView travellers_container;
    Chip add_traveller_chip;
    ConstraintLayout no_travellers_parent_layout;
    RecyclerViewClickListener listener1;
    RelativeLayout contact_info_header;
    LinearLayout gst_container;
    TextInputEditText enter_gstn, enter_business_email_id, enter_company_name, enter_company_address;
    CheckBox gst_checkbox;
    LinearLayout ll_contact_expanded;
    /**
     * Stays 0 until a traveller list has been restored, and the book button refuses to proceed
     * while it is 0. Once set, it equals seatnumber rather than the size of the traveller list.
     */
    int travellers_entered = 0;
    RelativeLayout gst_layout;
    TextInputLayout input_layout_email, input_layout_mobile_no, input_layout_pan_no, input_layout_address;
    /**
     * mGridData has no initializer and stays null until setTraveller_data_rcy assigns it.
     * mGridDataAllUpdated starts empty and is rebuilt from the traveller form's static list.
     */
    private ArrayList<AddBusTravellerModel> mGridData, mGridDataAllUpdated = new ArrayList<AddBusTravellerModel>();
    CustomProgress customProgress;
    AlertDialog alertDialog1;
    /**
     * Choices for the ID-type spinner. IdType starts as the first entry so it matches the
     * spinner's initial selection even before any listener call, and it is sent to the server as
     * "idtype".
     */
    String[] service2 = {"PAN Card", "Aadhar Card", "Election Card", "Driving License", "Passport", "Others"};
    ArrayAdapter<String> spinnerArrayAdapter;
    Spinner sp;
    String IdType = "PAN Card";
    /**
     * Total fare from the "BusTotalFare" extra, defaulting to 0 when the extra is absent. It is
     * shown on screen and sent unchanged as "fare".
     */
    int fare = 0;
    String travel = "", seat = "", BusId = "", BusBp = "", BusBpId = "", BusBpTime = "", BusBpLocation = "", BusDp = "", BusDpId = "", BusDpTime = "", BusDpLocation = "";
    int seatnumber = 0;
    /**
     * Seat ids split on commas; only the array's length is used, as the passenger count.
     */
    String SeatSplit[] = null;
    /**
     * REQUEST_FORM tags the traveller-form launch. A result with request code REQUEST_FORM_DONE
     * and RESULT_OK closes this screen with RESULT_OK as well.
     */
    private int REQUEST_FORM = 1234, REQUEST_FORM_DONE = 200;
    CustomAdapterBusTravellersContainer adapter1;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_booking_page);
        // Plays the entry animation; both exit paths (toolbar navigation and back) play the
        // "right-to-left" CustomIntent transition.
        overridePendingTransition(R.anim.right_move, R.anim.move_left);


        SharedPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        SharedPrefsBus = getSharedPreferences("SharedPrefBus", Context.MODE_PRIVATE);
        customProgress = CustomProgress.getInstance();

        toolbar = findViewById(R.id.toolbar);
        // Toolbar navigation closes the screen the same way as the back key, with the same exit
        // transition.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
                CustomIntent.customType(ActivityBusBookingPage.this, "right-to-left");
            }
        });

        // All trip details come from the launching Intent. A missing string extra yields null, and
        // the "" + prefix used when displaying it turns that into the text "null".
        Intent intent = getIntent();
        travel = intent.getStringExtra("travel");
        fare = intent.getIntExtra("BusTotalFare", 0);
        seat = intent.getStringExtra("BusSelectedIds");
        BusId = intent.getStringExtra("BusId");
        BusBp = intent.getStringExtra("BusBp");
        BusBpId = intent.getStringExtra("BusBpId");
        BusBpTime = intent.getStringExtra("BusBpTime");
        BusBpLocation = intent.getStringExtra("BusBpLocation");
        BusDp = intent.getStringExtra("BusDp");
        BusDpId = intent.getStringExtra("BusDpId");
        BusDpTime = intent.getStringExtra("BusDpTime");
        BusDpLocation = intent.getStringExtra("BusDpLocation");
        // Requires a non-null "BusSelectedIds" extra. For example, "L1,L2,U5" splits into three
        // entries, so seatnumber is 3. An empty string still splits into one entry.
        SeatSplit = seat.split(",");
        seatnumber = SeatSplit.length;

        // commit() writes synchronously, so the passenger count and raw seat string are stored
        // before the traveller form can be opened from this screen.
        SharedPreferences.Editor editor = SharedPrefsBus.edit();
        editor.putInt("TotalPassenger", seatnumber);
        editor.putString("SeatData", "" + seat);
        editor.commit();

        book_btn = findViewById(R.id.book_btn);
        tv_travel_name = findViewById(R.id.tv_travel_name);
        tv_travel_name.setText("" + travel);
        tv_total_fare = findViewById(R.id.tv_total_fare);
        // Shows the fare with a rupee prefix; for example, a fare of 1200 displays as "₹ 1200".
        tv_total_fare.setText("₹ " + fare);

        travellers_container = findViewById(R.id.travellers_container);
        add_traveller_chip = findViewById(R.id.add_traveller_chip);
        no_travellers_parent_layout = findViewById(R.id.no_travellers_parent_layout);
        travellers_selected_text = findViewById(R.id.travellers_selected_text);

        input_layout_email = findViewById(R.id.input_layout_email);
        input_layout_mobile_no = findViewById(R.id.input_layout_mobile_no);
        gst_layout = findViewById(R.id.gst_layout);
        gst_checkbox = findViewById(R.id.gst_checkbox);
        gst_container = findViewById(R.id.gst_container);
        enter_gstn = findViewById(R.id.enter_gstn);
        enter_business_email_id = findViewById(R.id.enter_business_email_id);
        enter_company_name = findViewById(R.id.enter_company_name);
        enter_company_address = findViewById(R.id.enter_company_address);

        tv_bp_name = findViewById(R.id.tv_bp_name);
        tv_bp_time = findViewById(R.id.tv_bp_time);
        tv_bp_location = findViewById(R.id.tv_bp_location);
        tv_dp_name = findViewById(R.id.tv_dp_name);
        tv_dp_time = findViewById(R.id.tv_dp_time);
        tv_dp_location = findViewById(R.id.tv_dp_location);

        input_layout_address = findViewById(R.id.input_layout_address);
        input_layout_pan_no = findViewById(R.id.input_layout_pan_no);
        sp = findViewById(R.id.sp);

        //-----Spinner -------
        spinnerArrayAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, service2);
        // The closed spinner uses the platform's simple_spinner_item row, while the open list uses
        // the app's simple_dialog layout.
        spinnerArrayAdapter.setDropDownViewResource(R.layout.simple_dialog);
        sp.setAdapter(spinnerArrayAdapter);

        tv_bp_name.setText("" + BusBp);
        tv_bp_time.setText("" + BusBpTime);
        tv_bp_location.setText("" + BusBpLocation);
        tv_dp_name.setText("" + BusDp);
        tv_dp_time.setText("" + BusDpTime);
        tv_dp_location.setText("" + BusDpLocation);

        // The GST fields are shown only while the box is checked, and the book button validates
        // them only in that state.
        gst_checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (gst_checkbox.isChecked()) {
                    gst_container.setVisibility(View.VISIBLE);
                } else {
                    gst_container.setVisibility(View.GONE);
                }
            }
        });

        // Each selection updates IdType and the ID field's hint. The book button reuses that hint
        // in its error text, so choosing "Driving License" yields "Please Enter Driving License".
        sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                System.out.println("Type: " + arg0.getItemAtPosition(position).toString());
                IdType = arg0.getItemAtPosition(position).toString();

                // "Others" gets a descriptive hint, "Other Id Number", instead of its bare list
                // label.
                if (IdType.equalsIgnoreCase("Others")) {
                    input_layout_pan_no.setHint("Other Id Number");
                } else {
                    input_layout_pan_no.setHint("" + IdType);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // Checks run in a fixed order and stop at the first failure: travellers, email, mobile, ID
        // number, address, then the GST fields when checked. Only the contact fields get an inline
        // error and focus; the other failures show a snackbar.
        book_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // travellers_entered becomes nonzero only after a traveller list has been restored
                // with "DataClear" set to "NO".
                if (travellers_entered == 0) {
                    snackBarIconError("Kindly add all travellers before proceeding");
                } else if (input_layout_email.getEditText().getText().toString().equalsIgnoreCase("")) {
                    input_layout_email.setErrorEnabled(true);
                    input_layout_email.requestFocus();
                    input_layout_email.setError("Please Enter Email ID");
                } else {
                    input_layout_email.setErrorEnabled(false);
                    // The mobile number must be exactly 10 characters. A 9-character entry fails,
                    // and only the length is checked, not the digits.
                    if (input_layout_mobile_no.getEditText().getText().toString().equalsIgnoreCase("") || input_layout_mobile_no.getEditText().getText().toString().length() != 10) {
                        input_layout_mobile_no.setErrorEnabled(true);
                        input_layout_mobile_no.requestFocus();
                        input_layout_mobile_no.setError("Please Enter Phone Number");
                    } else {
                        input_layout_mobile_no.setErrorEnabled(false);
                        if (input_layout_pan_no.getEditText().getText().toString().equalsIgnoreCase("")) {
                            input_layout_pan_no.setErrorEnabled(true);
                            input_layout_pan_no.requestFocus();
                            // The error names whichever ID type the spinner currently shows,
                            // through its hint.
                            input_layout_pan_no.setError("Please Enter " + input_layout_pan_no.getHint());
                        } else {
                            input_layout_pan_no.setErrorEnabled(false);
                            if (input_layout_address.getEditText().getText().toString().equalsIgnoreCase("")) {
                                input_layout_address.setErrorEnabled(true);
                                input_layout_address.requestFocus();
                                input_layout_address.setError("Please Enter " + input_layout_address.getHint());
                            } else {
                                input_layout_address.setErrorEnabled(false);
                                // When GST is checked, each of the three fields must be non-empty.
                                // A failure shows a snackbar and returns before any payload is
                                // built.
                                if (gst_checkbox.isChecked()) {
                                    if (enter_business_email_id.getText().toString().equalsIgnoreCase("")) {
                                        snackBarIconError("Please Enter Business Email ID");
                                        return;
                                    } else if (enter_company_name.getText().toString().equalsIgnoreCase("")) {
                                        snackBarIconError("Please Enter Company Name");
                                        return;
                                    } else if (enter_company_address.getText().toString().equalsIgnoreCase("")) {
                                        snackBarIconError("Please Enter Company Address");
                                        return;
                                    }
                                }

                                // jGroup1 is cleared first. If building the JSON throws, it stays
                                // null, and the confirmation dialog would send the string "null".
                                jGroup1 = null;
                                try {
                                    ArrayList<GridItemPassengers> passengersModels1 = new ArrayList<>();
                                    System.out.println("Size: " + mGridDataAllUpdated.size());
                                    // Each traveller is mapped to title, name, age and seat, in
                                    // list order. An empty list produces an empty array.
                                    for (int i = 0; i < mGridDataAllUpdated.size(); i++) {
                                        GridItemPassengers passengersModel = new GridItemPassengers();
                                        passengersModel.setTitle(mGridDataAllUpdated.get(i).getUserTitle());
                                        passengersModel.setName(mGridDataAllUpdated.get(i).getEditTextValuef());
                                        passengersModel.setAge(mGridDataAllUpdated.get(i).getEditTextValueage());
                                        passengersModel.setSeatName(mGridDataAllUpdated.get(i).getSeatNo());
                                        passengersModels1.add(passengersModel);
                                    }

                                    Gson gson = new GsonBuilder().create();
                                    // Gson turns the passenger list into a JsonArray whose keys
                                    // follow GridItemPassengers' field names. The array is then
                                    // stored under "Seats" in an org.json object.
                                    JsonArray myCustomArray = gson.toJsonTree(passengersModels1).getAsJsonArray();
                                    jGroup1 = new JSONObject();
                                    jGroup1.put("Seats", myCustomArray);
                                    System.out.println("" + jGroup1);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // The booking request is sent only when "Yes" is chosen; "No" just
                                // cancels the dialog, and the screen state is left as it was.
                                new AlertDialog.Builder(ActivityBusBookingPage.this)
                                        .setTitle("Are you sure want to book a bus?")
                                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                try {
                                                    bookNow("" + jGroup1);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        })
                                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                            }
                                        })
                                        .show();

                            }
                        }
                    }
                }

            }
        });

        // The placeholder shown when no travellers exist opens the form titled "Add Traveller".
        no_travellers_parent_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAdultData("Add Traveller");
            }
        });

        // The chip, visible only once travellers exist, opens the same form titled "Edit
        // Traveller".
        add_traveller_chip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAdultData("Edit Traveller");
            }
        });


        // Shows the initial counter, for example "0 / 3" for three seats.
        setTraveller_data();
        // The "DataClear" key must already exist in SharedPrefBus, because its value is
        // dereferenced directly. When it is "NO", travellers entered earlier are shown again when
        // the screen is created.
        if (SharedPrefsBus.getString("DataClear", null).equalsIgnoreCase("NO")) {
            mGridDataAllUpdated = new ArrayList<AddBusTravellerModel>();
            // Each entry is copied field by field into a new AddBusTravellerModel, so this
            // screen's list holds its own objects rather than the form adapter's.
            for (int i = 0; i < CustomAdapterBusAddTraveller.editModelArrayList.size(); i++) {
                AddBusTravellerModel item = new AddBusTravellerModel();
                item.setTitle(CustomAdapterBusAddTraveller.editModelArrayList.get(i).getTitle());
                item.setUserTitle(CustomAdapterBusAddTraveller.editModelArrayList.get(i).getUserTitle());
                item.setEditTextValuef(CustomAdapterBusAddTraveller.editModelArrayList.get(i).getEditTextValuef());
                item.setEditTextValueage(CustomAdapterBusAddTraveller.editModelArrayList.get(i).getEditTextValueage());
                item.setPrimary(CustomAdapterBusAddTraveller.editModelArrayList.get(i).isPrimary());
                item.setSeatNo(CustomAdapterBusAddTraveller.editModelArrayList.get(i).getSeatNo());
                mGridDataAllUpdated.add(item);

            }
            // Marks every seat as filled, so the counter reads, for example, "3 / 3", and the book
            // button's first check passes.
            travellers_entered = seatnumber;
            setTraveller_data();
            setTraveller_data_rcy();
        }

    }

    /**
     * Holds the payload between the book button's click and the dialog's "Yes" callback, which
     * reads it when it fires.
     */
    JSONObject jGroup1 = null;

    private void bookNow(String PassengerData1) {
        // The progress dialog is hidden in parseBookNow or in either error callback.
        customProgress.showProgress(ActivityBusBookingPage.this, getString(R.string.app_name), false);

        try {
            String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "Busbook.aspx";

            HashMap<String, String> hashMap = new HashMap<>();
            // Only the credentials and the seat JSON are URL-encoded. The other values are sent as
            // they are, and a missing preference string becomes "null".
            hashMap.put("UserName", URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8"));
            hashMap.put("Password", URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8"));

            // Route and date come from SharedPrefBus; trip and point ids come from this screen's
            // Intent extras.
            hashMap.put("SourceId", "" + SharedPrefsBus.getString("OriginId", null));
            hashMap.put("DestId", "" + SharedPrefsBus.getString("DestinationId", null));
            hashMap.put("FromCity", "" + SharedPrefsBus.getString("OriginCity", null));
            hashMap.put("ToCity", "" + SharedPrefsBus.getString("DestinationCity", null));
            hashMap.put("DOJ", "" + SharedPrefsBus.getString("DOJ", null));
            hashMap.put("tripid", "" + BusId);
            hashMap.put("bpid", "" + BusBpId);
            hashMap.put("dpid", "" + BusDpId);
            // Contact and ID values are read again from the fields at send time, after the book
            // button's checks passed.
            hashMap.put("mobile", "" + input_layout_mobile_no.getEditText().getText().toString());
            hashMap.put("email", "" + input_layout_email.getEditText().getText().toString());
            hashMap.put("idtype", "" + IdType);
            hashMap.put("idnumber", "" + input_layout_pan_no.getEditText().getText().toString());
            hashMap.put("address", "" + input_layout_address.getEditText().getText().toString());
            hashMap.put("fare", "" + fare);
            // The passenger JSON is URL-encoded as a single form value.
            hashMap.put("Seat", "" + URLEncoder.encode(PassengerData1, "UTF-8"));

            System.out.println(hashMap.keySet());

            // execute() runs the request, and the listener receives the outcome. A response goes
            // to parseBookNow, and both error callbacks hide the progress dialog and show the same
            // toast.
            new WebServicePost(ActivityBusBookingPage.this, FEED_URL, hashMap, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    parseBookNow(responseData);
                }

                @Override
                public void onError() {
                    Toast.makeText(ActivityBusBookingPage.this, "Failed to fetch data!", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }

                @Override
                public void onError(String responseData) {
                    System.out.println("Error! " + responseData);
                    customProgress.hideProgress();
                    Toast.makeText(ActivityBusBookingPage.this, "Failed to fetch data!", Toast.LENGTH_SHORT).show();
                }

            }).execute();
        } catch (Exception ex) {
            System.out.println("" + ex);
        }
    }

    /**
     * Expects XML whose first <data> element holds <status> and <message>. For example,
     * <data><status>Success</status><message>Booked</message></data> opens the success dialog with
     * "Booked". Any other status shows the message in an error snackbar. A reply without <data>
     * shows nothing.
     */
    public void parseBookNow(String result) {
        System.out.println(result);
        // The progress dialog is hidden before parsing, so it closes whether parsing succeeds or
        // fails.
        customProgress.hideProgress();
        try {
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
            Document doc = documentBuilder.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
            doc.getDocumentElement().normalize();
            NodeList listOfPersons = doc.getElementsByTagName("data");
            if (listOfPersons.getLength() > 0) {
                Node firstPersonNode = listOfPersons.item(0);
                Element firstPersonElement = (Element) firstPersonNode;
                String strstatus = getValue("status", firstPersonElement);
                String strmessage = getValue("message", firstPersonElement);
                // The URL-decoded message is only printed; both dialogs receive strmessage
                // unchanged.
                System.out.println(URLDecoder.decode(strmessage));
                if (strstatus.equals("Success")) {
                    showCustomDialog1(strmessage);
                } else {
                    snackBarIconError(strmessage);
                }
            }
        } catch (Exception ex) {
            customProgress.hideProgress();
            snackBarIconError(ex.getMessage());
        }
    }

    /**
     * Renders the counter as entered over total, for example "2 / 3".
     */
    public void setTraveller_data() {
        travellers_selected_text.setText(travellers_entered + " / " + (seatnumber));

    }

    /**
     * Title is passed as the "Title" extra. The result comes back in onActivityResult under
     * REQUEST_FORM.
     */
    public void setAdultData(String Title) {
        Intent intent = new Intent(this, ActivityBusAddTraveller.class);
        intent.putExtra("Title", Title);
        startActivityForResult(intent, REQUEST_FORM);
    }

    public void setTraveller_data_rcy() {
        // A one-column vertical grid, which lays out like a plain list.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        travellers_container.setLayoutManager(mLayoutManager);
        travellers_container.setHasFixedSize(true);

        // mGridData is reset on each call. When travellers exist, it is pointed at
        // mGridDataAllUpdated itself (the same list object), and a new adapter is attached each
        // time.
        mGridData = new ArrayList<>();
        // An empty list shows the "add" placeholder and hides the edit chip, leaving any earlier
        // adapter in place.
        if (mGridDataAllUpdated.size() == 0) {
            add_traveller_chip.setVisibility(View.GONE);
            no_travellers_parent_layout.setVisibility(View.VISIBLE);
        } else {
            no_travellers_parent_layout.setVisibility(View.GONE);
            add_traveller_chip.setVisibility(View.VISIBLE);
            mGridData = mGridDataAllUpdated;
            adapter1 = new CustomAdapterBusTravellersContainer(this, mGridData);
            travellers_container.setAdapter(adapter1);
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A RESULT_OK under REQUEST_FORM_DONE passes the success on to this screen's caller and
        // closes it.
        if (requestCode == REQUEST_FORM_DONE && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        } else if (requestCode == REQUEST_FORM && resultCode == RESULT_OK) {
            if (SharedPrefsBus.getString("DataClear", null).equalsIgnoreCase("NO")) {
                mGridDataAllUpdated = new ArrayList<AddBusTravellerModel>();
                // This is the same field-by-field copy as in onCreate, so both entry points
                // produce equal lists.
                for (int i = 0; i < CustomAdapterBusAddTraveller.editModelArrayList.size(); i++) {
                    AddBusTravellerModel item = new AddBusTravellerModel();
                    item.setTitle(CustomAdapterBusAddTraveller.editModelArrayList.get(i).getTitle());
                    item.setUserTitle(CustomAdapterBusAddTraveller.editModelArrayList.get(i).getUserTitle());
                    item.setEditTextValuef(CustomAdapterBusAddTraveller.editModelArrayList.get(i).getEditTextValuef());
                    item.setEditTextValueage(CustomAdapterBusAddTraveller.editModelArrayList.get(i).getEditTextValueage());
                    item.setPrimary(CustomAdapterBusAddTraveller.editModelArrayList.get(i).isPrimary());
                    item.setSeatNo(CustomAdapterBusAddTraveller.editModelArrayList.get(i).getSeatNo());
                    mGridDataAllUpdated.add(item);

                }
                travellers_entered = seatnumber;
                setTraveller_data();
                setTraveller_data_rcy();
            }
        }

    }

    /**
     * Returns the text of the first child of the first matching tag, or "" when that tag is empty.
     * If the tag is missing, item(0) is null and the call throws, which parseBookNow's catch turns
     * into an error snackbar.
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

    /**
     * The dialog cannot be cancelled, so OK is its only exit. OK dismisses it and opens
     * MainActivity2 with CLEAR_TOP and NEW_TASK, which removes the activities above MainActivity2
     * when it is already on the stack, then closes this screen.
     */
    private void showCustomDialog1(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText = (TextView) dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setView(dialogView);
        alertDialog1 = builder.create();
        alertDialog1.show();
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog1.dismiss();
                Intent intent = new Intent(ActivityBusBookingPage.this, MainActivity2.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                CustomIntent.customType(ActivityBusBookingPage.this, "right-to-left");
            }
        });
    }

    /**
     * Hides the Snackbar's own background and padding and inserts the custom icon-and-text layout
     * at index 0. This variant uses a blue background.
     */
    public void snackBarIconInfo(String msg) {
        Snackbar snack = Snackbar.make(findViewById(android.R.id.content), "", Snackbar.LENGTH_SHORT);
        final View snackBarLayout = getLayoutInflater().inflate(R.layout.snackbar_icon_text, null);
        snack.getView().setBackgroundColor(Color.TRANSPARENT);
        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snack.getView();
        snackbarLayout.setPadding(0, 0, 0, 0);
        TextView message = (TextView) snackBarLayout.findViewById(R.id.message);
        message.setText(msg);
        ImageView icon = (ImageView) snackBarLayout.findViewById(R.id.icon);
        icon.setImageResource(R.drawable.ic_error_outline);
        View parent_view = snackBarLayout.findViewById(R.id.parent_view);
        parent_view.setBackgroundColor(getResources().getColor(R.color.blue_500));
        snackbarLayout.addView(snackBarLayout, 0);
        snack.show();
    }

    /**
     * Same construction as snackBarIconInfo, with a red background. This is the form used for
     * every validation, server and parse error on this screen.
     */
    public void snackBarIconError(String msg) {
        Snackbar snack = Snackbar.make(findViewById(android.R.id.content), "", Snackbar.LENGTH_SHORT);
        final View snackBarLayout = getLayoutInflater().inflate(R.layout.snackbar_icon_text, null);
        snack.getView().setBackgroundColor(Color.TRANSPARENT);
        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snack.getView();
        snackbarLayout.setPadding(0, 0, 0, 0);
        TextView message = (TextView) snackBarLayout.findViewById(R.id.message);
        message.setText(msg);
        ImageView icon = (ImageView) snackBarLayout.findViewById(R.id.icon);
        icon.setImageResource(R.drawable.ic_error_outline);
        View parent_view = snackBarLayout.findViewById(R.id.parent_view);
        parent_view.setBackgroundColor(getResources().getColor(R.color.red_600));
        snackbarLayout.addView(snackBarLayout, 0);
        snack.show();
    }

    /**
     * Plays the same exit transition as the toolbar's navigation button.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CustomIntent.customType(this, "right-to-left");

    }
}
