/*
 * Fills each row of a flight review list from a list of GridItemFlight objects, one itinerary
 * segment per row. onCreateViewHolder inflates the review_flight_info_layout row, and MyViewHolder
 * looks up its child views once. onBindViewHolder then reads row N from the outer list and, inside
 * it, the inner segment also at index N, and writes airline logo, flight id, times, cities,
 * terminals, baggage and layover into those views. The list is kept in a static field, so every
 * instance of this adapter shares it, and getItemCount reports its size.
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

public class CustomAdapterReviewOneWay extends RecyclerView.Adapter<CustomAdapterReviewOneWay.MyViewHolder> {

/**
 * Static, so each constructor call replaces the list for all instances; getItemCount and
 * onBindViewHolder read whichever list was set last.
 */
public static ArrayList<GridItemFlight> editModelArrayList;
private LayoutInflater inflater;

/**
 * Takes the inflater from the given context and keeps a reference to the caller's list without
 * copying it, so later changes to that list show on the next bind.
 */
public CustomAdapterReviewOneWay(Context ctx, ArrayList<GridItemFlight> editModelArrayList) {
        inflater = LayoutInflater.from(ctx);
        this.editModelArrayList = editModelArrayList;
        }

@Override
public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the row's layout params come from the
        // RecyclerView while leaving attachment to the RecyclerView itself.
        View view = inflater.inflate(R.layout.review_flight_info_layout, parent, false);

        MyViewHolder holder = new MyViewHolder(view);
        return holder;

        }

