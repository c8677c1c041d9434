/*
 * Shows the same discover cards as the fragment version, with the same row layout, Glide image
 * load and title, but has no fragment to report taps to. Its bind installs a click listener with
 * an empty body, so tapping a card does nothing.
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

public class ViewPagerAdapterDiscoverServiceForActivity extends RecyclerView.Adapter<ViewPagerAdapterDiscoverServiceForActivity.ViewHolder> {

    private ArrayList<GridItem> items;
    private Context context;
    private RecyclerViewClickListener mListener;

    public ViewPagerAdapterDiscoverServiceForActivity(Context context, ArrayList<GridItem> items, RecyclerViewClickListener listener) {
        this.items = items;
        this.context = context;
        mListener = listener;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_discover_layout, parent, false);


        return new ViewHolder(view, mListener);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Keeps the GridItem on the row view for code that has only the view.
        holder.itemView.setTag(items.get(position));

        // Loads a thumbnail at 5% of full size first, then cross-fades to the full image named by
        // the item's getImage value.
        Glide.with(context).load(items.get(position).getImage()).thumbnail(0.05f).transition(DrawableTransitionOptions.withCrossFade()).into(holder.tv_img);


        // Appending an empty string shows a null name as the text "null".
        holder.tvTitle.setText(items.get(position).getName() + "");


        // Replaces the holder's listener with one whose body is empty, so the tap is taken and
        // nothing follows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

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
            // Assigns the adapter's mListener field, which all holders share, to the same listener
            // it already held.
            mListener = listener;
            itemView.setOnClickListener(this);


            tv_img = (ImageView) itemView.findViewById(R.id.tv_img);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);

        }

        @Override
        public void onClick(View v) {
        }
    }


}
