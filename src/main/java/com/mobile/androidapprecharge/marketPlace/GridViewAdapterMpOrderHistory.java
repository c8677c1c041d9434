/*
 * An ArrayAdapter that builds each row from its own list field. setGridData swaps that list and
 * redraws, and getCount and getView both read the current list. Rows are inflated from the layout
 * id given to the constructor through the context cast to an Activity, so this adapter needs an
 * Activity context.
 */
package com.mobile.androidapprecharge.marketPlace;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.androidapprecharge.GridItem6;
import com.mobile.androidapprecharge.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * One marketplace order line per row: the product's image and title, its price and quantity, what
 * was paid for it (Buy) and what it sells for (Sell).
 */
public class GridViewAdapterMpOrderHistory extends ArrayAdapter<GridItem6> {
    private final int layoutResourceId;
    private ArrayList<GridItem6> mGridData;

    public GridViewAdapterMpOrderHistory(Context mContext, int layoutResourceId, ArrayList<GridItem6> mGridData) {
        super(mContext, layoutResourceId, mGridData);
        this.layoutResourceId = layoutResourceId;
        this.mGridData = mGridData;
    }

    public void setGridData(ArrayList<GridItem6> mGridData) {
        this.mGridData = mGridData;
        // notifyDataSetChanged makes the list view ask getCount and getView again, this time over
        // the new list.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Reads mGridData rather than the superclass's list, so the row count follows setGridData.
        return mGridData.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given. Every field below is overwritten, so no value
        // carries over from an earlier order.
        View row = convertView != null ? convertView
                : ((Activity) getContext()).getLayoutInflater().inflate(layoutResourceId, parent, false);
        GridItem6 item = mGridData.get(position);
        // Shows the progress animation while the image loads and nopreview if loading fails.
        Picasso.get().load(item.getImage()).placeholder(R.drawable.progress_animation)
                .error(R.drawable.nopreview).into((ImageView) row.findViewById(R.id.ivProduct));
        ((TextView) row.findViewById(R.id.tvTitle)).setText(Html.fromHtml("<b>" + item.getTitle() + "</b>"));
        ((TextView) row.findViewById(R.id.tvMrp)).setText("Order " + item.getId() + ": \u20B9 " + item.getMrp() + " x " + item.getQty());
        ((TextView) row.findViewById(R.id.tvBuy)).setText("Paid: \u20B9 " + item.getOpen());
        ((TextView) row.findViewById(R.id.tvSell)).setText("Sells for: \u20B9 " + item.getClose());
        // For example, Id 15, Mrp 100 and Qty 2 give "Order 15: ₹ 100 x 2". "Paid" comes from
        // getOpen and "Sells for" from getClose.
        return row;
    }
}
