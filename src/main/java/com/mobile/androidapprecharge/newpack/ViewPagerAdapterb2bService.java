/*
 * Shows a grid of service tiles and, when one is tapped, either opens a screen for that service or
 * shows a message or dialog. Each GridItem supplies the tile's label and icon. The label text also
 * decides what a tap does. Many services first check a "yes" flag in the "MyPrefs" shared
 * preferences, and if it is not set they ask the hosting ActivityB2bServiceNew to show its upgrade
 * dialog. The ViewHolder constructor loads those preferences into the adapter's shared field, so
 * the field is filled once the first row is created, before any row can be bound or tapped.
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

public class ViewPagerAdapterb2bService extends RecyclerView.Adapter<ViewPagerAdapterb2bService.ViewHolder> {
    /**
     * Written by each ViewHolder constructor and read by the click handlers set in
     * onBindViewHolder, which rely on a holder having been created before they run.
     */
    SharedPreferences SharedPrefs;
    /**
     * The caller's list is held by reference, so changes the caller makes to it are seen here; the
     * caller must then notify the adapter so the rows are rebound.
     */
    private ArrayList<GridItem> gridItems;
    private Context context;
    private RecyclerViewClickListener mListener;
    /**
     * Receives the upgrade request whenever a gated service's preference flag is not "yes".
     */
    private ActivityB2bServiceNew activityB2bServiceNew;

    /**
     * The listener is stored here and passed to each holder, but what a tap does is decided only
     * by the handler installed in onBindViewHolder.
     */
    public ViewPagerAdapterb2bService(Context context, ArrayList<GridItem> gridItems, RecyclerViewClickListener listener,
                         ActivityB2bServiceNew activityB2bServiceNew) {
        this.gridItems = gridItems;
        this.context = context;
        this.mListener = listener;
        this.activityB2bServiceNew = activityB2bServiceNew;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with attachToRoot false because RecyclerView attaches item views
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_more_service_layout, parent, false);
        ViewHolder mViewHolder = new ViewHolder(view, mListener);

        return mViewHolder;

    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // Tags the row view with its GridItem so other code holding only the view can get back to
        // the item.
        viewHolder.itemView.setTag(gridItems.get(position));
        // Concatenating with an empty string turns a null name into the text "null" instead of
        // passing null to Html.fromHtml. The name itself may contain HTML markup, which is
        // rendered.
        viewHolder.tvtitle.setText(Html.fromHtml("" + gridItems.get(position).getName()));
        viewHolder.ivCat.setImageResource(gridItems.get(position).getImageint());
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tile labels are matched case-insensitively in a fixed order, and the first match
                // wins. The label text must therefore match one of these strings exactly, apart
                // from case, or the tap falls through to the final "Coming Soon" toast.
                if (gridItems.get(position).getName().equalsIgnoreCase("Aadhaar ATM")) {
                    // getString returns null when the key is absent, and
                    // "yes".equalsIgnoreCase(null) is false. For example, AEPS="YES" opens
                    // AadhaarATM, while a missing AEPS or AEPS="no" shows the upgrade dialog.
                    if ("yes".equalsIgnoreCase(SharedPrefs.getString("AEPS", null))) {
                        Intent myIntent = new Intent(context, AadhaarATM.class);
                        context.startActivity(myIntent);
                    } else {
                        activityB2bServiceNew.showCustomDialogUpgradeAllService();
                    }
                } else if (gridItems.get(position).getName().equalsIgnoreCase("Super Distributor Benefits") || gridItems.get(position).getName().equalsIgnoreCase("Distributor Benefits")) {
                    Intent intent = new Intent(context, ActivityB2bServiceBenefits.class);
                    context.startActivity(intent);
                } else if (gridItems.get(position).getName().equalsIgnoreCase("Generate QR Code")) {
                    Intent intent = new Intent(context, ActivityGenQrNew.class);
                    context.startActivity(intent);
                } else if (gridItems.get(position).getName().equalsIgnoreCase("Loan Payment")) {
                    Intent intent = new Intent(context, SelectOperatorFilterForAll.class);
                    // SelectOperatorFilterForAll is told which kind of operator list to show
                    // through the "rechargetype" extra. This tile sends "Loan Repayment" even
                    // though its label is "Loan Payment".
                    intent.putExtra("rechargetype", "Loan Repayment");
                    context.startActivity(intent);
                } else if (gridItems.get(position).getName().equalsIgnoreCase("Cable TV")) {
                    if ("yes".equalsIgnoreCase(SharedPrefs.getString("CABLETV", null))) {
                        Intent intent = new Intent(context, SelectOperatorFilterForAll.class);
                        intent.putExtra("rechargetype", "Cable TV");
                        context.startActivity(intent);
                    } else {
                        activityB2bServiceNew.showCustomDialogUpgradeAllService();
                    }
                } else if (gridItems.get(position).getName().equalsIgnoreCase("Aadhaar Pay")) {
                    if ("yes".equalsIgnoreCase(SharedPrefs.getString("ADHARPAY", null))) {
                        Intent myIntent = new Intent(context, AadhaarPay.class);
                        context.startActivity(myIntent);
                    } else {
                        activityB2bServiceNew.showCustomDialogUpgradeAllService();
                    }
                } else if (gridItems.get(position).getName().equalsIgnoreCase("IRCTC")) {
                    // Even when this flag is "yes", the tap only shows a "Coming Soon" toast. The
                    // same applies to the Amazon Store, Apply Loan and Prepaid Card tiles.
                    if ("yes".equalsIgnoreCase(SharedPrefs.getString("IRCTC", null))) {
                        Toast.makeText(context, "Coming Soon", Toast.LENGTH_SHORT).show();
                    } else {
                        activityB2bServiceNew.showCustomDialogUpgradeAllService();
                    }
                } else if (gridItems.get(position).getName().equalsIgnoreCase("Amazon Store")) {
                    if ("yes".equalsIgnoreCase(SharedPrefs.getString("AMAZONSTORE", null))) {
                        Toast.makeText(context, "Coming Soon", Toast.LENGTH_SHORT).show();
                    } else {
                        activityB2bServiceNew.showCustomDialogUpgradeAllService();
                    }
                } else if (gridItems.get(position).getName().equalsIgnoreCase("Micro ATM")) {
                    if ("yes".equalsIgnoreCase(SharedPrefs.getString("MICROATM", null))) {
                        Intent myIntent = new Intent(context, MicroATM.class);
                        context.startActivity(myIntent);
                    } else {
                        activityB2bServiceNew.showCustomDialogUpgradeAllService();
                    }
                } else if (gridItems.get(position).getName().equalsIgnoreCase("Apply Loan")) {
                    if ("yes".equalsIgnoreCase(SharedPrefs.getString("APPLYLOAN", null))) {
                        Toast.makeText(context, "Coming Soon", Toast.LENGTH_SHORT).show();
                    } else {
                        activityB2bServiceNew.showCustomDialogUpgradeAllService();
                    }
                } else if (gridItems.get(position).getName().equalsIgnoreCase("Prepaid Card")) {
                    if ("yes".equalsIgnoreCase(SharedPrefs.getString("PREPAIDCARD", null))) {
                        Toast.makeText(context, "Coming Soon", Toast.LENGTH_SHORT).show();
                    } else {
                        activityB2bServiceNew.showCustomDialogUpgradeAllService();
                    }
                } else if (gridItems.get(position).getName().equalsIgnoreCase("Pan Card")) {
                    if ("yes".equalsIgnoreCase(SharedPrefs.getString("PANCARD", null))) {
                        Intent myIntent = new Intent(context, Pancard.class);
                        context.startActivity(myIntent);
                    } else {
                        activityB2bServiceNew.showCustomDialogUpgradeAllService();
                    }
                } else if (gridItems.get(position).getName().equalsIgnoreCase("Express DMT")) {
                    // The "Express DMT" tile is gated by the EXPRESSPAYOUT preference key, not by
                    // a key named after its label.
                    if ("yes".equalsIgnoreCase(SharedPrefs.getString("EXPRESSPAYOUT", null))) {
                        Intent myIntent = new Intent(context, ExpressDMT.class);
                        context.startActivity(myIntent);
                    } else {
                        activityB2bServiceNew.showCustomDialogUpgradeAllService();
                    }
                } else if (gridItems.get(position).getName().equalsIgnoreCase("Payout To Bank")) {
                    // From this tile to Micro ATM History, every screen opens with no preference
                    // check.
                    Intent myIntent = new Intent(context, PayoutToBank.class);
                    context.startActivity(myIntent);
                } else if (gridItems.get(position).getName().equalsIgnoreCase("Earning Report")) {
                    Intent myIntent = new Intent(context, CashbackReport.class);
                    context.startActivity(myIntent);
                } else if (gridItems.get(position).getName().equalsIgnoreCase("Team Income Report")) {
                    Intent myIntent = new Intent(context, DailyIncomeReport.class);
                    context.startActivity(myIntent);
                } else if (gridItems.get(position).getName().equalsIgnoreCase("Gallery")) {
                    Intent myIntent = new Intent(context, ActivityGallery.class);
                    context.startActivity(myIntent);
                } else if (gridItems.get(position).getName().equalsIgnoreCase("Transfer Wallet")) {
                    Intent myIntent = new Intent(context, TransferWalletService.class);
                    context.startActivity(myIntent);
                } else if (gridItems.get(position).getName().equalsIgnoreCase("Payment Request")) {
                    Intent myIntent = new Intent(context, Paymentreq.class);
                    context.startActivity(myIntent);
                } else if (gridItems.get(position).getName().equalsIgnoreCase("Recharge History")) {
                    Intent myIntent = new Intent(context, Rechargehistory.class);
                    context.startActivity(myIntent);
                } else if (gridItems.get(position).getName().equalsIgnoreCase("Bank Details")) {
                    Intent myIntent = new Intent(context, Bankdetails.class);
                    context.startActivity(myIntent);
                } else if (gridItems.get(position).getName().equalsIgnoreCase("AePS History")) {
                    Intent myIntent = new Intent(context, App_history.class);
                    context.startActivity(myIntent);
                } else if (gridItems.get(position).getName().equalsIgnoreCase("Micro ATM History")) {
                    Intent myIntent = new Intent(context, ActivityMicroATMHistory.class);
                    context.startActivity(myIntent);
                } else if (gridItems.get(position).getName().equalsIgnoreCase("Pay Tube")) {
                    // The web view is given a fixed title and an empty Id. Its address comes from
                    // the PayTubeLink preference, and this is null when that key was never stored.
                    Intent intent = new Intent(context, WebViewAffiliateActivity2.class);
                    intent.putExtra("Id", "");
                    intent.putExtra("Name", "Pay Tube");
                    intent.putExtra("Url", SharedPrefs.getString("PayTubeLink", null));
                    context.startActivity(intent);
                } else {
                    // Any label not listed above, including one whose case-insensitive spelling
                    // differs, ends here.
                    Toast.makeText(context, "Coming Soon", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows the current size of the shared list. An empty list shows no tiles.
        return gridItems.size();
    }

    /**
     * Looks up the icon and title views once per inflated row so that binding does not search the
     * layout again. It is an inner class so that it can reach the adapter's context and shared
     * preferences field.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView ivCat;
        private TextView tvtitle;

        public ViewHolder(View view, RecyclerViewClickListener listener) {
            super(view);
            mListener = listener;
            // This listener is replaced when onBindViewHolder calls setOnClickListener on the same
            // itemView, so taps are handled by the bound handler instead.
            view.setOnClickListener(this);
            // Every holder reloads the same "MyPrefs" file into the adapter-wide field. The field
            // is therefore filled from the first holder onward, before any click handler that
            // reads it can be installed.
            SharedPrefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            ivCat = (ImageView) view.findViewById(R.id.ivCat);
            tvtitle = (TextView) view.findViewById(R.id.tvtitle);
        }

        @Override
        public void onClick(View view) {
        }
    }
}
