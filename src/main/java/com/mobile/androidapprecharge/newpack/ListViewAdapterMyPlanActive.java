/*
 * Adapts plan records into rows for ActivityMyPlan. Each row shows the title, duration, price and
 * expiry date. A status line and button text depend on whether the plan is active. Views are
 * cached in a ViewHolder on the row tag. The button sends the plan's amount and id back to the
 * activity's getbuyitem.
 */
package com.mobile.androidapprecharge.newpack;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mobile.androidapprecharge.GridItem;
import com.mobile.androidapprecharge.R;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class ListViewAdapterMyPlanActive extends ArrayAdapter<GridItem> {
    private Context mContext;
    private int layoutResourceId;
    private ArrayList<GridItem> mGridData = new ArrayList<GridItem>();
    ActivityMyPlan activityPlan;

    public ListViewAdapterMyPlanActive(Context mContext, int layoutResourceId, ArrayList<GridItem> mGridData, ActivityMyPlan activityPlan) {
        super(mContext, layoutResourceId, mGridData);
        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.mGridData = mGridData;
        this.activityPlan = activityPlan;
    }

    /**
     * Updates grid data and refresh grid items.
     */
    public void setGridData(ArrayList<GridItem> mGridData) {
        this.mGridData = mGridData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mGridData.size();
    }

    @Override
    public View getView(final int position, View row, ViewGroup parent) {
        ViewHolder holder = null;
        if (row == null) {
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.tvTitle = (TextView) row.findViewById(R.id.tvTitle);
            holder.tvDays = (TextView) row.findViewById(R.id.tvDays);
            holder.tvAmount = (TextView) row.findViewById(R.id.tvAmount);
            holder.tvBuynow = (TextView) row.findViewById(R.id.tvBuynow);
            holder.tvExpiry = (TextView) row.findViewById(R.id.tvExpiry);
            holder.tvExpiryStatus = (TextView) row.findViewById(R.id.tvExpiryStatus);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        final GridItem item = mGridData.get(position);
        holder.tvTitle.setText(Html.fromHtml(item.getTitle()));
        // String concatenation turns the Spanned from fromHtml into plain text, so HTML entities
        // are decoded but styling is dropped. For example, an opcode of "30" shows "30 Days".
        holder.tvDays.setText(Html.fromHtml(item.getOpcode()) + " Days");
        holder.tvAmount.setText("₹ " + Html.fromHtml(item.getAmount()));

        holder.tvExpiry.setText("Expiry : " + Html.fromHtml(item.getExpiry()));
        // A PlanStatus of "yes", in any letter case, shows "Plan Active" in green with the button
        // reading "Plan Extend". Any other value shows "Plan Deactivate" in red with "Buy Now".
        if (item.getPlanStatus().equalsIgnoreCase("yes")){
            holder.tvExpiryStatus.setText(Html.fromHtml("<font color='#3F650F'>" + "Plan Active" + "</font>"));
            holder.tvBuynow.setText("Plan Extend");
        }else{
            holder.tvExpiryStatus.setText(Html.fromHtml("<font color='#FF0000'>" + "Plan Deactivate" + "</font>"));
            holder.tvBuynow.setText("Buy Now");
        }

        // The action is the same in both states; only the label differs. The amount and id of the
        // current item are passed, re-bound each time the row is reused.
        holder.tvBuynow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activityPlan.getbuyitem(item.getAmount(),item.getId());
            }
        });

        return row;
    }

    static class ViewHolder {
        TextView tvTitle,tvDays,tvAmount,tvBuynow,tvExpiry,tvExpiryStatus;
    }
}
