/*
 * Drives the room-and-guest picker, where each RecyclerView row is one AddHotelRoomModel with a
 * title, an adult count and a child count, plus buttons to change them or remove the room. Every
 * bind renumbers the room title from its position, writes that title back into the model and calls
 * showaddroom() on the owning ActivityHotelAddRoomGuest. Counter buttons update the model and the
 * on-screen count together, and adult-limit errors go through the activity's snackbar. A removal
 * rebinds the whole list, so titles and click positions stay in step.
 */
package com.mobile.androidapprecharge.Hotel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.androidapprecharge.R;

import java.util.ArrayList;

public class CustomAdapterHotelAddRoom extends RecyclerView.Adapter<CustomAdapterHotelAddRoom.MyViewHolder> {
    private LayoutInflater inflater;
   /**
    * Static, so the list passed to the most recent constructor call is the one every instance
    * sees; the adapter removes from and updates this same list rather than a copy.
    */
   public static ArrayList<AddHotelRoomModel> editModelArrayList;

    public ActivityHotelAddRoomGuest activityHotelAddRoomGuest;

    public CustomAdapterHotelAddRoom(Context ctx, ArrayList<AddHotelRoomModel> editModelArrayList, ActivityHotelAddRoomGuest activityHotelAddRoomGuest){

        inflater = LayoutInflater.from(ctx);
        this.editModelArrayList = editModelArrayList;
        this.activityHotelAddRoomGuest = activityHotelAddRoomGuest;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.hotel_rv_room_guest, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Titles follow the current position, not any stored value: with three rooms, removing the
        // second rebinds the old third row as "Room 2", and its model title is overwritten to
        // match.
        holder.tv_room_title.setText("Room "+(position+1));
        editModelArrayList.get(position).setTitle(""+holder.tv_room_title.getText().toString());

        // Runs on every bind, so the activity is called once per row each time the list is
        // redrawn.
        activityHotelAddRoomGuest.showaddroom();

        // Hiding the cancel button on the first row means that room cannot be removed from this
        // screen.
        if(position==0){
            holder.tvCancel.setVisibility(View.GONE);
        }else{
            holder.tvCancel.setVisibility(View.VISIBLE);
        }

        holder.tvadultcount.setText("" + editModelArrayList.get(position).getAdult());
        holder.tvchildcount.setText("" + editModelArrayList.get(position).getChild());

        holder.tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position was captured at bind time; notifyDataSetChanged rebinds every row,
                // which recreates the listeners with the shifted positions and renumbers the
                // titles.
                editModelArrayList.remove(position);
                CustomAdapterHotelAddRoom.this.notifyDataSetChanged();
            }
        });

        holder.ivadultsubtract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int adult = editModelArrayList.get(position).getAdult();
                // Adults stay between 1 and 4 per room; a press at either limit leaves the model
                // unchanged and shows an error message instead.
                if(adult>1){
                    adult = --adult;
                    editModelArrayList.get(position).setAdult(adult);
                    holder.tvadultcount.setText(""+adult);
                }else{
                    activityHotelAddRoomGuest.snackBarIconError("Minimum 1 Adult !");
                }
            }
        });

        holder.ivadultadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int adult = editModelArrayList.get(position).getAdult();
                if(adult<4){
                    adult = ++adult;
                    editModelArrayList.get(position).setAdult(adult);
                    holder.tvadultcount.setText(""+adult);
                }else{
                    activityHotelAddRoomGuest.snackBarIconError("Maximum 4 Adult in 1 Room !");
                }
            }
        });

        holder.ivchildsubtract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int child = editModelArrayList.get(position).getChild();
                // Children range from 0 to 2; presses past either end are ignored without any
                // message.
                if(child>0){
                    child = --child;
                    editModelArrayList.get(position).setChild(child);
                    holder.tvchildcount.setText(""+child);
                }
            }
        });

        holder.ivchildadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int child = editModelArrayList.get(position).getChild();
                if(child<2){
                    child = ++child;
                    editModelArrayList.get(position).setChild(child);
                    holder.tvchildcount.setText(""+child);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows the shared list, so changes made to it elsewhere appear only after
        // this adapter is notified.
        return editModelArrayList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_room_title,tvadultcount,tvchildcount;
        ImageView tvCancel,ivadultsubtract,ivadultadd,ivchildsubtract,ivchildadd;

        public MyViewHolder(View itemView) {
            super(itemView);

            tv_room_title = (TextView) itemView.findViewById(R.id.tv_room_title);
            tvCancel = (ImageView) itemView.findViewById(R.id.tvCancel);
            ivadultsubtract = (ImageView) itemView.findViewById(R.id.ivadultsubtract);
            tvadultcount = (TextView) itemView.findViewById(R.id.tvadultcount);
            ivadultadd = (ImageView) itemView.findViewById(R.id.ivadultadd);
            ivchildsubtract = (ImageView) itemView.findViewById(R.id.ivchildsubtract);
            tvchildcount = (TextView) itemView.findViewById(R.id.tvchildcount);
            ivchildadd = (ImageView) itemView.findViewById(R.id.ivchildadd);


        }
    }
}
