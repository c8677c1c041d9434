/*
 * Shows the operators in a grid. getView reuses or inflates a row, writes the item's title, and
 * hands the item's image address to Picasso, which downloads the logo in the background and sets
 * it on the row's ImageView.
 */
package com.mobile.androidapprecharge.newpack;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.androidapprecharge.GridItem;
import com.mobile.androidapprecharge.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/** The operators to pick from: each one's logo and name. */
public class GridViewAdapterNew extends ArrayAdapter<GridItem> {
    private Context mContext;
    private int layoutResourceId;
    private ArrayList<GridItem> mGridData = new ArrayList<GridItem>();

    public GridViewAdapterNew(Context mContext, int layoutResourceId, ArrayList<GridItem> mGridData) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            // Inflating through the Activity's inflater requires mContext to be an Activity.
            row = inflater.inflate(layoutResourceId, parent, false);
        }
        GridItem item = mGridData.get(position);
        ((TextView) row.findViewById(R.id.grid_item_title)).setText(item.getTitle());
        ImageView imageView = row.findViewById(R.id.grid_item_image);
        // TextUtils.isEmpty is true for both null and "". Such items start no Picasso request, and
        // the ImageView keeps whatever the layout, or a recycled row, last put there.
        if (!TextUtils.isEmpty(item.getImage())) Picasso.get().load(item.getImage()).into(imageView);
        return row;
    }
}
