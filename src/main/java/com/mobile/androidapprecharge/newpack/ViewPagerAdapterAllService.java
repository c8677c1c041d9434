/*
 * Shows a grid of service tiles, each a GridItem with an HTML-rendered name and a drawable icon,
 * and sends a tap on a tile to a screen chosen by that tile's name. The adapter holds the caller's
 * list by reference. onCreateViewHolder inflates a row and builds a ViewHolder, and that
 * constructor also loads the "MyPrefs" preferences into the adapter-wide SharedPrefs field.
 * onBindViewHolder then fills the row and installs the click listener that matches on the name, so
 * a holder always exists before any click reads SharedPrefs.
 */
package com.mobile.androidapprecharge.newpack;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.androidapprecharge.Bankdetails;
import com.mobile.androidapprecharge.GridItem;
import com.mobile.androidapprecharge.Paymentreq;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.Rechargehistory;
import com.mobile.androidapprecharge.RecyclerViewClickListener;

import java.util.ArrayList;

public class ViewPagerAdapterAllService extends RecyclerView.Adapter<ViewPagerAdapterAllService.ViewHolder> {
    /**
     * Shared by all holders: each ViewHolder constructor assigns it, and only the "Pay Tube"
     * branch of the click listener reads it.
     */
    SharedPreferences SharedPrefs;
    /**
     * The caller's list itself, not a copy; getItemCount and every bind read it directly.
     */
    private ArrayList<GridItem> items;
    private Context context;
    private RecyclerViewClickListener mListener;

    public ViewPagerAdapterAllService(Context context, ArrayList<GridItem> items, RecyclerViewClickListener listener) {
        this.items = items;
        this.context = context;
        mListener = listener;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params and leaves adding it to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_more_service_layout, parent, false);


        return new ViewHolder(view, mListener);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Attaches the row's GridItem to its view, so code that holds only the view can get the
        // item back with getTag.
        holder.itemView.setTag(items.get(position));

        // The name is parsed as HTML, so tags in it are rendered; appending an empty string turns
        // a null name into the text "null".
        holder.tvtitle.setText(Html.fromHtml(items.get(position).getName() + ""));

        // Here getImageint is used as a drawable resource id.
        holder.ivCat.setImageResource(items.get(position).getImageint());

