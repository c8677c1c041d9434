package com.mobile.androidapprecharge.Hotel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.mobile.androidapprecharge.GridItem5;
import com.mobile.androidapprecharge.R;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

/**
 * Places to pick from (name in Name, state in Subname), one row each in the given layout; the
 * filter keeps those whose name or state contains the typed text. The hotel's countries and cities
 * and the bus's cities are picked with it.
 */
public class GridViewAdapterSearch extends BaseAdapter implements Filterable {

    private final Context context;
    private final int layoutResourceId;
    private final ArrayList<GridItem5> allItems;
    private ArrayList<GridItem5> items;

    public GridViewAdapterSearch(Context context, int layoutResourceId, ArrayList<GridItem5> items) {
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        this.allItems = items;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        if (row == null) row = LayoutInflater.from(context).inflate(layoutResourceId, parent, false);
        bind(row, items.get(position));
        return row;
    }

    /** Shows the item in its row. */
    protected void bind(View row, GridItem5 item) {
        ((TextView) row.findViewById(R.id.tv_name)).setText(item.getName());
        TextView state = row.findViewById(R.id.tv_state);
        if (state != null) state.setText(item.getSubname());
    }

    /** The text that the typed text is looked for in. */
    protected String searchText(GridItem5 item) {
        return item.getName() + " " + Objects.toString(item.getSubname(), "");
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence text) {
                String typed = text.toString().toLowerCase(Locale.ROOT);
                ArrayList<GridItem5> found = new ArrayList<>();
                for (GridItem5 item : allItems) {
                    if (searchText(item).toLowerCase(Locale.ROOT).contains(typed)) found.add(item);
                }
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence text, FilterResults results) {
                items = (ArrayList<GridItem5>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
