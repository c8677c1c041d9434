/*
 * Plays the treasure draws from a user's side: products listed in a grid, bids placed on one, the
 * draw filling up and a winner shown. openMain logs in and builds the list screen.
 * openFirstProduct opens the first product through its join button, and bid presses plus, buy and
 * then the dialog's submit. Robolectric only records started intents, so each next screen is built
 * by hand from the intent the previous one started. Backend maps are read afterwards to check
 * balances and stored bids.
 */
package com.mobile.androidapprecharge.Treasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.newpack.RewardsAppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class TreasureTest extends RewardsAppTest {

    /** The treasure list, opened as the home screen opens it; returns the product screen that its first "join" opens. */
    private ActivityTsSingleProduct openFirstProduct(ActivityTreasureMain main) {
        GridView products = main.findViewById(R.id.lv);
        waitUntil(() -> products.getAdapter() != null);
        // Three products are listed, and the first has a draw of five with none taken yet.
        assertEquals(3, products.getAdapter().getCount());
        View row = products.getAdapter().getView(0, null, products);
        assertTrue(shows(row, "0 / 5"));
        row.findViewById(R.id.tv_join).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        ActivityTsSingleProduct product = Robolectric.buildActivity(ActivityTsSingleProduct.class, intent).setup().get();
        waitUntil(() -> shows(product.findViewById(R.id.nameProduct), "Smart Watch"));
        return product;
    }

    private ActivityTreasureMain openMain(String user) {
        loginAs(user);
        return Robolectric.buildActivity(ActivityTreasureMain.class).setup().get();
    }

    private void bid(ActivityTsSingleProduct product, int bids) {
        // The loop starts at 1, so bid(product, 3) presses plus twice.
        for (int i = 1; i < bids; i++) click(product, R.id.bttnPlus);
        click(product, R.id.BuyNow);
        // Submits from the dialog that buy opened.
        dialog().findViewById(R.id.bttnSubmit).performClick();
    }

    @Test
    public void bidsOnAProductSeesTheBidsAndTheWinnerOnceTheDrawIsFull() {
        ActivityTreasureMain main = openMain(USER);
        ActivityTsSingleProduct product = openFirstProduct(main);
        bid(product, 3);
        waitUntil(() -> dialogSays("3 bids placed on Smart Watch"));
        // After three bids the wallet stands at 4970.00.
        assertEquals("4970.00", user().get("Balance"));
        RecyclerView history = product.findViewById(R.id.recyclerview);
        waitUntil(() -> history.getAdapter() != null && history.getAdapter().getItemCount() == 1);
        // Five places less three bids leaves Needed : 2.
        waitUntil(() -> shows(product.findViewById(R.id.tv_needed), "Needed : 2"));

        // The two remaining bids fill the draw, so a winner is shown.
        bid(product, 2);
        waitUntil(() -> shows(product.findViewById(R.id.tv_winner), "Winner : Asha Verma"));
        click(main, R.id.ll_winner);
        ActivityTreasureWinner winners = Robolectric.buildActivity(ActivityTreasureWinner.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        GridView list = winners.findViewById(R.id.lv);
        waitUntil(() -> list.getAdapter() != null);
        // The first tile of the winners grid names the user who filled the draw.
        assertTrue(shows(list.getAdapter().getView(0, null, list), "Winner : Asha Verma"));
    }

    @Test
    public void refusesMoreBidsThanAreLeftOrThanTheWalletPays() {
        ActivityTsSingleProduct product = openFirstProduct(openMain(USER));
        // Six bids on a draw of five are refused with a toast.
        bid(product, 6);
        waitUntil(() -> "Only 5 bids are left on Smart Watch".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        // A balance of 20.00 cannot pay for three bids, so the balance stays unchanged and no bid
        // is stored.
        server.backend.users.get("9123456780").put("Balance", "20.00");
        product = openFirstProduct(openMain("9123456780"));
        bid(product, 3);
        waitUntil(() -> "Insufficient balance for 3 bids".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("20.00", server.backend.users.get("9123456780").get("Balance"));
        assertTrue(server.backend.records(user(), "TreasureBid").isEmpty());
    }

    @Test
    public void theListEmptiesWhenTheLastOpenDrawIsFull() throws IOException {
        loginAs(USER);
        ActivityController<ActivityTreasureMain> main = Robolectric.buildActivity(ActivityTreasureMain.class).setup();
        GridView products = main.get().findViewById(R.id.lv);
        waitUntil(() -> products.getAdapter() != null);
        // Bids of 5, 10 and 20 go straight to the server, bypassing the screen, so that every draw
        // is full.
        String login = "addtreasure.aspx?UserName=" + USER + "&Password=" + user().get("Password");
        get(login + "&ProductId=1&Bid=5");
        get(login + "&ProductId=2&Bid=10");
        get(login + "&ProductId=3&Bid=20");
        // Cycling the lifecycle makes the list screen load again and now find no open draw.
        main.pause().stop().restart().start().resume();
        waitUntil(() -> "No Product found".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The grid's adapter is emptied, not just left stale.
        assertEquals(0, products.getAdapter().getCount());
    }

    @Test
    public void aBidThatTheServerAnswersWithAnErrorFreesTheScreen() throws ReflectiveOperationException {
        ActivityTsSingleProduct product = openFirstProduct(openMain(USER));
        // From here addtreasure.aspx answers with an error.
        serverLoses("addtreasure.aspx");
        bid(product, 1);
        waitUntil(() -> "Error".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The latest dialog is dismissed even after the error, so the screen is usable again.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
