/*
 * Lists zero-charge entries as text-only rows. Each row is inflated from row_zero_charges_layout
 * and shows a GridItem's title and subtitle. Tapping a row passes its position to
 * TravelFragment2.ZeroChargeClick. Nothing is loaded asynchronously, and the row count follows the
 * list given to the constructor.
 */
package com.mobile.androidapprecharge.newpack;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.androidapprecharge.GridItem;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.RecyclerViewClickListener;

import java.util.ArrayList;

public class ViewPagerAdapterZeroCharge extends RecyclerView.Adapter<ViewPagerAdapterZeroCharge.ViewHolder>{

    private ArrayList<GridItem> items;
    private RecyclerViewClickListener mListener;
    private Context context;
    /**
     * Fragment that receives row taps; it must be non-null when a row is tapped.
     */
    TravelFragment2 travelFragment2;


    public ViewPagerAdapterZeroCharge(Context context, ArrayList<GridItem> items, RecyclerViewClickListener listener, TravelFragment2 travelFragment2) {

        this.items = items;
        this.context=context;
        mListener=listener;
        this.travelFragment2=travelFragment2;
    }

    @Override
    public ViewPagerAdapterZeroCharge.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_zero_charges_layout, parent, false);
        return new ViewPagerAdapterZeroCharge.ViewHolder(view,mListener);
    }

    @Override
    public void onBindViewHolder(ViewPagerAdapterZeroCharge.ViewHolder viewHolder, final int position){
        // Tags the row with its GridItem so the item can be read back from the view.
        viewHolder.itemView.setTag(items.get(position));
        // The "" prefix converts values to text, so a null title or subtitle shows as "null".
        viewHolder.tvTitle.setText(""+items.get(position).getTitle());
        viewHolder.tvSubTitle.setText(""+items.get(position).getSubTitle());
        // Replaces the listener the holder set in its constructor; the position passed is the one
        // captured at bind time.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                travelFragment2.ZeroChargeClick(position);
            }
        });

    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener{

        private TextView tvSubTitle,tvTitle;

        public ViewHolder(View itemView, RecyclerViewClickListener listener) {
            super(itemView);
            // Assigns the enclosing adapter's mListener, since ViewHolder is an inner class.
            mListener=listener;
            itemView.setOnClickListener(this);


            // Both text views are looked up once per holder and reused on every rebind.
            tvSubTitle=(TextView)itemView.findViewById(R.id.tvSubTitle);
            tvTitle=(TextView)itemView.findViewById(R.id.tvTitle);
        }
        @Override
        public void onClick(View view) {
            // Item clicks are handled by the listener set in onBindViewHolder
        }
    }
}
