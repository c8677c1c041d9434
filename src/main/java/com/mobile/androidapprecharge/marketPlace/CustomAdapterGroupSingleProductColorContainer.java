/*
 * Shows the color variants of one product as selectable tiles with name, price and image. The tile
 * whose title matches the color id given at construction gets a highlighted background, the others
 * get the background their layout was inflated with. A tap passes the tile position to the
 * getMPSingleProduct instance, which also supplies getResources() for the highlight drawable. The
 * list is held in a static field shared across instances.
 */
package com.mobile.androidapprecharge.marketPlace;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.androidapprecharge.GridItem;
import com.mobile.androidapprecharge.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CustomAdapterGroupSingleProductColorContainer extends RecyclerView.Adapter<CustomAdapterGroupSingleProductColorContainer.MyViewHolder> {

    private LayoutInflater inflater;
    public static ArrayList<GridItem> item;
    getMPSingleProduct getDMSingleProduct;
    /**
     * Holds a title to match against each item's title, compared ignoring case.
     */
    String colorId="";
    // initialize context and data
    public CustomAdapterGroupSingleProductColorContainer(Context ctx, ArrayList<GridItem> editModelArrayList, getMPSingleProduct getDMSingleProduct, String ProductId1){
        this.inflater = LayoutInflater.from(ctx);
        this.item = editModelArrayList;
        this.getDMSingleProduct = getDMSingleProduct;
        this.colorId = ProductId1;
    }

    @Override
    public CustomAdapterGroupSingleProductColorContainer.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.layout_mp_single_product_color_group, parent, false);
        CustomAdapterGroupSingleProductColorContainer.MyViewHolder holder = new CustomAdapterGroupSingleProductColorContainer.MyViewHolder(view);
        return holder;
    }
    @Override
    public void onBindViewHolder(final CustomAdapterGroupSingleProductColorContainer.MyViewHolder holder, final int position) {
        holder.itemView.setTag(item.get(position));
        holder.tvproductdesc.setText(Html.fromHtml("" + item.get(position).getTitle()));
        holder.tvproductAmount.setText(Html.fromHtml("₹" + item.get(position).getMRP()));
        // Both branches set the background so a recycled row that was highlighted is reset;
        // without the else a stale highlight would move onto another color.
        if(item.get(position).getTitle().equalsIgnoreCase(colorId)){
            holder.ll_group.setBackground(getDMSingleProduct.getResources().getDrawable(R.drawable.bg_dotted_blue_checkout_selected2));
        } else {
            holder.ll_group.setBackground(holder.defaultBackground);
        }
        // Unlike the product card adapter, this request keeps Picasso's default caching.
        Picasso.get().load(item.get(position).getImage()).placeholder(R.drawable.progress_animation)
                .error(R.drawable.nopreview).into(holder.ivCat);

        holder.ll_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the adapter position is passed, not the GridItem itself.
                getDMSingleProduct.selectColorClick(position);

            }
        });

    }



    @Override
    public int getItemCount() {
        return item.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_group;
        ImageView ivCat;
        TextView  tvproductdesc,tvproductAmount;
        Drawable defaultBackground;
        public MyViewHolder(View itemView) {
            super(itemView);
            ll_group = (LinearLayout) itemView.findViewById(R.id.ll_group);
            // Read right after lookup, before any bind changes it, so it is the layout's own
            // background used to reset unselected tiles.
            defaultBackground = ll_group.getBackground();
            ivCat = (ImageView) itemView.findViewById(R.id.ivCat);
            tvproductdesc = (TextView) itemView.findViewById(R.id.tvproductdesc);
            tvproductAmount = (TextView) itemView.findViewById(R.id.tvproductAmount);
        }
    }


}
