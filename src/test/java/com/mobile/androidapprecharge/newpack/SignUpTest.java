/*
 * Tests two sign-up paths. RegisterPrime verifies a sponsor, opens the form, checks each field and
 * then asks for an OTP in a dialog. LoginInner checks the mobile number and hands it to
 * VerificationOTP, which starts Register2 once the OTP matches. Real OTPs are read from the
 * backend's `otps` map, keyed by mobile number, and a wrong code is built so it always differs
 * from the real one.
 */
package com.mobile.androidapprecharge.newpack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.mobile.androidapprecharge.AppTest;
import com.mobile.androidapprecharge.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest extends AppTest {

    /**
     * Waits for the state spinner to load before verifying the sponsor, so `fill` can select a
     * state later.
     */
    private RegisterPrime openWithSponsor(String sponsor) {
        RegisterPrime screen = Robolectric.buildActivity(RegisterPrime.class).setup().get();
        Spinner states = screen.findViewById(R.id.spState);
        waitUntil(() -> states.getAdapter() != null);
        ((EditText) screen.findViewById(R.id.etMobileSponsor)).setText(sponsor);
        click(screen, R.id.bttnVerify);
        return screen;
    }

    /**
     * Uses the same number for mobile and WhatsApp. `state` is a spinner position, and 0 is
     * treated as no state chosen.
     */
    private void fill(RegisterPrime screen, String mobile, String name, int state) {
        ((EditText) screen.findViewById(R.id.etMobile)).setText(mobile);
        ((EditText) screen.findViewById(R.id.etWhatsappNo)).setText(mobile);
        ((EditText) screen.findViewById(R.id.etName)).setText(name);
        ((EditText) screen.findViewById(R.id.etEmail)).setText("neha@example.com");
        ((Spinner) screen.findViewById(R.id.spState)).setSelection(state);
        click(screen, R.id.rbFemale);
        click(screen, R.id.bttnRegister);
    }

    private void enterOtp(String otp) {
        // The latest dialog must be the OTP dialog, which the callers wait for first.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.otp)).setText(otp);
        dialog.findViewById(R.id.verify).performClick();
    }

    @Test
    public void signsUpAMemberWithSponsorStateGenderAndOtp() throws Exception {
        RegisterPrime screen = openWithSponsor("9876543210");
        waitUntil(() -> screen.findViewById(R.id.ll_form).getVisibility() == View.VISIBLE);
        // A verified sponsor's name is shown above the form.
        assertEquals("Asha Verma", ((TextView) screen.findViewById(R.id.tv_username)).getText().toString());

        fill(screen, "9000000001", "Neha Singh", 2);
        waitUntil(() -> server.backend.otps.containsKey("9000000001") && ShadowDialog.getLatestDialog().findViewById(R.id.otp) != null);
        enterOtp(server.backend.otps.get("9000000001"));
        waitUntil(() -> server.backend.users.containsKey("9000000001"));

        Map<String, String> user = server.backend.users.get("9000000001");
        // Joined with "|" to check four fields in one assert; StateId equals the chosen spinner
        // position, 2.
        assertEquals("Neha Singh|Female|2|9876543210", user.get("Name") + "|" + user.get("Gender") + "|" + user.get("StateId") + "|" + user.get("Sponsor"));
        // The generated password and the mobile are shown to the new member in a dialog.
        waitUntil(() -> dialogSays(user.get("Password")) && dialogSays("9000000001"));
        assertTrue(get("login.aspx?UserName=9000000001&Password=" + user.get("Password")).contains("<name>Neha Singh</name>"));
    }

    @Test
    public void refusesAnUnknownSponsorMissingFieldsAndAWrongOtp() {
        // An unknown sponsor is refused and the form stays hidden.
        RegisterPrime screen = openWithSponsor("9999999999");
        waitUntil(() -> dialogSays("Invalid Sponsor Mobile Number"));
        assertEquals(View.GONE, screen.findViewById(R.id.ll_form).getVisibility());

        RegisterPrime form = openWithSponsor("9876543210");
        waitUntil(() -> form.findViewById(R.id.ll_form).getVisibility() == View.VISIBLE);
        fill(form, "9000000001", "", 2);
        assertEquals("Please enter name", ((EditText) form.findViewById(R.id.etName)).getError().toString());
        fill(form, "9000000001", "Neha Singh", 0);
        assertEquals(View.VISIBLE, form.findViewById(R.id.stateError).getVisibility());
        // This number is already taken in the backend, so registration stops before any OTP is
        // sent.
        fill(form, "9123456780", "Neha Singh", 2);
        waitUntil(() -> dialogSays("Mobile number is already registered"));

        fill(form, "9000000001", "Neha Singh", 2);
        waitUntil(() -> server.backend.otps.containsKey("9000000001") && ShadowDialog.getLatestDialog().findViewById(R.id.otp) != null);
        // Picks a code that differs from the real one: 111111 if the real code is 000000,
        // otherwise 000000.
        enterOtp("000000".equals(server.backend.otps.get("9000000001")) ? "111111" : "000000");
        waitUntil(() -> dialogSays("Invalid OTP"));
        // A wrong OTP creates no user.
        assertFalse(server.backend.users.containsKey("9000000001"));
    }

    @Test
    public void signsUpWithAMobileNumberAndOtp() {
        LoginInner login = Robolectric.buildActivity(LoginInner.class).setup().get();
        // Five digits fails the 10-digit check.
        type(login, R.id.etMobile, "98765");
        click(login, R.id.teb);
        assertEquals("Mobile no must be 10 digit", ((TextInputLayout) login.findViewById(R.id.etMobile)).getError().toString());
        type(login, R.id.etMobile, "9000000002");
        click(login, R.id.teb);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(VerificationOTP.class.getName(), next.getComponent().getClassName());

        VerificationOTP verification = Robolectric.buildActivity(VerificationOTP.class, next).setup().get();
        waitUntil(() -> server.backend.otps.containsKey("9000000002"));
        String otp = server.backend.otps.get("9000000002");
        typeOtp(verification, otp.equals("123456") ? "654321" : "123456");
        waitUntil(() -> dialogSays("Invalid OTP"));
        // Null means nothing was started after the wrong code.
        assertNull(shadowOf(verification).getNextStartedActivity());

        typeOtp(verification, otp);
        // A correct code finishes the verification screen and starts Register2 with the number in
        // its "Mobile" extra.
        waitUntil(() -> verification.isFinishing());
        Intent register = shadowOf(verification).getNextStartedActivity();
        assertEquals(Register2.class.getName(), register.getComponent().getClassName());
        assertEquals("9000000002", register.getStringExtra("Mobile"));
        Register2 done = Robolectric.buildActivity(Register2.class, register).setup().get();
        click(done, R.id.ivBack);
        assertTrue(done.isFinishing());
    }

    private static void typeOtp(VerificationOTP screen, String otp) {
        // Writes one digit into each of the six boxes, so `otp` must have at least six characters
        // or `substring` throws.
        int[] boxes = {R.id.et_number1, R.id.et_number2, R.id.et_number3, R.id.et_number4, R.id.et_number5, R.id.et_number6};
        for (int i = 0; i < 6; i++) ((EditText) screen.findViewById(boxes[i])).setText(otp.substring(i, i + 1));
    }
}
