/*
 * Shows size options of one product as tiles with only a title each. The tile whose title equals
 * the given size id, ignoring case, gets the selected drawable, and the rest are reset to the
 * background saved when their holder was created. A tap reports the position through selectClick
 * on the getMPSingleProduct instance.
 */
package com.mobile.androidapprecharge.marketPlace;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.androidapprecharge.GridItem;
import com.mobile.androidapprecharge.R;

import java.util.ArrayList;

public class CustomAdapterGroupSingleProductContainer extends RecyclerView.Adapter<CustomAdapterGroupSingleProductContainer.MyViewHolder> {

    private LayoutInflater inflater;
    public static ArrayList<GridItem> item;
    getMPSingleProduct getDMSingleProduct;
    /**
     * Compared against each item's title, so it must hold a size title for any tile to appear
     * selected; an empty string matches only an empty title.
     */
    String sizeId="";
    // initialize context and data
    public CustomAdapterGroupSingleProductContainer(Context ctx, ArrayList<GridItem> editModelArrayList,  getMPSingleProduct getDMSingleProduct, String ProductId1){
        this.inflater = LayoutInflater.from(ctx);
        this.item = editModelArrayList;
        this.getDMSingleProduct = getDMSingleProduct;
        this.sizeId = ProductId1;

    }

    @Override
    public CustomAdapterGroupSingleProductContainer.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.layout_mp_single_product_group, parent, false);
        CustomAdapterGroupSingleProductContainer.MyViewHolder holder = new CustomAdapterGroupSingleProductContainer.MyViewHolder(view);
        return holder;
    }
    @Override
    public void onBindViewHolder(final CustomAdapterGroupSingleProductContainer.MyViewHolder holder, final int position) {
        holder.itemView.setTag(item.get(position));
        holder.tvproductdesc.setText(Html.fromHtml("" + item.get(position).getTitle()));
        // equalsIgnoreCase means "xl" and "XL" select the same tile.
        if(item.get(position).getTitle().equalsIgnoreCase(sizeId)){

            holder.ll_group.setBackground(getDMSingleProduct.getResources().getDrawable(R.drawable.bg_dotted_blue_checkout_selected2));
        } else {
            // Resetting here matters because holders are reused across positions, so a tile once
            // selected would otherwise stay highlighted.
            holder.ll_group.setBackground(holder.defaultBackground);
        }

        holder.ll_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getDMSingleProduct.selectClick(position);

            }
        });

    }



    @Override
    public int getItemCount() {
        return item.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_group;
        TextView    tvproductdesc;
        Drawable defaultBackground;
        public MyViewHolder(View itemView) {
            super(itemView);
            ll_group = (LinearLayout) itemView.findViewById(R.id.ll_group);
            // Read before any binding, so it is the background defined in
            // layout_mp_single_product_group.
            defaultBackground = ll_group.getBackground();
            tvproductdesc = (TextView) itemView.findViewById(R.id.tvproductdesc);
        }
    }


}
