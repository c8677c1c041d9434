/*
 * Supplies one MPSubCatFragment per tab, each told which entry of subname it shows through an
 * "index" argument. The tab count comes from the constructor, not from the list size, so tabCount
 * must not exceed subname.size() or getItem throws IndexOutOfBoundsException.
 */
package com.mobile.androidapprecharge.marketPlace;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class MPCategoryadapter extends FragmentStatePagerAdapter {
    ArrayList<String> subname;
    int totalTabs;

    public MPCategoryadapter(FragmentManager fm, int tabCount, ArrayList<String> subname) {
        super(fm);
        this.totalTabs = tabCount;
        this.subname=subname;
    }

    @Override
    public Fragment getItem(int position) {
        System.out.println(position);
        String Id = subname.get(position);
        MPSubCatFragment mpSubCatFragment = new MPSubCatFragment();
        System.out.println(Id);
        Bundle args = new Bundle();
        args.putString("index", Id);
        mpSubCatFragment.setArguments(args);
        return mpSubCatFragment;
    }

    @Override
    public int getCount() {
        return totalTabs;
    }
}
