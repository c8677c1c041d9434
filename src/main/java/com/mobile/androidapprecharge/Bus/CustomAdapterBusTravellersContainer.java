/*
 * Shows each traveller added for a bus booking as a row in a RecyclerView. onCreateViewHolder
 * inflates the row layout, MyViewHolder looks up its views once, and onBindViewHolder fills them
 * from the AddBusTravellerModel at that position. The list passed to the constructor is kept in
 * both travellerList and the static editModelArrayList, so changes other code makes to that list
 * appear here once the adapter is notified.
 */
package com.mobile.androidapprecharge.Bus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.androidapprecharge.Bus.Model.AddBusTravellerModel;
import com.mobile.androidapprecharge.R;

import java.util.ArrayList;

public class CustomAdapterBusTravellersContainer extends RecyclerView.Adapter<CustomAdapterBusTravellersContainer.MyViewHolder> {


    private LayoutInflater inflater;
    /**
     * Static, so each new adapter replaces it for every other user of the class; it points at the
     * same list object as travellerList, not a copy.
     */
    public static ArrayList<AddBusTravellerModel> editModelArrayList;
    private final ArrayList<AddBusTravellerModel> travellerList;

    // keeps the inflater and the shared traveller list
    public CustomAdapterBusTravellersContainer(Context context, ArrayList<AddBusTravellerModel> editModelArrayList) {

        this.inflater = LayoutInflater.from(context);
        this.editModelArrayList = editModelArrayList;
        this.travellerList = editModelArrayList;
    }


    // Inflate the layout when viewholder created
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.bus_rv_travellers_container, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    // Bind data
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        ArrayList<AddBusTravellerModel> editModelArrayList = travellerList;

        // Picks the icon from the user title, ignoring case: "Mr" gives the man icon, "Master" the
        // male icon, and any other title, including an empty one, the woman icon.
        if(editModelArrayList.get(position).getUserTitle().equalsIgnoreCase("Mr"))
        {
            holder.traveller_image.setImageResource(R.drawable.traveller_man);
        }
        else if(editModelArrayList.get(position).getUserTitle().equalsIgnoreCase("Master"))
        {
            holder.traveller_image.setImageResource(R.drawable.male);
        }
        else
        {
            holder.traveller_image.setImageResource(R.drawable.traveller_woman);
        }

        holder.title_txt.setText(editModelArrayList.get(position).getTitle());
        holder.seat_txt.setText(editModelArrayList.get(position).getSeatNo());
        // Both branches are needed because rows are recycled; GONE rather than INVISIBLE means
        // non-primary rows keep no space for the badge.
        if(editModelArrayList.get(position).isPrimary())
        {
            holder.primary_txt.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.primary_txt.setVisibility(View.GONE);
        }

        // Builds the heading from title, first value and age in brackets, e.g. title Mr and age 30
        // give "Mr <name> (30)".
        holder.travellers_title.setText(editModelArrayList.get(position).getUserTitle()+" "+editModelArrayList.get(position).getEditTextValuef()+" ("+editModelArrayList.get(position).getEditTextValueage()+")");



    }

    // return total item from List
    @Override
    public int getItemCount() {
        return travellerList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView title_txt,seat_txt,travellers_title,primary_txt;
        ImageView traveller_image;
        public MyViewHolder(View itemView) {
            super(itemView);

            title_txt = (TextView) itemView.findViewById(R.id.title_txt);
            seat_txt = (TextView) itemView.findViewById(R.id.seat_txt);
            primary_txt = (TextView) itemView.findViewById(R.id.primary_txt);
            travellers_title = (TextView) itemView.findViewById(R.id.travellers_title);
            traveller_image = (ImageView) itemView.findViewById(R.id.traveller_image);
        }
    }
}
