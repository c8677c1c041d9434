/*
 * Shows more-service tiles with an HTML-rendered name and a drawable icon, and forwards each tap
 * to the HomeFragment2 given at construction. Each tap hands over the row position along with the
 * ServiceType string fixed for this adapter. That way one fragment method can serve several such
 * lists and tell them apart by the string.
 */
package com.mobile.androidapprecharge.newpack;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.androidapprecharge.GridItem;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.RecyclerViewClickListener;

import java.util.ArrayList;

public class ViewPagerAdapterMoreService extends RecyclerView.Adapter<ViewPagerAdapterMoreService.ViewHolder> {

    private ArrayList<GridItem> items;
    private Context context;
    private RecyclerViewClickListener mListener;
    HomeFragment2 moreFragment2;
    /**
     * Same value for every row; it is passed unchanged with each tap.
     */
    String ServiceType;


    public ViewPagerAdapterMoreService(Context context, ArrayList<GridItem> items, RecyclerViewClickListener listener, HomeFragment2 moreFragment2, String ServiceType) {
        this.items = items;
        this.context = context;
        mListener = listener;
        this.moreFragment2=moreFragment2;
        this.ServiceType=ServiceType;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_more_service2_layout, parent, false);


        return new ViewHolder(view, mListener);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Keeps the GridItem on the row view so it can be read back with getTag.
        holder.itemView.setTag(items.get(position));



        // The name goes to Html.fromHtml as stored, with no empty-string append.
        holder.tvtitle.setText(Html.fromHtml(items.get(position).getName()));

        // Here getImageint is used as a drawable resource id.
        holder.ivCat.setImageResource(items.get(position).getImageint());



        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time; for example, tapping the third tile
                // calls MoreClick(2, ServiceType).
                moreFragment2.MoreClick(position,ServiceType);
            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * View holder to display each RecylerView item
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView ivCat;

        private TextView tvtitle;

        public ViewHolder(View itemView, RecyclerViewClickListener listener) {
            super(itemView);
            mListener = listener;
            // Temporary listener with an empty body; onBindViewHolder replaces it on every bound
            // row.
            itemView.setOnClickListener(this);


            ivCat = (ImageView) itemView.findViewById(R.id.ivCat);
            tvtitle = (TextView) itemView.findViewById(R.id.tvtitle);

        }

        @Override
        public void onClick(View v) {
        }
    }


}
