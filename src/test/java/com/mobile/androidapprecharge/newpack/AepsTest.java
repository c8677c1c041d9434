/*
 * Drives the AadhaarATM, AadhaarPay and MicroATM screens end to end as the logged-in agent ASHA.
 * Each biometric capture is answered by FingerprintScannerStandIn, and each card transaction by
 * MicroAtmStandIn. A transaction runs its helpers in order: open logs in and builds the screen,
 * fill picks the bank and types mobile and Aadhaar, scan answers the capture intent, and balance
 * and records then read the backend. The asserts expect ASHA's wallet to start at 5000.00 and
 * SUNITA's account at 8200.00, the figures the balance enquiry reports, and records to list the
 * newest entry first.
 */
package com.mobile.androidapprecharge.newpack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.mobile.androidapprecharge.AppTest;
import com.mobile.androidapprecharge.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import standin.FingerprintScannerStandIn;
import standin.MicroAtmStandIn;

/** AePS (AadhaarATM), Aadhaar Pay and Micro ATM, with the scanner and card-device stand-ins giving their results. */
@RunWith(RobolectricTestRunner.class)
public class AepsTest extends AppTest {

    /**
     * ASHA is the agent's login mobile; SUNITA and MOHAN are customer Aadhaar numbers. Scanning
     * MOHAN's finger against SUNITA's number is what gives a biometric mismatch.
     */
    private static final String ASHA = "9876543210", SUNITA = "234567890123", MOHAN = "345678901234";
    /**
     * One scanner serves the whole test, so its finger and connected fields keep whatever the last
     * step set until they are changed again.
     */
    private final FingerprintScannerStandIn scanner = new FingerprintScannerStandIn();

    /**
     * Logs in again before every screen, so each screen built in a test reads ASHA's session;
     * setup() takes the activity through create, start and resume before returning it.
     */
    private <T extends Activity> T open(Class<T> screen) {
        loginAs(ASHA);
        return Robolectric.buildActivity(screen).setup().get();
    }

