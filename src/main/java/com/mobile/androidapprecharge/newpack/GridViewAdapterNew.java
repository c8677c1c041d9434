package com.mobile.androidapprecharge.newpack;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.androidapprecharge.GridItem;
import com.mobile.androidapprecharge.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The operators of an operator picker, one cell each: the operator's logo and name.
 */
public class GridViewAdapterNew extends ArrayAdapter<GridItem> {
    private Context mContext;
    private int layoutResourceId;
    private ArrayList<GridItem> mGridData;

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
    public View getView(int position, View row, ViewGroup parent) {
        if (row == null) {
            row = ((Activity) mContext).getLayoutInflater().inflate(layoutResourceId, parent, false);
        }
        GridItem item = mGridData.get(position);
        ((TextView) row.findViewById(R.id.grid_item_title)).setText(item.getTitle());
        Picasso.get().load(item.getImage()).placeholder(R.drawable.progress_animation)
                .error(R.drawable.nopreview).into((ImageView) row.findViewById(R.id.grid_item_image));
        return row;
    }
}
