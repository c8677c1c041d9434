/*
 * Opens the gallery and checks each of its three pager pages (images, videos and PDFs), plus the
 * empty state when the server refuses the stored login. open registers Picasso's provider before
 * building the activity. tab moves the pager, runs the main looper so the page's fragment is
 * attached, then finds that fragment by the "android:switcher:<pager id>:<position>" tag. Content
 * arrives asynchronously, so each test waits for an adapter, a text or a view state before
 * asserting.
 */
package com.mobile.androidapprecharge.newpack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.mobile.androidapprecharge.AppTest;
import com.mobile.androidapprecharge.R;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest extends AppTest {

    private ActivityGallery open() {
        // Picasso takes its context from its provider, which Robolectric doesn't start by itself.
        Robolectric.setupContentProvider(PicassoProvider.class);
        return Robolectric.buildActivity(ActivityGallery.class).setup().get();
    }

    /** The pager's page at this position: 0 images, 1 videos, 2 PDFs. */
    private static View tab(ActivityGallery gallery, int position) {
        ((ViewPager) gallery.findViewById(R.id.viewpager)).setCurrentItem(position);
        // Idling the main looper lets the pager attach the fragment for the new position; without
        // it the tag lookup below could find nothing.
        shadowOf(Looper.getMainLooper()).idle();
        return gallery.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position).getView();
    }

    @Test
    public void browsesTheImagesAndVideos() {
        loginAs("9876543210");
        ActivityGallery gallery = open();
        RecyclerView images = tab(gallery, 0).findViewById(R.id.rv_container);
        // The adapter is set once the image list has arrived, so its presence marks the end of
        // loading.
        waitUntil(() -> images.getAdapter() != null);
        assertEquals(2, images.getAdapter().getItemCount());

        View videos = tab(gallery, 1);
        waitUntil(() -> shows(videos, "Video intro000001 cued"));
        assertEquals(true, shows(videos, "How to recharge"));
    }

    @Test
    public void listsThePdfsAndOpensOneOnATap() throws Exception {
        loginAs("9876543210");
        ActivityGallery gallery = open();
        RecyclerView pdfs = tab(gallery, 2).findViewById(R.id.rv_container);
        waitUntil(() -> pdfs.getAdapter() != null);
        assertEquals(1, pdfs.getAdapter().getItemCount());
        // Measuring and laying out the list creates its view holders; before layout
        // findViewHolderForAdapterPosition returns null.
        pdfs.measure(0, 0);
        pdfs.layout(0, 0, 1000, 1000);
        pdfs.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The tap starts an ACTION_VIEW intent whose data is the document's URL, which the test
        // then fetches itself.
        Intent open = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        URLConnection document = new URL(open.getDataString()).openConnection();
        assertEquals("application/pdf", document.getContentType());
        // The body must begin with the PDF signature "%PDF-", so the URL serves a real document
        // and not an error page.
        assertTrue(new String(document.getInputStream().readAllBytes(), StandardCharsets.US_ASCII).startsWith("%PDF-"));
    }

    @Test
    public void showsNoDataWhenTheServerRefusesTheLogin() {
        // Writes the credentials straight into preferences with a wrong password, so every request
        // from the screen is refused.
        prefs().edit().putString("Username", "9876543210").putString("Password", "wrong").commit();
        ActivityGallery gallery = open();
        View images = tab(gallery, 0);
        View videos = tab(gallery, 1);
        // Both pages are checked in one condition, so the wait ends only when each shows its
        // no-data view.
        waitUntil(() -> images.findViewById(R.id.no_data).getVisibility() == View.VISIBLE
                && videos.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
    }
}
