/*
 * Fetches the flight bookings for the saved username and password and lists them. onCreate calls
 * FlightData, which posts both values to getbooking.aspx through WebServicePost. A successful
 * reply goes to parseResult2, while either error callback shows a toast and hides the progress
 * bar. parseResult2 turns each Recharge element of the XML reply into a GridItemFlight and then
 * shows either the list through CustomAdapterFlightBookingDetail or the no-flight-found view.
 * setData(i) opens ActivityFlightBookingDetail for entry i, so a parse must first have filled
 * gridItemFlights.
 */
package com.mobile.androidapprecharge.Flight;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.snackbar.Snackbar;
import com.mobile.androidapprecharge.OnTaskDoneListener;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.WebServicePost;
import com.mobile.androidapprecharge.clsVariables;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import maes.tech.intentanim.CustomIntent;

public class ActivityFlightBookingDetailList extends AppCompatActivity {

    SharedPreferences SharedPrefs, SharedPrefsFlight;
    MaterialToolbar toolbar;
    LinearLayout no_flight_found;
    ProgressBar progressBar;
    private CustomAdapterFlightBookingDetail customAdapter;
    private RecyclerView recyclerView;
    /**
     * This list is replaced on every parse and passed to the adapter; setData looks entries up by
     * position in it.
     */
    public ArrayList<GridItemFlight> gridItemFlights;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_booking_detail_list);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        SharedPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        SharedPrefsFlight = getSharedPreferences("SharedPrefFlight", Context.MODE_PRIVATE);

        toolbar = findViewById(R.id.toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                CustomIntent.customType(ActivityFlightBookingDetailList.this, "right-to-left");
            }
        });

        no_flight_found = findViewById(R.id.no_flight_found);
        progressBar = findViewById(R.id.progressBar);
        recyclerView = findViewById(R.id.recycler);
        FlightData();

    }

    private void FlightData() {
        // The progress bar stays visible until parseResult2 or one of the error callbacks hides
        // it.
        progressBar.setVisibility(View.VISIBLE);

        try {
            final String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "getbooking.aspx";
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("UserName", URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8"));
            hashMap.put("Password", URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8"));

            WebServicePost webServicePost = new WebServicePost(ActivityFlightBookingDetailList.this, FEED_URL, hashMap, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    parseResult2(responseData);
                }

                @Override
                public void onError() {
                    Toast.makeText(ActivityFlightBookingDetailList.this, "Failed to fetch data!", Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onError(String responseData) {
                    System.out.println("Error! " + responseData);
                    Toast.makeText(ActivityFlightBookingDetailList.this, "Failed to fetch data!", Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                }
            });
            webServicePost.execute();
        } catch (Exception ex) {
            System.out.println("" + ex);
        }
    }

    private void parseResult2(String result) {
        // The progress bar is hidden before parsing, so it goes away even when the reply cannot be
        // read.
        progressBar.setVisibility(View.GONE);
        try {
            System.out.println(result);

            gridItemFlights = new ArrayList<>();

            try {
                DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                // The reply string is turned back into bytes with the platform default charset and
                // parsed into a DOM document.
                Document doc = db.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
                doc.getDocumentElement().normalize();
                // Recharge elements are matched at any depth, in document order, and each
                // element-type match becomes one row.
                NodeList listOfPersons = doc.getElementsByTagName("Recharge");

                if (listOfPersons.getLength() > 0) {

                    for (int s = 0; s < listOfPersons.getLength(); s++) {

                        Node firstPersonNode = listOfPersons.item(s);
                        if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {

                            Element firstPersonElement = (Element) firstPersonNode;
                            String Id = getValue("TransId", firstPersonElement);
                            String Origin = getValue("Orgin", firstPersonElement);
                            String Destination = getValue("Destination", firstPersonElement);
                            String FlightType = getValue("FlightType", firstPersonElement);
                            String PNR = getValue("PnrNo", firstPersonElement);
                            String BookingID = getValue("BookingId", firstPersonElement);
                            String PublishedFare = getValue("Amount", firstPersonElement);
                            String FlightTiming = getValue("Date", firstPersonElement);

                            GridItemFlight gridCategory = new GridItemFlight();
                            gridCategory.setId(Id);
                            gridCategory.setOriginCity(Origin);
                            gridCategory.setDestinationCity(Destination);
                            gridCategory.setPNR(PNR);
                            gridCategory.setFlightType(FlightType);
                            gridCategory.setBookingID(BookingID);
                            // Amount must be a plain integer. A value such as 1500 parses, but
                            // 1500.50 or an empty value throws NumberFormatException, and the
                            // inner catch then skips the rest of the parse and shows the error
                            // dialog.
                            gridCategory.setPublishedFare(Integer.parseInt(PublishedFare));
                            gridCategory.setFlightTiming(FlightTiming);
                            gridItemFlights.add(gridCategory);
                        }
                    }
                }

                // This branch is also reached when the reply holds no Recharge elements, which
                // shows the no-flight-found view instead of the list.
                if (gridItemFlights.size() == 0) {
                    no_flight_found.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);

                } else {
                    no_flight_found.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);

                    customAdapter = new CustomAdapterFlightBookingDetail(this, ActivityFlightBookingDetailList.this, gridItemFlights);
                    recyclerView.setAdapter(customAdapter);
                    recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
                }


            } catch (Exception ex) {
                ex.printStackTrace();
                // Any XML or field error lands here, including a missing child tag from getValue,
                // and its text is shown in the dialog.
                showCustomDialog("" + ex);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the PNR, BookingId, TransId, origin and destination of entry i as strings. The "" +
     * prefix turns a null field into the text "null" rather than a null extra. The index must lie
     * within gridItemFlights.
     */
    public void setData(int i) {
        System.out.println(gridItemFlights.get(i).getPNR());
        Intent intent = new Intent(ActivityFlightBookingDetailList.this, ActivityFlightBookingDetail.class);
        intent.putExtra("PNR", "" + gridItemFlights.get(i).getPNR());
        intent.putExtra("BookingId", "" + gridItemFlights.get(i).getBookingID());
        intent.putExtra("TransId", "" + gridItemFlights.get(i).getId());
        intent.putExtra("Origin", "" + gridItemFlights.get(i).getOriginCity());
        intent.putExtra("Destination", "" + gridItemFlights.get(i).getDestinationCity());
        startActivity(intent);

    }

    /**
     * Shows msg in an inflated red row with an error icon. The Snackbar itself gets empty text, a
     * transparent background and no padding, and the custom view is inserted at index 0 of its
     * layout.
     */
    public void snackBarIconError(String msg) {
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "", Snackbar.LENGTH_SHORT);

        View custom = getLayoutInflater().inflate(R.layout.snackbar_icon_text, null);

        snackbar.getView().setBackgroundColor(Color.TRANSPARENT);

        // Get the Snackbar layout view
        Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackbar.getView();

        // Set padding of the Snackbar layout
        layout.setPadding(0, 0, 0, 0);
        TextView textView = custom.findViewById(R.id.message);
        textView.setText(msg);

        ImageView img = custom.findViewById(R.id.icon);
        img.setImageResource(R.drawable.ic_error_outline);

        custom.findViewById(R.id.parent_view).setBackgroundColor(getResources().getColor(R.color.red_600));

        layout.addView(custom, 0);
        snackbar.show();

    }

    /**
     * Returns the text of the first child node of the first descendant named tag, or "" when that
     * element is empty, as with <PnrNo/>. If no such descendant exists, item(0) gives null, and
     * the exception that follows ends the whole parse in parseResult2's catch.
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
     * The dialog view is inflated against the content view without being attached to it, and the
     * OK listener is set after show so that the final alertDialog can be dismissed from it.
     */
    private void showCustomDialog(String messagetxt) {
        // Create a custom dialog view
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(ActivityFlightBookingDetailList.this).inflate(R.layout.my_dialog, viewGroup, false);

        // Initialize dialog views
        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);

        // Create the dialog
        AlertDialog.Builder builder = new  AlertDialog.Builder(ActivityFlightBookingDetailList.this);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        // Set click listener for the OK button
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss the dialog when OK button is clicked
                alertDialog.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CustomIntent.customType(ActivityFlightBookingDetailList.this, "right-to-left");
    }
}
