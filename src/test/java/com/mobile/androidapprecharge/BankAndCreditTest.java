/*
 * Drives the bank-account and balance-transfer screens through Robolectric against the test
 * server's in-memory backend. The tests both seed and read back that backend's user maps. The
 * first test edits the logged-in user's map directly, so the delete screen has an account to show,
 * then checks the deletion both on screen and in the map. The credit tests share one form-filling
 * helper and read balances as two-decimal strings. Their assertions imply that the member starts
 * at 5000.00 and the logged-in operator at 250.00.
 */
package com.mobile.androidapprecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BankAndCreditTest extends AppTest {

    @Test
    public void showsMyBankAccountAndDeletesIt() {
        loginAs("9876543210");
        Bankdetails details = Robolectric.buildActivity(Bankdetails.class).setup().get();
        waitUntil(() -> shows(details.findViewById(android.R.id.content), "No bank account saved yet"));

        // The payout fields are set on the live user map after the first screen has loaded, so
        // only the delete screen opened next sees an account.
        Map<String, String> me = server.backend.users.get("9876543210");
        me.put("PayoutAccountNo", "123456789012");
        me.put("PayoutAccountName", "Asha Verma");
        me.put("PayoutIFSC", "SBIN0000001");
        me.put("PayoutMobile", "9876543210");
        DeleteBene delete = Robolectric.buildActivity(DeleteBene.class).setup().get();
        View content = delete.findViewById(android.R.id.content);
        waitUntil(() -> shows(content, "123456789012") && shows(content, "SBIN0000001"));
        click(delete, R.id.btnDelete);
        waitUntil(() -> shows(content, "Bank account deleted"));
        assertFalse(shows(content, "123456789012"));
        // Deleting has to remove the key from the backend map, not just clear the shown row.
        assertFalse(me.containsKey("PayoutAccountNo"));
    }

    /**
     * Fills in and submits a fresh credit screen on each call. A credit is the default, and
     * clicking rbDebit switches to a debit. The caller reads the returned screen once the request
     * has answered.
     */
    private CreditBalance creditOrDebit(String mobile, String amount, boolean debit) {
        CreditBalance screen = Robolectric.buildActivity(CreditBalance.class).setup().get();
        type(screen, R.id.etMobileNo, mobile);
        type(screen, R.id.etAmount, amount);
        type(screen, R.id.etRemarks, "stock");
        if (debit) click(screen, R.id.rbDebit);
        click(screen, R.id.btnSubmit);
        return screen;
    }

    @Test
    public void creditsAndDebitsAMembersBalance() {
        loginAs("9123456780");
        CreditBalance screen = creditOrDebit("9876543210", "1000", true);
        waitUntil(() -> shows(screen.findViewById(android.R.id.content), "₹ 1000.00 debited from Asha Verma"));
        // The debited 1000 goes to the operator: 250 + 1000 = 1250.00.
        assertTrue(shows(screen.findViewById(android.R.id.content), "Available Balance ₹ 1250.00"));
        CreditBalance again = creditOrDebit("9876543210", "400", false);
        waitUntil(() -> shows(again.findViewById(android.R.id.content), "₹ 400.00 credited to Asha Verma"));
        // Member: 5000 - 1000 + 400 = 4400.00. Operator: 1250 - 400 = 850.00.
        assertEquals("4400.00", server.backend.users.get("9876543210").get("Balance"));
        assertEquals("850.00", server.backend.users.get("9123456780").get("Balance"));
    }

    @Test
    public void refusesAShortMobileNoAnUnknownMemberAndLowBalance() {
        loginAs("9123456780");
        // A five-digit number is rejected on the form itself, so the layout shows its error with
        // no wait for the server.
        CreditBalance screen = creditOrDebit("98765", "100", false);
        assertTrue(((TextInputLayout) screen.findViewById(R.id.etMobileNo)).isErrorEnabled());
        CreditBalance unknown = creditOrDebit("9000000000", "100", false);
        waitUntil(() -> shows(unknown.findViewById(android.R.id.content), "No member with this mobile no"));
        CreditBalance low = creditOrDebit("9876543210", "300", false);
        // 300 is more than the operator's 250.00, so nothing moves and the balance checked below
        // is unchanged.
        waitUntil(() -> shows(low.findViewById(android.R.id.content), "Insufficient balance"));
        assertEquals("250.00", server.backend.users.get("9123456780").get("Balance"));
    }
}
