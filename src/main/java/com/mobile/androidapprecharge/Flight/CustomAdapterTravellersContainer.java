/*
 * Shows the travellers entered for a booking as read-only rows, each with an image chosen by
 * title, a passenger-type label and the full name.
 */
package com.mobile.androidapprecharge.Flight;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.androidapprecharge.R;

import java.util.ArrayList;

public class CustomAdapterTravellersContainer extends
        RecyclerView.Adapter<CustomAdapterTravellersContainer.MyViewHolder> {
    private LayoutInflater inflater;
    /**
     * Static, so each new adapter replaces the list for every instance and for any other code
     * reading the field.
     */
    public static ArrayList<AddTravellerModel> editModelArrayList;



    public CustomAdapterTravellersContainer(Context ctx, ArrayList<AddTravellerModel> editModelArrayList) {
        inflater = LayoutInflater.from(ctx);
        this.editModelArrayList = editModelArrayList;

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.flight_rv_travellers_container, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        // Titles here are compared as "Mr." and "Master", ignoring case. Any other title,
        // including "Mr" without the dot, gets the woman image.
        if (editModelArrayList.get(position).getUserTitle().equalsIgnoreCase("Mr.")) {
            holder.traveller_image.setImageResource(R.drawable.traveller_man);
        } else if (editModelArrayList.get(position).getUserTitle().equalsIgnoreCase("Master")) {
            holder.traveller_image.setImageResource(R.drawable.male);
        } else {
            holder.traveller_image.setImageResource(R.drawable.traveller_woman);
        }
        // The type label comes from a lower-cased substring match on the item's title, checked for
        // adult first. A title containing none of the three words keeps the previous text of a
        // reused holder.
        if (editModelArrayList.get(position).getTitle().toLowerCase().contains("adult")) {
            holder.title_txt.setText("Adult");
        } else if (editModelArrayList.get(position).getTitle().toLowerCase().contains("child")) {
            holder.title_txt.setText("Child");
        } else if (editModelArrayList.get(position).getTitle().toLowerCase().contains("infant")) {
            holder.title_txt.setText("Infant");
        }
        // The displayed name is the user title, first name and last name joined by single spaces.
        holder.travellers_title.setText(editModelArrayList.get(position).getUserTitle() + " " +
                editModelArrayList.get(position).getEditTextValuef() + " " +
                editModelArrayList.get(position).getEditTextValuel());
    }

    @Override
    public int getItemCount() {
        return editModelArrayList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title_txt, travellers_title;
        ImageView traveller_image;

        public MyViewHolder(View itemView) {
            super(itemView);
            title_txt = (TextView) itemView.findViewById(R.id.title_txt);
            travellers_title = (TextView) itemView.findViewById(R.id.travellers_title);
            traveller_image = (ImageView) itemView.findViewById(R.id.traveller_image);
        }
    }

}
