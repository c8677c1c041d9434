/*
 * Tests the bus city picker and the traveller form on their own, building each screen straight
 * from an intent instead of through a search. The traveller tests seed the bus SharedPreferences
 * with the passenger count and seat list, which the form reads to make one row per seat. They then
 * inspect the adapter's static model list, which outlives the screen.
 */
package com.mobile.androidapprecharge.Bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.androidapprecharge.Bus.Model.AddBusTravellerModel;
import com.mobile.androidapprecharge.Hotel.TravelTest;
import com.mobile.androidapprecharge.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BusTravellersTest extends TravelTest {

    @Test
    public void picksACityToTravelFrom() {
        loginAs("9876543210");
        // The "selectFor" extra tells the picker which side it serves, and so sets its hint text.
        SearchBusCityScreen cities = Robolectric.buildActivity(SearchBusCityScreen.class, new Intent().putExtra("selectFor", "From")).setup().get();
        assertEquals("Enter From City", ((TextView) cities.findViewById(R.id.tv_search)).getHint().toString());
        GridView grid = cities.findViewById(R.id.gridView);
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 8);
        ((TextView) cities.findViewById(R.id.tv_search)).setText("maha");
        // Typing filters the eight loaded cities down to the two that match "maha".
        waitUntil(() -> grid.getAdapter().getCount() == 2);
        pick(grid, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(cities).getResultCode());
        // The picker returns the city's id and name as extras with RESULT_OK. Position 1 of the
        // filtered list is Pune, with id 5.
        assertEquals("5 Pune", shadowOf(cities).getResultIntent().getStringExtra("Id") + " " + shadowOf(cities).getResultIntent().getStringExtra("Name"));
    }

    @Test
    public void refusesATravellerWithoutANameThenKeepsOnePerSeat() {
        // Two passengers on seats "7,8" make two rows, the second labelled 8. commit() writes
        // synchronously, so the screen sees the values at once.
        busPrefs().edit().putInt("TotalPassenger", 2).putString("SeatData", "7,8").commit();
        ActivityBusAddTraveller screen = Robolectric.buildActivity(ActivityBusAddTraveller.class, new Intent().putExtra("Title", "Add Traveller")).setup().get();
        RecyclerView rows = screen.findViewById(R.id.recycler);
        assertTrue(shows(row(rows, 1), "8"));
        text(row(rows, 0), R.id.fullName, "Asha Verma");
        text(row(rows, 0), R.id.age, "34");
        text(row(rows, 1), R.id.age, "36");
        // Row 1 has an age but no name, so the whole form is refused and the screen stays open.
        assertTrue(refuses(screen, screen.findViewById(R.id.add_booking_details_btn), "Please Fill All Details"));
        assertFalse(screen.isFinishing());

        text(row(rows, 1), R.id.fullName, "Ravi Kumar");
        click(screen, R.id.add_booking_details_btn);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // A saved form marks the bus data as not to be cleared.
        assertEquals("NO", busPrefs().getString("DataClear", null));
        // The static editModelArrayList keeps each row's values, indexed by row, after the form
        // closes.
        AddBusTravellerModel second = CustomAdapterBusAddTraveller.editModelArrayList.get(1);
        assertEquals("Ravi Kumar 36 seat 8", second.getEditTextValuef() + " " + second.getEditTextValueage() + " seat " + second.getSeatNo());
    }

    private static android.content.SharedPreferences busPrefs() {
        // Mode 0 is Context.MODE_PRIVATE.
        return context().getSharedPreferences("SharedPrefBus", 0);
    }

    @Test
    public void aRowBoundAgainKeepsTheEarlierTravellersTitle() {
        busPrefs().edit().putInt("TotalPassenger", 2).putString("SeatData", "7,8").commit();
        ActivityBusAddTraveller screen = Robolectric.buildActivity(ActivityBusAddTraveller.class, new Intent().putExtra("Title", "Add Traveller")).setup().get();
        RecyclerView rows = screen.findViewById(R.id.recycler);
        row(rows, 0).findViewById(R.id.rbtn_mrs).performClick();
        // Rebinding row 0's holder to position 1 is what a recycled row goes through, and model 0
        // must still hold Mrs afterwards.
        rows.getAdapter().bindViewHolder(rows.getChildViewHolder(row(rows, 0)), 1);
        assertEquals("Mrs", CustomAdapterBusAddTraveller.editModelArrayList.get(0).getUserTitle());
    }
}
