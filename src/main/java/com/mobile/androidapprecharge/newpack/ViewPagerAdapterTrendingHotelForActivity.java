/*
 * Fills trending-hotel rows from a list of GridItem. Each row is inflated from
 * row_trending_hotel_layout and bound to the item's image, name, subtitle and data. Unlike the
 * fragment variant, the constructor takes no screen callback. getItemCount follows the size of the
 * list passed in, which is kept by reference.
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

public class ViewPagerAdapterTrendingHotelForActivity extends RecyclerView.Adapter<ViewPagerAdapterTrendingHotelForActivity.ViewHolder>{

    /**
     * Backing list read by index on every bind; its size is the row count.
     */
    private ArrayList<GridItem> items;
    private RecyclerViewClickListener mListener;
    private Context context;

    public ViewPagerAdapterTrendingHotelForActivity(Context context, ArrayList<GridItem> items, RecyclerViewClickListener listener) {

        this.items = items;
        this.context=context;
        mListener=listener;
    }

    @Override
    public ViewPagerAdapterTrendingHotelForActivity.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself, and parent only
        // provides layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_trending_hotel_layout, parent, false);
        return new ViewPagerAdapterTrendingHotelForActivity.ViewHolder(view,mListener);
    }

    @Override
    public void onBindViewHolder(ViewPagerAdapterTrendingHotelForActivity.ViewHolder viewHolder, final int position){
        // Stores the bound GridItem on the row view so it can be read back from the view alone.
        viewHolder.itemView.setTag(items.get(position));
        // Loads a 5% size thumbnail (0.05f) first, then crossfades to the full image, with the
        // request tied to context's lifecycle.
        Glide.with(context).load(items.get(position).getImage())
                .thumbnail(0.05f)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(viewHolder.tv_img);
        // String concatenation converts each value to text, so null values display as "null"
        // rather than throwing.
        viewHolder.tvTitle.setText(""+items.get(position).getName());
        viewHolder.tvSubtitle.setText(""+ items.get(position).getSubTitle());
        viewHolder.tvViews.setText(""+items.get(position).getData());
        // This listener replaces the one the holder constructor set on the same itemView.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
            // Assigns the enclosing adapter's mListener field, since this is an inner class.
            mListener=listener;
            itemView.setOnClickListener(this);


            // Views are found once here and reused on every rebind of this holder.
            tv_img=(ImageView)itemView.findViewById(R.id.tv_img);
            tvTitle=(TextView)itemView.findViewById(R.id.tvTitle);
            tvViews=(TextView)itemView.findViewById(R.id.tvViews);
            tvSubtitle=(TextView)itemView.findViewById(R.id.tvSubtitle);
        }
        @Override
        public void onClick(View view) {
        }
    }
}
