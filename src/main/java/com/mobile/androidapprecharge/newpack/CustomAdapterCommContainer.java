/*
 * Shows GridItem titles as a list of rows where exactly one row is highlighted at a time. The
 * highlight starts on the first row. Tapping a row runs onclickview, which moves the highlight,
 * redraws only the old and the new row, and then passes the tapped position to the activity's
 * selectClick. Each title is parsed as HTML before it is shown.
 */
package com.mobile.androidapprecharge.newpack;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.androidapprecharge.GridItem;
import com.mobile.androidapprecharge.R;

import java.util.ArrayList;

public class CustomAdapterCommContainer
		extends
			RecyclerView.Adapter<CustomAdapterCommContainer.MyViewHolder> {
	private LayoutInflater inflater;
	/**
	 * Static, so every instance shares one list, and each new adapter replaces the list that all
	 * of them read.
	 */
	public static ArrayList<GridItem> item;
	/**
	 * Index of the highlighted row. It starts at 0, so the first row shows as selected before any
	 * tap; on an empty list no row matches it.
	 */
	private int selectedItem;
	ActivityCommissionNew activityCommissionNew;
	String ItemName="";

	public CustomAdapterCommContainer(Context ctx, ArrayList<GridItem> editModelArrayList,
									  ActivityCommissionNew activityCommissionNew,String ItemName) {
		inflater = LayoutInflater.from(ctx);
		this.item = editModelArrayList;
		this.activityCommissionNew = activityCommissionNew;
		this.ItemName=ItemName;
		selectedItem = 0;

	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.layout_comm_group, parent, false);
		MyViewHolder holder = new MyViewHolder(view);
		return holder;
	}

	@Override
	public void onBindViewHolder(final MyViewHolder holder, final int position) {

		// Tags the row view with its GridItem so the item can be read back from the view itself.
		holder.itemView.setTag(item.get(position));

		// Concatenating with "" turns a null title into the text "null" instead of passing null;
		// the HTML parse then renders markup such as bold tags as styled text.
		holder.tvproductdesc.setText(Html.fromHtml(item.get(position).getTitle()+""));

		// Both branches set the background and the text colour, because recycled holders keep
		// whatever styling their previous row had.
		if(selectedItem == position) {
			holder.ll_group.setBackground(activityCommissionNew.getResources().getDrawable(R.drawable.bg_blue_checkout_selected));
			holder.tvproductdesc.setTextColor(activityCommissionNew.getResources().getColor(R.color.white));
		} else {
			holder.ll_group.setBackground(activityCommissionNew.getResources().getDrawable(R.drawable.bg_blue_checkout));
			holder.tvproductdesc.setTextColor(activityCommissionNew.getResources().getColor(R.color.black));
		}


		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onclickview(position);
			}
		});
	}


	@Override
	public int getItemCount() {
		return item.size();
	}

	class MyViewHolder extends RecyclerView.ViewHolder {
		LinearLayout ll_group;
		TextView tvproductdesc;

		public MyViewHolder(View itemView) {
			super(itemView);

			ll_group =  itemView.findViewById(R.id.ll_group);
			tvproductdesc =  itemView.findViewById(R.id.tvproductdesc);
		}
	}

	/**
	 * Example: if row 0 is selected and row 3 is tapped, previousItem is 0, so rows 0 and 3 are
	 * rebound and the highlight moves without redrawing the whole list. Tapping the selected row
	 * again rebinds it twice with no visible change. The activity is notified only after
	 * selectedItem is updated.
	 */
	public void onclickview(int position) {
		int previousItem = selectedItem;
		selectedItem = position;
		notifyItemChanged(previousItem);
		notifyItemChanged(position);
		activityCommissionNew.selectClick(position);
	}

}
