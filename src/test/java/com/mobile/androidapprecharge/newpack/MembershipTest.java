/*
 * Drives the membership screens against the test backend in server.backend: buying a service plan
 * from the plan grid, extending it from the list of owned plans, being refused for low balance,
 * and upgrading a package as far as the payment Intent. Each test logs in, edits the backend user
 * map or the stored preferences to set up the case, and builds the activity with Robolectric. It
 * then waits for the grid's adapter to fill, clicks views of the built rows and of the latest
 * dialog, and checks both the screen and the backend map.
 */
package com.mobile.androidapprecharge.newpack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.mobile.androidapprecharge.AppTest;
import com.mobile.androidapprecharge.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MembershipTest extends AppTest {

    /**
     * Logged-in user for every test here; the numbers below imply a starting balance of 5000.00,
     * since one ₹ 199 plan leaves 4801.00.
     */
    private static final String ASHA = "9876543210";
    /**
     * The dialog text that both the purchase and the extension wait for.
     */
    private static final String BOUGHT = "Congratulation Your Service Has Been Successfully Activated Now Earn More !!";

    /** The grid's row at the position, as its adapter makes it, once the grid has that many rows. */
    static View row(Activity screen, int gridId, int rows, int position) {
        GridView grid = screen.findViewById(gridId);
        // The adapter fills after a backend reply, so the test does not go on until the count is
        // exactly rows; with more or fewer rows it keeps waiting rather than building a wrong row.
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == rows);
        // getView with a null convert view inflates a fresh row, not the one attached to the grid;
        // clicks on its views still run the listeners the adapter set on them.
        return grid.getAdapter().getView(position, null, grid);
    }

    /** Clicks a button of the dialog shown last. */
    static void inDialog(int id) {
        // Takes the latest dialog only, so it must follow directly after the click that opened the
        // dialog; any dialog shown in between would take the click.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    private static String inDays(int days) {
        // Matches the dd/MM/yyyy form of the stored expiry; it is computed when called, so a test
        // that runs across midnight can see a one-day difference.
        return LocalDate.now().plusDays(days).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
    }

    @Test
    public void buysAServicePlanAndExtendsItFromMyPlans() {
        loginAs(ASHA);
        Map<String, String> asha = server.backend.users.get(ASHA);
        // Marks AEPS as not owned, so the purchase can be seen turning it to yes.
        asha.put("AEPS", "no");
        ActivityPlan plans = Robolectric.buildActivity(ActivityPlan.class).setup().get();
        // Four plans are listed; row 0 is the 30-day AEPS plan at ₹ 199.
        View aeps = row(plans, R.id.lv, 4, 0);
        assertEquals("AEPS|30 Days|₹ 199", text(aeps, R.id.tvTitle) + "|" + text(aeps, R.id.tvDays) + "|" + text(aeps, R.id.tvAmount));
        aeps.findViewById(R.id.tvBuynow).performClick();
        inDialog(R.id.tv_yes);
        waitUntil(() -> dialogSays(BOUGHT));
        // 5000.00 - 199 = 4801.00 in the stored balance, AEPS now yes, and an expiry 30 days out
        // under Plan.1, the key the first row's plan uses here.
        assertEquals("4801.00|yes|" + inDays(30), prefs().getString("Balance", null) + "|" + asha.get("AEPS") + "|" + asha.get("Plan.1"));

        click(plans, R.id.cv_my_plan);
        Intent next = shadowOf(plans).getNextStartedActivity();
        ActivityMyPlan mine = Robolectric.buildActivity(ActivityMyPlan.class, next).setup().get();
        View mineRow = row(mine, R.id.lv, 1, 0);
        assertEquals("Expiry : " + inDays(30) + "|Plan Active|Plan Extend",
                text(mineRow, R.id.tvExpiry) + "|" + text(mineRow, R.id.tvExpiryStatus) + "|" + text(mineRow, R.id.tvBuynow));
        mineRow.findViewById(R.id.tvBuynow).performClick();
        inDialog(R.id.tv_yes);
        waitUntil(() -> dialogSays(BOUGHT));
        // The extension adds 30 days to the old expiry, 30 + 30 = 60 days from today, and charges
        // 199 again: 4801.00 - 199 = 4602.00, read this time from the backend map.
        assertEquals("4602.00|" + inDays(60), asha.get("Balance") + "|" + asha.get("Plan.1"));
    }

    @Test
    public void aPlanNeedsTheMoneyAndMyPlansStartEmpty() {
        loginAs(ASHA);
        // 50.00 is below the price of the plan in row 2, so the purchase below must be refused.
        server.backend.users.get(ASHA).put("Balance", "50.00");
        ActivityMyPlan mine = Robolectric.buildActivity(ActivityMyPlan.class).setup().get();
        // With no plan bought yet, the empty-list message is what the screen ends on.
        waitUntil(() -> mine.findViewById(R.id.tv_no_plan).getVisibility() == View.VISIBLE);

        ActivityPlan plans = Robolectric.buildActivity(ActivityPlan.class).setup().get();
        row(plans, R.id.lv, 4, 2).findViewById(R.id.tvBuynow).performClick();
        inDialog(R.id.tv_yes);
        waitUntil(() -> dialogSays("Insufficient balance"));
        // No expiry was written for the third row's plan after the refusal.
        assertNull(server.backend.users.get(ASHA).get("Plan.3"));

        // With the stored password made wrong, a freshly built plan screen ends with this toast
        // instead of a filled grid.
        prefs().edit().putString("Password", "wrong").commit();
        Robolectric.buildActivity(ActivityPlan.class).setup();
        waitUntil(() -> "No Plans Available".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void upgradesToAnotherPackageAsFarAsPaymentAndShowsItsBenefits() {
        // With Silver as the stored active plan, the asserts below expect an upgrade button only
        // on Gold, the row after it.
        loginAs(ASHA).edit().putString("ActivePlan", "Silver").commit();
        ActivityUpgradeMembership upgrade = Robolectric.buildActivity(ActivityUpgradeMembership.class).setup().get();
        assertEquals("Active Plan - Silver", text(upgrade.getWindow().getDecorView(), R.id.shimmer_tv));
        View basic = row(upgrade, R.id.gridView, 3, 0), silver = row(upgrade, R.id.gridView, 3, 1), gold = row(upgrade, R.id.gridView, 3, 2);
        // Basic shows Free; Silver shows ₹ 499 and, in its discount view, ₹ 999.
        assertEquals("Free|₹ 499|₹ 999", text(basic, R.id.tv_amount) + "|" + text(silver, R.id.tv_amount) + "|" + text(silver, R.id.tv_discount));
        assertEquals(View.GONE, basic.findViewById(R.id.bttnUpgrade).getVisibility());
        assertEquals(View.GONE, silver.findViewById(R.id.bttnUpgrade).getVisibility());
        assertEquals(View.VISIBLE, gold.findViewById(R.id.bttnUpgrade).getVisibility());

        // The payment step reads what native-lib hides: the test goes as far as the Intent that starts it.
        gold.findViewById(R.id.bttnUpgrade).performClick();
        Intent pay = shadowOf(upgrade).getNextStartedActivity();
        assertEquals(ActivityUpgradeMembershipStep2.class.getName(), pay.getComponent().getClassName());
        // The Intent carries the name, amount and id that the payment step reads: Gold is id 3 at
        // 999.
        assertEquals("Gold|999|3", pay.getStringExtra("Plan") + "|" + pay.getStringExtra("Pay") + "|" + pay.getStringExtra("Id"));

        gold.findViewById(R.id.tv_benefits).performClick();
        Intent benefits = shadowOf(upgrade).getNextStartedActivity();
        ActivityUpgradeMembershipBenefits screen = Robolectric.buildActivity(ActivityUpgradeMembershipBenefits.class, benefits).setup().get();
        // The benefits list for Gold has six rows; the first is the AEPS service under Banking.
        View first = row(screen, R.id.gridView, 6, 0);
        assertEquals("Banking|AEPS", text(first, R.id.tv_service) + "|" + text(first, R.id.tv_title));
        assertEquals("Gold", text(screen.getWindow().getDecorView(), R.id.shimmer_tv));
    }
}
