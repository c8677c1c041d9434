/*
 * Drives the Bachat card screen through activation against the server's backend. open() logs in
 * and waits for the first dialog to go, and activate() fills and submits the number dialog,
 * returning its field so a test can read the error on it. One test activates a 16-digit card and
 * checks the grouped number, the balance and the hidden not-active block. It then scratches the
 * welcome gift through to the redeem screen and reopens the screen to see the card kept. The other
 * test checks that a short number and a card held by another account are both refused.
 */
package com.mobile.androidapprecharge.newpack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.google.android.material.textfield.TextInputLayout;
import com.mobile.androidapprecharge.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BachatCardTest extends RewardsAppTest {

    /** Opened as the home screen opens it, with the Bachat wallet that the login left in MyPrefs. */
    private ActivityBachatCard2 open() {
        loginAs(USER).edit().putString("BWallet", "0.00").commit();
        ActivityBachatCard2 screen = Robolectric.buildActivity(ActivityBachatCard2.class).setup().get();
        waitUntil(() -> dialog() == null); // the progress shown until the card's status is in
        return screen;
    }

    /**
     * Presses the activate button, types the number into the dialog's field and presses add. The
     * field's layout is returned so a caller can check the error set on it.
     */
    private TextInputLayout activate(ActivityBachatCard2 screen, String number) {
        click(screen, R.id.bttnActive);
        TextInputLayout field = dialog().findViewById(R.id.etNumber);
        field.getEditText().setText(number);
        dialog().findViewById(R.id.bttnAdd).performClick();
        return field;
    }

    @Test
    public void activatesTheCardAndScratchesItsWelcomeGift() {
        // The server holds 150.00 while open() leaves 0.00 in the prefs, so the 150.00 shown after
        // activation comes from the server.
        user().put("BWallet", "150.00");
        ActivityBachatCard2 screen = open();
        activate(screen, "1234567890123456");
        waitUntil(() -> dialogSays("Bachat welcome gift hamper"));
        assertEquals("1234567890123456", user().get("CardNumber"));
        // Sixteen digits appear as four groups of four, each followed by a space, the last one
        // included.
        assertTrue(shows(screen.findViewById(R.id.card_front), "1234 5678 9012 3456 "));
        assertTrue(shows(screen.findViewById(R.id.tvBalance), "150.00"));
        assertEquals(View.GONE, screen.findViewById(R.id.rl_not_active).getVisibility());

        // The gift is the first ScratchCard record on the user, and the wait below polls its
        // Scratched entry until it reads "true".
        Map<String, String> gift = server.backend.records(user(), "ScratchCard").get(0);
        scratch(dialog().findViewById(R.id.scratchCard));
        waitUntil(() -> "true".equals(gift.get("Scratched")));
        dialog().findViewById(R.id.bttnRedeem).performClick();
        Intent claim = shadowOf(screen).getNextStartedActivity();
        assertEquals(RedeemAddAddress.class.getName(), claim.getComponent().getClassName());
        assertEquals(gift.get("Id"), claim.getStringExtra("Id"));

        // A freshly opened screen shows the number again, so the card outlives this activity.
        assertTrue(shows(open().findViewById(R.id.card_front), "1234 5678 9012 3456 "));
    }

    @Test
    public void refusesAShortNumberAndAnotherAccountsCard() {
        // Ravi's account already holds this number before Asha tries it.
        server.backend.users.get("9123456780").put("CardNumber", "1111222233334444");
        ActivityBachatCard2 screen = open();
        // Five digits set an error on the number field itself.
        assertTrue(activate(screen, "12345").isErrorEnabled());

        activate(screen, "1111222233334444");
        waitUntil(() -> dialogSays("This card belongs to another account"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_not_active).getVisibility());
        assertTrue(!user().containsKey("CardNumber"));
    }
}
