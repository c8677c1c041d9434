/*
 * A list adapter over a caller-owned GridItem list, where position is both the item index and the
 * row id. getView reuses a recycled row when one is given and otherwise inflates
 * layout_treasure_winner. It then writes the title, the MRPMax price and the users text, and loads
 * the image through Picasso.
 */
package com.mobile.androidapprecharge.Treasure;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.androidapprecharge.GridItem;
import com.mobile.androidapprecharge.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

// The rows of the treasure winners (ActivityTreasureWinner): the product, its price and who won its draw.
public class TsListViewWinnerAdapter extends BaseAdapter {
    private final Context mContext;
    private final ArrayList<GridItem> mGridData;

    public TsListViewWinnerAdapter(Context mContext, ArrayList<GridItem> mGridData) {
        this.mContext = mContext;
        this.mGridData = mGridData;
    }

    @Override
    public int getCount() {
        return mGridData.size();
    }

    @Override
    public Object getItem(int position) {
        return mGridData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when there is no recycled row, so every later line must overwrite each
        // view, or a reused row would keep the values of the item it showed before.
        if (convertView == null) convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_treasure_winner, parent, false);
        GridItem item = mGridData.get(position);
        ((TextView) convertView.findViewById(R.id.tvName1)).setText(item.getTitle());
        ((TextView) convertView.findViewById(R.id.tvMRPMax)).setText("\u20b9" + item.getMRPMax());
        ((TextView) convertView.findViewById(R.id.tv_winner)).setText("Winner : " + item.getUsers());
        ImageView image = convertView.findViewById(R.id.image1);
        // A non-empty URL loads with nopreview as the error image. An empty one cancels any
        // Picasso load still pending for this reused ImageView, so an earlier item's picture
        // cannot arrive later and replace the nopreview image set here.
        if (!item.getImage().isEmpty()) Picasso.get().load(item.getImage()).error(R.drawable.nopreview).into(image);
        else { Picasso.get().cancelRequest(image); image.setImageResource(R.drawable.nopreview); }
        return convertView;
    }
}
