/*
 * Tests the QR screens end to end with real images: the user's own QR, a generated QR with an
 * amount, and a picture returned from the camera Intent that is scanned to pay its owner with an
 * OTP. The scan screen starts the camera as it is created, so each scan test takes that Intent and
 * hands a bitmap back with receiveResult. Payment results are checked in both users' balances in
 * server.backend.users.
 */
package com.mobile.androidapprecharge.newpack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.androidapprecharge.AppTest;
import com.mobile.androidapprecharge.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QrTest extends AppTest {

    /**
     * Reads the bitmap behind ivQr; the cast throws ClassCastException if the view holds another
     * kind of drawable.
     */
    private static Bitmap qr(Activity screen) {
        return ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.ivQr)).getDrawable()).getBitmap();
    }

    @Test
    public void myQrHoldsMyNumberAndName() {
        loginAs("9876543210").edit().putString("Name", "Asha Verma").commit();
        ActivityMyQrNew screen = Robolectric.buildActivity(ActivityMyQrNew.class).setup().get();
        // Decoding the image gives a UPI pay link with the mobile number as pa and the name, its
        // space written as %20, as pn.
        assertEquals("upi://pay?pa=9876543210&pn=Asha%20Verma", ActivityQRScanNew.read(qr(screen)));
    }

    @Test
    public void scanAMembersCodeAndPayItsAmountWithTheOtp() {
        loginAs("9123456780").edit().putString("Name", "Ravi Kumar").commit();
        ActivityGenQrNew generate = Robolectric.buildActivity(ActivityGenQrNew.class).setup().get();
        // Generating with no amount is refused on the field.
        click(generate, R.id.btnGenerate);
        assertTrue(((com.google.android.material.textfield.TextInputLayout) generate.findViewById(R.id.etAmount)).isErrorEnabled());
        type(generate, R.id.etAmount, "50");
        click(generate, R.id.btnGenerate);
        // The generated image is kept and later handed to the scanner as if the camera had taken
        // it.
        Bitmap code = qr(generate);

        // Switching the login makes 9876543210 the payer of the code Ravi Kumar made.
        loginAs("9876543210");
        ActivityQRScanNew scan = Robolectric.buildActivity(ActivityQRScanNew.class).setup().get();
        Intent camera = shadowOf(scan).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The bitmap goes in the data extra, the key under which the camera returns its thumbnail.
        shadowOf(scan).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", code));
        assertEquals("Pay Ravi Kumar (9123456780)", ((TextView) scan.findViewById(R.id.tvPayee)).getText().toString());

        click(scan, R.id.btnPay);
        View otp = scan.findViewById(R.id.etOTP);
        // The OTP field is shown only after the first Pay press gets its reply.
        waitUntil(() -> otp.getVisibility() == View.VISIBLE);
        type(scan, R.id.etOTP, "wrong");
        click(scan, R.id.btnPay);
        waitUntil(() -> dialogSays("Invalid OTP"));

        // The right OTP is the one the backend stored for the payer as WalletOTP.
        type(scan, R.id.etOTP, server.backend.users.get("9876543210").get("WalletOTP"));
        click(scan, R.id.btnPay);
        waitUntil(() -> dialogSays("₹ 50.00 transferred to 9123456780"));
        // 5000.00 - 50 = 4950.00 for the payer and 250.00 + 50 = 300.00 for the payee.
        assertEquals("4950.00", server.backend.users.get("9876543210").get("Balance"));
        assertEquals("300.00", server.backend.users.get("9123456780").get("Balance"));
    }

    @Test
    public void aPictureWithoutACodeIsRefused() {
        loginAs("9876543210");
        ActivityQRScanNew scan = Robolectric.buildActivity(ActivityQRScanNew.class).setup().get();
        Intent camera = shadowOf(scan).getNextStartedActivity();
        // A blank 64 × 64 image holds no code at all.
        Bitmap blank = Bitmap.createBitmap(64, 64, Bitmap.Config.RGB_565);
        shadowOf(scan).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", blank));
        assertEquals("No QR code of a member was found. Scan again.", ((TextView) scan.findViewById(R.id.tvPayee)).getText().toString());
        click(scan, R.id.btnPay);
        // With no payee found, Pay starts the camera again instead of paying.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(scan).getNextStartedActivity().getAction());
    }

    @Test
    public void aCodeThatIsNoPaymentLinkIsRefused() {
        loginAs("9876543210");
        ActivityQRScanNew scan = Robolectric.buildActivity(ActivityQRScanNew.class).setup().get();
        Intent camera = shadowOf(scan).getNextStartedActivity();
        // A readable code that is no UPI pay link gets the same refusal as a blank picture.
        shadowOf(scan).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", ActivityMyQrNew.qrBitmap("mailto:asha@example.com")));
        assertEquals("No QR code of a member was found. Scan again.", ((TextView) scan.findViewById(R.id.tvPayee)).getText().toString());
    }
}
