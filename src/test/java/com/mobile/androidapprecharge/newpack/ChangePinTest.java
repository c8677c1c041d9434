/*
 * Drives the PIN change screen as a signed-in user and checks what the screen shows and what the
 * test server's backend stores. open signs in and builds the activity. fill types all three PIN
 * fields and presses continue, so each call is one full submission. The first test covers a
 * successful change and the old PIN being refused afterwards; the second covers checks on the
 * device and a refusal from the server.
 */
package com.mobile.androidapprecharge.newpack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.android.material.textfield.TextInputLayout;
import com.mobile.androidapprecharge.AppTest;
import com.mobile.androidapprecharge.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChangePinTest extends AppTest {

    /**
     * Signs in before building the screen, so the screen starts with stored credentials it can
     * send.
     */
    private ActivityChangePinNew open() {
        loginAs("9876543210");
        return Robolectric.buildActivity(ActivityChangePinNew.class).setup().get();
    }

    private void fill(ActivityChangePinNew screen, String current, String next, String confirm) {
        type(screen, R.id.etCurrentPwd, current);
        type(screen, R.id.etNewPwd, next);
        type(screen, R.id.etConfirmPwd, confirm);
        click(screen, R.id.btn_continue);
    }

    @Test
    public void changesThePinOnTheServer() throws Exception {
        ActivityChangePinNew screen = open();
        fill(screen, "1234", "5678", "5678");
        View content = screen.findViewById(android.R.id.content);
        waitUntil(() -> shows(content, "PIN changed successfully"));
        // The backend's user map holds the new PIN, so the request reached the server and was not
        // only reflected on screen.
        assertEquals("5678", server.backend.users.get("9876543210").get("PIN"));
        // A direct request with the old PIN 1234 is now refused, because the stored PIN is 5678.
        assertTrue(get("changepin.aspx?UserName=9876543210&Password=pass123&OldPIN=1234&NewPIN=1111")
                .contains("Current PIN is wrong"));
    }

    @Test
    public void refusesEmptyAndMismatchedFieldsAndShowsTheServersRefusal() {
        ActivityChangePinNew screen = open();
        fill(screen, "", "5678", "5678");
        // An empty current PIN is caught on the device, and the error is raised on that field's
        // layout.
        assertTrue(((TextInputLayout) screen.findViewById(R.id.etCurrentPwd)).isErrorEnabled());

        fill(screen, "1234", "5678", "8765");
        assertTrue(((TextInputLayout) screen.findViewById(R.id.etConfirmPwd)).isErrorEnabled());

        // All three fields pass the device checks, but 9999 is not the stored PIN, so the refusal
        // comes from the server and the stored PIN stays 1234.
        fill(screen, "9999", "5678", "5678");
        View content = screen.findViewById(android.R.id.content);
        waitUntil(() -> shows(content, "Current PIN is wrong"));
        assertEquals("1234", server.backend.users.get("9876543210").get("PIN"));
    }
}
