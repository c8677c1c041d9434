/*
 * Feeds a RecyclerView an endlessly repeating run of image-and-title cards. getItemCount reports
 * Integer.MAX_VALUE for any non-empty list, and every bind maps the adapter position back into the
 * list with position % size. Tapping a card opens WebViewAffiliateActivity2 with that entry's
 * trimmed id, name and link.
 */
package com.mobile.androidapprecharge.newpack;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.mobile.androidapprecharge.GridItem2;
import com.mobile.androidapprecharge.R;

import java.util.ArrayList;

public class BannerAdapterAffiliate extends RecyclerView.Adapter<BannerAdapterAffiliate.BannerHolder> {

    private Context context;
    private ArrayList<GridItem2> gridItems;

    public BannerAdapterAffiliate(Context context, ArrayList<GridItem2> gridItems) {
        this.context = context;
        this.gridItems = gridItems;
    }

    @Override
    public BannerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_layout_affiliate, parent, false);
        return new BannerHolder(view);
    }

    @Override
    public void onBindViewHolder(final BannerHolder holder, final int position) {
        // Wrapping example: with 4 items, position 9 binds 9 % 4 = 1, the second entry. The tag
        // stores this list index, not the raw position.
        holder.itemView.setTag(position % gridItems.size());

        String url = gridItems.get(position % gridItems.size()).getImage();
        holder.tvTitle.setText(Html.fromHtml(gridItems.get(position % gridItems.size()).getOpname().trim()));
        // Glide first shows a thumbnail at 5% of full size, then cross-fades to the full image.
        Glide.with(context).load(url).thumbnail(0.05f).transition(DrawableTransitionOptions.withCrossFade()).into(holder.tvPhoto);

        // The listener captures the position from this bind and is replaced on each rebind, so a
        // recycled holder opens the entry it was last bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, WebViewAffiliateActivity2.class);
                intent.putExtra("Id", gridItems.get(position % gridItems.size()).getOperatorid().trim());
                intent.putExtra("Name", gridItems.get(position % gridItems.size()).getOpname().trim());
                intent.putExtra("Url", gridItems.get(position % gridItems.size()).getLink().trim());
                context.startActivity(intent);
            }
        });
    }

    // Endless carousel: items repeat via position modulo the list size
    @Override
    public int getItemCount() {
        // An empty or null list reports zero items, which also keeps onBindViewHolder from taking
        // a modulo by zero.
        return gridItems == null || gridItems.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    /**
     * Holds the image and title views, looked up once for each inflated row_layout_affiliate view.
     */
    public class BannerHolder extends RecyclerView.ViewHolder {

        ImageView tvPhoto;
        TextView tvTitle;

        public BannerHolder(View itemView) {
            super(itemView);

            tvPhoto = (ImageView) itemView.findViewById(R.id.tvPhoto);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
        }

    }

}
