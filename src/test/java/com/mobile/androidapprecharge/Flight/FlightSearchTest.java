/*
 * Exercises the flight search form, the airport picker, the result lists and the filter screen. It
 * also holds the shared helpers that FlightBookingTest imports. The form and the lists talk
 * through the "SharedPrefFlight" preferences. The form saves the loaded airport and airline data
 * there, and the results helper seeds the route, trip type and traveller counts there, so a search
 * can start without the pickers. Screens opened for a result are built from the recorded intent,
 * and their result is handed back by hand with receiveResult.
 */
package com.mobile.androidapprecharge.Flight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.mobile.androidapprecharge.AppTest;
import com.mobile.androidapprecharge.R;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class FlightSearchTest extends AppTest {

    /**
     * Package-private and static, so the other tests of this package reach the same preferences
     * file.
     */
    static SharedPreferences flightPrefs() {
        return context().getSharedPreferences("SharedPrefFlight", Context.MODE_PRIVATE);
    }

    /** The search form as the home screen opens it, with the airports file loaded. */
    private ActivityFlightSearch open() {
        loginAs("9876543210");
        ActivityFlightSearch search = Robolectric.buildActivity(ActivityFlightSearch.class).setup().get();
        // The form is ready once both the airport and the airline data are stored in the
        // preferences.
        waitUntil(() -> flightPrefs().contains("AirportDataJson") && flightPrefs().contains("AirlineDataJson"));
        return search;
    }

    /** Picks the airport whose city, airport or code matches the text, in the picker the form opens. */
    private void pick(ActivityFlightSearch search, int side, String typed) {
        click(search, side);
        // The picker is started for a result, and its intent is taken from that queue.
        Intent intent = shadowOf(search).getNextStartedActivityForResult().intent;
        // The same start is also queued as a plain started activity. Taking it here keeps a later
        // getNextStartedActivity or next() from finding it.
        shadowOf(search).getNextStartedActivity();
        SearchFlightScreen picker = Robolectric.buildActivity(SearchFlightScreen.class, intent).setup().get();
        ((EditText) picker.findViewById(R.id.tv_search)).setText(typed);
        GridView grid = picker.findViewById(R.id.gridView);
        // The typed text must narrow the grid to exactly one airport before it is picked.
        waitUntil(() -> grid.getAdapter().getCount() == 1);
        shadowOf(grid).performItemClick(0);
        // The picker's result code and data go back to the form, paired with the request intent.
        shadowOf(search).receiveResult(intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static void setDate(Activity screen, int field, int daysFromToday) {
        click(screen, field);
        Calendar day = Calendar.getInstance();
        // Calendar.add rolls the month and year over, so 3 days from the 30th lands early in the
        // next month.
        day.add(Calendar.DATE, daysFromToday);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based like Calendar's, so MONTH passes straight
        // through.
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the form handle the date that the positive button set.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The result list that the search form opens for a route that the form remembers (as an
     * earlier pick leaves it), leaving today and, on a round trip, tomorrow.
     */
    static Activity results(String from, String to, boolean roundTrip, int adults, int children, int infants) {
        // The counts are stored apart and summed as Travellers, so 1 adult and 1 child give 2.
        // Trip is "Round Trip" or "ONE WAY".
        flightPrefs().edit().putString("OriginCode", from).putString("DestinationCode", to).putString("OriginCity", from)
                .putString("DestinationCity", to).putString("Trip", roundTrip ? "Round Trip" : "ONE WAY").putInt("Adults", adults)
                .putInt("Children", children).putInt("Infant", infants).putInt("Travellers", adults + children + infants).commit();
        ActivityFlightSearch search = Robolectric.buildActivity(ActivityFlightSearch.class).setup().get();
        click(search, R.id.button_flight_Search);
        // The search answers before the list starts, so next waits for the started intent.
        Intent list = next(search);
        // The list type must match the trip, since the round-trip list has both a depart and a
        // return list.
        Class<? extends Activity> type = roundTrip ? ActivityFlightListRoundTrip.class : ActivityFlightListOneway.class;
        Activity screen = Robolectric.buildActivity(type, list).setup().get();
        // One second of looper time lets delayed work on the new list run before it is returned.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return screen;
    }

    /** Row n of a list, laid out, as the user taps it. */
    static void tap(RecyclerView list, int n) {
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 4000);
        // Holders exist only after measure and layout, so row n must fall within the laid-out 4000
        // pixels.
        list.findViewHolderForAdapterPosition(n).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent next(Activity screen) {
        // A one-element array lets the lambda keep the intent it polled, since captured locals
        // must be effectively final.
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each start is seen only once.
        waitUntil(() -> (started[0] = shadowOf(screen).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void picksAirportsAndSearchesOneWayAndRoundTripFlights() {
        ActivityFlightSearch search = open();
        pick(search, R.id.search_flight_origin_container, "mumb");
        pick(search, R.id.search_flight_destination_container, "dabolim");
        // "mumb" matches only Mumbai, whose code BOM then shows on the form.
        assertEquals("BOM", ((TextView) search.findViewById(R.id.search_flight_origin_code)).getText().toString());
        setDate(search, R.id.layout_search_flight_departure_date, 3);
        click(search, R.id.button_flight_Search);

        Intent list = next(search);
        assertEquals(ActivityFlightListOneway.class.getName(), list.getComponent().getClassName());
        // "dabolim" matched the Goa airport, so the list is for the city Goa.
        assertEquals("Goa", list.getStringExtra("destinationCity"));
        ActivityFlightListOneway oneWay = Robolectric.buildActivity(ActivityFlightListOneway.class, list).setup().get();
        ViewPagerAdapterFlightOneWay flights = (ViewPagerAdapterFlightOneWay) ((RecyclerView) oneWay.findViewById(R.id.gorecyclerview)).getAdapter();
        assertEquals(6, flights.getItemCount());
        // The first flight's last segment must end at GOI, which holds for a flight with stops
        // too.
        assertEquals("GOI", flights.android1.get(0).getGridItemFlightInner().get(flights.android1.get(0).getGridItemFlightInner().size() - 1).getDestinationCityCode());

        click(search, R.id.rdbRoundtrip);
        // A return five days out falls after the three-day departure, so the round trip passes the
        // date check.
        setDate(search, R.id.returnDateLayout, 5);
        click(search, R.id.button_flight_Search);
        Intent roundTrip = next(search);
        assertEquals(ActivityFlightListRoundTrip.class.getName(), roundTrip.getComponent().getClassName());
        // The round-trip search stores its response, whose inbound results carry ids starting with
        // IB.
        assertTrue(flightPrefs().getString("SearchFlightDataJson", "").contains("\"IB1\""));
    }

    @Test
    public void refusesTheSameAirportsAReturnBeforeDepartureAndNoDate() throws Exception {
        ActivityFlightSearch search = open();
        pick(search, R.id.search_flight_origin_container, "DEL");
        pick(search, R.id.search_flight_destination_container, "DEL");
        click(search, R.id.button_flight_Search);
        // Picking the same airport for both sides is refused with a dialog.
        waitUntil(() -> dialogSays("Origin and destination can't be the same"));

        pick(search, R.id.search_flight_destination_container, "JAI");
        click(search, R.id.rdbRoundtrip);
        // Only a departure four days out is set for the round trip, and the return date left as it
        // is fails the comparison.
        setDate(search, R.id.layout_search_flight_departure_date, 4);
        click(search, R.id.button_flight_Search);
        assertTrue(shows(search.findViewById(android.R.id.content), "Departure date should be greater than Return date"));
        // Null means no list was started.
        assertEquals(null, shadowOf(search).getNextStartedActivity());

        // A direct request with an empty PreferredDepartureTime is refused by the server with its
        // own message.
        assertTrue(get("searchFlight.aspx?UserName=9876543210&Password=pass123&Origin=DEL&Destination=JAI&JourneyType=OneWay"
                + "&FlightCabinClass=Economy&AdultCount=1&ChildCount=0&InfantCount=0&PreferredDepartureTime=").contains("Select the date of travel"));
    }

    private static ArrayList<GridItemFlight> shown(Activity list, int id) {
        RecyclerView rows = list.findViewById(id);
        // Null when the adapter is missing or of any other type.
        return rows.getAdapter() instanceof ViewPagerAdapterFlightOneWay ? ((ViewPagerAdapterFlightOneWay) rows.getAdapter()).android1 : null;
    }

    private void filter(Activity list, int... choices) {
        click(list, R.id.iv_filter);
        Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
        shadowOf(list).getNextStartedActivity();
        // The controller is kept so the screen can be destroyed after use.
        ActivityController<ActivityFilterFlightScreen> screen = Robolectric.buildActivity(ActivityFilterFlightScreen.class, intent).setup();
        ActivityFilterFlightScreen filter = screen.get();
        for (int choice : choices) {
            // A non-negative choice is a view id to click. A negative choice -k taps row k - 1 of
            // the airline list, so -2 taps row 1.
            if (choice >= 0) click(filter, choice);
            else tap(filter.findViewById(R.id.card_recycler_view), -1 - choice);
        }
        click(filter, R.id.tv_filter_apply);
        shadowOf(list).receiveResult(intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        // Gone, as a finished screen is: a search clears the airline choices its list shows.
        screen.pause().stop().destroy();
    }

    @Test
    public void sortsAndFiltersTheFlights() {
        loginAs("9876543210");
        Activity list = results("DEL", "BOM", false, 1, 0, 0);
        // This is the adapter's own list, so the sort checks below rely on each sort reordering
        // this same list object.
        ArrayList<GridItemFlight> flights = shown(list, R.id.gorecyclerview);
        // Fares ascend by default, and a click on price turns the order to descending.
        for (int i = 1; i < flights.size(); i++) assertTrue(flights.get(i - 1).getPublishedFare() <= flights.get(i).getPublishedFare());
        click(list, R.id.layout_price);
        for (int i = 1; i < flights.size(); i++) assertTrue(flights.get(i - 1).getPublishedFare() >= flights.get(i).getPublishedFare());
        click(list, R.id.layout_duration);
        // Sorting by duration puts the longest flight first.
        for (int i = 1; i < flights.size(); i++) assertTrue(flights.get(i - 1).getTotalDuration() >= flights.get(i).getTotalDuration());

        filter(list, R.id.layout_night);
        flights = shown(list, R.id.gorecyclerview);
        assertEquals(1, flights.size());
        // The single night flight's timing, from index 11 on, compares at or above "18" as text.
        assertTrue(flights.get(0).getFlightTiming().substring(11).compareTo("18") >= 0);
        filter(list, R.id.layout_night, R.id.rbtn_non_refundable, R.id.rbtn_direct);
        flights = shown(list, R.id.gorecyclerview);
        assertEquals(2, flights.size());
        for (GridItemFlight flight : flights) {
            assertEquals("Non Refundable", flight.getRefundStatus());
            assertEquals(1, flight.getGridItemFlightInner().size());
        }
        // Refundable, one stop and airline row 1 together leave a single Air India flight with two
        // segments.
        filter(list, R.id.rbtn_refundable, R.id.rbtn_one_stop, -2);
        flights = shown(list, R.id.gorecyclerview);
        assertEquals(1, flights.size());
        assertEquals("Air India", flights.get(0).getGridItemFlightInner().get(0).getAirlineName());
        assertEquals(2, flights.get(0).getGridItemFlightInner().size());
    }

    @Test
    public void roundTripNeedsAFlightEachWayBeforeTheReview() {
        loginAs("9876543210");
        ActivityFlightListRoundTrip list = (ActivityFlightListRoundTrip) results("BLR", "GOI", true, 1, 0, 0);
        // Booking with no depart flight chosen is refused first. Booking with no return flight
        // chosen is refused next.
        click(list, R.id.btn_booknow);
        assertTrue(shows(list.findViewById(android.R.id.content), "Select Depart Flight"));
        tap(list.findViewById(R.id.gorecyclerview), 1);
        click(list, R.id.btn_booknow);
        assertTrue(shows(list.findViewById(android.R.id.content), "Select Return Flight"));
        tap(list.findViewById(R.id.flightreturnrecycler), 0);
        // Both amounts are plain integers, and their sum must appear on the screen as the total.
        int total = Integer.parseInt(((TextView) list.findViewById(R.id.tvDepartAmount)).getText().toString())
                + Integer.parseInt(((TextView) list.findViewById(R.id.tvReturnAmount)).getText().toString());
        assertTrue(shows(list.findViewById(android.R.id.content), "" + total));
        click(list, R.id.btn_booknow);
        Intent review = shadowOf(list).getNextStartedActivity();
        assertEquals(ActivityFlightReview.class.getName(), review.getComponent().getClassName());
        assertEquals("Round Trip", review.getStringExtra("TripType"));
        // The flight review intent carries the depart result index (OB...) and the return one
        // (IB...).
        assertTrue(review.getStringExtra("ResultIndex1").startsWith("OB") && review.getStringExtra("ResultIndex2").startsWith("IB"));
    }
}
