/*
 * Fills the segment list nested inside one round-trip fare row. Each segment shows an airline logo
 * picked by name, the flight number, the origin and destination codes, departure and arrival clock
 * times, and the duration. It is built by ViewPagerAdapterFlightRoundTrip with the outer row's
 * position and a leg name of "oneway" or "return". A tap on any segment uses that leg name to
 * report the outer position to ActivityFlightListRoundTrip through its outbound or its return
 * method.
 */
package com.mobile.androidapprecharge.Flight;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.androidapprecharge.CustomProgress;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.RecyclerViewClickListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ViewPagerAdapterFlightRoundTripInner extends RecyclerView.Adapter<ViewPagerAdapterFlightRoundTripInner.ViewHolder> {

    private ArrayList<GridItemFlightInner> items;
    /**
     * Set to -1 in the constructor. This adapter does not change it anywhere.
     */
    private int selectedItem;
    private Context context;
    private ActivityFlightListRoundTrip Activity;
    private RecyclerViewClickListener mListener;
    SharedPreferences SharedPrefs;
    CustomProgress customProgress;
    /**
     * The outer row's adapter position. It is the same for every segment in this list and is what
     * taps report, not the segment index.
     */
    int PositionPass;
    /**
     * Expected to be "oneway" or "return". Any other value, including "", makes segment taps do
     * nothing.
     */
    String Trip = "";
    String responseMobile = "";

    public ViewPagerAdapterFlightRoundTripInner(Context c, ArrayList<GridItemFlightInner> i, RecyclerViewClickListener r, ActivityFlightListRoundTrip a, int position, String TrpType) {
        this.items = i;
        this.context = c;
        this.mListener = r;
        this.Activity = a;
        this.PositionPass = position;
        this.Trip = TrpType;
        this.selectedItem = -1;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_roundtrip_inner_flight, viewGroup, false);
        return new ViewHolder(v, mListener);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {


        viewHolder.itemView.setTag(items.get(position));


        // The name is lowercased and matched by substring in this order, and the first match wins.
        // For example, a name containing "spice" gets the SpiceJet-style logo even if a later
        // keyword also appears. A name with no match falls back to the generic airlines drawable.
        if (items.get(position).getAirlineName().toLowerCase().contains("spice")) {
            viewHolder.img_flight_thumbnail.setImageResource(R.drawable.airline_sg);
        } else if (items.get(position).getAirlineName().toLowerCase().contains("vistara")) {
            viewHolder.img_flight_thumbnail.setImageResource(R.drawable.airline_vistara);
        } else if (items.get(position).getAirlineName().toLowerCase().contains("goair")) {
            viewHolder.img_flight_thumbnail.setImageResource(R.drawable.airline_goair);
        } else if (items.get(position).getAirlineName().toLowerCase().contains("indigo")) {
            viewHolder.img_flight_thumbnail.setImageResource(R.drawable.airline_indigo);
        } else if (items.get(position).getAirlineName().toLowerCase().contains("compagnie")) {
            viewHolder.img_flight_thumbnail.setImageResource(R.drawable.airline_airfrance);
        } else if (items.get(position).getAirlineName().toLowerCase().contains("singapore")) {
            viewHolder.img_flight_thumbnail.setImageResource(R.drawable.airline_singapore);
        } else if (items.get(position).getAirlineName().toLowerCase().contains("air india")) {
            viewHolder.img_flight_thumbnail.setImageResource(R.drawable.airline_airindia);
        } else if (items.get(position).getAirlineName().toLowerCase().contains("trujet")) {
            viewHolder.img_flight_thumbnail.setImageResource(R.drawable.airline_trujet);
        } else if (items.get(position).getAirlineName().toLowerCase().contains("go first")) {
            viewHolder.img_flight_thumbnail.setImageResource(R.drawable.airline_gofirst);
        } else {
            viewHolder.img_flight_thumbnail.setImageResource(R.drawable.airlines);
        }


        // Joins the name, code and number as "name | code number", for example "X | AB 123".
        // Html.fromHtml treats any markup in these strings as HTML.
        viewHolder.tv_flight_name.setText(Html.fromHtml(items.get(position).getAirlineName() + " | " + items.get(position).getAirlineCode() + " " + items.get(position).getFlightNumber()));

        viewHolder.tv_flight_origin_code.setText(Html.fromHtml(items.get(position).getOriginCityCode()));
        viewHolder.tv_flight_Destination_code.setText(Html.fromHtml(items.get(position).getDestinationCityCode()));


        // Parses an ISO-style local timestamp and keeps only the clock time. For example, a value
        // ending in "T14:05:00" is shown as "14:05". Both formats use the default time zone, so
        // the hour and minute are not shifted.
        Date Expiry2 = null;
        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            Expiry2 = df.parse(items.get(position).getOriginDepTime());
            String fDate = new SimpleDateFormat("HH:mm").format(Expiry2);
            viewHolder.tv_flight_timing.setText(Html.fromHtml(fDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }


        Date Expiry21 = null;
        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            Expiry21 = df.parse(items.get(position).getDestinationArrTime());
            String sDate = new SimpleDateFormat("HH:mm").format(Expiry21);
            viewHolder.tv_flight_timing_arival.setText(Html.fromHtml(sDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }


        // Duration is in minutes. For example, 95 gives 95 / 60 = 1 and 95 % 60 = 35, shown as "1h
        // 35m".
        int hours = items.get(position).getDuration() / 60;
        int minutes = items.get(position).getDuration() % 60;

        viewHolder.tv_travelling_duration.setText(Html.fromHtml(hours + "h " + minutes + "m"));


        // The divider is hidden under the last segment and shown otherwise. The explicit VISIBLE
        // matters because recycled holders keep the GONE state.
        if (position == items.size() - 1) {
            viewHolder.line_seperator.setVisibility(View.GONE);
        } else {
            viewHolder.line_seperator.setVisibility(View.VISIBLE);
        }


        // A tap on any segment selects the whole outer flight row
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onclickview(PositionPass, Trip);
            }
        });


    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Forwards the outer row position to the activity method for the matching leg. It is "Innter1"
     * for "oneway" and "Innter2" for "return", both compared ignoring case.
     */
    private void onclickview(int position, String TripType) {

        if (TripType.equalsIgnoreCase("oneway")) {
            Activity.setDataRoundTripInnter1(position);
        } else if (TripType.equalsIgnoreCase("return")) {
            Activity.setDataRoundTripInnter2(position);
        }

    }


    /**
     * Returns the first child's node value of the first element named tag, or "" if that element
     * has no children. The tag must exist, because a missing tag makes item(0) return null.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodes.item(0);
        String OperatorRef = "";
        if (node != null) {
            OperatorRef = nodes.item(0).getNodeValue();
        }
        return OperatorRef;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tv_flight_name, tv_flight_origin_code, tv_flight_Destination_code, tv_flight_timing, tv_travelling_duration, tv_flight_timing_arival;
        ImageView img_flight_thumbnail;
        View line_seperator;

        /**
         * Sets the adapter's mListener to the value passed by onCreateViewHolder, which is this
         * adapter's own listener, so it is unchanged. The itemView listener registered here is
         * replaced during binding.
         */
        public ViewHolder(View itemView, RecyclerViewClickListener r) {
            super(itemView);
            mListener = r;

            itemView.setOnClickListener(this);


            // Reassigns the adapter-wide SharedPrefs and customProgress fields each time a holder
            // is created.
            SharedPrefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            customProgress = CustomProgress.getInstance();


            line_seperator = itemView.findViewById(R.id.line_seperator);
            img_flight_thumbnail = (ImageView) itemView.findViewById(R.id.img_flight_thumbnail);
            tv_flight_name = (TextView) itemView.findViewById(R.id.tv_flight_name);
            tv_flight_origin_code = (TextView) itemView.findViewById(R.id.tv_flight_origin_code);
            tv_flight_Destination_code = (TextView) itemView.findViewById(R.id.tv_flight_Destination_code);

            tv_flight_timing = (TextView) itemView.findViewById(R.id.tv_flight_timing);
            tv_travelling_duration = (TextView) itemView.findViewById(R.id.tv_travelling_duration);
            tv_flight_timing_arival = (TextView) itemView.findViewById(R.id.tv_flight_timing_arival);
        }

        @Override
        public void onClick(View v) {
        }
    }
}