@Override
public void onBindViewHolder(MyViewHolder holder, int position) {
        // Row N uses element N of the outer list and element N of that element's inner list, so
        // the inner list must hold at least N+1 segments. The airline name is lowercased and
        // tested by substring in this order, and the first hit picks the logo: a name like
        // SpiceJet becomes spicejet, contains spice, and gets airline_sg.
        if(editModelArrayList.get(position).getGridItemFlightInner().get(position).getAirlineName().toLowerCase().contains("spice"))
        {
        holder.iv_airline_logo.setImageResource(R.drawable.airline_sg);
        }
        else if(editModelArrayList.get(position).getGridItemFlightInner().get(position).getAirlineName().toLowerCase().contains("vistara"))
        {
        holder.iv_airline_logo.setImageResource(R.drawable.airline_vistara);
        }
        else if(editModelArrayList.get(position).getGridItemFlightInner().get(position).getAirlineName().toLowerCase().contains("goair"))
        {
        holder.iv_airline_logo.setImageResource(R.drawable.airline_goair);
        }
        else if(editModelArrayList.get(position).getGridItemFlightInner().get(position).getAirlineName().toLowerCase().contains("indigo"))
        {
        holder.iv_airline_logo.setImageResource(R.drawable.airline_indigo);
        }
        else if(editModelArrayList.get(position).getGridItemFlightInner().get(position).getAirlineName().toLowerCase().contains("compagnie"))
        {
        holder.iv_airline_logo.setImageResource(R.drawable.airline_airfrance);
        }
        else if(editModelArrayList.get(position).getGridItemFlightInner().get(position).getAirlineName().toLowerCase().contains("singapore"))
        {
        holder.iv_airline_logo.setImageResource(R.drawable.airline_singapore);
        }
        else if(editModelArrayList.get(position).getGridItemFlightInner().get(position).getAirlineName().toLowerCase().contains("air india"))
        {
        holder.iv_airline_logo.setImageResource(R.drawable.airline_airindia);
        }
        else if(editModelArrayList.get(position).getGridItemFlightInner().get(position).getAirlineName().toLowerCase().contains("trujet"))
        {
        holder.iv_airline_logo.setImageResource(R.drawable.airline_trujet);
        }
        else if(editModelArrayList.get(position).getGridItemFlightInner().get(position).getAirlineName().toLowerCase().contains("go first"))
        {
        // Tested after goair, so a name containing both keywords keeps the goair logo.
        holder.iv_airline_logo.setImageResource(R.drawable.airline_gofirst);
        }
        else
        {
        // A name matching none of the keywords gets the generic airlines image; setting an image
        // in every branch keeps a recycled row from showing the previous flight's logo.
        holder.iv_airline_logo.setImageResource(R.drawable.airlines);
        }
        holder.tv_airline_name.setText(editModelArrayList.get(position).getGridItemFlightInner().get(position).getAirlineName());
        // Shown as code, dash, number; for example code XY and number 123 give XY-123.
        holder.tv_flight_id.setText(editModelArrayList.get(position).getGridItemFlightInner().get(position).getAirlineCode()+"-"+editModelArrayList.get(position).getGridItemFlightInner().get(position).getFlightNumber());


        try {
        // The departure text must match year-month-day, a literal T, then hour:minute:second. The
        // parsed Date is formatted twice in the device's default locale, once as day, short month
        // and short weekday and once as 24-hour HH:mm, so text ending T14:05:00 shows 14:05.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

        Date Expiry2 = df.parse(editModelArrayList.get(position).getGridItemFlightInner().get(position).getOriginDepTime());
        String fDate1 = new SimpleDateFormat("dd MMM, EEE").format(Expiry2);
        String fDate2 = new SimpleDateFormat("HH:mm").format(Expiry2);
        holder.tv_departure_date.setText(Html.fromHtml(fDate1));

        holder.tv_departure_time.setText(Html.fromHtml(fDate2));

        } catch (ParseException e) {
        // On a parse failure only the stack trace is printed, so both departure views keep
        // whatever text they last held, which for a recycled row belongs to another flight.
        e.printStackTrace();
        }
        // Arrival is parsed in its own try block, so a bad arrival string leaves the departure
        // fields set above untouched.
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
        // The value is treated as minutes: a duration of 135 gives 2 hours and 15 minutes, shown
        // as 2h 15m.
        int hours = editModelArrayList.get(position).getGridItemFlightInner().get(position).getDuration() / 60; //since both are ints, you get an int
        int minutes = editModelArrayList.get(position).getGridItemFlightInner().get(position).getDuration() % 60;

        holder.tv_duration.setText(Html.fromHtml(hours+"h "+minutes+"m"));

        holder.tv_source_city.setText(editModelArrayList.get(position).getGridItemFlightInner().get(position).getOriginCityName());
        holder.tv_destination_city.setText(editModelArrayList.get(position).getGridItemFlightInner().get(position).getDestinationCityName());
        holder.tv_departure_airport.setText(editModelArrayList.get(position).getGridItemFlightInner().get(position).getOriginAirportName());
        holder.tv_arrival_airport.setText(editModelArrayList.get(position).getGridItemFlightInner().get(position).getDestinationAirportName());

        // An empty terminal is shown as empty text rather than a bare Terminal label; any other
        // value such as 2 is shown as Terminal 2.
        if(editModelArrayList.get(position).getGridItemFlightInner().get(position).getOriginTerminal().equalsIgnoreCase(""))
        holder.tv_src_terminal.setText(""+editModelArrayList.get(position).getGridItemFlightInner().get(position).getOriginTerminal());
        else
        holder.tv_src_terminal.setText("Terminal "+editModelArrayList.get(position).getGridItemFlightInner().get(position).getOriginTerminal());

        if(editModelArrayList.get(position).getGridItemFlightInner().get(position).getDestinationTerminal().equalsIgnoreCase(""))
        holder.tv_dest_terminal.setText(""+editModelArrayList.get(position).getGridItemFlightInner().get(position).getDestinationTerminal());
        else
        holder.tv_dest_terminal.setText("Terminal "+editModelArrayList.get(position).getGridItemFlightInner().get(position).getDestinationTerminal());

        String abc= editModelArrayList.get(position).getGridItemFlightInner().get(position).getCabinBaggage();

        // Null, 0, the empty string and the literal text null, compared ignoring case, all show 0
        // Kgs; anything else is shown exactly as stored, with no unit added.
        if(abc==null||abc.equalsIgnoreCase("0")||abc.equalsIgnoreCase("")||abc.equalsIgnoreCase("null"))
        holder.tv_title1.setText("0 Kgs");
        else
        holder.tv_title1.setText(editModelArrayList.get(position).getGridItemFlightInner().get(position).getCabinBaggage());

        String pqr= editModelArrayList.get(position).getGridItemFlightInner().get(position).getBaggage();

        if(pqr==null||pqr.equalsIgnoreCase("0")||pqr.equalsIgnoreCase("")||pqr.equalsIgnoreCase("null"))
        holder.tv_title2.setText("0 Kgs");
        else
        holder.tv_title2.setText(editModelArrayList.get(position).getGridItemFlightInner().get(position).getBaggage());

        // Fixed text, set on every bind whatever the segment holds.
        holder.tv_title3.setText("Chargeable");

        // A last segment hides the layover block; otherwise its duration text is set and the block
        // is made visible again, because a recycled row may have been hidden by an earlier bind.
        if(editModelArrayList.get(position).getGridItemFlightInner().get(position).isLastFlight())
        {
        holder.ll_main_layover_layout.setVisibility(View.GONE);

        }
        else
        {
        holder.tv_layover_duration.setText(editModelArrayList.get(position).getGridItemFlightInner().get(position).getLayoverDuration());
        holder.ll_main_layover_layout.setVisibility(View.VISIBLE);
        }

        }

