/*
 * Builds a grid of B2B menu entries, each showing a GridItem's name parsed as HTML and an icon
 * taken from a drawable resource id. A tap compares the item's name, ignoring case, against a
 * fixed set of labels and starts the matching activity through context. Any other label shows a
 * "Coming Soon" toast. Where an entry leads depends only on its label text, so renaming an item in
 * the data changes or removes its destination. Each created ViewHolder also opens the "MyPrefs"
 * preferences into an adapter field.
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

import com.mobile.androidapprecharge.Acstmt;
import com.mobile.androidapprecharge.Adduser;
import com.mobile.androidapprecharge.Bankdetails;
import com.mobile.androidapprecharge.CreditBalance;
import com.mobile.androidapprecharge.DistributorList;
import com.mobile.androidapprecharge.GridItem;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.RecyclerViewClickListener;
import com.mobile.androidapprecharge.RetailerList;

import java.util.ArrayList;

public class ViewPagerAdapterb2bBenefitsService extends RecyclerView.Adapter<ViewPagerAdapterb2bBenefitsService.ViewHolder>{

    /**
     * Backing list; its size is the row count, and the click handler reads the name again by
     * position when tapped.
     */
    private ArrayList<GridItem> items;
    private RecyclerViewClickListener mListener;
    private Context context;
    /**
     * Screen that created this adapter, kept for the adapter's lifetime.
     */
    private ActivityB2bServiceBenefits activityB2bServiceNew;
    /**
     * Set from the private "MyPrefs" preferences file each time a ViewHolder is created.
     */
    SharedPreferences SharedPrefs;

    public ViewPagerAdapterb2bBenefitsService(Context context, ArrayList<GridItem> items, RecyclerViewClickListener listener, ActivityB2bServiceBenefits activityB2bServiceNew) {

        this.items = items;
        this.context=context;
        mListener=listener;
        this.activityB2bServiceNew=activityB2bServiceNew;
    }

    @Override
    public ViewPagerAdapterb2bBenefitsService.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row, while parent supplies the
        // layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_more_service_layout, parent, false);
        return new ViewPagerAdapterb2bBenefitsService.ViewHolder(view,mListener);
    }

    @Override
    public void onBindViewHolder(ViewPagerAdapterb2bBenefitsService.ViewHolder viewHolder, final int position){
        // Tags the row with its GridItem so the item can be read back from the view.
        viewHolder.itemView.setTag(items.get(position));
        // Html.fromHtml renders any markup in the name, while the click code compares the raw
        // name, so a name containing markup shows correctly but matches no label. The "" prefix
        // turns a null name into the text "null".
        viewHolder.tvtitle.setText(Html.fromHtml(""+ items.get(position).getName()));
        // getImageint must be a drawable resource id; setImageResource decodes it on the UI
        // thread, with no Glide involved.
        viewHolder.ivCat.setImageResource(items.get(position).getImageint());
        // Replaces the holder's listener. On tap, getName must be non-null because
        // equalsIgnoreCase is called on it. Checks run top to bottom and the first match wins; for
        // example, "daily report" matches "Daily Report" and opens Acstmt.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Open the screen matching the item's name
                if (items.get(position).getName().equalsIgnoreCase("Add User")) {
                    Intent myIntent = new Intent(context, Adduser.class);
                    // The Intent carries no extras, so the opened screen receives nothing about
                    // the tapped item.
                    context.startActivity(myIntent);
                } else if (items.get(position).getName().equalsIgnoreCase("Distributor Id Purchase")) {
                    Intent myIntent = new Intent(context, ActivityDistributorIdPurchase.class);
                    context.startActivity(myIntent);
                }
                else if (items.get(position).getName().equalsIgnoreCase("Retailer Id Purchase")) {
                    Intent myIntent = new Intent(context, ActivityRetailerIdPurchase.class);
                    context.startActivity(myIntent);
                }
                else if (items.get(position).getName().equalsIgnoreCase("Daily Report")) {
                    Intent myIntent = new Intent(context, Acstmt.class);
                    context.startActivity(myIntent);
                }
                else if (items.get(position).getName().equalsIgnoreCase("Credit & Debit")) {
                    Intent myIntent = new Intent(context, CreditBalance.class);
                    context.startActivity(myIntent);
                }
                else if (items.get(position).getName().equalsIgnoreCase("Distributor List")) {
                    Intent myIntent = new Intent(context, DistributorList.class);
                    context.startActivity(myIntent);
                }
                else if (items.get(position).getName().equalsIgnoreCase("Retailer List")) {
                    Intent myIntent = new Intent(context, RetailerList.class);
                    context.startActivity(myIntent);
                }
                else if (items.get(position).getName().equalsIgnoreCase("Commission")) {
                    Intent myIntent = new Intent(context, ActivityCommissionNew.class);
                    context.startActivity(myIntent);
                }
                else if (items.get(position).getName().equalsIgnoreCase("Bank Details")) {
                    Intent myIntent = new Intent(context, Bankdetails.class);
                    context.startActivity(myIntent);
                }
                else {
                    // Reached for any label not listed above, including names that differ only by
                    // spacing, spelling or markup.
                    Toast.makeText(context, "Coming Soon", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
    @Override
    public int getItemCount() {
        // Reads the list's current size, so rows reflect the list as it is when the RecyclerView
        // asks.
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener{

        private ImageView ivCat;
        private TextView tvtitle;

        public ViewHolder(View itemView, RecyclerViewClickListener listener) {
            super(itemView);
            // Writes the enclosing adapter's mListener, since ViewHolder is an inner class.
            mListener=listener;
            itemView.setOnClickListener(this);
            // Each new holder reassigns the adapter's shared SharedPrefs field, which needs a
            // non-null context when the first row is created.
            SharedPrefs= context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

            // Icon and title views are looked up once per holder and reused on every rebind.
            ivCat=(ImageView)itemView.findViewById(R.id.ivCat);
            tvtitle=(TextView)itemView.findViewById(R.id.tvtitle);
        }
        @Override
        public void onClick(View view) {
            // Item clicks are handled by the listener set in onBindViewHolder
        }
    }
}
