/*
 * Binds one traveller form per list entry, with title radio buttons, seat label, primary badge and
 * name and age fields, and writes the user's edits straight back into the entries. The list is a
 * public static field, and ActivityBusSeatSelection.onStart sets it to null, so an adapter must be
 * built with a list before it binds. Name and age watchers are attached once per holder and write
 * to the holder's current position. The title listener is reattached on each bind for that bind's
 * position.
 */
package com.mobile.androidapprecharge.Bus;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.mobile.androidapprecharge.Bus.Model.AddBusTravellerModel;
import com.mobile.androidapprecharge.R;

import java.util.ArrayList;

public class CustomAdapterBusAddTraveller extends RecyclerView.Adapter<CustomAdapterBusAddTraveller.MyViewHolder> {

    private LayoutInflater inflater;
    public static ArrayList<AddBusTravellerModel> editModelArrayList;


    public CustomAdapterBusAddTraveller(Context ctx, ArrayList<AddBusTravellerModel> editModelArrayList){

        inflater = LayoutInflater.from(ctx);
        // this.editModelArrayList refers to the static field, so each new adapter replaces the
        // list that every instance reads.
        this.editModelArrayList = editModelArrayList;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.bus_rv_travellers, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {


        // A recycled holder still has the previous row's listener. It is removed before clearCheck
        // so that clearing and re-checking the buttons runs no listener and writes no title.
        holder.rgUserTitleA1.setOnCheckedChangeListener(null);
        holder.rgUserTitleA1.clearCheck();
        // Titles match case-insensitively; any other value leaves all three buttons unchecked.
        if (editModelArrayList.get(position).getUserTitle().equalsIgnoreCase("mr")){
            holder.rbtn_mr.setChecked(true);
        }else if (editModelArrayList.get(position).getUserTitle().equalsIgnoreCase("mrs")){
            holder.rbtn_mrs.setChecked(true);
        }else if (editModelArrayList.get(position).getUserTitle().equalsIgnoreCase("Ms"))
        {
            holder.rbtn_miss.setChecked(true);
        }

        holder.travellers_title.setText(editModelArrayList.get(position).getTitle());
        holder.seat_txt.setText(editModelArrayList.get(position).getSeatNo());
        if (editModelArrayList.get(position).isPrimary()){
            holder.travellers_primary.setVisibility(View.VISIBLE);
        }else {
            holder.travellers_primary.setVisibility(View.GONE);
        }

           // These setText calls also run the holder's text watchers, which store the shown text
           // back into the entry.
           holder.fullName.setText(editModelArrayList.get(position).getEditTextValuef());
           holder.age.setText(editModelArrayList.get(position).getEditTextValueage());


        holder.rgUserTitleA1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb = (RadioButton) group.findViewById(checkedId);
                // Stores the checked button's visible text, so the saved title is whatever text
                // the layout gives that button.
                editModelArrayList.get(position).setUserTitle(rb.getText().toString());
            }

        });


    }


    @Override
    public int getItemCount() {
        return editModelArrayList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView travellers_title,seat_txt,travellers_primary;
        TextInputEditText fullName,age;

        RadioButton rbtn_mr,rbtn_mrs,rbtn_miss;
        CardView cv_adult;
        RadioGroup rgUserTitleA1;


        public MyViewHolder(View itemView) {
            super(itemView);

            rbtn_mr=itemView.findViewById(R.id.rbtn_mr);
            rbtn_mrs=itemView.findViewById(R.id.rbtn_mrs);
            rbtn_miss=itemView.findViewById(R.id.rbtn_miss);

            cv_adult=itemView.findViewById(R.id.cv_adult);

            rgUserTitleA1=itemView.findViewById(R.id.rgUserTitle1);
            travellers_title=itemView.findViewById(R.id.travellers_title);
            seat_txt=itemView.findViewById(R.id.seat_txt);
            travellers_primary=itemView.findViewById(R.id.travellers_primary);

            fullName=itemView.findViewById(R.id.fullName);
            age=itemView.findViewById(R.id.age);

            fullName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // On each change, copies the whole field text into the entry at this holder's
                    // current adapter position, so a recycled holder writes to the row it now
                    // shows.
                    editModelArrayList.get(getAdapterPosition()).setEditTextValuef(fullName.getText().toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });


            age.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    editModelArrayList.get(getAdapterPosition()).setEditTextValueage(age.getText().toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

        }
    }

}
