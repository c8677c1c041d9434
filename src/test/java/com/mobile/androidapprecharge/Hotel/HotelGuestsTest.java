/*
 * Checks the hotel pickers one screen at a time: the country and city grids with their search
 * filter, the room and guest counters with their limits, and the guest form with its validation.
 * Results are read from each screen's result code and Intent, or from the static lists the
 * adapters keep, which are cleared before each test.
 */
package com.mobile.androidapprecharge.Hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.mobile.androidapprecharge.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class HotelGuestsTest extends TravelTest {

    @Before
    public void forgetRooms() {
        // Both adapters keep their lists in static fields that outlive a test, so each test starts
        // from null.
        CustomAdapterHotelAddRoom.editModelArrayList = null;
        CustomAdapterAddGuest.editModelArrayList = null;
    }

    @Test
    public void picksACountryThenOneOfItsCities() {
        loginAs("9876543210");
        SearchHotelCountyScreen countries = Robolectric.buildActivity(SearchHotelCountyScreen.class).setup().get();
        GridView grid = countries.findViewById(R.id.gridView);
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
        ((TextView) countries.findViewById(R.id.tv_search)).setText("indi");
        // Typing "indi" narrows the three countries to one, which becomes index 0.
        waitUntil(() -> grid.getAdapter().getCount() == 1);
        pick(grid, 0);

        SearchHotelCityScreen cities = open(countries, SearchHotelCityScreen.class);
        GridView cityGrid = cities.findViewById(R.id.gridView);
        waitUntil(() -> cityGrid.getAdapter() != null && cityGrid.getAdapter().getCount() == 4);
        assertTrue(shows(cityGrid.getAdapter().getView(0, null, cityGrid), "Goa"));
        pick(cityGrid, 0);
        // back checks the city screen finished and passes its result on; the country screen must
        // then finish carrying the city and its country together.
        back(countries, cities);

        assertTrue(countries.isFinishing());
        Intent chosen = Shadows.shadowOf(countries).getResultIntent();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(countries).getResultCode());
        // Joining the four extras with spaces checks city id, city name, country code and country
        // name in one assertion.
        assertEquals("101 Goa IN India", chosen.getStringExtra("Id") + " " + chosen.getStringExtra("Name") + " "
                + chosen.getStringExtra("CountyCode") + " " + chosen.getStringExtra("CountyName"));
    }

    @Test
    public void setsRoomsAndGuestsWithinTheirLimits() {
        ActivityHotelAddRoomGuest screen = Robolectric.buildActivity(ActivityHotelAddRoomGuest.class).setup().get();
        // Adding a second room makes row 1 exist; its adult and child taps turn its default 1+0
        // into 2+1.
        click(screen, R.id.ll_add_room);
        RecyclerView rooms = screen.findViewById(R.id.recycler);
        row(rooms, 1).findViewById(R.id.ivadultadd).performClick();
        row(rooms, 1).findViewById(R.id.ivchildadd).performClick();
        // Room 1 starts at one adult, so subtracting is refused; three adds then bring it to 4,
        // and a fourth add is refused.
        assertTrue(refuses(screen, row(rooms, 0).findViewById(R.id.ivadultsubtract), "Minimum 1 Adult !"));
        for (int i = 0; i < 3; i++) row(rooms, 0).findViewById(R.id.ivadultadd).performClick();
        assertTrue(refuses(screen, row(rooms, 0).findViewById(R.id.ivadultadd), "Maximum 4 Adult in 1 Room !"));
        click(screen, R.id.add_booking_details_btn);

        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(screen).getResultCode());
        assertEquals(2, CustomAdapterHotelAddRoom.editModelArrayList.size());
        AddHotelRoomModel first = CustomAdapterHotelAddRoom.editModelArrayList.get(0), second = CustomAdapterHotelAddRoom.editModelArrayList.get(1);
        assertEquals("Room 1: 4+0, Room 2: 2+1", first.getTitle() + ": " + first.getAdult() + "+" + first.getChild() + ", "
                + second.getTitle() + ": " + second.getAdult() + "+" + second.getChild());
    }

    @Test
    public void refusesAGuestWithoutANameThenKeepsTheGuests() {
        AddHotelRoomModel room = new AddHotelRoomModel();
        room.setAdult(1);
        room.setChild(1);
        // Seeding one room with one adult and one child gives the guest screen two rows, the child
        // in row 1.
        CustomAdapterHotelAddRoom.editModelArrayList = new java.util.ArrayList<>(java.util.List.of(room));
        ActivityAddGuest screen = Robolectric.buildActivity(ActivityAddGuest.class, new Intent().putExtra("Title", "Add Guest")).setup().get();
        RecyclerView guests = screen.findViewById(R.id.recycler);
        assertTrue(shows(row(guests, 1), "Room 1 - Child 1"));
        text(row(guests, 0), R.id.firstName, "Asha");
        text(row(guests, 0), R.id.lastName, "Verma");
        ((TextInputLayout) row(guests, 0).findViewById(R.id.age)).getEditText().setText("34");
        ((TextInputLayout) row(guests, 1).findViewById(R.id.age)).getEditText().setText("8");
        text(row(guests, 1), R.id.lastName, "Verma");
        // The child still lacks a first name, so finishing is refused and the screen stays open.
        assertTrue(refuses(screen, screen.findViewById(R.id.add_booking_details_btn), "Please Fill All Details"));
        assertFalse(screen.isFinishing());

        text(row(guests, 1), R.id.firstName, "Mira");
        // The Miss button sets the title stored with the child, read back from the guest adapter's
        // static list.
        row(guests, 1).findViewById(R.id.rbtn_miss).performClick();
        click(screen, R.id.add_booking_details_btn);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(screen).getResultCode());
        AddGuestModel child = CustomAdapterAddGuest.editModelArrayList.get(1);
        assertEquals("Miss Mira Verma 8", child.getUserTitle() + " " + child.getEditTextValuef() + " " + child.getEditTextValuel() + " " + child.getEditTextValueage());
    }
}
