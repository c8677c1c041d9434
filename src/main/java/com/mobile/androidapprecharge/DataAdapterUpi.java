/*
 * Binds a list of GridItemUpi entries to RecyclerView rows. Each row shows the entry's name and
 * loads its image with Picasso, showing a progress drawable while loading and a fallback drawable
 * if loading fails. A tap on a row goes to the supplied listener along with the row's position.
 */
package com.mobile.androidapprecharge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/** The UPI apps to pay with, one row each (name and logo); a tap is handed to the listener. */
public class DataAdapterUpi extends RecyclerView.Adapter<DataAdapterUpi.ViewHolder> {

    private final LayoutInflater inflater;
    /**
     * The list is held by reference, so if the caller changes it, the caller must notify the
     * adapter.
     */
    private final ArrayList<GridItemUpi> items;
    private final RecyclerViewClickListener listener;

    public DataAdapterUpi(Context context, ArrayList<GridItemUpi> items, RecyclerViewClickListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.layout_add_money_upi_group, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvName.setText(items.get(position).getName());
        Picasso.get().load(items.get(position).getImage()).placeholder(R.drawable.progress_animation)
                .error(R.drawable.nopreview).into(holder.imgImage);
        // The position is read at click time, not captured at bind time, so a row that has moved
        // reports where it is now. During a layout change this can be RecyclerView.NO_POSITION
        // (-1).
        holder.itemView.setOnClickListener(view -> listener.onClick(view, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches both views so findViewById runs once per inflated row instead of on every bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvName;
        final ImageView imgImage;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            imgImage = itemView.findViewById(R.id.imgImage);
        }
    }
}
