/*
 * Lists the chosen seats with their base fares, one row per GridItemBus, reading each row from the
 * list given to the constructor.
 */
package com.mobile.androidapprecharge.Bus;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.androidapprecharge.Bus.Model.GridItemBus;
import com.mobile.androidapprecharge.R;

import java.util.ArrayList;

public class CustomAdapterBusSeatContainer extends RecyclerView.Adapter<CustomAdapterBusSeatContainer.MyViewHolder> {

    private LayoutInflater inflater;
    /**
     * Static and shared: holds the newest adapter's list; each instance binds from its own list.
     */
    public static ArrayList<GridItemBus> item;
    private ArrayList<GridItemBus> seats;

    public CustomAdapterBusSeatContainer(Context ctx, ArrayList<GridItemBus> editModelArrayList){

        inflater = LayoutInflater.from(ctx);
        this.item = editModelArrayList;
        this.seats = editModelArrayList;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.layout_bus_seat_fare, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // The model is kept as the row view's tag, so code that holds the row can get its seat
        // back.
        holder.itemView.setTag(seats.get(position));

        // Html.fromHtml renders each text as HTML, giving for example "Seat : L3" and "₹ 100".
        holder.tvSeat.setText(Html.fromHtml("Seat : "+seats.get(position).getName()));
        holder.tvFare.setText(Html.fromHtml("₹ "+seats.get(position).getBaseFare()));


    }


    @Override
    public int getItemCount() {
        return seats.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvSeat,tvFare;


        public MyViewHolder(View itemView) {
            super(itemView);

            tvSeat=itemView.findViewById(R.id.tvSeat);
            tvFare=itemView.findViewById(R.id.tvFare);

        }
    }

}
