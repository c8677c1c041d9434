/*
 * Shows discover cards: Glide loads each card's image from the GridItem's image value, and the
 * item's name is its title. A tap on a card passes its adapter position to the TravelFragment2
 * given at construction, through DiscoverClick, so that fragment decides what the tap does. The
 * holder's own empty listener is replaced on every bind.
 */
package com.mobile.androidapprecharge.newpack;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.mobile.androidapprecharge.GridItem;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.RecyclerViewClickListener;

import java.util.ArrayList;

public class ViewPagerAdapterDiscoverService extends RecyclerView.Adapter<ViewPagerAdapterDiscoverService.ViewHolder> {

    private ArrayList<GridItem> items;
    private Context context;
    private RecyclerViewClickListener mListener;
    /**
     * Receives every card tap, so it must be non-null before any row is clicked.
     */
    TravelFragment2 travelFragment2;

    public ViewPagerAdapterDiscoverService(Context context, ArrayList<GridItem> items, RecyclerViewClickListener listener, TravelFragment2 travelFragment2) {
        this.items = items;
        this.context = context;
        mListener = listener;
        this.travelFragment2 = travelFragment2;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_discover_layout, parent, false);


        return new ViewHolder(view, mListener);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Attaches the GridItem to the row view so it can be read back with getTag.
        holder.itemView.setTag(items.get(position));

        // Glide first shows a thumbnail at 5% of the full size, then cross-fades to the full
        // image; the request is tied to the lifecycle of context.
        Glide.with(context).load(items.get(position).getImage()).thumbnail(0.05f).transition(DrawableTransitionOptions.withCrossFade()).into(holder.tv_img);


        // Appending an empty string shows a null name as the text "null".
        holder.tvTitle.setText(items.get(position).getName() + "");


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured when this row was bound, not one looked up at click
                // time; for example, tapping the first card calls DiscoverClick(0).
                travelFragment2.DiscoverClick(position);

            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * View holder to display each RecylerView item
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView tv_img;

        private TextView tvTitle;

        public ViewHolder(View itemView, RecyclerViewClickListener listener) {
            super(itemView);
            mListener = listener;
            // Temporary listener with an empty body; the one set in onBindViewHolder replaces it
            // before the row is shown.
            itemView.setOnClickListener(this);


            tv_img = (ImageView) itemView.findViewById(R.id.tv_img);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);

        }

        @Override
        public void onClick(View v) {
        }
    }


}
