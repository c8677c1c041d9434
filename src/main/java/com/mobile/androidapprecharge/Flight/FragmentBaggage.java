/*
 * Shows the baggage allowance of every segment of every flight held by the hosting
 * ActivityFlightReview as one padded text block, with one line per segment.
 */
package com.mobile.androidapprecharge.Flight;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/** Baggage tab of the flight review: the cabin and check-in allowance of each flight. */
public class FragmentBaggage extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        StringBuilder text = new StringBuilder();
        // Casts the host to ActivityFlightReview, so shown in any other activity this throws
        // ClassCastException.
        for (GridItemFlight flight : ((ActivityFlightReview) getActivity()).flights) {
            for (GridItemFlightInner segment : flight.getGridItemFlightInner()) {
                text.append(segment.getOriginCityCode()).append(" - ").append(segment.getDestinationCityCode())
                        .append(": Cabin ").append(segment.getCabinBaggage()).append(", Check-in ").append(segment.getBaggage()).append('\n');
            }
        }
        TextView view = new TextView(getActivity());
        view.setPadding(24, 24, 24, 24);
        // trim drops the final newline; with no flights or no segments the view is empty.
        view.setText(text.toString().trim());
        return view;
    }
}
