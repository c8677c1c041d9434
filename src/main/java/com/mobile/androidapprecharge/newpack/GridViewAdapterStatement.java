/*
 * Shows mini statement entries in a RecyclerView. onCreateViewHolder inflates row_mini_statement
 * and caches its three text views in a ViewHolder, and onBindViewHolder fills them from the
 * GridItem at the position.
 */
package com.mobile.androidapprecharge.newpack;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.androidapprecharge.GridItem;
import com.mobile.androidapprecharge.R;

import java.util.ArrayList;

/** A mini statement: date, type and amount of each entry, one per row. */
public class GridViewAdapterStatement extends RecyclerView.Adapter<GridViewAdapterStatement.ViewHolder> {
    private final LayoutInflater inflater;
    /**
     * Final and held as given. The host changes this same list and then calls a notify method so
     * the rows update.
     */
    private final ArrayList<GridItem> mGridData;

    public GridViewAdapterStatement(Context context, ArrayList<GridItem> mGridData) {
        this.inflater = LayoutInflater.from(context);
        this.mGridData = mGridData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.row_mini_statement, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Called for each position that scrolls into view. It only sets text on cached views, so
        // no view lookups happen while binding.
        GridItem item = mGridData.get(position);
        holder.tvDate.setText(item.getDate2());
        holder.tvType.setText(item.getType2());
        holder.tvAmount.setText(item.getAmount2());
    }

    @Override
    public int getItemCount() {
        return mGridData.size();
    }

    /**
     * Static, so it holds no reference to the adapter; each holder looks up its views once, when
     * it is created.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvDate, tvType, tvAmount;

        ViewHolder(View itemView) {
            super(itemView);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvType = itemView.findViewById(R.id.tvType);
            tvAmount = itemView.findViewById(R.id.tvAmount);
        }
    }
}
