/*
 * Lists the user's payment request entries in a grid. onCreateView finds the views and calls
 * getsearch, which first binds GridViewAdapterOrderHistory to an empty mGridData. It then asks
 * paymentreqlist.aspx for data through WebService, sending the saved credentials and an empty
 * searchtext. An empty reply shows the no-record panel; any other reply goes to parseResult, which
 * turns each Recharge element into a GridItem6 and hands the list to the adapter with setGridData.
 * The progress bar appears when the request starts and is hidden on error, on an empty reply or as
 * parsing begins.
 */
package com.mobile.androidapprecharge.newpack;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.mobile.androidapprecharge.CustomProgress;
import com.mobile.androidapprecharge.GridItem6;
import com.mobile.androidapprecharge.GridViewAdapterOrderHistory;
import com.mobile.androidapprecharge.OnTaskDoneListener;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.WebService;
import com.mobile.androidapprecharge.clsVariables;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class OrderFragment2 extends Fragment {
    Intent intent;
    SharedPreferences SharedPrefs;
    CustomProgress customProgress;

    LinearLayout ll_no_record;
    private GridViewAdapterOrderHistory mGridAdapter;
    private ArrayList<GridItem6> mGridData;

    private GridView mGridView;
    private ProgressBar mProgressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.order_fragment, container, false);
        // getActivity() returns the host activity here because a fragment is attached before
        // onCreateView runs.
        SharedPrefs = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);


        ll_no_record = (LinearLayout) rootView.findViewById(R.id.ll_no_record);
        mGridView = (GridView) rootView.findViewById(R.id.gridView);
        mProgressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);

        getsearch();

        return rootView;

    }

    private void getsearch() {
        mProgressBar.setVisibility(View.VISIBLE);

        try {

            // Credentials are URL-encoded as UTF-8, and searchtext is always sent empty. A missing
            // Username or Password makes the encoding throw; the catch below only prints the
            // trace, so the progress bar stays visible.
            String FEED_URL = clsVariables.DomailUrl(getContext()) + "paymentreqlist.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8")+"&searchtext=";
            // log the address without the credentials
            System.out.println("" + FEED_URL.substring(0, FEED_URL.indexOf("?")));

            mGridData = new ArrayList<>();
            // The grid gets its adapter before the request is sent. parseResult later passes the
            // filled list through setGridData.
            mGridAdapter = new GridViewAdapterOrderHistory(getActivity(), R.layout.grid_item_layout_order_history, mGridData, getActivity());
            mGridView.setAdapter(mGridAdapter);

            new WebService(getActivity(), FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    // An empty reply counts as no data and skips parsing, since the XML parser
                    // would throw on empty input.
                    if(responseData.equalsIgnoreCase("")){

                        ll_no_record.setVisibility(View.VISIBLE);
                        mProgressBar.setVisibility(View.GONE);

                    }else {
                        parseResult(responseData);
                    }

                }

                @Override
                public void onError() {
                    Toast.makeText(getActivity(), "Error", Toast.LENGTH_SHORT).show();
                    mProgressBar.setVisibility(View.GONE);
                }

                // Logs the error text and reuses onError() for the toast and for hiding the
                // progress bar.
                @Override
                public void onError(String responseData) {
                    System.out.println("Error! " + responseData);
                    onError();


                }
            }).execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Maps each Recharge element to a GridItem6, storing Approved as the status and PaymentMode as
     * the mode; absent tags become "". The progress bar is hidden before parsing, so it disappears
     * on success and on failure alike.
     */
    private void parseResult(String result) {
        try {
            System.out.println(result);
            mProgressBar.setVisibility(View.GONE);
            try {
                DocumentBuilder dbf = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                Document doc = dbf.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
                doc.getDocumentElement().normalize();

                NodeList listOfPersons = doc.getElementsByTagName("Recharge");
                if (listOfPersons.getLength() > 0) {


                    for (int s = 0; s < listOfPersons.getLength(); s++) {

                        Node firstPersonNode = listOfPersons.item(s);
                        if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {

                            Element firstPersonElement = (Element) firstPersonNode;

                            GridItem6 item = new GridItem6();
                            String Balancetype = getValue("Balancetype", firstPersonElement);
                            String Id = getValue("Id", firstPersonElement);
                            String Amount = getValue("Amount", firstPersonElement);
                            String Remarks = getValue("Remarks", firstPersonElement);
                            String Approved = getValue("Approved", firstPersonElement);
                            String Bank = getValue("Bank", firstPersonElement);
                            String PaymentMode = getValue("PaymentMode", firstPersonElement);
                            String Date = getValue("Date", firstPersonElement);



                            item.setBalancetype(Balancetype);
                            item.setId(Id);
                            item.setAmount(Amount);
                            item.setRemarks(Remarks);
                            item.setStatus((Approved));
                            item.setBank((Bank));
                            item.setMode((PaymentMode));
                            item.setDate((Date));
                            mGridData.add(item);

                        }
                    }
                    ll_no_record.setVisibility(View.GONE);
                    // Hands over the same list object the adapter was constructed with, now
                    // filled. For example, three Recharge elements give three grid cells.
                    mGridAdapter.setGridData(mGridData);
                } else {
                    // A well-formed reply with no Recharge element shows the no-record panel and
                    // leaves the grid unchanged.
                    ll_no_record.setVisibility(View.VISIBLE);
                }

            } catch (Exception ex) {
                // Parse errors are only printed, and the no-record panel is not shown on this
                // path.
                ex.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the text of the first element named tag at any depth, or "" when that element is
     * absent or has no child. For <Amount>500</Amount> it gives "500".
     */
    private static String getValue(String tag, Element element) {
        Node tagNode = element.getElementsByTagName(tag).item(0);
        if (tagNode == null)
            return "";
        NodeList nodeList = tagNode.getChildNodes();
        Node node = nodeList.item(0);
        String OperatorRef = "";
        if (node != null)
            OperatorRef = nodeList.item(0).getNodeValue();
        return node == null ? "" : OperatorRef;
    }


}
