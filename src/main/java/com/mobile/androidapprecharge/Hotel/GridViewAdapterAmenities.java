/*
 * Lists a hotel's amenities as text rows, and lets one special row open a dialog with the full
 * set. Each row's text is rendered as HTML. A row whose trimmed text is "More Amenities", in any
 * case, shows only the larger tvTitleBig label; tapping that label builds an AlertDialog that
 * holds a second instance of this adapter fed with the total list. A Filter narrows the visible
 * rows by hotel name, matching against a snapshot taken at construction, and writes the result
 * back into the caller's list.
 */
package com.mobile.androidapprecharge.Hotel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.androidapprecharge.R;

import java.util.ArrayList;
import java.util.List;

public class GridViewAdapterAmenities extends RecyclerView.Adapter<GridViewAdapterAmenities.ExampleViewHolder> implements Filterable {
    private Context mContext;
    /**
     * exampleList is what the grid shows, and the filter edits it in place; exampleList Total is
     * read only to fill the dialog.
     */
    private List<GridItemHotel> exampleList,exampleListTotal;
    private List<GridItemHotel> exampleListFull;
    /**
     * Holds the dialog most recently opened from this adapter, so its close button can dismiss it.
     */
    AlertDialog alertDialog;
    GridViewAdapterAmenities(Context mContext, List<GridItemHotel> exampleList,List<GridItemHotel> exampleListTotal) {
        this.exampleList = exampleList;
        this.exampleListTotal = exampleListTotal;
        // A copy taken once, so every filter pass starts from the items present at construction.
        this.exampleListFull = new ArrayList<>(exampleList);
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public ExampleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v;
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_layout_amenities, parent, false);
        ExampleViewHolder evh = new ExampleViewHolder(v);
        return evh;
    }

    @Override
    public void onBindViewHolder(@NonNull ExampleViewHolder holder, final int position) {
        final GridItemHotel currentItem = exampleList.get(position);

        holder.amenitiesName.setText(Html.fromHtml("" + currentItem.getAmenities().trim()));

        // Both labels are set on every bind because rows are recycled; without the else branch, a
        // reused row could keep the wrong label showing.
        if("More Amenities".equalsIgnoreCase(currentItem.getAmenities().trim())){
            holder.amenitiesName.setVisibility(View.GONE);
            holder.tvTitleBig.setVisibility(View.VISIBLE);
        } else {
            holder.amenitiesName.setVisibility(View.VISIBLE);
            holder.tvTitleBig.setVisibility(View.GONE);
        }

        // The listener is set on every row, but tvTitleBig is visible only on the "More Amenities"
        // row, so only that row can open the dialog.
        holder.tvTitleBig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCustomDialogAmenities();
            }
        });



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

            // A null or empty query restores every snapshot item; otherwise the match is a
            // case-insensitive substring test on the hotel name, so "inn" matches "Sea Inn".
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
            exampleList.clear();
            exampleList.addAll((List) results.values);
            notifyDataSetChanged();
        }
    };

    class ExampleViewHolder extends RecyclerView.ViewHolder {
        TextView amenitiesName,tvTitleBig;

        ExampleViewHolder(View itemView) {
            super(itemView);
            amenitiesName = itemView.findViewById(R.id.tvTitle);
            tvTitleBig = itemView.findViewById(R.id.tvTitleBig);
        }

    }

    private void showCustomDialogAmenities() {
        // mContext must be an Activity for this cast; the content view serves only as the
        // inflation parent that supplies layout parameters.
        ViewGroup viewGroup = ((Activity) mContext).findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_light_hotel2, viewGroup, false);
        ImageView bt_close=dialogView.findViewById(R.id.bt_close);
        ProgressBar pBar2=dialogView.findViewById(R.id.pBar2);

        RecyclerView rvAmenities2=dialogView.findViewById(R.id.rvAmenities2);

        GridLayoutManager layoutManager2 = new GridLayoutManager(mContext, 1);
        rvAmenities2.setLayoutManager(layoutManager2);
        rvAmenities2.setHasFixedSize(true);

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext,R.style.NewDialog);
        // Not cancelable, so back presses and outside taps do not close the dialog; only bt_close
        // dismisses it.
        builder.setCancelable(false);
        builder.setView(dialogView);
        alertDialog = builder.create();
        alertDialog.show();

        // The nested adapter gets the total list as both its shown list and its total list, so the
        // dialog shows every amenity at once; the progress bar is hidden at once because the data
        // is already in memory.
        GridViewAdapterAmenities mGridAdapter = new GridViewAdapterAmenities(mContext, exampleListTotal, exampleListTotal);
        rvAmenities2.setAdapter(mGridAdapter);

        pBar2.setVisibility(View.GONE);

        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }
}
