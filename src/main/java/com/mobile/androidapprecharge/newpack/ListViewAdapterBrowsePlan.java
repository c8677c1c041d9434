/*
 * Adapts plan offers into selectable rows for an OfferFragment. getView fills amount, validity,
 * data and description from each GridItem as HTML, reusing row views through a ViewHolder tag.
 * Tapping Select passes that plan's amount and title to the fragment's getfinish2.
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
import com.mobile.androidapprecharge.OfferFragment;
import com.mobile.androidapprecharge.R;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class ListViewAdapterBrowsePlan extends ArrayAdapter<GridItem> {
    private Context mContext;
    private int layoutResourceId;
    private ArrayList<GridItem> mGridData = new ArrayList<GridItem>();
    private OfferFragment fragment;

    public ListViewAdapterBrowsePlan(Context mContext, int layoutResourceId, ArrayList<GridItem> mGridData, OfferFragment fragment) {
        super(mContext, layoutResourceId, mGridData);
        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.mGridData = mGridData;
        this.fragment = fragment;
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
        // The count comes from the current field rather than the list given to the superclass,
        // which keeps it in step with setGridData.
        return mGridData.size();
    }

    @Override
    public GridItem getItem(int position) {
        return mGridData.get(position);
    }

    @Override
    public View getView(final int position, View row, ViewGroup parent) {
        ViewHolder holder = null;

        if (row == null) {
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.tvOffer = (TextView) row.findViewById(R.id.tvOffer);
            holder.tv_select = (TextView) row.findViewById(R.id.tv_select);
            holder.tvAmount = (TextView) row.findViewById(R.id.tvAmount);
            holder.tvValidity = (TextView) row.findViewById(R.id.tvValidity);
            holder.tvdata = (TextView) row.findViewById(R.id.tvdata);

            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        final GridItem item = mGridData.get(position);
        holder.tvAmount.setText(Html.fromHtml(item.getAmount()));
        // The validity text comes from the item's opcode field.
        holder.tvValidity.setText(Html.fromHtml(item.getOpcode()));
        holder.tvdata.setText(Html.fromHtml(item.getData()));
        holder.tvOffer.setText(Html.fromHtml(item.getTitle()));

        System.out.println("" + item.getTitle().length());
        // The item is final so the click listener can capture it; the listener is set again on
        // each bind so recycled rows pass the current plan.
        holder.tv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragment.getfinish2(""+item.getAmount(), ""+item.getTitle());
            }
        });

        return row;
    }

    static class ViewHolder {
        TextView tvOffer,tvAmount,tv_select,tvValidity,tvdata;
    }
}
