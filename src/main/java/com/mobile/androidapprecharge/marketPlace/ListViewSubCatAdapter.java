/*
 * Lists product groups, each row holding a group title and a horizontal RecyclerView of that
 * group's products rendered by ViewPagerAdapterSubCatProduct with the ShopClicks callback. Each
 * bind copies the group's inner entries, including discount, prices, comm value and group number,
 * into new GridItemInner objects carrying the parent group name. The row also wires an "all" text
 * to open ActivityMpCategory for the group, though that text is hidden on every bind. setGridData
 * swaps the list and refreshes.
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

public class ListViewSubCatAdapter extends ArrayAdapter<GridItem> {
    private Context mContext;
    private int layoutResourceId;
    private ArrayList<GridItem> mGridData = new ArrayList<GridItem>();
    RecyclerViewClickListener listener2;
    ShopClicks activityDigitalMall;

    Intent intent;


    public ListViewSubCatAdapter(Context mContext, int layoutResourceId, ArrayList<GridItem> mGridData, ShopClicks activityDigitalMall) {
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
            // Casts the constructor's Context to Activity, so the adapter must be created with an
            // Activity.
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.tvAll = (TextView) row.findViewById(R.id.tvAll);
            holder.tvtitle = (TextView) row.findViewById(R.id.tvtitle);
            holder.gridviewPlan = (RecyclerView) row.findViewById(R.id.gridviewPlan);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }
        // Final so the click listener below can read it.
        final GridItem item = mGridData.get(position);
        // Both the layout manager and the nested adapter are recreated per bind; without this a
        // recycled row would keep showing the previous group's products.
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        holder.gridviewPlan.setLayoutManager(layoutManager2);
        holder.gridviewPlan.setHasFixedSize(true);
        ArrayList<GridItemInner> mGridData2 = new ArrayList<GridItemInner>();

        holder.tvtitle.setText(Html.fromHtml(item.getName()));

        // Set to GONE on each bind, so the row never shows the all link whatever the data.
        holder.tvAll.setVisibility(View.GONE);

        // Fields are copied one by one; the index and category id that the other subcategory
        // adapter copies are not set here.
        for (int i=0;i<item.getGridItemInners().size();i++) {
            GridItemInner item2 = new GridItemInner();
            item2.setTitle(((GridItemInner) item.getGridItemInners().get(i)).getTitle());
            item2.setSubcategoryid(((GridItemInner) item.getGridItemInners().get(i)).getSubcategoryid());
            item2.setImage("" + ((GridItemInner) item.getGridItemInners().get(i)).getImage());
            item2.setCategoryName("" + item.getName());
            // Concatenation with "" stores the text "null" when the source value is null, while
            // price, commission and group fields are passed through unchanged.
            item2.setDicount("" + ((GridItemInner) item.getGridItemInners().get(i)).getDicount());
            item2.setDicountType("" + ((GridItemInner) item.getGridItemInners().get(i)).getDicountType());
            item2.setPrice(((GridItemInner) item.getGridItemInners().get(i)).getPrice());
            item2.setMaxprice(((GridItemInner) item.getGridItemInners().get(i)).getMaxprice());
            item2.setMpprice(((GridItemInner) item.getGridItemInners().get(i)).getMpprice());
            item2.setComm(((GridItemInner) item.getGridItemInners().get(i)).getComm());
            item2.setGroupNo(((GridItemInner) item.getGridItemInners().get(i)).getGroupNo());
            mGridData2.add(item2);
        }


        ViewPagerAdapterSubCatProduct adapter = new ViewPagerAdapterSubCatProduct(mContext, mGridData2,listener2,activityDigitalMall);
        holder.gridviewPlan.setAdapter(adapter);

        holder.tvAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the category screen for this group: opcode carries the group id as text,
                // index starts at "0" and image is empty.
                Intent intent = new Intent(mContext, ActivityMpCategory.class);
                intent.putExtra("title", "" + item.getName());
                intent.putExtra("image", "");
                intent.putExtra("opcode", ""+item.getId());
                intent.putExtra("index", "0");
                mContext.startActivity(intent);
            }
        });

        return row;
    }

    static class ViewHolder {
        TextView tvtitle;
        RecyclerView gridviewPlan;
        TextView tvAll;

    }
}
