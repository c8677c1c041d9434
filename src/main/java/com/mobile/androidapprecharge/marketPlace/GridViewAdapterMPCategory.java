/*
 * Feeds category tiles to a grid: each cell shows a Picasso-loaded image, the category name and a
 * percentage discount badge when the discount is positive. Rows are recycled through convertView
 * with a ViewHolder kept in the row tag. setGridData swaps the backing list and triggers a redraw.
 */
package com.mobile.androidapprecharge.marketPlace;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.androidapprecharge.GridItem2;
import com.mobile.androidapprecharge.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class GridViewAdapterMPCategory extends ArrayAdapter<GridItem2> {
    private Context mContext;
    private int layoutResourceId;
    /**
     * getCount and getItem read this field, so setGridData takes effect for them without touching
     * the superclass's own list.
     */
    private ArrayList<GridItem2> mGridData = new ArrayList<GridItem2>();


    public GridViewAdapterMPCategory(Context mContext, int layoutResourceId, ArrayList<GridItem2> mGridData) {
        super(mContext, layoutResourceId, mGridData);
        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.mGridData = mGridData;

    }

    /**
     * Updates grid data and refresh grid items.
     */
    public void setGridData(ArrayList<GridItem2> mGridData) {
        this.mGridData = mGridData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mGridData.size();
    }

    @Override
    public GridItem2 getItem(int position) {
        return mGridData.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;
        ViewHolder holder;

        if (row == null) {
            // Requires the constructor's Context to be an Activity; any other Context throws
            // ClassCastException here.
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.ivCat = (ImageView) row.findViewById(R.id.ivCat);
            holder.tvtitle = (TextView) row.findViewById(R.id.tvtitle);
            holder.rl_discount = (RelativeLayout) row.findViewById(R.id.rl_discount);
            holder.tvdiscount = (TextView) row.findViewById(R.id.tvdiscount);
            // Storing the holder in the tag lets recycled rows skip the findViewById lookups.
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }
        GridItem2 item = mGridData.get(position);
        Picasso.get().load(item.getImage()).placeholder(R.drawable.progress_animation)
                .error(R.drawable.nopreview).into(holder.ivCat);

        holder.tvtitle.setText("" + item.getName());

        // The discount must be an integer string; an empty or non-numeric value throws
        // NumberFormatException and the row is not built.
        int discountvalue = Integer.parseInt(item.getDiscount());

        // For example "15" shows "15% off", while "0" or a negative value hides the badge and
        // frees its space with GONE.
        if(discountvalue > 0){

            holder.rl_discount.setVisibility(View.VISIBLE);
            holder.tvdiscount.setText(Html.fromHtml("" + discountvalue + "% off"));
        }else{
            holder.rl_discount.setVisibility(View.GONE);
        }

        return row;
    }

    static class ViewHolder {
        ImageView ivCat;
        TextView tvtitle,tvdiscount;
        RelativeLayout rl_discount;

    }
}
