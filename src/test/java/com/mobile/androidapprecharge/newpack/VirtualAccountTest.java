/*
 * Checks the virtual account screen for two logged-in members. For the first, it waits until the
 * flip card is visible and the account number, bank code and holder's name from the backend
 * appear. For the second, who has no account, the screen finishes itself and leaves a toast.
 */
package com.mobile.androidapprecharge.newpack;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.mobile.androidapprecharge.AppTest;
import com.mobile.androidapprecharge.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VirtualAccountTest extends AppTest {

    @Test
    public void showsMyVirtualAccountOrLeavesWhenIHaveNone() {
        loginAs("9876543210");
        ActivityMyVirtualAccount screen = Robolectric.buildActivity(ActivityMyVirtualAccount.class).setup().get();
        waitUntil(() -> screen.findViewById(R.id.flipCard).getVisibility() == View.VISIBLE);
        View content = screen.findViewById(android.R.id.content);
        waitUntil(() -> shows(content, "2223330001234567") && shows(content, "IDFB0020101") && shows(content, "Asha Verma"));

        loginAs("9123456780");
        ActivityMyVirtualAccount none = Robolectric.buildActivity(ActivityMyVirtualAccount.class).setup().get();
        // isFinishing turns true once the activity has called finish(), which happens only after
        // the server's reply.
        waitUntil(none::isFinishing);
        assertEquals("Virtual Account Not Found.", ShadowToast.getTextOfLatestToast());
    }
}
