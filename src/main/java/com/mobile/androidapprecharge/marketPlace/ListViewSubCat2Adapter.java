/*
 * Builds a vertical list of categories where each row shows the category name above a horizontal
 * RecyclerView of its subcategories. On every bind the row copies its GridItem's inner entries
 * into new GridItemInner objects tagged with the parent category's name and id, then installs a
 * fresh ViewPagerAdapterSubCat on the nested list together with the ShopClicks callback.
 * setGridData replaces the list and refreshes.
 */
package com.mobile.androidapprecharge.marketPlace;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.androidapprecharge.GridItem;
import com.mobile.androidapprecharge.GridItemInner;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.RecyclerViewClickListener;

import java.util.ArrayList;

public class ListViewSubCat2Adapter extends ArrayAdapter<GridItem> {
    private Context mContext;
    private int layoutResourceId;
    private ArrayList<GridItem> mGridData = new ArrayList<GridItem>();
    RecyclerViewClickListener listener2;
    ShopClicks activityDigitalMall;

    Intent intent;


    public ListViewSubCat2Adapter(Context mContext, int layoutResourceId, ArrayList<GridItem> mGridData, ShopClicks activityDigitalMall) {
        super(mContext, layoutResourceId, mGridData);
        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.mGridData = mGridData;
        this.activityDigitalMall = activityDigitalMall;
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
    public GridItem getItem(int position) {
        return mGridData.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;
        ViewHolder holder;

        if (row == null) {
            // The constructor's Context must be an Activity for this cast to succeed.
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.tvtitle = (TextView) row.findViewById(R.id.tvtitle);
            holder.gridviewPlan = (RecyclerView) row.findViewById(R.id.gridviewPlan);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }
        GridItem item = mGridData.get(position);
        // A new horizontal layout manager and adapter are attached on every bind, recycled rows
        // included, so the nested list shows the current category rather than the one the row last
        // held.
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        holder.gridviewPlan.setLayoutManager(layoutManager2);
        holder.gridviewPlan.setHasFixedSize(true);
        ArrayList<GridItemInner> mGridData2 = new ArrayList<GridItemInner>();

        holder.tvtitle.setText(Html.fromHtml(item.getName()));

        // Each inner entry is copied rather than reused so category name and id can be added
        // without altering the source objects; the casts assume every element of getGridItemInners
        // is a GridItemInner.
        for (int i=0;i<item.getGridItemInners().size();i++) {
            GridItemInner item2 = new GridItemInner();
            item2.setTitle(((GridItemInner) item.getGridItemInners().get(i)).getTitle());
            item2.setSubcategoryid(((GridItemInner) item.getGridItemInners().get(i)).getSubcategoryid());
            // Concatenating with "" turns a null image or index into the text "null" rather than
            // null.
            item2.setImage("" + ((GridItemInner) item.getGridItemInners().get(i)).getImage());
            item2.setCategoryName("" + item.getName());
            item2.setCategoryId("" + item.getId());
            item2.setIndex(""+((GridItemInner) item.getGridItemInners().get(i)).getIndex());
            mGridData2.add(item2);
        }


        ViewPagerAdapterSubCat adapter = new ViewPagerAdapterSubCat(mContext, mGridData2,listener2,activityDigitalMall);
        holder.gridviewPlan.setAdapter(adapter);

        return row;
    }

    static class ViewHolder {
        TextView tvtitle;
        RecyclerView gridviewPlan;

    }
}
