/*
 * RecyclerView adapter that draws one bus deck per page. Each GridItem2 supplies a title through
 * getOpname and a seat map string through getData, and onBindViewHolder turns that string into
 * rows of TextView seats. Every seat gets a numeric id, a status tag and a click listener routed
 * to clickevent. clickevent toggles available seats in the comma-separated selectedIds string and
 * shows a Toast for booked or reserved ones. selectedIds and seatViewList are adapter fields, so
 * all decks share them and they persist across binds.
 */
package com.mobile.androidapprecharge.Bus;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.androidapprecharge.GridItem2;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.RecyclerViewClickListener;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapterSeatSelect extends RecyclerView.Adapter<ViewPagerAdapterSeatSelect.ViewHolder> {

    private ArrayList<GridItem2> items;
    private Context context;
   private RecyclerViewClickListener mListener;


    /**
     * Each seat TextView built in onBindViewHolder is appended here, including on every rebind of
     * a page.
     */
    List<TextView> seatViewList = new ArrayList<TextView>();
    /**
     * Seat sizes are in pixels, since LinearLayout.LayoutParams takes raw pixels. seatSizeH is
     * reset to 110 for every character and raised to 200 for sleepers, which clickevent later uses
     * to tell sleepers from seaters.
     */
    int seatSizeW = 110, seatSizeH = 110;
    int seatGaping = 10;

    /**
     * Status codes stored as each seat view's tag; clickevent reads the tag back to decide whether
     * a tap selects the seat or only reports its status.
     */
    int STATUS_AVAILABLE = 1, STATUS_BOOKED = 2, STATUS_RESERVED = 3;
    /**
     * Comma-terminated list of selected seat ids, for example "6,8,"; empty means nothing is
     * selected.
     */
    String selectedIds = "";

    public ViewPagerAdapterSeatSelect(Context ctx, ArrayList<GridItem2> ar, RecyclerViewClickListener recyclerViewClickListener) {
        this.items = ar;
        context = ctx;
        mListener = recyclerViewClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // Inflate the custom layout
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.bus_seats_item, parent, false);
        // Return a new holder instance
        ViewHolder viewHolder = new ViewHolder(view, mListener );
        // each page takes 80% of the parent width
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        // For example, a parent measured at 1080 px gives pages 864 px wide; the cast truncates
        // any fraction.
        layoutParams.width = (int)(parent.getMeasuredWidth() * 0.8);
        view.setLayoutParams(layoutParams);


        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int pos) {
        holder.tv_deck_title.setText(items.get(pos).getOpname());
        // A leading '/' is prepended so the first character always opens a row, which makes layout
        // non-null before the first seat; the final substring(1) removes it again, leaving the
        // stored data unchanged after the bind.
        items.get(pos).setData("/" + items.get(pos).getData());
        LinearLayout layoutSeat = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutSeat.setOrientation(LinearLayout.VERTICAL);
        layoutSeat.setGravity(Gravity.CENTER);
        layoutSeat.setLayoutParams(params);
        layoutSeat.setPadding(seatGaping * 8, seatGaping * 8, seatGaping * 8, seatGaping * 8);
        // The grid from an earlier bind of this recycled holder is kept in the tag, so it is
        // removed before the new grid is stored and added; otherwise grids would stack up inside
        // the page.
        holder.layout.removeView((View) holder.layout.getTag());
        holder.layout.setTag(layoutSeat);
        holder.layout.addView(layoutSeat);
        LinearLayout layout = null;
        // Seat numbering starts after the length of the prefixed string: for data "AA/U" the
        // string becomes "/AA/U" of length 5, so the seats get ids 6, 7 and 8.
        int id = items.get(pos).getData().length();
        for (int i = 0; i < items.get(pos).getData().length(); i++) {
            // Reset on every character so a sleeper's 200 height does not carry over to the next
            // seat or gap.
            seatSizeH = 110;
            // Any character other than '/', 'U', 'A', 'S', 'R' and '_' adds nothing and does not
            // advance the seat number.
            if (items.get(pos).getData().charAt(i) == '/') {
                layout = new LinearLayout(context);
                layout.setOrientation(LinearLayout.HORIZONTAL);
                // this is the linear layout for a row of seats
                layoutSeat.addView(layout);
            } else if (items.get(pos).getData().charAt(i) == 'U') {
                // Booked seat: unavailable seater background and the STATUS_BOOKED tag, so a tap
                // only shows a Toast.
                id++;
                // this is a booked seat View
                TextView seatView = new TextView(context);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(seatSizeW, seatSizeH);
                layoutParams.setMargins(seatGaping, seatGaping, seatGaping, seatGaping);
                seatView.setLayoutParams(layoutParams);
                seatView.setPadding(0, 0, 0, seatGaping * 2);
                seatView.setId(id);
                seatView.setGravity(Gravity.CENTER);
                seatView.setBackgroundResource(R.drawable.src_assets_bus_seatmap_unavailable_seater);
                seatView.setTextColor(Color.BLACK);
                seatView.setTag(STATUS_BOOKED);

                seatView.setText(id + "");
                seatView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                layout.addView(seatView);
                seatViewList.add(seatView);
                seatView.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    clickevent(v);
                                                }
                                            });
            } else if (items.get(pos).getData().charAt(i) == 'A') {
                // this is the available seat
                id++;
                TextView seatView = new TextView(context);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(seatSizeW, seatSizeH);
                layoutParams.setMargins(seatGaping, seatGaping, seatGaping, seatGaping);
                seatView.setLayoutParams(layoutParams);
                seatView.setPadding(0, 0, 0, seatGaping * 2);
                seatView.setId(id);
                seatView.setGravity(Gravity.CENTER);

                seatView.setBackgroundResource(R.drawable.src_assets_bus_seatmap_available_seater);
                seatView.setText(id + "");
                seatView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                seatView.setTextColor(Color.BLACK);
                seatView.setTag(STATUS_AVAILABLE);
                layout.addView(seatView);
                seatViewList.add(seatView);
                seatView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickevent(v);
                    }
                });

            } else if (items.get(pos).getData().charAt(i) == 'S') {
                // this is the available sleeper
                id++;

                TextView seatView = new TextView(context);
                // Sleepers are the only views 200 px tall, and clickevent checks that height to
                // pick the sleeper drawables.
                seatSizeH = 200;
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(seatSizeW, seatSizeH);
                layoutParams.setMargins(seatGaping, seatGaping, seatGaping, seatGaping);
                seatView.setLayoutParams(layoutParams);
                seatView.setPadding(0, 0, 0, seatGaping * 2);
                seatView.setId(id);
                seatView.setGravity(Gravity.CENTER);

                seatView.setBackgroundResource(R.drawable.src_assets_bus_seatmap_available_sleeper);
                seatView.setText(id + "");
                seatView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                seatView.setTextColor(Color.BLACK);
                seatView.setTag(STATUS_AVAILABLE);
                layout.addView(seatView);
                seatViewList.add(seatView);
                seatView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickevent(v);
                    }
                });
            } else if (items.get(pos).getData().charAt(i) == 'R') {
                // this is the reserved seat.
                id++;
                TextView seatView = new TextView(context);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(seatSizeW, seatSizeH);
                layoutParams.setMargins(seatGaping, seatGaping, seatGaping, seatGaping);
                seatView.setLayoutParams(layoutParams);
                seatView.setPadding(0, 0, 0, seatGaping * 2);
                seatView.setId(id);
                seatView.setGravity(Gravity.CENTER);
                // Reserved seats reuse the unavailable seater drawable and differ from booked ones
                // only by the STATUS_RESERVED tag.
                seatView.setBackgroundResource(R.drawable.src_assets_bus_seatmap_unavailable_seater);
                seatView.setText(id + "");
                seatView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                seatView.setTextColor(Color.BLACK);
                seatView.setTag(STATUS_RESERVED);
                layout.addView(seatView);
                seatViewList.add(seatView);
                seatView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickevent(v);
                    }
                });
            } else if (items.get(pos).getData().charAt(i) == '_') {
                // this is an empty gap in the row

                TextView seatView = new TextView(context);
                // Gaps take a seat's size to keep columns aligned, but they get no id, tag or
                // listener and do not advance the seat number.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(seatSizeW, seatSizeH);
                layoutParams.setMargins(seatGaping, seatGaping, seatGaping, seatGaping);
                seatView.setLayoutParams(layoutParams);
                seatView.setBackgroundColor(Color.TRANSPARENT);
                seatView.setText("");
                layout.addView(seatView);

            }
        }
        // Strips the '/' added at the start so repeated binds do not keep prefixing the stored
        // data.
        items.get(pos).setData(items.get(pos).getData().substring(1));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void clickevent(View v) {

        // The tag is an Integer status set in onBindViewHolder; gap views never reach here because
        // they have no listener.
        if ((int) v.getTag() == STATUS_AVAILABLE) {
            // Both sides get a leading comma so that only a whole id matches: with selectedIds
            // "16,6,", id 6 finds ",6," in ",16,6," while id 1 does not match inside 16.
            if (("," + selectedIds).contains("," + v.getId() + ",")) {
                // this means we need to set it available

                selectedIds = ("," + selectedIds).replace(("," + v.getId() + ","), ",").substring(1);
                // Removal traced: in ",16,6," replacing ",6," with "," gives ",16,", and
                // substring(1) leaves "16,". The height check compares the laid-out pixel height
                // with the 200 set for sleepers, to restore the right available drawable.
                if (v.getHeight() == 200) {
                    v.setBackgroundResource(R.drawable.src_assets_bus_seatmap_available_sleeper);
                    Toast.makeText(context, "Sleeper " + selectedIds, Toast.LENGTH_SHORT).show();
                } else {
                    v.setBackgroundResource(R.drawable.src_assets_bus_seatmap_available_seater);

                    Toast.makeText(context, "Seat " + selectedIds, Toast.LENGTH_SHORT).show();
                }

            } else {
                // we need to select it.
                selectedIds = selectedIds + (v.getId() + ",");
                // The id is appended with a trailing comma, so selecting 6 then 8 gives "6,8,";
                // the Toast shows the whole list.
                if (v.getHeight() == 200) {
                    v.setBackgroundResource(R.drawable.src_assets_bus_seatmap_sleeper_selected);

                    Toast.makeText(context, "Sleeper " + selectedIds, Toast.LENGTH_SHORT).show();
                } else {
                    v.setBackgroundResource(R.drawable.src_assets_bus_seatmap_seater_selected);

                    Toast.makeText(context, "Seat " + selectedIds, Toast.LENGTH_SHORT).show();
                }

            }


        } else if ((int) v.getTag() == STATUS_BOOKED)
            Toast.makeText(context, "Seat " + v.getId() + " is Booked", Toast.LENGTH_SHORT).show();
        else if ((int) v.getTag() == STATUS_RESERVED)
            Toast.makeText(context, "Seat " + v.getId() + " is Reserved", Toast.LENGTH_SHORT).show();

    }

    /**
     * Non-static inner class whose constructor writes the adapter's mListener field. It registers
     * itself as click listener on the whole page, and its onClick does nothing, so taps outside
     * seat views have no effect.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        private TextView tv_deck_title;
        ViewGroup layout;

        public ViewHolder(View itemLayoutView, RecyclerViewClickListener recyclerViewClickListener) {
            super(itemLayoutView);
            mListener = recyclerViewClickListener;
            itemLayoutView.setOnClickListener(this);
            // seat_layout is the ViewGroup that receives the generated seat grid in
            // onBindViewHolder.
            tv_deck_title = (TextView) itemView.findViewById(R.id.tv_deck_title);
            layout = (ViewGroup) itemView.findViewById(R.id.seat_layout);
        }


        @Override
        public void onClick(View v) {
        }
    }

}
