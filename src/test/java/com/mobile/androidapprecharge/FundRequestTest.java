/*
 * Drives the fund-request screen as a logged-in user and checks both the backend record it leaves
 * and the refusals it gives. open waits for the bank list to load, fill sets both spinners and the
 * three text fields before tapping add, and each test reads the user's FundRequest records from
 * the test server's backend to see what was stored.
 */
package com.mobile.androidapprecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.mobile.androidapprecharge.newpack.OrderFragment2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FundRequestTest extends AppTest {

    private Paymentreq open() {
        loginAs("9876543210");
        Paymentreq screen = Robolectric.buildActivity(Paymentreq.class).setup().get();
        Spinner banks = screen.findViewById(R.id.spBanks);
        // Three entries are awaited because the tests select index 1 as a real bank, while index 0
        // is refused with "Please select bank".
        waitUntil(() -> banks.getAdapter() != null && banks.getAdapter().getCount() == 3);
        return screen;
    }

    private void fill(Paymentreq screen, int bank, int mode, String amount, String reference) {
        ((Spinner) screen.findViewById(R.id.spBanks)).setSelection(bank);
        ((Spinner) screen.findViewById(R.id.spPaymentMode)).setSelection(mode);
        type(screen, R.id.etAmount, amount);
        type(screen, R.id.etReference, reference);
        type(screen, R.id.etRemarks, "deposit at branch");
        click(screen, R.id.bttnAdd);
    }

    @Test
    public void sendsAnOfflineFundRequestAndListsItInMyRequests() {
        Paymentreq screen = open();
        fill(screen, 1, 2, "500", "UTR123456");
        waitUntil(() -> dialogSays("Your request of ₹ 500.00 is sent for approval"));
        // get(0) is the first FundRequest stored for this user; after one accepted submission it
        // is the one just sent.
        Map<String, String> request = server.backend.records(server.backend.users.get("9876543210"), "FundRequest").get(0);
        assertEquals("State Bank of India", request.get("Bank"));
        assertEquals("IMPS", request.get("PaymentMode"));
        assertEquals("UTR123456", request.get("Refno"));

        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its views exist under android.R.id.content
        // before waitUntil starts polling.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new OrderFragment2()).commitNow();
        View content = host.findViewById(android.R.id.content);
        waitUntil(() -> shows(content, "IMPS") && shows(content, "deposit at branch"));
    }

    @Test
    public void refusesAMissingBankAmountOrReference() {
        Paymentreq screen = open();
        fill(screen, 0, 2, "500", "UTR1");
        assertTrue(dialogSays("Please select bank"));
        fill(screen, 1, 2, "", "UTR1");
        // These ids name TextInputLayout wrappers, so the refusal is read as the layout's error
        // state.
        assertTrue(((TextInputLayout) screen.findViewById(R.id.etAmount)).isErrorEnabled());
        fill(screen, 1, 2, "500", "");
        assertTrue(((TextInputLayout) screen.findViewById(R.id.etReference)).isErrorEnabled());
        // None of the three refused submissions may reach the backend, so the list must still be
        // empty.
        assertTrue(server.backend.records(server.backend.users.get("9876543210"), "FundRequest").isEmpty());
    }
}
