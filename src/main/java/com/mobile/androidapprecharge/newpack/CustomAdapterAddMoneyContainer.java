/*
 * Binds a list of amounts as tappable rows, each shown with a rupee sign before it. A tap is
 * reported to ActivityAddMoneyNew by list position through selectClick. The adapter keeps no
 * selection state of its own.
 */
package com.mobile.androidapprecharge.newpack;

import android.content.Context;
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

public class CustomAdapterAddMoneyContainer extends RecyclerView.Adapter<CustomAdapterAddMoneyContainer.MyViewHolder> {

    /**
     * Static, so every instance shares the list passed to the most recent constructor.
     */
    public static ArrayList<GridItem> item;
    private LayoutInflater inflater;
    ActivityAddMoneyNew activityAddMoneyNew;


    public CustomAdapterAddMoneyContainer(Context ctx, ArrayList<GridItem> editModelArrayList, ActivityAddMoneyNew activityAddMoneyNew) {

        inflater = LayoutInflater.from(ctx);
        this.item = editModelArrayList;
        this.activityAddMoneyNew=activityAddMoneyNew;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.layout_add_money_group, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The row's tag is set to its GridItem, so the view can be mapped back to its data.
        holder.itemView.setTag(item.get(position));

        holder.tvproductdesc.setText(Html.fromHtml("₹ " + item.get(position).getTitle()));

        // The listener captures the position at bind time and hands it to the activity, which
        // decides what the tap means.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onclickview(position);
            }
        });
    }


    @Override
    public int getItemCount() {
        // The row count follows the shared static list.
        return item.size();
    }


    public void onclickview(int i) {
        activityAddMoneyNew.selectClick(i);
    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        LinearLayout ll_group;

        TextView tvproductdesc;

        public MyViewHolder(View itemView) {
            super(itemView);

            ll_group = (LinearLayout) itemView.findViewById(R.id.ll_group);
            tvproductdesc = (TextView) itemView.findViewById(R.id.tvproductdesc);

        }
    }
}
