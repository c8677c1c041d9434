/*
 * Fetches the signed-in user's hotel bookings from a web service and shows them as a list that can
 * be refreshed by swiping. onCreate sets up the views and calls getsearch, and the
 * swipe-to-refresh listener calls it again. getsearch builds a request from stored credentials and
 * passes the reply to parseResult, which fills mGridData; only then does the callback attach a new
 * adapter and layout manager to the RecyclerView. The progress bar and the message view are shared
 * state that parseResult and the error callback hide or show depending on the outcome.
 */
package com.mobile.androidapprecharge.Hotel;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.mobile.androidapprecharge.OnTaskDoneListener;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.RecyclerViewClickListener;
import com.mobile.androidapprecharge.WebService;
import com.mobile.androidapprecharge.clsVariables;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import maes.tech.intentanim.CustomIntent;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class HotelBookingDetailsList extends AppCompatActivity {
    MaterialToolbar toolbar;
    private ProgressBar mProgressBar;
    SharedPreferences SharedPrefs;
    SharedPreferences SharedPrefsHotel;
    SwipeRefreshLayout swipeToRefresh;
    private GridViewAdapterHotel mGridAdapter;
    RecyclerView recyclerView;
    /**
     * Backing list for the adapter. It is replaced with a new empty list at the start of every
     * getsearch call, so a refresh does not stack duplicates onto earlier results.
     */
    private ArrayList<GridItemHotel> mGridData;
    TextView message;
    RecyclerViewClickListener listener1;
    @Override
    protected void onStart() {
        super.onStart();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotels_booking_details);
        // Plays the entry animation; leaving the screen plays the "right-to-left" transition, both
        // from the toolbar and from the back button.
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        message=findViewById(R.id.message);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        swipeToRefresh = findViewById(R.id.swipeToRefresh);
        recyclerView=findViewById(R.id.recyclerView);
        // MyPrefs supplies the Username and Password that getsearch sends with each request.
        SharedPrefs=getSharedPreferences("MyPrefs", MODE_PRIVATE);
        SharedPrefsHotel=getSharedPreferences("SharedPrefHotel",MODE_PRIVATE);
        toolbar= findViewById(R.id.toolbar);
        toolbar.setTitle(Html.fromHtml("Hotel Bookings"));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                CustomIntent.customType(HotelBookingDetailsList.this,"right-to-left");
            }
        });
        // Loads the list once on creation; the same method runs again on every swipe-to-refresh.
        getsearch();
        swipeToRefresh.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        getsearch();
                    }
                }
        );
    }
    private void getsearch() {
        try {

            // Both values default to null. A null reaches URLEncoder.encode, which throws, and the
            // catch below shows the exception message as a toast.
            String MobileNo =SharedPrefs.getString("Username", null);
            String Password =SharedPrefs.getString("Password", null);

            // Credentials travel as URL-encoded query parameters, so characters such as & or + in
            // a password cannot break the query string.
            String buildURLForService = clsVariables.DomailUrl(getApplicationContext()) + "getbookedhotellist.aspx?Username="
                    + URLEncoder.encode(MobileNo, "UTF-8") + "&Password=" + URLEncoder.encode(Password, "UTF-8");

            // Log the request without the password
            System.out.println("OUTPUT:........" + buildURLForService.substring(0, buildURLForService.indexOf("&Password=")));
            mGridData = new ArrayList<GridItemHotel>();
            recyclerView.setHasFixedSize(true);
            // Created here but only set on the RecyclerView inside the success callback, which
            // captures it.
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
            WebService obj = new WebService(this, buildURLForService, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    parseResult(responseData);
                    // A new adapter is built over the list that parseResult has just filled,
                    // replacing any earlier one. The progress bar is not hidden here; parseResult
                    // hides it on each branch it reaches.
                    mGridAdapter = new GridViewAdapterHotel(HotelBookingDetailsList.this, mGridData, 0, 0, listener1, null, null, null);
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.setAdapter(mGridAdapter);
                    swipeToRefresh.setRefreshing(false);
                }

                @Override
                public void onError() {
                    // The failure path resets both loading indicators so the user can swipe to
                    // retry.
                    mProgressBar.setVisibility(View.GONE);
                    swipeToRefresh.setRefreshing(false);
                    Toast.makeText(HotelBookingDetailsList.this, "Failed to fetch data!", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(String responseData) {
                    System.out.println("Error! "+responseData);
                    onError();
                }
            });
            obj.execute();
        } catch (Exception ex) {
            Toast.makeText(HotelBookingDetailsList.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
            ex.printStackTrace();
        }
    }
    /**
     * Expects XML with a data element holding status and message, plus zero or more Recharge
     * elements with the hotel fields. All exceptions are swallowed: on malformed XML or a missing
     * field the stack trace is printed, the progress bar stays visible and mGridData keeps any
     * items added before the failure.
     */
    private void parseResult(String result) {
        try {
            System.out.println(result);
            try {
                DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                // getBytes() encodes with the platform default charset before the parser reads the
                // bytes back.
                Document doc = builder.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
                doc.getDocumentElement().normalize();
                NodeList firstPersonNodeList1 = doc.getElementsByTagName("data");
                // item(0) is null when no data element exists; the cast passes it on, and getValue
                // then throws, ending in the outer catch.
                Node firstPersonNode1 = firstPersonNodeList1.item(0);
                Element firstPersonElement1 = null;
                firstPersonElement1 = (Element) firstPersonNode1;
                String status = getValue("status", firstPersonElement1);
                String message1 = getValue("message", firstPersonElement1);

                // The comparison ignores case; any other status shows the server's message instead
                // of a list.
                if (status.equalsIgnoreCase("Success")) {
                    NodeList listOfPersons = doc.getElementsByTagName("Recharge");
                    // A successful reply with no Recharge elements counts as an empty result and
                    // shows the server message in place of the list.
                    if (listOfPersons.getLength() > 0) {
                        message.setVisibility(View.GONE);
                        for (int s = 0; s < listOfPersons.getLength(); s++) {
                            Node firstPersonNode = listOfPersons.item(s);
                            if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {
                                Element firstPersonElement;
                                firstPersonElement = (Element) firstPersonNode;
                                String HotelCode = getValue("HotelCode", firstPersonElement);
                                String HotelName = getValue("HotelName", firstPersonElement);
                                String StarRating = getValue("StarRating", firstPersonElement);
                                String RoomPrice = getValue("RoomPrice", firstPersonElement);
                                String PublishedPrice = getValue("PublishedPrice", firstPersonElement);
                                String HotelPicture = getValue("HotelPicture", firstPersonElement);
                                String HotelAddress = getValue("HotelAddress", firstPersonElement);
                                // The latitude and longitude tags are lowercase, unlike the other
                                // tags; the tag lookup is case-sensitive.
                                String Latitude = getValue("latitude", firstPersonElement);
                                String Longitude = getValue("longitude", firstPersonElement);
                                String ResultIndex = getValue("ResultIndex", firstPersonElement);
                                String TraceId = getValue("TraceId", firstPersonElement);
                                GridItemHotel item = new GridItemHotel();
                                item.setHotelCode(HotelCode);
                                item.setHotelName(HotelName);
                                item.setStarRating(StarRating);
                                item.setRoomPrice(RoomPrice);
                                item.setPublishedPrice(PublishedPrice);
                                // Math.round returns a long, which is cast to int. For example,
                                // RoomPrice "1499.5" gives 1500 and "1499.4" gives 1499. An empty
                                // or non-numeric price throws NumberFormatException, which stops
                                // the loop after the items already added.
                                item.setOfferedPriceRoundedOff((int) Math.round(Double.parseDouble(RoomPrice)));
                                item.setPublishedPriceRoundedOff((int) Math.round(Double.parseDouble(PublishedPrice)));
                                item.setHotelPicture(HotelPicture);
                                item.setHotelAddress(HotelAddress);
                                item.setLatitude(Latitude);
                                item.setLongitude(Longitude);
                                item.setResultIndex(ResultIndex);
                                item.setTraceId(TraceId);

                                mGridData.add(item);
                            }
                        }
                        // Hidden only after the whole loop finishes, so a parse failure part-way
                        // through leaves the spinner showing.
                        mProgressBar.setVisibility(View.GONE);
                    } else {
                        message.setVisibility(View.VISIBLE);
                        message.setText(message1);
                        mProgressBar.setVisibility(View.GONE);
                    }

                } else {
                    message.setVisibility(View.VISIBLE);
                    message.setText(message1);
                    mProgressBar.setVisibility(View.GONE);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates my_dialog with the content view as the parent for layout parameters but does not
     * attach it, because the dialog takes ownership of the view.
     */
    private void showCustomDialog(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);

        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);

        // Declared final so the OK button's listener can dismiss this same dialog instance.
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }
    /**
     * Returns the first child node's value of the first element named tag found anywhere below
     * element. For example, <status>Success</status> gives "Success", and an empty <HotelName/>
     * gives "". If the tag is absent, item(0) is null and the NullPointerException propagates to
     * the caller.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodeList = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = (Node) nodeList.item(0);
        String OperatorRef ="";
        if (node != null) {
            OperatorRef = ((Node) nodeList.item(0)).getNodeValue();
        }
        return OperatorRef;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up/home action closes the screen in the same way as the toolbar navigation click.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a menu, so the toolbar shows no option items.
        return true;
    }
    @Override
    public void onBackPressed() {
        // finish happens in super first; the custom transition then overrides the default exit
        // animation.
        super.onBackPressed();
        CustomIntent.customType(this,"right-to-left");
    }

}
