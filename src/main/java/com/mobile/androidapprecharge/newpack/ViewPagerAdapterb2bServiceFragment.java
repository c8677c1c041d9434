/*
 * Supplies the rows of a RecyclerView of service tiles, each row showing a GridItem's name and
 * icon from the list passed in. Taps are routed in the bind step by comparing the tapped item's
 * display name, ignoring case, against a fixed set of labels. A match opens a screen or shows a
 * "Coming Soon" toast. Gated services first need a "yes" flag in the "MyPrefs" preferences, and
 * without it the hosting MoreFragment2 is asked to show its upgrade dialog. The preferences handle
 * is an adapter field filled when a holder is created, so it is set before any bound row can be
 * tapped, and names with no match fall through to the toast.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.androidapprecharge.Acstmt;
import com.mobile.androidapprecharge.Bankdetails;
import com.mobile.androidapprecharge.GridItem;
import com.mobile.androidapprecharge.Paymentreq;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.Rechargehistory;
import com.mobile.androidapprecharge.RecyclerViewClickListener;

import java.util.ArrayList;

public class ViewPagerAdapterb2bServiceFragment extends RecyclerView.Adapter<ViewPagerAdapterb2bServiceFragment.ViewHolder> {

    /**
     * Held by reference, not copied, so the row count and every tap read the caller's list as it
     * is at that moment.
     */
    private ArrayList<GridItem> items;
    private Context context;


    /**
     * Not set by the constructor; the ViewHolder constructor assigns it, so it stays null until
     * the first onCreateViewHolder call.
     */
    SharedPreferences SharedPrefs;

    private RecyclerViewClickListener mListener;
    /**
     * Host whose showCustomDialogUpgradeAllService is called whenever a gated service's preference
     * flag is not "yes".
     */
    private MoreFragment2 activityB2bServiceNew;

    public ViewPagerAdapterb2bServiceFragment(Context context, ArrayList<GridItem> items,
                                              RecyclerViewClickListener mListener,MoreFragment2 activityB2bServiceNew) {
        this.items = items;
        this.context = context;
        this.mListener = mListener;
        this.activityB2bServiceNew = activityB2bServiceNew;

    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row to the list itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_more_service_layout, viewGroup, false);

        // The holder's constructor writes this listener back into the adapter's mListener field.
        return new ViewHolder(view, mListener);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int i) {

        // Tags the row view with its GridItem so code holding only the view can recover the item.
        viewHolder.itemView.setTag(items.get(i));
        // The empty-string concatenation turns a null name into the text "null" instead of
        // throwing, and the name is parsed as HTML so markup in it is rendered.
        viewHolder.tvtitle.setText(Html.fromHtml("" + items.get(i).getName()));

        viewHolder.ivCat.setImageResource(items.get(i).getImageint());

        // Replaces the listener the ViewHolder set on itself. A new listener is made on every bind
        // and reads the item at the position i passed to this bind.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Branches are tried in order and the first case-insensitive match wins; for
                // example, a name of "aadhaar atm" still takes this branch.
                if (items.get(i).getName().equalsIgnoreCase("Aadhaar ATM")) {

                    // Worked case: if the "AEPS" key is missing, getString returns the null
                    // default, "yes".equalsIgnoreCase(null) is false, and the upgrade dialog
                    // shows; a stored "YES" passes.
                    if ("yes".equalsIgnoreCase(SharedPrefs.getString("AEPS", null))) {
                        Intent myIntent = new Intent(context, AadhaarATM.class);
                        context.startActivity(myIntent);
                    }
                    else {
                        activityB2bServiceNew.showCustomDialogUpgradeAllService();
                    }

                }
                else if (items.get(i).getName().equalsIgnoreCase("Super Distributor Benefits")||
                        items.get(i).getName().equalsIgnoreCase("Distributor Benefits")) {

                    // Both benefit labels open the same screen.
                    Intent intent = new Intent(context, ActivityB2bServiceBenefits.class);
                    context.startActivity(intent);
                }

                else if (items.get(i).getName().equalsIgnoreCase("Generate QR Code")) {

                    Intent intent = new Intent(context, ActivityGenQrNew.class);
                    context.startActivity(intent);
                }
                else if (items.get(i).getName().equalsIgnoreCase("Plans")) {

                    Intent intent = new Intent(context, ActivityPlan.class);
                    context.startActivity(intent);
                }

                else if (items.get(i).getName().equalsIgnoreCase("Loan Payment")) {

                    // The operator selector is shared by several services, and the "rechargetype"
                    // extra chooses the category; this label sends the value "Loan Repayment", not
                    // its own name.
                    Intent intent = new Intent(context, SelectOperatorFilterForAll.class);

                    intent.putExtra("rechargetype", "Loan Repayment");

                    context.startActivity(intent);
                }
                else if (items.get(i).getName().equalsIgnoreCase("Cable TV")) {
                    // Only the "CABLETV" flag gates this branch; "Loan Payment" above opens the
                    // same selector with no flag check.
                    if ("yes".equalsIgnoreCase(SharedPrefs.getString("CABLETV", null))) {
                        Intent intent = new Intent(context, SelectOperatorFilterForAll.class);
                        intent.putExtra("rechargetype", "Cable TV");

                        context.startActivity(intent);
                    }
                    else {
                        activityB2bServiceNew.showCustomDialogUpgradeAllService();
                    }

                }
                else if (items.get(i).getName().equalsIgnoreCase("Aadhaar Pay")) {

                    if ("yes".equalsIgnoreCase(SharedPrefs.getString("ADHARPAY", null))) {
                        Intent myIntent = new Intent(context, AadhaarPay.class);
                        context.startActivity(myIntent);
                    }
                    else {
                        activityB2bServiceNew.showCustomDialogUpgradeAllService();
                    }

                }
                else if (items.get(i).getName().equalsIgnoreCase("IRCTC")) {

                    // With the flag set, the only result is the "Coming Soon" toast, so the flag
                    // decides which of the two messages appears.
                    if ("yes".equalsIgnoreCase(SharedPrefs.getString("IRCTC", null))) {
                        Toast.makeText(context, "Coming Soon", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        activityB2bServiceNew.showCustomDialogUpgradeAllService();
                    }


                }
                else if (items.get(i).getName().equalsIgnoreCase("Amazon Store")) {

                    // The braceless if/else works the same way as the braced branches.
                    if ("yes".equalsIgnoreCase(SharedPrefs.getString("AMAZONSTORE", null)))
                        Toast.makeText(context, "Coming Soon", Toast.LENGTH_SHORT).show();
                    else
                        activityB2bServiceNew.showCustomDialogUpgradeAllService();

                }
                else if (items.get(i).getName().equalsIgnoreCase("Micro ATM")) {

                    if ("yes".equalsIgnoreCase(SharedPrefs.getString("MICROATM", null))) {
                        Intent myIntent = new Intent(context, MicroATM.class);
                        context.startActivity(myIntent);
                    }
                    else {
                        activityB2bServiceNew.showCustomDialogUpgradeAllService();
                    }

                }

                else if (items.get(i).getName().equalsIgnoreCase("Apply Loan")) {

                    if ("yes".equalsIgnoreCase(SharedPrefs.getString("APPLYLOAN", null)))
                        Toast.makeText(context, "Coming Soon", Toast.LENGTH_SHORT).show();
                    else
                        activityB2bServiceNew.showCustomDialogUpgradeAllService();

                }
                else if (items.get(i).getName().equalsIgnoreCase("Prepaid Card")) {

                    if ("yes".equalsIgnoreCase(SharedPrefs.getString("PREPAIDCARD", null)))
                        Toast.makeText(context, "Coming Soon", Toast.LENGTH_SHORT).show();
                    else
                        activityB2bServiceNew.showCustomDialogUpgradeAllService();

                }
                else if (items.get(i).getName().equalsIgnoreCase("Pan Card")) {

                    if ("yes".equalsIgnoreCase(SharedPrefs.getString("PANCARD", null))) {
                        Intent myIntent = new Intent(context, Pancard.class);
                        context.startActivity(myIntent);
                    }
                    else {
                        activityB2bServiceNew.showCustomDialogUpgradeAllService();
                    }


                }
                else if (items.get(i).getName().equalsIgnoreCase("Express DMT")) {

                    // Gated by the "EXPRESSPAYOUT" key, whose name differs from the label.
                    if ("yes".equalsIgnoreCase(SharedPrefs.getString("EXPRESSPAYOUT", null))) {
                        Intent myIntent = new Intent(context, ExpressDMT.class);
                        context.startActivity(myIntent);
                    }
                    else {
                        activityB2bServiceNew.showCustomDialogUpgradeAllService();
                    }

                }
                else if (items.get(i).getName().equalsIgnoreCase("Payout To Bank")) {

                    // Opened with no preference check.
                    Intent myIntent = new Intent(context, PayoutToBank.class);
                    context.startActivity(myIntent);

                }
                else if (items.get(i).getName().equalsIgnoreCase("Earning Report")) {

                    Intent myIntent = new Intent(context, CashbackReport.class);
                    context.startActivity(myIntent);
                }
                else if (items.get(i).getName().equalsIgnoreCase("Commission")) {

                    Intent myIntent = new Intent(context, ActivityCommissionNew.class);
                    context.startActivity(myIntent);
                }
                else if (items.get(i).getName().equalsIgnoreCase("My Transactions")) {

                    Intent myIntent = new Intent(context, Acstmt.class);
                    context.startActivity(myIntent);

                }
                else if (items.get(i).getName().equalsIgnoreCase("Payout")) {

                    // Opens the same screen as "Express DMT" but with no preference check.
                    Intent myIntent = new Intent(context, ExpressDMT.class);
                    context.startActivity(myIntent);
                }
                else if (items.get(i).getName().equalsIgnoreCase("Team Income Report")) {

                    Intent myIntent = new Intent(context, DailyIncomeReport.class);
                    context.startActivity(myIntent);
                }
                else if (items.get(i).getName().equalsIgnoreCase("Gallery")) {

                    Intent myIntent = new Intent(context, ActivityGallery.class);
                    context.startActivity(myIntent);
                }

                else if (items.get(i).getName().equalsIgnoreCase("Transfer Wallet")) {

                    Intent myIntent = new Intent(context, TransferWalletService.class);
                    context.startActivity(myIntent);
                }
                else if (items.get(i).getName().equalsIgnoreCase("Payment Request")) {

                    Intent myIntent = new Intent(context, Paymentreq.class);
                    context.startActivity(myIntent);
                }

                else if (items.get(i).getName().equalsIgnoreCase("Recharge History")) {

                    Intent myIntent = new Intent(context, Rechargehistory.class);
                    context.startActivity(myIntent);

                }
                else if (items.get(i).getName().equalsIgnoreCase("Bank Details")) {

                    Intent myIntent = new Intent(context, Bankdetails.class);
                    context.startActivity(myIntent);

                }
                else if (items.get(i).getName().equalsIgnoreCase("AePS History")) {

                    Intent myIntent = new Intent(context, App_history.class);
                    context.startActivity(myIntent);
                }
                else if (items.get(i).getName().equalsIgnoreCase("Micro ATM History")) {

                    Intent myIntent = new Intent(context, ActivityMicroATMHistory.class);
                    context.startActivity(myIntent);

                }
                else if (items.get(i).getName().equalsIgnoreCase("Pay Tube")) {

                    // The URL comes from the "PayTubeLink" preference and is null when that key is
                    // unset; the Id extra is sent empty.
                    Intent intent = new Intent(context, WebViewAffiliateActivity2.class);
                    intent.putExtra("Id", "");
                    intent.putExtra("Name", "Pay Tube");
                    intent.putExtra("Url", SharedPrefs.getString("PayTubeLink", null));
                    context.startActivity(intent);

                }
                else
                    Toast.makeText(context, "Coming Soon", Toast.LENGTH_SHORT).show();

            }
        });
    }

    @Override
    public int getItemCount() {
        // Row count follows the list's current size.
        return items.size();
    }


    /**
     * Declared as an inner (non-static) class so its constructor can assign the adapter's
     * mListener and SharedPrefs fields.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tvtitle;
        private ImageView ivCat;

        public ViewHolder(@NonNull View itemView, RecyclerViewClickListener listener) {
            super(itemView);
            mListener = listener;
            // onBindViewHolder later replaces this listener, so the empty onClick below does not
            // run for bound rows.
            itemView.setOnClickListener(this);

            // Each holder creation reassigns the adapter-wide field to the same "MyPrefs" file.
            SharedPrefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

            ivCat = itemView.findViewById(R.id.ivCat);
            tvtitle = itemView.findViewById(R.id.tvtitle);
        }

        @Override
        public void onClick(View v) {
        }
    }

}
