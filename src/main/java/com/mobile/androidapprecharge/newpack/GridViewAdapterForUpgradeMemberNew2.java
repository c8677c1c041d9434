/*
 * Shows a package's services in a list. For each position, getView takes the GridItem and writes
 * its service and its title, rendered from HTML, into the row layout given to the constructor.
 */
package com.mobile.androidapprecharge.newpack;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mobile.androidapprecharge.GridItem;
import com.mobile.androidapprecharge.R;

import java.util.ArrayList;

/** The services that a membership package gives: each row its service group and the service's title. */
public class GridViewAdapterForUpgradeMemberNew2 extends ArrayAdapter<GridItem> {
    private Context mContext;
    private int layoutResourceId;
    private ArrayList<GridItem> mGridData;

    public GridViewAdapterForUpgradeMemberNew2(Context mContext, int layoutResourceId, ArrayList<GridItem> mGridData) {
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
            // A row is inflated only when no recycled row is offered. The cast needs an Activity
            // context, or ClassCastException is thrown.
            row = ((Activity) mContext).getLayoutInflater().inflate(layoutResourceId, parent, false);
        }
        // Html.fromHtml turns markup such as <b>Recharge</b> into styled text, so the tags
        // themselves never show.
        GridItem item = mGridData.get(position);
        ((TextView) row.findViewById(R.id.tv_service)).setText(Html.fromHtml(item.getService()));
        ((TextView) row.findViewById(R.id.tv_title)).setText(Html.fromHtml(item.getTitle()));
        return row;
    }
}
