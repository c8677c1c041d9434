package com.mobile.androidapprecharge.newpack;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.androidapprecharge.AppTest;
import com.mobile.androidapprecharge.R;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest extends AppTest {

    private ActivityGallery open() {
        // Picasso takes its context from its provider, which Robolectric doesn't start by itself.
        Robolectric.setupContentProvider(PicassoProvider.class);
        return Robolectric.buildActivity(ActivityGallery.class).setup().get();
    }

    private static View tab(ActivityGallery gallery, Class<? extends Fragment> type) {
        for (Fragment fragment : gallery.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return fragment.getView();
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void browsesTheImagesAndVideos() {
        loginAs("9876543210");
        ActivityGallery gallery = open();
        RecyclerView images = tab(gallery, FragmentGalleryImage.class).findViewById(R.id.rv_container);
        waitUntil(() -> images.getAdapter() != null);
        assertEquals(2, images.getAdapter().getItemCount());

        View videos = tab(gallery, FragmentGalleryVideo.class);
        waitUntil(() -> shows(videos, "Video intro000001 cued"));
        assertEquals(true, shows(videos, "How to recharge"));
    }

    @Test
    public void showsNoDataWhenTheServerRefusesTheLogin() {
        prefs().edit().putString("Username", "9876543210").putString("Password", "wrong").commit();
        ActivityGallery gallery = open();
        View images = tab(gallery, FragmentGalleryImage.class);
        View videos = tab(gallery, FragmentGalleryVideo.class);
        waitUntil(() -> images.findViewById(R.id.no_data).getVisibility() == View.VISIBLE
                && videos.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
    }
}
