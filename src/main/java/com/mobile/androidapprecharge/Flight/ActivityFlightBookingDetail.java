/*
 * Shows the full record of one booked flight and lets the user start a cancellation. onCreate
 * reads the booking keys from the launching intent and fires two posts at once: one for the
 * booking details, whose XML reply carries a URL-encoded JSON itinerary, and one for the
 * cancellation charges. A successful booking reply becomes one GridItemFlight with its passengers
 * and segments, which fills the header views and list and then chains a third post for
 * per-passenger cancellation status. That third reply fills the traveller list and decides whether
 * the cancel chip shows. The shared progress indicator is shown by searchFlight1 and hidden at the
 * end of that chain or on an error, and returning OK from the cancel screen repeats the passenger
 * fetch.
 */
package com.mobile.androidapprecharge.Flight;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.google.android.material.snackbar.Snackbar;
import com.mobile.androidapprecharge.CustomProgress;
import com.mobile.androidapprecharge.OnTaskDoneListener;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.RecyclerViewClickListener;
import com.mobile.androidapprecharge.WebServicePost;
import com.mobile.androidapprecharge.clsVariables;

import maes.tech.intentanim.CustomIntent;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Both web services reply in XML: status and message come from the first data element, passenger
 * rows from Recharge elements, and every value is read through getValue.
 */
public class ActivityFlightBookingDetail extends AppCompatActivity {

    /**
     * SharedPrefs supplies the Username and Password that each of the three posts sends.
     */
    SharedPreferences SharedPrefs, SharedPrefsFlight;
    /**
     * One progress indicator is shared by the chained requests: searchFlight1 and onActivityResult
     * show it, and parseFlightPassngerData or an error path hides it.
     */
    CustomProgress customProgress;

    ImageView img_search_back;
    TextView tv_header, tv_refund_status;

    TextView tv_departure_arrival, tv_flight_class, tv_airline_toll_free_no, tv_flight_pnr, tv_flight_booking_id, tv_invoice_no, tv_invoice_created, tv_invoice_amount;
    TextView tv_cancellation_charge, tv_refund_amount;
    /**
     * gorecyclerview shows the booking's flight card; travellers_container shows one row per
     * passenger from the passenger-data service.
     */
    RecyclerView gorecyclerview, travellers_container;
    CustomAdapterFlightBookingDetails customAdapterReviewOneWay;
    /**
     * Rebuilt on each setMainData1 call; this class reads only its first entry when filling the
     * header views, and an empty list means the booking could not be shown.
     */
    ArrayList<GridItemFlight> mGridDataOneWay;
    ConstraintLayout flight_class_layout;
    Chip cancel_chip;
    CardView cv_cancellation_charges;
    /**
     * Whole-booking fare totals read with getDouble in setMainData1, so they keep the decimal part
     * that the getInt copies stored on the item drop.
     */
    double BaseFare=0, Tax=0, YQTax=0, OtherCharges=0, PublishedFare=0;
    int FareBreakdown1 = 0;

    private ArrayList<GridItemFlightFareBreakdown> gridItemFlightFareBreakdowns1;
    RecyclerViewClickListener listener1, listener2;

    CustomAdapterTravellersBookingContainer adapter1;
    /**
     * Traveller rows from the passenger-data service, rebuilt on each parseFlightPassngerData call
     * and handed to the traveller adapter.
     */
    private ArrayList<GridItemPassengersModel> mGridData;

