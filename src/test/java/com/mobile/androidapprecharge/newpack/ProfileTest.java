/*
 * Checks the profile screens against the backend map: editing name and email, sending the
 * transaction PIN to a registered number with or without a logged-in user, and leaving the two
 * password screens with the back icon. Fields are read through their TextInputLayout, and results
 * are awaited as dialogs or as text within the screen's content view.
 */
package com.mobile.androidapprecharge.newpack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.mobile.androidapprecharge.AppTest;
import com.mobile.androidapprecharge.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AppTest {

    /**
     * Reads the text inside a TextInputLayout; the cast throws ClassCastException if the id names
     * another kind of view.
     */
    private static String text(ActivityUpdateProfileNew screen, int id) {
        return ((TextInputLayout) screen.findViewById(id)).getEditText().getText().toString();
    }

    @Test
    public void editsMyNameAndEmail() {
        loginAs("9876543210");
        ActivityUpdateProfileNew screen = Robolectric.buildActivity(ActivityUpdateProfileNew.class).setup().get();
        // The fields are filled from a backend reply, so the test waits for the name before
        // reading the others.
        waitUntil(() -> text(screen, R.id.etFullName).equals("Asha Verma"));
        assertEquals("asha@example.com|9876543210", text(screen, R.id.etEmailId) + "|" + text(screen, R.id.etMobileNo));

        type(screen, R.id.etFullName, "");
        click(screen, R.id.btn_continue);
        // An emptied name is refused on the field.
        assertTrue(((TextInputLayout) screen.findViewById(R.id.etFullName)).isErrorEnabled());

        type(screen, R.id.etFullName, "Asha V. Sharma");
        type(screen, R.id.etEmailId, "asha.sharma@example.com");
        click(screen, R.id.btn_continue);
        waitUntil(() -> dialogSays("Profile updated successfully"));
        Map<String, String> user = server.backend.users.get("9876543210");
        assertEquals("Asha V. Sharma|asha.sharma@example.com", user.get("Name") + "|" + user.get("Email"));
        // The login name in preferences is still the mobile number after the edit.
        assertEquals("9876543210", prefs().getString("Username", null));
    }

    @Test
    public void recoversMyTransactionPin() {
        loginAs("9876543210");
        ActivityForgotPinNew screen = Robolectric.buildActivity(ActivityForgotPinNew.class).setup().get();
        type(screen, R.id.etMobile, "9123456780");
        click(screen, R.id.btn_continue);
        View content = screen.findViewById(android.R.id.content);
        // Another user's number is refused while 9876543210 is logged in, and the answer is text
        // in the screen, not a dialog.
        waitUntil(() -> shows(content, "Mobile number is not registered"));

        type(screen, R.id.etMobile, "9876543210");
        click(screen, R.id.btn_continue);
        waitUntil(() -> shows(content, "PIN sent to your registered mobile number"));
        // The PIN goes out as the first record in the backend; 1234 is this user's PIN.
        assertEquals("Your transaction PIN is 1234", server.backend.records.get(0).get("Text"));
    }

    @Test
    public void recoversThePinFromTheLoginScreenWithNoOneLoggedIn() {
        ActivityForgotPinNew screen = Robolectric.buildActivity(ActivityForgotPinNew.class).setup().get();
        // An empty number is refused on the field.
        click(screen, R.id.btn_continue);
        assertTrue(((TextInputLayout) screen.findViewById(R.id.etMobile)).isErrorEnabled());
        type(screen, R.id.etMobile, "9123456780");
        click(screen, R.id.btn_continue);
        waitUntil(() -> shows(screen.findViewById(android.R.id.content), "PIN sent to your registered mobile number"));
        // With no one logged in, the other user's number is accepted and their PIN, 4321, is sent
        // to it.
        assertEquals("9123456780: Your transaction PIN is 4321", server.backend.records.get(0).get("Mobile") + ": " + server.backend.records.get(0).get("Text"));
    }

    @Test
    public void showsThePasswordScreensAndLeavesThem() {
        // Both password screens are built from the same Intent with a Mobile extra.
        Intent intent = new Intent(context(), ActivityEnterPassword.class).putExtra("Mobile", "9876543210");
        ActivityEnterPassword enter = Robolectric.buildActivity(ActivityEnterPassword.class, intent).setup().get();
        assertTrue(((TextView) enter.findViewById(R.id.tv_tandc)).getText().toString().contains("Terms of Conditions"));
        click(enter, R.id.ivBack);
        // The back icon finishes the screen.
        assertTrue(enter.isFinishing());

        ActivityCreateNewPassword create = Robolectric.buildActivity(ActivityCreateNewPassword.class, intent).setup().get();
        click(create, R.id.ivBack);
        assertTrue(create.isFinishing());
    }
}
