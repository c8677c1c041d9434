/*
 * Tests both KYC paths offered by the first KYC step: online KYC with Aadhaar, PAN and an OTP, and
 * manual KYC with photos of both cards. choose signs in with a stored mobile and email, presses
 * one of the step's buttons and returns the intent that was started. Each test then builds its
 * screen from that intent. Results are checked against the backend's user map and records, so a
 * pass shows the server received and kept the data.
 */
package com.mobile.androidapprecharge.newpack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.mobile.androidapprecharge.AppTest;
import com.mobile.androidapprecharge.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class KycTest extends AppTest {

    private Intent choose(int button) {
        loginAs("9876543210").edit().putString("Mobile", "9876543210").putString("Email", "asha@example.com").commit();
        ActivityMyKYCStep1 step1 = Robolectric.buildActivity(ActivityMyKYCStep1.class).setup().get();
        click(step1, button);
        // The first step closes itself once either path is chosen.
        assertTrue(step1.isFinishing());
        return shadowOf(step1).getNextStartedActivity();
    }

    /**
     * Sets the text directly on the fields and presses nothing; callers submit separately.
     */
    private static void fill(Activity screen, String pan, String aadhaar) {
        ((EditText) screen.findViewById(R.id.etPanNo)).setText(pan);
        ((EditText) screen.findViewById(R.id.etAadhaarNo)).setText(aadhaar);
    }

    @Test
    public void completesKycOnlineWithAadhaarPanAndOtp() {
        ActivityMyKYCOnline screen = Robolectric.buildActivity(ActivityMyKYCOnline.class, choose(R.id.bttnOnlineKyc)).setup().get();
        // The mobile field is shown but cannot be edited.
        assertFalse(screen.findViewById(R.id.etMobileNo).isEnabled());
        fill(screen, "ABCDE1234F", "123412341234");
        click(screen, R.id.bttnNext);
        // A valid PAN and Aadhaar bring up the OTP section once the server answers.
        waitUntil(() -> screen.findViewById(R.id.llOTP).getVisibility() == View.VISIBLE);

        ((EditText) screen.findViewById(R.id.etOTP)).setText(server.backend.otps.get("9876543210"));
        click(screen, R.id.bttnNext);
        waitUntil(() -> dialogSays("KYC completed successfully"));
        Map<String, String> user = server.backend.users.get("9876543210");
        // The values are joined with "|" so one assertion covers status, Aadhaar and PAN together.
        assertEquals("yes|123412341234|ABCDE1234F", user.get("KycStatus") + "|" + user.get("AadhaarNo") + "|" + user.get("PanNo"));
    }

    @Test
    public void refusesAShortPanABadPanAndAWrongOtp() {
        ActivityMyKYCOnline screen = Robolectric.buildActivity(ActivityMyKYCOnline.class, choose(R.id.bttnOnlineKyc)).setup().get();
        fill(screen, "ABCDE1234", "123412341234");
        click(screen, R.id.bttnNext);
        // A nine-character PAN is caught on the device as a field error.
        assertEquals("Enter valid Pan Card No.", ((EditText) screen.findViewById(R.id.etPanNo)).getError().toString());
        fill(screen, "ABCDE12345", "123412341234");
        click(screen, R.id.bttnNext);
        // A ten-character PAN passes the device check, but the server still rejects ABCDE12345.
        waitUntil(() -> dialogSays("Invalid PAN"));

        fill(screen, "ABCDE1234F", "123412341234");
        click(screen, R.id.bttnNext);
        waitUntil(() -> screen.findViewById(R.id.llOTP).getVisibility() == View.VISIBLE);
        ((EditText) screen.findViewById(R.id.etOTP)).setText("000000".equals(server.backend.otps.get("9876543210")) ? "111111" : "000000");
        click(screen, R.id.bttnNext);
        waitUntil(() -> dialogSays("Invalid OTP"));
        // A failed OTP leaves no KycStatus key on the user.
        assertFalse(server.backend.users.get("9876543210").containsKey("KycStatus"));
    }

    @Test
    public void sendsTheDocumentsForManualKyc() {
        MyKYC screen = Robolectric.buildActivity(MyKYC.class, choose(R.id.bttnManualKyc)).setup().get();
        fill(screen, "ABCDE1234F", "123412341234");
        click(screen, R.id.bttnSubmit);
        // Submitting without photos stops on the device with a toast.
        assertEquals("Choose a photo of both cards", ShadowToast.getTextOfLatestToast());

        Uri aadhaar = Uri.parse("content://photos/aadhaar"), pan = Uri.parse("content://photos/pan");
        // Registers byte streams for the two URIs, so the screen can read them through its content
        // resolver.
        shadowOf(screen.getContentResolver()).registerInputStream(aadhaar, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        shadowOf(screen.getContentResolver()).registerInputStream(pan, new ByteArrayInputStream(new byte[]{4, 5}));
        click(screen, R.id.bttnAadhaar);
        // The picker's result is delivered by hand for the intent the button started, with the
        // Aadhaar URI as its data; PAN follows the same way.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(aadhaar));
        click(screen, R.id.bttnPan);
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(pan));
        click(screen, R.id.bttnSubmit);
        waitUntil(() -> dialogSays("KYC documents submitted for approval"));

        Map<String, String> record = server.backend.records.get(0);
        // The images reach the server as Base64: bytes 1,2,3 encode to AQID and bytes 4,5 to BAU=.
        assertEquals("Kyc|AQID|BAU=", record.get("Type") + "|" + record.get("AadhaarImage") + "|" + record.get("PanImage"));
        // A manual submission leaves the KYC status pending.
        assertEquals("pending", server.backend.users.get("9876543210").get("KycStatus"));
    }
}
