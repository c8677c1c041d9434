/*
 * Binds a list of GridItem entries to cards. Each row inflates row_exclusive_collection, and
 * onBindViewHolder fills a ViewHolder's cached views from the item at that position, loading the
 * picture with Glide.
 */
package com.mobile.androidapprecharge.newpack;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mobile.androidapprecharge.GridItem;
import com.mobile.androidapprecharge.R;

import java.util.ArrayList;

/** The travel tab's exclusive collections: a card per collection, its picture, title and subtitle. */
public class ExclusiveCollectiontAdapter extends RecyclerView.Adapter<ExclusiveCollectiontAdapter.ViewHolder> {
    private final ArrayList<GridItem> items;

    public ExclusiveCollectiontAdapter(ArrayList<GridItem> items) {
        // The adapter keeps the caller's list itself, not a copy, so changes to it appear only
        // after the adapter is notified.
        this.items = items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated against the parent to get its layout params but is not attached; the
        // RecyclerView attaches it.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_exclusive_collection, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        GridItem item = items.get(position);
        holder.tvTitle.setText(item.getTitle());
        holder.tvSubTitle.setText(item.getSubTitle());
        // Glide loads the image off the main thread and shows nopreview if the load fails.
        Glide.with(holder.itemView.getContext()).load(item.getImage()).error(R.drawable.nopreview).into(holder.ivImage);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * These views are looked up once per holder, so binding does no view searches.
         */
        final ImageView ivImage;
        final TextView tvTitle, tvSubTitle;

        ViewHolder(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.ivImage);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvSubTitle = itemView.findViewById(R.id.tvSubTitle);
        }
    }
}
