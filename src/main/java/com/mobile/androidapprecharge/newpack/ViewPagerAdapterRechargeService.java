/*
 * Fills rows inflated from row_service_layout with each GridItem's HTML-parsed name and icon. It
 * hands every row tap to the owning HomeFragment2 through RechargeClick, passing the row position
 * and the service type string fixed at construction. The list is held by reference, so it reflects
 * whatever the caller later puts in it.
 */
package com.mobile.androidapprecharge.newpack;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.androidapprecharge.GridItem;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.RecyclerViewClickListener;

import java.util.ArrayList;

public class ViewPagerAdapterRechargeService extends RecyclerView.Adapter<ViewPagerAdapterRechargeService.ViewHolder> {

    /**
     * Read directly for the row count and for each bind, so changes the caller makes need a
     * matching notify call.
     */
    private ArrayList<GridItem> gridItems;
    private Context context;
    private RecyclerViewClickListener mListener;
    HomeFragment2 homeFragment2;
    /**
     * Sent back with each tap so the fragment can tell which adapter the tap came from.
     */
    String ServiceType;

    public ViewPagerAdapterRechargeService(Context context, ArrayList<GridItem> gridItems, RecyclerViewClickListener listener, HomeFragment2 homeFragment2,String ServiceType) {
        this.gridItems = gridItems;
        this.context = context;
        this.mListener = listener;
        this.homeFragment2 = homeFragment2;
        this.ServiceType = ServiceType;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_service_layout, viewGroup, false);

        return new ViewHolder(view, mListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        // The item goes in the row's tag so any handler that only holds the view can recover its
        // GridItem.
        viewHolder.itemView.setTag(gridItems.get(position));
        // Names go through Html.fromHtml, so tags in them are rendered rather than shown as text.
        viewHolder.tvtitle.setText(Html.fromHtml(gridItems.get(position).getName()));
        viewHolder.ivCat.setImageResource(gridItems.get(position).getImageint());

        // A new listener is set on every bind, so a reused row always reports the position it was
        // bound to most recently.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                homeFragment2.RechargeClick(position,ServiceType);
            }
        });
    }

    @Override
    public int getItemCount() {

        return gridItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tvtitle;
        private ImageView ivCat;

        public ViewHolder(View view, RecyclerViewClickListener listener) {
            super(view);

            mListener = listener;
            // This holder listener is replaced as soon as onBindViewHolder installs the row's own
            // listener.
            view.setOnClickListener(this);

            ivCat = (ImageView) view.findViewById(R.id.ivCat);
            tvtitle = (TextView) view.findViewById(R.id.tvtitle);

        }

        @Override
        public void onClick(View v) {

        }
    }
}
