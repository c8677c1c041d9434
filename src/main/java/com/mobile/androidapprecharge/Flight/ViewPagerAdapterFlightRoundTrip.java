/*
 * Shows one leg of a round-trip flight search as a list of selectable fare rows, each with its own
 * nested list of flight segments. For every bound row, the segment data is copied into a fresh
 * list and handed to a new ViewPagerAdapterFlightRoundTripInner, along with the row position and
 * the leg name, so a tap on a segment can report the outer row. Tapping the row or its select
 * button moves the grey highlight to that row. It then reports the row position to
 * ActivityFlightListRoundTrip as either the outbound or the return choice.
 */
package com.mobile.androidapprecharge.Flight;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.androidapprecharge.CustomProgress;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.RecyclerViewClickListener;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ViewPagerAdapterFlightRoundTrip extends RecyclerView.Adapter<ViewPagerAdapterFlightRoundTrip.ViewHolder> {

    private ArrayList<GridItemFlight> items;
    /**
     * Adapter position of the highlighted row, starting at -1 for none; only onclickview changes
     * it.
     */
    private int selectedItem;
    private Context context;
    private ActivityFlightListRoundTrip Activity;
    private RecyclerViewClickListener mListener;
    SharedPreferences SharedPrefs;
    CustomProgress customProgress;
    String responseMobile = "";
    /**
     * Overwritten on each bind but never reset, so when neither round-trip flag is "Yes" the inner
     * adapter receives the value left by the previous bind.
     */
    String Trip = "";

    public ViewPagerAdapterFlightRoundTrip(Context c, ArrayList<GridItemFlight> i, RecyclerViewClickListener r, ActivityFlightListRoundTrip a) {
        this.items = i;
        this.context = c;
        this.mListener = r;
        this.Activity = a;
        this.selectedItem = -1;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_roundtrip_flight, viewGroup, false);
        return new ViewHolder(v, mListener);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {


        viewHolder.itemView.setTag(items.get(position));

        // Which leg of the round trip this row belongs to; passed on to the inner adapter
        if (items.get(position).getRoundTrip1().equalsIgnoreCase("Yes")) {
            Trip = "oneway";
        } else if (items.get(position).getRoundTrip2().equalsIgnoreCase("Yes")) {
            Trip = "return";
        }


        // Builds a new list for each bind. The "" + concatenations turn each value into a String,
        // so a null field becomes the text "null". Seat count and duration are copied as they are.
        ArrayList<GridItemFlightInner> mGridDataGridItemFlights = new ArrayList<>();

        // Span count 1 with orientation 1 (vertical) and no reversal lays the segments out as a
        // single vertical column.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(context, 1, 1, false);
        viewHolder.innerflightrecyclerview.setLayoutManager(mLayoutManager);
        viewHolder.innerflightrecyclerview.setHasFixedSize(true);

        for (int i = 0; i < items.get(position).getGridItemFlightInner().size(); i++) {
            GridItemFlightInner g = new GridItemFlightInner();
            g.setNoOfSeatAvailable(items.get(position).getGridItemFlightInner().get(i).getNoOfSeatAvailable());
            g.setAirlineCode("" + items.get(position).getGridItemFlightInner().get(i).getAirlineCode());
            g.setAirlineName("" + items.get(position).getGridItemFlightInner().get(i).getAirlineName());
            g.setFlightNumber("" + items.get(position).getGridItemFlightInner().get(i).getFlightNumber());

            g.setOriginCityCode("" + items.get(position).getGridItemFlightInner().get(i).getOriginCityCode());
            g.setOriginCityName("" + items.get(position).getGridItemFlightInner().get(i).getOriginCityName());
            g.setOriginDepTime("" + items.get(position).getGridItemFlightInner().get(i).getOriginDepTime());

            g.setDestinationCityCode("" + items.get(position).getGridItemFlightInner().get(i).getDestinationCityCode());
            g.setDestinationCityName("" + items.get(position).getGridItemFlightInner().get(i).getDestinationCityName());
            g.setDestinationArrTime("" + items.get(position).getGridItemFlightInner().get(i).getDestinationArrTime());

            g.setDuration(items.get(position).getGridItemFlightInner().get(i).getDuration());


            mGridDataGridItemFlights.add(g);
        }


        // The inner adapter gets a null click listener. Each tap on a segment goes through its own
        // onclickview using this row's position and Trip instead.
        ViewPagerAdapterFlightRoundTripInner mGridAdapter = new ViewPagerAdapterFlightRoundTripInner(context, mGridDataGridItemFlights, null, Activity, position, Trip);
        viewHolder.innerflightrecyclerview.setAdapter(mGridAdapter);


        // Total duration is shown only when the row does not have exactly one segment. It is
        // stored in minutes, so a value of 135 is split into 135 / 60 = 2 and 135 % 60 = 15 and
        // shown as "2h 15m".
        if (items.get(position).getGridItemFlightInner().size() == 1) {
            viewHolder.tv_total_duration.setVisibility(View.GONE);
        } else {
            viewHolder.tv_total_duration.setVisibility(View.VISIBLE);

            int hours = items.get(position).getTotalDuration() / 60;
            int minutes = items.get(position).getTotalDuration() % 60;

            viewHolder.tv_total_duration.setText(Html.fromHtml(hours + "h " + minutes + "m"));
        }

        viewHolder.tv_avg_fare.setVisibility(View.GONE);
        // &#8377; is the HTML entity for the rupee sign.
        viewHolder.tv_flight_rate.setText(Html.fromHtml("&#8377; " + items.get(position).getPublishedFare()));

        // A discounted fare of 0 hides the view, but its text is still set so the view holds a
        // current value if it is shown later.
        if (items.get(position).getFlightRateDiscounted() == 0) {
            viewHolder.tv_flight_rate_discounted.setVisibility(View.GONE);
        } else {
            viewHolder.tv_flight_rate_discounted.setVisibility(View.VISIBLE);
        }
        viewHolder.tv_flight_rate_discounted.setText(Html.fromHtml("&#8377; " + items.get(position).getFlightRateDiscounted()));
        // A status equal to "Refundable", ignoring case, is drawn in green. Any other status text
        // is drawn in red.
        if (items.get(position).getRefundStatus().equalsIgnoreCase("Refundable")) {
            viewHolder.tv_refund_status.setText(Html.fromHtml("<font color='#3F650F'>" + items.get(position).getRefundStatus() + "</font>"));
        } else {
            viewHolder.tv_refund_status.setText(Html.fromHtml("<font color='#B50000'>" + items.get(position).getRefundStatus() + "</font>"));
        }


        // Recycled holders keep their old background, so white is set first. Without this, a
        // reused holder that once showed the selected row would stay grey.
        viewHolder.ll_main_card.setBackgroundColor(context.getResources().getColor(R.color.white));
        if (selectedItem == position) {
            viewHolder.ll_main_card.setBackgroundColor(context.getResources().getColor(R.color.lightgray2));
        }

        // Both listeners capture the position at bind time. The row listener replaces the one the
        // ViewHolder constructor set on itemView.
        viewHolder.bttnSelect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onclickview(position);
            }
        });
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onclickview(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Stores the new selection and rebinds both the old and the new row, which makes
     * onBindViewHolder repaint their backgrounds. Because the selection is updated before the
     * rebinds, the old row turns white and the new one turns grey. On the first tap the old
     * position is -1.
     */
    public void onclickview(int position) {

        int previousItem = selectedItem;
        selectedItem = position;
        notifyItemChanged(previousItem);
        notifyItemChanged(position);


        // The outbound flag is checked first. A row with neither flag set to "Yes" still gets
        // highlighted, but the activity is not told.
        if (items.get(position).getRoundTrip1().equalsIgnoreCase("Yes")) {
            Activity.setDataRoundTrip1(position);
        } else if (items.get(position).getRoundTrip2().equalsIgnoreCase("Yes")) {
            Activity.setDataRoundTrip2(position);
        }


    }


    /**
     * Returns the text of the first child node of the first element named tag, or "" when that
     * element has no children. The DOM item(0) call returns null when no element has the tag, so
     * the caller must make sure one exists.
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

    /**
     * Looks up the row's views once per created holder. onBindViewHolder then fills them for
     * whichever row the holder is reused for.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tv_freeMeal, tv_total_duration, tv_flight_rate_discounted, tv_flight_rate, tv_refund_status, tv_avg_fare;
        Button bttnSelect;
        LinearLayout ll_main_card;
        RecyclerView innerflightrecyclerview;

        public ViewHolder(View itemView, RecyclerViewClickListener r) {
            super(itemView);
            // Writes into the adapter's mListener field, which onCreateViewHolder has just passed
            // in, so its value stays the same.
            mListener = r;

            itemView.setOnClickListener(this);


            // These adapter-level fields are reassigned each time a holder is created, and all
            // holders share them.
            SharedPrefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            customProgress = CustomProgress.getInstance();


            bttnSelect = (Button) itemView.findViewById(R.id.bttnSelect);
            ll_main_card = (LinearLayout) itemView.findViewById(R.id.ll_main_card);
            tv_flight_rate_discounted = (TextView) itemView.findViewById(R.id.tv_flight_rate_discounted);
            innerflightrecyclerview = (RecyclerView) itemView.findViewById(R.id.innerflightrecyclerview);

            tv_flight_rate = (TextView) itemView.findViewById(R.id.tv_flight_rate);
            tv_avg_fare = (TextView) itemView.findViewById(R.id.tv_avg_fare);
            tv_total_duration = (TextView) itemView.findViewById(R.id.tv_total_duration);
            tv_freeMeal = (TextView) itemView.findViewById(R.id.tv_freeMeal);
            tv_refund_status = (TextView) itemView.findViewById(R.id.tv_refund_status);

        }

        @Override
        public void onClick(View v) {
        }
    }
}
