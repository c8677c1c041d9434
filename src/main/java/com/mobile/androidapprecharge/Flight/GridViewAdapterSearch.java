package com.mobile.androidapprecharge.Flight;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mobile.androidapprecharge.GridItem5;
import com.mobile.androidapprecharge.R;

import java.util.ArrayList;

/**
 * Airports of the picker (city in Name, airport in Subname, IATA code in Code); the filter keeps
 * those whose city, airport or code contains the typed text.
 */
public class GridViewAdapterSearch extends com.mobile.androidapprecharge.Hotel.GridViewAdapterSearch {

    public GridViewAdapterSearch(Context context, int layoutResourceId, ArrayList<GridItem5> items) {
        super(context, layoutResourceId, items);
    }

    @Override
    protected void bind(View row, GridItem5 item) {
        ((TextView) row.findViewById(R.id.tv_city)).setText(item.getName());
        ((TextView) row.findViewById(R.id.tv_airport)).setText(item.getSubname());
        ((TextView) row.findViewById(R.id.tv_code)).setText(item.getCode());
    }

    @Override
    protected String searchText(GridItem5 item) {
        return item.getName() + " " + item.getSubname() + " " + item.getCode();
    }
}
