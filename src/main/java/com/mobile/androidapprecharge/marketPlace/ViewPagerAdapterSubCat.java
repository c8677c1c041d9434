/*
 * Binds each sub-category tile from a GridItemInner, showing its title and a Picasso image with a
 * progress placeholder and a nopreview fallback. A tap forwards the item's index, category id,
 * category name and image to the ShopClicks given to the constructor.
 */
package com.mobile.androidapprecharge.marketPlace;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.androidapprecharge.GridItemInner;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.RecyclerViewClickListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * A category's sub-category tiles (image and name). A tap opens the category on that sub-category's
 * tab, through the shop screen's subcatClick.
 */
public class ViewPagerAdapterSubCat extends RecyclerView.Adapter<ViewPagerAdapterSubCat.ViewHolder> {

    /**
     * The caller's list is kept as given, so changes to it need a notify call before they show up.
     */
    private final ArrayList<GridItemInner> items;
    private final ShopClicks shop;

    public ViewPagerAdapterSubCat(Context context, ArrayList<GridItemInner> items, RecyclerViewClickListener listener, ShopClicks shop) {
        this.items = items;
        this.shop = shop;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Each row is inflated from row_mp_subcat2_layout, and its ViewHolder looks up the image
        // and title views once.
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_mp_subcat2_layout, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        GridItemInner item = items.get(position);
        viewHolder.tvtitle.setText(item.getTitle());
        Picasso.get().load(item.getImage()).placeholder(R.drawable.progress_animation)
                .error(R.drawable.nopreview).into(viewHolder.ivCat);
        // The click listener is reset on every bind and captures the item bound now, so a recycled
        // tile reports its current sub-category and not the one it showed earlier.
        viewHolder.itemView.setOnClickListener(v -> shop.subcatClick(item.getIndex(), item.getCategoryId(), item.getCategoryName(), item.getImage()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivCat;
        final TextView tvtitle;

        ViewHolder(View itemView) {
            super(itemView);
            ivCat = itemView.findViewById(R.id.ivCat);
            tvtitle = itemView.findViewById(R.id.tvtitle);
        }
    }
}
