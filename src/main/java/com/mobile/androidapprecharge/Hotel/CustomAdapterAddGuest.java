/*
 * Binds each guest entry to a card with a title radio group and first-name, last-name and age
 * fields, and writes every change straight back into the entry. The entries live in a static list
 * that the constructor replaces with the list it is given, so ActivityAddGuest reads and validates
 * the same objects the user typed into. Radio changes are handled by a listener set on each bind,
 * while text changes go through watchers attached once per holder that look up the holder's
 * current position.
 */
package com.mobile.androidapprecharge.Hotel;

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
import com.google.android.material.textfield.TextInputLayout;
import com.mobile.androidapprecharge.R;

import java.util.ArrayList;

public class CustomAdapterAddGuest extends RecyclerView.Adapter<CustomAdapterAddGuest.MyViewHolder> {

    /**
     * Shared by every instance and by ActivityAddGuest; each new adapter overwrites it, so the
     * list of the adapter created last is the one all of them see.
     */
    public static ArrayList<AddGuestModel> editModelArrayList;
    private LayoutInflater inflater;

    //constructor
    public CustomAdapterAddGuest(Context ctx, ArrayList<AddGuestModel> editModelArrayList) {

        inflater = LayoutInflater.from(ctx);
        this.editModelArrayList = editModelArrayList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int i) {

        View view = inflater.inflate(R.layout.hotel_rv_guests, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Removes the listener left by an earlier bind before any button is checked, so checking
        // this row's title cannot write into the entry the recycled holder showed before.
        holder.rgUserTitleA1.setOnCheckedChangeListener(null);
        // Titles are compared case-insensitively with mr, mrs and miss; any other value, such as
        // the "ms" given to children, clears the group.
        if(editModelArrayList.get(position).getUserTitle().equalsIgnoreCase("mr")){
            holder.rbtn_mr.setChecked(true);
        }
        else if(editModelArrayList.get(position).getUserTitle().equalsIgnoreCase("mrs")){
            holder.rbtn_mrs.setChecked(true);
        }
        else if(editModelArrayList.get(position).getUserTitle().equalsIgnoreCase("miss")){
            holder.rbtn_miss.setChecked(true);
        }
        else {
            holder.rgUserTitleA1.clearCheck();
        }

        // Every row shows the age field and hides cv_adult, for adults and children alike.
        holder.age.setVisibility(View.VISIBLE);
        holder.cv_adult.setVisibility(View.GONE);

        holder.travellers_title.setText(editModelArrayList.get(position).getRoomTitle() + " - " +editModelArrayList.get(position).getTitle());

        // Setting these texts fires the holder's watchers, which store the same values back into
        // this entry.
        holder.firstName.setText(editModelArrayList.get(position).getEditTextValuef());
        holder.lastName.setText(editModelArrayList.get(position).getEditTextValuel());
        holder.age.getEditText().setText(editModelArrayList.get(position).getEditTextValueage());

        // Stores the checked button's displayed text as the title; the next bind compares it
        // case-insensitively with mr, mrs and miss.
        holder.rgUserTitleA1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                RadioButton rb = group.findViewById(checkedId);
                editModelArrayList.get(position).setUserTitle(rb.getText().toString());
            }
        });
    }

    @Override
    public int getItemCount() {
        return editModelArrayList.size();//size of the array
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        CardView cv_adult;
        RadioButton rbtn_mr, rbtn_mrs, rbtn_miss;
        RadioGroup rgUserTitleA1;
        TextView travellers_title;
        TextInputEditText firstName, lastName;
        TextInputLayout age;

        public MyViewHolder(View itemView) {
            super(itemView);

            rbtn_mr = (RadioButton)itemView.findViewById(R.id.rbtn_mr);
            rbtn_mrs = (RadioButton)itemView.findViewById(R.id.rbtn_mrs);
            rbtn_miss = (RadioButton)itemView.findViewById(R.id.rbtn_miss);
            cv_adult = (CardView)itemView.findViewById(R.id.cv_adult);
            rgUserTitleA1 = itemView.findViewById(R.id.rgUserTitle1);
            travellers_title = itemView.findViewById(R.id.travellers_title);
            firstName = itemView.findViewById(R.id.firstName);
            lastName = itemView.findViewById(R.id.lastName);
            age = itemView.findViewById(R.id.age);

            // Each field gets only one watcher because watchers are added here, once per holder,
            // and not on each bind. At the moment of typing they find the entry through
            // getAdapterPosition, so a recycled holder updates the row it shows now. Each
            // keystroke copies the whole field, so the entry always holds the full current text.
            firstName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                    editModelArrayList.get(getAdapterPosition()).setEditTextValuef(firstName.getText().toString());
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            lastName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                    editModelArrayList.get(getAdapterPosition()).setEditTextValuel(lastName.getText().toString());
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            age.getEditText().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    editModelArrayList.get(getAdapterPosition()).setEditTextValueage(age.getEditText().getText().toString());
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });
        }
    }
}
