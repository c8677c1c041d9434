/*
 * Fills each product card of a RecyclerView from one GridItemInner in the list given to the
 * constructor, showing text fields, three rupee prices and a Picasso image. The holder looks up
 * the card's views once. Each bind sets a click listener that hands the item's subcategory id,
 * group number, trimmed title and image to the ShopClicks target.
 */
package com.mobile.androidapprecharge.marketPlace;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.androidapprecharge.GridItemInner;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.RecyclerViewClickListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Binds GridItemInner rows into product cards for the market place. A tap on a card goes to the
 * shop screen's productClick, not to the RecyclerViewClickListener.
 */
public class ViewPagerAdapterSubCatProduct extends RecyclerView.Adapter<ViewPagerAdapterSubCatProduct.ViewHolder> {

    /**
     * Held by reference from the constructor, and getItemCount and every bind read it, so changes
     * to it need a notify call before RecyclerView redraws.
     */
    private ArrayList<GridItemInner> items;
    private Context context;
    /**
     * Passed to each new ViewHolder, whose constructor writes the same value back into this field;
     * no shown code calls it.
     */
    private RecyclerViewClickListener mListener;
    ShopClicks activityDigitalMall;

    public ViewPagerAdapterSubCatProduct(Context context, ArrayList<GridItemInner> items, RecyclerViewClickListener listener, ShopClicks activityDigitalMall) {
        this.items = items;
        this.context = context;
        mListener = listener;
        this.activityDigitalMall = activityDigitalMall;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_mp_subcat2_product_layout, viewGroup, false);
        return new ViewHolder(view, mListener);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // Keeps the bound GridItemInner on the row view so code that holds only the view can reach
        // the item.
        viewHolder.itemView.setTag(items.get(position));

        viewHolder.tvtitle.setText(Html.fromHtml(items.get(position).getTitle().trim()));
        // The subtitle shows the same trimmed title as the main line.
        viewHolder.tvsubtitle.setText(Html.fromHtml(items.get(position).getTitle().trim()));

        viewHolder.tvId.setText(Html.fromHtml(items.get(position).getSubcategoryid()));
        viewHolder.tvName.setText(Html.fromHtml(items.get(position).getCategoryName()));

        // Prices are shown as returned, with a rupee prefix and no formatting, so a price of 199
        // reads as ₹ 199.
        viewHolder.tvPrice.setText("₹ " + items.get(position).getPrice());
        viewHolder.tvMaxPrice.setText("₹ " + items.get(position).getMaxprice());
        viewHolder.tvMPPrice.setText("₹ " + items.get(position).getMpprice());


        // Picasso shows the progress animation while loading and nopreview if the load fails.
        Picasso.get().load(items.get(position).getImage())
                .placeholder(R.drawable.progress_animation)
                .error(R.drawable.nopreview)
                .into(viewHolder.ivCat);

        // A view keeps only one click listener, so this replaces the holder set in its
        // constructor, and the holder's own onClick does not run once bound.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time to pick the item.
                activityDigitalMall.productClick(items.get(position).getSubcategoryid(), items.get(position).getGroupNo(), items.get(position).getTitle().trim(), items.get(position).getImage());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvName;
        private TextView tvId;
        private TextView tvtitle;
        private TextView tvsubtitle;
        private TextView tvdiscount;
        private TextView tvPrice;
        private TextView tvMaxPrice;
        private TextView tvComm;
        private TextView tvMPPrice;
        private ImageView ivCat;

        public ViewHolder(View itemView, RecyclerViewClickListener listener) {
            super(itemView);
            mListener = listener;
            itemView.setOnClickListener(this);
            ivCat = (ImageView) itemView.findViewById(R.id.ivCat);
            tvId = (TextView) itemView.findViewById(R.id.tvId);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvtitle = (TextView) itemView.findViewById(R.id.tvtitle);
            tvsubtitle = (TextView) itemView.findViewById(R.id.tvsubtitle);
            tvdiscount = (TextView) itemView.findViewById(R.id.tvdiscount);
            tvPrice = (TextView) itemView.findViewById(R.id.tvPrice);
            tvMaxPrice = (TextView) itemView.findViewById(R.id.tvMaxPrice);
            tvMPPrice = (TextView) itemView.findViewById(R.id.tvMPPrice);
            tvComm = (TextView) itemView.findViewById(R.id.tvComm);

        }

        @Override
        public void onClick(View view) {
        }
    }
}
