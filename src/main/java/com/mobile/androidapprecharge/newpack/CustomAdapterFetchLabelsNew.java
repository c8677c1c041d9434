/*
 * Shows each GridItem as a read-only row of two text views, its name and its value, with no click
 * handling. The list is held in a static field, so the list passed to the most recent constructor
 * is the one every instance binds and counts.
 */
package com.mobile.androidapprecharge.newpack;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.androidapprecharge.GridItem;
import com.mobile.androidapprecharge.R;

import java.util.ArrayList;

public class CustomAdapterFetchLabelsNew extends RecyclerView.Adapter<CustomAdapterFetchLabelsNew.MyViewHolder> {

	/**
	 * Shared by all instances; constructing another adapter replaces the list that every existing
	 * one reads.
	 */
	public static ArrayList<GridItem> gridItems;
	private LayoutInflater inflater;

	public CustomAdapterFetchLabelsNew(Context ctx, ArrayList<GridItem> gridItems) {
		inflater = LayoutInflater.from(ctx);
		this.gridItems = gridItems;
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.layout_label_value_new, parent, false);
		MyViewHolder holder = new MyViewHolder(view);
		return holder;
	}

	@Override
	public void onBindViewHolder(final MyViewHolder holder, final int position) {


		// Prefixing "" turns the name and the value into strings whatever their type, and shows
		// "null" for a null field rather than passing null to setText.
		holder.tv_label.setText(""+gridItems.get(position).getName());
		holder.tv_value.setText(""+gridItems.get(position).getValue());


	}


	@Override
	public int getItemCount() {
		return gridItems.size();
	}

	class MyViewHolder extends RecyclerView.ViewHolder {
		TextView tv_label, tv_value;

		public MyViewHolder(View itemView) {
			super(itemView);

			tv_label =  itemView.findViewById(R.id.tv_label);
			tv_value =  itemView.findViewById(R.id.tv_value);
		}
	}


}
