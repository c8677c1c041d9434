/*
 * Covers sending money out of the wallet: PayoutToBank to the user's own account, ExpressDMT to
 * any account after a PIN check and a name check, and the field checks of ActivityPayout. Helpers
 * fill a screen's fields and press its send button; the tests then wait for the result dialog and
 * compare the balance in server.backend.users. The refusal tests find the balance still at
 * 5000.00, the figure the successful sends are taken from.
 */
package com.mobile.androidapprecharge.newpack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.android.material.textfield.TextInputLayout;
import com.mobile.androidapprecharge.AppTest;
import com.mobile.androidapprecharge.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PayoutTest extends AppTest {

    /**
     * Sets the text of a plain EditText id; the fields used with type in these tests are
     * TextInputLayout ids.
     */
    private static void text(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Fills every field of a fresh PayoutToBank screen and presses send; the account holder name
     * is always the same.
     */
    private PayoutToBank payoutToBank(String amount, String account, String ifsc, String mobile) {
        PayoutToBank screen = Robolectric.buildActivity(PayoutToBank.class).setup().get();
        text(screen, R.id.Amount, amount);
        text(screen, R.id.AccountNo, account);
        text(screen, R.id.IFSC, ifsc);
        text(screen, R.id.AccountName, "Asha Verma");
        text(screen, R.id.MobileNo, mobile);
        ((Spinner) screen.findViewById(R.id.spMode)).setSelection(2);
        // The spinner was set to position 2, the mode the success dialog names as IMPS.
        click(screen, R.id.bttnSend);
        return screen;
    }

    @Test
    public void paysOutToMyBankAccountAndKeepsItForNextTime() {
        loginAs("9876543210");
        payoutToBank("200", "123456789012", "SBIN0000001", "9876543210");
        waitUntil(() -> dialogSays("₹ 200.00 sent to account 123456789012 by IMPS"));
        Map<String, String> me = server.backend.users.get("9876543210");
        // 5000.00 - 200 = 4800.00.
        assertEquals("4800.00", me.get("Balance"));

        PayoutToBank again = Robolectric.buildActivity(PayoutToBank.class).setup().get();
        EditText account = again.findViewById(R.id.AccountNo);
        // The saved account is filled in after a backend reply, so the test waits for the text and
        // then checks that the field can't take focus.
        waitUntil(() -> account.getText().toString().equals("123456789012"));
        assertFalse(account.isFocusable());
    }

    @Test
    public void refusesABadMobileNoAnUnknownIfscAndAnotherAccount() {
        loginAs("9876543210");
        PayoutToBank screen = payoutToBank("200", "123456789012", "SBIN0000001", "98765");
        // A five-digit mobile number is refused on the field; the next two cases get their refusal
        // as a dialog.
        assertNotNull(((EditText) screen.findViewById(R.id.MobileNo)).getError());
        payoutToBank("200", "123456789012", "XXXX0000001", "9876543210");
        waitUntil(() -> dialogSays("Invalid IFSC code"));
        // Saving another account number for the user makes 123456789012 a foreign account on the
        // next try.
        server.backend.users.get("9876543210").put("PayoutAccountNo", "555");
        payoutToBank("200", "123456789012", "SBIN0000001", "9876543210");
        waitUntil(() -> dialogSays("Payout goes only to your saved bank account"));
        // None of the three refused payouts changed the balance.
        assertEquals("5000.00", server.backend.users.get("9876543210").get("Balance"));
    }

    /**
     * Fills an ExpressDMT transfer, picks the bank from the list that tapping the IFSC field
     * opens, then answers the PIN dialog; the caller waits for what follows.
     */
    private ExpressDMT expressDmt(String amount, String pin) {
        loginAs("9876543210");
        ExpressDMT screen = Robolectric.buildActivity(ExpressDMT.class).setup().get();
        text(screen, R.id.etAmount, amount);
        text(screen, R.id.etAcno, "987654321");
        text(screen, R.id.etAcname, "Ravi Kumar");
        text(screen, R.id.etMobile, "9123456780");
        click(screen, R.id.etIFSC);
        // The bank list comes as an AlertDialog holding a list view, so both conditions are waited
        // for.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().findViewById(R.id.listView) != null);
        AlertDialog banks = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = banks.findViewById(R.id.listView);
        // Row 1 of the list is the bank whose IFSC is HDFC0000001; clicking the container of a
        // freshly built row selects it.
        list.getAdapter().getView(1, null, list).findViewById(R.id.llContainer).performClick();
        banks.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs what is queued on the main looper, such as the field update after the positive
        // button, before the IFSC field is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("HDFC0000001", ((EditText) screen.findViewById(R.id.etIFSC)).getText().toString());

        click(screen, R.id.bttnAdd);
        Dialog pinDialog = ShadowDialog.getLatestDialog();
        ((TextInputLayout) pinDialog.findViewById(R.id.tvPinText)).getEditText().setText(pin);
        // Check submits the PIN typed into the dialog.
        pinDialog.findViewById(R.id.Check).performClick();
        return screen;
    }

    @Test
    public void sendsMoneyToAnyBankAccountAfterVerifyingItWithThePin() {
        expressDmt("300", "1234");
        // A correct PIN leads to a dialog with the name the bank holds for the account and a ₹ 1
        // charge; Active confirms it.
        waitUntil(() -> dialogSays("Account 987654321 is valid. Name at the bank: RAVI KUMAR. Pay ₹ 1?"));
        ShadowDialog.getLatestDialog().findViewById(R.id.Active).performClick();
        waitUntil(() -> dialogSays("₹ 300.00 sent to Ravi Kumar (987654321)"));
        // 5000.00 - 300 = 4700.00; the ₹ 1 from the check dialog does not show in this balance.
        assertEquals("4700.00", server.backend.users.get("9876543210").get("Balance"));
        // The first Payout record keeps the IFSC picked from the list.
        assertEquals("HDFC0000001", server.backend.records(server.backend.users.get("9876543210"), "Payout").get(0).get("IFSC"));
    }

    @Test
    public void refusesAnEmptyAmountAndAWrongPin() {
        loginAs("9876543210");
        ExpressDMT screen = Robolectric.buildActivity(ExpressDMT.class).setup().get();
        click(screen, R.id.bttnAdd);
        // A missing amount is refused at once, without waiting.
        assertTrue(dialogSays("Please enter amount"));
        expressDmt("300", "9999");
        waitUntil(() -> dialogSays("PIN is incorrect"));
        assertEquals("5000.00", server.backend.users.get("9876543210").get("Balance"));
    }

    @Test
    public void checksThePayoutFormForBankAndUpi() {
        loginAs("9876543210");
        ActivityPayout screen = Robolectric.buildActivity(ActivityPayout.class).setup().get();
        click(screen, R.id.teb);
        // In bank mode the account number is the first field checked.
        assertEquals("Please Enter Bank Account No", ((TextInputLayout) screen.findViewById(R.id.etBankAccountNo)).getError().toString());
        click(screen, R.id.rl_upi);
        // Choosing UPI hides the bank fields, so the next submit checks the UPI id instead.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_bank).getVisibility());
        click(screen, R.id.teb);
        assertEquals("Please Enter UPI Id", ((TextInputLayout) screen.findViewById(R.id.etUpiId)).getError().toString());
        type(screen, R.id.etUpiId, "ravi@upi");
        type(screen, R.id.etPayeeName, "Ravi Kumar");
        type(screen, R.id.etMobileNo, "91234");
        click(screen, R.id.teb);
        // With UPI id and name given, the five-digit mobile number is the error left.
        assertEquals("Mobile no must be 10 digit", ((TextInputLayout) screen.findViewById(R.id.etMobileNo)).getError().toString());
    }
}
