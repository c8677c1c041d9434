/*
 * Books, shows and cancels flights through the flight review, traveller, meal, baggage, fare-rule
 * and booking-detail screens against the test server. Reaching ActivityFlightReview goes through
 * FlightSearchTest's results and tap helpers, which seed the route in the flight preferences and
 * open the one-way list. Screens started from it are built from the started intent, and their
 * result code is handed back by hand with receiveResult. Money checks read the wallet balance from
 * the backend's user map as a two-decimal string. The booking-detail tests place their booking
 * with direct server requests before logging in, so the list has something to show.
 */
package com.mobile.androidapprecharge.Flight;

import static com.mobile.androidapprecharge.Flight.FlightSearchTest.results;
import static com.mobile.androidapprecharge.Flight.FlightSearchTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.androidapprecharge.AppTest;
import com.mobile.androidapprecharge.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class FlightBookingTest extends AppTest {

    /** The review of the first listed flight of this airline and number of stops, as the one-way list opens it. */
    private ActivityFlightReview review(String user, String airline, int segments, int adults, int children) {
        loginAs(user);
        Activity list = results("DEL", "BOM", false, adults, children, 0);
        RecyclerView rows = list.findViewById(R.id.gorecyclerview);
        ArrayList<GridItemFlight> flights = ((ViewPagerAdapterFlightOneWay) rows.getAdapter()).android1;
        // Walks the listed flights until one has the wanted airline on its first segment and the
        // wanted number of segments. If none does, get(n) runs past the end and throws.
        int n = 0;
        while (!flights.get(n).getGridItemFlightInner().get(0).getAirlineName().equals(airline)
                || flights.get(n).getGridItemFlightInner().size() != segments) n++;
        tap(rows, n);
        // ActivityFlightReview is built from the intent that the tap on row n started.
        return Robolectric.buildActivity(ActivityFlightReview.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    /** Opens the screen that a tap on the review starts, and hands its result back. */
    private Activity open(Activity from, int view, Class<? extends Activity> type) {
        // The click is expected to start one activity. Its intent builds the new screen, which is
        // returned without handing any result back.
        click(from, view);
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static View row(RecyclerView list, int n) {
        // A fixed 320 by 4000 pixel layout makes the list create holders for the rows that fit.
        // The looper is then idled so posted work runs before the holder is looked up. A row that
        // was not laid out gives null and a NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 4000);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(n).itemView;
    }

    private void addTravellers(ActivityFlightReview review, String... names) {
        ActivityAddTraveller travellers = (ActivityAddTraveller) open(review, R.id.tv_add_travellers, ActivityAddTraveller.class);
        click(travellers, R.id.add_booking_details_btn);
        // Submitting the empty form must first be refused with this message.
        assertTrue(shows(travellers.findViewById(android.R.id.content), "Please Fill All Details"));
        // Each name is split at its space into first and last name, so "Asha Verma" gives Asha and
        // Verma. A name without a space would throw.
        for (int i = 0; i < names.length; i++) {
            View row = row(travellers.findViewById(R.id.recycler), i);
            ((TextView) row.findViewById(R.id.firstName)).setText(names[i].split(" ")[0]);
            ((TextView) row.findViewById(R.id.lastName)).setText(names[i].split(" ")[1]);
            ((TextView) row.findViewById(R.id.dob)).setText("01-01-1990");
        }
        click(travellers, R.id.add_booking_details_btn);
        // The result goes back with the screen's own intent as the request and a null data intent.
        shadowOf(review).receiveResult(travellers.getIntent(), shadowOf(travellers).getResultCode(), null);
    }

    /** Picks option n of each traveller's spinner (-1 keeps "none") on a meal or baggage screen. */
    private void choose(ActivityFlightReview review, int view, Class<? extends Activity> type, int... options) {
        Activity screen = open(review, view, type);
        RecyclerView list = screen.findViewById(R.id.recycler);
        waitUntil(() -> list.getAdapter() != null);
        for (int i = 0; i < options.length; i++) {
            Spinner spinner = row(list, i).findViewById(R.id.sp_meals);
            // Index 0 is taken as "none", and -1 leaves the spinner untouched.
            if (options[i] >= 0) spinner.setSelection(options[i]);
            // Laying the row out again idles the looper, so the spinner's selection is delivered
            // before the next row or the submit.
            row(list, i);
        }
        click(screen, R.id.add_booking_details_btn);
        shadowOf(review).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), null);
    }

    /** The text of the latest dialog, "" while that is another one (the progress dialog). */
    private static String dialogText() {
        TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogText);
        // A dialog without tvDialogText gives "", so a wait can keep polling until the message
        // dialog replaces it.
        return text == null ? "" : text.getText().toString();
    }

    private static void confirm() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs whatever the positive button posts before the test checks the outcome.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void booksALowCostFlightWithTravellersMealsAndBaggageFromTheWallet() {
        // The balance is raised first so the booking can be paid. One adult and one child make two
        // travellers.
        server.backend.users.get("9876543210").put("Balance", "20000.00");
        ActivityFlightReview review = review("9876543210", "IndiGo", 1, 1, 1);
        int fare = review.flights.get(0).getPublishedFare();
        assertEquals("\u20B9 " + fare, text(review, R.id.tv_total));

        addTravellers(review, "Asha Verma", "Rohan Verma");
        // Each traveller is listed with a title, and the first row shows the default Mr.
        assertTrue(shows(row(review.findViewById(R.id.rv_travellers), 0), "Mr. Asha Verma"));
        choose(review, R.id.tv_add_meal, ActivityAddMeal.class, 1, 2);
        // Meal options 1 and 2 for the two travellers add up to ₹ 650 of extras.
        assertEquals("\u20B9 650", text(review, R.id.tv_extras));
        choose(review, R.id.tv_add_baggage, ActivityAddBaggage.class, 1, -1);
        // Baggage option 1 for the first traveller only adds 750, taking the extras to 1400.
        assertEquals("\u20B9 1400", text(review, R.id.tv_extras));
        assertEquals("\u20B9 " + (fare + 1400), text(review, R.id.tv_total));

        type(review, R.id.et_email, "asha@example.com");
        type(review, R.id.et_mobile, "9876543210");
        click(review, R.id.btn_book);
        confirm();
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogText) != null && dialogText().startsWith("Flight booked"));
        // The wallet pays the fare plus extras. With a fare of 4500, 20000 - 4500 - 1400 =
        // 14100.00.
        assertEquals(String.format("%.2f", 20000.0 - fare - 1400), server.backend.users.get("9876543210").get("Balance"));
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        // Dismissing the success dialog finishes the screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(review).getResultCode());
        assertTrue(review.isFinishing());
    }

    @Test
    public void showsBaggageAndFareRulesOfTheFlight() throws Exception {
        ActivityFlightReview review = review("9876543210", "Air India", 2, 1, 0);
        // This two-segment flight offers no meals, so its button is hidden.
        assertEquals(View.GONE, review.findViewById(R.id.tv_add_meal).getVisibility());
        // The baggage text has one line per segment, named by that segment's codes. The middle
        // airport is read from the flight instead of being fixed.
        assertTrue(shows(review.findViewById(R.id.view_pager), "DEL - " + review.flights.get(0).getGridItemFlightInner().get(0).getDestinationCityCode()
                + ": Cabin 7 Kg, Check-in 15 Kg\n" + review.flights.get(0).getGridItemFlightInner().get(1).getOriginCityCode() + " - BOM: Cabin 7 Kg, Check-in 15 Kg"));

        ActivityBaggageAndCancelPolicy policy = (ActivityBaggageAndCancelPolicy) open(review, R.id.tv_fare_rules, ActivityBaggageAndCancelPolicy.class);
        String url = shadowOf((android.webkit.WebView) policy.findViewById(R.id.webView)).getLastLoadedUrl();
        // The fare-rules page is a web view pointed at the server, with the flight's ResultIndex
        // as the last query parameter.
        assertTrue(url.contains("flightrules.aspx?") && url.endsWith("&ResultIndex=" + review.ResultIndex1));
        // Fetching the same path from the test server checks that the page carries the
        // cancellation rule.
        assertTrue(get(url.substring(url.indexOf("flightrules.aspx"))).contains("Refundable fare: a cancellation costs Rs 750 a passenger"));
    }

    @Test
    public void refusesABookingWithoutTravellersOrMoney() {
        // This user's 250.00 balance is too little for the flight, which the second half of the
        // test relies on.
        ActivityFlightReview review = review("9123456780", "Vistara", 1, 1, 0);
        click(review, R.id.btn_book);
        // Booking with no travellers is refused on the screen before any request.
        assertTrue(shows(review.findViewById(android.R.id.content), "Add traveller details"));

        addTravellers(review, "Ravi Kumar");
        type(review, R.id.et_email, "ravi@example.com");
        type(review, R.id.et_mobile, "9123456780");
        click(review, R.id.btn_book);
        confirm();
        waitUntil(() -> dialogSays("Insufficient balance"));
        assertEquals("250.00", server.backend.users.get("9123456780").get("Balance"));
        // A refused booking must leave no FlightBooking record behind.
        assertTrue(server.backend.records.stream().noneMatch(r -> r.get("Type").equals("FlightBooking")));
    }

    /** A booking of two adults on the refundable non-stop flight, made at the stand-in as the review makes it. */
    private Map<String, String> book() throws Exception {
        // The search response is URL-encoded, so it is decoded before its TraceId is matched. The
        // date two days ahead is sent as a date-time at midnight.
        String search = URLDecoder.decode(get("searchFlight.aspx?UserName=9876543210&Password=pass123&Origin=DEL&Destination=BOM&JourneyType=OneWay"
                + "&FlightCabinClass=Economy&AdultCount=2&ChildCount=0&InfantCount=0&PreferredDepartureTime=" + java.time.LocalDate.now().plusDays(2) + "T00:00:00"), "UTF-8");
        // The booking must carry the TraceId of this search, and only digits are captured.
        Matcher trace = Pattern.compile("\"TraceId\":\"(\\d+)\"").matcher(search);
        assertTrue(trace.find());
        // Two adults (PaxType 1), titled Mr and Mrs. The detail test expects these names back.
        String passengers = "[{\"Title\":\"Mr\",\"FirstName\":\"Asha\",\"LastName\":\"Verma\",\"DateOfBirth\":\"01-01-1990\",\"PaxType\":1},"
                + "{\"Title\":\"Mrs\",\"FirstName\":\"Mira\",\"LastName\":\"Verma\",\"DateOfBirth\":\"02-02-1992\",\"PaxType\":1}]";
        // ResultIndex2 is empty for a one-way booking, and the email's @ is sent encoded as %40.
        assertTrue(get("bookflight.aspx?UserName=9876543210&Password=pass123&TraceId=" + trace.group(1) + "&ResultIndex1=OB2&ResultIndex2="
                + "&Email=asha%40example.com&Mobile=9876543210&City=Delhi&PassengerData=" + URLEncoder.encode(passengers, StandardCharsets.UTF_8)).contains("Flight booked"));
        // The first FlightBooking record of this user is the booking just made. It carries the
        // PnrNo and BookingId that the list and the detail show.
        return server.backend.records(server.backend.users.get("9876543210"), "FlightBooking").get(0);
    }

    private ActivityFlightBookingDetail openBooking() throws Exception {
        // The raised balance lets the direct booking succeed before the user logs in through the
        // app.
        server.backend.users.get("9876543210").put("Balance", "20000.00");
        Map<String, String> booking = book();
        loginAs("9876543210");
        ActivityFlightBookingDetailList list = Robolectric.buildActivity(ActivityFlightBookingDetailList.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler);
        waitUntil(() -> rows.getAdapter() != null);
        assertTrue(shows(row(rows, 0), booking.get("PnrNo")));
        tap(rows, 0);
        Intent intent = shadowOf(list).getNextStartedActivity();
        // The tapped row must open the detail for this same booking.
        assertEquals(booking.get("BookingId"), intent.getStringExtra("BookingId"));
        ActivityFlightBookingDetail detail = Robolectric.buildActivity(ActivityFlightBookingDetail.class, intent).setup().get();
        // The detail is ready once its traveller list has an adapter.
        waitUntil(() -> ((RecyclerView) detail.findViewById(R.id.travellers_container)).getAdapter() != null);
        return detail;
    }

    @Test
    public void listsMyBookingsAndShowsOne() throws Exception {
        ActivityFlightBookingDetail detail = openBooking();
        View content = detail.findViewById(android.R.id.content);
        assertTrue(shows(content, "Mr Asha Verma"));
        assertTrue(shows(content, "Mrs Mira Verma"));
        assertTrue(shows(content, "Refundable"));
        waitUntil(() -> detail.findViewById(R.id.cv_cancellation_charges).getVisibility() == View.VISIBLE);
        // The charge is 750 a passenger, as the fare rules state, times two passengers, which
        // gives ₹ 1500.
        assertEquals("\u20B9 1500", text(detail, R.id.tv_cancellation_charge));
    }

    @Test
    public void cancelsTheTicketsAndRefundsTheWallet() throws Exception {
        ActivityFlightBookingDetail detail = openBooking();
        ActivityFlightTicketCancel cancel = (ActivityFlightTicketCancel) open(detail, R.id.cancel_chip, ActivityFlightTicketCancel.class);
        // The first submit, with no passenger ticked, is refused. The second, with passengers
        // ticked but no remarks, is refused too. Only the third reaches the confirmation.
        click(cancel, R.id.right_cta);
        assertTrue(shows(cancel.findViewById(android.R.id.content), "Select at least one passenger!"));
        click(cancel, R.id.chkAllPassengers);
        click(cancel, R.id.right_cta);
        assertTrue(shows(cancel.findViewById(android.R.id.content), "Enter Remarks."));
        type(cancel, R.id.remarks_input, "Plans changed");
        click(cancel, R.id.right_cta);
        confirm();
        waitUntil(() -> dialogSays("Cancellation of 2 ticket(s) requested"));
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        // The cancel screen's result is handed back to the detail, whose rows are then expected to
        // show a check-status chip.
        shadowOf(detail).receiveResult(cancel.getIntent(), shadowOf(cancel).getResultCode(), null);

        RecyclerView travellers = detail.findViewById(R.id.travellers_container);
        waitUntil(() -> row(travellers, 0).findViewById(R.id.check_status_chip).getVisibility() == View.VISIBLE);
        // The balance is read before the status check so the refund can be measured against it.
        String balance = server.backend.users.get("9876543210").get("Balance");
        row(travellers, 0).findViewById(R.id.check_status_chip).performClick();
        waitUntil(() -> dialogText().startsWith("Refund of"));
        // All non-digits are stripped, so a text such as "Refund of ₹ 1500" gives 1500.
        int refund = Integer.parseInt(dialogText().replaceAll("\\D", ""));
        // The refund must land in the wallet as the old balance plus the refund, to two decimals.
        assertEquals(String.format("%.2f", Double.parseDouble(balance) + refund), server.backend.users.get("9876543210").get("Balance"));
        assertEquals(View.VISIBLE, row(travellers, 0).findViewById(R.id.ticket_cancel_success_chip).getVisibility());
    }

    @Test
    public void keepsEachTravellersTitleWhenARowIsReused() {
        // Three adults give three rows, and the third is set to Mrs.
        ActivityFlightReview review = review("9876543210", "IndiGo", 1, 3, 0);
        ActivityAddTraveller travellers = (ActivityAddTraveller) open(review, R.id.tv_add_travellers, ActivityAddTraveller.class);
        RecyclerView list = travellers.findViewById(R.id.recycler);
        row(list, 2).findViewById(R.id.rbtn_mrs).performClick();
        // The height of one row, used to shrink the list to a single visible row.
        int height = row(list, 0).getHeight();
        // One row high and no cache, so scrolling down reuses the rows scrolled out of sight.
        list.setItemViewCacheSize(0);
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, height);
        // Scrolling two rows down rebinds the reused views to positions 1 and 2, and the titles
        // must still read Mr., Mr., Mrs.
        list.scrollBy(0, 2 * height);
        assertEquals("[Mr., Mr., Mrs.]", CustomAdapterAddTraveller.editModelArrayList.stream().map(AddTravellerModel::getUserTitle).collect(Collectors.toList()).toString());
    }
}
