/*
 * Checks the business zone screens against accounts in the server's backend: Ravi, Asha under him
 * and, once team() adds her, Neha under Asha. tile() clicks a PrimeMember grid tile and returns
 * the intent it started. Tests compare that intent's class or build the next screen from it.
 * Membership activation is checked for its balance debit and its refusals, the level and direct
 * reports for their counts and filters, and the income lists for which records each keeps. Two
 * tests tap a filter while holding the backend's monitor.
 */
package com.mobile.androidapprecharge.newpack;

import static com.mobile.androidapprecharge.newpack.MembershipTest.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.mobile.androidapprecharge.AppTest;
import com.mobile.androidapprecharge.EditBankPrime;
import com.mobile.androidapprecharge.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BusinessZoneTest extends AppTest {

    /**
     * Asha and Ravi exist in the backend before any test, while Neha exists only after team().
     */
    private static final String ASHA = "9876543210", RAVI = "9123456780", NEHA = "9000000001";

    /** Neha, not activated, joined under Asha, who joined under Ravi. */
    private void team() {
        // Copied into a LinkedHashMap because Map.of is immutable and tests later change entries
        // such as Parent.
        Map<String, String> neha = new LinkedHashMap<>(Map.of("Username", NEHA, "Mobile", NEHA, "Password", "x", "Name", "Neha Rao",
                "Gender", "Female", "memberstatus", "no", "Parent", ASHA, "Adddate", "01/12/2025"));
        server.backend.users.put(NEHA, neha);
    }

    private static Intent tile(PrimeMember zone, int position) {
        GridView grid = zone.findViewById(R.id.grid_view_prime);
        // Builds the tile's view from the adapter and passes it with the position as both index
        // and id, so the grid's listener gets a real view; the result is null when the tile starts
        // nothing.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        return shadowOf(zone).getNextStartedActivity();
    }

    @Test
    public void theTilesOpenTheirScreens() {
        loginAs(ASHA);
        PrimeMember zone = Robolectric.buildActivity(PrimeMember.class).setup().get();
        Class<?>[] screens = {EditProfilePrime.class, EditBankPrime.class, LevelReport.class, LevelIncomeReport.class,
                DailySuperBonusReport.class, MyDirect.class};
        // Tiles 0 to 5 open these screens in this order.
        for (int i = 0; i < screens.length; i++) assertEquals(screens[i].getName(), tile(zone, i).getComponent().getClassName());
        // Tile 6 starts no screen and only shows a toast.
        tile(zone, 6);
        assertEquals("Coming soon", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void activatesTheMembershipFromTheWallet() {
        loginAs(ASHA).edit().putString("MemberStatus", "no").putString("Balance", "5000.00").commit();
        server.backend.users.get(ASHA).put("memberstatus", "no");
        PrimeMember zone = Robolectric.buildActivity(PrimeMember.class).setup().get();
        // Tile 9 opens the activation dialog, and inDialog presses its Active button.
        tile(zone, 9);
        MembershipTest.inDialog(R.id.Active);
        waitUntil(() -> dialogSays("Your membership activation done successfully"));
        // The balance drops from 5000.00 to 4401.00, so activation costs 599.00, and both the
        // prefs and the server record turn to yes.
        assertEquals("yes|yes|4401.00", prefs().getString("MemberStatus", null) + "|" + server.backend.users.get(ASHA).get("memberstatus")
                + "|" + server.backend.users.get(ASHA).get("Balance"));
        // Once the member is active, the same tile answers with a toast instead of the dialog.
        tile(zone, 9);
        assertEquals("Membership Activated", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void activationNeedsTheMoneyAndAnInactiveMember() {
        loginAs(ASHA).edit().putString("MemberStatus", "no").putString("Balance", "100.00").commit();
        PrimeMember zone = Robolectric.buildActivity(PrimeMember.class).setup().get();
        tile(zone, 9);
        MembershipTest.inDialog(R.id.Active);
        // With 100.00 the refusal is a toast shown at once.
        assertEquals("Sorry You Have Low Balance", ShadowToast.getTextOfLatestToast());

        // Unlike the test above, this one never set the server record to no, so the server refuses
        // and the balance stays at 5000.00.
        prefs().edit().putString("Balance", "5000.00").commit();
        MembershipTest.inDialog(R.id.Active);
        waitUntil(() -> "Membership is already active".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("5000.00", server.backend.users.get(ASHA).get("Balance"));
    }

    @Test
    public void showsMyTeamByLevelAndTheMembersOfOneLevel() {
        team();
        loginAs(RAVI);
        LevelReport report = Robolectric.buildActivity(LevelReport.class).setup().get();
        View second = row(report, R.id.gridView, 2, 1);
        View content = report.findViewById(android.R.id.content);
        // Ravi's second level holds only Neha, who is not activated.
        assertEquals("Level 2|Members: 1|Active: 0|Inactive: 1", text(second, R.id.tv_level) + "|" + text(second, R.id.tv_count)
                + "|" + text(second, R.id.tv_active) + "|" + text(second, R.id.tv_deactive));
        // The whole team is Asha and Neha, one active and one inactive, while Ravi's own
        // membership reads Active.
        assertEquals("2|1|1|Active", text(content, R.id.tv_total_team) + "|" + text(content, R.id.tv_green_total) + "|"
                + text(content, R.id.tv_red_total) + "|" + text(content, R.id.tv_membership_status));

        GridView grid = report.findViewById(R.id.gridView);
        grid.performItemClick(second, 1, 1);
        Intent level = shadowOf(report).getNextStartedActivity();
        // The started intent carries the level number and that level's usernames in Users.
        assertEquals("2|" + NEHA, level.getStringExtra("level") + "|" + level.getStringExtra("Users"));
        SingleLevelReport1 members = Robolectric.buildActivity(SingleLevelReport1.class, level).setup().get();
        RecyclerView list = members.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);

        // Asha sees Ravi's level only as far as her own team goes, and her upline.
        loginAs(ASHA);
        // The same intent with Users set to Asha, opened under Asha's login, gets No record.
        Robolectric.buildActivity(SingleLevelReport1.class, level.putExtra("Users", ASHA)).setup();
        waitUntil(() -> "No record".equals(ShadowToast.getTextOfLatestToast()));
        LevelReport hers = Robolectric.buildActivity(LevelReport.class).setup().get();
        row(hers, R.id.gridView, 1, 0);
        // Her level report names her upline, Ravi, by number and name.
        assertEquals(RAVI + " - Ravi Kumar", text(hers.findViewById(android.R.id.content), R.id.tv_parent));
    }

    @Test
    public void showsMyDirectMembersAllActiveOrInactive() {
        team();
        // Moving Neha under Ravi gives him two directs: Asha, active, and Neha, inactive.
        server.backend.users.get(NEHA).put("Parent", RAVI);
        loginAs(RAVI);
        MyDirect direct = Robolectric.buildActivity(MyDirect.class).setup().get();
        RecyclerView list = direct.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // The red filter keeps only the inactive one, and All brings both back.
        click(direct, R.id.buttonRed);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        click(direct, R.id.buttonAll);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void listsMyLevelIncomeAndDailySuperBonus() {
        Map<String, String> asha = server.backend.users.get(ASHA);
        // Only the first record has a Level and only the second comes from Daily Super Bonus, so
        // each list below shows one row and the Team record appears in neither.
        server.backend.record(asha, "Income", "Amount", "50.00", "Source", NEHA, "Level", "1");
        server.backend.record(asha, "Income", "Amount", "20.00", "Source", "Daily Super Bonus");
        server.backend.record(asha, "Income", "Amount", "30.00", "Source", "Team");
        loginAs(ASHA);
        ListView income = Robolectric.buildActivity(LevelIncomeReport.class).setup().get().findViewById(R.id.listView);
        waitUntil(() -> income.getAdapter() != null && income.getAdapter().getCount() == 1);
        // A row's first line is the level, the amount and the source, joined by two spaces.
        assertEquals("Level 1  ₹ 50.00  " + NEHA, ((String) income.getAdapter().getItem(0)).split("\n")[0]);
        ListView bonus = Robolectric.buildActivity(DailySuperBonusReport.class).setup().get().findViewById(R.id.listView);
        waitUntil(() -> bonus.getAdapter() != null && bonus.getAdapter().getCount() == 1);
        assertEquals("₹ 20.00", ((String) bonus.getAdapter().getItem(0)).split("\n")[0]);
    }

    @Test
    public void editsMyProfileFromTheZone() {
        loginAs(ASHA);
        EditProfilePrime profile = Robolectric.buildActivity(EditProfilePrime.class).setup().get();
        TextInputLayout name = profile.findViewById(R.id.etFullName);
        // Waits for the loaded name before typing over it.
        waitUntil(() -> name.getEditText().getText().toString().equals("Asha Verma"));
        type(profile, R.id.etFullName, "Asha Sharma");
        click(profile, R.id.btn_continue);
        waitUntil(() -> dialogSays("Profile updated successfully"));
        assertEquals("Asha Sharma", server.backend.users.get(ASHA).get("Name"));
    }

    @Test
    public void myDirectTakesAFilterTapBeforeItsListArrives() {
        loginAs(RAVI);
        MyDirect direct;
        // Holds server.backend's monitor while the screen starts and the red filter is tapped, so
        // the tap comes before the list, as the test's name says; the count check runs after the
        // lock is released.
        synchronized (server.backend) {
            direct = Robolectric.buildActivity(MyDirect.class).setup().get();
            click(direct, R.id.buttonRed);
        }
        RecyclerView list = direct.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void aLevelTakesAFilterTapBeforeItsMembersArrive() {
        loginAs(RAVI);
        Intent level = new Intent().putExtra("level", "1").putExtra("Users", ASHA);
        SingleLevelReport1 members;
        // Same order as above: the green filter is tapped while the monitor is held, and
        // afterwards one active member must remain.
        synchronized (server.backend) {
            members = Robolectric.buildActivity(SingleLevelReport1.class, level).setup().get();
            click(members, R.id.buttonGreen);
        }
        RecyclerView list = members.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
    }
}
