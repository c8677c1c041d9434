/*
 * Fills a list or grid with commission rows. The host passes a row layout and a list of GridItem,
 * and getView writes each item's title and amount into the tv_title and tv_amount views of that
 * layout.
 */
package com.mobile.androidapprecharge.newpack;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mobile.androidapprecharge.GridItem;
import com.mobile.androidapprecharge.R;

import java.util.ArrayList;

/** The commission rates of one service group: the operator and its commission, one per row. */
public class GridViewAdapterForCommNew extends ArrayAdapter<GridItem> {
    private Context mContext;
    private int layoutResourceId;
    /**
     * The constructor replaces this list, and getView reads rows from whichever list this field
     * holds.
     */
    private ArrayList<GridItem> mGridData = new ArrayList<GridItem>();

    public GridViewAdapterForCommNew(Context mContext, int layoutResourceId, ArrayList<GridItem> mGridData) {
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
        // A recycled row is reused as it is; a new row is inflated only when none is offered.
        View row = convertView;
        if (row == null) {
            // The cast requires mContext to be an Activity; any other Context throws
            // ClassCastException when the first row is built.
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
        }
        GridItem item = mGridData.get(position);
        ((TextView) row.findViewById(R.id.tv_title)).setText(item.getTitle());
        ((TextView) row.findViewById(R.id.tv_amount)).setText(item.getAmount());
        return row;
    }
}
