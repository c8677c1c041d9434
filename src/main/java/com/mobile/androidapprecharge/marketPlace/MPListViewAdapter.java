/*
 * Binds marketplace product items to list rows, showing each item's name, quantity, prices, a
 * discount badge and an image, and filters the rows by title. The filter always searches the list
 * passed to the constructor and swaps in the matching items as the displayed list. A second path
 * fetches product-group data from a web service. The response text is stored in a shared field and
 * a message is posted to a handler. The handler parses each "Recharge" XML element into an item
 * and shows the items in a bottom sheet. A progress indicator is shown before the request and
 * hidden on error or when the handler runs.
 */
package com.mobile.androidapprecharge.marketPlace;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.mobile.androidapprecharge.CustomProgress;
import com.mobile.androidapprecharge.GridItem;
import com.mobile.androidapprecharge.OnTaskDoneListener;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.RecyclerViewClickListener;
import com.mobile.androidapprecharge.WebService;
import com.mobile.androidapprecharge.myDbAdapter;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Rows come from mGridData, and the filter searches mGridData2.
 */
public class MPListViewAdapter extends BaseAdapter implements Filterable {
    private LayoutInflater layoutInflater;
    /**
     * mGridData is the list the rows are drawn from. mGridData2 is the list the filter searches;
     * only the constructor sets it, so setGridData changes what is shown but not what later
     * filters search.
     */
    private ArrayList<GridItem> mGridData, mGridData2;
    private int layoutResourceId;
    private Context mContext;
    SharedPreferences SharedPrefs;
    myDbAdapter helper;
    MPListViewAdapter.ValueFilter valueFilter;
    AlertDialog alertDialog;
    Activity activity;
    MPSubCatFragment dmSubCatFragment;
    RecyclerViewClickListener listener1;
    CustomAdapterGroupProductContainer adapter1;
    /**
     * Carries the web-service response text to the handler, because the posted message holds only
     * a code and no data.
     */
    String responseMobile = "";
    /**
     * Fetched in getView and used by the request path to show and hide the progress indicator.
     */
    CustomProgress customProgress;

    public MPListViewAdapter(Context mContext, ArrayList<GridItem> mGridData, MPSubCatFragment dmSubCatFragment) {
        this.mGridData = mGridData;
        // Both fields start as the same list object, which an empty filter constraint later hands
        // back as the displayed list.
        this.mGridData2 = mGridData;
        this.mContext = mContext;
        this.dmSubCatFragment = dmSubCatFragment;
        layoutInflater = (LayoutInflater) LayoutInflater.from(mContext);
    }

    /**
     * Updates grid data and refresh grid items.
     */
    public void setGridData(ArrayList<GridItem> mGridData) {
        // Only the displayed list is replaced; the filter keeps searching the constructor list.
        this.mGridData = mGridData;
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        // Created on first request and reused, so every caller gets the same filter instance.
        if (valueFilter == null) {
            valueFilter = new MPListViewAdapter.ValueFilter();
        }
        return valueFilter;
    }
    @Override
    public int getCount() {
        return mGridData.size();
    }

