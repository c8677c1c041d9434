/*
 * Lists GridItemBusBpDp entries in a RecyclerView, one row each with name, landmark and time
 * rendered through Html.fromHtml. A tap on a row calls setData on the owning ActivityBusBpdp,
 * passing the type string given to the constructor and the row's position. updateList swaps in a
 * new list and redraws every row.
 */
package com.mobile.androidapprecharge.Bus;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.androidapprecharge.Bus.Model.GridItemBusBpDp;
import com.mobile.androidapprecharge.CustomProgress;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.RecyclerViewClickListener;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ViewPagerAdapterBusBpDp extends RecyclerView.Adapter<ViewPagerAdapterBusBpDp.ViewHolder> {

    /**
     * Public, and replaced wholesale by updateList; positions sent to the activity index into
     * whichever list is current.
     */
    public ArrayList<GridItemBusBpDp> android1;
    private Context context;
    private  RecyclerViewClickListener mListener;
    SharedPreferences SharedPrefs;
    CustomProgress customProgress;
    private int selectedItem;
    private ActivityBusBpdp Activity;
    String responseMobile = "",dpbp ="";

    public ViewPagerAdapterBusBpDp(Context context, ArrayList<GridItemBusBpDp> items, RecyclerViewClickListener listener, ActivityBusBpdp activity, String typebpdp) {
        this.android1 = items;
        this.context = context;
        this.mListener = listener;
        this.Activity =activity;
        this.dpbp =typebpdp;
        selectedItem=-1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_bus_bpdp_item, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(v, mListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {

        viewHolder.itemView.setTag(android1.get(i));

        // Name and landmark are prefixed with "" so a null value shows as the text "null"; the
        // time is passed straight through.
        viewHolder.tv_bpdp_name.setText(Html.fromHtml(""+android1.get(i).getName()));
        viewHolder.tv_bpdp_landmark.setText(Html.fromHtml(""+android1.get(i).getLandmark()));
        viewHolder.tv_bpdp_time.setText(Html.fromHtml(android1.get(i).getTime()));


        // This listener replaces the one the ViewHolder constructor set, since a view keeps only
        // one click listener, so taps reach onclickview rather than the empty ViewHolder.onClick.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onclickview(viewHolder, i);
            }
        });
    }

    public void updateList(ArrayList<GridItemBusBpDp> list) {
        android1 = list;
        // Redraws every row because the new list may differ in size and order from the old one.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return android1.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tv_bpdp_name,tv_bpdp_landmark,tv_bpdp_time;

        public ViewHolder(View itemView, RecyclerViewClickListener listener) {
            super(itemView);
            // Each new holder overwrites the adapter's mListener, SharedPrefs and customProgress
            // fields with the same values.
            mListener = listener;

            itemView.setOnClickListener(this);
            SharedPrefs = context.getSharedPreferences("MyPrefs",Context.MODE_PRIVATE);
            customProgress = CustomProgress.getInstance();

            tv_bpdp_name = (TextView) itemView.findViewById(R.id.tv_bpdp_name);
            tv_bpdp_landmark = (TextView) itemView.findViewById(R.id.tv_bpdp_landmark);
            tv_bpdp_time = (TextView) itemView.findViewById(R.id.tv_bpdp_time);
        }

        @Override
        public void onClick(View view) {
        }
    }


    private void onclickview(ViewHolder ViewHolder, int Position)  {

        // Position is the index captured at bind time; updateList rebinds every row, so it matches
        // the current list.
        Activity.setData(dpbp,Position);
    }

    /**
     * Returns the text of the first child of the first descendant named tag, or "" when that
     * element has no children; the tag must exist, because item(0) of an empty list is null.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodes.item(0);
        String OperatorRef = "";
        if(node != null)
        {
            OperatorRef = nodes.item(0).getNodeValue();
        }

        return   OperatorRef;
    }
}
