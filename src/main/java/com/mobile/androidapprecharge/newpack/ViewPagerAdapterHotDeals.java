/*
 * Shows hot-deal cards from a list of GridItems and sets each card's width when the card is
 * created. Binding only tags the row with its GridItem, so the title, subtitle and details views
 * that the holder finds keep whatever the layout defines. The card's only click listener is the
 * holder's own, whose body is empty.
 */
package com.mobile.androidapprecharge.newpack;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.androidapprecharge.GridItem;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.RecyclerViewClickListener;

import java.util.ArrayList;

public class ViewPagerAdapterHotDeals extends RecyclerView.Adapter<ViewPagerAdapterHotDeals.ViewHolder> {

    private ArrayList<GridItem> items;
    private Context context;
    private RecyclerViewClickListener mListener;
    TravelFragment2 travelFragment2;

    public ViewPagerAdapterHotDeals(Context context, ArrayList<GridItem> items, RecyclerViewClickListener listener, TravelFragment2 travelFragment2) {
        this.items = items;
        this.context = context;
        mListener = listener;
        this.travelFragment2 = travelFragment2;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating against the parent with attachToRoot false gives the view layout params of the
        // parent's type, and the width change below depends on those params being there.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_hot_deals_layout, parent, false);


        // Each card takes 80% of the list width
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // The cast truncates, so a 1081-pixel parent gives 864 pixels (from 864.8); the width is
        // taken from the parent as measured when this row is created.
        params.width = (int) (parent.getWidth() * .80);
        view.setLayoutParams(params);

        return new ViewHolder(view, mListener);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Only the GridItem tag is set; no view in the card is filled from the item.
        holder.itemView.setTag(items.get(position));

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * View holder to display each RecylerView item
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tvSubTitle;
        private TextView tvTitle;
        private LinearLayout ll_view_details;

        public ViewHolder(View itemView, RecyclerViewClickListener listener) {
            super(itemView);
            mListener = listener;
            // Stays the row's listener, because onBindViewHolder sets none, so its empty onClick
            // handles every tap.
            itemView.setOnClickListener(this);

            tvSubTitle = (TextView) itemView.findViewById(R.id.tvSubTitle);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            ll_view_details = (LinearLayout) itemView.findViewById(R.id.ll_view_details);
        }

        @Override
        public void onClick(View v) {
        }
    }


}