    @Override
    public Object getItem(int position) {
        return mGridData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow the current filtered order and are not
        // stable across filtering.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // All rows share one view type, so a recycled row may be handed to any position and is
        // fully rebound in getView.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override

    public View getView(int position, View convertView, ViewGroup parent) {
        // View-holder pattern: a row is inflated and its views are looked up once, then later
        // binds reuse the cached views through the row's tag.
        MPListViewAdapter.ViewHolder holder = null;
        if (convertView == null) {
            holder = new MPListViewAdapter.ViewHolder();
            // With a null root, the layout params declared on the XML root are not applied against
            // the list view.
            convertView = layoutInflater.inflate(R.layout.layout_mp_product, null, false/*attachToRoot*/);
            holder.name = (TextView) convertView.findViewById(R.id.tvName1);
            holder.rl_discount = (RelativeLayout) convertView.findViewById(R.id.rl_discount);
            holder.rl_discount = (RelativeLayout) convertView.findViewById(R.id.rl_discount);
            holder.tvdiscount = (TextView) convertView.findViewById(R.id.tvdiscount);
            holder.tvQty = (TextView) convertView.findViewById(R.id.tvqty);
            holder.tvMRP = (TextView) convertView.findViewById(R.id.tvMRP);
            holder.tvMRPMax = (TextView) convertView.findViewById(R.id.tvMRPMax);
            holder.tvMPPrice = (TextView) convertView.findViewById(R.id.tvMPPrice);
            holder.grid_item_desc = (TextView) convertView.findViewById(R.id.grid_item_desc);
            holder.Image = (ImageView) convertView.findViewById(R.id.image1);
            convertView.setTag(holder);
        } else {
            holder = (MPListViewAdapter.ViewHolder) convertView.getTag();
        }

        // The preferences handle and the progress instance are fetched again on every bind.
        SharedPrefs = mContext.getSharedPreferences("MyPrefs", 0);
        customProgress = CustomProgress.getInstance();
        GridItem item = mGridData.get(position);
        holder.name.setText(Html.fromHtml("<b>" + item.getTitle() + "</b>"));
        holder.grid_item_desc.setText(Html.fromHtml(""+item.getDescription()));
        // The username field holds the parsed MRPGrams value. For example, "500" and description
        // "Pack" render as "Qty: 500 (Pack)".
        holder.tvQty.setText(Html.fromHtml("Qty: "+item.getUsername()+ " ("+item.getDescription()+")"));
        // Html.fromHtml turns the numeric character entity into its symbol, which appears in front
        // of the price.
        holder.tvMRP.setText(Html.fromHtml("&#8377;"+item.getNumber()));
        // Both branches set visibility, so a recycled row never keeps the previous item's
        // max-price view state.
        if(!item.getMRPMax().equalsIgnoreCase("")){
            holder.tvMRPMax.setVisibility(View.VISIBLE);
            holder.tvMRPMax.setText(Html.fromHtml("&#8377;"+item.getMRPMax()));
        } else {
            holder.tvMRPMax.setVisibility(View.GONE);
        }
        holder.tvMPPrice.setText(Html.fromHtml("&#8377;"+item.getMRPMP()));

        // No max price means no discount to show
        double maxMRPValue=item.getMRPMax().equalsIgnoreCase("") ? 0 : Double.parseDouble(item.getMRPMax())-Double.parseDouble(item.getNumber());
        // The badge shows the max price minus the base price, cast to int. For example, max
        // "120.75" and base "100" give 20.75, shown as "20 off". A difference of zero or less
        // hides the badge.
        if(maxMRPValue>0) {
            holder.rl_discount.setVisibility(View.VISIBLE);
            holder.tvdiscount.setText(Html.fromHtml("&#8377;" + (int) maxMRPValue + " off"));
        }else
        {
            holder.rl_discount.setVisibility(View.GONE);
        }
        // NO_CACHE makes Picasso skip the memory-cache lookup, so each bind requests the image
        // again.
        Picasso.get()
                .load(item.getImage())
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .into(holder.Image);
        return convertView;
    }
    /**
     * Holds the views of one inflated row so getView can rebind without repeated lookups.
     */
    static class ViewHolder {
        ImageView Image;
        TextView name,grid_item_desc,tvdiscount,tvQty,tvMRP,tvMRPMax,tvMPPrice;
        RelativeLayout rl_discount;
    }

    /**
     * Created with no looper argument, so it runs on the looper of the thread that builds the
     * adapter.
     */
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            // Both the success path and the request-exception path send what 0. Either way the
            // progress is hidden and whatever responseMobile last held is parsed.
            if (0 == msg.what)
            {
                customProgress.hideProgress();
                String responseText = responseMobile;
                // A fresh list for each response, so the sheet shows only the items from this
                // reply.
                mGridDataMoreData = new ArrayList<>();
                try
                {
                    DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
                    documentBuilderFactory.setExpandEntityReferences(false);
                    DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
                    // getBytes uses the platform default charset to turn the response text back
                    // into bytes for the parser.
                    Document doc = documentBuilder.parse(new InputSource(new ByteArrayInputStream(responseText.getBytes())));
                    // normalize merges adjacent text nodes, so getValue's first-child read returns
                    // a tag's whole text.
                    doc.getDocumentElement().normalize();
                    NodeList listOfPersons = doc.getElementsByTagName("Recharge");
                    // An empty result only raises a toast; no sheet is built.
                    if(listOfPersons.getLength()<=0)
                    {
                        Toast.makeText(mContext, "No Product found", Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        for(int i = 0; i <listOfPersons.getLength(); i++)
                        {
                            Node firstPersonNode = listOfPersons.item(i);
                            // Only element nodes are turned into items.
                            if(firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {
                                GridItem item = new GridItem();
                                Element firstPersonElement = (Element)firstPersonNode;
                                // Any failure in these lookups jumps to the outer catch, which
                                // ends the loop without showing the sheet.
                                String Id = getValue("Id", firstPersonElement);
                                String name = getValue("Name", firstPersonElement);
                                String image = getValue("Image", firstPersonElement);
                                String MRP = getValue("MRP", firstPersonElement);
                                String DiscountType = getValue("DiscountType", firstPersonElement);
                                String Discount = getValue("Discount", firstPersonElement);
                                // Stored as the username, which getView prints as the quantity.
                                String Qty = getValue("MRPGrams", firstPersonElement);
                                String MaxPrice = getValue("MaxMrp", firstPersonElement);
                                String Description = getValue("Description", firstPersonElement);
                                String GroupNo = "";
                                // GroupNo is read in its own try, so a response without it still
                                // yields the item with an empty group number.
                                try {
                                    GroupNo = getValue("GroupNo", firstPersonElement);
                                }catch (Exception e )
                                { e.printStackTrace(); }
                                item.setTitle(name);
                                item.setOpcode(Id);
                                item.setImage(image);
                                item.setNumber(MRP);
                                item.setUsername(Qty);
                                item.setStock("");
                                item.setDiscount(Discount);
                                item.setDiscountType(DiscountType);
                                item.setMRPMax(MaxPrice);
                                item.setDescription(Description);
                                item.setGroupNo(GroupNo);
                                mGridDataMoreData.add(item);
                            }
                        }
                        // Called once, after every element has been parsed, so the sheet opens
                        // with the complete list.
                        getGroupProduct();
                    }
                }
                catch (Exception e) {e.printStackTrace();}
            }
        }
    };

    /**
     * Shows the progress, then starts the request. On success the response is stored and message 0
     * is posted. On error a toast appears and the progress is hidden.
     */
    private void mobile_recharge2(String myurl) {
        try {
            customProgress.showProgress(mContext, mContext.getString(R.string.app_name), false);
            WebService ws = new WebService(mContext, myurl, new OnTaskDoneListener() {
                @Override
                public void onError() {
                    Toast.makeText(mContext, "Error", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }

                @Override
                public void onError(String result) {
                    System.out.println("Error! " + result);
                    // Logs the detail and then falls through to the same toast-and-hide handling
                    // as the no-argument error.
                    onError();
                }


                @Override
                public void onTaskDone(String responseData) {
                    // Stored before the message is sent, because the handler reads this field
                    // rather than the message.
                    responseMobile = responseData;
                    handler.sendEmptyMessage(0);

                }
            });

            ws.execute();
        }
        catch (Exception e1) {
           // If building or starting the request throws, message 0 is still posted so the handler
           // hides the progress.
           handler.sendEmptyMessage(0);
        }
    }

    /**
     * Returns the text of the first child of the first descendant with the given tag. For example,
     * <Name>Rice</Name> gives "Rice", and an empty <Name/> gives "". If no such element exists,
     * item(0) is null and the call throws into the caller's catch.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodes.item(0);
        String OperatorRef = "";
        if (node != null) {
            OperatorRef = nodes.item(0).getNodeValue();
        }
        return OperatorRef;
    }
    /**
     * Builds a new bottom sheet on every call and fills it from mGridDataMoreData. It needs
     * dmSubCatFragment to be attached to an activity.
     */
    public void getGroupProduct()
    {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(mContext, R.style.BottomSheetDialogTheme);
        View bottomSheetView = LayoutInflater.from(mContext).inflate(R.layout.group_product_layout, (ViewGroup) dmSubCatFragment.getActivity().findViewById(R.id.contact_details_parent_layout));
        TextView view1 = (TextView) bottomSheetView.findViewById(R.id.header);
        rv_more_data = (RecyclerView) bottomSheetView.findViewById(R.id.rv_more_data);
        final View cross = bottomSheetView.findViewById(R.id.contact_bs_cross);
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.dismiss();
            }
        });
        // A one-column vertical grid, which lays the group items out as a plain list.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(mContext, 1, GridLayoutManager.VERTICAL, false);
        rv_more_data.setLayoutManager(mLayoutManager);
        rv_more_data.setHasFixedSize(true);
        // The sheet's adapter gets the freshly parsed list together with the same fragment this
        // adapter was given.
        adapter1 = new CustomAdapterGroupProductContainer(mContext, mGridDataMoreData, dmSubCatFragment);
        rv_more_data.setAdapter(adapter1);
        bottomSheetDialog.setContentView(bottomSheetView);
        bottomSheetDialog.show();
    }

    RecyclerView rv_more_data;
    ArrayList<GridItem> mGridDataMoreData;

    /**
     * The built dialog is kept in the alertDialog field, so each call replaces the reference that
     * the OK button dismisses.
     */
    private void showCustomDialog(String messagetxt)
    {
        // Inflate the custom layout
        ViewGroup viewGroup = activity.findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.my_dialog, viewGroup, false);

        // Find views in the custom layout
        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);

        // Build the AlertDialog
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(dialogView);

        // Create and show the AlertDialog
        alertDialog = builder.create();
        alertDialog.show();

        // Set a click listener for the OK button
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss(); // Dismiss the AlertDialog
            }
        });
    }
    /**
     * Uses the same layout as showCustomDialog, but keeps the dialog in a local, so each OK button
     * dismisses only its own dialog.
     */
    private void showCustomDialog2(String messagetxt)
    {
        // Inflate the custom layout
        ViewGroup viewGroup = activity.findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.my_dialog, viewGroup, false);

        // Find views in the custom layout
        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);

        // Build the AlertDialog
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(dialogView);

        // Create and show the AlertDialog
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        // Set a click listener for the OK button
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss(); // Dismiss the AlertDialog
            }
        });
    }

    /**
     * performFiltering runs on the Filter's worker thread and publishResults on the UI thread.
     * Only publishResults touches the displayed list.
     */
    private class ValueFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            Filter.FilterResults results = new Filter.FilterResults();
            // A non-empty constraint keeps titles that contain it, ignoring case. For example,
            // "ric" matches "Rice" because "RICE" contains "RIC". A null or empty constraint
            // returns the whole source list.
            if (constraint != null && constraint.length() > 0) {
                ArrayList<GridItem> filterList = new ArrayList<GridItem>();
                for (int i = 0; i <mGridData2.size() ; i++)
                {
                    if (mGridData2.get(i).getTitle().toUpperCase().contains(constraint.toString().toUpperCase()))
                    {
                        filterList.add(mGridData2.get(i));
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            } else
                {
                results.count = mGridData2.size();
                results.values = mGridData2;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Replaces the displayed list with the filter result and redraws the rows.
            mGridData = (ArrayList<GridItem>) results.values;
            notifyDataSetChanged();
        }
    }
}
