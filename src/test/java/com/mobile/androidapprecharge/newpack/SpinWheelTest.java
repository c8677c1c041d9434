/*
 * Checks the daily spin wheel against the fake server's backend. Opening the screen already draws
 * a reward and stores it as a Spin record, so the first test reads the expected points from that
 * record before spinning. It then checks that claiming the reward marks the record Claimed and
 * adds the points to the user's Reward. The second test checks that reopening the same day offers
 * no spin. Both tests open the screen through open() and spin through spin().
 */
package com.mobile.androidapprecharge.newpack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.mobile.androidapprecharge.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SpinWheelTest extends RewardsAppTest {

    @Before
    public void soundsPlay() {
        // Gives every media source a default MediaInfo so any sound the screen plays can load,
        // because Robolectric's ShadowMediaPlayer rejects a data source it has no info for.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    /** Opened as the home screen opens it; waits for the server's answer. */
    private ActivitySpinWheel open() {
        loginAs(USER);
        ActivitySpinWheel screen = Robolectric.buildActivity(ActivitySpinWheel.class).setup().get();
        // The coin count stays empty until the server's answer is shown, so waiting on it keeps
        // the checks from running ahead of the reply.
        waitUntil(() -> !((TextView) screen.findViewById(R.id.tv_coin)).getText().toString().isEmpty());
        return screen;
    }

    private void spin(ActivitySpinWheel screen) {
        click(screen, R.id.wheel2);
        // Moves the main looper's clock six seconds ahead so that work the spin posts with a delay
        // runs before the test checks for the result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
    }

    @Test
    public void spinsTheWheelAndClaimsWhatTheServerDrew() {
        // A starting Reward of 100 makes the total predictable: if the server drew 25 points,
        // Reward becomes "125" and the coin count shows 125.
        user().put("Reward", "100");
        ActivitySpinWheel screen = open();
        assertTrue(shows(screen.findViewById(R.id.tv_spin_total), "1"));
        Map<String, String> drawn = server.backend.records(user(), "Spin").get(0);
        int points = Integer.parseInt(drawn.get("Points"));

        spin(screen);
        waitUntil(() -> dialogSays("Congratulations! You Received Reward of " + points + " points"));
        dialog().findViewById(R.id.button_positive).performClick();
        // drawn is read again on each check, so the wait ends once the backend marks that record
        // Claimed.
        waitUntil(() -> "Claimed".equals(drawn.get("Status")));
        waitUntil(() -> (points + " points added to your reward points").equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(String.valueOf(100 + points), user().get("Reward"));
        assertTrue(shows(screen.findViewById(R.id.tv_coin), String.valueOf(100 + points)));
    }

    @Test
    public void allowsOneSpinADay() {
        ActivitySpinWheel screen = open();
        spin(screen);
        waitUntil(() -> dialog() != null && dialog().findViewById(R.id.button_positive) != null);
        dialog().findViewById(R.id.button_positive).performClick();
        waitUntil(() -> "Claimed".equals(server.backend.records(user(), "Spin").get(0).get("Status")));

        ActivitySpinWheel again = open();
        assertTrue(shows(again.findViewById(R.id.tv_spin_total), "0"));
        assertTrue(shows(again.findViewById(R.id.resultTv), "You already claimed spin, please wait for next day"));
        // Reopening created no second Spin record for the day.
        assertEquals(1, server.backend.records(user(), "Spin").size());
    }
}
