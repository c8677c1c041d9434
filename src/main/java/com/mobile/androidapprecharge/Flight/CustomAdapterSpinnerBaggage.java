/*
 * Fills a spinner with baggage options and writes each row's label from the item's weight and
 * price rather than from what the superclass puts there.
 */
package com.mobile.androidapprecharge.Flight;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/** The extra baggage offered on a flight, each weight shown with its price. */
public class CustomAdapterSpinnerBaggage extends ArrayAdapter<GridItemFlightBaggage> {

    /**
     * Id of the TextView inside each row; it is kept so that label can find the same view the
     * superclass fills and overwrite its text.
     */
    private final int textViewId;

    public CustomAdapterSpinnerBaggage(Context context, int layout, int textViewId, ArrayList<GridItemFlightBaggage> baggage) {
        super(context, layout, textViewId, baggage);
        this.textViewId = textViewId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return label(super.getView(position, convertView, parent), position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return label(super.getDropDownView(position, convertView, parent), position);
    }

    /**
     * Runs for both the closed spinner and its dropdown rows. A price of 0 shows the weight alone;
     * weight "15 Kg" with price 900 gives "15 Kg (₹ 900)".
     */
    private View label(View row, int position) {
        GridItemFlightBaggage bag = getItem(position);
        ((TextView) row.findViewById(textViewId)).setText(bag.getPrice() == 0
                ? bag.getWeight() : bag.getWeight() + " (\u20B9 " + bag.getPrice() + ")");
        return row;
    }
}
