/*
 * Fills the digital mall's category grid: each cell shows a GridItem2's image, loaded by Picasso,
 * and its name, with the layout's discount badge always hidden. The adapter holds the layout id
 * passed in and inflates it for each new cell.
 */
package com.mobile.androidapprecharge.shopping;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.androidapprecharge.GridItem2;
import com.mobile.androidapprecharge.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The digital mall's category grid: each GridItem2 shows its image and name (the mall's categories
 * carry no discount, unlike the marketplace's GridViewAdapterMPCategory).
 */
public class GridViewAdapterDMCategory extends ArrayAdapter<GridItem2> {
    private final int layoutResourceId;

    /**
     * The list passed in becomes the adapter's data, so later changes to it show after
     * notifyDataSetChanged.
     */
    public GridViewAdapterDMCategory(Context mContext, int layoutResourceId, ArrayList<GridItem2> mGridData) {
        super(mContext, layoutResourceId, mGridData);
        this.layoutResourceId = layoutResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused; otherwise the layout is inflated through the context, which
        // must be an Activity for this cast to hold.
        View row = convertView != null ? convertView
                : ((Activity) getContext()).getLayoutInflater().inflate(layoutResourceId, parent, false);
        GridItem2 item = getItem(position);
        // The spinner drawable shows while the image loads, and nopreview shows if it fails.
        Picasso.get().load(item.getImage()).placeholder(R.drawable.progress_animation)
                .error(R.drawable.nopreview).into((ImageView) row.findViewById(R.id.ivCat));
        ((TextView) row.findViewById(R.id.tvtitle)).setText("" + item.getName());
        // Hidden on every bind, recycled cells included, since these categories carry no discount.
        row.findViewById(R.id.rl_discount).setVisibility(View.GONE);
        return row;
    }
}
