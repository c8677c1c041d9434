/*
 * Exercises the report screens end to end under Robolectric: each test seeds records for one user
 * into the server's backend, logs in, builds a screen and polls until its asynchronous load has
 * drawn rows, then checks views, the started Intents, dialogs and toasts. Receipts are opened by
 * passing the Intent a list screen started into a second activity, so that second screen reuses
 * the login from the first `open`. Date searches take `dd-MM-yyyy` text, and a range that holds no
 * records must show the screen's own empty signal: the not-found dialog, a toast, an emptied table
 * or an empty list.
 */
package com.mobile.androidapprecharge.newpack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.datepicker.MaterialDatePicker;
import com.mobile.androidapprecharge.AppTest;
import com.mobile.androidapprecharge.GridItem;
import com.mobile.androidapprecharge.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class ReportsTest extends AppTest {

    private static final String ASHA = "9876543210";

    /**
     * Stores one record of `type` for the user ASHA; `fields` are alternating name/value pairs.
     * The returned map is the stored record, so tests read back the "Id" and "Date" the backend
     * assigned, and editing it, as the earning test does with "Date", changes the record itself.
     */
    private Map<String, String> seed(String type, String... fields) {
        return server.backend.record(server.backend.users.get(ASHA), type, fields);
    }

    /**
     * Logs in before every build, so each call starts a fresh session; `setup()` takes the
     * activity through create, start and resume.
     */
    private <T extends Activity> T open(Class<T> screen) {
        loginAs(ASHA);
        return Robolectric.buildActivity(screen).setup().get();
    }

    /**
     * Does no login: it is only used for screens started by an earlier screen's Intent, after the
     * one-argument `open` has already logged in.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static View content(Activity screen) {
        return screen.findViewById(android.R.id.content);
    }

    /**
     * Depth-first search that returns the first TextView whose whole text equals `text`, or null.
     * Because the match is exact, "PRINT" finds only a view labelled exactly that and not one that
     * merely contains it.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static int rows(Activity screen) {
        // Subtracts one for the header row, which stays when results are cleared: a header plus
        // two data rows gives 2, and a header alone gives 0.
        return ((TableLayout) screen.findViewById(R.id.table)).getChildCount() - 1;
    }

    private static boolean notFoundDialogShows() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The not-found dialog is told apart from other AlertDialogs by its `bttnSubmit` view; a
        // dialog that is dismissed or lacks that view does not count.
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.bttnSubmit) != null;
    }

    private static void search(Activity screen, String from, String to) {
        ((TextView) screen.findViewById(R.id.etFrom)).setText(from);
        ((TextView) screen.findViewById(R.id.etTo)).setText(to);
        // The search reads the two date fields as typed, so they must be set before the click.
        click(screen, R.id.bttnSearch);
    }

    @Test
    public void transactionHistoryOpensOnItsEmptyState() {
        Activity screen = open(ActivityAccountReportNew.class);
        // No records are seeded, so the screen has nothing to list and must show its empty view.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_no_record).getVisibility());
    }

    @Test
    public void notificationsOpenOnTheirEmptyState() {
        Activity screen = open(ActivityNotificationNew.class);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_no_record).getVisibility());
    }

    @Test
    public void aepsHistoryListsTheTransactionsAndOpensTheReceipt() {
        Map<String, String> withdrawal = seed("AePS", "TransactionType", "AEPS", "Amount", "500", "Credit", "500", "Debit", "0",
                "Balance", "5500.00", "Status", "Success", "Bank", "State Bank", "Aadhaar", "XXXXXXXX1234",
                "CustomerMobile", "9000000001", "BankBalance", "12000.00", "Reference", "RRN77");
        App_history screen = open(App_history.class);
        // Rows arrive asynchronously, so the test waits for both the row count and the PRINT
        // action instead of asserting straight after `open`.
        waitUntil(() -> rows(screen) == 1 && shows(content(screen), "PRINT"));
        assertTrue(shows(content(screen), withdrawal.get("Id")) && shows(content(screen), "5500.00"));

        // Tapping the row's PRINT text starts the receipt screen; `getNextStartedActivity` below
        // also removes that Intent from the queue.
        find(screen.findViewById(R.id.table), "PRINT").performClick();
        Intent receipt = shadowOf(screen).getNextStartedActivity();
        assertEquals(TransactionDetails.class.getName(), receipt.getComponent().getClassName());
        TransactionDetails details = open(TransactionDetails.class, receipt);
        waitUntil(() -> withdrawal.get("Id").equals(((TextView) details.findViewById(R.id.tv_opid)).getText().toString()));
        assertEquals("Asha Verma(9876543210)", ((TextView) details.findViewById(R.id.tv_merchant)).getText().toString());
        assertEquals("RRN77", ((TextView) details.findViewById(R.id.tv_refid)).getText().toString());
        assertEquals("12000.00", ((TextView) details.findViewById(R.id.tvbalance)).getText().toString());

        click(details, R.id.imgShare);
        // Sharing goes through a chooser, so the real share Intent is the one wrapped in its
        // `EXTRA_INTENT` extra.
        Intent share = shadowOf(details).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", share.getType());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void aepsHistoryFiltersByTypeAndDatesAndTheReceiptRefusesAnUnknownId() {
        seed("AePS", "TransactionType", "AEPS", "Amount", "500", "Credit", "500", "Debit", "0", "Balance", "5500.00");
        seed("AePS", "TransactionType", "Balance Enquiry", "Amount", "0", "Credit", "0", "Debit", "0", "Balance", "5500.00");
        App_history screen = open(App_history.class);
        // The count of 3 is "All" plus one entry for each of the two seeded transaction types.
        waitUntil(() -> rows(screen) == 2 && ((Spinner) screen.findViewById(R.id.spUsers)).getCount() == 3);

        Spinner types = screen.findViewById(R.id.spUsers);
        assertEquals("All", types.getItemAtPosition(0));
        // The order of the two types is not assumed: if position 1 holds "AEPS", Balance Enquiry
        // must be at 2; otherwise it is at 1.
        types.setSelection("AEPS".equals(types.getItemAtPosition(1)) ? 2 : 1);
        // Runs the queued selection callback before searching, so the search uses the chosen type.
        shadowOf(Looper.getMainLooper()).idle();
        click(screen, R.id.bttnSearch);
        waitUntil(() -> rows(screen) == 1 && shows(content(screen), "BALANCE ENQUIRY"));
        // A balance enquiry row carries no PRINT action.
        assertFalse(shows(content(screen), "PRINT"));

        // The seeded records fall outside this range, so the search finds nothing.
        search(screen, "01-01-2020", "02-01-2020");
        waitUntil(ReportsTest::notFoundDialogShows);

        // Built by hand with an Id that was never seeded; the receipt screen must answer with its
        // "No such transaction" dialog.
        Intent intent = new Intent().putExtra("Id", "999").putExtra("Type", "AEPS");
        open(TransactionDetails.class, intent);
        waitUntil(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && dialog.isShowing() && shows(dialog.findViewById(R.id.tvDialogText), "No such transaction");
        });
    }

    @Test
    public void microAtmHistoryListsTheTransactionsAndOpensTheReceipt() {
        Map<String, String> withdrawal = seed("MicroATM", "TransactionType", "Cash Withdrawal", "Amount", "1000", "Status", "Success",
                "Bank", "HDFC Bank", "Rrn", "RRN88", "CardNumber", "XXXX4321", "BankBalance", "8000.00", "Balance", "6000.00");
        ActivityMicroATMHistory screen = open(ActivityMicroATMHistory.class);
        ListView list = screen.findViewById(R.id.listView);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // List items are plain strings: type, two spaces, rupee sign and amount, two spaces, then
        // the status in upper case.
        assertTrue(((String) list.getAdapter().getItem(0)).startsWith("Cash Withdrawal  \u20b9 1000  SUCCESS"));

        list.performItemClick(null, 0, 0);
        Intent receipt = shadowOf(screen).getNextStartedActivity();
        // The micro ATM receipt is opened with the type "MATM", which selects the `tv_matm_*`
        // views checked below.
        assertEquals("MATM", receipt.getStringExtra("Type"));
        TransactionDetails details = open(TransactionDetails.class, receipt);
        waitUntil(() -> "RRN88".equals(((TextView) details.findViewById(R.id.tv_matm_rrn)).getText().toString()));
        assertEquals(withdrawal.get("Id"), ((TextView) details.findViewById(R.id.tv_matm_order_id)).getText().toString());
        assertEquals("Success", ((TextView) details.findViewById(R.id.tv_matm_tstatus)).getText().toString());
        assertEquals("\u20b9 8000.00", ((TextView) details.findViewById(R.id.tv_matm_bank_bal)).getText().toString());
        assertEquals(withdrawal.get("Date"), ((TextView) details.findViewById(R.id.tv_matm_date)).getText().toString());
    }

    @Test
    public void earningReportShowsTheTotalsAndTheCashbacks() {
        seed("Cashback", "Cashback", "10.00", "Amount", "399", "Service", "Mobile", "Operator", "Jio", "Balance", "4611.00");
        // Backdates the second record. The total counts both records (10.00 + 5.50 = 15.50), while
        // today's figure and the initial table hold only the first (10.00, one JIO row).
        seed("Cashback", "Cashback", "5.50", "Amount", "199", "Service", "DTH", "Operator", "Tata Play", "Balance", "4417.50")
                .put("Date", "01/01/2020 10:00:00");
        CashbackReport screen = open(CashbackReport.class);
        waitUntil(() -> shows(content(screen), "Total Earn : 15.50"));
        assertTrue(shows(content(screen), "Today Earn : 10.00"));
        assertTrue(rows(screen) == 1 && shows(content(screen), "JIO") && shows(content(screen), "4611.00"));

        // A 2019 range excludes the backdated 2020 record and the current one.
        search(screen, "01-01-2019", "31-12-2019");
        waitUntil(() -> "No record(s) found".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void bachatCardHistoryListsTheLedgerAndShowsWhenItIsEmpty() {
        seed("BachatCard", "TransactionType", "Card Load", "Credit", "300", "Debit", "0", "Balance", "300.00");
        BachatCardHistory screen = open(BachatCardHistory.class);
        waitUntil(() -> rows(screen) == 1 && shows(content(screen), "CARD LOAD"));
        assertTrue(shows(content(screen), "300.00"));

        search(screen, "01-01-2020", "02-01-2020");
        waitUntil(ReportsTest::notFoundDialogShows);
    }

    @Test
    public void commissionShowsTheRatesOfEachServiceGroup() {
        ActivityCommissionNew screen = open(ActivityCommissionNew.class);
        RecyclerView groups = screen.findViewById(R.id.rv_more_data);
        GridView rates = screen.findViewById(R.id.gridView);
        // Three service groups fill the RecyclerView, and the grid starts with the first group's
        // rates.
        waitUntil(() -> groups.getAdapter() != null && groups.getAdapter().getItemCount() == 3);
        assertEquals("Airtel", ((GridItem) rates.getAdapter().getItem(0)).getTitle());
        assertEquals("3.00", ((GridItem) rates.getAdapter().getItem(1)).getAmount());

        // Switches the grid to the second group, whose only rate is checked next.
        screen.selectClick(1);
        assertEquals(1, rates.getAdapter().getCount());
        assertEquals("Tata Play", ((GridItem) rates.getAdapter().getItem(0)).getTitle());

        // Emptying the user's Commission value makes the next load return nothing, which the
        // screen reports with a toast.
        server.backend.users.get(ASHA).put("Commission", "");
        open(ActivityCommissionNew.class);
        waitUntil(() -> "No Data Found".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void teamIncomeReportListsTheIncomeAndShowsWhenItIsEmpty() {
        seed("Income", "Amount", "25.00", "Source", "Level 1: Ravi Kumar");
        DailyIncomeReport screen = open(DailyIncomeReport.class);
        ListView list = screen.findViewById(R.id.listView);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // Each income item starts with the rupee amount, two spaces and the source text.
        assertTrue(((String) list.getAdapter().getItem(0)).startsWith("\u20b9 25.00  Level 1: Ravi Kumar"));

        search(screen, "01-01-2020", "02-01-2020");
        // The adapter is emptied rather than left with the old rows, and the no-record text is
        // shown.
        waitUntil(() -> list.getAdapter().getCount() == 0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tvNoRecord).getVisibility());
    }

    @Test
    public void earningReportEmptiesTheTableWhenASearchFindsNothing() {
        seed("Cashback", "Cashback", "10.00", "Amount", "399", "Service", "Mobile", "Operator", "Jio", "Balance", "4611.00");
        CashbackReport screen = open(CashbackReport.class);
        waitUntil(() -> rows(screen) == 1);
        search(screen, "01-01-2019", "31-12-2019");
        waitUntil(() -> "No record(s) found".equals(ShadowToast.getTextOfLatestToast()));
        // Zero means the earlier data row was removed, leaving only the header.
        assertEquals(0, rows(screen));
    }

    @Test
    public void earningReportShowsThePickedDateWestOfUtc() {
        TimeZone zone = TimeZone.getDefault();
        // The picker's selection is midnight UTC, which is the previous evening in New York (UTC-5
        // or UTC-4). A screen that formats it in the local zone would show the day before.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            CashbackReport screen = open(CashbackReport.class);
            click(screen, R.id.etFrom);
            MaterialDatePicker<Long> picker = (MaterialDatePicker<Long>) screen.getSupportFragmentManager().findFragmentByTag("MATERIAL_DATE_PICKER");
            // Confirms the picker's default selection without picking a day.
            picker.requireDialog().findViewById(com.google.android.material.R.id.confirm_button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            SimpleDateFormat utc = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            utc.setTimeZone(TimeZone.getTimeZone("UTC"));
            // The expected text is the selection formatted in UTC, so the field must show the same
            // calendar day.
            assertEquals(utc.format(new Date(picker.getSelection())), text(screen, R.id.etFrom));
        } finally {
            // Restores the JVM-wide default zone so the tests that follow are not affected.
            TimeZone.setDefault(zone);
        }
    }
}
