/*
 * Shows a list of one-way flight results, one row per flight, each with a nested vertical list of
 * its segments drawn by ViewPagerAdapterFlightOneWayInner. For each row, onBindViewHolder copies
 * that flight's segments into new GridItemFlightInner objects and gives them to a new inner
 * adapter along with the row position. It then fills in the fare, discounted fare, coupon and
 * refund-status text. Tapping a row, or any segment inside it through the inner adapter, calls
 * setDataOneWay on the ActivityFlightListOneway with the row position. updateList replaces the
 * list that is shown and redraws every row.
 */
package com.mobile.androidapprecharge.Flight;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.androidapprecharge.CustomProgress;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.RecyclerViewClickListener;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ViewPagerAdapterFlightOneWay extends RecyclerView.Adapter<ViewPagerAdapterFlightOneWay.ViewHolder> {
    SharedPreferences SharedPrefs;
    CustomProgress customProgress;
    String responseMobile = "";
    /**
     * android1 is the list that is drawn and counted. android2 keeps the list passed to the
     * constructor, because updateList replaces only android1. Both start as the same reference.
     */
    public ArrayList<GridItemFlight> android1,android2;
    private Context context;
    private RecyclerViewClickListener mListener;
    private int selectedItem;
    private ActivityFlightListOneway Activity;

    public ViewPagerAdapterFlightOneWay(Context context, ArrayList<GridItemFlight> items, RecyclerViewClickListener mListener, ActivityFlightListOneway Activity) {
        this.android1 = items;
        this.android2 = items;
        this.context = context;
        this.mListener = mListener;
        this.Activity = Activity;
        selectedItem = -1;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_oneway_flight, parent, false);
        return new ViewHolder(v, mListener);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {
        // The row's GridItemFlight is kept as the view tag, so code that holds only the view can
        // get the flight back.
        viewHolder.itemView.setTag(android1.get(position));

        // A new segment list, layout manager and inner adapter are built on every bind, so a
        // recycled row never keeps segments from the flight it showed before.
        ArrayList<GridItemFlightInner> InnerItems = new ArrayList<GridItemFlightInner>();
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(context, 1, RecyclerView.VERTICAL, false);
        viewHolder.innerflightrecyclerview.setLayoutManager(mLayoutManager);
        viewHolder.innerflightrecyclerview.setHasFixedSize(true);
        // Segments are copied field by field. The ""+ prefix turns a null string into the text
        // "null", so the copies never carry null in those fields. Seat count and duration are
        // copied as they are.
        for(int i=0;i<android1.get(position).getGridItemFlightInner().size();i++){
            GridItemFlightInner gridItemFlightInner = new GridItemFlightInner();
            gridItemFlightInner.setNoOfSeatAvailable(android1.get(position).getGridItemFlightInner().get(i).getNoOfSeatAvailable());
            gridItemFlightInner.setAirlineCode(""+android1.get(position).getGridItemFlightInner().get(i).getAirlineCode());
            gridItemFlightInner.setAirlineName(""+android1.get(position).getGridItemFlightInner().get(i).getAirlineName());
            gridItemFlightInner.setFlightNumber(""+android1.get(position).getGridItemFlightInner().get(i).getFlightNumber());
            gridItemFlightInner.setOriginCityCode(""+android1.get(position).getGridItemFlightInner().get(i).getOriginCityCode());
            gridItemFlightInner.setOriginCityName(""+android1.get(position).getGridItemFlightInner().get(i).getOriginCityName());
            gridItemFlightInner.setOriginDepTime(""+android1.get(position).getGridItemFlightInner().get(i).getOriginDepTime());
            gridItemFlightInner.setDestinationCityCode(""+android1.get(position).getGridItemFlightInner().get(i).getDestinationCityCode());
            gridItemFlightInner.setDestinationCityName(""+android1.get(position).getGridItemFlightInner().get(i).getDestinationCityName());
            gridItemFlightInner.setDestinationArrTime(""+android1.get(position).getGridItemFlightInner().get(i).getDestinationArrTime());
            gridItemFlightInner.setDuration(android1.get(position).getGridItemFlightInner().get(i).getDuration());
            InnerItems.add(gridItemFlightInner);
        }

        // No listener is passed. The outer position goes in instead, so a tap on any segment
        // reports this whole row.
        ViewPagerAdapterFlightOneWayInner adapter = new ViewPagerAdapterFlightOneWayInner(context, InnerItems, null,Activity,position);
        viewHolder.innerflightrecyclerview.setAdapter(adapter);

        // A flight with exactly one segment hides the total-duration views; the segment row
        // already shows its own duration.
        if(android1.get(position).getGridItemFlightInner().size()==1){
            viewHolder.tv_total_duration.setVisibility(View.GONE);
            viewHolder.tv_duration.setVisibility(View.GONE);
        }else{
            viewHolder.tv_duration.setVisibility(View.VISIBLE);
            viewHolder.tv_total_duration.setVisibility(View.VISIBLE);

            // Integer division and remainder split minutes into hours and minutes, e.g. a total of
            // 135 gives 135/60 = 2 and 135%60 = 15, shown as "2h 15m".
            int hours = android1.get(position).getTotalDuration() / 60; //since both are ints, you get an int
            int minutes = android1.get(position).getTotalDuration() % 60;
            viewHolder.tv_total_duration.setText(Html.fromHtml(hours+"h "+minutes+"m"));
        }

        viewHolder.tv_avg_fare.setVisibility(View.GONE);
        viewHolder.tv_flight_rate.setText(Html.fromHtml("\u20B9 " + android1.get(position).getPublishedFare()));
        // A discounted fare of 0 hides its view. The text is still set below, so the view shows
        // the current value if a later bind makes it visible.
        if(android1.get(position).getFlightRateDiscounted()==0){
            viewHolder.tv_flight_rate_discounted.setVisibility(View.GONE);
        }else{
            viewHolder.tv_flight_rate_discounted.setVisibility(View.VISIBLE);
        }
        viewHolder.tv_flight_rate_discounted.setText(Html.fromHtml("\u20B9 " + android1.get(position).getFlightRateDiscounted()));

        viewHolder.tv_flight_coupon.setText(Html.fromHtml(android1.get(position).getFlightCoupon()));
        // The match ignores case, so "refundable" shows in green. Any other status, such as "Non
        // Refundable", shows in red.
        if(android1.get(position).getRefundStatus().equalsIgnoreCase("Refundable")) {
            viewHolder.tv_refund_status.setText(Html.fromHtml("<font color='#3F650F'>" + android1.get(position).getRefundStatus() + "</font>"));
        }else{
            viewHolder.tv_refund_status.setText(Html.fromHtml("<font color='#B50000'>" + android1.get(position).getRefundStatus() + "</font>"));
        }


        // This listener replaces the one set in the ViewHolder constructor. It uses the position
        // captured at bind time, so it depends on rows being rebound after the list changes, as
        // updateList does through notifyDataSetChanged.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onclickview(viewHolder,position);
            }
        });
    }

    /**
     * Stores the given list reference without copying it and leaves android2 unchanged.
     */
    public void updateList(ArrayList<GridItemFlight> list) {
        android1 = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return  android1.size();
    }

    /**
     * Looks up the row's views once per inflated row. Each holder also writes the adapter-wide
     * SharedPrefs, customProgress and mListener fields, replacing any values set earlier.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        RecyclerView innerflightrecyclerview;
        TextView tv_flight_rate,tv_avg_fare,tv_flight_rate_discounted,tv_total_duration,tv_duration,tv_freeMeal,tv_refund_status,tv_flight_coupon;
        public ViewHolder(@NonNull View itemView, RecyclerViewClickListener mListener) {
            super(itemView);
            ViewPagerAdapterFlightOneWay.this.mListener = mListener;
            itemView.setOnClickListener(this);
            SharedPrefs = context.getSharedPreferences("MyPrefs", 0);
            customProgress = CustomProgress.getInstance();
            innerflightrecyclerview = itemView.findViewById(R.id.innerflightrecyclerview);
            tv_flight_rate = itemView.findViewById(R.id.tv_flight_rate);
            tv_avg_fare = itemView.findViewById(R.id.tv_avg_fare);
            tv_flight_rate_discounted = itemView.findViewById(R.id.tv_flight_rate_discounted);
            tv_total_duration = itemView.findViewById(R.id.tv_total_duration);
            tv_duration = itemView.findViewById(R.id.tv_duration);
            tv_freeMeal = itemView.findViewById(R.id.tv_freeMeal);
            tv_refund_status = itemView.findViewById(R.id.tv_refund_status);
            tv_flight_coupon = itemView.findViewById(R.id.tv_flight_coupon);
        }

        /**
         * Left empty; the click handling that takes effect is the listener set in
         * onBindViewHolder.
         */
        @Override
        public void onClick(View view) {
        }
    }

    /**
     * Only the row position reaches the activity, which is expected to hold the matching flight
     * data.
     */
    private void onclickview(ViewHolder viewHolder, int position) {
        Activity.setDataOneWay(position);
    }

    /**
     * Returns the text of the first child of the first element named tag, or "" when that element
     * has no children. If no element has that tag, item(0) returns null and the chained
     * getChildNodes call throws NullPointerException.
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
