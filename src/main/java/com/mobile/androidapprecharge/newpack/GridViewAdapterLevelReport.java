/*
 * Lists one row per team level. getView takes the GridItem at the position and writes four
 * labelled values into the row layout, reusing a recycled row when one is given.
 */
package com.mobile.androidapprecharge.newpack;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mobile.androidapprecharge.GridItem;
import com.mobile.androidapprecharge.R;

import java.util.ArrayList;

/** The team's levels (LevelReport): the level, its members and how many of them are active and inactive. */
public class GridViewAdapterLevelReport extends ArrayAdapter<GridItem> {
    private Context mContext;
    private int layoutResourceId;
    private ArrayList<GridItem> mGridData;

    public GridViewAdapterLevelReport(Context mContext, int layoutResourceId, ArrayList<GridItem> mGridData) {
        super(mContext, layoutResourceId, mGridData);
        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.mGridData = mGridData;
    }

    public void setGridData(ArrayList<GridItem> mGridData) {
        this.mGridData = mGridData;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        if (row == null) {
            // The cast needs an Activity context, or ClassCastException is thrown.
            row = ((Activity) mContext).getLayoutInflater().inflate(layoutResourceId, parent, false);
        }
        // Each label is built by string concatenation. Title "3", opcode "12", active "9" and
        // deactive "3" give "Level 3", "Members: 12", "Active: 9" and "Inactive: 3"; a null field
        // prints as "null".
        GridItem item = mGridData.get(position);
        ((TextView) row.findViewById(R.id.tv_level)).setText("Level " + item.getTitle());
        ((TextView) row.findViewById(R.id.tv_count)).setText("Members: " + item.getOpcode());
        ((TextView) row.findViewById(R.id.tv_active)).setText("Active: " + item.getActive());
        ((TextView) row.findViewById(R.id.tv_deactive)).setText("Inactive: " + item.getDeactive());
        return row;
    }
}
