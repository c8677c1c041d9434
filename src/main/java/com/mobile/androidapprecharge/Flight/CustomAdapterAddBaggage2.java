/*
 * Lists travellers in rows, each holding a baggage spinner, and keeps each traveller's picked
 * weight and price in their model entry. The traveller list, the option list and a string list in
 * the same order as the options come in through the constructor. On each bind the spinner gets the
 * options, the saved weight is turned back into a spinner index, the title is shown, and a
 * listener then copies every later pick into the entry for that row.
 */
package com.mobile.androidapprecharge.Flight;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.androidapprecharge.R;

import java.util.ArrayList;

public class CustomAdapterAddBaggage2 extends RecyclerView.Adapter<CustomAdapterAddBaggage2.MyViewHolder> {

    CustomAdapterSpinnerBaggage adapter;
    ArrayList<String> worldlist;
    ArrayList<GridItemFlightBaggage> griditem;
    private LayoutInflater inflater;
    private ActivityAddBaggage activityAddBaggage;
    private Context context;
    /**
     * Static, so one list is shared by all instances; each new adapter replaces it, and the picks
     * stored below can be read through the class.
     */
    public static ArrayList<AddTravellerModel> editModelArrayList;

    public CustomAdapterAddBaggage2(Context ctx, ActivityAddBaggage activityAddBaggage, ArrayList<AddTravellerModel> editModelArrayList,
                                   ArrayList<GridItemFlightBaggage> GridItem,
                                   ArrayList<String> worldlists) {
        this.context = ctx;
        this.griditem = GridItem;
        this.worldlist = worldlists;
        this.activityAddBaggage = activityAddBaggage;
        inflater = LayoutInflater.from(ctx);
        this.editModelArrayList = editModelArrayList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.flight_rv_meals, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;

    }


    @Override
    public void onBindViewHolder(CustomAdapterAddBaggage2.MyViewHolder holder, int position) {
        // Each bind creates its own spinner adapter over griditem; the field only keeps the most
        // recent one.
        adapter = new CustomAdapterSpinnerBaggage(activityAddBaggage, R.layout.spinner_layout_baggage, R.id.title, griditem);
        holder.sp_meals.setAdapter(adapter);
        // No saved weight yet, so the spinner starts on its first option.
        if (editModelArrayList.get(position).getUserMeal().equalsIgnoreCase("")){
            holder.sp_meals.setSelection(0);
        }else {
            // The saved weight is matched against worldlist, so worldlist index i must name the
            // same option as griditem index i; a saved value equal to the third entry selects
            // spinner row 2.
            holder.sp_meals.setSelection(worldlist.indexOf("" + editModelArrayList.get(position).getUserMeal()));
        }
        holder.travellers_title.setText(editModelArrayList.get(position).getTitle());

        Log.d("print","yes");

        // Attached after the restore step; position is the index this row was bound with, so each
        // pick lands in that traveller's entry.
        holder.sp_meals.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position1, long id) {
                System.out.println(""+griditem.get(position1).getWeight() );
                System.out.println(""+griditem.get(position1).getPrice());
                // The weight is stored through the meal setter, the same field the restore step
                // above reads.
                editModelArrayList.get(position).setUserMeal(griditem.get(position1).getWeight());
                editModelArrayList.get(position).setMealPrice(griditem.get(position1).getPrice());
            }
            @Override
            public void onNothingSelected(AdapterView<?> parentView) {

            }
        });

    }

    @Override
    public int getItemCount() {
        // One row per traveller, whatever the number of options.
        return editModelArrayList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        Spinner sp_meals;
        TextView travellers_title;


        public MyViewHolder(View itemView) {
            super(itemView);

            sp_meals = (Spinner) itemView.findViewById(R.id.sp_meals);
            travellers_title = (TextView)itemView.findViewById(R.id.travellers_title);
        }
    }
}
