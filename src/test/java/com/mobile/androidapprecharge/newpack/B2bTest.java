/*
 * Checks the B2B services grid and the benefits grid for each user type, and the retailer and
 * distributor ID purchases against the backend user's balance and ID counts. rows binds every grid
 * item through the adapter, opens clicks the rows with a given title and reports the activity
 * started, and buy enters a count and confirms it. User type and service flags come from saved
 * preferences, and purchase rights come from the backend user.
 */
package com.mobile.androidapprecharge.newpack;

import static com.mobile.androidapprecharge.newpack.MembershipTest.inDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputLayout;
import com.mobile.androidapprecharge.Adduser;
import com.mobile.androidapprecharge.AppTest;
import com.mobile.androidapprecharge.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class B2bTest extends AppTest {

    /**
     * RAVI's backend user may buy retailer IDs but not distributor IDs until a test changes his
     * user type; ASHA may buy neither.
     */
    private static final String RAVI = "9123456780", ASHA = "9876543210";

    /** The benefits grid's rows by name, each bound as the adapter binds it. */
    private static List<RecyclerView.ViewHolder> rows(Activity screen) {
        RecyclerView grid = screen.findViewById(R.id.gridviewPlan2);
        RecyclerView.Adapter adapter = grid.getAdapter();
        List<RecyclerView.ViewHolder> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Holders are made and bound by calling the adapter directly, not laid out by the
            // RecyclerView, so every item is present whatever the screen size. Each holder is made
            // for view type 0.
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(grid, 0);
            adapter.onBindViewHolder(holder, i);
            rows.add(holder);
        }
        return rows;
    }

    private static String opens(Activity screen, String name) {
        for (RecyclerView.ViewHolder row : rows(screen)) {
            // Every row with the exact title is clicked; if none matches, nothing starts and null
            // is returned. getNextStartedActivity also removes the intent, so a later call sees
            // only newer starts.
            if (((TextView) row.itemView.findViewById(R.id.tvtitle)).getText().toString().equals(name)) row.itemView.performClick();
        }
        Intent next = shadowOf(screen).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void theB2bGridOpensTheServicesThatThePlanGives() {
        // The Retailer plan with the AEPS and IRCTC flags on gives twelve services.
        loginAs(ASHA).edit().putString("Usertype", "Retailer").putString("AEPS", "yes").putString("IRCTC", "yes").commit();
        ActivityB2bServiceNew retailer = Robolectric.buildActivity(ActivityB2bServiceNew.class).setup().get();
        assertEquals(12, rows(retailer).size());
        assertEquals(AadhaarATM.class.getName(), opens(retailer, "Aadhaar ATM"));
        // IRCTC starts nothing and only shows a Coming Soon toast.
        assertNull(opens(retailer, "IRCTC"));
        assertEquals("Coming Soon", ShadowToast.getTextOfLatestToast());
        // Row 1 opens SelectOperatorFilterForAll with rechargetype Loan Repayment.
        rows(retailer).get(1).itemView.performClick();
        Intent loan = shadowOf(retailer).getNextStartedActivity();
        assertEquals(SelectOperatorFilterForAll.class.getName() + "|Loan Repayment", loan.getComponent().getClassName() + "|" + loan.getStringExtra("rechargetype"));

        // A service that the plan doesn't give asks for an upgrade, which leads to the plans.
        assertNull(opens(retailer, "Micro ATM"));
        inDialog(R.id.button_positive);
        assertEquals(ActivityPlan.class.getName(), shadowOf(retailer).getNextStartedActivity().getComponent().getClassName());

        prefs().edit().putString("Usertype", "Distributor").commit();
        ActivityB2bServiceNew distributor = Robolectric.buildActivity(ActivityB2bServiceNew.class).setup().get();
        // A Distributor gets thirteen services, the extra one opening the benefits grid.
        assertEquals(13, rows(distributor).size());
        assertEquals(ActivityB2bServiceBenefits.class.getName(), opens(distributor, "Distributor Benefits"));
    }

    @Test
    public void theBenefitsGridFitsTheUserTypeAndOpensItsScreens() {
        loginAs(RAVI).edit().putString("Usertype", "Distributor").commit();
        ActivityB2bServiceBenefits distributor = Robolectric.buildActivity(ActivityB2bServiceBenefits.class).setup().get();
        // A distributor's benefits grid has seven items, among them retailer ID purchase and
        // adding a user.
        assertEquals(7, rows(distributor).size());
        assertEquals(ActivityRetailerIdPurchase.class.getName(), opens(distributor, "Retailer Id Purchase"));
        assertEquals(Adduser.class.getName(), opens(distributor, "Add User"));

        prefs().edit().putString("Usertype", "Super Distributor").commit();
        ActivityB2bServiceBenefits superDistributor = Robolectric.buildActivity(ActivityB2bServiceBenefits.class).setup().get();
        // A super distributor sees nine items under its own toolbar title, including distributor
        // ID purchase.
        assertEquals(9, rows(superDistributor).size());
        assertEquals("Super Distributor Benefits", ((MaterialToolbar) superDistributor.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals(ActivityDistributorIdPurchase.class.getName(), opens(superDistributor, "Distributor Id Purchase"));
    }

    private static void buy(Activity screen, String count) {
        // The count goes into the etMobile field, which these purchase screens use for the number
        // of IDs; bttnYes then confirms.
        type(screen, R.id.etMobile, count);
        click(screen, R.id.btn_continue);
        inDialog(R.id.bttnYes);
    }

    @Test
    public void aDistributorBuysRetailerIds() {
        loginAs(RAVI);
        ActivityRetailerIdPurchase screen = Robolectric.buildActivity(ActivityRetailerIdPurchase.class).setup().get();
        click(screen, R.id.btn_continue);
        // Continue with no count sets the field's error.
        assertTrue(((TextInputLayout) screen.findViewById(R.id.etMobile)).isErrorEnabled());

        type(screen, R.id.etMobile, "2");
        View details = screen.findViewById(R.id.ll_details);
        waitUntil(() -> details.getVisibility() == View.VISIBLE);
        // Typing 2 shows the per-ID price and the total: 2 IDs at ₹ 100.00 each is ₹ 200.00.
        assertEquals("2 (₹ 100.00)|₹ 200.00", text(details, R.id.tv_ret_count) + "|" + text(details, R.id.tv_total));
        buy(screen, "2");
        waitUntil(() -> dialogSays("2 Retailer IDs bought, you have 2"));
        Map<String, String> ravi = server.backend.users.get(RAVI);
        // After the purchase RAVI holds 2 IDs and 50.00, so the 200.00 came out of a 250.00
        // balance.
        assertEquals("2|50.00", ravi.get("RetailerIds") + "|" + ravi.get("Balance"));

        buy(screen, "1");
        // One more ID at 100.00 costs more than the 50.00 left.
        waitUntil(() -> dialogSays("Insufficient balance"));
    }

    @Test
    public void onlyASuperDistributorBuysDistributorIds() {
        loginAs(RAVI);
        ActivityDistributorIdPurchase screen = Robolectric.buildActivity(ActivityDistributorIdPurchase.class).setup().get();
        buy(screen, "1");
        waitUntil(() -> dialogSays("ID purchase is not allowed for your user type"));
        // On refusal the price details stay hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_details).getVisibility());

        Map<String, String> ravi = server.backend.users.get(RAVI);
        // The backend user type and balance are set directly; one distributor ID then costs
        // 500.00, leaving 500.00 of the 1000.00.
        ravi.put("usertype", "Super Distributor");
        ravi.put("Balance", "1000.00");
        buy(screen, "1");
        waitUntil(() -> dialogSays("1 Distributor IDs bought, you have 1"));
        assertEquals("500.00", ravi.get("Balance"));

        loginAs(ASHA);
        ActivityRetailerIdPurchase retailer = Robolectric.buildActivity(ActivityRetailerIdPurchase.class).setup().get();
        buy(retailer, "1");
        waitUntil(() -> dialogSays("ID purchase is not allowed for your user type"));
    }
}
