/*
 * Lists a booking's passengers with checkboxes for choosing which ones to cancel, and tells
 * ActivityFlightTicketCancel whether all of them are selected. Selection is kept in each model's
 * selectedChk flag. Rows whose change request is Accepted or Pending show their status and have
 * the checkbox disabled, and with a single passenger the checkbox is hidden.
 */
package com.mobile.androidapprecharge.Flight;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.androidapprecharge.R;

import java.util.ArrayList;

public class CustomAdapterTravellersCancelContainer extends
        RecyclerView.Adapter<CustomAdapterTravellersCancelContainer.MyViewHolder> {
    private LayoutInflater inflater;
    /**
     * Static like the booking adapter's list, so a new instance replaces it for all instances.
     * Click handlers write selection flags straight into these models.
     */
    public static ArrayList<GridItemPassengersModel> gridItemPassengersModels;

    private ActivityFlightTicketCancel activityFlightTicketCancel;

    public CustomAdapterTravellersCancelContainer(Context ctx, ArrayList<GridItemPassengersModel> editModelArrayList, ActivityFlightTicketCancel activity) {
        inflater = LayoutInflater.from(ctx);
        this.gridItemPassengersModels = editModelArrayList;
        this.activityFlightTicketCancel = activity;

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.flight_cancel_travellers_container, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        // Status checks ignore case. Only Accepted and Pending lock the checkbox; every other
        // value, including an empty one, keeps it enabled.
        if (gridItemPassengersModels.get(position).getChangeRequestStatus().equalsIgnoreCase("Accepted") ||
                gridItemPassengersModels.get(position).getChangeRequestStatus().equalsIgnoreCase("Pending")) {
            if (gridItemPassengersModels.get(position).getChangeRequestStatus().equalsIgnoreCase("Pending")) {
                holder.travellers_cancellation_status.setText("Request Pending");
            } else {
                holder.travellers_cancellation_status.setText("Refund Successful");
            }
            holder.travellers_cancellation_status.setVisibility(View.VISIBLE);
            holder.chkPass.setEnabled(false);
        } else {
            holder.travellers_cancellation_status.setVisibility(View.GONE);
            holder.chkPass.setEnabled(true);
        }

        // One passenger leaves nothing to choose, so the checkbox is hidden and the selection flag
        // is not read.
        if (gridItemPassengersModels.size() == 1) {
            holder.chkPass.setVisibility(View.GONE);
        } else {
            holder.chkPass.setVisibility(View.VISIBLE);
            if (gridItemPassengersModels.get(position).isSelectedChk()) {
                holder.chkPass.setChecked(true);
            } else {
                // Binding any unselected row clears the activity's all-selected state.
                activityFlightTicketCancel.setAllPassengersData(false);
                holder.chkPass.setChecked(false);
            }
        }
        if (gridItemPassengersModels.get(position).getTitle().equalsIgnoreCase("Mr")) {
            holder.traveller_image.setImageResource(R.drawable.traveller_man);
        } else if (gridItemPassengersModels.get(position).getTitle().equalsIgnoreCase("Mstr")) {
            holder.traveller_image.setImageResource(R.drawable.male);
        } else {
            holder.traveller_image.setImageResource(R.drawable.traveller_woman);
        }
        if (gridItemPassengersModels.get(position).getPaxType().equalsIgnoreCase("1")) {
            holder.title_txt.setText("Adult");
        } else if (gridItemPassengersModels.get(position).getPaxType().equalsIgnoreCase("2")) {
            holder.title_txt.setText("Child");
        } else if (gridItemPassengersModels.get(position).getPaxType().equalsIgnoreCase("3")) {
            holder.title_txt.setText("Infant");
        }
        holder.travellers_title.setText(gridItemPassengersModels.get(position).getTitle() + " " +
                gridItemPassengersModels.get(position).getFirstName() + " " +
                gridItemPassengersModels.get(position).getLastName());
        holder.ticket_id.setText(gridItemPassengersModels.get(position).getGridItemPassengerTickets().getTicketId() + "");
        holder.ticket_number.setText(gridItemPassengersModels.get(position).getGridItemPassengerTickets().getTicketNumber() + "");
        holder.chkPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click has already flipped the box, so isChecked gives the new state, and the
                // model is updated to match.
                if (holder.chkPass.isChecked()) {
                    gridItemPassengersModels.get(position).setSelectedChk(true);
                    // Counts selected items from the start of the list and stops at the first
                    // unselected one, so num equals the size only when every item is selected.
                    // Example: with three passengers flagged true, true, false, the loop stops at
                    // index 2 with num 2, and the activity is not told that all are selected.
                    int num = 0;
                    int cnt = 0;
                    for (int i = 0; i < gridItemPassengersModels.size(); i++) {
                        if (gridItemPassengersModels.get(i).isSelectedChk()) {
                            cnt = num + 1;
                        } else {
                            break;
                        }
                        num = cnt;
                    }
                    if (num == gridItemPassengersModels.size()) {
                        activityFlightTicketCancel.setAllPassengersData(true);
                    }
                } else {
                    // Unchecking any one passenger always clears the activity's all-selected state
                    // before the model flag is reset.
                    activityFlightTicketCancel.setAllPassengersData(false);
                    gridItemPassengersModels.get(position).setSelectedChk(false);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return gridItemPassengersModels.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title_txt, travellers_title, travellers_cancellation_status;
        ImageView traveller_image;
        CheckBox chkPass;
        LinearLayout ll_details;
        TextView ticket_id, ticket_number;

        public MyViewHolder(View itemView) {
            super(itemView);
            title_txt = (TextView) itemView.findViewById(R.id.title_txt);
            travellers_title = (TextView) itemView.findViewById(R.id.travellers_title);
            travellers_cancellation_status = (TextView) itemView.findViewById(R.id.travellers_cancellation_status);
            traveller_image = (ImageView) itemView.findViewById(R.id.traveller_image);
            chkPass = (CheckBox) itemView.findViewById(R.id.chkPass);
            ll_details = (LinearLayout) itemView.findViewById(R.id.ll_details);
            ticket_id = (TextView) itemView.findViewById(R.id.ticket_id);
            ticket_number = (TextView) itemView.findViewById(R.id.ticket_number);
        }
    }

}
