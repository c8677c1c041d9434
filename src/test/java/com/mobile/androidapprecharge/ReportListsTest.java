/*
 * Checks the report screens that list backend records for the logged-in user: recharge history,
 * the daily statement, and the lists of retailers and distributors the user added. seed writes a
 * record of a given type into a user's backend data. open logs in, builds a report screen and
 * waits until its list holds an exact number of rows, then returns the adapter so rows can be read
 * as strings.
 */
package com.mobile.androidapprecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ReportListsTest extends AppTest {

    private static final String ASHA = "9876543210";
    private static final String RAVI = "9123456780";

    /**
     * Returns the stored map so a test can change a field, such as its date, after seeding.
     */
    private Map<String, String> seed(String user, String type, String... fields) {
        return server.backend.record(server.backend.users.get(user), type, fields);
    }

    private ListAdapter open(Class<? extends RecordsReport> screen, String user, int rows) {
        loginAs(user);
        RecordsReport report = Robolectric.buildActivity(screen).setup().get();
        ListView list = report.findViewById(R.id.listView);
        // Waiting for an exact count also proves that records outside the report's filter were
        // left out.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        return list.getAdapter();
    }

    @Test
    public void rechargeHistoryListsTheRechargesWithinTheDates() {
        seed(ASHA, "Recharge", "Service", "Mobile", "Operator", "Jio", "Number", "9000000002", "Amount", "239",
                "Status", "Success", "Balance", "4761.00");
        seed(ASHA, "Recharge", "Service", "DTH", "Operator", "Tata Play", "Number", "1234567890", "Amount", "300",
                "Status", "Failure", "Balance", "4761.00").put("Date", "01/01/2020 10:00:00");
        ListAdapter rows = open(Rechargehistory.class, ASHA, 1);
        // Rows read as operator, service and number, then the amount and the upper-cased status.
        assertTrue(((String) rows.getItem(0)).startsWith("Jio (Mobile)  9000000002\n\u20b9 239  SUCCESS"));
    }

    @Test
    public void aReportShowsItsEmptyStateAndTheServersRefusal() {
        loginAs(ASHA);
        RecordsReport report = Robolectric.buildActivity(Rechargehistory.class).setup().get();
        // With no records, the empty-state view is shown.
        waitUntil(() -> report.findViewById(R.id.tvNoRecord).getVisibility() == View.VISIBLE);

        // A wrong stored password makes the server refuse the request, and its message appears in
        // the app's dialog.
        prefs().edit().putString("Password", "wrong").commit();
        Robolectric.buildActivity(Rechargehistory.class).setup();
        waitUntil(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && dialog.isShowing()
                    && "Invalid user name or password".equals(((TextView) dialog.findViewById(R.id.tvDialogText)).getText().toString());
        });
    }

    @Test
    public void dailyStatementListsEverythingRecordedWithinTheDates() {
        seed(ASHA, "Recharge", "Amount", "239", "Balance", "4761.00");
        seed(ASHA, "BachatCard", "Credit", "300", "Balance", "300.00");
        // RAVI's record must not appear in ASHA's statement, so two rows are expected.
        seed(RAVI, "Recharge", "Amount", "100", "Balance", "150.00");
        ListAdapter rows = open(Acstmt.class, ASHA, 2);
        // Credits carry a plus sign, and the later-seeded record comes first.
        assertTrue(((String) rows.getItem(0)).startsWith("BachatCard  \u20b9 +300"));
        assertTrue(((String) rows.getItem(1)).startsWith("Recharge  \u20b9 239"));
    }

    @Test
    public void retailerAndDistributorListsShowTheUsersTheUserAdded() {
        ListAdapter retailers = open(RetailerList.class, RAVI, 1);
        assertEquals("Asha Verma  9876543210\nasha@example.com\nBalance: \u20b9 5000.00", retailers.getItem(0));
        // RAVI has added no distributors yet, so the list is empty.
        open(DistributorList.class, RAVI, 0);

        // Setting RAVI's Parent to ASHA makes RAVI one of ASHA's distributors.
        server.backend.users.get(RAVI).put("Parent", ASHA);
        ListAdapter distributors = open(DistributorList.class, ASHA, 1);
        assertTrue(((String) distributors.getItem(0)).startsWith("Ravi Kumar  9123456780"));
    }
}
