/*
 * Checks wallet transfers between members against the fake backend. openAppWallet logs in as
 * 9876543210 and picks the app wallet; fill then types a mobile number, amount and name and
 * presses teb. The first press reveals the OTP field, and a second press with the OTP sends the
 * money. The balances asserted come from the backend's own user maps.
 */
package com.mobile.androidapprecharge.newpack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Spinner;

import com.google.android.material.textfield.TextInputLayout;
import com.mobile.androidapprecharge.AppTest;
import com.mobile.androidapprecharge.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WalletTransferTest extends AppTest {

    private ActivityWalletTransfer openAppWallet() {
        loginAs("9876543210");
        ActivityWalletTransfer screen = Robolectric.buildActivity(ActivityWalletTransfer.class).setup().get();
        click(screen, R.id.rl_app_wallet);
        return screen;
    }

    private void fill(ActivityWalletTransfer screen, String mobile, String amount) {
        type(screen, R.id.etMobileNo, mobile);
        type(screen, R.id.etAmount, amount);
        type(screen, R.id.etName, "Ravi");
        click(screen, R.id.teb);
    }

    @Test
    public void sendsMainWalletMoneyToAnotherMemberWithTheOtp() {
        ActivityWalletTransfer screen = openAppWallet();
        fill(screen, "9123456780", "100");
        waitUntil(() -> screen.findViewById(R.id.etOTP).getVisibility() == View.VISIBLE);
        Map<String, String> me = server.backend.users.get("9876543210");

        // Picks a code that cannot match the stored WalletOTP: "000000" unless that happens to be
        // the stored one, in which case "111111".
        type(screen, R.id.etOTP, "000000".equals(me.get("WalletOTP")) ? "111111" : "000000");
        click(screen, R.id.teb);
        waitUntil(() -> dialogSays("Invalid OTP"));
        // A wrong OTP leaves the sender's balance at 5000.00.
        assertEquals("5000.00", me.get("Balance"));

        type(screen, R.id.etOTP, me.get("WalletOTP"));
        click(screen, R.id.teb);
        waitUntil(() -> dialogSays("₹ 100.00 transferred to 9123456780"));
        // The right OTP moves 100: 5000.00 minus 100 gives 4900.00.
        assertEquals("4900.00", me.get("Balance"));
        assertEquals("350.00", server.backend.users.get("9123456780").get("Balance"));
    }

    @Test
    public void refusesAShortMobileNoAndAnUnknownMemberOrLowBalance() {
        ActivityWalletTransfer screen = openAppWallet();
        fill(screen, "912345678", "100");
        // A nine-digit number is refused on the field itself before any request is made, so no
        // wait is needed.
        assertTrue(((TextInputLayout) screen.findViewById(R.id.etMobileNo)).isErrorEnabled());
        fill(screen, "9000000000", "100");
        waitUntil(() -> dialogSays("No member with this mobile no"));
        // 90000 exceeds the sender's 5000.00 balance.
        fill(screen, "9123456780", "90000");
        waitUntil(() -> dialogSays("Insufficient balance"));
        // None of the three refusals reached the OTP step.
        assertEquals(View.GONE, screen.findViewById(R.id.etOTP).getVisibility());
    }

    @Test
    public void movesAffiliateBalanceToTheMainWallet() {
        // Seeds the saved Balance and Balance2 that the transfer screen reads. The dialog check
        // below runs without waiting because an unselected service is refused on the spot.
        loginAs("9876543210").edit().putString("Balance", "5000.00").putString("Balance2", "1200.00").commit();
        TransferWalletService screen = Robolectric.buildActivity(TransferWalletService.class).setup().get();
        click(screen, R.id.bttnAdd);
        assertTrue(dialogSays("Please select Service"));

        ((Spinner) screen.findViewById(R.id.spAmount)).setSelection(1);
        click(screen, R.id.upi200);
        click(screen, R.id.bttnAdd);
        waitUntil(() -> dialogSays("₹ 500.00 moved from Affiliate to Main wallet"));
        // The Affiliate line drops from 1200.00 to 700.00 after moving 500. The backend main
        // balance goes from 5000.00 to 5500.00.
        assertTrue(shows(screen.findViewById(android.R.id.content), "Affiliate\n₹ 700.00"));
        assertEquals("5500.00", server.backend.users.get("9876543210").get("Balance"));
    }
}