    private static void text(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Picks the bank in the list that the bank field opens (getifscaeps), and OK. */
    private static void chooseBank(Activity screen, String bank) {
        // The bank list opens asynchronously, so the wait holds until an AlertDialog is showing
        // before the cast.
        click(screen, R.id.etIFSC);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.listView);
        // Each row is built through the adapter rather than read from the ListView, so rows
        // outside the visible ones are found too. If no name matches exactly, nothing is clicked
        // before OK.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(R.id.tvName)).getText().toString().equals(bank)) row.findViewById(R.id.llContainer).performClick();
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the selection posted by OK reach the bank field before the
        // caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A purpose of 0 skips the radio click, which is how AadhaarPay, with no purpose to pick, uses
     * it. The customer mobile is always 9000000001, the value the withdrawal record is checked
     * against.
     */
    private static void fill(Activity screen, String aadhaar, int purpose) {
        chooseBank(screen, "State Bank of India");
        text(screen, R.id.etMobile, "9000000001");
        text(screen, R.id.etAadhaar, aadhaar);
        if (purpose != 0) click(screen, purpose);
    }

    /** Scan now; the RD service (the stand-in) gives back the capture of the finger on the scanner. */
    private void scan(Activity screen, String finger) {
        // The screen starts a chooser whose EXTRA_INTENT carries the UIDAI RD service capture
        // action. If validation stopped the click, no intent was started and started is null.
        click(screen, R.id.ScanNow);
        Intent started = shadowOf(screen).getNextStartedActivity();
        Intent capture = started.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("in.gov.uidai.rdservice.fp.CAPTURE", capture.getAction());
        // The finger is set before capture so the returned data belongs to it; a finger other than
        // the Aadhaar typed gives the mismatch reply.
        scanner.finger = finger;
        shadowOf(screen).receiveResult(started, Activity.RESULT_OK, scanner.capture(started));
    }

    private String balance() {
        return server.backend.users.get(ASHA).get("Balance");
    }

    private List<Map<String, String>> records(String type) {
        return server.backend.records(server.backend.users.get(ASHA), type);
    }

    @Test
    public void cashWithdrawalPaysIntoTheWalletAndShowsInTheMiniStatement() {
        AadhaarATM screen = open(AadhaarATM.class);
        fill(screen, SUNITA, R.id.cashWithdrawal);
        text(screen, R.id.etAmount, "500");
        scan(screen, SUNITA);
        // The account drops from 8200.00 to 7700.00 by the 500 withdrawn, and the Aadhaar is
        // masked to its last four digits, 0123 of 234567890123.
        waitUntil(() -> dialogSays("₹ 500.00 paid from Aadhaar XXXXXXXX0123, State Bank of India. Account balance: ₹ 7700.00"));
        // The same 500 is credited to the agent's wallet, taking it from 5000.00 to 5500.00, and
        // the saved Balance preference must match the backend.
        assertEquals("5500.00", balance());
        assertEquals("5500.00", prefs().getString("Balance", null));
        Map<String, String> withdrawal = records("AePS").get(0);
        assertEquals("AEPS", withdrawal.get("TransactionType"));
        assertEquals("500.00", withdrawal.get("Credit"));
        assertEquals("9000000001", withdrawal.get("CustomerMobile"));

        // The mini statement runs on a new screen with its own scan, since the first screen holds
        // the finished withdrawal.
        AadhaarATM statement = open(AadhaarATM.class);
        fill(statement, SUNITA, R.id.MiniStatement);
        scan(statement, SUNITA);
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.rvstatement2) != null);
        RecyclerView rows = ShadowDialog.getLatestDialog().findViewById(R.id.rvstatement2);
        // Three statement rows are expected. Row 1, bound into a holder made for view type 0, is
        // the 500 debit just taken.
        assertEquals(3, rows.getAdapter().getItemCount());
        RecyclerView.ViewHolder row = rows.getAdapter().createViewHolder(rows, 0);
        rows.getAdapter().bindViewHolder(row, 1);
        assertTrue(shows(row.itemView, "Dr") && shows(row.itemView, "500.00"));
        // A mini statement is recorded too, and being the newest it is now the first AePS record.
        assertEquals("Mini Statement", records("AePS").get(0).get("TransactionType"));
    }

    @Test
    public void balanceEnquiryShowsTheAccountBalance() {
        AadhaarATM screen = open(AadhaarATM.class);
        fill(screen, SUNITA, R.id.BalanceInquiry);
        scan(screen, SUNITA);
        // A balance enquiry reports 8200.00 and credits nothing, so the wallet stays at 5000.00.
        waitUntil(() -> dialogSays("Aadhaar XXXXXXXX0123, State Bank of India. Account balance: ₹ 8200.00"));
        assertEquals("5000.00", balance());
        assertEquals("Balance Enquiry", records("AePS").get(0).get("TransactionType"));
    }

    @Test
    public void refusesBadFieldsAnotherFingerAMissingScannerAndLowFunds() {
        AadhaarATM screen = open(AadhaarATM.class);
        // Validation is checked in order. Scan Now checks the mobile, then the Aadhaar (8 digits
        // are refused), then the bank, then the purpose; the amount and a completed scan are
        // checked only on Submit.
        click(screen, R.id.ScanNow);
        assertTrue(dialogSays("Mobile number not valid"));
        text(screen, R.id.etMobile, "9000000001");
        text(screen, R.id.etAadhaar, "23456789");
        click(screen, R.id.ScanNow);
        assertTrue(dialogSays("Aadhaar number not valid"));
        text(screen, R.id.etAadhaar, SUNITA);
        click(screen, R.id.ScanNow);
        assertTrue(dialogSays("Bank name required"));
        chooseBank(screen, "State Bank of India");
        click(screen, R.id.ScanNow);
        assertTrue(dialogSays("Purpose of Payment required"));
        click(screen, R.id.cashWithdrawal);
        click(screen, R.id.bttnSubmit);
        assertTrue(dialogSays("Amount required"));
        text(screen, R.id.etAmount, "500");
        click(screen, R.id.bttnSubmit);
        assertTrue(dialogSays("scaning is required"));
        // None of the refused clicks may have started the capture intent.
        assertNull(shadowOf(screen).getNextStartedActivity());

        // MOHAN's finger against SUNITA's Aadhaar is refused by the server.
        scan(screen, MOHAN);
        waitUntil(() -> dialogSays("Biometric data did not match the Aadhaar number"));
        // With the scanner disconnected, the capture result reports the device missing and the
        // scan label stays at Not Scanned; the expected message ends with a space.
        scanner.connected = false;
        scan(screen, SUNITA);
        waitUntil(() -> dialogSays("device not connected "));
        assertEquals("Not Scanned", ((TextView) screen.findViewById(R.id.lblScan)).getText().toString());
        scanner.connected = true;
        // A second screen withdraws from MOHAN's ICICI Bank account, which lacks the funds. The
        // refusal leaves the wallet at 5000.00 and writes no AePS record.
        AadhaarATM other = open(AadhaarATM.class);
        chooseBank(other, "ICICI Bank");
        text(other, R.id.etMobile, "9000000002");
        text(other, R.id.etAadhaar, MOHAN);
        click(other, R.id.cashWithdrawal);
        text(other, R.id.etAmount, "500");
        scan(other, MOHAN);
        waitUntil(() -> dialogSays("Insufficient funds in the customer's account"));
        assertEquals("5000.00", balance());
        assertTrue(records("AePS").isEmpty());
    }

    @Test
    public void aadhaarPayTakesThePaymentFromTheCustomersAccount() {
        AadhaarPay screen = open(AadhaarPay.class);
        fill(screen, SUNITA, 0);
        text(screen, R.id.etAmount, "300");
        scan(screen, SUNITA);
        // The 300 payment takes SUNITA's account from 8200.00 to 7900.00 and adds 300 to the
        // wallet, giving 5300.00.
        waitUntil(() -> dialogSays("₹ 300.00 paid from Aadhaar XXXXXXXX0123, State Bank of India. Account balance: ₹ 7900.00"));
        assertEquals("5300.00", balance());
        assertEquals("Adhaar Pay", records("AePS").get(0).get("TransactionType"));
        // Submitting again after a success asks for a new scan, so the payment is not repeated:
        // still one record and the same balance.
        click(screen, R.id.bttnSubmit);
        waitUntil(() -> dialogSays("scaning is required"));
        assertEquals(1, records("AePS").size());
        assertEquals("5300.00", balance());
    }

    /** Proceed on the Micro ATM screen; the device (the stand-in) gives back its result; returns the receipt opened. */
    private ActivityICICIBE microAtm(MicroAtmStandIn device, boolean withdrawal, String amount) {
        MicroATM screen = open(MicroATM.class);
        // rbBalance switches from the default withdrawal to a balance enquiry; the amount is typed
        // either way and may be empty.
        if (!withdrawal) click(screen, R.id.rbBalance);
        type(screen, R.id.tilAmount, amount);
        click(screen, R.id.bttnProceed);
        Intent started = shadowOf(screen).getNextStartedActivity();
        // The screen must start the card-device transaction action, and device.transact builds its
        // result from that intent.
        assertEquals(MicroATM.ACTION_TRANSACTION, started.getAction());
        shadowOf(screen).receiveResult(started, Activity.RESULT_OK, device.transact(started));
        // The receipt may be started later on the looper, so the test peeks until it appears and
        // only then takes it.
        waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent receipt = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivityICICIBE.class.getName(), receipt.getComponent().getClassName());
        // The receipt is built from the exact intent the screen sent, so that intent's extras
        // drive what it shows.
        return Robolectric.buildActivity(ActivityICICIBE.class, receipt).setup().get();
    }

    @Test
    public void microAtmWithdrawalIsRecordedAndShownOnItsReceipt() {
        MicroAtmStandIn device = new MicroAtmStandIn();
        ActivityICICIBE receipt = microAtm(device, true, "1000");
        Map<String, String> record = records("MicroATM").get(0);
        // The device withdraws 1000 from its 8000.00 card balance, leaving 7000.00, and the
        // receipt's id and RRN must equal the stored record's.
        assertEquals("Success", text(receipt, R.id.tvTransactionStatus));
        assertEquals("₹ 1000.00", text(receipt, R.id.tvTransactionAmount));
        assertEquals("Available balance: ₹ 7000.00", text(receipt, R.id.ivTransactionAvailableBal));
        assertEquals("Transaction ID: " + record.get("Id"), text(receipt, R.id.ivTransactionId));
        assertEquals("Bank RRN: " + record.get("Rrn"), text(receipt, R.id.tvBankRrn));
        assertEquals("Card Number: XXXXXXXXXXXX4321", text(receipt, R.id.ivTransactionCardNumber));
        assertEquals("Cash Withdrawal", record.get("TransactionType"));
        // The 1000 is credited to the wallet, taking it from 5000.00 to 6000.00, and the record
        // keeps the balance after the credit.
        assertEquals("6000.00", balance());
        assertEquals("6000.00", record.get("Balance"));

        click(receipt, R.id.btnShare);
        // The share is posted, so the looper is idled 10 ms before the chooser is read. The shared
        // stream must be a JPEG served under the app's provider authority.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        Intent chooser = shadowOf(receipt).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", share.getType());
        assertEquals("com.mobile.androidapprecharge.provider", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
        click(receipt, R.id.btnTransactionSuccess);
        assertTrue(receipt.isFinishing());
    }

    @Test
    public void microAtmBalanceEnquiryADeclinedCardAndAnEmptyAmount() {
        MicroAtmStandIn device = new MicroAtmStandIn();
        // An empty amount is accepted for a balance enquiry. Its receipt shows the 8000.00 card
        // balance and hides the amount line.
        ActivityICICIBE balance = microAtm(device, false, "");
        assertEquals("₹ 8000.00", text(balance, R.id.tvAvailableBalance));
        assertEquals(View.GONE, balance.findViewById(R.id.tvTransactionAmount).getVisibility());

        // Lowering the device balance to 100 makes the 1000 withdrawal decline. The failure is
        // still recorded, with Status Failure, but the wallet stays at 5000.00.
        device.balance = 100;
        ActivityICICIBE declined = microAtm(device, true, "1000");
        assertEquals("Failed", text(declined, R.id.tvTransactionStatus));
        assertEquals("Insufficient funds", text(declined, R.id.tvTransactionMainName));
        assertEquals("Failure", records("MicroATM").get(0).get("Status"));
        assertEquals("5000.00", balance());

        MicroATM screen = open(MicroATM.class);
        // In the default withdrawal mode, an empty amount sets an error on tilAmount and starts no
        // device intent.
        click(screen, R.id.bttnProceed);
        assertNotNull(((TextInputLayout) screen.findViewById(R.id.tilAmount)).getError());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void aCancelledScanThenAWithdrawalAndSubmitWithdrawOnlyOnce() {
        AadhaarATM screen = open(AadhaarATM.class);
        fill(screen, SUNITA, R.id.cashWithdrawal);
        text(screen, R.id.etAmount, "500");
        click(screen, R.id.ScanNow);
        // A cancelled capture returns RESULT_CANCELED with no data; the screen must survive it and
        // accept the next scan.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        scan(screen, SUNITA);
        waitUntil(() -> dialogSays("₹ 500.00 paid from Aadhaar XXXXXXXX0123, State Bank of India. Account balance: ₹ 7700.00"));
        // After a success, Submit asks for a fresh scan instead of reusing the capture, so only
        // one record and one 500 credit remain.
        click(screen, R.id.bttnSubmit);
        waitUntil(() -> dialogSays("scaning is required"));
        assertEquals(1, records("AePS").size());
        assertEquals("5500.00", balance());
    }
}
