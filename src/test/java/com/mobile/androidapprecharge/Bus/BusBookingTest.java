/*
 * Walks a bus booking end to end on top of the TravelTest helpers. The steps are choosing cities
 * on the search form, reading the result list, picking seats, choosing boarding and dropping
 * points, adding travellers and paying from the wallet. Each screen is built from the intent its
 * predecessor started, and its result is handed back to the caller, so every step depends on the
 * one before. The second search in the main test sees the seats booked by the first, which is why
 * the seat helper takes the number of seats expected to be left.
 */
package com.mobile.androidapprecharge.Bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.mobile.androidapprecharge.Hotel.TravelTest;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.newpack.MainActivity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BusBookingTest extends TravelTest {

    /** Picks the city at this position of the list that the form opens. */
    private void city(ActivityBusSearch form, int field, int position) {
        // Clicking the origin or destination field starts the city list for a result. The pick is
        // then handed back to the form.
        click(form, field);
        SearchBusCityScreen cities = open(form, SearchBusCityScreen.class);
        GridView grid = cities.findViewById(R.id.gridView);
        // The grid gets its adapter only once the cities have loaded, so picking earlier would
        // find no rows.
        waitUntil(() -> grid.getAdapter() != null);
        pick(grid, position);
        back(form, cities);
    }

    /** The seat map of the first bus found from Delhi to Jaipur today, which has this many seats left. */
    private ActivityBusSeatSelection2 seats(int left) {
        loginAs("9876543210");
        ActivityBusSearch form = Robolectric.buildActivity(ActivityBusSearch.class).setup().get();
        // Positions 0 and 1 of the city list give the Delhi origin and Jaipur destination that the
        // later checks expect.
        city(form, R.id.tv_origin, 0);
        city(form, R.id.tv_destination, 1);
        click(form, R.id.btn_search);
        // The search starts the bus list for a result. Waiting on that class name keeps the list
        // from being read before the search has answered.
        waitUntil(() -> startedForResult(form).equals(ActivityBusList.class.getName()));
        ActivityBusList buses = open(form, ActivityBusList.class);
        assertTrue(shows(buses.findViewById(R.id.tv_destination), "Jaipur"));
        RecyclerView list = buses.findViewById(R.id.gorecyclerview);
        assertEquals(3, list.getAdapter().getItemCount());
        View first = row(list, 0);
        assertTrue(shows(first, "Shree Travels"));
        assertTrue(shows(first, left + " Seats left"));
        first.performClick();
        ActivityBusSeatSelection2 seats = open(buses, ActivityBusSeatSelection2.class);
        // The seats are drawn by a RecyclerView whose adapter arrives after the seat layout loads,
        // so both the view and its adapter are awaited.
        waitUntil(() -> seats.findViewById(R.id.rv_seats_deck) != null && ((RecyclerView) seats.findViewById(R.id.rv_seats_deck)).getAdapter() != null);
        return seats;
    }

    private static void seat(ActivityBusSeatSelection2 seats, String name) {
        // Seats are found by their visible number inside the first row of the deck list. A missing
        // seat fails assertNotNull rather than throwing on the click.
        TextView seat = withText(row(seats.findViewById(R.id.rv_seats_deck), 0), name);
        assertNotNull(seat);
        seat.performClick();
    }

    @Test
    public void searchesPicksSeatsAndPointsAddsTravellersAndBooksFromTheWallet() {
        ActivityBusSeatSelection2 seats = seats(40);
        seat(seats, "7");
        seat(seats, "8");
        assertTrue(shows(seats.findViewById(R.id.layout_submit), "7,8"));
        // The total reads like "₹ 1200": substring(2) drops the sign and the space, and halving
        // for the two seats gives a per-seat fare of 600.
        int fare = Integer.parseInt(((TextView) seats.findViewById(R.id.tv_total_fare)).getText().toString().substring(2)) / 2;
        click(seats, R.id.book_btn);

        ActivityBusBpdp points = open(seats, ActivityBusBpdp.class);
        row(points.findViewById(R.id.rv_boarding), 1).performClick();
        row(points.findViewById(R.id.rv_dropping), 1).performClick();
        assertTrue(shows(points.findViewById(R.id.tv_bp_name), "Delhi Bypass"));
        click(points, R.id.button_layout);

        ActivityBusBookingPage page = open(points, ActivityBusBookingPage.class);
        // Booking before any traveller is added is refused with this message.
        assertTrue(refuses(page, page.findViewById(R.id.book_btn), "Kindly add all travellers before proceeding"));
        click(page, R.id.no_travellers_parent_layout);
        ActivityBusAddTraveller travellers = open(page, ActivityBusAddTraveller.class);
        RecyclerView rows = travellers.findViewById(R.id.recycler);
        for (int i = 0; i < 2; i++) {
            text(row(rows, i), R.id.fullName, i == 0 ? "Asha Verma" : "Ravi Kumar");
            text(row(rows, i), R.id.age, "35");
        }
        click(travellers, R.id.add_booking_details_btn);
        back(page, travellers);
        // Both filled rows count, giving "2 / 2" for the two seats.
        assertTrue(shows(page.findViewById(R.id.travellers_selected_text), "2 / 2"));
        // An edit that is closed without saving isn't booked.
        click(page, R.id.add_traveller_chip);
        ActivityBusAddTraveller edit = open(page, ActivityBusAddTraveller.class);
        text(row(edit.findViewById(R.id.recycler), 0), R.id.fullName, "");
        click(edit, R.id.fullscreen_dialog_close);
        back(page, edit);
        type(page, R.id.input_layout_email, "asha@example.com");
        type(page, R.id.input_layout_mobile_no, "9876543210");
        type(page, R.id.input_layout_pan_no, "ABCDE1234F");
        type(page, R.id.input_layout_address, "12 MG Road, Delhi");
        // Booking first asks for confirmation, and the next line presses its positive button to go
        // ahead with the wallet payment.
        click(page, R.id.book_btn);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        String day = new java.text.SimpleDateFormat("dd-MM-yyyy").format(new java.util.Date());
        waitUntil(() -> dialogSays("Bus booked from Delhi to Jaipur on " + day + ", seat(s) 7,8. Booking Id 1001. \u20B9 " + 2 * fare
                + " paid from your wallet."));
        // With a fare of 600 a seat, the wallet drops from 5000.00 to 3800.00, formatted to two
        // decimals as the backend stores it.
        assertEquals(String.format("%.2f", 5000.0 - 2 * fare), server.backend.users.get("9876543210").get("Balance"));
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        // Dismissing the success dialog sends the user to the home screen.
        Intent home = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivity2.class.getName(), home.getComponent().getClassName());

        // The same search now reports 38 seats left, since seats 7 and 8 were taken.
        ActivityBusSeatSelection2 again = seats(38);
        seat(again, "8");
        assertEquals("8 is Booked", ShadowToast.getTextOfLatestToast());
        // A booked seat is refused with a toast, and the submit bar stays hidden because no seat
        // is selected.
        assertEquals(View.GONE, again.findViewById(R.id.layout_submit).getVisibility());
    }

    @Test
    public void refusesASearchWithoutCitiesAndTheSameCityTwice() {
        loginAs("9876543210");
        ActivityBusSearch form = Robolectric.buildActivity(ActivityBusSearch.class).setup().get();
        click(form, R.id.btn_search);
        // The empty-city check runs on the form before any request, so the dialog is there at
        // once.
        assertTrue(dialogSays("Select the cities to travel from and to"));
        city(form, R.id.tv_origin, 2);
        city(form, R.id.tv_destination, 2);
        click(form, R.id.btn_search);
        waitUntil(() -> dialogSays("Source and destination can't be the same city"));
        // An empty string from startedForResult means the bus list was never started.
        assertEquals("", startedForResult(form));
    }
}
