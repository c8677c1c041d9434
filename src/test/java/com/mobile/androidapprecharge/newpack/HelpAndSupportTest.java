/*
 * Walks the help screens: the FAQ list and one answer, raising a support ticket, the live chat
 * page and the referral share. Each test builds an activity directly. It then follows any intent
 * that activity started, either by reading it from the shadow or by building the next activity
 * from it. The ticket test passes through field checks, a refusal from the server caused by a
 * wrong stored password, and a successful submit. It then checks that the backend kept the
 * ticket's description.
 */
package com.mobile.androidapprecharge.newpack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.mobile.androidapprecharge.AppTest;
import com.mobile.androidapprecharge.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HelpAndSupportTest extends AppTest {

    @Test
    public void readsTheFaqsAndOneAnswer() {
        ActivityHelpFaqNew faq = Robolectric.buildActivity(ActivityHelpFaqNew.class).setup().get();
        RecyclerView list = faq.findViewById(R.id.recyclerview);
        // setup() has already laid out the list, so its first row exists as a child view.
        View row = list.getChildAt(0);
        String question = ((TextView) row.findViewById(R.id.tv_label)).getText().toString();
        row.performClick();

        Intent next = shadowOf(faq).getNextStartedActivity();
        assertEquals(ActivityHelpFaqDescNew.class.getName(), next.getComponent().getClassName());
        // The answer screen is built from the intent the tap started, so it receives the same
        // extras.
        ActivityHelpFaqDescNew answer = Robolectric.buildActivity(ActivityHelpFaqDescNew.class, next).setup().get();
        // The answer screen uses the tapped question as its toolbar title.
        assertEquals(question, answer.toolbar.getTitle().toString());
        assertTrue(((TextView) answer.findViewById(R.id.tv_desc)).getText().length() > 100);
    }

    @Test
    public void sendsATicketOnceItsChecksPassAndShowsTheTicketStatus() {
        loginAs("9876543210");
        ActivityCreateSupportTicket ticket = Robolectric.buildActivity(ActivityCreateSupportTicket.class).setup().get();
        TextInputLayout subject = ticket.findViewById(R.id.etTitle);
        TextInputLayout message = ticket.findViewById(R.id.etDescribe);
        // With both fields empty only the subject is marked. The description check is reached only
        // once the subject is filled.
        click(ticket, R.id.btn_continue);
        assertEquals("Please Enter Subject", subject.getError().toString());

        type(ticket, R.id.etTitle, "Recharge not credited");
        click(ticket, R.id.btn_continue);
        // Filling the subject clears its error on the next press.
        assertFalse(subject.isErrorEnabled());
        assertEquals("Please Enter Describe your issue", message.getError().toString());

        type(ticket, R.id.etDescribe, "My recharge of 199 was not credited");
        // Overwrites the stored password, so the next submit passes the checks on the device but
        // is refused by the server.
        prefs().edit().putString("Password", "wrong").commit();
        click(ticket, R.id.btn_continue);
        assertFalse(subject.isErrorEnabled() || message.isErrorEnabled());
        waitUntil(() -> dialogSays("Invalid user name or password"));
        // Signing in again restores a valid password, and the same filled form is sent a second
        // time.
        loginAs("9876543210");
        click(ticket, R.id.btn_continue);
        waitUntil(() -> dialogSays("Ticket 1001 raised: Recharge not credited"));
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        // Confirming the success dialog closes the ticket screen.
        assertTrue(ticket.isFinishing());
        assertEquals("My recharge of 199 was not credited",
                server.backend.records(server.backend.users.get("9876543210"), "Ticket").get(0).get("Description"));

        ActivityStatusSupportTicket status = Robolectric.buildActivity(ActivityStatusSupportTicket.class).setup().get();
        assertEquals(View.VISIBLE, status.findViewById(R.id.ll_no_record).getVisibility());
    }

    @Test
    public void opensLiveChat() {
        // The chat address travels in the "Url" extra and must reach the web view unchanged.
        Intent intent = new Intent(context(), WebsiteLinkLiveChat.class)
                .putExtra("Name", "Live Chat").putExtra("Url", "https://tawk.to/chat/YOUR_PROPERTY_ID/YOUR_WIDGET_ID");
        WebsiteLinkLiveChat chat = Robolectric.buildActivity(WebsiteLinkLiveChat.class, intent).setup().get();
        assertEquals("https://tawk.to/chat/YOUR_PROPERTY_ID/YOUR_WIDGET_ID",
                shadowOf((WebView) chat.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void sharesMyReferralLink() {
        loginAs("9876543210");
        Intent intent = new Intent(context(), ReferEarn.class).putExtra("title", "refer_earn");
        ReferEarn refer = Robolectric.buildActivity(ReferEarn.class, intent).setup().get();
        String link = ((TextView) refer.findViewById(R.id.tvReferLink)).getText().toString();
        // The referral link ends with the signed-in mobile number as its utm_source.
        assertTrue(link, link.endsWith("referrer=utm_source=9876543210"));

        click(refer, R.id.btnShare);
        Intent chooser = shadowOf(refer).getNextStartedActivity();
        // Share goes through a chooser, so the ACTION_SEND intent is the one held in the chooser's
        // EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(link));
    }
}