    /**
     * Booking keys taken from the launching intent; BookingId is also what the passenger and
     * cancellation posts send. setMainData1 declares locals with the same names, so parsing a
     * reply never overwrites these fields.
     */
    String PNR="", BookingId="", TransId="", Origin="", Destination="";
    /**
     * Request code for the cancel screen; onActivityResult reacts only when this code comes back
     * together with RESULT_OK.
     */
    private int REQUEST_FORM_DONE = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_booking_details);

        // Slide-in animation on entry; both back paths play the matching right-to-left animation
        // on exit.
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        SharedPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        SharedPrefsFlight = getSharedPreferences("SharedPrefFlight", Context.MODE_PRIVATE);
        customProgress = CustomProgress.getInstance();
        Intent intent = getIntent();
        // A missing extra leaves its field null, which string concatenation turns into the text
        // null in the header and in the posted values.
        PNR = intent.getStringExtra("PNR");
        BookingId = intent.getStringExtra("BookingId");
        TransId = intent.getStringExtra("TransId");
        Origin = intent.getStringExtra("Origin");
        Destination = intent.getStringExtra("Destination");

        img_search_back = findViewById(R.id.img_search_back);
        tv_header = findViewById(R.id.tv_header);


        // The toolbar back arrow finishes the activity and plays the same exit animation as
        // onBackPressed.
        img_search_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                CustomIntent.customType(ActivityFlightBookingDetail.this, "right-to-left");
            }
        });

        // The header is built from the intent extras, not from the parsed reply, so it shows
        // before any request finishes.
        tv_header.setText(Origin + " - " + Destination + " (PNR: " + PNR + ")");

        tv_refund_status = findViewById(R.id.tv_refund_status);
        tv_departure_arrival = findViewById(R.id.tv_departure_arrival);
        gorecyclerview = findViewById(R.id.gorecyclerview);
        tv_flight_class = findViewById(R.id.tv_flight_class);
        tv_airline_toll_free_no = findViewById(R.id.tv_airline_toll_free_no);
        tv_flight_pnr = findViewById(R.id.tv_flight_pnr);
        tv_flight_booking_id = findViewById(R.id.tv_flight_booking_id);
        travellers_container = findViewById(R.id.travellers_container);
        tv_invoice_no = findViewById(R.id.tv_invoice_no);
        tv_invoice_created = findViewById(R.id.tv_invoice_created);
        tv_invoice_amount = findViewById(R.id.tv_invoice_amount);
        cv_cancellation_charges = findViewById(R.id.cv_cancellation_charges);
        cancel_chip = findViewById(R.id.cancel_chip);
        tv_cancellation_charge = findViewById(R.id.tv_cancellation_charge);
        tv_refund_amount = findViewById(R.id.tv_refund_amount);

        // Stays hidden until parseFlightCancelltionDetails gets a Success reply.
        cv_cancellation_charges.setVisibility(View.GONE);

        // Opens the cancel screen with only the route text; its result comes back through
        // onActivityResult under REQUEST_FORM_DONE.
        cancel_chip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityFlightBookingDetail.this, ActivityFlightTicketCancel.class);
                intent.putExtra("OriginDestination", Origin + " - " + Destination);
                startActivityForResult(intent, REQUEST_FORM_DONE);
            }
        });

        // Both requests start at once and may finish in any order; only the first shows the
        // progress, and its chain of booking details and then passenger data is what hides it.
        searchFlight1();
        searchFlightCancelltionDetails();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful cancellation the chip is hidden at once and the passenger data is
        // fetched again. The progress is shown here because searchFlightPassngerData does not show
        // it, while parseFlightPassngerData hides it.
        if(requestCode==REQUEST_FORM_DONE && resultCode==RESULT_OK)
        {
            cancel_chip.setVisibility(View.GONE);
            customProgress.showProgress(ActivityFlightBookingDetail.this, getString(R.string.app_name), false);
            searchFlightPassngerData();
        }
    }

    /**
     * Binds mGridData to the traveller list in a one-column vertical grid; it runs after
     * parseFlightPassngerData has rebuilt mGridData, so each call installs a fresh adapter over
     * the new list.
     */
    public void setTraveller_data_rcy(){
        travellers_container.setLayoutManager(new GridLayoutManager(ActivityFlightBookingDetail.this, 1, GridLayoutManager.VERTICAL, false));
        travellers_container.setHasFixedSize(true);
        adapter1 = new CustomAdapterTravellersBookingContainer(ActivityFlightBookingDetail.this, mGridData, ActivityFlightBookingDetail.this);
        travellers_container.setAdapter(adapter1);
    }

    /**
     * Posts the stored credentials plus TransId, PNR and BookingId to getbookingdetails.aspx. A
     * reply goes to parseSearchFlight1, and a failure shows a toast and hides the progress shown
     * here.
     */
    private void searchFlight1() {

        customProgress.showProgress(ActivityFlightBookingDetail.this, getString(R.string.app_name), false);
        try {
            String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "getbookingdetails.aspx";

            HashMap<String, String> postData = new HashMap<String, String>();
            // Only the credentials are URL-encoded as UTF-8; the other values are sent as they
            // are, joined to an empty string so a null field becomes the text null.
            postData.put("UserName", URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8"));
            postData.put("Password", URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8"));
            postData.put("TransId", "" + TransId);
            postData.put("PnrNo", "" + PNR);
            postData.put("BookingId", "" + BookingId);

            // WebServicePost calls back with the raw response text; the two onError overloads
            // differ only in that one also logs the response.
            WebServicePost task = new WebServicePost(ActivityFlightBookingDetail.this, FEED_URL, postData, new OnTaskDoneListener() {

                @Override
                public void onTaskDone(String responseData) {
                    parseSearchFlight1(responseData);
                }

                @Override
                public void onError() {
                    Toast.makeText(ActivityFlightBookingDetail.this, "Failed to fetch data!", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }

                @Override
                public void onError(String responseData) {
                    System.out.println("Error! "+responseData);
                    Toast.makeText(ActivityFlightBookingDetail.this, "Failed to fetch data!", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }
            });
            // execute only starts the post; the reply arrives later through the callback, after
            // onCreate has returned.
            task.execute();
        }
        catch (Exception ex) {
            System.out.println(""+ex);
        }
    }

    /**
     * Reads the first data element of the XML reply. A status of exactly Success means message
     * holds URL-encoded JSON for setMainData1; any other status shows the message in a dialog that
     * closes the screen. Parse failures, a missing status or message tag and any exception thrown
     * inside setMainData1 all land in the catch, which hides the progress and shows the exception
     * text.
     */
    public void parseSearchFlight1(String result) {

        System.out.println(result);
        String strstatus, strmessage;
        try {
            Document doc;
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            // getBytes encodes the response with the platform default charset before the XML
            // parser reads it.
            doc = db.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
            // normalize merges adjacent text nodes, so getValue's read of the first child sees the
            // whole text of a tag.
            doc.getDocumentElement().normalize();

            // Only the first data element is used; any later ones are ignored.
            NodeList listOfPersons = doc.getElementsByTagName("data");

            // With no data element only the progress is hidden.
            if(listOfPersons.getLength() > 0) {
                Node firstPersonNode = listOfPersons.item(0);
                Element firstPersonElement = (Element) firstPersonNode;

                // getValue throws when the tag is absent, so a reply missing status or message
                // goes to the catch below.
                strstatus = ActivityFlightBookingDetail.getValue("status", firstPersonElement);
                strmessage = ActivityFlightBookingDetail.getValue("message", firstPersonElement);
                // URLDecoder.decode turns each plus sign into a space and each %XX escape into its
                // character, so a literal plus inside the JSON has to arrive as %2B to survive.
                System.out.println(URLDecoder.decode(strmessage));
                if (strstatus.equals("Success")) {
                    setMainData1(URLDecoder.decode(strmessage));
                } else {
                    customProgress.hideProgress();
                    // On a non-success status the message is shown undecoded, in the dialog whose
                    // OK button also finishes the activity.
                    showCustomDialog1(strmessage);

                }
            } else {
                customProgress.hideProgress();
            }
        }
        catch (Exception ex) {
            customProgress.hideProgress();
            showCustomDialog(ex.getMessage());
        }
    }

    /**
     * Turns the decoded JSON under Response.FlightItinerary into one GridItemFlight with its
     * passenger and segment lists, fills the header views, then chains searchFlightPassngerData.
     * JSON errors are only printed and end in an empty mGridDataOneWay, the snackbar and finish;
     * other exceptions, such as an unparseable date, escape to parseSearchFlight1's catch. On
     * success the progress stays shown because the chained passenger request hides it.
     */
    public void setMainData1(String resultIndex) {

        // Built per segment and reset after use, so it is empty again once the loop ends and adds
        // nothing to the texts it prefixes below.
        String layover = "";

        // Pattern without a zone, shared by segment times and the invoice date; both ends of a
        // layover parse in the same default zone, so their difference is plain wall-clock minutes.
        String dateTime = "yyyy-MM-dd'T'HH:mm:ss";

            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(ActivityFlightBookingDetail.this, 1, GridLayoutManager.VERTICAL, false);

            gorecyclerview.setLayoutManager(mLayoutManager);
            gorecyclerview.setHasFixedSize(true);

            // A new list on every call, so a repeated parse never keeps earlier entries.
            mGridDataOneWay = new ArrayList<>();

            try {

                // A malformed root goes to the outer catch and a missing Response or required
                // field to the inner one; since entries are added only inside the segment loop, a
                // failure before that loop leaves mGridDataOneWay empty.
                JSONObject jsonRootObject = new JSONObject(resultIndex);

                JSONArray jsonArraySegments;
                JSONArray jsonArrayPassenger;

                JSONObject jsonObjectPassenger, jsonObjectTicket;
                JSONObject jsonObjectMain, jsonObjectSegments;

                try {
                    jsonObjectMain = jsonRootObject.getJSONObject("Response");
                    // both fields must be present, otherwise the booking is not shown
                    jsonObjectMain.getInt("ResponseStatus");
                    jsonObjectMain.getString("TraceId");

                    final GridItemFlight item = new GridItemFlight();

                    // The id is always 1, since each call builds just one booking item.
                    item.setId("1");

                    // The toll-free number may be absent; the item then keeps its default, and the
                    // header hides the row later if that default is null.
                    try {
                        String AirlineTollFreeNo = jsonObjectMain.getJSONObject("FlightItinerary").getString("AirlineTollFreeNo");

                        item.setAirlineTollFreeNo(AirlineTollFreeNo);
                    }
                    catch (JSONException ex1){
                        System.out.println("" + ex1);
                    }

                    // These locals shadow the fields of the same names, so the intent values in
                    // the fields remain what the later posts send.
                    String PNR = jsonObjectMain.getJSONObject("FlightItinerary").getString("PNR");
                    String BookingId = String.valueOf(jsonObjectMain.getJSONObject("FlightItinerary").getInt("BookingId"));
                    boolean IsDomestic = jsonObjectMain.getJSONObject("FlightItinerary").getBoolean("IsDomestic");
                    String Origin = jsonObjectMain.getJSONObject("FlightItinerary").getString("Origin");
                    String Destination = jsonObjectMain.getJSONObject("FlightItinerary").getString("Destination");
                    boolean IsLCC = jsonObjectMain.getJSONObject("FlightItinerary").getBoolean("IsLCC");
                    boolean NonRefundable = jsonObjectMain.getJSONObject("FlightItinerary").getBoolean("NonRefundable");

                    item.setPNR(PNR);
                    item.setBookingID(String.valueOf(BookingId));
                    item.setDomestic(IsDomestic);
                    item.setOriginCity(Origin);
                    item.setDestinationCity(Destination);
                    item.setLCC(IsLCC);

                    // NonRefundable drives both the on-screen badge and the item's text: true
                    // gives the red Non Refundable badge, false the green Refundable one.
                    if(NonRefundable){
                        tv_refund_status.setText("Non Refundable");
                        tv_refund_status.setBackground(getResources().getDrawable(R.drawable.red_round_rect_8dp));
                        item.setRefundStatus("Non Refundable");
                    }
                    else {
                        tv_refund_status.setText("Refundable");
                        tv_refund_status.setBackground(getResources().getDrawable(R.drawable.green_round_rect_8dp));
                        item.setRefundStatus("Refundable");
                    }

                    // getInt truncates any fraction, so the item holds whole-unit fares; a
                    // BaseFare of 4520.75 is stored as 4520.
                    item.setBaseFare(jsonObjectMain.getJSONObject("FlightItinerary").getJSONObject("Fare").getInt("BaseFare"));
                    item.setTax(jsonObjectMain.getJSONObject("FlightItinerary").getJSONObject("Fare").getInt("Tax"));
                    item.setYQTax(jsonObjectMain.getJSONObject("FlightItinerary").getJSONObject("Fare").getInt("YQTax"));

                    // OtherCharges may be absent; skipping it leaves the item's value at its
                    // default instead of aborting the booking.
                    try {
                        item.setOtherCharges(jsonObjectMain.getJSONObject("FlightItinerary").getJSONObject("Fare").getDouble("OtherCharges"));
                    }
                    catch (JSONException ex1){
                        System.out.println("" + ex1);
                    }

                    item.setFlightRateDiscounted(jsonObjectMain.getJSONObject("FlightItinerary").getJSONObject("Fare").getInt("Discount"));
                    item.setPublishedFare(jsonObjectMain.getJSONObject("FlightItinerary").getJSONObject("Fare").getInt("PublishedFare"));

                    // Second read of the same fares into the double fields; the nested try lets a
                    // missing OtherCharges keep its earlier field value, 0 on first load, while
                    // PublishedFare is still read.
                    try {
                        BaseFare = jsonObjectMain.getJSONObject("FlightItinerary").getJSONObject("Fare").getDouble("BaseFare");
                        Tax = jsonObjectMain.getJSONObject("FlightItinerary").getJSONObject("Fare").getDouble("Tax");
                        YQTax = jsonObjectMain.getJSONObject("FlightItinerary").getJSONObject("Fare").getDouble("YQTax");
                        try {
                            OtherCharges = jsonObjectMain.getJSONObject("FlightItinerary").getJSONObject("Fare").getDouble("OtherCharges");
                        }
                        catch (JSONException ex){
                            ex.printStackTrace();
                        }
                        PublishedFare = jsonObjectMain.getJSONObject("FlightItinerary").getJSONObject("Fare").getDouble("PublishedFare");
                    }
                    catch (JSONException ex){
                        ex.printStackTrace();
                    }

                    // InvoiceAmount and InvoiceStatus are required numbers, truncated by getInt
                    // and kept as text; InvoiceCreatedOn must match the dateTime pattern for the
                    // header formatting further down.
                    String InvoiceAmount = String.valueOf(jsonObjectMain.getJSONObject("FlightItinerary").getInt("InvoiceAmount"));
                    String InvoiceNo = jsonObjectMain.getJSONObject("FlightItinerary").getString("InvoiceNo");
                    String InvoiceStatus = String.valueOf(jsonObjectMain.getJSONObject("FlightItinerary").getInt("InvoiceStatus"));
                    String InvoiceCreatedOn = jsonObjectMain.getJSONObject("FlightItinerary").getString("InvoiceCreatedOn");
                    String Remarks = jsonObjectMain.getJSONObject("FlightItinerary").getString("Remarks");

                    item.setInvoiceAmount(InvoiceAmount);
                    item.setInvoiceNo(InvoiceNo);
                    item.setInvoiceStatus(InvoiceStatus);
                    item.setInvoiceCreatedOn(InvoiceCreatedOn);
                    item.setRemarks(Remarks);

                    // Each passenger takes its identity, fare and one Ticket object from the
                    // itinerary; every key read below is required, so one incomplete passenger
                    // aborts the whole booking parse.
                    ArrayList<GridItemPassengersModel> gridItemPassengersModels = new ArrayList<>();

                    jsonArrayPassenger = jsonObjectMain.getJSONObject("FlightItinerary").getJSONArray("Passenger");

                    System.out.println("Passenger : "+ jsonArrayPassenger.length());

                    for (int p = 0; p < jsonArrayPassenger.length(); p++){
                        jsonObjectPassenger = jsonArrayPassenger.getJSONObject(p);

                        final GridItemPassengersModel itemPassenger = new GridItemPassengersModel();

                        // Numeric PaxId and PaxType are stored as their decimal text.
                        String PaxId= String.valueOf(jsonObjectPassenger.getInt("PaxId"));
                        String Title = jsonObjectPassenger.getString("Title");
                        String FirstName = jsonObjectPassenger.getString("FirstName");
                        String LastName = jsonObjectPassenger.getString("LastName");
                        String PaxType = String.valueOf(jsonObjectPassenger.getInt("PaxType"));
                        String DateOfBirth = jsonObjectPassenger.getString("DateOfBirth");
                        String City = jsonObjectPassenger.getString("City");
                        String ContactNo = jsonObjectPassenger.getString("ContactNo");
                        String Email = jsonObjectPassenger.getString("Email");
                        // IsLeadPax becomes the text true or false.
                        String LeadPax = String.valueOf(jsonObjectPassenger.getBoolean("IsLeadPax"));

                        String PBaseFare = String.valueOf(jsonObjectPassenger.getJSONObject("Fare").getInt("BaseFare"));
                        String PTax = String.valueOf(jsonObjectPassenger.getJSONObject("Fare").getInt("Tax"));
                        String PYQTax = String.valueOf(jsonObjectPassenger.getJSONObject("Fare").getInt("YQTax"));
                        String PDiscount = String.valueOf(jsonObjectPassenger.getJSONObject("Fare").getInt("Discount"));
                        // OtherCharges and PublishedFare keep their decimals through getDouble,
                        // unlike the truncated base fare, tax, YQ tax and discount; 350.5 stays
                        // 350.5.
                        String POtherCharges = String.valueOf(jsonObjectPassenger.getJSONObject("Fare").getDouble("OtherCharges"));
                        String PPublishedFare = String.valueOf(jsonObjectPassenger.getJSONObject("Fare").getDouble("PublishedFare"));

                        itemPassenger.setPaxId(PaxId);
                        itemPassenger.setTitle(Title);
                        itemPassenger.setFirstName(FirstName);
                        itemPassenger.setLastName(LastName);
                        itemPassenger.setPaxType(PaxType);
                        itemPassenger.setDateOfBirth(DateOfBirth);
                        itemPassenger.setCity(City);
                        itemPassenger.setContactNo(ContactNo);
                        itemPassenger.setEmail(Email);
                        itemPassenger.setLeadPax(LeadPax);
                        itemPassenger.setBaseFare(PBaseFare);
                        itemPassenger.setTax(PTax);
                        itemPassenger.setYQTax(PYQTax);
                        itemPassenger.setDiscount(PDiscount);
                        itemPassenger.setOtherCharges(POtherCharges);
                        itemPassenger.setPublishedFare(PPublishedFare);

                        // Each passenger carries one Ticket object in this reply, stored as the
                        // single ticket on the model.
                        jsonObjectTicket = jsonObjectPassenger.getJSONObject("Ticket");

                        GridItemPassengerTicket gridItemPassengerTicket = new GridItemPassengerTicket();
                        final String TicketId = jsonObjectTicket.getString("TicketId");
                        final String TicketNumber = jsonObjectTicket.getString("TicketNumber");
                        String IssueDate = jsonObjectTicket.getString("IssueDate");
                        String ValidatingAirline = jsonObjectTicket.getString("ValidatingAirline");
                        String Remarkst = jsonObjectTicket.getString("Remarks");
                        String ConjunctionNumber = jsonObjectTicket.getString("ConjunctionNumber");
                        String TicketType = jsonObjectTicket.getString("TicketType");

                        gridItemPassengerTicket.setTicketId(TicketId);
                        gridItemPassengerTicket.setTicketNumber(TicketNumber);
                        gridItemPassengerTicket.setIssueDate(IssueDate);
                        gridItemPassengerTicket.setValidatingAirline(ValidatingAirline);
                        gridItemPassengerTicket.setRemarks(Remarkst);
                        gridItemPassengerTicket.setConjunctionNumber(ConjunctionNumber);
                        gridItemPassengerTicket.setTicketType(TicketType);

                        itemPassenger.setGridItemPassengerTickets(gridItemPassengerTicket);

                        gridItemPassengersModels.add(itemPassenger);
                    }

                    // This passenger list lives only on the item; the traveller list on screen is
                    // filled from the separate passenger-data service.
                    item.setGridItemPassengersModels(gridItemPassengersModels);

                    ArrayList<GridItemFlightInner> gridItemFlightInnerArrayList = new ArrayList<>();

                    jsonArraySegments = jsonObjectMain.getJSONObject("FlightItinerary").getJSONArray("Segments");

                    // Each segment becomes one GridItemFlightInner; an empty Segments array adds
                    // nothing to mGridDataOneWay, which leads to the snackbar-and-finish path
                    // below.
                    for (int i = 0; i < jsonArraySegments.length() ; i++) {

                        jsonObjectSegments = jsonArraySegments.getJSONObject(i);

                        final GridItemFlightInner gridItemFlightInner = new GridItemFlightInner();

                        String Baggage = jsonObjectSegments.getString("Baggage");
                        String CabinBaggage = jsonObjectSegments.getString("CabinBaggage");
                        int CabinClass = jsonObjectSegments.getInt("CabinClass");

                        String AirlineCode = jsonObjectSegments.getJSONObject("Airline").getString("AirlineCode");
                        String AirlineName = jsonObjectSegments.getJSONObject("Airline").getString("AirlineName");
                        String FlightNumber = jsonObjectSegments.getJSONObject("Airline").getString("FlightNumber");

                        String oAirportCode = jsonObjectSegments.getJSONObject("Origin").getJSONObject("Airport").getString("AirportCode");
                        String oAirportName = jsonObjectSegments.getJSONObject("Origin").getJSONObject("Airport").getString("AirportName");
                        String oTerminal = jsonObjectSegments.getJSONObject("Origin").getJSONObject("Airport").getString("Terminal");
                        String oCityCode = jsonObjectSegments.getJSONObject("Origin").getJSONObject("Airport").getString("CityCode");
                        String oCityName = jsonObjectSegments.getJSONObject("Origin").getJSONObject("Airport").getString("CityName");
                        String o_DepTime = jsonObjectSegments.getJSONObject("Origin").getString("DepTime");

                        String dAirportCode = jsonObjectSegments.getJSONObject("Destination").getJSONObject("Airport").getString("AirportCode");
                        String dAirportName = jsonObjectSegments.getJSONObject("Destination").getJSONObject("Airport").getString("AirportName");
                        String dTerminal = jsonObjectSegments.getJSONObject("Destination").getJSONObject("Airport").getString("Terminal");
                        String dCityCode = jsonObjectSegments.getJSONObject("Destination").getJSONObject("Airport").getString("CityCode");
                        String dCityName = jsonObjectSegments.getJSONObject("Destination").getJSONObject("Airport").getString("CityName");
                        String d_ArrTime = jsonObjectSegments.getJSONObject("Destination").getString("ArrTime");

                        // Duration is stored as the raw integer from the reply, with no unit
                        // conversion here.
                        int Duration = jsonObjectSegments.getInt("Duration");

                        gridItemFlightInner.setBaggage(Baggage);
                        gridItemFlightInner.setCabinBaggage(CabinBaggage);
                        gridItemFlightInner.setCabinClass(CabinClass);

                        gridItemFlightInner.setAirlineCode(AirlineCode);
                        gridItemFlightInner.setAirlineName(AirlineName);
                        gridItemFlightInner.setFlightNumber(FlightNumber);

                        gridItemFlightInner.setOriginAirportCode(oAirportCode);
                        gridItemFlightInner.setOriginAirportName(oAirportName);
                        gridItemFlightInner.setOriginTerminal(oTerminal);
                        gridItemFlightInner.setOriginCityCode(oCityCode);
                        gridItemFlightInner.setOriginCityName(oCityName);
                        gridItemFlightInner.setOriginDepTime(o_DepTime);

                        gridItemFlightInner.setDestinationAirportCode(dAirportCode);
                        gridItemFlightInner.setDestinationAirportName(dAirportName);
                        gridItemFlightInner.setDestinationTerminal(dTerminal);
                        gridItemFlightInner.setDestinationCityCode(dCityCode);
                        gridItemFlightInner.setDestinationCityName(dCityName);
                        gridItemFlightInner.setDestinationArrTime(d_ArrTime);

                        gridItemFlightInner.setDuration(Duration);

                        // For every segment but the last, the layover runs from this segment's
                        // arrival to the next segment's departure. Example: arrival at 10:15 and
                        // next departure at 12:50 give 155 minutes, shown as 2h 35m Layover.
                        if((i + 1) < jsonArraySegments.length()){
                            JSONObject jsonObjectSegments1 = jsonArraySegments.getJSONObject(i + 1);

                            String ArrivalTime = jsonObjectSegments.getJSONObject("Destination").getString("ArrTime");

                            String DepartureTime = jsonObjectSegments1.getJSONObject("Origin").getString("DepTime");

                            // If either time fails to parse, the stack trace is printed and its
                            // date stays null, so the subtraction below throws a
                            // NullPointerException that ends in parseSearchFlight1's error dialog.
                            Date date1 = null;
                            Date date2 = null;
                            try {
                                // Parsing the date
                                date1 = new SimpleDateFormat(dateTime).parse(ArrivalTime);
                                date2 = new SimpleDateFormat(dateTime).parse(DepartureTime);
                            }
                            catch (ParseException e) {
                                e.printStackTrace();
                            }

                            // layover between this arrival and the next departure, in minutes
                            long difference = (date2.getTime() - date1.getTime()) / 1000 / 60;

                            // Integer division and remainder split the minutes; 155 gives 2 hours
                            // and 35 minutes.
                            int hours = (int)(difference / 60);

                            int minutes = (int)(difference % 60);

                            layover = layover + hours + "h " + minutes + "m";

                            gridItemFlightInner.setLastFlight(false);
                            gridItemFlightInner.setLayoverDuration(layover + " Layover");

                            // Reset so the next segment starts its own layover text.
                            layover = "";
                        }
                        else {
                            // The final segment is marked last and gets the empty layover text.
                            gridItemFlightInner.setLastFlight(true);
                            gridItemFlightInner.setLayoverDuration(layover);
                        }

                        gridItemFlightInnerArrayList.add(gridItemFlightInner);

                        // The growing segment list is set on the item on every pass, so after the
                        // loop the item holds all the segments.
                        item.setGridItemFlightInner(gridItemFlightInnerArrayList);

                        mGridDataOneWay.add(item);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } catch (JSONException e){
                e.printStackTrace();
            }

            // An empty list means the parse failed or there were no segments: the snackbar shows,
            // the progress is hidden and the screen closes.
            if (mGridDataOneWay.size() == 0){
                snackBarIconInfo("something went wrong please try again!");
                customProgress.hideProgress();
                finish();
            }
            else {
                // Everything below reads index 0 and its first segment, both present whenever the
                // list is non-empty.
                customAdapterReviewOneWay = new CustomAdapterFlightBookingDetails(this, mGridDataOneWay);
                gorecyclerview.setAdapter(customAdapterReviewOneWay);

                tv_departure_arrival.setText(layover + mGridDataOneWay.get(0).getOriginCity() + " - " + mGridDataOneWay.get(0).getDestinationCity());

                // Cabin class codes 1 to 6 map to the labels below; any other value leaves the
                // layout's text unchanged.
                if(mGridDataOneWay.get(0).getGridItemFlightInner().get(0).getCabinClass() == 1)
                    tv_flight_class.setText("All");
                else if(mGridDataOneWay.get(0).getGridItemFlightInner().get(0).getCabinClass() == 2)
                    tv_flight_class.setText("Economy");
                else if(mGridDataOneWay.get(0).getGridItemFlightInner().get(0).getCabinClass() == 3)
                    tv_flight_class.setText("Premium Economy");
                else if(mGridDataOneWay.get(0).getGridItemFlightInner().get(0).getCabinClass() == 4)
                    tv_flight_class.setText("Business");
                else if(mGridDataOneWay.get(0).getGridItemFlightInner().get(0).getCabinClass() == 5)
                    tv_flight_class.setText("Premium Business");
                else if(mGridDataOneWay.get(0).getGridItemFlightInner().get(0).getCabinClass() == 6)
                    tv_flight_class.setText("First Class");

                // Null means the item never received a toll-free number, so the row is hidden.
                if(mGridDataOneWay.get(0).getAirlineTollFreeNo() == null)
                    tv_airline_toll_free_no.setVisibility(View.GONE);
                else {
                    tv_airline_toll_free_no.setVisibility(View.VISIBLE);
                    tv_airline_toll_free_no.setText("Airline Toll Free No : " + mGridDataOneWay.get(0).getAirlineTollFreeNo());
                }

                // The PNR and booking id shown here come from the reply, unlike the header, which
                // uses the intent values.
                tv_flight_pnr.setText(layover + mGridDataOneWay.get(0).getPNR());
                tv_flight_booking_id.setText(layover + mGridDataOneWay.get(0).getBookingID());
                tv_invoice_no.setText(Html.fromHtml(layover + mGridDataOneWay.get(0).getInvoiceNo()));

                // Reformats the invoice timestamp from the reply pattern into day, short month,
                // two-digit year and 24-hour time. A timestamp that does not parse leaves Expiry2
                // null, and format then throws, ending in parseSearchFlight1's error dialog.
                SimpleDateFormat df = new SimpleDateFormat(dateTime);

                Date Expiry2 = null;
                try {
                    Expiry2 = df.parse(mGridDataOneWay.get(0).getInvoiceCreatedOn());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                SimpleDateFormat formattedDate = new SimpleDateFormat("dd MMM`yy - HH:mm");

                String fDate = formattedDate.format(Expiry2);
                tv_invoice_created.setText(Html.fromHtml(layover + fDate));

                // The rupee sign is prefixed to the whole-unit invoice amount.
                tv_invoice_amount.setText(Html.fromHtml("\u20B9 " + mGridDataOneWay.get(0).getInvoiceAmount()));

                // Chained here rather than from onCreate, so the progress shown by searchFlight1
                // stays up until the traveller data arrives.
                searchFlightPassngerData();
            }
    }

    /**
     * Posts the credentials and the intent's BookingId to getpassngerdata.aspx and hands the reply
     * to parseFlightPassngerData. It shows no progress itself, so callers show it first; failures
     * hide it and show a toast.
     */
    private void searchFlightPassngerData() {

        try {
            String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "getpassngerdata.aspx";

            HashMap<String, String> postData = new HashMap<String, String>();
            postData.put("UserName", URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8"));
            postData.put("Password", URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8"));
            postData.put("BookingId", ""+BookingId);

            WebServicePost task = new WebServicePost(ActivityFlightBookingDetail.this, FEED_URL, postData, new OnTaskDoneListener() {

                @Override
                public void onTaskDone(String responseData) {
                    parseFlightPassngerData(responseData);
                }

                @Override
                public void onError() {
                    Toast.makeText(ActivityFlightBookingDetail.this, "Failed to fetch data!", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }

                @Override
                public void onError(String responseData) {
                    System.out.println("Error! "+responseData);
                    Toast.makeText(ActivityFlightBookingDetail.this, "Failed to fetch data!", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }
            });
            task.execute();
        }
        catch (Exception ex) {
            System.out.println(""+ex);
        }
    }

    /**
     * Builds one traveller row per Recharge element and counts rows whose ChangeRequestStatus is
     * Accepted or Pending in any letter case. The cancel chip is hidden when every row is counted
     * and shown otherwise; three passengers with two Accepted and one empty status give 3 against
     * 2, so the chip shows. With no Recharge elements the chip and the traveller list are left as
     * they were.
     */
    public void parseFlightPassngerData(String result) {

        System.out.println(result);
        // Hidden first, so the indicator goes away whether the parse below succeeds or not.
        customProgress.hideProgress();

        mGridData = new ArrayList<>();

        try {
            Document doc;
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            doc = db.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
            doc.getDocumentElement().normalize();

            NodeList listOfPersons = doc.getElementsByTagName("Recharge");

            int countCancelAccepted = 0;
            int countCancelPending = 0;

            if (listOfPersons.getLength() > 0) {

                for (int i = 0; i < listOfPersons.getLength() ; i++) {

                    Node firstPersonNode = listOfPersons.item(i);

                    // getElementsByTagName returns only elements, so this check just guards the
                    // cast.
                    if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {

                        Element firstPersonElement = (Element) firstPersonNode;

                        // Every tag read here must exist inside each Recharge element, or getValue
                        // throws and the catch shows the error; a tag with no text gives an empty
                        // string.
                        String PaxId = ActivityFlightBookingDetail.getValue("PaxId", firstPersonElement);
                        String Title = ActivityFlightBookingDetail.getValue("Title", firstPersonElement);
                        String FirstName = ActivityFlightBookingDetail.getValue("FirstName", firstPersonElement);
                        String LastName = ActivityFlightBookingDetail.getValue("LastName", firstPersonElement);
                        String PaxType = ActivityFlightBookingDetail.getValue("PaxType", firstPersonElement);
                        String DateOfBirth = ActivityFlightBookingDetail.getValue("DateOfBirth", firstPersonElement);
                        String City = ActivityFlightBookingDetail.getValue("City", firstPersonElement);
                        String ContactNo = ActivityFlightBookingDetail.getValue("ContactNo", firstPersonElement);
                        String Email = ActivityFlightBookingDetail.getValue("Email", firstPersonElement);
                        String LeadPax = ActivityFlightBookingDetail.getValue("LeadPax", firstPersonElement);

                        String BaseFare = ActivityFlightBookingDetail.getValue("BaseFare", firstPersonElement);
                        String Tax = ActivityFlightBookingDetail.getValue("Tax", firstPersonElement);
                        String YQTax = ActivityFlightBookingDetail.getValue("YQTax", firstPersonElement);
                        String OtherCharges = ActivityFlightBookingDetail.getValue("OtherCharges", firstPersonElement);
                        String PublishedFare = ActivityFlightBookingDetail.getValue("PublishedFare", firstPersonElement);

                        String TicketId = ActivityFlightBookingDetail.getValue("TicketId", firstPersonElement);
                        String TicketNumber = ActivityFlightBookingDetail.getValue("TicketNumber", firstPersonElement);

                        String ChangeRequestId = ActivityFlightBookingDetail.getValue("ChangeRequestId", firstPersonElement);
                        String ChangeRequestStatus = ActivityFlightBookingDetail.getValue("ChangeRequestStatus", firstPersonElement);
                        String RefundAmt = ActivityFlightBookingDetail.getValue("RefundAmt", firstPersonElement);
                        String CancellationCharge = ActivityFlightBookingDetail.getValue("CancellationCharge", firstPersonElement);

                        // Statuses other than Accepted and Pending, including an empty one, are
                        // not counted and keep the chip available.
                        if (ChangeRequestStatus.equalsIgnoreCase("Accepted")){
                            countCancelAccepted++;
                        }
                        else if (ChangeRequestStatus.equalsIgnoreCase("Pending")){
                            countCancelPending++;
                        }

                        final GridItemPassengersModel item = new GridItemPassengersModel();

                        item.setPaxId(PaxId);
                        item.setTitle(Title);
                        item.setFirstName(FirstName);
                        item.setLastName(LastName);
                        item.setPaxType(PaxType);
                        item.setDateOfBirth(DateOfBirth);
                        item.setCity(City);
                        item.setContactNo(ContactNo);
                        item.setEmail(Email);
                        item.setLeadPax(LeadPax);

                        item.setBaseFare(BaseFare);
                        item.setTax(Tax);
                        item.setYQTax(YQTax);
                        item.setOtherCharges(OtherCharges);
                        item.setPublishedFare(PublishedFare);

                        item.setChangeRequestId(ChangeRequestId);
                        item.setChangeRequestStatus(ChangeRequestStatus);
                        item.setRefundAmt(RefundAmt);
                        item.setCancellationCharge(CancellationCharge);

                        // This service supplies only ticket id and number; the other ticket fields
                        // are set to empty strings and TicketType is left unset.
                        GridItemPassengerTicket gridItemPassengerTicket = new GridItemPassengerTicket();

                        gridItemPassengerTicket.setTicketId(TicketId);
                        gridItemPassengerTicket.setTicketNumber(TicketNumber);

                        gridItemPassengerTicket.setIssueDate("");
                        gridItemPassengerTicket.setValidatingAirline("");
                        gridItemPassengerTicket.setRemarks("");
                        gridItemPassengerTicket.setConjunctionNumber("");

                        item.setGridItemPassengerTickets(gridItemPassengerTicket);

                        mGridData.add(item);
                    }
                }

                if (mGridData.size() == (countCancelAccepted + countCancelPending)){
                    cancel_chip.setVisibility(View.GONE);
                }
                else {
                    cancel_chip.setVisibility(View.VISIBLE);
                }

                // The traveller adapter is replaced only when at least one Recharge element came
                // back.
                setTraveller_data_rcy();
            }
        }
        catch (Exception ex) {
            customProgress.hideProgress();
            showCustomDialog(ex.getMessage());
        }
    }

    /**
     * Asks getcancellationcharges.aspx for the booking's refund and charge, with RequestType fixed
     * at 1. It runs alongside searchFlight1 and leaves the progress alone on a network failure,
     * showing only a toast; the onError overload with text logs it and delegates to the plain one.
     */
    private void searchFlightCancelltionDetails() {

        try {
            String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "getcancellationcharges.aspx";

            HashMap<String, String> postData = new HashMap<String, String>();
            postData.put("UserName", URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8"));
            postData.put("Password", URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8"));
            postData.put("RequestType", "1");
            postData.put("BookingId", ""+BookingId);

            WebServicePost task = new WebServicePost(ActivityFlightBookingDetail.this, FEED_URL, postData, new OnTaskDoneListener() {

                @Override
                public void onTaskDone(String responseData) {
                    parseFlightCancelltionDetails(responseData);
                }

                @Override
                public void onError() {
                    Toast.makeText(ActivityFlightBookingDetail.this, "Failed to fetch data!", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(String responseData) {
                    System.out.println("Error! "+responseData);
                    onError();
                }
            });
            task.execute();
        }
        catch (Exception ex) {
            System.out.println(""+ex);
        }
    }

    /**
     * Shows the refund-and-charge card only for a Success status in the first data element; any
     * other status hides it, and a reply without data leaves it hidden as onCreate set it. A parse
     * failure hides the shared progress even while the booking chain is still running, then shows
     * the error dialog.
     */
    public void parseFlightCancelltionDetails(String result) {

        System.out.println(result);

        String strstatus;

        try {
            Document doc;
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            doc = db.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
            doc.getDocumentElement().normalize();

            NodeList listOfPersons = doc.getElementsByTagName("data");

            if(listOfPersons.getLength() > 0) {

                Node firstPersonNode = listOfPersons.item(0);
                Element firstPersonElement = (Element) firstPersonNode;

                strstatus = ActivityFlightBookingDetail.getValue("status", firstPersonElement);
                // The value is discarded, but a missing message tag still makes getValue throw
                // here, just as a missing status would.
                ActivityFlightBookingDetail.getValue("message", firstPersonElement);

                if (strstatus.equals("Success")){
                    String RefundAmount = ActivityFlightBookingDetail.getValue("RefundAmount", firstPersonElement);
                    String CancellationCharge = ActivityFlightBookingDetail.getValue("CancellationCharge", firstPersonElement);

                    cv_cancellation_charges.setVisibility(View.VISIBLE);

                    // Both amounts are shown as the text the service sent, after the rupee sign.
                    tv_refund_amount.setText("\u20B9 " + RefundAmount);
                    tv_cancellation_charge.setText("\u20B9 " + CancellationCharge);
                }
                else {
                    cv_cancellation_charges.setVisibility(View.GONE);
                }
            }
        }
        catch (Exception ex) {
            customProgress.hideProgress();
            showCustomDialog(ex.getMessage());
        }
    }

    /**
     * Returns the node value of the first child of the first element named tag anywhere under
     * element; for a status element holding Success it returns Success, and for an empty one an
     * empty string. If the first child is an element, getNodeValue gives null. With no such tag
     * item(0) is null and the call throws a NullPointerException, which each caller's catch turns
     * into an error dialog.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodeList = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = (Node) nodeList.item(0);
        String OperatorRef = "";
        if (node != null) {
            OperatorRef= ((Node) nodeList.item(0)).getNodeValue();
        }
        return OperatorRef;
    }

    /**
     * Cancelable error dialog inflated from my_dialog; OK only dismisses it and the screen stays
     * open.
     */
    private void showCustomDialog(final String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);

        TextView tvDialogText = (TextView) dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);

        // Create the object of AlertDialog Builder class
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);

        final AlertDialog alertDialog = builder.create();
        // Show the Alert Dialog box
        alertDialog.show();

        buttonOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Close the dialog box
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Same dialog, but back presses and outside taps don't close it, and OK also finishes the
     * activity, so a failed booking lookup always leaves the screen.
     */
    private void showCustomDialog1(final String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);

        TextView tvDialogText = (TextView) dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);

        // Create the object of AlertDialog Builder class
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setView(dialogView);

        final AlertDialog alertDialog = builder.create();
        // Show the Alert Dialog box
        alertDialog.show();

        buttonOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Close the dialog box
                alertDialog.dismiss();
                finish();
            }
        });
    }

    /**
     * Toast with a custom view: the error icon and the message on a blue card.
     */
    public void toastIconInfo(String msg) {
        Toast toast = new Toast(getApplicationContext());
        toast.setDuration(Toast.LENGTH_SHORT);
        View view = getLayoutInflater().inflate(R.layout.toast_icon_text, null);

        TextView text = (TextView) view.findViewById(R.id.message);
        text.setText(msg);

        ImageView icon = (ImageView) view.findViewById(R.id.icon);
        icon.setImageResource(R.drawable.ic_error_outline);

        CardView parent_view = (CardView) view.findViewById(R.id.parent_view);
        parent_view.setCardBackgroundColor(getResources().getColor(R.color.blue_500));

        toast.setView(view);
        toast.show();
    }

    /**
     * Restyles the Snackbar: its own background is made transparent, its padding removed, and the
     * inflated icon-and-text layout added at index 0 ahead of the built-in views, with a blue
     * background for info.
     */
    public void snackBarIconInfo(String msg) {

        final Snackbar snackbar;
        snackbar = Snackbar.make(findViewById(android.R.id.content), "", Snackbar.LENGTH_SHORT);

        View snackLayout = getLayoutInflater().inflate( R.layout.snackbar_icon_text, null );

        snackbar.getView().setBackgroundColor(Color.TRANSPARENT);
        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
        snackbarLayout.setPadding(0,0,0,0);

        TextView text = (TextView) snackLayout.findViewById(R.id.message);
        text.setText(msg);

        ImageView icon = (ImageView) snackLayout.findViewById(R.id.icon);
        icon.setImageResource(R.drawable.ic_error_outline);

        View container = snackLayout.findViewById(R.id.parent_view);
        container.setBackgroundColor(getResources().getColor(R.color.blue_500));

        // Add the text layout to the parent layout
        snackbarLayout.addView(snackLayout, 0);

        snackbar.show();
    }

    /**
     * Same as snackBarIconInfo except the container is red.
     */
    public void snackBarIconError(String msg) {

        final Snackbar snackbar;
        snackbar = Snackbar.make(findViewById(android.R.id.content), "", Snackbar.LENGTH_SHORT);

        View snackLayout = getLayoutInflater().inflate( R.layout.snackbar_icon_text, null );

        snackbar.getView().setBackgroundColor(Color.TRANSPARENT);
        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
        snackbarLayout.setPadding(0,0,0,0);

        TextView text = (TextView) snackLayout.findViewById(R.id.message);
        text.setText(msg);

        ImageView icon = (ImageView) snackLayout.findViewById(R.id.icon);
        icon.setImageResource(R.drawable.ic_error_outline);

        View container = snackLayout.findViewById(R.id.parent_view);
        container.setBackgroundColor(getResources().getColor(R.color.red_600));

        // Add the text layout to the parent layout
        snackbarLayout.addView(snackLayout, 0);

        snackbar.show();
    }

    /**
     * Back uses the default handling, which finishes the activity, then plays the same
     * right-to-left animation as the toolbar arrow.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CustomIntent.customType(ActivityFlightBookingDetail.this, "right-to-left");
    }
}
