/*
 * Tests the affiliate store list, the cashback claim form, the claim history and its details
 * screen, logged in as the RewardsAppTest USER. Claims are checked against the backend's
 * AffiliateClaim records. apply fills in and submits a claim, history waits for the list to finish
 * loading, and a last test checks the picked day in a time zone west of UTC.
 */
package com.mobile.androidapprecharge.newpack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.textfield.TextInputLayout;
import com.mobile.androidapprecharge.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class AffiliateTest extends RewardsAppTest {

    @Test
    public void searchesTheStoresAndOpensOne() {
        ActivityAffiliateList screen = Robolectric.buildActivity(ActivityAffiliateList.class).setup().get();
        RecyclerView stores = screen.findViewById(R.id.rvaffiliate);
        // The store list loads asynchronously, and four stores are expected before any filter.
        waitUntil(() -> stores.getAdapter() != null && stores.getAdapter().getItemCount() == 4);
        ((EditText) screen.findViewById(R.id.inputSearchAffiliate)).setText("kart");
        // Typing kart must narrow the list to one store. The wait also needs that row's holder
        // laid out, since it is clicked next.
        waitUntil(() -> stores.getAdapter().getItemCount() == 1 && stores.findViewHolderForAdapterPosition(0) != null);
        stores.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The click opens the store page with the name Flipkart, id 2 and a URL containing
        // flipkart.
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewAffiliateActivity2.class.getName(), store.getComponent().getClassName());
        assertEquals("Flipkart", store.getStringExtra("Name"));
        assertEquals("2", store.getStringExtra("Id"));
        assertTrue(store.getStringExtra("Url").contains("flipkart"));
    }

    /**
     * Logs in before building the form. The spinner gets its adapter only once the stores arrive,
     * so selection waits for it. Position 0 is not a store and makes the form show storeError;
     * position 2 is Flipkart.
     */
    private ActivityAffiliateCashbackApply apply(int store, String orderId, String price) {
        loginAs(USER);
        ActivityAffiliateCashbackApply screen = Robolectric.buildActivity(ActivityAffiliateCashbackApply.class).setup().get();
        Spinner stores = screen.findViewById(R.id.spUsertype);
        waitUntil(() -> stores.getAdapter() != null);
        stores.setSelection(store);
        type(screen, R.id.etOrderId, orderId);
        type(screen, R.id.etOrderPrice, price);
        type(screen, R.id.etOrderDate, "01-12-2026");
        type(screen, R.id.etDeliveryDate, "05-12-2026");
        click(screen, R.id.btn_continue);
        return screen;
    }

    private ActivityAffiliateCashbackHistory history() {
        ActivityAffiliateCashbackHistory screen = Robolectric.buildActivity(ActivityAffiliateCashbackHistory.class).setup().get();
        // The history is ready once the progress bar is hidden, whether it then lists claims or
        // shows no data.
        waitUntil(() -> screen.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        return screen;
    }

    @Test
    public void claimsCashbackOnAnOrderAndTracksTheClaim() {
        apply(2, "OD-778", "1500");
        waitUntil(() -> dialog() != null && shows(dialog(), "Your cashback claim 1001 is submitted"));

        ActivityAffiliateCashbackHistory tracked = history();
        GridView claims = tracked.findViewById(R.id.lv);
        assertEquals(1, claims.getAdapter().getCount());
        View row = claims.getAdapter().getView(0, null, claims);
        // A new claim is listed as Pending with its order id; Details starts the intent that
        // AffiliateDetails is built from.
        assertTrue(shows(row, "Pending") && shows(row, "OD-778"));
        row.findViewById(R.id.tvDetails).performClick();
        Intent details = shadowOf(tracked).getNextStartedActivity();
        AffiliateDetails screen = Robolectric.buildActivity(AffiliateDetails.class, details).setup().get();
        assertTrue(shows(screen.findViewById(android.R.id.content), "Flipkart"));
        // The details show the store and a cashback of ₹ 60.00 on the 1500 order.
        assertTrue(shows(screen.findViewById(android.R.id.content), "\u20b9 60.00"));
    }

    @Test
    public void refusesAClaimWithoutStoreOrOrderAndAnOrderClaimedTwice() {
        loginAs(USER);
        // Before any claim, the history shows tvNoData.
        assertEquals(View.VISIBLE, history().findViewById(R.id.tvNoData).getVisibility());

        ActivityAffiliateCashbackApply screen = apply(0, "OD-1", "100");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.storeError).getVisibility());
        screen = apply(1, "", "100");
        // An empty order id turns on the error of the etOrderId layout.
        assertTrue(((TextInputLayout) screen.findViewById(R.id.etOrderId)).isErrorEnabled());

        apply(1, "OD-1", "100");
        waitUntil(() -> dialog() != null && shows(dialog(), "Your cashback claim 1001 is submitted"));
        // The same order id claimed a second time is refused by the server, so only one
        // AffiliateClaim record exists.
        apply(1, "OD-1", "100");
        waitUntil(() -> dialog() != null && shows(dialog(), "Cashback on order OD-1 is already claimed"));
        assertEquals(1, server.backend.records(user(), "AffiliateClaim").size());
    }

    @Test
    public void westOfUtcTheOrderDateIsTheDayPicked() {
        // The default time zone is global to the JVM, so it is restored in finally even when an
        // assert fails.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            loginAs(USER);
            ActivityAffiliateCashbackApply screen = Robolectric.buildActivity(ActivityAffiliateCashbackApply.class).setup().get();
            click(screen, R.id.etOrderDate1);
            MaterialDatePicker<?> picker = (MaterialDatePicker<?>) screen.getSupportFragmentManager().findFragmentByTag("MATERIAL_DATE_PICKER");
            // MaterialDatePicker's selection is a UTC-midnight time in milliseconds. Read in New
            // York time it falls on the previous day, so the field must match the day formatted in
            // UTC.
            picker.getDialog().findViewById(com.google.android.material.R.id.confirm_button).performClick();
            SimpleDateFormat day = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            day.setTimeZone(TimeZone.getTimeZone("UTC"));
            assertEquals(day.format(picker.getSelection()), text(screen, R.id.etOrderDate1));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
