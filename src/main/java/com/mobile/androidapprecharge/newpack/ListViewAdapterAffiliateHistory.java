/*
 * Adapts GridItem records into cashback history rows for ActivityAffiliateCashbackHistory. getView
 * inflates each row once and caches its views in a ViewHolder stored as the row tag, then fills
 * the title, order, price and date fields as HTML. It colours the status according to its value.
 * The Details button reports the row position back to the owning activity through setdata.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.androidapprecharge.GridItem;
import com.mobile.androidapprecharge.R;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class ListViewAdapterAffiliateHistory extends ArrayAdapter<GridItem> {
    private Context mContext;
    private int layoutResourceId;
    private ArrayList<GridItem> mGridData = new ArrayList<GridItem>();
    ActivityAffiliateCashbackHistory activityAffiliateCashbackHistory;

    /**
     * The activity reference is kept only so row clicks can call back into it.
     */
    public ListViewAdapterAffiliateHistory(Context mContext, int layoutResourceId, ArrayList<GridItem> mGridData, ActivityAffiliateCashbackHistory activityAffiliateCashbackHistory) {
        super(mContext, layoutResourceId, mGridData);
        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.mGridData = mGridData;
        this.activityAffiliateCashbackHistory = activityAffiliateCashbackHistory;
    }

    /**
     * Updates grid data and refresh grid items.
     */
    public void setGridData(ArrayList<GridItem> mGridData) {
        // Replaces the list that getView reads from and asks the attached list to redraw.
        this.mGridData = mGridData;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View row, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled row already carries its ViewHolder in its tag, which avoids repeated
        // findViewById lookups.
        if (row == null) {
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.tvTitle = (TextView) row.findViewById(R.id.tvTitle);
            holder.tvDetails = (TextView) row.findViewById(R.id.tvDetails);
            holder.tvOrderID = (TextView) row.findViewById(R.id.tvOrderID);
            holder.tvOrderPrice = (TextView) row.findViewById(R.id.tvOrderPrice);
            holder.tvOrderDate = (TextView) row.findViewById(R.id.tvOrderDate);
            holder.tvDeliveryDate = (TextView) row.findViewById(R.id.tvDeliveryDate);
            holder.tvStatus = (TextView) row.findViewById(R.id.tvStatus);
            holder.llCashbackAmount = (LinearLayout) row.findViewById(R.id.llCashbackAmount);
            holder.tvCashbackAmount = (TextView) row.findViewById(R.id.tvCashbackAmount);

            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        GridItem item = mGridData.get(position);
        holder.tvTitle.setText(Html.fromHtml(item.getTitle()));
        holder.tvOrderID.setText(Html.fromHtml(item.getOrderId()));
        holder.tvOrderPrice.setText(Html.fromHtml(item.getPrice()));
        holder.tvOrderDate.setText(Html.fromHtml(item.getOrderDate()));

        holder.tvDeliveryDate.setText(Html.fromHtml(item.getDeliveryDate()));
        // The status match ignores case, so "SUCCESS" and "success" both take the green branch
        // with the cashback amount visible.
        if (item.getStatus().equalsIgnoreCase("Success")){
            holder.tvStatus.setText(Html.fromHtml("<font color='#3F650F'>" + item.getStatus() + "</font>"));
            holder.llCashbackAmount.setVisibility(View.VISIBLE);
            holder.tvCashbackAmount.setText(Html.fromHtml("₹ " + item.getCashbackAmount() + "</font>"));
        }else if (item.getStatus().equalsIgnoreCase("pending")){
            holder.tvStatus.setText(Html.fromHtml("<font color='#F44336'>" + item.getStatus() + "</font>"));
            // Every branch sets the cashback row's visibility explicitly. A recycled row may have
            // come from a successful order, and without this it would keep showing that row's
            // cashback.
            holder.llCashbackAmount.setVisibility(View.GONE);
        }else{
            holder.tvStatus.setText(Html.fromHtml("<font color='#e53935'>" + item.getStatus() + "</font>"));
            holder.llCashbackAmount.setVisibility(View.GONE);
        }
        // The listener is replaced on every bind, so a recycled row reports its current position
        // rather than the one it was first built for.
        holder.tvDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activityAffiliateCashbackHistory.setdata(position);
            }
        });
        return row;
    }

    static class ViewHolder {
        TextView tvTitle,tvDetails,tvOrderID,tvOrderPrice,tvOrderDate,tvDeliveryDate,tvStatus,tvCashbackAmount;
        LinearLayout llCashbackAmount;
    }
}
