/*
 * Binds reward history rows from a list of GridItem held by this adapter. getCount and getItem
 * also answer from that list, so setGridData changes what the list view sees before
 * notifyDataSetChanged redraws it.
 */
package com.mobile.androidapprecharge.newpack;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mobile.androidapprecharge.GridItem;
import com.mobile.androidapprecharge.R;

import java.util.ArrayList;

// The rows of the reward-point history (ActivityRewardNew): what earned or spent the points, when, and how many.
public class GridViewAdapterRewardNew extends ArrayAdapter<GridItem> {
    private final int layoutResourceId;
    private ArrayList<GridItem> mGridData;

    public GridViewAdapterRewardNew(Context mContext, int layoutResourceId, ArrayList<GridItem> mGridData) {
        super(mContext, layoutResourceId, mGridData);
        this.layoutResourceId = layoutResourceId;
        this.mGridData = mGridData;
    }

    public void setGridData(ArrayList<GridItem> mGridData) {
        this.mGridData = mGridData;
        notifyDataSetChanged();
    }

    /**
     * Counting mGridData means a list passed to setGridData sets the number of rows: swapping a
     * 5-item list for a 12-item one shows 12 rows.
     */
    @Override
    public int getCount() {
        return mGridData.size();
    }

    @Override
    public GridItem getItem(int position) {
        return mGridData.get(position);
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        // LayoutInflater.from(getContext()) works with any Context; no cast to Activity is needed.
        if (row == null) row = LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);
        // Five fields fill five views, and a null field leaves its view showing empty text.
        GridItem item = mGridData.get(position);
        ((TextView) row.findViewById(R.id.tvTitle)).setText(item.getTitle());
        ((TextView) row.findViewById(R.id.tvSubTitle)).setText(item.getSubTitle());
        ((TextView) row.findViewById(R.id.tvAmount)).setText(item.getAmount());
        ((TextView) row.findViewById(R.id.tvOrderId)).setText(item.getOrderId());
        ((TextView) row.findViewById(R.id.tvOrderDate)).setText(item.getOrderDate());
        return row;
    }
}
