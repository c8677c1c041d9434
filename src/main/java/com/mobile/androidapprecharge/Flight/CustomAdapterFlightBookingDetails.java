/*
 * Builds the itinerary for a booked flight, each row showing one leg with airline logo and name,
 * flight code, departure and arrival dates and times, duration, cities, airports, terminals,
 * baggage allowances and, between legs, a layover. Row n reads the n-th outer GridItemFlight and
 * inside it the n-th entry of its getGridItemFlightInner() list, so each outer item's inner list
 * must hold at least n+1 entries or get throws IndexOutOfBoundsException. Date-time strings are
 * parsed from a yyyy-MM-dd'T'HH:mm:ss form and reformatted for display, and the other values are
 * written into the holder's views as received.
 */
package com.mobile.androidapprecharge.Flight;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.androidapprecharge.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CustomAdapterFlightBookingDetails extends RecyclerView.Adapter<CustomAdapterFlightBookingDetails.MyViewHolder> {

    private LayoutInflater inflater;
    /**
     * Static, so the list given to the latest constructor is the one every instance binds and
     * counts.
     */
    public static ArrayList<GridItemFlight> editModelArrayList;

    // create constructor to initialize context and data
    public CustomAdapterFlightBookingDetails(Context ctx, ArrayList<GridItemFlight> editModelArrayList) {

        this.inflater = LayoutInflater.from(ctx);
        this.editModelArrayList = editModelArrayList;
    }

    @Override
    public CustomAdapterFlightBookingDetails.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.layout_flight_booking_info, parent, false);
        CustomAdapterFlightBookingDetails.MyViewHolder holder = new CustomAdapterFlightBookingDetails.MyViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(final CustomAdapterFlightBookingDetails.MyViewHolder holder, final int position) {
        // The logo is picked by a case-insensitive substring test on the airline name, checked in
        // this order with the first match winning; for example "SpiceJet" lowercases to
        // "spicejet", contains "spice" and gets airline_sg. A name matching no key falls through
        // to the generic airlines drawable, so every bind sets some image on a recycled holder.
        if (editModelArrayList.get(position).getGridItemFlightInner().get(position).getAirlineName().toLowerCase().contains("spice")) {
            holder.iv_airline_logo.setImageResource(R.drawable.airline_sg);
        } else if (editModelArrayList.get(position).getGridItemFlightInner().get(position).getAirlineName().toLowerCase().contains("vistara")) {
            holder.iv_airline_logo.setImageResource(R.drawable.airline_vistara);
        } else if (editModelArrayList.get(position).getGridItemFlightInner().get(position).getAirlineName().toLowerCase().contains("goair")) {
            holder.iv_airline_logo.setImageResource(R.drawable.airline_goair);
        } else if (editModelArrayList.get(position).getGridItemFlightInner().get(position).getAirlineName().toLowerCase().contains("indigo")) {
            holder.iv_airline_logo.setImageResource(R.drawable.airline_indigo);
        } else if (editModelArrayList.get(position).getGridItemFlightInner().get(position).getAirlineName().toLowerCase().contains("compagnie")) {
            holder.iv_airline_logo.setImageResource(R.drawable.airline_airfrance);
        } else if (editModelArrayList.get(position).getGridItemFlightInner().get(position).getAirlineName().toLowerCase().contains("singapore")) {
            holder.iv_airline_logo.setImageResource(R.drawable.airline_singapore);
        }else if (editModelArrayList.get(position).getGridItemFlightInner().get(position).getAirlineName().toLowerCase().contains("air india")) {
            holder.iv_airline_logo.setImageResource(R.drawable.airline_airindia);
        }else if (editModelArrayList.get(position).getGridItemFlightInner().get(position).getAirlineName().toLowerCase().contains("trujet")) {
            holder.iv_airline_logo.setImageResource(R.drawable.airline_trujet);
        }else if (editModelArrayList.get(position).getGridItemFlightInner().get(position).getAirlineName().toLowerCase().contains("go first")) {
            holder.iv_airline_logo.setImageResource(R.drawable.airline_gofirst);
        } else {
            holder.iv_airline_logo.setImageResource(R.drawable.airlines);
        }

        holder.tv_airline_name.setText(editModelArrayList.get(position).getGridItemFlightInner().get(position).getAirlineName());
        // The flight code joins airline code and flight number with a hyphen, so code "AB" and
        // number "123" give "AB-123".
        holder.tv_flight_id.setText(editModelArrayList.get(position).getGridItemFlightInner().get(position).getAirlineCode()+"-"+editModelArrayList.get(position).getGridItemFlightInner().get(position).getFlightNumber());


        try {
            // The departure string must match yyyy-MM-dd'T'HH:mm:ss; it is split into a date of
            // day, short month name and short weekday, and a 24-hour HH:mm time. Parsing and
            // formatting both use the device's default time zone, so the clock time passes through
            // unchanged.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            Date Expiry2 = df.parse(editModelArrayList.get(position).getGridItemFlightInner().get(position).getOriginDepTime());
            String fDate1 = new SimpleDateFormat("dd MMM, EEE").format(Expiry2);
            String fDate2 = new SimpleDateFormat("HH:mm").format(Expiry2);
            holder.tv_departure_date.setText(Html.fromHtml(fDate1));
            holder.tv_departure_time.setText(Html.fromHtml(fDate2));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Arrival goes through the same parse and format steps, using getDestinationArrTime.
        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            Date Expiry2 = df.parse(editModelArrayList.get(position).getGridItemFlightInner().get(position).getDestinationArrTime());
            String fDate1 = new SimpleDateFormat("dd MMM, EEE").format(Expiry2);
            String fDate2 = new SimpleDateFormat("HH:mm").format(Expiry2);
            holder.tv_arrival_date.setText(Html.fromHtml(fDate1));
            holder.tv_arrival_time.setText(Html.fromHtml(fDate2));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Duration is in minutes: 135 gives 135 / 60 = 2 hours and 135 % 60 = 15 minutes, shown as
        // "2h 15m".
        int hours = editModelArrayList.get(position).getGridItemFlightInner().get(position).getDuration() / 60; //since both are ints, you get an int
        int minutes = editModelArrayList.get(position).getGridItemFlightInner().get(position).getDuration() % 60;
        holder.tv_duration.setText(Html.fromHtml("" + hours + "h " + minutes + "m"));
        holder.tv_source_city.setText(editModelArrayList.get(position).getGridItemFlightInner().get(position).getOriginCityName());
        holder.tv_destination_city.setText(editModelArrayList.get(position).getGridItemFlightInner().get(position).getDestinationCityName());
        holder.tv_departure_airport.setText(editModelArrayList.get(position).getGridItemFlightInner().get(position).getOriginAirportName());
        holder.tv_arrival_airport.setText(editModelArrayList.get(position).getGridItemFlightInner().get(position).getDestinationAirportName());
        // An empty terminal leaves the view blank, and any other value gets a prefix, so "2" shows
        // as "Terminal 2".
        if (editModelArrayList.get(position).getGridItemFlightInner().get(position).getOriginTerminal().equalsIgnoreCase("")) {
            holder.tv_src_terminal.setText(""+editModelArrayList.get(position).getGridItemFlightInner().get(position).getOriginTerminal());
        }else{
            holder.tv_src_terminal.setText("Terminal "+editModelArrayList.get(position).getGridItemFlightInner().get(position).getOriginTerminal());
        }
        // The destination terminal follows the same empty-or-prefixed rule.
        if (editModelArrayList.get(position).getGridItemFlightInner().get(position).getDestinationTerminal().equalsIgnoreCase("")) {
            holder.tv_dest_terminal.setText(""+editModelArrayList.get(position).getGridItemFlightInner().get(position).getDestinationTerminal());
        }else{
            holder.tv_dest_terminal.setText("Terminal "+editModelArrayList.get(position).getGridItemFlightInner().get(position).getDestinationTerminal());
        }

        String cabinBaggage = editModelArrayList.get(position).getGridItemFlightInner().get(position).getCabinBaggage();
        // A cabin allowance of "0", an empty string, null or the text "null" shows as "0 Kgs".
        // Any other value is shown exactly as received.
        if (cabinBaggage == null || cabinBaggage.equalsIgnoreCase("0") || cabinBaggage.equalsIgnoreCase("") || cabinBaggage.equalsIgnoreCase("null")) {
            holder.tv_title1.setText("0 Kgs");

        } else {
            holder.tv_title1.setText(editModelArrayList.get(position).getGridItemFlightInner().get(position).getCabinBaggage());

        }

        String Baggage = editModelArrayList.get(position).getGridItemFlightInner().get(position).getBaggage();
        // Checked baggage follows the same rule as cabin baggage: "0", empty, null or "null" shows
        // "0 Kgs", and anything else is shown as received.
        if (Baggage != null && !Baggage.equalsIgnoreCase("0") && !Baggage.equalsIgnoreCase("") && !Baggage.equalsIgnoreCase("null")) {
            holder.tv_title2.setText(editModelArrayList.get(position).getGridItemFlightInner().get(position).getBaggage());
        } else {
            holder.tv_title2.setText("0 Kgs");
        }
        // The third allowance line is fixed text and does not depend on the flight.
        holder.tv_title3.setText("Chargeable");


        // The layover row is hidden for the last leg and shown with its duration text otherwise;
        // both branches set visibility, so a recycled holder never keeps the previous row's state.
        if (editModelArrayList.get(position).getGridItemFlightInner().get(position).isLastFlight()){
            holder.ll_main_layover_layout.setVisibility(View.GONE);

        }else{
            holder.tv_layover_duration.setText(editModelArrayList.get(position).getGridItemFlightInner().get(position).getLayoverDuration());
            holder.ll_main_layover_layout.setVisibility(View.VISIBLE);
        }






    }


    @Override
    public int getItemCount() {

        // The count follows the outer list only, which is why each item's inner list must be long
        // enough for that item's own index.
        return editModelArrayList.size();

    }

    // Holder class to contain inflated xml file elements
    class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_airline_logo;
        TextView tv_airline_name,tv_flight_id,tv_departure_date,tv_arrival_date,tv_departure_time,tv_duration;
        TextView tv_arrival_time,tv_source_city,tv_destination_city,tv_departure_airport,tv_arrival_airport,tv_src_terminal;
        TextView tv_dest_terminal,tv_title1,tv_title2,tv_title3;
        LinearLayout ll_main_layover_layout;
        TextView tv_layover_duration;
        /**
         * Looks up every view once when the holder is created, so binding only sets text, images
         * and visibility.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            iv_airline_logo = (ImageView) itemView.findViewById(R.id.iv_airline_logo);
            tv_airline_name = (TextView) itemView.findViewById(R.id.tv_airline_name);
            tv_flight_id = (TextView) itemView.findViewById(R.id.tv_flight_id);
            tv_departure_date = (TextView) itemView.findViewById(R.id.tv_departure_date);
            tv_arrival_date = (TextView) itemView.findViewById(R.id.tv_arrival_date);
            tv_departure_time = (TextView) itemView.findViewById(R.id.tv_departure_time);
            tv_duration = (TextView) itemView.findViewById(R.id.tv_duration);
            tv_arrival_time = (TextView) itemView.findViewById(R.id.tv_arrival_time);
            tv_source_city = (TextView) itemView.findViewById(R.id.tv_source_city);
            tv_destination_city = (TextView) itemView.findViewById(R.id.tv_destination_city);
            tv_departure_airport = (TextView) itemView.findViewById(R.id.tv_departure_airport);
            tv_arrival_airport = (TextView) itemView.findViewById(R.id.tv_arrival_airport);
            tv_src_terminal = (TextView) itemView.findViewById(R.id.tv_src_terminal);
            tv_dest_terminal = (TextView) itemView.findViewById(R.id.tv_dest_terminal);
            tv_title1 = (TextView) itemView.findViewById(R.id.tv_title1);
            tv_title2 = (TextView) itemView.findViewById(R.id.tv_title2);
            tv_title3 = (TextView) itemView.findViewById(R.id.tv_title3);


            ll_main_layover_layout = (LinearLayout) itemView.findViewById(R.id.ll_main_layover_layout);
            tv_layover_duration = (TextView) itemView.findViewById(R.id.tv_layover_duration);

        }

    }
}
