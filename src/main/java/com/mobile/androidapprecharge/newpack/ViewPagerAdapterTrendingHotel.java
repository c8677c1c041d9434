/*
 * Shows a list of GridItem rows in the trending-hotel layout. onCreateViewHolder inflates a row
 * and caches its views in a ViewHolder, and onBindViewHolder fills them with the item's image,
 * name, subtitle and data. A tap on a row passes its position to
 * TravelFragment2.TrendingHotelClick. The list given to the constructor is kept by reference, so
 * its current size is the row count and its elements are what each bind reads.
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

public class ViewPagerAdapterTrendingHotel extends RecyclerView.Adapter<ViewPagerAdapterTrendingHotel.ViewHolder>{

    /**
     * Backing list: getItemCount returns its size, and every bind indexes it by the adapter
     * position.
     */
    private ArrayList<GridItem> items;
    private RecyclerViewClickListener mListener;
    private Context context;
    /**
     * Fragment that receives row taps; it must be non-null by the time any row is tapped.
     */
    TravelFragment2 travelFragment2;

    public ViewPagerAdapterTrendingHotel(Context context, ArrayList<GridItem> items, RecyclerViewClickListener listener, TravelFragment2 travelFragment2) {

        this.items = items;
        this.context=context;
        mListener=listener;
        this.travelFragment2=travelFragment2;
    }

    @Override
    public ViewPagerAdapterTrendingHotel.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // With attachToRoot false, RecyclerView adds the row itself, while parent still supplies
        // the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_trending_hotel_layout, parent, false);
        return new ViewPagerAdapterTrendingHotel.ViewHolder(view,mListener);
    }

    @Override
    public void onBindViewHolder(ViewPagerAdapterTrendingHotel.ViewHolder viewHolder, final int position){
        // Tags the row view with its GridItem, so code that holds only the view can get the bound
        // item.
        viewHolder.itemView.setTag(items.get(position));
        // Glide first shows a thumbnail at 5% of the target size (0.05f), then crossfades to the
        // full image; the request follows the given context's lifecycle.
        Glide.with(context).load(items.get(position).getImage())
                .thumbnail(0.05f)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(viewHolder.tv_img);
        // The "" prefix turns the value into text, so a null name shows as "null" instead of
        // throwing.
        viewHolder.tvTitle.setText(""+items.get(position).getName());
        viewHolder.tvSubtitle.setText(""+ items.get(position).getSubTitle());
        viewHolder.tvViews.setText(""+items.get(position).getData());
        // Replaces the listener that the ViewHolder constructor registered on the same view, so
        // taps are handled here; position is the value captured when this row was bound.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                travelFragment2.TrendingHotelClick(position);
            }
        });

    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener{

        private TextView tvTitle,tvSubtitle,tvViews;
        private ImageView tv_img;

        public ViewHolder(View itemView, RecyclerViewClickListener listener) {
            super(itemView);
            // ViewHolder is an inner class, so this writes the enclosing adapter's listener field.
            mListener=listener;
            itemView.setOnClickListener(this);


            // Views are looked up once per holder and reused each time the holder is rebound to
            // another position.
            tv_img=(ImageView)itemView.findViewById(R.id.tv_img);
            tvTitle=(TextView)itemView.findViewById(R.id.tvTitle);
            tvViews=(TextView)itemView.findViewById(R.id.tvViews);
            tvSubtitle=(TextView)itemView.findViewById(R.id.tvSubtitle);
        }
        @Override
        public void onClick(View view) {
            // Item clicks are handled by the listener set in onBindViewHolder
        }
    }
}
