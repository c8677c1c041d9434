/*
 * Builds the booking review from the stored search response. onCreate picks each leg's chosen
 * option by result index and fills the segment lists, the baggage and fare-rule tabs, the contact
 * fields and the fare summary. The traveller, meal and baggage screens leave their choices in
 * static adapter lists and in the DataClear flags of SharedPrefFlight. This screen rereads those
 * whenever a screen returns RESULT_OK. Booking confirms the amount, posts the passengers as JSON
 * to bookflight.aspx, and turns the XML reply into a dialog.
 */
package com.mobile.androidapprecharge.Flight;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.mobile.androidapprecharge.CustomProgress;
import com.mobile.androidapprecharge.OnTaskDoneListener;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.WebServicePost;
import com.mobile.androidapprecharge.clsVariables;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import maes.tech.intentanim.CustomIntent;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Review of the chosen flight (one way) or pair of flights (round trip), picked by ResultIndex1 and
 * ResultIndex2 from the stored search results. Travellers, meals and baggage are added through
 * their screens; the booking (bookflight.aspx) is paid from the wallet.
 */
public class ActivityFlightReview extends AppCompatActivity {

    /**
     * onActivityResult never checks which code came back, so any RESULT_OK return redraws both the
     * travellers and the fare.
     */
    private final int REQUEST_TRAVELLER = 1, REQUEST_SSR = 2;
    SharedPreferences SharedPrefs, SharedPrefsFlight;
    CustomProgress customProgress;
    String TripType = "", ResultIndex1 = "", ResultIndex2 = "";
    /** The onward flight, then the return flight on a round trip. */
    ArrayList<GridItemFlight> flights = new ArrayList<>();
    RecyclerView rv_travellers;
    TextView tv_add_travellers, tv_base_fare, tv_taxes, tv_extras, tv_total;
    TextInputLayout et_email, et_mobile, et_city;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_review);
        SharedPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        SharedPrefsFlight = getSharedPreferences("SharedPrefFlight", Context.MODE_PRIVATE);
        customProgress = CustomProgress.getInstance();

        TripType = getIntent().getStringExtra("TripType");
        ResultIndex1 = getIntent().getStringExtra("ResultIndex1");
        // ResultIndex2 is read for every trip but is used only when TripType equals "Round Trip",
        // ignoring case.
        ResultIndex2 = getIntent().getStringExtra("ResultIndex2");

        // The list cleared the meal and baggage offers before opening this flight, so no earlier choice counts.
        SharedPrefsFlight.edit().putString("DataClearMeal", "YES").putString("DataClearBaggage", "YES").commit();
        // Results holds one array per leg: index 0 is the onward options and index 1 the return
        // options. On a JSON error the exception is only printed, and flights keeps whatever was
        // added before it.
        try {
            JSONArray Results = new JSONObject(SharedPrefsFlight.getString("SearchFlightDataJson", null)).getJSONObject("Response").getJSONArray("Results");
            // readTrip returns null when no option carries the index, and that null is added as it
            // is.
            flights.add(readTrip(Results.getJSONArray(0), ResultIndex1));
            if (TripType.equalsIgnoreCase("Round Trip")) {
                flights.add(readTrip(Results.getJSONArray(1), ResultIndex2));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        findViewById(R.id.iv_back).setOnClickListener(v -> {
            finish();
            // The transition animation is applied after finish so the closing screen slides right
            // to left.
            CustomIntent.customType(this, "right-to-left");
        });
        RecyclerView rv_onward = findViewById(R.id.rv_onward);
        rv_onward.setLayoutManager(new LinearLayoutManager(this));
        rv_onward.setAdapter(new CustomAdapterReviewOneWay(this, perSegment(flights.get(0))));
        RecyclerView rv_return = findViewById(R.id.rv_return);
        // The list holds a second entry only on a round trip; otherwise the return heading and
        // list are hidden.
        if (flights.size() > 1) {
            rv_return.setLayoutManager(new LinearLayoutManager(this));
            rv_return.setAdapter(new CustomAdapterReviewRoundTrip(this, perSegment(flights.get(1))));
        } else {
            findViewById(R.id.tv_return_heading).setVisibility(View.GONE);
            rv_return.setVisibility(View.GONE);
        }

        TabLayout tab_layout = findViewById(R.id.tab_layout);
        ViewPager view_pager = findViewById(R.id.view_pager);
        tab_layout.addTab(tab_layout.newTab().setText("Baggage"));
        tab_layout.addTab(tab_layout.newTab().setText("Fare Rules"));
        // The pager gets the tab count, two here. The two listeners keep the pager and the tabs in
        // step: a swipe selects the tab, and a tab tap moves the pager.
        view_pager.setAdapter(new MyAdapterBaggageAndPolicy(this, getSupportFragmentManager(), tab_layout.getTabCount()));
        view_pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tab_layout));
        tab_layout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(view_pager));
        findViewById(R.id.tv_fare_rules).setOnClickListener(v -> {
            Intent intent = new Intent(this, ActivityBaggageAndCancelPolicy.class);
            // Only the onward ResultIndex1 is passed, even on a round trip.
            intent.putExtra("ResultIndex", ResultIndex1);
            startActivity(intent);
        });

        rv_travellers = findViewById(R.id.rv_travellers);
        rv_travellers.setLayoutManager(new LinearLayoutManager(this));
        tv_add_travellers = findViewById(R.id.tv_add_travellers);
        tv_add_travellers.setOnClickListener(v -> {
            Intent intent = new Intent(this, ActivityAddTraveller.class);
            // The title is worked out at click time, so it reflects travellers added since the
            // screen opened.
            intent.putExtra("Title", travellersAdded() ? "Edit Travellers" : "Add Travellers");
            startActivityForResult(intent, REQUEST_TRAVELLER);
        });

        // Meals and baggage are sold on low-cost carriers only (the meal and baggage screens need every leg to be one).
        boolean lcc = true;
        // For example, an onward LCC leg with a non-LCC return gives false and hides both buttons.
        for (GridItemFlight flight : flights) lcc &= flight.isLCC();
        TextView tv_add_meal = findViewById(R.id.tv_add_meal);
        TextView tv_add_baggage = findViewById(R.id.tv_add_baggage);
        tv_add_meal.setVisibility(lcc ? View.VISIBLE : View.GONE);
        tv_add_baggage.setVisibility(lcc ? View.VISIBLE : View.GONE);
        // DataClearMeal was just reset to YES, so the title says Add Meal until the meal screen
        // stores NO. The baggage button below follows the same rule with DataClearBaggage.
        tv_add_meal.setOnClickListener(v -> startActivityForResult(ssr(ActivityAddMeal.class,
                "NO".equals(SharedPrefsFlight.getString("DataClearMeal", "")) ? "Edit Meal" : "Add Meal"), REQUEST_SSR));
        tv_add_baggage.setOnClickListener(v -> startActivityForResult(ssr(ActivityAddBaggage.class,
                "NO".equals(SharedPrefsFlight.getString("DataClearBaggage", "")) ? "Edit Baggage" : "Add Baggage"), REQUEST_SSR));

        et_email = findViewById(R.id.et_email);
        et_mobile = findViewById(R.id.et_mobile);
        et_city = findViewById(R.id.et_city);
        // These fields are prefilled with what bookFlight saved on the last attempt, or left empty
        // if none.
        et_email.getEditText().setText(SharedPrefsFlight.getString("TravellerEmail", ""));
        et_mobile.getEditText().setText(SharedPrefsFlight.getString("TravellerMobileNo", ""));
        et_city.getEditText().setText(SharedPrefsFlight.getString("TravellerCity", ""));

        tv_base_fare = findViewById(R.id.tv_base_fare);
        tv_taxes = findViewById(R.id.tv_taxes);
        tv_extras = findViewById(R.id.tv_extras);
        tv_total = findViewById(R.id.tv_total);
        Button btn_book = findViewById(R.id.btn_book);
        btn_book.setOnClickListener(v -> {
            // Booking cannot start until travellersAdded holds.
            if (!travellersAdded()) {
                snackBarIconError("Add traveller details");
            } else {
                confirmBooking();
            }
        });
        // Draws the initial state; onActivityResult repeats both calls after edits.
        showTravellers();
        showFare();
    }

    /** The trip with this ResultIndex among one leg's results, with its segments, fare and fare rules. */
    private GridItemFlight readTrip(JSONArray trips, String resultIndex) throws JSONException {
        // A linear scan that returns the first option whose ResultIndex matches.
        for (int i = 0; i < trips.length(); i++) {
            JSONObject trip = trips.getJSONObject(i);
            if (!trip.getString("ResultIndex").equals(resultIndex)) continue;
            GridItemFlight item = new GridItemFlight();
            item.setResultIndex(resultIndex);
            item.setLCC(trip.getBoolean("IsLCC"));
            item.setRefundStatus(trip.getBoolean("IsRefundable") ? "Refundable" : "Non Refundable");
            // getInt truncates a fractional amount, so a base fare of 4520.75 becomes 4520. The
            // tax and published fare below are read the same way.
            item.setBaseFare(trip.getJSONObject("Fare").getInt("BaseFare"));
            item.setTax(trip.getJSONObject("Fare").getInt("Tax"));
            item.setPublishedFare(trip.getJSONObject("Fare").getInt("PublishedFare"));
            ArrayList<GridItemFlightInner> segments = new ArrayList<>();
            // Only the first inner array of the nested Segments array is read, and its legs are
            // the connecting flights of this option.
            JSONArray legs = trip.getJSONArray("Segments").getJSONArray(0);
            for (int j = 0; j < legs.length(); j++) {
                JSONObject leg = legs.getJSONObject(j);
                GridItemFlightInner segment = new GridItemFlightInner();
                segment.setBaggage(leg.getString("Baggage"));
                segment.setCabinBaggage(leg.getString("CabinBaggage"));
                segment.setDuration(leg.getInt("Duration"));
                segment.setAirlineCode(leg.getJSONObject("Airline").getString("AirlineCode"));
                segment.setAirlineName(leg.getJSONObject("Airline").getString("AirlineName"));
                segment.setFlightNumber(leg.getJSONObject("Airline").getString("FlightNumber"));
                JSONObject from = leg.getJSONObject("Origin").getJSONObject("Airport");
                JSONObject to = leg.getJSONObject("Destination").getJSONObject("Airport");
                segment.setOriginCityCode(from.getString("CityCode"));
                segment.setOriginCityName(from.getString("CityName"));
                segment.setOriginAirportName(from.getString("AirportName"));
                segment.setOriginTerminal(from.getString("Terminal"));
                segment.setOriginDepTime(leg.getJSONObject("Origin").getString("DepTime"));
                segment.setDestinationCityCode(to.getString("CityCode"));
                segment.setDestinationCityName(to.getString("CityName"));
                segment.setDestinationAirportName(to.getString("AirportName"));
                segment.setDestinationTerminal(to.getString("Terminal"));
                segment.setDestinationArrTime(leg.getJSONObject("Destination").getString("ArrTime"));
                // Only the final segment is flagged, and only the others get a layover text.
                segment.setLastFlight(j == legs.length() - 1);
                if (j < legs.length() - 1) {
                    try {
                        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                        // The layover is the next leg's departure minus this leg's arrival in
                        // minutes. For example, arriving 10:30 and departing 12:15 gives 105,
                        // which becomes "1h 45m Layover in" followed by the arrival city. On a
                        // parse error the layover stays unset.
                        long minutes = (f.parse(legs.getJSONObject(j + 1).getJSONObject("Origin").getString("DepTime")).getTime()
                                - f.parse(segment.getDestinationArrTime()).getTime()) / 60000;
                        segment.setLayoverDuration(minutes / 60 + "h " + minutes % 60 + "m Layover in " + segment.getDestinationCityName());
                    } catch (java.text.ParseException e) {
                        e.printStackTrace();
                    }
                }
                segments.add(segment);
            }
            item.setGridItemFlightInner(segments);
            ArrayList<GridItemFlightFareRules> rules = new ArrayList<>();
            JSONArray FareRules = trip.getJSONArray("FareRules");
            for (int j = 0; j < FareRules.length(); j++) {
                GridItemFlightFareRules rule = new GridItemFlightFareRules();
                rule.setOrigin(FareRules.getJSONObject(j).getString("Origin"));
                rule.setDestination(FareRules.getJSONObject(j).getString("Destination"));
                rule.setAirline(FareRules.getJSONObject(j).getString("Airline"));
                rule.setFareBasisCode(FareRules.getJSONObject(j).getString("FareBasisCode"));
                rule.setFareRuleDetail(FareRules.getJSONObject(j).getString("FareRuleDetail"));
                rules.add(rule);
            }
            item.setGridItemFlightFareRules(rules);
            return item;
        }
        return null;
    }

    /** The review adapters show segment n of row n, so the flight takes one row per segment. */
    private ArrayList<GridItemFlight> perSegment(GridItemFlight flight) {
        ArrayList<GridItemFlight> rows = new ArrayList<>();
        // The same flight object is added once per segment, so a three-segment flight gives three
        // rows that all reference it.
        for (int i = 0; i < flight.getGridItemFlightInner().size(); i++) rows.add(flight);
        return rows;
    }

    private boolean travellersAdded() {
        // Both conditions must hold: the traveller screen stored NO in DataClear, and its static
        // list exists.
        return "NO".equals(SharedPrefsFlight.getString("DataClear", "")) && CustomAdapterAddTraveller.editModelArrayList != null;
    }

    private Intent ssr(Class<?> screen, String title) {
        Intent intent = new Intent(this, screen);
        intent.putExtra("Title", title);
        intent.putExtra("TripType", TripType);
        intent.putExtra("ResultIndex1", ResultIndex1);
        // The LCC flags travel as the text "true" or "false". LCC2 is "false" on a one-way trip
        // because the list has a single entry.
        intent.putExtra("LCC1", "" + flights.get(0).isLCC());
        intent.putExtra("ResultIndex2", ResultIndex2);
        intent.putExtra("LCC2", "" + (flights.size() > 1 && flights.get(1).isLCC()));
        return intent;
    }

    /** The travellers' meal or baggage choices for leg 0 or 1, or null when none were chosen for it. */
    private ArrayList<AddTravellerModel> chosen(String flag, ArrayList<AddTravellerModel> list, int leg) {
        // Returns null when the flag is not NO, when the leg does not exist (leg 1 on a one-way
        // trip), or when that leg is not LCC, so stale lists from another flight are ignored.
        if (!"NO".equals(SharedPrefsFlight.getString(flag, "")) || leg >= flights.size() || !flights.get(leg).isLCC()) return null;
        return list;
    }

    private int price(ArrayList<AddTravellerModel> list) {
        int total = 0;
        // A null list sums to 0. Baggage lists are also priced through getMealPrice.
        if (list != null) for (AddTravellerModel item : list) total += item.getMealPrice();
        return total;
    }

    private String choice(ArrayList<AddTravellerModel> list, int i) {
        // Gives an empty string when there is no list, when the traveller index is past its end,
        // or when the entry's price is 0. For example, with two entries, traveller index 2 gets
        // "".
        return list == null || i >= list.size() || list.get(i).getMealPrice() == 0 ? "" : list.get(i).getUserMeal();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled return leaves the screen unchanged.
        if (resultCode == RESULT_OK) {
            showTravellers();
            showFare();
        }
    }

    private void showTravellers() {
        // A fresh adapter is built on each refresh, with an empty list when no travellers are
        // confirmed.
        rv_travellers.setAdapter(new CustomAdapterTravellersContainer(this,
                travellersAdded() ? CustomAdapterAddTraveller.editModelArrayList : new ArrayList<>()));
        tv_add_travellers.setText(travellersAdded() ? "Edit Travellers" : "Add Travellers");
    }

    private int showFare() {
        int base = 0, tax = 0, fare = 0;
        for (GridItemFlight flight : flights) {
            base += flight.getBaseFare();
            tax += flight.getTax();
            // The total uses PublishedFare, not base plus tax. For example, base 4000, tax 800 and
            // published 4850 give a total of 4850 plus extras.
            fare += flight.getPublishedFare();
        }
        // Up to four lists are added up. On a one-way trip with meals of 250 and baggage of 500,
        // extras is 750, and both leg-1 terms give 0 because chosen returns null.
        int extras = price(chosen("DataClearMeal", CustomAdapterAddMeal.editModelArrayList, 0))
                + price(chosen("DataClearMeal", CustomAdapterAddMeal2.editModelArrayList, 1))
                + price(chosen("DataClearBaggage", CustomAdapterAddBaggage.editModelArrayList, 0))
                + price(chosen("DataClearBaggage", CustomAdapterAddBaggage2.editModelArrayList, 1));
        tv_base_fare.setText("\u20B9 " + base);
        tv_taxes.setText("\u20B9 " + tax);
        tv_extras.setText("\u20B9 " + extras);
        tv_total.setText("\u20B9 " + (fare + extras));
        // The sum is returned so the confirmation title shows the same amount just drawn.
        return fare + extras;
    }

    private void confirmBooking() {
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new CustomAdapterTravellersContainerConfirm(this, CustomAdapterAddTraveller.editModelArrayList));
        // Book starts bookFlight; Cancel only closes the dialog and sends nothing.
        new AlertDialog.Builder(this)
                .setTitle("Pay \u20B9 " + showFare() + " from your wallet?")
                .setView(list)
                .setPositiveButton("Book", (dialog, which) -> bookFlight())
                .setNegativeButton("Cancel", null)
                .show();
    }

    private void bookFlight() {
        // The dialog cannot be cancelled. It is hidden on every exit: parseBookFlight on a reply,
        // each onError, and the catch block.
        customProgress.showProgress(this, getString(R.string.app_name), false);
        try {
            JSONArray passengers = new JSONArray();
            ArrayList<AddTravellerModel> travellers = CustomAdapterAddTraveller.editModelArrayList;
            for (int i = 0; i < travellers.size(); i++) {
                AddTravellerModel traveller = travellers.get(i);
                // PaxType comes from the lowercased traveller title: 1 if it contains "adult", 2
                // if it contains "child", otherwise 3.
                String type = traveller.getTitle().toLowerCase();
                JSONObject passenger = new JSONObject();
                // "Master" is sent as "Mstr", and other titles lose their dots, so "Mr." becomes
                // "Mr".
                passenger.put("Title", traveller.getUserTitle().equalsIgnoreCase("Master") ? "Mstr" : traveller.getUserTitle().replace(".", ""));
                passenger.put("FirstName", traveller.getEditTextValuef());
                passenger.put("LastName", traveller.getEditTextValuel());
                passenger.put("DateOfBirth", traveller.getEditTextValuedob());
                passenger.put("PaxType", type.contains("adult") ? 1 : type.contains("child") ? 2 : 3);
                // Extras are matched to travellers by list position i, so each extras list must be
                // ordered like the traveller list.
                passenger.put("Meal1", choice(chosen("DataClearMeal", CustomAdapterAddMeal.editModelArrayList, 0), i));
                passenger.put("Meal2", choice(chosen("DataClearMeal", CustomAdapterAddMeal2.editModelArrayList, 1), i));
                passenger.put("Baggage1", choice(chosen("DataClearBaggage", CustomAdapterAddBaggage.editModelArrayList, 0), i));
                passenger.put("Baggage2", choice(chosen("DataClearBaggage", CustomAdapterAddBaggage2.editModelArrayList, 1), i));
                passengers.put(passenger);
            }
            String email = et_email.getEditText().getText().toString().trim();
            String mobile = et_mobile.getEditText().getText().toString().trim();
            String city = et_city.getEditText().getText().toString().trim();
            // The contact details are saved before sending, so they are prefilled next time even
            // if the booking fails.
            SharedPrefsFlight.edit().putString("TravellerEmail", email).putString("TravellerMobileNo", mobile).putString("TravellerCity", city).commit();

            HashMap<String, String> hashMap = new HashMap<>();
            // The credentials and the passenger JSON are URL-encoded as UTF-8.
            hashMap.put("UserName", URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8"));
            hashMap.put("Password", URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8"));
            // The string concatenation turns a missing TraceId into the text "null".
            hashMap.put("TraceId", "" + SharedPrefsFlight.getString("TraceId", null));
            hashMap.put("ResultIndex1", ResultIndex1);
            hashMap.put("ResultIndex2", ResultIndex2);
            hashMap.put("PassengerData", URLEncoder.encode(passengers.toString(), "UTF-8"));
            hashMap.put("Email", email);
            hashMap.put("Mobile", mobile);
            hashMap.put("City", city);
            // execute runs the POST asynchronously, and its outcome arrives only through the
            // listener methods.
            new WebServicePost(this, clsVariables.DomailUrl(getApplicationContext()) + "bookflight.aspx", hashMap, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    parseBookFlight(responseData);
                }

                @Override
                public void onError() {
                    Toast.makeText(ActivityFlightReview.this, "Failed to fetch data!", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }

                @Override
                public void onError(String responseData) {
                    System.out.println("Error! " + responseData);
                    Toast.makeText(ActivityFlightReview.this, "Failed to fetch data!", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }
            }).execute();
        } catch (Exception ex) {
            // Any exception while building the request hides the progress dialog, and no request
            // is sent.
            customProgress.hideProgress();
            System.out.println("" + ex);
        }
    }

    /** A booked flight closes the review and the result list; a refusal shows the server's message. */
    private void parseBookFlight(String result) {
        // The dialog is hidden first, so it goes away even when the reply cannot be parsed.
        customProgress.hideProgress();
        try {
            NodeList data = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new ByteArrayInputStream(result.getBytes()))).getElementsByTagName("data");
            // A reply without a data element shows nothing.
            if (data.getLength() > 0) {
                Element element = (Element) data.item(0);
                // Only the exact text "Success" counts as booked.
                boolean booked = element.getElementsByTagName("status").item(0).getTextContent().equals("Success");
                showCustomDialog(element.getElementsByTagName("message").item(0).getTextContent(), booked);
            }
        } catch (Exception ex) {
            // A parse failure shows the exception's message as a refusal.
            showCustomDialog(ex.getMessage(), false);
        }
    }

    private void showCustomDialog(String messagetxt, boolean booked) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        ((TextView) dialogView.findViewById(R.id.tvDialogText)).setText(messagetxt);
        // A booked result cannot be dismissed by tapping outside, so the user has to press OK.
        AlertDialog alertDialog = new AlertDialog.Builder(this).setView(dialogView).setCancelable(!booked).create();
        alertDialog.show();
        dialogView.findViewById(R.id.buttonOk).setOnClickListener(view -> {
            alertDialog.dismiss();
            if (booked) {
                // RESULT_OK lets the opening screen close as well; after a refusal the review
                // stays open for another attempt.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    public void snackBarIconError(String msg) {
        // The snackbar's own text is left empty; the custom view below supplies the message and
        // icon.
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "", Snackbar.LENGTH_SHORT);
        View custom = getLayoutInflater().inflate(R.layout.snackbar_icon_text, null);
        // The default background and padding are cleared so only the red custom view shows.
        snackbar.getView().setBackgroundColor(Color.TRANSPARENT);
        Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackbar.getView();
        layout.setPadding(0, 0, 0, 0);
        ((TextView) custom.findViewById(R.id.message)).setText(msg);
        ((ImageView) custom.findViewById(R.id.icon)).setImageResource(R.drawable.ic_error_outline);
        custom.findViewById(R.id.parent_view).setBackgroundColor(getResources().getColor(R.color.red_600));
        // Index 0 places the custom view before the snackbar's built-in children.
        layout.addView(custom, 0);
        snackbar.show();
    }
}
