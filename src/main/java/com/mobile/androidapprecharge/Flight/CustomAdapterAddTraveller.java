/*
 * Shows one editable card per traveller, with a name title chosen by radio buttons plus first
 * name, last name and date of birth fields, and keeps every edit in that traveller's model entry.
 * onBindViewHolder picks the adult or child title group from the traveller's label, restores the
 * saved title and texts, and attaches title listeners for the bound position. The holder attaches
 * the text watchers once when created; they write to whatever row the holder shows at the time of
 * the edit, and one of them also inserts dashes into the date as it is typed.
 */
package com.mobile.androidapprecharge.Flight;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.mobile.androidapprecharge.R;

import java.util.ArrayList;

public class CustomAdapterAddTraveller extends RecyclerView.Adapter<CustomAdapterAddTraveller.MyViewHolder> {
    /**
     * Static, so all instances share one list and each constructor call replaces it; the edits
     * saved below can be read through the class.
     */
    public static ArrayList<AddTravellerModel> editModelArrayList;
    private LayoutInflater inflater;

    public CustomAdapterAddTraveller(Context ctx, ArrayList<AddTravellerModel> editModelArrayList) {
        inflater = LayoutInflater.from(ctx);
        this.editModelArrayList = editModelArrayList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.flight_rv_travellers, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;

    }


