/*
 * Walks the Pancard menu to each PAN screen and checks the results against the backend map: the
 * page each web link loads, the VLE ID that the UTI form issues once, and token purchases that
 * charge the wallet and then show in the report. Every screen is reached through fromMenu, so each
 * test also checks that the menu item starts the expected class. Setup is done by writing straight
 * into server.backend.users and the stored preferences before the screen is built.
 */
package com.mobile.androidapprecharge.newpack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mobile.androidapprecharge.AppTest;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.clsVariables;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** PAN services: the Pancard menu, PSA login, UTI PAN (VLE ID) form, token purchase and its report. */
@RunWith(RobolectricTestRunner.class)
public class PanCardTest extends AppTest {

    /** Opens the screen that the Pancard menu item starts, with the Intent it puts. */
    private <T extends Activity> T fromMenu(String user, int item, Class<T> screen) {
        loginAs(user);
        Pancard menu = Robolectric.buildActivity(Pancard.class).setup().get();
        click(menu, item);
        Intent next = shadowOf(menu).getNextStartedActivity();
        // Fails at once if the item starts another class, before any field of the wrong activity
        // is read.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Building from the captured Intent passes its extras on, as a real start would.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    @Test
    public void psaLoginOpensTheUtiPsaSite() {
        WebsiteLinkForAll page = fromMenu("9876543210", R.id.ll_PSA_Login, WebsiteLinkForAll.class);
        // getLastLoadedUrl gives the URL the WebView was told to load; no page is fetched.
        assertEquals("https://www.psaonline.utiitsl.com/psaonline/", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        // A Name extra makes the same screen load a page on the app's own domain instead of a
        // fixed site.
        page = Robolectric.buildActivity(WebsiteLinkForAll.class, new Intent(context(), WebsiteLinkForAll.class).putExtra("Name", "Pay Policy")).setup().get();
        // The expected URL is the app domain with its mobile4/ segment removed and the page name
        // appended.
        assertEquals(clsVariables.DomailUrl(context()).replace("mobile4/", "") + "paypolicy.html", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    private void fillUtiForm(Activity form, String pan) {
        type(form, R.id.tilName, "Asha Verma");
        type(form, R.id.tilMobile, "9876543210");
        type(form, R.id.tilEmail, "asha@example.com");
        type(form, R.id.tilPan, pan);
        type(form, R.id.tilAadhaar, "234567890123");
        // Each fill ends in a submit, so every call sends the form once.
        click(form, R.id.bttnSubmit);
    }

    @Test
    public void utiPanFormGivesAVleIdOnce() {
        Activity form = fromMenu("9876543210", R.id.ll_UTI_Pan_Card, ActivityUtiPanCard.class);
        // An empty form is refused on the spot, with Required on the name field.
        click(form, R.id.bttnSubmit);
        assertEquals("Required", ((TextInputLayout) form.findViewById(R.id.tilName)).getError());
        fillUtiForm(form, "ABCD1234E");
        // Four letters, four digits and a letter do not pass the PAN check and are refused with
        // this dialog.
        waitUntil(() -> dialogSays("PAN number not valid"));
        // The same letter and digit pattern in lower case is accepted.
        fillUtiForm(form, "abcde1234f");
        // The ID is only known once it is stored in preferences, so the test waits for that before
        // reading it.
        waitUntil(() -> prefs().getString("Vleid", null) != null);
        String vleid = server.backend.users.get("9876543210").get("Vleid");
        assertEquals(vleid, prefs().getString("Vleid", null));
        assertTrue(dialogSays("Your VLE ID is " + vleid));
        assertEquals("Your VLE ID: " + vleid, ((TextView) form.findViewById(R.id.tvVleid)).getText().toString());
        // Another valid PAN from a user who already holds an ID gets no second ID.
        fillUtiForm(form, "ABCDE1234F");
        waitUntil(() -> dialogSays("You already have VLE ID " + vleid));
    }

    private Activity tokenPurchase(String user, String vleid, int type, String qty) {
        // Writes the same ID to the backend map and to preferences before the screen is built, so
        // both sides see it.
        server.backend.users.get(user).put("Vleid", vleid);
        prefs().edit().putString("Vleid", vleid).commit();
        Activity screen = fromMenu(user, R.id.ll_Token_Purchase, ActivityTokenPurchase.class);
        ((Spinner) screen.findViewById(R.id.spType)).setSelection(type);
        ((TextView) screen.findViewById(R.id.qty)).setText(qty);
        // type is a spinner position: 0 leaves no type chosen, as the last test shows, and 1 is
        // bought as E-Coupon.
        click(screen, R.id.bttnSave);
        return screen;
    }

    @Test
    public void buysPanTokensAndTheReportListsThem() {
        tokenPurchase("9876543210", "VLE12345678", 1, "2");
        // Two tokens at ₹ 72.00 each: 2 × 72 = 144.00.
        waitUntil(() -> dialogSays("2 E-Coupon token(s) bought for ₹ 144.00"));
        // 5000.00 - 144.00 = 4856.00, both in the backend and in the balance kept in preferences.
        assertEquals("4856.00", server.backend.users.get("9876543210").get("Balance"));
        assertEquals("4856.00", prefs().getString("Balance", null));

        Activity report = fromMenu("9876543210", R.id.ll_Token_Purchase_Report, TokenPurchaseReport.class);
        ListView list = report.findViewById(R.id.listView);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // startsWith, since the row text goes on after the VLE ID.
        assertTrue(list.getAdapter().getItem(0).toString().startsWith("2 x E-Coupon  ₹ 144.00\nVLE ID: VLE12345678"));
    }

    @Test
    public void refusesLowBalanceNoVleIdNoTypeAndNoQty() {
        // This user holds 250.00, less than three tokens of type 2 cost; the balance is still
        // 250.00 afterwards.
        tokenPurchase("9123456780", "VLE87654321", 2, "3");
        waitUntil(() -> dialogSays("Insufficient balance"));
        assertEquals("250.00", server.backend.users.get("9123456780").get("Balance"));
        tokenPurchase("9123456780", "", 2, "1");
        // Checked without waiting, so with no VLE ID stored the refusal is shown at once.
        assertTrue(dialogSays("You need to create VLE ID"));
        Activity noType = tokenPurchase("9123456780", "VLE87654321", 0, "1");
        // No type chosen shows the inline type error.
        assertEquals(View.VISIBLE, noType.findViewById(R.id.typeError).getVisibility());
        Activity noQty = tokenPurchase("9123456780", "VLE87654321", 1, "");
        // An empty quantity sets an error on the field itself.
        assertNotNull(((TextInputEditText) noQty.findViewById(R.id.qty)).getError());
    }
}
