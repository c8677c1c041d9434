/*
 * Each tab's fragment downloads the whole catalogue, meaning every category with its products, and
 * keeps only the products whose SubcategoryId equals this fragment's "index" argument. The kept
 * products become GridItems listed through MPListViewAdapter. A tap reads the tapped GridItem back
 * from the list and calls productClick, which opens getMPSingleProduct with the product's Id,
 * Name, Image and GroupNo.
 */
package com.mobile.androidapprecharge.marketPlace;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.mobile.androidapprecharge.GridItem;
import com.mobile.androidapprecharge.OnTaskDoneListener;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.WebService;
import com.mobile.androidapprecharge.clsVariables;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * One sub-category's tab ("index" = its id): its products (those of the shop's categories that name
 * this SubcategoryId); a tap opens the product.
 */
public class MPSubCatFragment extends Fragment {
    ListView lvProduct;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_mp_subcat, container, false);
        lvProduct = rootView.findViewById(R.id.lvProduct);
        // getItemAtPosition returns whatever the adapter's getItem gives, so MPListViewAdapter
        // must hand back GridItem objects.
        lvProduct.setOnItemClickListener((parent, view, position, id) -> {
            GridItem item = (GridItem) parent.getItemAtPosition(position);
            productClick(item.getOpcode(), item.getGroupNo(), item.getTitle(), item.getImage());
        });
        // Mode 0 is MODE_PRIVATE, and this is the same "MyPrefs" file the activities read the
        // credentials from.
        SharedPreferences SharedPrefs = getActivity().getSharedPreferences("MyPrefs", 0);
        try {
            String FEED_URL = clsVariables.DomailUrl(getActivity()) + "getmpsubcatwithproduct.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8");
            new WebService(getActivity(), FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    // The answer arrives later on the main thread. By then the fragment may have
                    // been detached from its activity, and getActivity would return null, so
                    // nothing is shown in that case.
                    if (isAdded()) showProducts(responseData);
                }

                @Override
                public void onError() {
                    if (isAdded()) Toast.makeText(getActivity(), "Error!", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(String responseData) {
                    System.out.println("Error! " + responseData);
                    // Logs the error body, then shows the same toast as a failed request.
                    onError();
                }
            }).execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return rootView;
    }

    private void showProducts(String result) {
        ArrayList<GridItem> items = new ArrayList<>();
        try {
            JSONArray categories = new JSONObject(result).getJSONArray("Data");
            for (int i = 0; i < categories.length(); i++) {
                JSONArray products = categories.getJSONObject(i).getJSONArray("Product");
                for (int j = 0; j < products.length(); j++) {
                    JSONObject product = products.getJSONObject(j);
                    // optString returns "" when SubcategoryId is missing, so such products never
                    // match a non-empty index. The comparison is exact string equality.
                    if (!product.optString("SubcategoryId").equals(getArguments().getString("index"))) continue;
                    GridItem item = new GridItem();
                    // getString throws on a missing required key. That stops the whole parse, but
                    // the products collected before it are still shown.
                    item.setOpcode(product.getString("Id"));
                    item.setTitle(product.getString("Name"));
                    item.setImage(product.getString("Image"));
                    item.setNumber(product.getString("MRP"));
                    item.setMRPMax(product.getString("MaxMrp"));
                    item.setMRPMP(product.getString("MPMRP"));
                    item.setDiscount(product.getString("Discount"));
                    item.setDiscountType(product.getString("DiscountType"));
                    // GroupNo, Description and MRPGrams are optional and default to "". MRPGrams
                    // is stored through setUsername.
                    item.setGroupNo(product.optString("GroupNo"));
                    item.setDescription(product.optString("Description"));
                    item.setUsername(product.optString("MRPGrams"));
                    items.add(item);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The adapter is still set when the list is empty, so the list shows no rows alongside the
        // toast.
        if (items.isEmpty()) Toast.makeText(getActivity(), "No Product found", Toast.LENGTH_LONG).show();
        lvProduct.setAdapter(new MPListViewAdapter(getActivity(), items, this));
    }

    /**
     * The product's id, title, image and group number travel to getMPSingleProduct as the extras
     * "Id", "Name", "Image" and "GroupNo".
     */
    public void productClick(String id, String groupNo, String title, String image) {
        Intent intent = new Intent(getActivity(), getMPSingleProduct.class);
        intent.putExtra("Id", id);
        intent.putExtra("Name", title);
        intent.putExtra("Image", image);
        intent.putExtra("GroupNo", groupNo);
        startActivity(intent);
    }
}
