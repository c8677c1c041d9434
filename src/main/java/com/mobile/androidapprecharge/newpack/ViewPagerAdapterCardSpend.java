/*
 * Lists card-spend rows; each shows an HTML-rendered name beside a block colored from the item's
 * int value, and a tap on a row does nothing. onCreateViewHolder inflates row_card_spend_layout
 * and builds a holder that looks up the two views, and onBindViewHolder only fills them.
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

public class ViewPagerAdapterCardSpend extends RecyclerView.Adapter<ViewPagerAdapterCardSpend.ViewHolder> {

    private ArrayList<GridItem> items;
    private Context context;
    private RecyclerViewClickListener mListener;
    ActivityBachatCard2 activityBachatCard2;

    public ViewPagerAdapterCardSpend(Context context, ArrayList<GridItem> items, RecyclerViewClickListener listener, ActivityBachatCard2 activityBachatCard2) {
        this.items = items;
        this.context = context;
        mListener = listener;
        this.activityBachatCard2=activityBachatCard2;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_card_spend_layout, parent, false);


        return new ViewHolder(view, mListener);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Keeps the GridItem on the row view for code that has only the view.
        holder.itemView.setTag(items.get(position));



        // There is no empty-string append here, so the name goes to Html.fromHtml exactly as
        // stored.
        holder.tvtitle.setText(Html.fromHtml(items.get(position).getName()));


        // getImageint is read as a color value and painted as the view's background rather than
        // loaded as an image.
        holder.ivCat.setBackgroundColor(items.get(position).getImageint());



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
            // This is the row's only click listener, since onBindViewHolder sets none; its onClick
            // is empty, so tapping a row does nothing.
            itemView.setOnClickListener(this);


            ivCat = (ImageView) itemView.findViewById(R.id.ivCat);
            tvtitle = (TextView) itemView.findViewById(R.id.tvtitle);

        }

        @Override
        public void onClick(View v) {
        }
    }


}