@Override
public int getItemCount() {
        // Counts the outer list only; each bound position is also used as an index into that
        // item's inner list.
        return editModelArrayList.size();
        }

/**
 * Looks up every child view once when a row is created, so binds only set values; an id missing
 * from review_flight_info_layout leaves its field null.
 */
class MyViewHolder extends RecyclerView.ViewHolder {

    ImageView iv_airline_logo; TextView tv_airline_name,tv_flight_id,tv_departure_date,tv_arrival_date,tv_departure_time,tv_duration,tv_arrival_time,tv_source_city,tv_destination_city;
    TextView tv_departure_airport,tv_arrival_airport,tv_src_terminal,tv_dest_terminal,tv_title1,tv_title2,tv_title3,tv_layover_duration;
    LinearLayout ll_main_layover_layout;

    public MyViewHolder(View itemView) {
        super(itemView);
        iv_airline_logo=(ImageView)itemView.findViewById(R.id.iv_airline_logo);
        tv_airline_name=(TextView)itemView.findViewById(R.id.tv_airline_name);
        tv_flight_id=(TextView)itemView.findViewById(R.id.tv_flight_id);
        tv_departure_date=(TextView)itemView.findViewById(R.id.tv_departure_date);
        tv_arrival_date=(TextView)itemView.findViewById(R.id.tv_arrival_date);
        tv_departure_time=(TextView)itemView.findViewById(R.id.tv_departure_time);
        tv_duration=(TextView)itemView.findViewById(R.id.tv_duration);
        tv_arrival_time=(TextView)itemView.findViewById(R.id.tv_arrival_time);
        tv_source_city=(TextView)itemView.findViewById(R.id.tv_source_city);
        tv_destination_city=(TextView)itemView.findViewById(R.id.tv_destination_city);
        tv_departure_airport=(TextView)itemView.findViewById(R.id.tv_departure_airport);
        tv_arrival_airport=(TextView)itemView.findViewById(R.id.tv_arrival_airport);
        tv_src_terminal=(TextView)itemView.findViewById(R.id.tv_src_terminal);
        tv_dest_terminal=(TextView)itemView.findViewById(R.id.tv_dest_terminal);
        tv_title1=(TextView)itemView.findViewById(R.id.tv_title1);
        tv_title2=(TextView)itemView.findViewById(R.id.tv_title2);
        tv_title3=(TextView)itemView.findViewById(R.id.tv_title3);
        ll_main_layover_layout=(LinearLayout)itemView.findViewById(R.id.ll_main_layover_layout);
        tv_layover_duration=(TextView)itemView.findViewById(R.id.tv_layover_duration);
    }
}
}
