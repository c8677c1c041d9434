/*
 * Opens the information screens and checks their text: the terms, refund and about pages loaded
 * from text files, the terms-of-use and privacy tabs, and a deal's terms with the button that
 * opens the deal page. Text arrives asynchronously, so each check waits for an expected phrase
 * before asserting titles or counts.
 */
package com.mobile.androidapprecharge.newpack;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mobile.androidapprecharge.AppTest;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.clsVariables;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InfoPagesTest extends AppTest {

    /**
     * A substring match, so only one phrase from the loaded text needs to be given.
     */
    private static boolean says(TextView view, String text) {
        return view.getText().toString().contains(text);
    }

    @Test
    public void readsTheTermsRefundAndAboutPages() {
        // Each row holds the toolbar title, the file name passed as "Url", and a phrase the loaded
        // text must contain.
        String[][] pages = {{"Terms & Conditions", "terms_conditions.txt", "reseller of their services"},
                {"Refund Policy", "refund_policy.txt", "refunded to your wallet"},
                {"About Us", "about_us.txt", "rewards on every transaction"}};
        for (String[] page : pages) {
            Intent intent = new Intent(context(), ActivityWebViewTxt.class)
                    .putExtra("Id", "").putExtra("Name", page[0]).putExtra("Url", page[1]);
            ActivityWebViewTxt screen = Robolectric.buildActivity(ActivityWebViewTxt.class, intent).setup().get();
            waitUntil(() -> says(screen.findViewById(R.id.txt_terms_condition), page[2]));
            assertEquals(page[0], screen.toolbar.getTitle().toString());
        }
    }

    @Test
    public void readsTheTermsOfUseAndPrivacyTabs() {
        ActivityTermAndPrivacy screen = Robolectric.buildActivity(ActivityTermAndPrivacy.class).setup().get();
        // Every tab present is waited on for the shared phrase; the count of exactly two tabs is
        // checked afterwards.
        for (Fragment tab : screen.getSupportFragmentManager().getFragments()) {
            waitUntil(() -> says(tab.getView().findViewById(R.id.tvData), "We don't sell your data"));
        }
        assertEquals(2, screen.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void readsADealsTermsAndOpensTheDeal() {
        // The deal URL is built on the app's domain, so the test server answers it.
        String deal = clsVariables.DomailUrl(context()) + "deal/42";
        Intent intent = new Intent(context(), ActivityWebViewTerms.class)
                .putExtra("Id", "42").putExtra("Name", "Half-price headphones").putExtra("Url", deal);
        ActivityWebViewTerms terms = Robolectric.buildActivity(ActivityWebViewTerms.class, intent).setup().get();
        waitUntil(() -> says(terms.findViewById(R.id.txt_terms_condition), "valid while stocks last"));

        // The floating button starts the deal page and passes on the deal's Id and the same URL,
        // which the web view then loads.
        click(terms, R.id.floating_button);
        Intent open = shadowOf(terms).getNextStartedActivity();
        assertEquals(WebViewAffiliateActivity2.class.getName(), open.getComponent().getClassName());
        assertEquals("42", open.getStringExtra("Id"));
        WebViewAffiliateActivity2 page = Robolectric.buildActivity(WebViewAffiliateActivity2.class, open).setup().get();
        assertEquals(deal, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
