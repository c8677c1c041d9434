/*
 * Lists flight bookings, one row per GridItemFlight showing origin and destination city, PNR,
 * booking ID, flight type, timing and published fare. Each row carries its model as the item
 * view's tag, and a tap hands the row's position back to ActivityFlightBookingDetailList through
 * setData. The list sits in a static field, so the most recently constructed adapter sets the data
 * that every instance binds and counts.
 */
package com.mobile.androidapprecharge.Flight;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.androidapprecharge.R;

import java.util.ArrayList;

public class CustomAdapterFlightBookingDetail extends RecyclerView.Adapter<CustomAdapterFlightBookingDetail.MyViewHolder> {

    private LayoutInflater inflater;
    public static ArrayList<GridItemFlight> editModelArrayList;
    private ActivityFlightBookingDetailList Activity;

    // create constructor to initialize context and data sent from the booking list screen
    public CustomAdapterFlightBookingDetail(Context ctx, ActivityFlightBookingDetailList activity, ArrayList<GridItemFlight> editModelArrayList) {

        this.inflater = LayoutInflater.from(ctx);
        this.editModelArrayList = editModelArrayList;
        this.Activity = activity;
    }

    @Override
    public CustomAdapterFlightBookingDetail.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.layout_flight_booking_list, parent, false);
        CustomAdapterFlightBookingDetail.MyViewHolder holder = new CustomAdapterFlightBookingDetail.MyViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(final CustomAdapterFlightBookingDetail.MyViewHolder holder, final int position) {
        // The model is stored as the item view's tag, replacing whatever tag a recycled view held
        // from an earlier row.
        holder.itemView.setTag(editModelArrayList.get(position));


        holder.tv_origin.setText(editModelArrayList.get(position).getOriginCity());
        holder.tv_destination.setText(editModelArrayList.get(position).getDestinationCity());
        holder.tv_pnr.setText(editModelArrayList.get(position).getPNR());
        holder.tv_booking_id.setText(editModelArrayList.get(position).getBookingID());
        holder.tv_flight_type.setText(editModelArrayList.get(position).getFlightType());
        holder.tv_date.setText(editModelArrayList.get(position).getFlightTiming());
        // The fare is shown after a currency sign and a space, with the value exactly as
        // getPublishedFare returns it.
        holder.tv_flight_rate.setText("\u20b9 "+editModelArrayList.get(position).getPublishedFare());
        // The listener captures the position passed to this bind, so a click reports the index the
        // row had when it was last bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onclickview(holder,position);
            }
        });

    }

    /**
     * Passes only the position to the booking list screen's setData; nothing from the holder is
     * sent.
     */
    private void onclickview(CustomAdapterFlightBookingDetail.MyViewHolder viewHolder,final int position){

        Activity.setData(position);

    }

    @Override
    public int getItemCount() {

        // Counts the static list, so the row count reflects the list given to the latest
        // constructor.
        return editModelArrayList.size();

    }

    // Holder class to contain inflated xml file elements
    class MyViewHolder extends RecyclerView.ViewHolder  {

        TextView tv_origin,tv_destination,tv_pnr,tv_booking_id,tv_flight_type,tv_date,tv_flight_rate;



        /**
         * Looks up each text view once when the holder is created, so binding only has to set
         * values.
         */
        public MyViewHolder(View itemView) {
            super(itemView);

            tv_origin = (TextView) itemView.findViewById(R.id.tv_origin);
            tv_destination = (TextView) itemView.findViewById(R.id.tv_destination);
            tv_pnr = (TextView) itemView.findViewById(R.id.tv_pnr);
            tv_booking_id = (TextView) itemView.findViewById(R.id.tv_booking_id);
            tv_flight_type = (TextView) itemView.findViewById(R.id.tv_flight_type);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            tv_flight_rate = (TextView) itemView.findViewById(R.id.tv_flight_rate);


        }

    }
}
