/*
 * Shows traveller entries as rows on a review screen. onCreateViewHolder inflates one
 * layout_review_traveller row for each holder, and MyViewHolder finds that row's five text views
 * once. onBindViewHolder then fills those views from the entry at the given position. The list
 * lives in a static field, so every instance of this adapter shares it.
 */
package com.mobile.androidapprecharge.Flight;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.androidapprecharge.R;

import java.util.ArrayList;

public class CustomAdapterTravellersContainerConfirm extends RecyclerView.Adapter<CustomAdapterTravellersContainerConfirm.MyViewHolder> {
    /**
     * Static but assigned in the constructor, so building another adapter replaces the list seen
     * by all existing ones. It must be non-null before the RecyclerView calls getItemCount.
     */
    public static ArrayList<AddTravellerModel> editModelArrayList;
    private LayoutInflater inflater;

    public CustomAdapterTravellersContainerConfirm(Context ctx, ArrayList<AddTravellerModel> editModelArrayList) {
        inflater = LayoutInflater.from(ctx);
        this.editModelArrayList = editModelArrayList;
    }

    @Override
    public CustomAdapterTravellersContainerConfirm.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.layout_review_traveller, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.title_txt.setText(editModelArrayList.get(position).getTitle());
        holder.tv_name.setText(editModelArrayList.get(position).getEditTextValuef());
        holder.tv_last_name.setText(editModelArrayList.get(position).getEditTextValuel());
        holder.tv_dob.setText(editModelArrayList.get(position).getEditTextValuedob());

        // Gender comes from the title alone. Only "Mr." or "Master", ignoring case, shows Male,
        // and any other title, such as "Mrs." or "Miss", shows Female. A null title throws
        // NullPointerException from equalsIgnoreCase.
        if (editModelArrayList.get(position).getUserTitle().equalsIgnoreCase("Mr.")||editModelArrayList.get(position).getUserTitle().equalsIgnoreCase("Master"))
            holder.tv_gender.setText("Male");
        else
            holder.tv_gender.setText("Female");

    }

    @Override
    public int getItemCount() {
        return editModelArrayList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder  {
        TextView title_txt, tv_name, tv_last_name, tv_gender, tv_dob;

        public MyViewHolder(View itemView) {
            super(itemView);
            title_txt = (TextView) itemView.findViewById(R.id.title_txt);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_last_name = (TextView) itemView.findViewById(R.id.tv_last_name);
            tv_gender = (TextView) itemView.findViewById(R.id.tv_gender);
            tv_dob = (TextView) itemView.findViewById(R.id.tv_dob);
        }
    }
}
