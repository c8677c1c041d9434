/*
 * Shows voucher tiles that contain only an image. Each row is inflated from
 * row_voucher_service_layout, and Glide fills its single ImageView from the GridItem's image.
 * Tapping a tile passes its position to MoreFragment2.VoucherClick. The row count is the size of
 * the list given to the constructor.
 */
package com.mobile.androidapprecharge.newpack;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.mobile.androidapprecharge.GridItem;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.RecyclerViewClickListener;

import java.util.ArrayList;

public class ViewPagerAdapterVoucherService extends RecyclerView.Adapter<ViewPagerAdapterVoucherService.ViewHolder>{

    private ArrayList<GridItem> items;
    private RecyclerViewClickListener mListener;
    private Context context;
    /**
     * Fragment that handles tile taps; it must be non-null when a tile is tapped.
     */
    MoreFragment2 moreFragment2;

    public ViewPagerAdapterVoucherService(Context context, ArrayList<GridItem> items, RecyclerViewClickListener listener, MoreFragment2 moreFragment2) {

        this.items = items;
        this.context=context;
        mListener=listener;
        this.moreFragment2=moreFragment2;
    }

    @Override
    public ViewPagerAdapterVoucherService.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches each row, while parent supplies the
        // layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_voucher_service_layout, parent, false);
        return new ViewPagerAdapterVoucherService.ViewHolder(view,mListener);
    }

    @Override
    public void onBindViewHolder(ViewPagerAdapterVoucherService.ViewHolder viewHolder, final int position){
        // Tags the tile with its GridItem so the bound item can be read back from the view.
        viewHolder.itemView.setTag(items.get(position));
        // Glide shows a 5% size thumbnail (0.05f) and then crossfades to the full image; loading
        // is bound to context's lifecycle.
        Glide.with(context).load(items.get(position).getImage())
                .thumbnail(0.05f)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(viewHolder.tv_img);
        // Replaces the holder constructor's listener, so taps go to VoucherClick with the position
        // captured at bind time.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreFragment2.VoucherClick(position);
            }
        });

    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener{

        private ImageView tv_img;

        public ViewHolder(View itemView, RecyclerViewClickListener listener) {
            super(itemView);
            // Writes the enclosing adapter's mListener, because ViewHolder is an inner class.
            mListener=listener;
            itemView.setOnClickListener(this);

            // The image view is the only view cached per holder, looked up once and reused on
            // rebind.
            tv_img=(ImageView)itemView.findViewById(R.id.tv_img);
        }
        @Override
        public void onClick(View view) {
            // Item clicks are handled by the listener set in onBindViewHolder
        }
    }
}
