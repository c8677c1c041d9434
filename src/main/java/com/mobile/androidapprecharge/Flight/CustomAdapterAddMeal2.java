/*
 * Gives each traveller a row with a meal spinner and stores the picked meal's description and
 * price in that traveller's entry. The traveller list, the meal options and a matching list of
 * description strings come in through the constructor. On bind the spinner gets the options, the
 * stored description is mapped back to a spinner index, the title is shown and the stored meal
 * printed, and a listener then saves each later pick for that row.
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

public class CustomAdapterAddMeal2 extends RecyclerView.Adapter<CustomAdapterAddMeal2.MyViewHolder> {

    CustomAdapterSpinnerMeal adapter;
    ArrayList<String> worldlist;
    ArrayList<GridItemFlightMeal> griditem;
    private LayoutInflater inflater;
    private ActivityAddMeal activityAddMeal;
    private Context context;
    /**
     * Shared by all instances because it is static; constructing another adapter replaces it, and
     * the saved meals can be read through the class.
     */
    public static ArrayList<AddTravellerModel> editModelArrayList;

    public CustomAdapterAddMeal2(Context ctx, ActivityAddMeal activityAddMeal, ArrayList<AddTravellerModel> editModelArrayList,
                               ArrayList<GridItemFlightMeal> mealsItems,
                               ArrayList<String> worldlists) {
        this.context = ctx;
        this.griditem = mealsItems;
        this.worldlist = worldlists;
        this.activityAddMeal = activityAddMeal;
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
    public void onBindViewHolder(CustomAdapterAddMeal2.MyViewHolder holder, int position) {
        // Every bind builds its own spinner adapter over griditem; only the last stays in the
        // field.
        adapter = new CustomAdapterSpinnerMeal(activityAddMeal, R.layout.spinner_layout_meal, R.id.title, griditem);
        holder.sp_meals.setAdapter(adapter);
        // Nothing picked yet, so the spinner starts on the first meal.
        if (editModelArrayList.get(position).getUserMeal().equalsIgnoreCase("")){
            holder.sp_meals.setSelection(0);
        }else {
            // The stored description is matched in worldlist, so worldlist index i must describe
            // the same meal as griditem index i; a match on the first entry selects row 0.
            holder.sp_meals.setSelection(worldlist.indexOf("" + editModelArrayList.get(position).getUserMeal()));;
        }
        holder.travellers_title.setText(editModelArrayList.get(position).getTitle());

        Log.d("print","yes");
        System.out.println("meal: "+editModelArrayList.get(position).getUserMeal());

        // Attached after restoring, with position fixed at bind time, so picks go to this row's
        // traveller.
        holder.sp_meals.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position1, long id) {
                System.out.println(""+griditem.get(position1).getAirlineDescription() );
                System.out.println(""+griditem.get(position1).getPrice());
                // Saving the description keeps it in step with the worldlist lookup used on the
                // next bind.
                editModelArrayList.get(position).setUserMeal(griditem.get(position1).getAirlineDescription());
                editModelArrayList.get(position).setMealPrice(griditem.get(position1).getPrice());
            }
            @Override
            public void onNothingSelected(AdapterView<?> parentView) {

            }
        });

    }

    @Override
    public int getItemCount() {
        // One row per traveller; the number of meals plays no part.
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
