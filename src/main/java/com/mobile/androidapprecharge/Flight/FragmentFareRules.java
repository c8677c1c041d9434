/*
 * Lists the fare rules of every flight held by the hosting ActivityFlightReview in a single padded
 * TextView, each rule headed by its route, airline and fare basis code.
 */
package com.mobile.androidapprecharge.Flight;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/** Fare rules tab of the flight review: the rules that came with each fare. */
public class FragmentFareRules extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        StringBuilder text = new StringBuilder();
        for (GridItemFlight flight : ((ActivityFlightReview) getActivity()).flights) {
            for (GridItemFlightFareRules rule : flight.getGridItemFlightFareRules()) {
                // Each rule ends with a blank line to separate entries; the later trim removes the
                // one after the last rule.
                text.append(rule.getOrigin()).append(" - ").append(rule.getDestination()).append(" (").append(rule.getAirline())
                        .append(", ").append(rule.getFareBasisCode()).append("): ").append(rule.getFareRuleDetail()).append("\n\n");
            }
        }
        TextView view = new TextView(getActivity());
        // setPadding takes pixels, so the spacing varies with screen density.
        view.setPadding(24, 24, 24, 24);
        view.setText(text.toString().trim());
        return view;
    }
}
