/*
 * Shows search-result hotels as cards with a name, an address, a picture, a star rating, an
 * optional distance from the user, a struck-through published price beside the offered price, and
 * a saving label. The caller passes the user's coordinates, where 0.0 for either one means no
 * location, and a HotelsList that receives the tapped position. The night count comes from the
 * "SharedPrefHotel" preferences, which each view holder opens when it is created, before any bind
 * reads them. A Filter narrows the list by hotel name against a snapshot taken at construction.
 */
package com.mobile.androidapprecharge.Hotel;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.RecyclerViewClickListener;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GridViewAdapterHotel extends RecyclerView.Adapter<GridViewAdapterHotel.ExampleViewHolder> implements Filterable {
    private Context mContext;
    /**
     * User coordinates in degrees; the distance label is shown only when both are non-zero.
     */
    double lat,lng;
    String room,adult;
    SharedPreferences SharedPrefsHotel;
    private List<GridItemHotel> exampleList;

    private RecyclerViewClickListener mListener;
    /**
     * Copy of the initial list that the filter reads from; exampleList itself is edited in place
     * by the filter.
     */
    private List<GridItemHotel> exampleListFull;

    private HotelsList hotelsList;

    GridViewAdapterHotel(Context mContext, List<GridItemHotel> exampleList, double lat, double lng, RecyclerViewClickListener listener,String room,String adult,HotelsList hotelsList) {
        this.exampleList = exampleList;
        this.exampleListFull = new ArrayList<>(exampleList);
        this.mContext = mContext;
        this.lat =lat;
        this.lng = lng;

        this.room = room;
        this.adult= adult;

        mListener = listener;

       this.hotelsList = hotelsList;
    }

    @NonNull
    @Override
    public ExampleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v;
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.hotel_interstitial_fragment_item, parent, false);
        ExampleViewHolder evh = new ExampleViewHolder(v,mListener);
        return evh;
    }

    @Override
    public void onBindViewHolder(@NonNull ExampleViewHolder holder, final int position) {
        // Locale.US symbols force a '.' decimal separator, so Double.valueOf can parse the
        // formatted text back on any device locale.
        DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
        final GridItemHotel currentItem = exampleList.get(position);

        if(lat!=0.0 && lng!=0.0){
            holder.tvHotelDistance.setVisibility(View.VISIBLE);
            // A hotel with an empty latitude or longitude hides the distance; non-empty values
            // must parse as numbers.
            if(!currentItem.getLatitude().equalsIgnoreCase("") && !currentItem.getLongitude().equalsIgnoreCase("")){
                double lat2 = Double.parseDouble(currentItem.getLatitude());
                double lng2 = Double.parseDouble(currentItem.getLongitude());

                double distance = distance(lat, lng, lat2, lng2, "K");
                // Rounds to at most two decimals and then back to a double: 3.456 km becomes
                // "3.46" and prints as 3.46, while exactly 3 km formats as "3" and prints as 3.0.
                String str = df.format(distance);

                distance = Double.valueOf(str);
                holder.tvHotelDistance.setText(Html.fromHtml("(" +  distance+ " km)"));

            }else{
                holder.tvHotelDistance.setVisibility(View.GONE);
            }
        }else{
            holder.tvHotelDistance.setVisibility(View.GONE);
        }
        // SharedPrefsHotel is assigned in the view holder constructor, which always runs before
        // this bind reads NoOfNights.
        holder.tvHotelActualPricePerNight.setText(Html.fromHtml( "For "+SharedPrefsHotel.getString("NoOfNights", null)+" Night"));
        holder.tvHotelName.setText(Html.fromHtml( "" + currentItem.getHotelName().trim()));
        holder.tvHotelAddress.setText(Html.fromHtml( "" + currentItem.getHotelAddress().trim()));


        // Prices are whole rupees. For example, published 5000 and offered 4200 give a dif of 800,
        // so the card shows ₹ 5000 struck through, ₹ 4200, and "Save ₹ 800".
        int Discount = 0;
        int maxPrice = currentItem.getPublishedPriceRoundedOff();
        int minPrice = currentItem.getOfferedPriceRoundedOff();
        int dif = maxPrice-minPrice;

        // The struck-through price is hidden when the two prices are equal.
        if(dif==0){
            holder.tv_per_room_per_night.setVisibility(View.INVISIBLE);
        }else {
            Discount = maxPrice-minPrice;
            holder.tv_per_room_per_night.setVisibility(View.VISIBLE);
        }

        // getDiscount() must hold an integer string; the save label is hidden only when the price
        // gap plus that discount is 0, while the label text is built from the price gap alone.
        if((Discount+Integer.parseInt(currentItem.getDiscount())) == 0){
            holder.tvHotelDiscountSave.setVisibility(View.GONE);
        }else{
            holder.tvHotelDiscountSave.setVisibility(View.VISIBLE);
        }

        // The full price gap, the same value Discount holds above.
        double savePrice =maxPrice-minPrice;

        // The strike-through flag is OR-ed into the existing paint flags, so any other flags
        // already on the view are kept.
        holder.tv_per_room_per_night.setPaintFlags(holder.tv_per_room_per_night.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.tv_per_room_per_night.setText(Html.fromHtml( "\u20B9 " + maxPrice));
        holder.tvHotelDiscountedPrice.setText(Html.fromHtml( "\u20B9 " + minPrice));
        holder.tvHotelDiscountSave.setText(Html.fromHtml("Save \u20B9 " + (int) savePrice));


        // Glide loads the picture asynchronously, resizes it to 300 by 200 pixels, and caches both
        // the source and the resized version on disk.
        Glide.with(mContext)
                .load(currentItem.getHotelPicture())
                .override(300, 200)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.hotel_image);
        // getStarRating() must be a numeric string such as "3.5", which the bar then displays.
        holder.rbHotelRatingBar.setRating(Float.parseFloat(currentItem.getStarRating()));

        holder.llHotelListItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position refers to the current, possibly filtered, exampleList. The bookings
                // list gives no HotelsList: a booking has no detail screen to open.
                if (hotelsList != null) hotelsList.clickEvent(position);
            }
        });

    }

    // Great-circle distance; "K" for kilometres, "N" for nautical miles, otherwise statute miles.
    private static double distance(double lat1, double lon1, double lat2, double lon2, String unit) {
        // Identical points return 0 directly; rounding can push the cosine sum slightly above 1,
        // and Math.acos of such a value is NaN.
        if ((lat1 == lat2) && (lon1 == lon2)) {
            return 0;
        } else {
            double theta = lon1 - lon2;
            // The spherical law of cosines gives the cosine of the central angle between the two
            // points.
            double dist = Math.sin(Math.toRadians(lat1)) * Math.sin(Math.toRadians(lat2)) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.cos(Math.toRadians(theta));
            dist = Math.acos(dist);
            dist = Math.toDegrees(dist);
            // Degrees of arc times 60 gives nautical miles, and times 1.1515 gives statute miles;
            // 1 degree is 69.09 miles, which times 1.609344 is about 111.19 km.
            dist = dist * 60 * 1.1515;
            if (unit.equals("K")) {
                dist = dist * 1.609344;
            } else if (unit.equals("N")) {
                dist = dist * 0.8684;
            }
            return (dist);
        }
    }

    @Override
    public int getItemCount() {
        return exampleList.size();
    }

    @Override
    public Filter getFilter() {
        return exampleFilter;
    }

    private Filter exampleFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<GridItemHotel> filteredList = new ArrayList<>();

            // A null or empty query restores every snapshot item; otherwise the trimmed,
            // lower-cased query must appear somewhere in the lower-cased hotel name.
            if (constraint == null || constraint.length() == 0) {
                filteredList.addAll(exampleListFull);
            } else {
                String filterPattern = constraint.toString().toLowerCase().trim();

                for (GridItemHotel item : exampleListFull) {
                    if (item.getHotelName().toLowerCase().contains(filterPattern)) {
                        filteredList.add(item);
                    }
                }
            }

            FilterResults results = new FilterResults();
            results.values = filteredList;

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Refilling in place keeps exampleList the same object, so after notifyDataSetChanged
            // both getItemCount and the click positions refer to the filtered items.
            exampleList.clear();
            exampleList.addAll((List) results.values);
            notifyDataSetChanged();
        }
    };

    class ExampleViewHolder extends RecyclerView.ViewHolder {
        TextView tvHotelName,tvHotelAddress,tvHotelDistance, tv_per_room_per_night,tvHotelDiscountedPrice,tvHotelActualPricePerNight,tvHotelDiscountSave;
        ImageView hotel_image;
        RatingBar rbHotelRatingBar;
        ConstraintLayout llHotelListItem;
        ExampleViewHolder(View itemView, RecyclerViewClickListener listener) {
            super(itemView);
            // The inner holder writes fields of the outer adapter: it reassigns mListener and
            // opens the preferences that onBindViewHolder reads.
            mListener = listener;
            SharedPrefsHotel = mContext.getSharedPreferences("SharedPrefHotel", Context.MODE_PRIVATE);
            llHotelListItem = itemView.findViewById(R.id.llHotelListItem);
            tvHotelName = itemView.findViewById(R.id.tvHotelName);
            tvHotelAddress = itemView.findViewById(R.id.tvHotelAddress);
            tvHotelDistance = itemView.findViewById(R.id.tvHotelDistance);
            tv_per_room_per_night = itemView.findViewById(R.id.tv_per_room_per_night);
            tvHotelDiscountedPrice = itemView.findViewById(R.id.tvHotelDiscountedPrice);
            tvHotelActualPricePerNight = itemView.findViewById(R.id.tvHotelActualPricePerNight);
            tvHotelDiscountSave = itemView.findViewById(R.id.tvHotelDiscountSave);
            hotel_image = itemView.findViewById(R.id.hotel_image);
            rbHotelRatingBar = itemView.findViewById(R.id.rbHotelRatingBar);
        }

    }
}
