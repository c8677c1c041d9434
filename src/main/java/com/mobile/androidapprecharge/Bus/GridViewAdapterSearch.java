package com.mobile.androidapprecharge.Bus;

import android.content.Context;

import com.mobile.androidapprecharge.GridItem5;

import java.util.ArrayList;

/** Bus cities to pick from (name in Name, state in Subname), filtered by the typed text. */
public class GridViewAdapterSearch extends com.mobile.androidapprecharge.Hotel.GridViewAdapterSearch {

    public GridViewAdapterSearch(Context context, int layoutResourceId, ArrayList<GridItem5> items) {
        super(context, layoutResourceId, items);
    }
}