    @Override
    public void onBindViewHolder(CustomAdapterAddTraveller.MyViewHolder holder, int position) {
        // A recycled holder still carries the listeners of the row it showed before, so they are
        // removed first; otherwise clearing and re-checking the groups would write titles into
        // that earlier traveller's entry.
        holder.rgUserTitleA1.setOnCheckedChangeListener(null);
        holder.rgUserTitleC2.setOnCheckedChangeListener(null);
        holder.rgUserTitleA1.clearCheck();
        holder.rgUserTitleC2.clearCheck();
        // A label containing "adult" in any letter case shows the adult card (Mr., Mrs., Miss);
        // any other label shows the child card (Master, Miss).
        if (editModelArrayList.get(position).getTitle().toLowerCase().contains("adult")){
            holder.cv_adult.setVisibility(View.VISIBLE);
            holder.cv_child.setVisibility(View.GONE);

            // The saved title is a radio button's text compared without regard to case, so
            // restoring works only when that text matches one of these strings; any other value
            // leaves the group unchecked after the clearCheck above.
            if (editModelArrayList.get(position).getUserTitle().equalsIgnoreCase("mr.")) {
                holder.rbtn_mr.setChecked(true);
            } else if (editModelArrayList.get(position).getUserTitle().equalsIgnoreCase("mrs.")){
                holder.rbtn_mrs.setChecked(true);
            }else if (editModelArrayList.get(position).getUserTitle().equalsIgnoreCase("Miss")){
                holder.rbtn_miss.setChecked(true);
            }
        }else {
            holder.cv_adult.setVisibility(View.GONE);
            holder.cv_child.setVisibility(View.VISIBLE);
            if (editModelArrayList.get(position).getUserTitle().equalsIgnoreCase("Master")) {
                holder.rbtn_c_master.setChecked(true);
            }else if (editModelArrayList.get(position).getUserTitle().equalsIgnoreCase("Miss")){
                holder.rbtn_c_miss.setChecked(true);
            }
        }
        holder.travellers_title.setText(editModelArrayList.get(position).getTitle());
        // Setting these texts fires the holder's watchers, which write the same values back into
        // the entry at the holder's adapter position.
        holder.firstName.setText(editModelArrayList.get(position).getEditTextValuef());
        holder.lastName.setText(editModelArrayList.get(position).getEditTextValuel());
        holder.dob.setText(editModelArrayList.get(position).getEditTextValuedob());
        Log.d("print","yes");

        // The chosen button's own text becomes the saved title; the label is checked again so that
        // only the adult group can store a title for an adult.
        holder.rgUserTitleA1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final RadioGroup group, final int checkedId) {
                final RadioButton rb = (RadioButton) group.findViewById(checkedId);
                if (editModelArrayList.get(position).getTitle().toLowerCase().contains("adult")) {
                    editModelArrayList.get(position).setUserTitle(rb.getText().toString());
                }
            }
        });

        // Mirror of the adult listener: only a traveller whose label lacks "adult" has the child
        // group's choice saved.
        holder.rgUserTitleC2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final RadioGroup group, final int checkedId) {
                final RadioButton rb = (RadioButton) group.findViewById(checkedId);
                if (!editModelArrayList.get(position).getTitle().toLowerCase().contains("adult")) {
                    editModelArrayList.get(position).setUserTitle(rb.getText().toString());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return editModelArrayList.size();
    }

    /**
     * Views are looked up once per holder. Watchers added here stay attached for the holder's
     * whole life, so they use getAdapterPosition to write to the row currently bound rather than a
     * fixed index.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        RadioButton rbtn_mr, rbtn_mrs, rbtn_miss, rbtn_c_master, rbtn_c_miss;
        CardView cv_adult;
        RadioGroup rgUserTitleA1;
        CardView cv_child;
        RadioGroup rgUserTitleC2;
        TextView travellers_title;
        TextInputEditText firstName,lastName,dob;

        public MyViewHolder(View itemView) {
            super(itemView);
            rbtn_mr = (RadioButton) itemView.findViewById(R.id.rbtn_mr);
            rbtn_mrs = (RadioButton) itemView.findViewById(R.id.rbtn_mrs);
            rbtn_miss = (RadioButton) itemView.findViewById(R.id.rbtn_miss);
            rbtn_c_master = (RadioButton) itemView.findViewById(R.id.rbtn_c_master);
            rbtn_c_miss = (RadioButton) itemView.findViewById(R.id.rbtn_c_miss);
            cv_adult = (CardView) itemView.findViewById(R.id.cv_adult);
            rgUserTitleA1 = (RadioGroup) itemView.findViewById(R.id.rgUserTitle1);
            cv_child = (CardView) itemView.findViewById(R.id.cv_child);
            rgUserTitleC2 = (RadioGroup) itemView.findViewById(R.id.rgUserTitle2);
            travellers_title = (TextView) itemView.findViewById(R.id.travellers_title);
            firstName = (TextInputEditText)itemView.findViewById(R.id.firstName);
            lastName = (TextInputEditText)itemView.findViewById(R.id.lastName);
            dob = (TextInputEditText)itemView.findViewById(R.id.dob);

            // Formats the date as it is typed by adding a dash after the second and fifth
            // characters.
            dob.addTextChangedListener(new TextWatcher() {
                // Length of the text just before each edit, used to tell typing from deleting.
                int prevL=0;
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    String str;
                    str=dob.getText().toString();
                    prevL=str.length();
                }
                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }
                @Override
                public void afterTextChanged(Editable editable) {
                    int len= editable.length();
                    // Only growing text gets a dash, so deleting back over a dash does not put it
                    // back.
                    if(prevL<len)// check whether to add or remove
                    {
                        // Typing "1" then "2" gives length 2 and the text becomes "12-"; typing
                        // "0" then "3" reaches length 5 and gives "12-03-".
                        if(len==2||len==5)
                        {   // add "-" separator if needed
                            String data=dob.getText().toString();
                            // setText runs the watchers again: prevL becomes 2 (or 5) and the new
                            // length is 3 (or 6), neither 2 nor 5, so no second dash is added, and
                            // the saving watcher below stores the dashed text.
                            dob.setText(data+"-");
                            // Puts the cursor after the new dash; len + 1 is the length of the
                            // text once the dash is added.
                            dob.setSelection(len+1);}
                    }
                }
            });

            firstName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // The whole field is copied into the entry on every change, so the model
                    // always holds the latest text.
                    editModelArrayList.get(getAdapterPosition()).setEditTextValuef(firstName.getText().toString());
                }
                @Override
                public void afterTextChanged(Editable editable) {}
            });
            lastName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    editModelArrayList.get(getAdapterPosition()).setEditTextValuel(lastName.getText().toString());
                }
                @Override
                public void afterTextChanged(Editable editable) {}
            });
            // Registered after the formatting watcher, this one stores every date change,
            // including the dashes the first watcher inserts.
            dob.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    editModelArrayList.get(getAdapterPosition()).setEditTextValuedob(dob.getText().toString());
                }
                @Override
                public void afterTextChanged(Editable editable) {}
            });



        }
    }
}
