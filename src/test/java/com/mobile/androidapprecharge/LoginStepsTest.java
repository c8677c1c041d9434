/*
 * Drives the OTP screen and the forgot-password screen against the test server's backend maps,
 * then checks stored preferences, started intents and dialogs. loginAnswer sets the user's askotp
 * and firsttime flags and fetches the login answer. open hands that answer to OtpClass with the
 * server's stored OTP and the credentials, types a code and presses verify. The flags have to be
 * set before the login request, because the answer is fetched once and passed on as an extra.
 */
package com.mobile.androidapprecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.mobile.androidapprecharge.newpack.MainActivity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The steps around a login: the OTP step (OtpClass) and forgot password (Forgot). */
@RunWith(RobolectricTestRunner.class)
public class LoginStepsTest extends AppTest {

    /** The login's answer when the server asks this user for an OTP (what Login2 hands on). */
    private String loginAnswer(String firsttime) throws Exception {
        server.backend.users.get("9876543210").put("askotp", "yes");
        server.backend.users.get("9876543210").put("firsttime", firsttime);
        return get("login.aspx?UserName=9876543210&Password=pass123&update=true");
    }

    /**
     * The otp extra always carries the server's stored code, while the otp parameter is only what
     * gets typed, so passing any other value makes the check fail.
     */
    private OtpClass open(Intent intent, String otp) {
        OtpClass screen = Robolectric.buildActivity(OtpClass.class, intent.putExtra("otp", server.backend.users.get("9876543210").get("otp")).putExtra("Remember", "On")
                .putExtra("Username", "9876543210").putExtra("Password", "pass123")).setup().get();
        ((EditText) screen.findViewById(R.id.otp)).setText(otp);
        click(screen, R.id.verify);
        return screen;
    }

    @Test
    public void endsTheLoginWithTheRightOtpAsLogin2Does() throws Exception {
        String answer = loginAnswer("no");
        OtpClass screen = open(new Intent(context(), OtpClass.class).putExtra("responseMobile", answer), server.backend.users.get("9876543210").get("otp"));
        // All seven preferences are joined with | so one assertion reports every mismatched field
        // at once; success 0 and fType 2 are what the screen stores on this path.
        assertEquals("9876543210|pass123|5000.00|Asha Verma|Retailer|0|2",
                String.join("|", prefs().getString("Username", null), prefs().getString("Password", null), prefs().getString("Balance", null),
                        prefs().getString("Name", null), prefs().getString("Usertype", null), prefs().getString("success", null), prefs().getString("fType", null)));
        // The whole raw login answer is kept under images.
        assertEquals(answer, prefs().getString("images", null));
        // Robolectric records started intents without launching them, so the home screen is built
        // by hand from this intent below.
        Intent main = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.mobile.androidapprecharge.newpack.MainActivity2", main.getComponent().getClassName());
        assertEquals("#1565C0", main.getStringExtra("color"));
        assertTrue(screen.isFinishing());

        // Home's refresh of the login asks for no OTP again.
        prefs().edit().remove("Balance").commit();
        // Removing Balance above lets the wait below detect that home's own login request has come
        // back and written it again.
        ActivityController<MainActivity2> home = Robolectric.buildActivity(MainActivity2.class, main).setup();
        waitUntil(() -> prefs().contains("Balance"));
        home.pause();
        // No next intent after pausing means home's refresh opened no OTP screen.
        assertNull(shadowOf(home.get()).getNextStartedActivity());
        assertFalse(home.get().isFinishing());
    }

    @Test
    public void refusesAWrongOtpAndSendsAFirstLoginToThePasswordChange() throws Exception {
        // The answer goes in as a byte array here, unlike the String in the first test, so the
        // screen reads both forms of the extra.
        Intent fromHome = new Intent(context(), OtpClass.class).putExtra("responseMobile", loginAnswer("yes").getBytes());
        String otp = server.backend.users.get("9876543210").get("otp");
        // Picks a code that differs from the real one: 000000, unless that is the real OTP, in
        // which case 111111.
        OtpClass screen = open(fromHome, otp.equals("000000") ? "111111" : "000000");
        assertEquals("Invalid OTP", ((EditText) screen.findViewById(R.id.otp)).getError().toString());
        // A rejected code saves nothing to preferences and keeps the screen open.
        assertNull(prefs().getString("Username", null));
        assertFalse(screen.isFinishing());

        ((EditText) screen.findViewById(R.id.otp)).setText(otp);
        click(screen, R.id.verify);
        Intent next = shadowOf(screen).getNextStartedActivity();
        // With firsttime set to yes the user goes to the password change instead of home, and the
        // password travels in the Data extra.
        assertEquals("com.mobile.androidapprecharge.newpack.ActivityChangePasswordFTNew", next.getComponent().getClassName());
        assertEquals("pass123", next.getStringExtra("Data"));
    }

    @Test
    public void sendsAForgottenPasswordToTheRegisteredMobile() {
        Forgot screen = Robolectric.buildActivity(Forgot.class).setup().get();
        click(screen, R.id.btn_continue);
        // Continuing with an empty number only marks the field's layout with an error.
        assertTrue(((TextInputLayout) screen.findViewById(R.id.etMobile)).isErrorEnabled());
        type(screen, R.id.etMobile, "9000000009");
        click(screen, R.id.btn_continue);
        // An unknown number is answered with a dialog.
        waitUntil(() -> dialogSays("User name is not registered"));

        type(screen, R.id.etMobile, "9123456780");
        click(screen, R.id.btn_continue);
        waitUntil(() -> dialogSays("Password sent to your registered mobile number"));
        // The first backend record is the SMS; its mobile and text are joined so one assertion
        // checks both.
        assertEquals("9123456780: Your password is secret9", server.backend.records.get(0).get("Mobile") + ": " + server.backend.records.get(0).get("Text"));
    }
}
