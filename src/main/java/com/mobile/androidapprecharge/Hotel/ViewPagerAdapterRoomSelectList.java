/*
 * Shows each room rate option of a hotel as one card in a RecyclerView and passes the chosen one
 * on. onCreateViewHolder inflates a row, and the holder's constructor also loads the two
 * shared-preference stores the adapter uses. onBindViewHolder then fills the row with description,
 * rate plan, availability and prices from the GridItemHotel at that position. Tapping a card whose
 * availability type is "Confirm" stores that option's booking details in the hotel preferences and
 * then calls HotelRoomList.setdatatogo with its prices and position; any other card only shows a
 * toast.
 */
package com.mobile.androidapprecharge.Hotel;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.androidapprecharge.CustomProgress;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.RecyclerViewClickListener;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ViewPagerAdapterRoomSelectList  extends RecyclerView.Adapter<ViewPagerAdapterRoomSelectList.ViewHolder> {

    private ArrayList<GridItemHotel> gridItems;
    private Context context;
    private HotelRoomList Activity;
    private RecyclerViewClickListener mListener;
    /**
     * Assigned by every ViewHolder constructor, not by the adapter constructor, so
     * onBindViewHolder and the click handler rely on at least one holder having been created
     * first.
     */
    SharedPreferences SharedPrefs,SharedPrefsHotel;
    CustomProgress customProgress;
    String responseMobile="";
    /**
     * Room count shown as given; for example "2" makes the second line read "2 room".
     */
    String Rooms="";
    //Constructor of the room list adapter
    public ViewPagerAdapterRoomSelectList(Context context, ArrayList<GridItemHotel> gridItems,
                                          RecyclerViewClickListener mListener,HotelRoomList Activity,String Rooms){
        this.gridItems = gridItems;
        this.context = context;
        this.mListener = mListener;
        this.Activity = Activity;
        this.Rooms = Rooms;
    }

    @Override
    public ViewPagerAdapterRoomSelectList.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        //Inflate the layout according to layout_row_subroom.xml file
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_row_subroom,viewGroup,false);
        return new ViewPagerAdapterRoomSelectList.ViewHolder(view,mListener);
    }

    @Override
    public void onBindViewHolder(final ViewPagerAdapterRoomSelectList.ViewHolder viewHolder, final int position) {
        //Set the room details
        viewHolder.tv_room_info.setText(""+ gridItems.get(position).getRoomDescription());
        viewHolder.tv_room_info2.setText(""+ gridItems.get(position).getRatePlanName().trim());

        // Only the case-insensitive value "Confirm" counts as available; any other value,
        // including an empty string, is shown as not available and also blocks selection in the
        // click handler.
        if (gridItems.get(position).getAvailabilityType().equalsIgnoreCase("Confirm"))
        {
            viewHolder.tv_room_availability_type.setText(Html.fromHtml("<font color='#3F650F'>Available</font>"));
        }
        else
        {
            viewHolder.tv_room_availability_type.setText(Html.fromHtml("<font color='#f00'>Not Available</font>"));
        }

        // The strike-through flag is OR-ed into the existing flags so the view's other paint flags
        // are kept.
        viewHolder.tv_per_room_per_night.setPaintFlags(viewHolder.tv_per_room_per_night.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        int Discount=0;

        int publishedPriceRoundedOff = gridItems.get(position).getPublishedPriceRoundedOff();
        int offeredPriceRoundedOff1 = gridItems.get(position).getOfferedPriceRoundedOff();
        // Published minus offered price, both whole rupees; the struck-out published price shows
        // only when they differ. Example: 5000 published and 4500 offered give 500.
        int difference = publishedPriceRoundedOff - offeredPriceRoundedOff1;
        if (difference != 0) {
            viewHolder.tv_per_room_per_night.setVisibility(View.VISIBLE);
            Discount=difference;
        }
        else
        {
            viewHolder.tv_per_room_per_night.setVisibility(View.GONE);
        }
        // Adds the item's own discount, which must be a decimal integer string or parseInt throws
        // NumberFormatException. Continuing the example, a discount of "200" makes Discount 700,
        // so the row reads "₹ 5000" struck out, "₹ 4500" and "Save ₹ 700"; with equal prices and
        // "0" the save label is hidden.
        Discount=Discount+Integer.parseInt(gridItems.get(position).getDiscount());

        if(Discount==0)
        {
            viewHolder.tvHotelDiscountSave.setVisibility(View.GONE);
        }
        else
        {
            viewHolder.tvHotelDiscountSave.setVisibility(View.VISIBLE);
        }

        final int price=publishedPriceRoundedOff;
        final int price2=offeredPriceRoundedOff1;
        // Only the price difference, without the item's own discount, is what setdatatogo receives
        // as the saving.
        final double savep = difference;

        viewHolder.tv_per_room_per_night.setText(Html.fromHtml( "\u20B9 "+price));
        viewHolder.tvHotelDiscountedPrice.setText(Html.fromHtml( "\u20B9 "+price2));
        viewHolder.tvHotelDiscountSave.setText(Html.fromHtml("Save \u20B9 "+Discount));

        // The text comes from NoOfNights in the hotel preferences, so it is the same on every row;
        // "<br/>" makes Html.fromHtml put nights and rooms on two lines.
        viewHolder.tvHotelActualPricePerNight.setText(Html.fromHtml(SharedPrefsHotel.getString("NoOfNights",null)+" night<br/>"+Rooms+" room"));


        viewHolder.cv_roomActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the one captured at bind time, and the item is read again from
                // gridItems when the card is tapped.
                if(gridItems.get(position).getAvailabilityType().equalsIgnoreCase("Confirm"))
                {
                    SharedPreferences.Editor editor = SharedPrefsHotel.edit();
                    editor.putString("RatePlanName",gridItems.get(position).getRatePlanName());
                    editor.putString("IsPANMandatory",gridItems.get(position).getIsPANMandatory());
                    editor.putString("IsPassportMandatory",gridItems.get(position).getIsPassportMandatory());
                    editor.putString("CancellationPolicy",gridItems.get(position).getCancellationPolicy());
                    editor.putString("CancellationPolicies",gridItems.get(position).getCancellationPolicies());
                    editor.putString("LastCancellationDate",gridItems.get(position).getLastCancellationDate());
                    editor.putString("SmokingPreference", gridItems.get(position).getSmokingPreference());
                    editor.putString("Tax",""+gridItems.get(position).getTax());
                    editor.putString("OtherCharge",""+gridItems.get(position).getOtherCharge());
                    // commit writes synchronously, so the stored keys are in place before
                    // setdatatogo runs on the next line.
                    editor.commit();
                    Activity.setdatatogo(price2,price,savep,position);
                }
                else
                {
                    Toast.makeText(context, "Room Not Available", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return gridItems.size();
    }

    //View holder class holding the views of a room row
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_room_info,tv_room_info2,tvHotelDiscountedPrice,tvHotelActualPricePerNight,tvHotelDiscountSave,tv_per_room_per_night,tv_room_availability_type;
        CardView cv_roomActivity;
        String  link;
        public ViewHolder(View itemView, RecyclerViewClickListener listener){
            super(itemView);
            // Replaces the adapter's listener field with the one passed from onCreateViewHolder,
            // which is that same field.
            mListener = listener;
            itemView.setOnClickListener(this);
            // Both stores are opened from the adapter's context each time a holder is built.
            SharedPrefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            SharedPrefsHotel = context.getSharedPreferences("SharedPrefHotel", Context.MODE_PRIVATE);
            customProgress=CustomProgress.getInstance();
            tv_room_info = (TextView) itemView.findViewById(R.id.tv_room_info);
            tv_room_info2 = (TextView) itemView.findViewById(R.id.tv_room_info2);
            tv_room_availability_type = (TextView) itemView.findViewById(R.id.tv_room_availability_type);
            tv_per_room_per_night = (TextView) itemView.findViewById(R.id.tv_per_room_per_night);
            tvHotelActualPricePerNight = (TextView) itemView.findViewById(R.id.tvHotelActualPricePerNight);
            tvHotelDiscountedPrice = (TextView) itemView.findViewById(R.id.tvHotelDiscountedPrice);
            tvHotelDiscountSave = (TextView) itemView.findViewById(R.id.tvHotelDiscountSave);
            cv_roomActivity = (CardView) itemView.findViewById(R.id.cv_roomActivity);
        }
        @Override
        public void onClick(View view) {
        }
    }

    private  static String getValue(String tag, Element element) {
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodes.item(0);
        return node!=null ? nodes.item(0).getNodeValue() :"";
    }
}
