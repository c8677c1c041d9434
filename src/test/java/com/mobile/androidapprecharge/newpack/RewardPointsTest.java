/*
 * Tests redeeming reward points into the wallet and refusing a redemption below the minimum.
 * `open` sets the point count held by the server and the count kept in MyPrefs separately, so the
 * screen can show one number while the server holds another. The test then checks the wallet
 * balance, the points and the history the server returns.
 */
package com.mobile.androidapprecharge.newpack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import com.mobile.androidapprecharge.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RewardPointsTest extends RewardsAppTest {

    /** Opened as the home screen opens it, with MyPrefs as the login left them. */
    private ActivityRewardNew open(String serverPoints, String shownPoints) {
        // Sets the server's count and the locally shown count separately. The refusal test sets
        // them apart so the client lets the request through and the server is the one that
        // refuses.
        user().put("Reward", serverPoints);
        loginAs(USER).edit().putString("Reward", shownPoints).commit();
        return Robolectric.buildActivity(ActivityRewardNew.class).setup().get();
    }

    @Test
    public void redeemsThePointsToTheWalletAndListsThem() {
        ActivityRewardNew screen = open("30000", "30000");
        // 30000 points show as ₹300, 100 points to the rupee; redeeming them raises the balance
        // from 5000.00 to 5300.00.
        assertTrue(shows(screen.findViewById(R.id.tv_reward), "\u20b9 300"));
        click(screen, R.id.bttnRedeem);
        dialog().findViewById(R.id.tv_yes).performClick();
        waitUntil(() -> dialogSays("₹300.00 added to your wallet"));
        assertEquals("5300.00", user().get("Balance"));
        assertEquals("0", prefs().getString("Reward", null));
        assertTrue(shows(screen.findViewById(R.id.tv_reward), "\u20b9 0"));

        // Home's refresh brings the points that the server holds.
        prefs().edit().remove("Reward").commit();
        // Builds the home screen with the "Reward" key removed, so the key reappears only after
        // home refreshes it from the server.
        ActivityController<MainActivity2> home = Robolectric.buildActivity(MainActivity2.class).setup();
        waitUntil(() -> prefs().contains("Reward"));
        // Pauses home before opening the rewards screen again.
        home.pause();
        ActivityRewardNew again = Robolectric.buildActivity(ActivityRewardNew.class).setup().get();
        assertTrue(shows(again.findViewById(R.id.tv_reward), "\u20b9 0"));
        GridView history = again.findViewById(R.id.gridView);
        waitUntil(() -> history.getAdapter() != null && history.getAdapter().getCount() == 1);
        assertTrue(shows(history.getAdapter().getView(0, null, history), "Redeemed to wallet"));
        // The redemption is listed as a debit of all 30000 points.
        assertTrue(shows(history.getAdapter().getView(0, null, history), "-30000"));
    }

    @Test
    public void refusesToRedeemMorePointsThanTheUserHas() {
        ActivityRewardNew screen = open("1000", "1000");
        click(screen, R.id.bttnRedeem);
        // With 1000 points shown, the client opens the dialog with `contact_bs_cross` instead of
        // the confirm dialog.
        assertTrue(dialog().findViewById(R.id.contact_bs_cross) != null);

        // Shows 30000 while the server holds 1000, so the confirm dialog appears and the server
        // must refuse; balance and points stay unchanged.
        screen = open("1000", "30000");
        click(screen, R.id.bttnRedeem);
        dialog().findViewById(R.id.tv_yes).performClick();
        waitUntil(() -> dialogSays("Failure"));
        assertTrue(dialogSays("You have 1000 reward points; at least 25000 are needed to redeem"));
        assertEquals("5000.00", user().get("Balance"));
        assertEquals("1000", user().get("Reward"));
    }
}
