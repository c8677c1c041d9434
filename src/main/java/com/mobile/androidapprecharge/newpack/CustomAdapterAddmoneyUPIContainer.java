/*
 * Binds UPI options as rows showing a name and an image loaded with Picasso, with a single row
 * highlighted. A tap records the new position in selectedItem and asks RecyclerView to rebind the
 * old and new rows so the highlight moves. It then reports the position to ActivityAddMoneyNew2
 * through selectClick.
 */
package com.mobile.androidapprecharge.newpack;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.androidapprecharge.GridItemUpi;
import com.mobile.androidapprecharge.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CustomAdapterAddmoneyUPIContainer extends RecyclerView.Adapter<CustomAdapterAddmoneyUPIContainer.MyViewHolder> {

    /**
     * Static, so every adapter instance shares the list given to the latest constructor.
     */
    public static ArrayList<GridItemUpi> item;
    private LayoutInflater inflater;
    ActivityAddMoneyNew2 activityAddMoneyNew2;
    /**
     * Position of the highlighted row; -1 means none, which holds until the first tap.
     */
    private int selectedItem;


    public CustomAdapterAddmoneyUPIContainer(Context ctx, ArrayList<GridItemUpi> editModelArrayList, ActivityAddMoneyNew2 activityAddMoneyNew2) {

        inflater = LayoutInflater.from(ctx);
        this.item = editModelArrayList;
        this.activityAddMoneyNew2=activityAddMoneyNew2;
        selectedItem = -1;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.layout_add_money_upi_group, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.itemView.setTag(item.get(position));

        holder.tvName.setText(Html.fromHtml( ""+item.get(position).getName()));

        // The placeholder shows while the image loads, and nopreview replaces it if loading fails.
        Picasso.get().load(item.get(position).getImage()).placeholder(R.drawable.progress_animation)
                .error(R.drawable.nopreview).into(holder.imgImage);



        // Both branches set the background and the text colour, because a recycled holder keeps
        // the look of whichever row it last showed.
        if (selectedItem == position) {
            holder.ll_group.setBackground(activityAddMoneyNew2.getResources().getDrawable(R.drawable.bg_blue_checkout_selected));
            holder.tvName.setTextColor(activityAddMoneyNew2.getResources().getColor(R.color.white));
        } else {
            holder.ll_group.setBackground(activityAddMoneyNew2.getResources().getDrawable(R.drawable.bg_blue_checkout));
            holder.tvName.setTextColor(activityAddMoneyNew2.getResources().getColor(R.color.black));
        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is captured when the row is bound.
                onclickview(position);
            }
        });
    }


    @Override
    public int getItemCount() {
        return item.size();
    }


    public void onclickview(int i) {
        // With row 2 selected, tapping row 5 rebinds row 2 in the plain style and row 5 in the
        // selected style; on the first tap previousItem is -1.
        int previousItem = selectedItem;
        selectedItem = i;
        notifyItemChanged(previousItem);
        notifyItemChanged(i);

        // The activity is told only after the highlight change has been requested.
        activityAddMoneyNew2.selectClick(i);
    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        LinearLayout ll_group;

        TextView tvName;
        ImageView imgImage;

        public MyViewHolder(View itemView) {
            super(itemView);

            ll_group = (LinearLayout) itemView.findViewById(R.id.ll_group);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            imgImage = (ImageView) itemView.findViewById(R.id.imgImage);
        }
    }
}
