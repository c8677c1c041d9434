/*
 * Fills a spinner with meal options and replaces each row's superclass text with the meal
 * description plus any price.
 */
package com.mobile.androidapprecharge.Flight;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/** The meals offered on a flight, each shown with its price. */
public class CustomAdapterSpinnerMeal extends ArrayAdapter<GridItemFlightMeal> {

    private final int textViewId;

    public CustomAdapterSpinnerMeal(Context context, int layout, int textViewId, ArrayList<GridItemFlightMeal> meals) {
        super(context, layout, textViewId, meals);
        this.textViewId = textViewId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return label(super.getView(position, convertView, parent), position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Dropdown rows get the same label as the closed spinner, so both show the price.
        return label(super.getDropDownView(position, convertView, parent), position);
    }

    private View label(View row, int position) {
        // A meal priced 0 shows its airlineDescription alone; a price of 250 appends " (₹ 250)".
        // Quantity is never shown.
        GridItemFlightMeal meal = getItem(position);
        ((TextView) row.findViewById(textViewId)).setText(meal.getPrice() == 0
                ? meal.getAirlineDescription() : meal.getAirlineDescription() + " (\u20B9 " + meal.getPrice() + ")");
        return row;
    }
}
