/*
 * Adapter that shows cancellation charge bands in a RecyclerView, one row per GridItemHotel with
 * its from date, to date and charge. onCreateViewHolder inflates rv_cancel_charge into an inner
 * ViewHolder, and onBindViewHolder fills the three text views from the item at that position,
 * formatting the charge by its type.
 */
package com.mobile.androidapprecharge.Hotel;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.androidapprecharge.CustomProgress;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.RecyclerViewClickListener;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ViewPagerAdapterCancellationData extends RecyclerView.Adapter<ViewPagerAdapterCancellationData.ViewHolder> {

    /**
     * Holds the caller's list itself, so the row count follows that list's current size.
     */
    private ArrayList<GridItemHotel> items;

    private Context context;
    SharedPreferences SharedPrefs,SharedPrefsHotel;
    String responseMobile = "";
    CustomProgress customProgress;
    private RecyclerViewClickListener mListener;

    public ViewPagerAdapterCancellationData(Context context, ArrayList<GridItemHotel> items,
                                            RecyclerViewClickListener listener) {
        this.items = items;
        this.context = context;
        mListener = listener;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rv_cancel_charge, viewGroup, false);
        // Each holder gets the listener passed to the constructor.
        return new ViewHolder(view, mListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // Concatenating with "" shows a null date as the text "null".
        viewHolder.tv_fromdate.setText(items.get(i).getFromDate() + "");
        viewHolder.tv_todate.setText(items.get(i).getToDate() + "");

        // Charge type 1 is a fixed amount, 2 is a percentage
        if (items.get(i).getChargeType() == 1) {
            viewHolder.tv_charge.setText("\u20B9 " + items.get(i).getCharge());
        } else if (items.get(i).getChargeType() == 2) {
            viewHolder.tv_charge.setText(items.get(i).getCharge() + "%");
        }

    }


    @Override
    public int getItemCount() {
        return items.size();
    }

   /**
    * Inner class, so every new holder writes the adapter's mListener, SharedPrefs,
    * SharedPrefsHotel and customProgress fields, which all holders share.
    */
   public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_fromdate, tv_todate, tv_charge;

        public ViewHolder(View view, RecyclerViewClickListener listener) {
            super(view);
            mListener = listener;
            // Registers this holder for row taps, but onClick is empty, so a tap does nothing and
            // mListener is not called from here.
            view.setOnClickListener(this);
            SharedPrefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            SharedPrefsHotel = context.getSharedPreferences("SharedPrefHotel", Context.MODE_PRIVATE);
            customProgress = CustomProgress.getInstance();

            tv_fromdate = (TextView) view.findViewById(R.id.tv_fromdate);
            tv_todate = (TextView) view.findViewById(R.id.tv_todate);
            tv_charge = (TextView) view.findViewById(R.id.tv_charge);

        }

        @Override
        public void onClick(View view) {
        }
    }

    /**
     * Returns the text of the first child of the first descendant named tag, or "" when that
     * element has no children; it throws NullPointerException when no descendant has the tag.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = (Node) nodes.item(0);
        String s = "";

        if (node != null) {
            s = nodes.item(0).getNodeValue();
        }
        return s;
    }

}
