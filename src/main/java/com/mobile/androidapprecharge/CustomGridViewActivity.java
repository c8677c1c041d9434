/*
 * Adapts two parallel arrays into grid cells, where position i shows the label gridViewString[i]
 * over the drawable gridViewImageId[i]. Only the label array sets the count.
 */
package com.mobile.androidapprecharge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/** Grid of tiles, each an image above its name (the Business Zone menu). */
public class CustomGridViewActivity extends BaseAdapter {
    private final Context mContext;
    private final String[] gridViewString;
    private final int[] gridViewImageId;

    /**
     * Both arrays are kept by reference, not copied. The image array needs at least as many
     * entries as the label array, because getView reads both at the same index.
     */
    public CustomGridViewActivity(Context context, String[] gridViewString, int[] gridViewImageId) {
        mContext = context;
        this.gridViewString = gridViewString;
        this.gridViewImageId = gridViewImageId;
    }

    @Override
    public int getCount() {
        return gridViewString.length;
    }

    @Override
    public Object getItem(int i) {
        return gridViewString[i];
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, since items carry no other key.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        // A recycled cell is only relabelled and given a new image, so inflation runs only for
        // cells the grid has not yet created.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.gridview_layout_prime, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.android_gridview_text)).setText(gridViewString[i]);
        ((ImageView) convertView.findViewById(R.id.android_gridview_image)).setImageResource(gridViewImageId[i]);
        return convertView;
    }
}
