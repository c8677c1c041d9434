/*
 * Binds a list of GridItem records to a RecyclerView, inflating layout_ts_history for each row and
 * filling in its title, participation count and date.
 */
package com.mobile.androidapprecharge.Treasure;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.androidapprecharge.GridItem;
import com.mobile.androidapprecharge.R;

import java.util.ArrayList;

public class CustomAdapterTSHistory extends RecyclerView.Adapter<CustomAdapterTSHistory.MyViewHolder> {

    /**
     * Static, so every instance shares one list; building another adapter replaces the list that
     * all existing instances read from.
     */
    public static ArrayList<GridItem> gridItems;
    private LayoutInflater inflater;

    public CustomAdapterTSHistory(Context ctx, ArrayList<GridItem> gridItems) {
        inflater = LayoutInflater.from(ctx);
        this.gridItems = gridItems;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.layout_ts_history, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Prefixing an empty string turns the value into text, so a null name shows as "null"
        // instead of failing.
        holder.tv_title.setText("" + gridItems.get(position).getName());
        // Builds the count sentence from getValue; a value of 3 shows "Participated 3 times".
        holder.tv_participating.setText("Participated " + gridItems.get(position).getValue() + " times");
        holder.tv_date.setText("" + gridItems.get(position).getAddDate());
    }

    @Override
    public int getItemCount() {
        return gridItems.size();
    }

    /**
     * Looks up the three text views once per inflated row, so each bind reuses them.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title, tv_date,tv_participating;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            tv_participating = (TextView) itemView.findViewById(R.id.tv_participating);
        }
    }
}
