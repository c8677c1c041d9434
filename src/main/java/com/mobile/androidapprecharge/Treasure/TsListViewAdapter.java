/*
 * Adapts a list of treasure products to an AdapterView. Each row shows the name, the price, an
 * optional struck-through maximum price, bid progress, the participant count and a join icon;
 * while the draw is not full, the icon opens ActivityTsSingleProduct for that item. Two lists are
 * kept: mGridData is what is displayed, and mGridData2 is the full set that the title filter
 * searches. The constructor and setGridData point both at the same list. ValueFilter computes
 * matches, and publishResults swaps the displayed list and refreshes the view.
 */
package com.mobile.androidapprecharge.Treasure;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mobile.androidapprecharge.GridItem;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.myDbAdapter;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TsListViewAdapter extends BaseAdapter implements Filterable {
    Activity activity;
    private Context mContext;
    /**
     * The list currently shown; getCount, getItem and getView all read it, and the filter replaces
     * it.
     */
    private ArrayList<GridItem> mGridData;
    /**
     * The full unfiltered list that every filter pass searches, so clearing the filter text brings
     * back all rows.
     */
    private ArrayList<GridItem> mGridData2;
    private LayoutInflater layoutInflater;
    AlertDialog alertDialog;
    myDbAdapter helper;
    String responseMobile = "";

    SharedPreferences SharedPrefs;
    private int layoutResourceId;

    TsListViewAdapter.ValueFilter valueFilter;

    public TsListViewAdapter(Context mContext, ArrayList<GridItem> mGridData) {
        this.mGridData = mGridData;
        this.mGridData2 = mGridData;
        this.mContext = mContext;
        layoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Replaces both lists, dropping any active filter result, and redraws the view at once.
     */
    public void setGridData(ArrayList<GridItem> mGridData) {
        this.mGridData = mGridData;
        this.mGridData2 = mGridData;
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        // Created once, on first request, and reused for every later getFilter call.
        if (valueFilter == null) {
            valueFilter = new TsListViewAdapter.ValueFilter();
        }
        return valueFilter;
    }

    @Override
    public int getCount() {
        return mGridData.size();
    }

    @Override
    public Object getItem(int position) {
        return mGridData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position within the current, possibly filtered, list, so it changes
        // when the filter does.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TsListViewAdapter.ViewHolder holder;

        // Inflates a new row only when there is no recycled view; the holder stored as the tag
        // spares repeated findViewById calls on reuse.
        if (convertView == null) {
            holder = new TsListViewAdapter.ViewHolder();

            convertView=layoutInflater.inflate(R.layout.layout_treasure_product, null);

            holder.name = (TextView) convertView.findViewById(R.id.tvName1);
            holder.Image = (ImageView) convertView.findViewById(R.id.image1);
            holder.tv_join = (ImageView) convertView.findViewById(R.id.tv_join);

            holder.tvMRP = (TextView) convertView.findViewById(R.id.tvMRP);
            holder.tvMRPMax = (TextView) convertView.findViewById(R.id.tvMRPMax);

            holder.tv_range = (TextView) convertView.findViewById(R.id.tv_range);
            holder.tv_participating = (TextView) convertView.findViewById(R.id.tv_participating);
            holder.tv_draw_msg = (TextView) convertView.findViewById(R.id.tv_draw_msg);
            holder.determinateBar = (ProgressBar) convertView.findViewById(R.id.determinateBar);

            convertView.setTag(holder);
        } else {
            holder = (TsListViewAdapter.ViewHolder) convertView.getTag();
        }

        SharedPrefs = mContext.getSharedPreferences("MyPrefs", 0);

        final GridItem item = mGridData.get(position);

        holder.name.setText(Html.fromHtml("<b>" + item.getTitle() + "</b>"));
        holder.tvMRP.setText(Html.fromHtml("₹" + item.getNumber()));
        // An empty MaxMrp hides the second price; otherwise that price is shown with a
        // strike-through line next to the current one.
        if (!item.getMRPMax().equalsIgnoreCase("")) {
            holder.tvMRPMax.setVisibility(View.VISIBLE);
            holder.tvMRPMax.setPaintFlags(holder.tvMRPMax.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.tvMRPMax.setText(Html.fromHtml("₹" + item.getMRPMax()));
        } else {
            holder.tvMRPMax.setVisibility(View.GONE);
        }

        // getUsersBid over getUsername is shown as text here, and below both are parsed to ints
        // for the progress bar.
        holder.tv_range.setText(Html.fromHtml(item.getUsersBid() + " / " + item.getUsername()));
        holder.tv_participating.setText(Html.fromHtml(item.getUsers() + " people are participating"));

        // Both values must be integer strings and the total must be non-zero, or parseInt or the
        // division throws. Integer division truncates: 3 of 8 gives 300 / 8 = 37 percent.
        int userbid = Integer.parseInt(item.getUsersBid());
        int totalbid = Integer.parseInt(item.getUsername());
        int per = (userbid * 100 / totalbid);
        holder.determinateBar.setProgress(per);

        // Only exactly 100 counts as full. For example, 8 of 8 hides the join icon and shows Draw
        // Full, while 7 of 8 (87) keeps it visible.
        if (per != 100) {
            holder.tv_draw_msg.setText(Html.fromHtml("Draw when full"));
            holder.tv_join.setVisibility(View.VISIBLE);
        } else {
            holder.tv_draw_msg.setText(Html.fromHtml("Draw Full"));
            holder.tv_join.setVisibility(View.GONE);
        }

        // NO_CACHE makes Picasso skip its memory cache for both lookup and storage, so each bind
        // loads the image again.
        Picasso.get()
                .load(item.getImage())
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .into(holder.Image);

        // The listener is set on every bind, so a recycled row opens the item now at this
        // position, not the one it first showed.
        holder.tv_join.setOnClickListener((v) -> {
            openSingleProduct(item, v);
        });

        return convertView;
    }

    /**
     * Passes Id from getOpcode, plus Name and Image, as extras, and starts the product screen from
     * the adapter's context.
     */
    private void openSingleProduct(GridItem item, View v) {
        Intent intent = new Intent(mContext, ActivityTsSingleProduct.class);
        intent.putExtra("Id", item.getOpcode());
        intent.putExtra("Name", item.getTitle());
        intent.putExtra("Image", item.getImage());
        mContext.startActivity(intent);
    }

    static class ViewHolder {
        TextView name;
        ImageView Image;
        ImageView tv_join;

        TextView tvMRP;
        TextView tvMRPMax;

        TextView tv_range;
        TextView tv_participating;
        TextView tv_draw_msg;

        ProgressBar determinateBar;

    }

    private static String getValue(String tag, Element element) {
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = (Node) nodes.item(0);
        String OperatorRef = "";
        if (node != null)
            OperatorRef = nodes.item(0).getNodeValue();
        return OperatorRef;
    }

    private void showCustomDialog(String messagetxt) {
        ViewGroup viewGroup = (ViewGroup) activity.findViewById(android.R.id.content);

        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText = (TextView) dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);

        //Now we need an AlertDialog.Builder object
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        //setting the view of the builder to our custom view that we already inflated
        builder.setView(dialogView);

        //finally creating the alert dialog and displaying it
        alertDialog = builder.create();
        alertDialog.show();

        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }

    private void showCustomDialog2(String messagetxt) {
        ViewGroup viewGroup = (ViewGroup) activity.findViewById(android.R.id.content);

        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText = (TextView) dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);

        //Now we need an AlertDialog.Builder object
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        //setting the view of the builder to our custom view that we already inflated
        builder.setView(dialogView);

        //finally creating the alert dialog and displaying it
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * As with any android.widget.Filter, performFiltering runs off the main thread and
     * publishResults runs on it.
     */
    private class ValueFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults results = new FilterResults();
            // A non-empty constraint keeps items whose title contains it, ignoring case through
            // toUpperCase, so "pho" matches "iPhone". A null or empty constraint returns the full
            // list.
            if (constraint != null && constraint.length() > 0) {
                ArrayList<GridItem> filterList = new ArrayList();
                for (int i = 0; i < mGridData2.size(); i++) {
                    if ((mGridData2.get(i).getTitle().toUpperCase()).contains(constraint.toString().toUpperCase())) {
                        filterList.add(mGridData2.get(i));
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            } else {
                results.count = mGridData2.size();
                results.values = mGridData2;
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Swapping the displayed list and then notifying makes getCount and getView show only
            // the matches.
            mGridData = (ArrayList<GridItem>) results.values;
            notifyDataSetChanged();
        }
    }
}
