/*
 * Lists plans and wires each row's button back to the screen. getView fills the title, days and
 * price from the GridItem, and a click calls getbuyitem on the ActivityPlan given to the
 * constructor, passing that item's amount and id.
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

/** The service plans on sale (ActivityPlan): title, days, price and a "Buy Now" that asks the screen to buy it. */
public class ListViewAdapterPlanActive extends ArrayAdapter<GridItem> {
    private Context mContext;
    private int layoutResourceId;
    private ArrayList<GridItem> mGridData;
    ActivityPlan activityPlan;

    public ListViewAdapterPlanActive(Context mContext, int layoutResourceId, ArrayList<GridItem> mGridData, ActivityPlan activityPlan) {
        super(mContext, layoutResourceId, mGridData);
        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.mGridData = mGridData;
        this.activityPlan = activityPlan;
    }

    public void setGridData(ArrayList<GridItem> mGridData) {
        this.mGridData = mGridData;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        if (row == null) {
            row = ((Activity) mContext).getLayoutInflater().inflate(layoutResourceId, parent, false);
        }
        GridItem item = mGridData.get(position);
        ((TextView) row.findViewById(R.id.tvTitle)).setText(Html.fromHtml(item.getTitle()));
        ((TextView) row.findViewById(R.id.tvDays)).setText(Html.fromHtml(item.getOpcode()) + " Days");
        ((TextView) row.findViewById(R.id.tvAmount)).setText("₹ " + Html.fromHtml(item.getAmount()));
        // A new listener is set on every call, replacing the one a recycled row carried, so a
        // click always uses this position's item. It passes the raw amount, not the rendered text.
        row.findViewById(R.id.tvBuynow).setOnClickListener(view -> activityPlan.getbuyitem(item.getAmount(), item.getId()));
        return row;
    }
}
