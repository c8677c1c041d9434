/*
 * Walks the hotel flow against the test server: searchForm picks a country and city through their
 * result screens, search adds one adult to the default room and runs the search, review opens a
 * hotel's details and room list, and addGuests and book fill the review screen and confirm
 * payment. Screens started for a result are opened with their Intent and answered through
 * TravelTest's open and back, so each step needs the one before. Further tests cover refusals, the
 * booking list, a server error, dates across a clock change, a missing location and comma
 * decimals.
 */
package com.mobile.androidapprecharge.Hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;
import com.google.android.material.textfield.TextInputLayout;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.newpack.MainActivity2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class HotelBookingTest extends TravelTest {

    @Before
    public void forgetRooms() {
        // The room list is a static field that outlives a test; clearing it makes each search
        // start from the screen's default room.
        CustomAdapterHotelAddRoom.editModelArrayList = null;
    }

    /** The hotel search form with Goa, India picked through the country and city screens. */
    private HotelBooking searchForm() {
        loginAs("9876543210");
        HotelBooking form = Robolectric.buildActivity(HotelBooking.class).setup().get();
        click(form, R.id.city);
        SearchHotelCountyScreen countries = open(form, SearchHotelCountyScreen.class);
        GridView grid = countries.findViewById(R.id.gridView);
        waitUntil(() -> grid.getAdapter() != null);
        pick(grid, 0);
        SearchHotelCityScreen cities = open(countries, SearchHotelCityScreen.class);
        GridView cityGrid = cities.findViewById(R.id.gridView);
        waitUntil(() -> cityGrid.getAdapter() != null);
        pick(cityGrid, 0);
        // Results go back in reverse order, city screen first, so the country screen can finish
        // with the city before the form receives it.
        back(countries, cities);
        back(form, countries);
        assertTrue(shows(form.findViewById(R.id.city), "Goa"));
        return form;
    }

    /** The hotels found, after a search for one room with two adults. */
    private HotelsList search(HotelBooking form) {
        click(form, R.id.guest_layout);
        ActivityHotelAddRoomGuest guests = open(form, ActivityHotelAddRoomGuest.class);
        // One tap on the first room's adult add raises the default single adult to two, which the
        // form shows as "02".
        row(guests.findViewById(R.id.recycler), 0).findViewById(R.id.ivadultadd).performClick();
        click(guests, R.id.add_booking_details_btn);
        back(form, guests);
        assertTrue(shows(form.findViewById(R.id.guest_count), "02"));
        click(form, R.id.search_button);
        HotelsList hotels = open(form, HotelsList.class);
        RecyclerView list = hotels.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        return hotels;
    }

    /** The review screen of the first room type of the first hotel, reached through its details and rooms. */
    private HotelRoomReviewBook review(HotelsList hotels, int roomType) {
        View first = row(hotels.findViewById(R.id.recyclerView), 0);
        assertTrue(shows(first, "Goa Residency"));
        assertTrue(shows(first, "\u20B9 2160"));
        first.findViewById(R.id.llHotelListItem).performClick();
        HotelDetails details = open(hotels, HotelDetails.class);
        assertTrue(shows(details.findViewById(R.id.tvOfferedPrice), "\u20B9 2160"));
        click(details, R.id.btnSelectRoom);
        HotelRoomList rooms = open(details, HotelRoomList.class);
        RecyclerView list = rooms.findViewById(R.id.rv_room_detail);
        waitUntil(() -> list.getAdapter() != null);
        // roomType is a row index in the room list; row 2 is the sold-out room in the refusal
        // test.
        row(list, roomType).findViewById(R.id.cv_roomActivity).performClick();
        // Idling runs the work posted by the click before the started screen is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // A null return means the tap started no review screen, which is how a sold-out room shows
        // up.
        if (!startedForResult(rooms).equals(HotelRoomReviewBook.class.getName())) return null;
        return open(rooms, HotelRoomReviewBook.class);
    }

    private void addGuests(HotelRoomReviewBook review) {
        click(review, R.id.no_travellers_parent_layout);
        ActivityAddGuest guests = open(review, ActivityAddGuest.class);
        RecyclerView rows = guests.findViewById(R.id.recycler);
        for (int i = 0; i < 2; i++) {
            text(row(rows, i), R.id.firstName, i == 0 ? "Asha" : "Ravi");
            text(row(rows, i), R.id.lastName, "Verma");
            ((TextInputLayout) row(rows, i).findViewById(R.id.age)).getEditText().setText("30");
        }
        click(guests, R.id.add_booking_details_btn);
        back(review, guests);
    }

    private void book(HotelRoomReviewBook review) {
        ((EditText) review.findViewById(R.id.tilGuestInfoEmail)).setText("asha@example.com");
        ((EditText) review.findViewById(R.id.tilGuestInfoPhone)).setText("9876543210");
        // Tapping book opens a confirmation AlertDialog whose positive button submits the booking.
        click(review, R.id.btnselectroom);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void searchesChoosesARoomAddsGuestsAndBooksFromTheWallet() {
        HotelRoomReviewBook review = review(search(searchForm()), 0);
        assertTrue(shows(review.findViewById(R.id.guest_info), "2 Adults | 1 Room"));
        assertTrue(shows(review.findViewById(R.id.total_total_price_pay), "\u20B9 2160.0"));
        addGuests(review);
        assertTrue(shows(row(review.findViewById(R.id.travellers_container), 0), "Mr Asha Verma"));
        book(review);
        // The expected text is built from the stay dates stored under SharedPrefHotel, so it holds
        // whatever days the form defaulted to.
        waitUntil(() -> dialogSays("Goa Residency booked from " + prefs(review).get("checkInDate") + " to "
                + prefs(review).get("checkOutDate") + ". Booking Id 1001. \u20B9 2160 paid from your wallet."));
        // Passes only if the wallet held 5000.00 before booking: 5000.00 minus 2160 leaves
        // 2840.00.
        assertEquals("2840.00", server.backend.users.get("9876543210").get("Balance"));

        // OK on the success dialog must start MainActivity2 as the next plain, not for-result,
        // activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        Intent home = shadowOf(review).getNextStartedActivity();
        assertEquals(MainActivity2.class.getName(), home.getComponent().getClassName());
    }

    private static Map<String, ?> prefs(HotelRoomReviewBook screen) {
        // Mode 0 is Context.MODE_PRIVATE.
        return screen.getSharedPreferences("SharedPrefHotel", 0).getAll();
    }

    @Test
    public void refusesASearchWithoutACityASoldOutRoomAndABookingBeyondTheBalance() {
        loginAs("9876543210");
        HotelBooking form = Robolectric.buildActivity(HotelBooking.class).setup().get();
        assertTrue(shows(form.findViewById(R.id.city), "Select City / Area"));
        // Without a city the search is refused and starts nothing, so startedForResult gives "".
        assertTrue(refuses(form, form.findViewById(R.id.search_button), "Select City / Area"));
        assertEquals("", startedForResult(form));

        // Row 2 is refused with a "Room Not Available" toast and no review screen opens.
        assertNull(review(search(searchForm()), 2));
        assertEquals("Room Not Available", ShadowToast.getTextOfLatestToast());

        // 100.00 is below the 2160 total, so the booking must fail and leave the balance
        // unchanged.
        server.backend.users.get("9876543210").put("Balance", "100.00");
        // The first search of this test already filled the static room list, so it is cleared
        // before searching again.
        forgetRooms();
        HotelRoomReviewBook review = review(search(searchForm()), 0);
        assertTrue(refuses(review, review.findViewById(R.id.btnselectroom), "Kindly add all Guests before proceeding"));
        addGuests(review);
        book(review);
        waitUntil(() -> dialogSays("Insufficient balance in your wallet"));
        assertEquals("100.00", server.backend.users.get("9876543210").get("Balance"));
    }

    @Test
    public void listsMyHotelBookings() {
        loginAs("9876543210");
        HotelBookingDetailsList none = Robolectric.buildActivity(HotelBookingDetailsList.class).setup().get();
        waitUntil(() -> shows(none.findViewById(R.id.message), "You have no hotel bookings yet"));

        // Writing the booking straight into the backend gives the list exactly one row to show.
        server.backend.record(server.backend.users.get("9876543210"), "HotelBooking", "HotelCode", "201-1", "HotelName", "Grand Dubai Palace",
                "StarRating", "5", "RoomPrice", "6240", "PublishedPrice", "6240", "HotelPicture", "", "HotelAddress", "24 Beach Road, Dubai",
                "latitude", "25.2048", "longitude", "55.2708", "ResultIndex", "2", "TraceId", "TR1000");
        HotelBooking form = Robolectric.buildActivity(HotelBooking.class).setup().get();
        click(form, R.id.ll_hotel_booking_details);
        // The bookings link starts a plain activity, so its Intent is taken with
        // getNextStartedActivity and the screen rebuilt from it.
        Intent intent = shadowOf(form).getNextStartedActivity();
        HotelBookingDetailsList bookings = Robolectric.buildActivity(HotelBookingDetailsList.class, intent).setup().get();
        RecyclerView list = bookings.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertTrue(shows(row(list, 0), "Grand Dubai Palace"));
        assertTrue(shows(row(list, 0), "\u20B9 6240"));
        assertFalse(bookings.findViewById(R.id.message).isShown());
        // Clearing the queue lets the null below prove that tapping the booking row starts
        // nothing.
        shadowOf(bookings).clearNextStartedActivities();
        row(list, 0).findViewById(R.id.llHotelListItem).performClick();
        assertNull(shadowOf(bookings).getNextStartedActivity());
    }

    @Test
    public void theBookingListStopsLoadingWhenTheServerAnswersWithAnError() throws ReflectiveOperationException {
        loginAs("9876543210");
        // That endpoint fails, and the list must still hide its progress bar after the error
        // toast.
        serverLoses("getbookedhotellist.aspx");
        HotelBookingDetailsList bookings = Robolectric.buildActivity(HotelBookingDetailsList.class).setup().get();
        waitUntil(() -> "Failed to fetch data!".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(bookings.findViewById(R.id.progressBar).isShown());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void keepsThePickedDaysAndNightsWestOfUtcAcrossAClockChange() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // In New York midnight UTC falls on the previous evening, so the asserted dates hold only
        // if the picked instants are read as UTC days.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            HotelBooking form = searchForm();
            // The check-in click listener holds the date picker in a captured field; reflection
            // reaches the picker's positive-button listeners so a range is delivered without
            // showing the dialog.
            View.OnClickListener tap = shadowOf((View) form.findViewById(R.id.checkIn_layout)).getOnClickListener();
            Field picker = tap.getClass().getDeclaredField("val$materialDatePicker");
            Field listeners = MaterialDatePicker.class.getDeclaredField("onPositiveButtonClickListeners");
            picker.setAccessible(true);
            listeners.setAccessible(true);
            // 9 to 11 March 2030 as the picker gives them (midnight UTC); New York's clocks go forward on the 10th.
            for (Object listener : (Set<?>) listeners.get(picker.get(tap))) {
                ((MaterialPickerOnPositiveButtonClickListener<Pair<Long, Long>>) listener).onPositiveButtonClick(new Pair<>(1899244800000L, 1899417600000L));
            }
            // The two instants are 172800000 ms apart, two days of 86400000, which must count as 2
            // nights although the clock change shortens one local day to 23 hours.
            Map<String, ?> stay = search(form).getSharedPreferences("SharedPrefHotel", 0).getAll();
            assertEquals("09/03/2030", stay.get("checkInDate"));
            assertEquals("11/03/2030", stay.get("checkOutDate"));
            assertEquals("2", stay.get("NoOfNights"));
        } finally {
            // Restoring the default zone in finally keeps later tests on the zone they started
            // with.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void listsHotelsWhenTheSearchCarriesNoLocation() {
        HotelBooking form = searchForm();
        click(form, R.id.search_button);
        // peek leaves the Intent queued; without the location extras HotelsList is built as if the
        // search carried none.
        Intent intent = shadowOf(form).peekNextStartedActivityForResult().intent;
        intent.removeExtra("tvLatitude");
        intent.removeExtra("tvLongitude");
        RecyclerView list = Robolectric.buildActivity(HotelsList.class, intent).setup().get().findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
    }

    @Test
    public void showsEachHotelsDistanceOnADeviceThatWritesDecimalCommas() {
        HotelBooking form = searchForm();
        click(form, R.id.search_button);
        Intent intent = shadowOf(form).peekNextStartedActivityForResult().intent;
        // Coordinates are written with dots while the German locale writes commas, so the list
        // must still parse them and format a distance.
        intent.putExtra("tvLatitude", "15.3");
        intent.putExtra("tvLongitude", "73.9");
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            RecyclerView list = Robolectric.buildActivity(HotelsList.class, intent).setup().get().findViewById(R.id.recyclerView);
            waitUntil(() -> list.getChildCount() > 0);
            // Only the " km)" ending is checked, since the number's separator depends on the
            // locale.
            assertTrue(text(list.getChildAt(0), R.id.tvHotelDistance).endsWith(" km)"));
        } finally {
            Locale.setDefault(locale);
        }
    }
}
