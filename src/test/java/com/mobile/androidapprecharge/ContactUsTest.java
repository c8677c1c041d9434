/*
 * Opens the contact page and checks that its loaded text and toolbar title appear.
 */
package com.mobile.androidapprecharge;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.google.android.material.appbar.MaterialToolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactUsTest extends AppTest {

    @Test
    public void showsTheContactPage() {
        ContactUs screen = Robolectric.buildActivity(ContactUs.class).setup().get();
        TextView page = screen.findViewById(R.id.txt_terms_condition);
        // The page text is filled in asynchronously, so the test waits for the customer-care line
        // instead of reading it at once.
        waitUntil(() -> page.getText().toString().contains("Customer care: 1800 000 0000"));
        assertEquals("Contact Us", ((MaterialToolbar) screen.findViewById(R.id.toolbar)).getTitle().toString());
    }
}
