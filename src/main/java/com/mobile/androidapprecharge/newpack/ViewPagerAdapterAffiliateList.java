/*
 * Binds affiliate items into RecyclerView rows with title, id and a Picasso-loaded image, and
 * opens WebViewAffiliateActivity2 with the row's id, name and link when a row is tapped. Filtering
 * edits the caller's list in place, rebuilding it from a copy taken in the constructor and
 * matching the query against item names without regard to case. Items added to the caller's list
 * after construction are not in that copy, so the first filter pass drops them.
 */
package com.mobile.androidapprecharge.newpack;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.androidapprecharge.GridItem2;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.RecyclerViewClickListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapterAffiliateList extends RecyclerView.Adapter<ViewPagerAdapterAffiliateList.ViewHolder> implements Filterable {

    /**
     * The same list object the caller passed in; publishResults clears and refills it, so the
     * caller sees the filtered contents.
     */
    private ArrayList<GridItem2> items;
    /**
     * Copy taken once in the constructor; it is the source for every filter pass.
     */
    private ArrayList<GridItem2> exampleListFull;
    private RecyclerViewClickListener mListener;
    private Context context;

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Set on each bind and read in onClick, because the URL is not shown in any view of the
         * row.
         */
        String link;
        private TextView tvTitle,tvId;

        private ImageView tvPhoto;

        public ViewHolder(View vi, RecyclerViewClickListener clickListener) {
            super(vi);

            mListener = clickListener;
            itemView.setOnClickListener(this);

            tvPhoto = (ImageView) vi.findViewById(R.id.tvPhoto);
            tvTitle = (TextView) vi.findViewById(R.id.tvTitle);
            tvId = (TextView) vi.findViewById(R.id.tvId);
        }

        @Override
        public void onClick(View v) {

            // Id and Name are read back from the row's text views, so they match the item last
            // bound to this holder.
            Intent intent = new Intent(context, WebViewAffiliateActivity2.class);
            intent.putExtra("Id",tvId.getText().toString());
            intent.putExtra("Name",tvTitle.getText().toString());
            intent.putExtra("Url",link);
            context.startActivity(intent);

        }
    }




    public ViewPagerAdapterAffiliateList(Context context, ArrayList<GridItem2> item, RecyclerViewClickListener itemListener) {
        this.items = item;
        exampleListFull = new ArrayList<>(items);
        this.context = context;
        this.mListener = itemListener;
    }

    @Override
    public ViewPagerAdapterAffiliateList.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_layout_affiliate_list, viewGroup, false);
        ViewHolder mvh = new ViewHolder(v, mListener);
        return mvh;
    }

    @Override
    public void onBindViewHolder(ViewPagerAdapterAffiliateList.ViewHolder myViewHolder, int position) {
        myViewHolder.tvTitle.setText(items.get(position).getOpname());
        myViewHolder.tvId.setText(items.get(position).getOperatorid());

        Picasso.get().load(items.get(position).getImage()).into(myViewHolder.tvPhoto);
        // This second load into the same view adds a placeholder while loading and a fallback
        // image when loading fails.
        Picasso.get().load(items.get(position).getImage()).placeholder(R.drawable.progress_animation)
                .error(R.drawable.nopreview)
                .into(myViewHolder.tvPhoto);

        // Stored on the holder so a later tap opens the link of the item currently bound.
        myViewHolder.link = items.get(position).getLink();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Filter getFilter() {
        return exampleFilter;
    }

    private Filter exampleFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<GridItem2> filteredList = new ArrayList<>();

            // A null or empty query restores every item from the copy.
            if (constraint == null || constraint.length() == 0) {
                filteredList.addAll(exampleListFull);
            } else {
                // E.g. the query " Rech " becomes "rech" and keeps any item whose lowercased name
                // contains it, such as "Recharge Plus".
                String filterPattern = constraint.toString().toLowerCase().trim();

                for (GridItem2 item : exampleListFull) {
                    if (item.getOpname().toLowerCase().contains(filterPattern)) {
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
            // The list is cleared and refilled rather than replaced, so the reference shared with
            // the caller stays the one shown.
            items.clear();
            items.addAll((List) results.values);
            notifyDataSetChanged();
        }
    };
}
