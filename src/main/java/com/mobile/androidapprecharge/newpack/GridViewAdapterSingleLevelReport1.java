/*
 * Lists entries with a name, username, join date and a status-and-gender icon, plus call and
 * WhatsApp buttons when a number is present, and filters them by status text. exampleList is the
 * caller's list, which is shown on screen and rewritten in place by the filter. exampleListFull is
 * a copy taken at construction, and every filter pass reads from it. Binding looks up the hosting
 * activity's progress bar, and publishing a filter result hides it.
 */
package com.mobile.androidapprecharge.newpack;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.androidapprecharge.R;

import java.util.ArrayList;
import java.util.List;

public class GridViewAdapterSingleLevelReport1 extends RecyclerView.Adapter<GridViewAdapterSingleLevelReport1.ExampleViewHolder> implements Filterable {
    /**
     * The caller's list is not copied, so filtering clears and refills that same list.
     */
    private List<GridItemLevel> exampleList;
    private List<GridItemLevel> exampleListFull;
    ProgressBar mProgressBar;

    class ExampleViewHolder extends RecyclerView.ViewHolder {
        TextView etName;
        TextView etUsername;
        TextView dateOfJoin;
        ImageView grid_item_image_status;
        ImageView imgCall;
        ImageView imgWhatsapp;

        ExampleViewHolder(View itemView) {
            super(itemView);
            etName = itemView.findViewById(R.id.etName);
            etUsername = itemView.findViewById(R.id.etUsername);
            dateOfJoin = itemView.findViewById(R.id.dateOfJoin);
            grid_item_image_status = itemView.findViewById(R.id.grid_item_image_status);
            imgCall = itemView.findViewById(R.id.imgCall);
            imgWhatsapp = itemView.findViewById(R.id.imgWhatsapp);
        }
    }

    private Context mContext;

    GridViewAdapterSingleLevelReport1(Context mContext, List<GridItemLevel> exampleList) {
        this.exampleList = exampleList;
        // This snapshot is taken only once; items added to the caller's list later are never seen
        // by the filter.
        exampleListFull = new ArrayList<>(exampleList);
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public ExampleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item_layout_single_level_report, parent, false);
        return new ExampleViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ExampleViewHolder holder, int position) {
        // Requires the context to be an Activity. The lookup repeats on every bind, and its result
        // is kept for publishResults.
        mProgressBar = ((Activity) mContext).findViewById(R.id.progressBar);
        GridItemLevel currentItem = exampleList.get(position);
        holder.etName.setText((Html.fromHtml("" + currentItem.getName())));
        holder.etUsername.setText((Html.fromHtml(currentItem.getUsername())));
        holder.dateOfJoin.setText((Html.fromHtml(currentItem.getAdddate())));
        // A status of "no" in any case picks a red icon and any other status a green one. A gender
        // of "male" picks the male icon; any other value, empty included, picks the female one.
        if (currentItem.getStatus().equalsIgnoreCase("no")) {
            if (currentItem.getGender().equalsIgnoreCase("male")) {
                holder.grid_item_image_status.setImageResource(R.drawable.redmale);
            } else {
                holder.grid_item_image_status.setImageResource(R.drawable.redfemale);
            }
        } else {
            if (currentItem.getGender().equalsIgnoreCase("male")) {
                holder.grid_item_image_status.setImageResource(R.drawable.greenmale);
            } else {
                holder.grid_item_image_status.setImageResource(R.drawable.greenfemale);
            }
        }

        // Both branches set visibility because rows are recycled; an empty number hides both
        // contact buttons.
        if (currentItem.getNumber().equalsIgnoreCase("")) {
            holder.imgWhatsapp.setVisibility(View.GONE);
            holder.imgCall.setVisibility(View.GONE);
        } else {
            holder.imgWhatsapp.setVisibility(View.VISIBLE);
            holder.imgCall.setVisibility(View.VISIBLE);
        }

        holder.imgWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    String whatsAppRoot = "https://api.whatsapp.com/";
                    // "+91" is prepended to the stored number, so "12345" appends
                    // send?phone=+9112345 to the WhatsApp root.
                    String number = "send?phone=+91" + currentItem.getNumber();
                    whatsAppRoot += number;
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(whatsAppRoot));
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(mContext, "WhatsApp cannot be opened", Toast.LENGTH_SHORT).show();
                }
            }
        });
        holder.imgCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_CALL needs the CALL_PHONE permission granted at runtime. Without it, only
                // a toast appears; no permission request is made here.
                if (ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    // The number is dialled exactly as stored, without the "+91" used for
                    // WhatsApp.
                    callIntent.setData(Uri.parse("tel:" + currentItem.getNumber()));
                    mContext.startActivity(callIntent);
                } else {
                    Toast.makeText(mContext, "You don't assign permission.", Toast.LENGTH_SHORT).show();

                }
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
        // Runs on a worker thread and builds a new list from the full copy, leaving exampleList
        // untouched until publishResults. A null or empty constraint returns everything. Otherwise
        // the trimmed, lowercased text is matched as a substring of each status, so " YES "
        // matches "Yes". A constraint of only spaces becomes "" and matches every item.
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<GridItemLevel> filteredList = new ArrayList<>();

            if (constraint == null || constraint.length() == 0) {
                filteredList.addAll(exampleListFull);
            } else {
                String filterPattern = constraint.toString().toLowerCase().trim();

                for (GridItemLevel item : exampleListFull) {
                    if (item.getStatus().toLowerCase().contains(filterPattern)) {
                        filteredList.add(item);
                    }
                }
            }

            FilterResults results = new FilterResults();
            results.values = filteredList;

            return results;
        }

        // Runs on the UI thread and replaces the shown rows with the filtered ones.
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The progress bar is only looked up once a row has been bound
            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.GONE);
            }
            // Clearing is safe because the next pass reads from the separate full copy, not from
            // this list.
            exampleList.clear();
            exampleList.addAll((List) results.values);
            notifyDataSetChanged();
        }
    };
}
