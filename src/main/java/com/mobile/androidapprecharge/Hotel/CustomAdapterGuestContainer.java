/*
 * Shows a read-only summary row for each guest: an icon chosen from the user title, a label for
 * the room and guest type, and the full name. It reads its own static list, which each new adapter
 * replaces with the list passed to its constructor.
 */
package com.mobile.androidapprecharge.Hotel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.androidapprecharge.R;

import java.util.ArrayList;

public class CustomAdapterGuestContainer extends RecyclerView.Adapter<CustomAdapterGuestContainer.MyViewHolder> {

    public static ArrayList<AddGuestModel> editModelArrayList;
    private LayoutInflater inflater;

    //constructor
    public CustomAdapterGuestContainer(Context ctx, ArrayList<AddGuestModel> editModelArrayList) {

        inflater = LayoutInflater.from(ctx);
        this.editModelArrayList = editModelArrayList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = inflater.inflate(R.layout.flight_rv_travellers_container, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // The icon comparison ignores case: "Mr" and "Ms" each have their own drawable, and any
        // other title, such as "Mrs" or "Miss", falls back to traveller_woman.
        if (editModelArrayList.get(position).getUserTitle().equalsIgnoreCase("Mr")) {
            holder.traveller_image.setImageResource(R.drawable.traveller_man);
        } else if (editModelArrayList.get(position).getUserTitle().equalsIgnoreCase("Ms")){
            holder.traveller_image.setImageResource(R.drawable.male);
        } else {
            holder.traveller_image.setImageResource(R.drawable.traveller_woman);
        }

        // The label keeps only the guest type; for example, "Room 1" with "Adult 2" gives "Room 1
        // - Adult". A title containing neither word leaves the label as it was.
        if (editModelArrayList.get(position).getTitle().toLowerCase().contains("adult")) {
            holder.title_txt.setText(editModelArrayList.get(position).getRoomTitle() + " " +"- Adult");
        } else if(editModelArrayList.get(position).getTitle().toLowerCase().contains("child")){
            holder.title_txt.setText(editModelArrayList.get(position).getRoomTitle() + " " + "- Child");
        }

        // The name line joins the title, first name and last name with single spaces.
        holder.travellers_title.setText(editModelArrayList.get(position).getUserTitle() + " " + editModelArrayList.get(position).getEditTextValuef() + " "+editModelArrayList.get(position).getEditTextValuel());
    }

    @Override
    public int getItemCount() {
        return editModelArrayList.size();//size of the array
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView traveller_image;
        TextView title_txt, travellers_title;

        public MyViewHolder(View itemView) {
            super(itemView);
            title_txt = itemView.findViewById(R.id.title_txt);
            travellers_title = itemView.findViewById(R.id.travellers_title);
            traveller_image = itemView.findViewById(R.id.traveller_image);
        }
    }
}
