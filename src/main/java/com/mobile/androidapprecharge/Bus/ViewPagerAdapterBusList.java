/*
 * Lists buses in a RecyclerView from GridItemBus entries, one row per bus with operator, bus type,
 * departure and arrival clock times, duration, seats left and fare. onBindViewHolder turns
 * departure and arrival, given as minute counts, into zero-padded HH:MM text, and a negative
 * departure shows an early-departure note. A tap on a row calls setDataOneWay on the owning
 * ActivityBusList with the row position. updateList swaps in a new list and redraws all rows.
 */
package com.mobile.androidapprecharge.Bus;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.androidapprecharge.Bus.Model.GridItemBus;
import com.mobile.androidapprecharge.CustomProgress;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.RecyclerViewClickListener;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ViewPagerAdapterBusList extends RecyclerView.Adapter<ViewPagerAdapterBusList.ViewHolder> {

    public ArrayList<GridItemBus> android1;
    private Context context;
    private  RecyclerViewClickListener mListener;
    SharedPreferences SharedPrefs;
    CustomProgress customProgress;
    private int selectedItem;
    private ActivityBusList Activity;
    String responseMobile = "";

    public ViewPagerAdapterBusList(Context context, ArrayList<GridItemBus> items, RecyclerViewClickListener listener, ActivityBusList activity) {
        this.android1 = items;
        this.context = context;
        this.mListener = listener;
        this.Activity =activity;
        selectedItem=-1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_bus_list_item, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(v, mListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {

        viewHolder.itemView.setTag(android1.get(i));

        // The "Next Day" label reuses tv_rating and is shown only when getNextDay is "true" in any
        // case; INVISIBLE keeps its space so the row layout does not shift.
        if (android1.get(i).getNextDay().equalsIgnoreCase("true")){
            viewHolder.tv_rating.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_rating.setVisibility(View.INVISIBLE);
        }

        viewHolder.tv_rating.setText(Html.fromHtml("Next Day"));


        viewHolder.tv_op_name.setText(Html.fromHtml(android1.get(i).getTravels()));
        viewHolder.tv_bus_type.setText(Html.fromHtml(android1.get(i).getBusType()));


        // departure is given in minutes; fold it into a time of day
        int hours = android1.get(i).getDeptDur() / 60;
        int minutes = android1.get(i).getDeptDur() % 60;


        // Wraps hours past midnight: 1530 minutes gives hours 25 and minutes 30, shown as 01:30,
        // and 1440 gives hours 24, shown as 00:00.
        if(hours==24) {
            hours =0;
        }else if(hours > 23){
            hours = hours -24;
        }

        // Java's % keeps the sign of the dividend, so a departure of -30 gives hours 0 and minutes
        // -30; the early note is then shown and the time reads 00:00.
        if(minutes < 0) {
            viewHolder.tv_early.setVisibility(View.VISIBLE);
            viewHolder.tv_early.setText("Maybe departure early");
            minutes = 0;
        } else {
            // GONE must be set here too, because a recycled row may still show the note from an
            // earlier bind.
            viewHolder.tv_early.setVisibility(View.GONE);
        }

        String minstr = ""+minutes;
        String hoursstr = ""+hours;
        // Pads single digits with a leading zero, e.g. 5 minutes becomes "05" and 9 hours "09".
        if(minstr.length() == 1 ){
            minstr = "0"+minutes;
        }

        if(hoursstr.length() == 1 ){
            hoursstr = "0"+hours;
        }

        viewHolder.tv_dep_time.setText(Html.fromHtml(""+hoursstr+":"+minstr));
        viewHolder.tv_duration.setText(Html.fromHtml(android1.get(i).getDuration()));
        viewHolder.tv_rest_stops.setText(Html.fromHtml("-"));

        // Arrival minutes get the same midnight wrap and padding, e.g. 1445 gives hours 24 and
        // minutes 5, shown as 00:05.
        int hours1 = android1.get(i).getArrivalDur() / 60;
        int minutes1 = android1.get(i).getArrivalDur() % 60;


        if(hours1==24) {
            hours1 =0;
        }else if(hours1 > 23){
            hours1 = hours1 -24;
        }

         minstr = ""+minutes1;
         hoursstr = ""+hours1;
        if(minstr.length() == 1 ){
            minstr = "0"+minutes1;
        }

        if(hoursstr.length() == 1 ){
            hoursstr = "0"+hours1;
        }


        viewHolder.tv_arr_time.setText(Html.fromHtml(""+hoursstr+":"+minstr));
        // Seats and fare are shown as the model gives them, e.g. "12 Seats left" and "₹ 450"; the
        // fare shown is the base fare.
        viewHolder.tv_seat_count.setText(Html.fromHtml(android1.get(i).getAvailableSeats()+" Seats left"));

        String totalfare = "₹ "+android1.get(i).getBaseFare();
        viewHolder.tv_total_fare.setText(Html.fromHtml(totalfare));

        // Taps go to onclickview through this listener, which replaces the one set in the
        // ViewHolder constructor.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onclickview(viewHolder, i);
            }
        });
    }

    public void updateList(ArrayList<GridItemBus> list) {
        android1 = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return android1.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tv_op_name,tv_bus_type,tv_rating,tv_reviews_count,tv_early,tv_dep_time,tv_duration,
                tv_rest_stops,tv_arr_time,tv_seat_count,tv_striked_fare,tv_total_fare,tv_offer;

        public ViewHolder(View itemView, RecyclerViewClickListener listener) {
            super(itemView);
            // Each new holder overwrites the adapter's mListener, SharedPrefs and customProgress
            // with the same values.
            mListener = listener;

            itemView.setOnClickListener(this);
            SharedPrefs = context.getSharedPreferences("MyPrefs",Context.MODE_PRIVATE);
            customProgress = CustomProgress.getInstance();

            tv_op_name = (TextView) itemView.findViewById(R.id.tv_op_name);
            tv_bus_type = (TextView) itemView.findViewById(R.id.tv_bus_type);
            tv_rating = (TextView) itemView.findViewById(R.id.tv_rating);
            tv_reviews_count = (TextView) itemView.findViewById(R.id.tv_reviews_count);
            tv_early = (TextView) itemView.findViewById(R.id.tv_early);
            tv_dep_time = (TextView) itemView.findViewById(R.id.tv_dep_time);
            tv_duration = (TextView) itemView.findViewById(R.id.tv_duration);
            tv_rest_stops = (TextView) itemView.findViewById(R.id.tv_rest_stops);
            tv_arr_time = (TextView) itemView.findViewById(R.id.tv_arr_time);
            tv_seat_count = (TextView) itemView.findViewById(R.id.tv_seat_count);
            tv_striked_fare = (TextView) itemView.findViewById(R.id.tv_striked_fare);
            tv_total_fare = (TextView) itemView.findViewById(R.id.tv_total_fare);
            tv_offer = (TextView) itemView.findViewById(R.id.tv_offer);
        }

        @Override
        public void onClick(View view) {
        }

    }


    private void onclickview(ViewHolder ViewHolder, int Position)  {

        // Passes the position captured at bind time; updateList rebinds every row, so the index
        // follows the current list.
        Activity.setDataOneWay(Position);
    }

    /**
     * Returns the text of the first child of the first element named tag, or "" when that element
     * has no children; the tag must be present, because item(0) of an empty list is null.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodes.item(0);
        String OperatorRef = "";
        if(node != null)
        {
            OperatorRef = nodes.item(0).getNodeValue();
        }

        return   OperatorRef;
    }
}
