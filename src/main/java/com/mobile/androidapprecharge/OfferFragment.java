/*
 * Shows the sub-plans of one plan category as a grid and hands the chosen amount back to the
 * calling activity. onCreateView reads the category position from the "index" argument and parses
 * a JSON string cached in SharedPreferences under "opData". parseResult turns that category's
 * "subplan" entries into GridItems and binds them to a ListViewAdapterBrowsePlan, which is also
 * given this fragment. getfinish and getfinish2 use the field intent, which onCreateView sets, so
 * they work only after the view is created.
 */
package com.mobile.androidapprecharge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mobile.androidapprecharge.newpack.ListViewAdapterBrowsePlan;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class OfferFragment extends Fragment implements AdapterView.OnItemClickListener {
    GridView listView;
    ListViewAdapterBrowsePlan listViewAdapter;
    ArrayList<GridItem> mGridData;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    int index;
    SharedPreferences SharedPrefs;
    TextView textView;
    Intent intent;
    myDbAdapter.myDbHelper myhelper;
    View v;
    public OfferFragment() {

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The fragment must be created with an arguments Bundle. A missing "index" key falls back
        // to 0, which selects the first plan category.
        index=getArguments().getInt("index",0);
        SharedPrefs = getActivity().getSharedPreferences("MyPrefs",
                Context.MODE_PRIVATE);
        v= inflater.inflate(R.layout.fragment_offerfragment, container, false);
        listView = (GridView) v.findViewById(R.id.lv);
        // Parsing does not use intent, so it can run before intent is assigned on the next line.
        getsearch(index);
        // This is the Intent that started the activity. Extras put on it are returned to the
        // caller by setResult in getfinish and getfinish2.
        intent = getActivity().getIntent();
        return v;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
    public void getfinish2(String str1,String str2)
    {
        // For example, getfinish2("199", "...") returns Amount=199 together with the offer text.
        // The caller receives both under RESULT_OK when the activity finishes.
        intent.putExtra("Amount",str1);
        intent.putExtra("Offer",str2);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }
    public void getfinish(String str1)
    {
        System.out.println("final-"+str1);
        intent.putExtra("Amount",str1);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }
    private void getsearch(int posi)
    {
            // A new list is created on each call, so results from an earlier search never carry
            // over.
            mGridData=new ArrayList<GridItem>();
            parseResult(posi);
    }
    private void parseResult(int posi)
    {
        try {
            System.out.println(""+posi);
            // A missing key yields null. Whatever parsing then throws is caught below, and the
            // grid is left without an adapter.
            String dataop=SharedPrefs.getString("opData", null);
            System.out.println("xyz1");
            try {
                JSONObject obj = new JSONObject(dataop);
                JSONArray plansarry = obj.getJSONArray("plans");
                // Expected shape:
                // {"plans":[{"name":...,"subplan":[{"price","plantype","data","validity","description"}]}]}.
                // get and getJSONArray throw if a key is absent, for every plan up to and
                // including the selected one.
                if (plansarry.length()>0) {
                    for (int i = 0; i < plansarry.length(); i++) {
                        JSONObject plansobj = plansarry.getJSONObject(i);
                        plansobj.get("name");
                        JSONArray subplansarry = plansobj.getJSONArray("subplan");
                       // Only the plan whose position equals posi is expanded. For example, posi=2
                       // selects the third plan. If posi is at or beyond the array length, no
                       // items are built and no adapter is set.
                       if(posi==i){
                            for (int j = 0; j < subplansarry.length(); j++) {
                                JSONObject subplansobj = subplansarry.getJSONObject(j);
                                String price = subplansobj.get("price").toString();
                                String plantype = subplansobj.get("plantype").toString();
                                String data = subplansobj.get("data").toString();
                                String validity = subplansobj.get("validity").toString();
                                String description = subplansobj.get("description").toString();
                                GridItem item = new GridItem();
                                item.setAmount(price);
                                item.setPlanType(plantype);
                                // Both branches store data unchanged, including the empty string.
                                if(data.equalsIgnoreCase(""))
                                {
                                    item.setData("");
                                }
                                else
                                {
                                    item.setData(""+data);
                                }
                                // The validity text is kept in the opcode field of the item.
                                item.setOpcode(validity);
                                // The single-argument decode uses the platform default charset.
                                // '+' becomes a space and %xx sequences are decoded, so
                                // "Free%20calls+daily" becomes "Free calls daily".
                                item.setTitle(URLDecoder.decode(description));
                                item.setCollapsed(true);
                                item.setLines(2);
                                mGridData.add(item);
                            }
                           listViewAdapter = new ListViewAdapterBrowsePlan(getActivity(), R.layout.layout_browse_plans, mGridData, OfferFragment.this);
                           listView.setAdapter(listViewAdapter);
                           listViewAdapter.setGridData(mGridData);
                           // Stops scanning once the selected plan has been shown.
                           break;

                       }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns the text of the first child of the first element named tag, or "" when that element
     * has no children (e.g. <status/>). If the tag is absent, item(0) is null and the chained call
     * throws.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodes.item(0);
        String OperatorRef = "";
        if(node!=null){
            OperatorRef = nodes.item(0).getNodeValue();
        }
        return OperatorRef;
    }
}
