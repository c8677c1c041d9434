package com.mobile.androidapprecharge.Hotel;

import android.content.Context;

import com.mobile.androidapprecharge.GridItem5;

import java.util.ArrayList;

/** Countries to pick from (name in Name, code in Id), filtered by the typed text. */
public class GridViewAdapterSearchCounty extends GridViewAdapterSearch {

    public GridViewAdapterSearchCounty(Context context, int layoutResourceId, ArrayList<GridItem5> items) {
        super(context, layoutResourceId, items);
    }
}
