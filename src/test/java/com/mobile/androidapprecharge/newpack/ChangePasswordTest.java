/*
 * Checks the change-password screen for user 9876543210, whose password starts as pass123. fill()
 * types the current, new and confirm fields and presses continue. The tests then check the stored
 * password in the prefs and on the server, the screen's field errors, and the server's own
 * refusal.
 */
package com.mobile.androidapprecharge.newpack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
public class ChangePasswordTest extends AppTest {

    private ActivityChangePasswordNew open() {
        loginAs("9876543210");
        return Robolectric.buildActivity(ActivityChangePasswordNew.class).setup().get();
    }

    private void fill(ActivityChangePasswordNew screen, String current, String next, String confirm) {
        type(screen, R.id.etCurrentPwd, current);
        type(screen, R.id.etNewPwd, next);
        type(screen, R.id.etConfirmPwd, confirm);
        click(screen, R.id.btn_continue);
    }

    @Test
    public void changesThePasswordOnTheServer() throws Exception {
        ActivityChangePasswordNew screen = open();
        fill(screen, "pass123", "fresh456", "fresh456");
        // Waits until the prefs hold the new password.
        waitUntil(() -> "fresh456".equals(prefs().getString("Password", null)));

        View content = screen.findViewById(android.R.id.content);
        waitUntil(() -> shows(content, "Password changed successfully"));
        // Direct requests show that the server switched: with the new password, a wrong old one is
        // refused by name, and the old password no longer logs in.
        assertTrue(get("ChangePwd.aspx?UserName=9876543210&Password=fresh456&OldPassword=x&NewPassword=y")
                .contains("Current password is wrong"));
        assertTrue(get("ChangePwd.aspx?UserName=9876543210&Password=pass123&OldPassword=pass123&NewPassword=y")
                .contains("Invalid user name or password"));
    }

    @Test
    public void refusesEmptyWrongAndMismatchedFieldsOnTheScreen() {
        ActivityChangePasswordNew screen = open();
        fill(screen, "", "fresh456", "fresh456");
        assertTrue(((TextInputLayout) screen.findViewById(R.id.etCurrentPwd)).isErrorEnabled());

        // A current password that differs from the stored pass123 is refused on the field as well.
        fill(screen, "not-mine", "fresh456", "fresh456");
        assertTrue(((TextInputLayout) screen.findViewById(R.id.etCurrentPwd)).isErrorEnabled());

        fill(screen, "pass123", "fresh456", "other789");
        TextInputLayout confirm = screen.findViewById(R.id.etConfirmPwd);
        // A mismatch sets the error on the confirm field and clears the one on the current field;
        // the server keeps pass123 through all three attempts.
        assertEquals("New password and confirm password not same", confirm.getError().toString());
        assertFalse(((TextInputLayout) screen.findViewById(R.id.etCurrentPwd)).isErrorEnabled());
        assertEquals("pass123", server.backend.users.get("9876543210").get("Password"));
    }

    @Test
    public void showsTheServersRefusal() {
        ActivityChangePasswordNew screen = open();
        // The server's password changes after the screen is open, so the server refuses the
        // screen's pass123 and the prefs keep it.
        server.backend.users.get("9876543210").put("Password", "changed-elsewhere");
        fill(screen, "pass123", "fresh456", "fresh456");
        View content = screen.findViewById(android.R.id.content);
        waitUntil(() -> shows(content, "Invalid user name or password"));
        assertEquals("pass123", prefs().getString("Password", null));
    }
}
