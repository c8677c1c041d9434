/*
 * Follows the path from the intro and login to the main screen, and on to the screens reached from
 * it: tabs, service grids, drawer links, payment history, scan to pay and the profile's logout.
 * next reads the next started activity and returns its class, or null when none was started. Each
 * MainActivity2 built through main is kept in mains, so leaveHome can pause every one after the
 * test. home builds the main screen and waits until the stored Mobile value reads the signed-in
 * number before any test uses it. Most tests assert on the started intent instead of building the
 * target screen.
 */
package com.mobile.androidapprecharge.newpack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.mobile.androidapprecharge.Acstmt;
import com.mobile.androidapprecharge.AppTest;
import com.mobile.androidapprecharge.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTest {

    /**
     * Returns null both when nothing was started and when the intent has no component, as with an
     * implicit intent. Otherwise it returns the target's class; after a tap that starts Login2 it
     * gives Login2.class.
     */
    private static Class<?> next(Activity screen) {
        Intent intent = shadowOf(screen).getNextStartedActivity();
        return intent == null ? null : intent.getComponent() == null ? null : classOf(intent);
    }

    /**
     * An unknown class name becomes an AssertionError, so callers fail the test without declaring
     * ClassNotFoundException.
     */
    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Types both credentials and presses the login button without waiting; callers wait for the
     * outcome themselves.
     */
    private Login2 login(String user, String password) {
        Login2 login = Robolectric.buildActivity(Login2.class).setup().get();
        type(login, R.id.etMobile, user);
        type(login, R.id.etPassword, password);
        click(login, R.id.teb);
        return login;
    }

    /**
     * Controllers are kept rather than activities, because pausing goes through the controller.
     */
    private final List<ActivityController<MainActivity2>> mains = new ArrayList<>();

    private MainActivity2 main(Intent intent) {
        // The intent may be null, as home and skipsTheLogin pass.
        ActivityController<MainActivity2> main = Robolectric.buildActivity(MainActivity2.class, intent).setup();
        mains.add(main);
        return main.get();
    }

    /** Home's banners scroll on timers until it pauses, as leaving it does. */
    @After
    public void leaveHome() {
        for (ActivityController<MainActivity2> main : mains) main.pause();
    }

    private MainActivity2 home() {
        MainActivity2 main = main(null);
        // The stored Mobile value matching the signed-in number is the sign that the main screen's
        // data has arrived.
        waitUntil(() -> "9876543210".equals(prefs().getString("Mobile", null)));
        return main;
    }

    private Fragment tab(MainActivity2 main) {
        // The current tab is whichever fragment occupies the rootLayout container.
        return main.getSupportFragmentManager().findFragmentById(R.id.rootLayout);
    }

    @Test
    public void theIntroLeadsToTheLoginScreen() {
        ScreenPlay2 intro = Robolectric.buildActivity(ScreenPlay2.class).setup().get();
        click(intro, R.id.teb);
        // Idling for a second lets the page change settle before the second title is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.screen_play_title_2),
                ((TextView) intro.findViewById(R.id.tv_title)).getText().toString());
        click(intro, R.id.teb);
        // The second tap only advances a page and starts nothing. The third starts Login2 and
        // finishes the intro.
        assertNull(next(intro));
        click(intro, R.id.teb);
        assertEquals(Login2.class, next(intro));
        assertTrue(intro.isFinishing());
    }

    @Test
    public void logsInAndReachesHomeWithItsServices() {
        Login2 login = Robolectric.buildActivity(Login2.class).setup().get();
        click(login, R.id.teb);
        // Checks run in order: username first, then password, then the server, as the next steps
        // show.
        assertEquals("Please Enter Username", ((TextInputLayout) login.findViewById(R.id.etMobile)).getError().toString());
        type(login, R.id.etMobile, "9876543210");
        click(login, R.id.teb);
        assertEquals("Please Enter Password", ((TextInputLayout) login.findViewById(R.id.etPassword)).getError().toString());
        type(login, R.id.etPassword, "not-mine");
        click(login, R.id.teb);
        // A wrong password passes the checks on the device, and the server's refusal appears in a
        // dialog.
        waitUntil(() -> dialogSays("Invalid user name or password"));

        type(login, R.id.etPassword, "pass123");
        click(login, R.id.teb);
        waitUntil(() -> login.isFinishing());
        Intent started = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity2.class, classOf(started));
        // A successful login stores the server's balance and mobile number in preferences before
        // handing over.
        assertEquals("5000.00", prefs().getString("Balance", null));
        assertEquals("9876543210", prefs().getString("Mobile", null));

        // The main screen is built from the very intent login started, so any extras it carries
        // are used.
        MainActivity2 main = main(started);
        assertTrue(tab(main) instanceof HomeFragment2);
        View header = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
        // The drawer header's name is filled asynchronously, so the test waits for it.
        waitUntil(() -> "Asha Verma".equals(((TextView) header.findViewById(R.id.tvName)).getText().toString()));
        // The first tile of the first grid opens mobile recharge. The first tile of the second
        // grid opens operator selection with "Electricity" as the recharge type.
        tapFirst(main.findViewById(R.id.gridviewPlan));
        assertEquals(ActivityMobileRecharge.class, next(main));
        tapFirst(main.findViewById(R.id.gridviewPlan2));
        Intent bill = shadowOf(main).getNextStartedActivity();
        assertEquals(SelectOperatorFilterForAll.class, classOf(bill));
        assertEquals("Electricity", bill.getStringExtra("rechargetype"));
    }

    private static void tapFirst(RecyclerView services) {
        // Fails early on an empty list, where position 0 would have no holder.
        assertTrue(services.getAdapter().getItemCount() > 0);
        services.measure(0, 0);
        services.layout(0, 0, 1000, 1000);
        services.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Idles the looper so work posted by the click runs before the caller reads the next
        // intent.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aFirstLoginAsksForANewPasswordThenReachesHome() {
        // Marking the user as first-time makes login open the password change screen instead of
        // the main screen.
        server.backend.users.get("9876543210").put("firsttime", "yes");
        Login2 login = login("9876543210", "pass123");
        waitUntil(() -> login.isFinishing());
        Intent started = shadowOf(login).getNextStartedActivity();
        assertEquals(ActivityChangePasswordFTNew.class, classOf(started));

        ActivityChangePasswordFTNew change = Robolectric.buildActivity(ActivityChangePasswordFTNew.class, started).setup().get();
        type(change, R.id.etNewPwd, "fresh456");
        type(change, R.id.etConfirmPwd, "fresh456");
        click(change, R.id.btn_continue);
        waitUntil(() -> dialogSays("Password changed successfully"));
        // Confirming the success dialog is what moves on to the main screen.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        assertEquals(MainActivity2.class, next(change));
        // The backend resets the first-time flag to "no" after the change.
        assertEquals("no", server.backend.users.get("9876543210").get("firsttime"));
    }

    @Test
    public void skipsTheLogin() {
        Login2 login = Robolectric.buildActivity(Login2.class).setup().get();
        // Skip starts the main screen with no login at all.
        click(login, R.id.tvSkip);
        assertEquals(MainActivity2.class, next(login));
        MainActivity2 main = main(null);
        // As a guest, the More tab sends the user to agent registration, and the rewards screen
        // shows a zero amount.
        click(main, R.id.ll_more);
        assertEquals(ActivityAgentRegister.class, next(main));
        click(main, R.id.ll_reward);
        ActivityRewardNew rewards = Robolectric.buildActivity(ActivityRewardNew.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertTrue(shows(rewards.findViewById(R.id.tv_reward), "\u20b9 0"));
    }

    @Test
    public void moreServicesShowEveryTileAndOpenTheB2bServices() {
        loginAs("9876543210");
        MainActivity2 main = home();
        RecyclerView tiles = main.findViewById(R.id.gridviewMoreService);
        // Exact specs of 1080 by 300 give the grid a real width, so a tile's right edge can be
        // checked against it.
        tiles.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        tiles.layout(0, 0, 1080, 300);
        View mpOrders = tiles.findViewHolderForAdapterPosition(2).itemView;
        assertTrue(shows(mpOrders, "MP Orders") && mpOrders.getRight() <= 1080);
        // Scrolling to position 6 and laying out again binds a holder for a tile that may start
        // off screen.
        tiles.scrollToPosition(6);
        tiles.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        tiles.layout(0, 0, 1080, 300);
        View b2b = tiles.findViewHolderForAdapterPosition(6).itemView;
        assertTrue(shows(b2b, "B2b"));
        b2b.performClick();
        assertEquals(ActivityB2bServiceNew.class, next(main));
    }

    @Test
    public void switchesTabsAndTheMoreTabAsksForAnAgentLogin() {
        // Clearing AgentId makes the user count as not yet an agent for the More tab.
        loginAs("9876543210").edit().putString("AgentId", "").commit();
        MainActivity2 main = home();
        click(main, R.id.ll_travels);
        assertTrue(tab(main) instanceof TravelFragment2);
        click(main, R.id.ll_orders);
        assertTrue(tab(main) instanceof OrderFragment2);
        // The More tab depends on two stored values. With no AgentId it opens registration. With
        // an AgentId but no AgentLogin of "yes" it opens agent login. With both it shows
        // MoreFragment2.
        click(main, R.id.ll_more);
        assertEquals(ActivityAgentRegister.class, next(main));
        prefs().edit().putString("AgentId", "AG1").commit();
        click(main, R.id.ll_more);
        assertEquals(ActivityAgentLogin.class, next(main));
        prefs().edit().putString("AgentLogin", "yes").commit();
        click(main, R.id.ll_more);
        assertTrue(tab(main) instanceof MoreFragment2);
        click(main, R.id.ll_bt_home);
        assertTrue(tab(main) instanceof HomeFragment2);
    }

    @Test
    public void theDrawerOpensItsLinks() throws Exception {
        loginAs("9876543210");
        MainActivity2 main = home();
        click(main, R.id.img_menu);
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // The drawer's slide is advanced by hand: sixty 16 ms frames (960 ms in all), each
        // followed by computeScroll to move the drawer on.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(main.findViewById(R.id.nav_view)));
        View header = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
        // links and screens are parallel arrays: each header link must start the class at the same
        // index.
        int[] links = {R.id.llMyAccount, R.id.llAllReports, R.id.llPlan, R.id.llBusinessZone, R.id.llContactUs};
        Class<?>[] screens = {ActivityMyProfile.class, ActivityAllReportsNew.class,
                ActivityPlan.class, PrimeMember.class, com.mobile.androidapprecharge.ContactUs.class};
        for (int i = 0; i < links.length; i++) {
            header.findViewById(links[i]).performClick();
            assertEquals(screens[i], next(main));
        }
        header.findViewById(R.id.llTermsandCon).performClick();
        Intent terms = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityWebViewTxt.class, classOf(terms));
        // Terms open from a local text file name passed in the "Url" extra.
        assertEquals("terms_conditions.txt", terms.getStringExtra("Url"));
        header.findViewById(R.id.llWhatsapp).performClick();
        // WhatsApp opens through an implicit intent, for which next would return null, so only its
        // data string is checked.
        assertEquals("https://api.whatsapp.com/send?phone=+919000012345&text=", shadowOf(main).getNextStartedActivity().getDataString());
        // PrimeMember's activation picture, as Home's refresh left it, is an image the server serves.
        URLConnection picture = new URL(prefs().getString("ActivationImage", null)).openConnection();
        assertEquals("image/png", picture.getContentType());
        // ImageIO must decode the bytes, so the picture is a real PNG and not only labelled as
        // one.
        assertNotNull(ImageIO.read(picture.getInputStream()));
    }

    @Test
    public void paymentHistoryListsWhatMovedMoneyWithTheBalanceAfterIt() throws IOException {
        loginAs("9876543210");
        get("creditdebit.aspx?UserName=9123456780&Password=secret9&Mobile=9876543210&Amount=100&Type=Credit&Remarks=Float");
        server.backend.record(server.backend.users.get("9876543210"), "Agent", "Mobile", "9876543210");
        get("addtreasure.aspx?UserName=9876543210&Password=pass123&ProductId=1&Bid=2");
        MainActivity2 main = home();
        ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.llPaymentHistory).performClick();
        // The history screen is built from the intent the drawer link started.
        Acstmt history = Robolectric.buildActivity(Acstmt.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView rows = history.findViewById(R.id.listView);
        waitUntil(() -> rows.getAdapter() != null);
        // Two rows with the newest first. Row 1 is the 100.00 transfer taking 5000.00 to 5100.00.
        // Row 0 is the 20.0 bid taking 5100.00 to 5080.00.
        assertEquals(2, rows.getAdapter().getCount());
        String row = (String) rows.getAdapter().getItem(1);
        assertTrue(row, row.startsWith("Transfer  \u20b9 100.00") && row.contains("Balance: \u20b9 5100.00"));
        row = (String) rows.getAdapter().getItem(0);
        assertTrue(row, row.startsWith("TreasureBid  \u20b9 20.0") && row.contains("Balance: \u20b9 5080.00"));
    }

    @Test
    public void addMoneyPayoutAndTheReportsMenuOpenTheirScreens() {
        loginAs("9876543210");
        MainActivity2 main = home();
        click(main, R.id.ll_add_money);
        assertEquals(ActivityAddMoneyNew.class, next(main));
        click(main, R.id.ll_payout);
        // Payout opens ExpressDMT. The reports screen's second grid opens PayoutToBank from its
        // first tile.
        assertEquals(ExpressDMT.class, next(main));

        ActivityAllReportsNew reports = Robolectric.buildActivity(ActivityAllReportsNew.class).setup().get();
        tapFirst(reports.findViewById(R.id.gridviewPlan2));
        assertEquals(PayoutToBank.class, next(reports));
    }

    @Test
    public void scanToPayAsksForTheCameraFirst() {
        loginAs("9876543210");
        MainActivity2 main = home();
        click(main, R.id.imgScanPay);
        // Without the camera permission the tap starts no activity.
        assertNull(next(main));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The permission result is delivered by hand with request code 1 and PERMISSION_GRANTED
        // (0). Only then does the scanner start.
        main.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{0});
        assertEquals(ActivityQRScanNew.class, next(main));
    }

    @Test
    public void myProfileShowsMyWalletsAndLogsOut() {
        loginAs("9876543210");
        // A login through Login2 stores the balance that the profile screen reads.
        login("9876543210", "pass123");
        waitUntil(() -> "5000.00".equals(prefs().getString("Balance", null)));
        ActivityMyProfile profile = Robolectric.buildActivity(ActivityMyProfile.class).setup().get();
        assertTrue(shows(profile.findViewById(android.R.id.content), "Asha Verma"));
        assertTrue(((TextView) profile.findViewById(R.id.tv_main_balance)).getText().toString().contains("5000.00"));
        click(profile, R.id.ll_my_qr);
        assertEquals(ActivityMyQrNew.class, next(profile));

        click(profile, R.id.tvLogout);
        // Logout asks for confirmation in a dialog. Submitting it starts Login2 and removes the
        // stored Username.
        View submit = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.bttnSubmit);
        submit.performClick();
        assertEquals(Login2.class, next(profile));
        assertFalse(prefs().contains("Username"));
    }
}
