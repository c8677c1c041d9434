/*
 * Tests the scratch card gift flow. A card is created in the backend, found in the rewards list,
 * scratched in its dialog and redeemed, which starts the address screen with the card's Id.
 * Submitting the address form and confirming it marks the card redeemed and stores the address.
 * The backend's "Scratched" and "Redeem" flags, the Address records and the single RewardClaim
 * record show the effect of each step, including an empty field and a second claim.
 */
package com.mobile.androidapprecharge.newpack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.mobile.androidapprecharge.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;
import java.util.Map;

import stubserver.RewardEndpoints;

@RunWith(RobolectricTestRunner.class)
public class ScratchCardTest extends RewardsAppTest {

    private Map<String, String> giftCard() {
        // Returns the card's map, which the tests read for "Id", "Scratched" and "Redeem" as the
        // flow changes them.
        return RewardEndpoints.scratchCard(server.backend, user(), "Reward", "Smart watch", "images/watch.png", 0, "Free delivery");
    }

    /** Scratches the first card of the rewards list (opened as the home screen opens it); returns the claim's Intent. */
    private Intent scratchFirstCard() {
        loginAs(USER);
        ActivityRedeem screen = Robolectric.buildActivity(ActivityRedeem.class).setup().get();
        RecyclerView cards = screen.findViewById(R.id.recyclerCard);
        // Waits until the first card's view holder is laid out, not just until the adapter is set,
        // because its view is clicked next.
        waitUntil(() -> cards.getAdapter() != null && cards.findViewHolderForAdapterPosition(0) != null);
        cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.scratchCard).performClick();
        // Only a scratched card shows its redeem button, which is asserted visible next.
        scratch(dialog().findViewById(R.id.scratchCard));
        View redeem = dialog().findViewById(R.id.bttnRedeem);
        assertEquals(View.VISIBLE, redeem.getVisibility());
        redeem.performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    private RedeemAddAddress address(Intent intent) {
        RedeemAddAddress screen = Robolectric.buildActivity(RedeemAddAddress.class, intent).setup().get();
        Spinner states = screen.findViewById(R.id.spState);
        // The form is not used until the states have loaded into the spinner.
        waitUntil(() -> states.getAdapter() != null);
        return screen;
    }

    private void fill(RedeemAddAddress screen, String houseNo) {
        type(screen, R.id.Pincode, "110001");
        type(screen, R.id.Address1, houseNo);
        type(screen, R.id.Address2, "Connaught Place");
        type(screen, R.id.City, "New Delhi");
        ((Spinner) screen.findViewById(R.id.spState)).setSelection(1);
        type(screen, R.id.CustomerName, "Asha Verma");
        type(screen, R.id.CustomerMobileNo, "9876543210");
        click(screen, R.id.bttnAddAddress);
    }

    @Test
    public void scratchesACardAndClaimsItsGiftWithADeliveryAddress() {
        Map<String, String> card = giftCard();
        Intent claim = scratchFirstCard();
        // Polls the backend until the scratch is recorded, since it is sent asynchronously.
        waitUntil(() -> "true".equals(card.get("Scratched")));
        assertEquals(card.get("Id"), claim.getStringExtra("Id"));

        RedeemAddAddress screen = address(claim);
        fill(screen, "12 B");
        dialog().findViewById(R.id.bttnSubmit).performClick();
        waitUntil(() -> dialogSays("Smart watch will be delivered to Asha Verma, New Delhi 110001"));
        assertEquals("true", card.get("Redeem"));
        assertEquals("Delhi", server.backend.records(user(), "Address").get(0).get("State"));
    }

    @Test
    public void refusesAnEmptyAddressFieldAndAGiftClaimedTwice() throws ReflectiveOperationException {
        Map<String, String> card = giftCard();
        Intent claim = scratchFirstCard();
        waitUntil(() -> "true".equals(card.get("Scratched")));
        RedeemAddAddress screen = address(claim);
        // An empty house number marks Address1 with an error, and the card stays unredeemed.
        fill(screen, "");
        assertTrue(((TextInputLayout) screen.findViewById(R.id.Address1)).isErrorEnabled());
        assertEquals("false", card.get("Redeem"));

        fill(screen, "12 B");
        dialog().findViewById(R.id.bttnSubmit).performClick();
        waitUntil(() -> "true".equals(card.get("Redeem")));

        // Reopening with the same claim Intent loads the saved address, so the form comes up
        // prefilled with "12 B".
        RedeemAddAddress again = address(claim);
        waitUntil(() -> ((TextInputLayout) again.findViewById(R.id.Address1)).getEditText().getText().toString().equals("12 B"));
        fill(again, "12 B");
        dialog().findViewById(R.id.bttnSubmit).performClick();
        waitUntil(() -> dialogSays("This gift is already claimed"));
        assertNotNull(server.backend.records(user(), "RewardClaim").get(0));
        // The refused second claim adds no record; exactly one RewardClaim exists.
        assertEquals(1, server.backend.records(user(), "RewardClaim").size());

        serverLoses("getaddress.aspx");
        address(claim);
        // With the address request failing, the screen must still stop showing its last dialog.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void listsTheCardsOnADeviceInAnotherLanguage() {
        Locale locale = Locale.getDefault();
        // Sets a Korean default locale; the test only requires the cards to load. The locale is
        // restored in `finally` because it is JVM-wide.
        Locale.setDefault(Locale.KOREA);
        try {
            giftCard();
            loginAs(USER);
            RecyclerView cards = Robolectric.buildActivity(ActivityRedeem.class).setup().get().findViewById(R.id.recyclerCard);
            waitUntil(() -> cards.getAdapter() != null);
        } finally {
            Locale.setDefault(locale);
        }
    }
}
