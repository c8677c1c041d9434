/*
 * Supplies a ViewPager's gallery pages. getItem builds a new fragment for each position, and
 * getCount reports the tab count given to the constructor.
 */
package com.mobile.androidapprecharge.newpack;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Gallery pager: position 0 shows the images, 1 the videos, 2 the PDFs.
 */
class MyAdapterGallery extends FragmentPagerAdapter {
    Context context;
    int totalTabs;

    public MyAdapterGallery(Context c, FragmentManager fm, int totalTabs) {
        super(fm);
        context = c;
        this.totalTabs = totalTabs;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return FragmentGalleryImage.of("Image");
            case 1:
                return new FragmentGalleryVideo();
            // Every position from 2 upward gets the PDF page, so a totalTabs above 3 repeats it.
            default:
                return FragmentGalleryImage.of("PDF");
        }
    }

    @Override
    public int getCount() {
        return totalTabs;
    }
}
