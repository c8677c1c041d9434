/*
 * Binds membership plans to rows showing the title, the benefits, the price and, when set, a
 * struck-through discount figure. The upgrade button is hidden for free plans and for the plan
 * whose title matches the Plan string given at construction. The button opens
 * ActivityUpgradeMembershipStep2, and a tap on benefits text reading "Show Benefits" opens
 * ActivityUpgradeMembershipBenefits, both with the plan's title, amount and id as extras. Rows are
 * reused through a ViewHolder kept in each view's tag.
 */
package com.mobile.androidapprecharge.newpack;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.mobile.androidapprecharge.GridItem;
import com.mobile.androidapprecharge.R;

import java.util.ArrayList;

public class GridViewAdapterForUpgradeMemberNew extends ArrayAdapter<GridItem> {
    private Context mContext;
    private int layoutResourceId;
    private ArrayList<GridItem> mGridData = new ArrayList<GridItem>();
    /**
     * Compared ignoring case with each row's title; the matching row gets no upgrade button.
     */
    String Plan = "";

    public GridViewAdapterForUpgradeMemberNew(Context mContext, int layoutResourceId, ArrayList<GridItem> mGridData, String Plan) {

        super(mContext, layoutResourceId, mGridData);
        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.mGridData = mGridData;
        this.Plan = Plan;
    }


    /**
     * Updates grid data and refresh grid items.
     */
    public void setGridData(ArrayList<GridItem> mGridData) {
        this.mGridData = mGridData;
        notifyDataSetChanged();
    }

    /**
     * getCount and getItem read this class's own field rather than the list given to the
     * superclass, so they stay correct after setGridData replaces it.
     */
    @Override
    public int getCount() {
        return mGridData.size();
    }

    @Override
    public GridItem getItem(int position) {
        return mGridData.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder = null;

        if (row == null) {
            // The context must be an Activity, since it is cast to one to get its inflater.
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();

            holder.tv_title = row.findViewById(R.id.tv_title);
            holder.tv_amount = row.findViewById(R.id.tv_amount);
            holder.tv_benefits = row.findViewById(R.id.tv_benefits);
            holder.bttnUpgrade = row.findViewById(R.id.bttnUpgrade);
            holder.tv_discount = row.findViewById(R.id.tv_discount);


            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }


        GridItem item = mGridData.get(position);
        holder.tv_title.setText(Html.fromHtml(item.getTitle()));
        holder.tv_benefits.setText(Html.fromHtml(item.getBenefit()));
        // The discount shows only when it is neither empty nor "0"; for example, "499" appears as
        // "₹ 499" with a strike-through.
        if (!item.getDiscount().equalsIgnoreCase("") && !item.getDiscount().equalsIgnoreCase("0")) {
            holder.tv_discount.setVisibility(View.VISIBLE);
            holder.tv_discount.setText(Html.fromHtml("₹ " + item.getDiscount()));
            holder.tv_discount.setPaintFlags(holder.tv_discount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.tv_discount.setVisibility(View.GONE);
        }
        // Each branch sets the button's visibility explicitly because a recycled row may still
        // carry another plan's state. A "Free" amount is shown without the rupee sign.
        if (item.getAmount().equalsIgnoreCase("Free")) {
            holder.bttnUpgrade.setVisibility(View.GONE);
            holder.tv_amount.setText(Html.fromHtml(item.getAmount()));
        } else if (item.getTitle().equalsIgnoreCase(Plan)) {
            holder.bttnUpgrade.setVisibility(View.GONE);
            holder.tv_amount.setText(Html.fromHtml("₹ " + item.getAmount()));
        } else {
            holder.tv_amount.setText(Html.fromHtml("₹ " + item.getAmount()));
            holder.bttnUpgrade.setVisibility(View.VISIBLE);
        }

        // Listeners are reattached on every bind so they capture this position's item, not the one
        // a recycled row last showed.
        holder.bttnUpgrade.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, ActivityUpgradeMembershipStep2.class);
            intent.putExtra("Plan", item.getTitle());
            intent.putExtra("Pay", item.getAmount());
            intent.putExtra("Id", item.getId());
            mContext.startActivity(intent);

        });

        // The lambda needs an effectively final variable and holder is reassigned above, hence
        // this copy.
        ViewHolder finalHolder = holder;
        holder.tv_benefits.setOnClickListener(view -> {
            // The rendered text is compared, so the tap does nothing unless the benefits text
            // reads "Show Benefits" ignoring case.
            if (finalHolder.tv_benefits.getText().toString().equalsIgnoreCase("Show Benefits")) {
                Intent intent = new Intent(mContext, ActivityUpgradeMembershipBenefits.class);
                intent.putExtra("Plan", item.getTitle());
                intent.putExtra("Pay", item.getAmount());
                intent.putExtra("Id", item.getId());
                mContext.startActivity(intent);
            }
        });


        return row;
    }


    static class ViewHolder {
        TextView tv_title;
        TextView tv_amount;
        TextView tv_benefits;
        TextView tv_discount;
        SharedPreferences SharedPrefs;
        Button bttnUpgrade;

    }
}
