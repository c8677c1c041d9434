/*
 * Loads the image at each GridItem's URL into a row's ImageView through Picasso. Tapping a row
 * hands that GridItem to FragmentGalleryImage.open. Unlike the list in the other adapters, this
 * list is an instance field, so it is not shared between adapters.
 */
package com.mobile.androidapprecharge.newpack;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.androidapprecharge.GridItem;
import com.mobile.androidapprecharge.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CustomAdapterGalleryImage
		extends
			RecyclerView.Adapter<CustomAdapterGalleryImage.MyViewHolder> {
	private LayoutInflater inflater;
	public ArrayList<GridItem> editModelArrayList;
	public FragmentGalleryImage fragmentGalleryImage;

	public CustomAdapterGalleryImage(Context ctx,
			ArrayList<GridItem> editModelArrayList,
			FragmentGalleryImage fragmentGalleryImage) {
		inflater = LayoutInflater.from(ctx);
		this.editModelArrayList = editModelArrayList;
		this.fragmentGalleryImage = fragmentGalleryImage;
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.gallery_rv_image, parent, false);
		MyViewHolder holder = new MyViewHolder(view);
		return holder;
	}

	@Override
	public void onBindViewHolder(final MyViewHolder holder, final int position) {
		// Picasso loads the image asynchronously, showing progress_animation while it loads and
		// nopreview if the load fails. Picasso cancels an earlier request aimed at the same
		// ImageView, so a recycled holder does not receive an image meant for its previous row.
		Picasso.get().load(editModelArrayList.get(position).getURL())
				.placeholder(R.drawable.progress_animation)
				.error(R.drawable.nopreview).into(holder.image);
		// The listener captures the position at bind time and looks the item up again when the row
		// is tapped.
		holder.itemView.setOnClickListener(view -> fragmentGalleryImage.open(editModelArrayList.get(position)));
	}

	@Override
	public int getItemCount() {
		return editModelArrayList.size();
	}

	class MyViewHolder extends RecyclerView.ViewHolder {
		ImageView image;

		public MyViewHolder(View itemView) {
			super(itemView);

			image = (ImageView) itemView.findViewById(R.id.image);

		}
	}

}
