package com.mobile.androidapprecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The steps around a login: the OTP step (OtpClass) and forgot password (Forgot). */
@RunWith(RobolectricTestRunner.class)
public class LoginStepsTest extends AppTest {

    /** The part of a login's answer that OtpClass reads, as the login endpoint sends it with askotp=yes. */
    private static String loginAnswer(String firsttime) {
        return "<Root><data><status>Success</status><message>Enter the OTP</message><askotp>yes</askotp><otp>482913</otp>"
                + "<balance>5000.00</balance><name>Asha Verma</name><usertype>Retailer</usertype><f>1</f><s>7</s>"
                + "<AgentId></AgentId><firsttime>" + firsttime + "</firsttime></data></Root>";
    }

    private OtpClass open(Intent intent, String otp) {
        OtpClass screen = Robolectric.buildActivity(OtpClass.class, intent.putExtra("otp", "482913").putExtra("Remember", "On")
                .putExtra("Username", "9876543210").putExtra("Password", "pass123")).setup().get();
        ((EditText) screen.findViewById(R.id.otp)).setText(otp);
        click(screen, R.id.verify);
        return screen;
    }

    @Test
    public void endsTheLoginWithTheRightOtpAsLogin2Does() {
        Intent intent = new Intent(context(), OtpClass.class).putExtra("responseMobile", loginAnswer("no"));
        OtpClass screen = open(intent, "482913");
        assertEquals("9876543210|pass123|5000.00|Asha Verma|Retailer|7|2",
                String.join("|", prefs().getString("Username", null), prefs().getString("Password", null), prefs().getString("Balance", null),
                        prefs().getString("Name", null), prefs().getString("Usertype", null), prefs().getString("success", null), prefs().getString("fType", null)));
        assertEquals(loginAnswer("no"), prefs().getString("images", null));
        Intent main = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.mobile.androidapprecharge.newpack.MainActivity2", main.getComponent().getClassName());
        assertEquals("1", main.getStringExtra("fail"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void refusesAWrongOtpAndSendsAFirstLoginToThePasswordChange() {
        Intent fromHome = new Intent(context(), OtpClass.class).putExtra("responseMobile", loginAnswer("yes").getBytes());
        OtpClass screen = open(fromHome, "482914");
        assertEquals("Invalid OTP", ((EditText) screen.findViewById(R.id.otp)).getError().toString());
        assertNull(prefs().getString("Username", null));
        assertFalse(screen.isFinishing());

        ((EditText) screen.findViewById(R.id.otp)).setText("482913");
        click(screen, R.id.verify);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.mobile.androidapprecharge.newpack.ActivityChangePasswordFTNew", next.getComponent().getClassName());
        assertEquals("pass123", next.getStringExtra("Data"));
    }

    @Test
    public void sendsAForgottenPasswordToTheRegisteredMobile() {
        Forgot screen = Robolectric.buildActivity(Forgot.class).setup().get();
        click(screen, R.id.btn_continue);
        assertTrue(((TextInputLayout) screen.findViewById(R.id.etMobile)).isErrorEnabled());
        type(screen, R.id.etMobile, "9000000009");
        click(screen, R.id.btn_continue);
        waitUntil(() -> dialogShows("User name is not registered"));

        type(screen, R.id.etMobile, "9123456780");
        click(screen, R.id.btn_continue);
        waitUntil(() -> dialogShows("Password sent to your registered mobile number"));
        assertEquals("9123456780: Your password is secret9", server.backend.records.get(0).get("Mobile") + ": " + server.backend.records.get(0).get("Text"));
    }
}
