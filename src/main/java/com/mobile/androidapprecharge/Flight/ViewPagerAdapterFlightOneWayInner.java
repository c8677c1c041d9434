/*
 * Draws the segments of a single flight as rows. Each row shows an airline logo chosen by name,
 * the flight name and number, seats left, origin and destination codes, departure and arrival
 * clock times, and the segment duration. ViewPagerAdapterFlightOneWay creates this adapter for
 * each outer row and passes that row's position in as PositionPass. Tapping any segment sends
 * PositionPass, not the segment index, to ActivityFlightListOneway.setDataOneWay, so every segment
 * selects the whole flight. The separator line is hidden under the last segment.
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

import androidx.annotation.NonNull;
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

public class ViewPagerAdapterFlightOneWayInner extends RecyclerView.Adapter<ViewPagerAdapterFlightOneWayInner.ViewHolder> {
    SharedPreferences SharedPrefs;
    CustomProgress customProgress;
    String responseMobile = "";
    private ArrayList<GridItemFlightInner> items;
    private Context context;
    private RecyclerViewClickListener mListener;
    private int selectedItem;
    private ActivityFlightListOneway Activity;
    /**
     * Position of the outer flight row that owns these segments; it is fixed for the life of this
     * adapter.
     */
    int PositionPass;

    public ViewPagerAdapterFlightOneWayInner(Context context, ArrayList<GridItemFlightInner> items, RecyclerViewClickListener mListener, ActivityFlightListOneway Activity, int PositionPass) {
        this.items = items;
        this.context = context;
        this.mListener = mListener;
        this.Activity = Activity;
        this.PositionPass = PositionPass;
        selectedItem = -1;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_oneway_inner_flight, parent, false);
        return new ViewHolder(v, mListener);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {

        // The logo is picked by the first substring match on the lower-cased name, so the order of
        // the tests matters. For example, "SpiceJet" becomes "spicejet", which contains "spice"
        // and gets airline_sg. A name that matches none of the tests gets the generic airlines
        // image. A null name would throw here.
        if(items.get(position).getAirlineName().toLowerCase().contains("spice")){
            viewHolder.img_flight_thumbnail.setImageResource(R.drawable.airline_sg);
        }else if(items.get(position).getAirlineName().toLowerCase().contains("vistara")){
            viewHolder.img_flight_thumbnail.setImageResource(R.drawable.airline_vistara);
        }else if(items.get(position).getAirlineName().toLowerCase().contains("goair")){
            viewHolder.img_flight_thumbnail.setImageResource(R.drawable.airline_goair);
        }else if(items.get(position).getAirlineName().toLowerCase().contains("indigo")){
            viewHolder.img_flight_thumbnail.setImageResource(R.drawable.airline_indigo);
        }else if(items.get(position).getAirlineName().toLowerCase().contains("compagnie")){
            viewHolder.img_flight_thumbnail.setImageResource(R.drawable.airline_airfrance);
        }else if(items.get(position).getAirlineName().toLowerCase().contains("singapore")){
            viewHolder.img_flight_thumbnail.setImageResource(R.drawable.airline_singapore);
        }else if(items.get(position).getAirlineName().toLowerCase().contains("air india")){
            viewHolder.img_flight_thumbnail.setImageResource(R.drawable.airline_airindia);
        }else if(items.get(position).getAirlineName().toLowerCase().contains("trujet")){
            viewHolder.img_flight_thumbnail.setImageResource((R.drawable.airline_trujet));
        }else if(items.get(position).getAirlineName().toLowerCase().contains("go first")){
            viewHolder.img_flight_thumbnail.setImageResource((R.drawable.airline_gofirst));
        }else{
            viewHolder.img_flight_thumbnail.setImageResource(R.drawable.airlines);
        }

        viewHolder.tv_flight_name.setText(Html.fromHtml(items.get(position).getAirlineName() + " | " + items.get(position).getAirlineCode() + " " + items.get(position).getFlightNumber()));
        // The seat count is compared as a string, so only the exact text "0" clears the view.
        // Otherwise, e.g. "4" becomes "(4 Seat(s) left)"; Html.fromHtml wraps only "(4", and the
        // string concatenation turns it back into plain text.
        if(items.get(position).getNoOfSeatAvailable().equalsIgnoreCase("0")){
            viewHolder.tv_seat_left.setText("");
        }else{
            viewHolder.tv_seat_left.setText(Html.fromHtml("("+items.get(position).getNoOfSeatAvailable())+" Seat(s) left"+")");
        }
        viewHolder.tv_flight_origin_code.setText(Html.fromHtml(items.get(position).getOriginCityCode()));
        viewHolder.tv_flight_Destination_code.setText(Html.fromHtml(items.get(position).getDestinationCityCode()));
        try{
            // The departure time is parsed from the ISO-like pattern and reformatted as hours and
            // minutes. For example, a value ending in T14:05:00 shows 14:05. Both formats use the
            // default time zone, so the clock time is not shifted. On a ParseException the view
            // keeps whatever text it had before.
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            String inputString = items.get(position).getOriginDepTime();
            Date d = f.parse(inputString);
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
            String dateString = formatter.format(d);
            viewHolder.tv_flight_timing.setText(Html.fromHtml(dateString));
        }catch (ParseException e){
            e.printStackTrace();
        }

        // Same conversion for the arrival time, written to the arrival view.
        try{
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            String inputString = items.get(position).getDestinationArrTime();
            Date d = f.parse(inputString);
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
            String dateString = formatter.format(d);
            viewHolder.tv_flight_timing_arival.setText(Html.fromHtml(dateString));
        }catch (ParseException e){
            e.printStackTrace();
        }


        // The duration in minutes is split by integer division, e.g. 95 gives 95/60 = 1 and 95%60
        // = 35, shown as "1h 35m".
        int hours = items.get(position).getDuration() / 60; //since both are ints, you get an int
        int minutes = items.get(position).getDuration() % 60;
        viewHolder.tv_travelling_duration.setText(Html.fromHtml(hours+"h "+minutes+"m"));
        // The separator is shown only between segments. The last row hides it and every other row
        // shows it again, so recycled rows stay correct.
        if(position==items.size()-1){
            viewHolder.line_seperator.setVisibility(View.GONE);
        }else{
            viewHolder.line_seperator.setVisibility(View.VISIBLE);
        }
        // Every segment row in this adapter reports the same outer position.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onclickview(viewHolder,PositionPass);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the segment row's views once. Like the outer holder, it writes the adapter-wide
     * mListener, SharedPrefs and customProgress fields.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView img_flight_thumbnail;
        TextView tv_flight_name,tv_flight_origin_code,tv_flight_Destination_code,tv_flight_timing,tv_travelling_duration,tv_flight_timing_arival,tv_seat_left;
        View line_seperator;
        public ViewHolder(@NonNull View itemView, RecyclerViewClickListener mListener) {
            super(itemView);
            ViewPagerAdapterFlightOneWayInner.this.mListener = mListener;
            itemView.setOnClickListener(this);
            SharedPrefs = context.getSharedPreferences("MyPrefs", 0);
            customProgress = CustomProgress.getInstance();
            line_seperator = itemView.findViewById(R.id.line_seperator);
            img_flight_thumbnail = itemView.findViewById(R.id.img_flight_thumbnail);
            tv_flight_name = itemView.findViewById(R.id.tv_flight_name);
            tv_flight_origin_code = itemView.findViewById(R.id.tv_flight_origin_code);
            tv_flight_Destination_code = itemView.findViewById(R.id.tv_flight_Destination_code);
            tv_flight_timing = itemView.findViewById(R.id.tv_flight_timing);
            tv_travelling_duration= itemView.findViewById(R.id.tv_travelling_duration);
            tv_flight_timing_arival= itemView.findViewById(R.id.tv_flight_timing_arival);
            tv_seat_left = itemView.findViewById(R.id.tv_seat_left);
        }

        @Override
        public void onClick(View view) {
        }
    }

    /**
     * The position parameter is ignored, and PositionPass is sent instead.
     */
    private void onclickview(ViewHolder viewHolder, int position) {
        Activity.setDataOneWay(PositionPass);
    }

    /**
     * Returns the first child's node value of the first element named tag, or "" when that element
     * has no children. If no element has that tag, item(0) is null and the chained call throws
     * NullPointerException.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = (Node) nodes.item(0);
        String OperatorRef = "";
        if (node != null) {
            OperatorRef = nodes.item(0).getNodeValue();
        }
        return OperatorRef;

    }
}
