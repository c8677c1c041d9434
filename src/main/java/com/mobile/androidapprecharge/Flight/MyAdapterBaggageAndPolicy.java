/*
 * Supplies the pages of a tabbed pager: the first tab shows a baggage fragment and the second a
 * fare-rules fragment, while the page count comes from the constructor argument.
 */
package com.mobile.androidapprecharge.Flight;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

class MyAdapterBaggageAndPolicy extends FragmentPagerAdapter {
    Context context;
    int totalTabs;

    public MyAdapterBaggageAndPolicy(Context c, FragmentManager fm, int totalTabs) {
        super(fm);
        context = c;
        this.totalTabs = totalTabs;
    }

    @Override
    public Fragment getItem(int position) {
        // Only positions 0 and 1 map to a fragment, and each call builds a new instance; any other
        // position returns null.
        switch (position) {
            case 0:
                FragmentBaggage fragmentBaggage = new FragmentBaggage();
                return fragmentBaggage;
            case 1:
                FragmentFareRules fragmentFareRules = new FragmentFareRules();
                return fragmentFareRules;
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return totalTabs;
    }
}