        // Replaces the empty listener set in the holder's constructor; this listener is the one
        // that responds to taps.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Names are matched case-insensitively, so "aadhaar atm" also opens AadhaarATM.
                // The first matching branch wins, and a name that matches none falls through to
                // the Coming Soon toast.
                if (items.get(position).getName().equalsIgnoreCase("Aadhaar ATM")) {

                    Intent myIntent = new Intent(context, AadhaarATM.class);
                    context.startActivity(myIntent);

                } else if (items.get(position).getName().equalsIgnoreCase("Loan Payment")) {

                    // Both bill-type tiles share one operator picker and differ only in the
                    // rechargetype extra; the "Loan Payment" tile sends the value "Loan
                    // Repayment", not its own label.
                    Intent intent = new Intent(context, SelectOperatorFilterForAll.class);
                    intent.putExtra("rechargetype", "Loan Repayment");
                    context.startActivity(intent);
                } else if (items.get(position).getName().equalsIgnoreCase("Cable TV")) {

                    Intent intent = new Intent(context, SelectOperatorFilterForAll.class);
                    intent.putExtra("rechargetype", "Cable TV");
                    context.startActivity(intent);
                } else if (items.get(position).getName().equalsIgnoreCase("Aadhaar Pay")) {

                    Intent myIntent = new Intent(context, AadhaarPay.class);
                    context.startActivity(myIntent);

                } else if (items.get(position).getName().equalsIgnoreCase("Micro ATM")) {

                    Intent myIntent = new Intent(context, MicroATM.class);
                    context.startActivity(myIntent);

                } else if (items.get(position).getName().equalsIgnoreCase("Pan Card")) {

                    Intent myIntent = new Intent(context, Pancard.class);
                    context.startActivity(myIntent);

                } else if (items.get(position).getName().equalsIgnoreCase("Express DMT")) {


                    Intent myIntent = new Intent(context, ExpressDMT.class);
                    context.startActivity(myIntent);

                } else if (items.get(position).getName().equalsIgnoreCase("Payout To Bank")) {


                    Intent myIntent = new Intent(context, PayoutToBank.class);
                    context.startActivity(myIntent);

                } else if (items.get(position).getName().equalsIgnoreCase("Earning Report")) {

                    // Labels and target screens need not share names: "Earning Report" opens
                    // CashbackReport and "Team Income Report" opens DailyIncomeReport.
                    Intent myIntent = new Intent(context, CashbackReport.class);
                    context.startActivity(myIntent);

                } else if (items.get(position).getName().equalsIgnoreCase("Team Income Report")) {

                    Intent myIntent = new Intent(context, DailyIncomeReport.class);
                    context.startActivity(myIntent);

                } else if (items.get(position).getName().equalsIgnoreCase("Gallery")) {

                    Intent myIntent = new Intent(context, ActivityGallery.class);
                    context.startActivity(myIntent);

                } else if (items.get(position).getName().equalsIgnoreCase("Transfer Wallet")) {

                    Intent myIntent = new Intent(context, TransferWalletService.class);
                    context.startActivity(myIntent);

                } else if (items.get(position).getName().equalsIgnoreCase("Payment Request")) {

                    Intent myIntent = new Intent(context, Paymentreq.class);
                    context.startActivity(myIntent);

                }else if (items.get(position).getName().equalsIgnoreCase("Recharge History")) {

                    Intent myIntent = new Intent(context, Rechargehistory.class);
                    context.startActivity(myIntent);

                } else if (items.get(position).getName().equalsIgnoreCase("Bank Details")) {

                    Intent myIntent = new Intent(context, Bankdetails.class);
                    context.startActivity(myIntent);
                } else if (items.get(position).getName().equalsIgnoreCase("AePS History")) {

                    // The "AePS History" tile opens App_history.
                    Intent myIntent = new Intent(context, App_history.class);
                    context.startActivity(myIntent);

                } else if (items.get(position).getName().equalsIgnoreCase("Micro ATM History")) {

                    Intent myIntent = new Intent(context, ActivityMicroATMHistory.class);
                    context.startActivity(myIntent);

                } else if (items.get(position).getName().equalsIgnoreCase("Pay Tube")) {
                    // The web screen gets its address from the "PayTubeLink" preference, and null
                    // is passed when that key was never stored. SharedPrefs is already set,
                    // because the clicked row's holder loaded it.
                    Intent intent = new Intent(context, WebViewAffiliateActivity2.class);
                    intent.putExtra("Id", "");
                    intent.putExtra("Name", "Pay Tube");
                    intent.putExtra("Url", SharedPrefs.getString("PayTubeLink", null));
                    context.startActivity(intent);

                } else {
                    // Any tile whose name matches no branch, including a renamed one, only shows
                    // this toast.
                    Toast.makeText(context, "Coming Soon", Toast.LENGTH_SHORT).show();


                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Counts the caller's list at call time, so items added to it show up once the adapter is
        // notified.
        return items.size();
    }

    /**
     * View holder to display each RecylerView item
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView ivCat;

        private TextView tvtitle;
        /**
         * Runs once per inflated row. Besides finding the icon and title views, it writes the
         * listener and SharedPrefs fields of the enclosing adapter, which every holder shares.
         */
        public ViewHolder(View itemView, RecyclerViewClickListener listener) {
            super(itemView);
            // Writes the adapter's field, not a holder field, with the same listener the adapter
            // passed in, so its value stays the same.
            mListener = listener;
            itemView.setOnClickListener(this);

            // Reloads the same "MyPrefs" store each time a holder is created, which makes
            // SharedPrefs non-null before any bound row can be tapped.
            SharedPrefs = context.getSharedPreferences(
                    "MyPrefs", Context.MODE_PRIVATE);
            ivCat = (ImageView) itemView.findViewById(R.id.ivCat);
            tvtitle = (TextView) itemView.findViewById(R.id.tvtitle);

        }

        /**
         * Empty; onBindViewHolder replaces this listener on every bound row, so taps never reach
         * it.
         */
        @Override
        public void onClick(View v) {
        }
    }


}
