/*
 * Lists GridItem names as plain text rows for a help and FAQ screen. Tapping a row forwards its
 * position to ActivityHelpFaqNew.selectClick. The adapter keeps no selection state and does not
 * restyle rows itself. The list is static, so the most recently constructed adapter's list is the
 * one every instance reads.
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

public class CustomAdapterHelpFaqNew extends RecyclerView.Adapter<CustomAdapterHelpFaqNew.MyViewHolder> {

	public static ArrayList<GridItem> gridItems;
	private LayoutInflater inflater;
	ActivityHelpFaqNew activityHelpFaqNew;

	public CustomAdapterHelpFaqNew(Context ctx, ArrayList<GridItem> gridItems, ActivityHelpFaqNew activityHelpFaqNew) {
		inflater = LayoutInflater.from(ctx);
		this.gridItems = gridItems;
		this.activityHelpFaqNew = activityHelpFaqNew;
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.layout_help_faq_new, parent, false);
		MyViewHolder holder = new MyViewHolder(view);
		return holder;
	}

	@Override
	public void onBindViewHolder(final MyViewHolder holder, final int position) {

		// Stores the GridItem on the row view so it can be read back from the view.
		holder.itemView.setTag(gridItems.get(position));

		// "" + turns a null name into the text "null" rather than passing null to setText.
		holder.tv_label.setText(""+gridItems.get(position).getName());

		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the index captured at bind time is sent, so the receiver must resolve it
				// against a list in the same order.
				activityHelpFaqNew.selectClick(position);
			}
		});
	}


	@Override
	public int getItemCount() {
		return gridItems.size();
	}

	class MyViewHolder extends RecyclerView.ViewHolder {
		TextView tv_label;

		public MyViewHolder(View itemView) {
			super(itemView);

			tv_label =  itemView.findViewById(R.id.tv_label);

		}
	}

}
