/*
 * Shows a checkable list of airlines for the flight filter screen, one row per AddTravellerModel
 * with a name, a logo loaded through Picasso and a checkbox. Selection state is kept in the
 * models: binding copies each model's isSelectedChk into the checkbox, and both the checkbox and
 * the whole row write the new state back into that model. Whenever a row is bound unselected or is
 * turned off, the adapter calls setAllAirlineData(false) on the filter screen. The list sits in
 * static fields, so it is shared by every instance of this adapter.
 */
package com.mobile.androidapprecharge.Flight;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.androidapprecharge.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CustomAdapterAirlineSelection extends RecyclerView.Adapter<CustomAdapterAirlineSelection.MyViewHolder> {

    private LayoutInflater inflater;
    /**
     * Both static fields get the same list reference in the constructor, so a change made through
     * either is seen through the other, and building a new adapter replaces the list for all
     * instances.
     */
    public static ArrayList<AddTravellerModel> editModelArrayList,editModelArrayList2;
    private ActivityFilterFlightScreen activityFilterFlightScreen;
    // create constructor to initialize context and data sent from the filter screen
    public CustomAdapterAirlineSelection(Context ctx, ActivityFilterFlightScreen activity, ArrayList<AddTravellerModel> editModelArrayList) {
        this.inflater = LayoutInflater.from(ctx);
        this.activityFilterFlightScreen = activity;
        this.editModelArrayList = editModelArrayList;
        this.editModelArrayList2 = editModelArrayList;
    }

    @Override
    public CustomAdapterAirlineSelection.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.layout_airline_selection, parent, false);
        CustomAdapterAirlineSelection.MyViewHolder holder = new CustomAdapterAirlineSelection.MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final CustomAdapterAirlineSelection.MyViewHolder holder, final int position) {
        if (editModelArrayList.get(position).isSelectedChk()){
            holder.chkFlight.setChecked(true);
        }else{
            // An unselected row is reported to the filter screen with false every time it is
            // bound, not only when the user unchecks it.
            activityFilterFlightScreen.setAllAirlineData(false);
            holder.chkFlight.setChecked(false);
        }
        holder.title.setText(""+editModelArrayList.get(position).getName());
        final Picasso picasso = Picasso.get();
        // The logo shows a progress drawable while loading and a no-preview drawable if loading
        // fails, and is scaled to 40 by 40 pixels.
        picasso.load(editModelArrayList.get(position).getImage())
                .placeholder(R.drawable.progress_animation)
                .error(R.drawable.nopreview)
                .resize(40, 40)
                .into(holder.icon);
        // The checkbox has already toggled itself when this runs, so isChecked() gives the new
        // state; position is the value captured when this row was bound.
        holder.chkFlight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.chkFlight.isChecked()){
                    editModelArrayList.get(position).setSelectedChk(true);
                }else {
                    activityFilterFlightScreen.setAllAirlineData(false);
                    editModelArrayList.get(position).setSelectedChk(false);
                }
            }
        });
        // A tap elsewhere on the row does the toggle by hand, flipping the checkbox and the model
        // together so the two stay in step.
        holder.ll_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.chkFlight.isChecked()){
                    activityFilterFlightScreen.setAllAirlineData(false);
                    holder.chkFlight.setChecked(false);
                    editModelArrayList.get(position).setSelectedChk(false);
                }else{
                    holder.chkFlight.setChecked(true);
                    editModelArrayList.get(position).setSelectedChk(true);
                }
            }
        });


    }
    // return the number of the items in the list
    @Override
    public int getItemCount() {

        // The row count is the size of the shared static list, so it follows whichever list the
        // latest constructor stored.
        return editModelArrayList.size();

    }

    // Holder class to contain inflated xml file elements
    class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView title;
        CheckBox chkFlight;
        LinearLayout ll_card;


        public MyViewHolder(View itemView) {
            super(itemView);
            ll_card = (LinearLayout) itemView.findViewById(R.id.ll_card);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            title = (TextView) itemView.findViewById(R.id.title);
            chkFlight = (CheckBox) itemView.findViewById(R.id.chkFlight);
        }

    }
}
