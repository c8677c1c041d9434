/*
 * Binds a list of GridItem products into product cards in a RecyclerView, each showing title,
 * quantity, price, an optional struck-through maximum price, a discount badge and a Picasso image.
 * The list lives in a static field, so every instance of the adapter reads whichever list the
 * latest constructor received. Tapping a card forwards the product's opcode, group number, title
 * and image to the MPSubCatFragment given at construction.
 */
package com.mobile.androidapprecharge.marketPlace;

import android.content.Context;
import android.graphics.Paint;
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
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CustomAdapterGroupProductContainer extends RecyclerView.Adapter<CustomAdapterGroupProductContainer.MyViewHolder> {

    private LayoutInflater inflater;
    /**
     * Static, so all instances share it; building a second adapter replaces the data the first one
     * binds and counts.
     */
    public static ArrayList<GridItem> item;
    MPSubCatFragment dmSubCatFragment;
    // initialize context and data
    public CustomAdapterGroupProductContainer(Context ctx, ArrayList<GridItem> editModelArrayList, MPSubCatFragment dmSubCatFragment){
        this.inflater = LayoutInflater.from(ctx);
        this.item = editModelArrayList;
        this.dmSubCatFragment = dmSubCatFragment;
    }

    @Override
    public CustomAdapterGroupProductContainer.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.layout_dm_product, parent, false);
        CustomAdapterGroupProductContainer.MyViewHolder holder = new CustomAdapterGroupProductContainer.MyViewHolder(view);
        return holder;
    }
    @Override
    public void onBindViewHolder(final CustomAdapterGroupProductContainer.MyViewHolder holder, final int position) {
        // The tag lets code holding only the row view recover the bound GridItem.
        holder.itemView.setTag(item.get(position));
        holder.name.setText(Html.fromHtml("<b>"+item.get(position).getTitle() + "</b>"));
        // The username value is shown both here as the quantity and again in the description line
        // below, with the description in parentheses, e.g. username "500g" and description "Pack"
        // give "Qty: 500g (Pack)".
        holder.tvQty.setText(Html.fromHtml("Qty: "+item.get(position).getUsername() + " ("+item.get(position).getDescription()+")"));
        holder.tvproductdesc.setText(Html.fromHtml("" + item.get(position).getUsername()));
        holder.tvMRP.setText(Html.fromHtml("₹" + item.get(position).getNumber()));
        // An empty maximum price hides the second price; any other value is drawn with a
        // strike-through beside the current price, e.g. "₹120" crossed next to "₹99".
        if(!item.get(position).getMRPMax().equalsIgnoreCase("")){
            holder.tvMRPMax.setVisibility(View.VISIBLE);
            holder.tvMRPMax.setPaintFlags(holder.tvMRPMax.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.tvMRPMax.setText(Html.fromHtml("₹" + item.get(position).getMRPMax()));
        }else{
            holder.tvMRPMax.setVisibility(View.GONE);
        }

        // Visibility depends only on whether a discount exists; INVISIBLE keeps the badge's space
        // so cards stay aligned.
        if(item.get(position).getDiscount().equalsIgnoreCase("")){
            holder.grid_item_off.setVisibility(View.INVISIBLE);
        }else{
            holder.grid_item_off.setVisibility(View.VISIBLE);
        }
        // The type picks the format: "Amount" with discount 20 gives "₹ 20 off", any other type
        // gives "20% off"; the text is set even when the badge is hidden.
        if(item.get(position).getDiscountType().equalsIgnoreCase("Amount")){
            holder.grid_item_off.setText("₹ "+item.get(position).getDiscount() + " off");
        }else{
            holder.grid_item_off.setText(item.get(position).getDiscount() + "% off");
        }
        holder.img_down.setVisibility(View.INVISIBLE);
        // NO_CACHE makes Picasso neither read nor store this image in its memory cache, so each
        // bind loads it again; the placeholder shows while loading and nopreview on error.
        Picasso.get().load(item.get(position).getImage()).placeholder(R.drawable.progress_animation)
                .error(R.drawable.nopreview).memoryPolicy(MemoryPolicy.NO_CACHE).into(holder.Image);



        // The listener keeps the position from bind time and reads the static list when tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dmSubCatFragment.productClick(item.get(position).getOpcode(),item.get(position).getGroupNo(),item.get(position).getTitle(),
                        item.get(position).getImage());

            }
        });

    }



    @Override
    public int getItemCount() {
        return item.size();
    }

    /**
     * Looks up each child view once per inflated row so binding avoids repeated findViewById
     * calls.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_group;
        TextView name,tvQty;
        TextView  tvproductdesc,tvMRP,tvMRPMax;
        ImageView Image,img_down;
        TextView  grid_item_off,grid_item_off_text;
        public MyViewHolder(View itemView) {
            super(itemView);
            ll_group = (LinearLayout) itemView.findViewById(R.id.ll_group);
            name = (TextView) itemView.findViewById(R.id.tvName1);
            tvQty = (TextView) itemView.findViewById(R.id.tvqty);
            tvproductdesc = (TextView) itemView.findViewById(R.id.tvproductdesc);
            tvMRP = (TextView) itemView.findViewById(R.id.tvMRP);
            tvMRPMax = (TextView) itemView.findViewById(R.id.tvMRPMax);
            Image = (ImageView) itemView.findViewById(R.id.image1);
            img_down = (ImageView) itemView.findViewById(R.id.img_down);
            grid_item_off = (TextView) itemView.findViewById(R.id.grid_item_off);
            grid_item_off_text = (TextView) itemView.findViewById(R.id.grid_item_off_text);
        }
    }


}
