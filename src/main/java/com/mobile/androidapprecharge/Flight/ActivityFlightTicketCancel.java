/*
 * Lets the user choose passengers from an existing flight booking and submit a cancellation
 * request for them. onCreate wires the views and calls bookTravellerData, which copies the
 * passengers held in the static list of CustomAdapterTravellersBookingContainer into mGridData and
 * shows them through CustomAdapterTravellersCancelContainer. The confirm button checks the
 * selection and remarks, then works out RequestType, the sector list and the ticket ids into
 * fields. After a Yes in a confirmation dialog, bookFlight1 posts these values to
 * flightcancel.aspx. parseBookFlight1 reads the XML reply, shows the server message and, on
 * "Success", closes the screen with RESULT_OK; the confirm handler must fill the submit fields
 * before bookFlight1 runs.
 */
package com.mobile.androidapprecharge.Flight;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mobile.androidapprecharge.CustomProgress;
import com.mobile.androidapprecharge.OnTaskDoneListener;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.RecyclerViewClickListener;
import com.mobile.androidapprecharge.WebServicePost;
import com.mobile.androidapprecharge.clsVariables;

import java.io.ByteArrayInputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import maes.tech.intentanim.CustomIntent;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ActivityFlightTicketCancel extends AppCompatActivity {
    /**
     * Working copies of the booked passengers, each with its selection flag; bookTravellerData
     * replaces this list wholesale and the RecyclerView adapter is rebuilt around the new list.
     */
    private ArrayList<GridItemPassengersModel> mGridData;
    RecyclerView travellers_container;
    CustomAdapterTravellersCancelContainer adapter1;
    RecyclerViewClickListener listener1;
    CustomProgress customProgress;
    TextInputEditText remarks_edit_text;
    TextInputLayout remarks_input;
    CheckBox chkAllPassengers;
    RelativeLayout rl_all_passenger;
    TextView title,left_cta,right_cta;
    /**
     * Filled by the confirm handler just before the confirmation dialog and read by bookFlight1,
     * so both hold the values of the most recent confirm tap.
     */
    private ArrayList<String> arraySectors;
    private ArrayList<String> arrayTicket;
    SharedPreferences SharedPrefs,SharedPrefsFlight;
    /**
     * Sent to the server as RequestType: the confirm handler sets it to 1 or 2 before bookFlight1
     * reads it.
     */
    int RequestType=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_ticket_cancel);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        SharedPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        SharedPrefsFlight = getSharedPreferences("SharedPrefFlight", Context.MODE_PRIVATE);
        customProgress = CustomProgress.getInstance();
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        Intent intent = getIntent();
        // Shown in the title; if the extra is absent, string concatenation puts the text "null"
        // between the brackets.
        String str = intent.getStringExtra("OriginDestination");
        chkAllPassengers = findViewById(R.id.chkAllPassengers);
        rl_all_passenger = findViewById(R.id.rl_all_passenger);
        remarks_input = findViewById(R.id.remarks_input);
        remarks_edit_text = findViewById(R.id.remarks_edit_text);
        title = findViewById(R.id.title);
        title.setText("Ticket Cancellation ("+str+")");
        left_cta = findViewById(R.id.left_cta);
        right_cta = findViewById(R.id.right_cta);
        chkAllPassengers.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            }
        });
        left_cta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The transition is applied after finish so the closing animation plays as this
                // screen leaves.
                finish();
                CustomIntent.customType(ActivityFlightTicketCancel.this, "right-to-left");
            }
        });
        right_cta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // First pass counts adults (pax type "1") that have no change request id yet, and
                // separately counts ticked adults; the totals decide RequestType below.
                int count=0;
                arrayTicket=new ArrayList<String>();
                int countadult=0,selectedcountadult=0,countchildInf=0;
                for(int i=0;i<mGridData.size();i++){
                    if(mGridData.get(i).getChangeRequestId().equalsIgnoreCase("") && mGridData.get(i).getPaxType().equalsIgnoreCase("1")) {
                        countadult++;
                    }
                    if(mGridData.get(i).isSelectedChk() && mGridData.get(i).getPaxType().equalsIgnoreCase("1")) {
                        selectedcountadult++;
                    }
                    else{
                        countchildInf++;
                    }
                }
                // Second pass collects the ticket id of every ticked passenger, as text, in list
                // order.
                for(int i=0;i<mGridData.size();i++) {
                    if(mGridData.get(i).isSelectedChk()) {
                        count++;
                        arrayTicket.add(""+mGridData.get(i).getGridItemPassengerTickets().getTicketId());
                    }
                }
                // Checks run in order: at least one passenger ticked, then non-empty remarks;
                // nothing is sent unless both pass.
                if(count==0) {
                    snackBarIconError("Select at least one passenger!");
                }
                else if (remarks_edit_text.getText().toString().equalsIgnoreCase("")) {
                    remarks_input.requestFocus();
                    snackBarIconError("Enter Remarks.");
                } else {
                    // Example: three passengers, two adults without a change request and one
                    // child; ticking just the two adults gives count 2 of 3, so RequestType
                    // becomes 2, but selectedcountadult 2 equals countadult 2, so the check below
                    // resets it to 1.
                    if(count==mGridData.size()){
                        RequestType=1;
                    }
                    else{
                        RequestType=2;
                    }
                    arraySectors=new ArrayList<String>();
                    // Each segment of the first booking in
                    // CustomAdapterFlightBookingDetails.editModelArrayList becomes
                    // "origin-destination" from its city codes, so a two-leg trip yields two
                    // entries.
                    for(int i=0;i<CustomAdapterFlightBookingDetails.editModelArrayList.get(0).getGridItemFlightInner().size();i++){
                        arraySectors.add(CustomAdapterFlightBookingDetails.editModelArrayList.get(0).getGridItemFlightInner().get(i).getOriginCityCode() +
                                        "-" +
                                        CustomAdapterFlightBookingDetails.editModelArrayList.get(0).getGridItemFlightInner().get(i).getDestinationCityCode());
                    }
                    if( selectedcountadult==countadult){
                        RequestType=1;
                    }
                    System.out.println(""+String.valueOf(arrayTicket));
                    System.out.println(""+ String.valueOf(arraySectors));
                    // Only the Yes button sends the request; any exception thrown while starting
                    // it is printed and the screen stays open.
                    new AlertDialog.Builder(ActivityFlightTicketCancel.this)
                            .setTitle("Are you sure want to cancel ticket?")
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        bookFlight1();
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            })
                            .show();
                }
            }
        });
        // Ticking or unticking "all passengers" rebuilds the whole list from the booking data,
        // which discards any boxes ticked one by one.
        chkAllPassengers.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                bookTravellerData();
            }
        });
        travellers_container = findViewById(R.id.recyclerview);
        // Initial build of the list once the RecyclerView has been found, since
        // setTraveller_data_rcy needs it.
        bookTravellerData();
    }
    /**
     * Builds fresh models from the booking's passenger list, copying every fare, contact and
     * change-request field plus a copied ticket object, so ticking boxes here never touches the
     * source models. Selection depends on the passenger count and on the "all passengers" box, and
     * the list is shown again at the end.
     */
    public void bookTravellerData() {
        mGridData = new ArrayList<>();
        for(int i=0;i<CustomAdapterTravellersBookingContainer.gridItemPassengersModels.size();i++) {
            GridItemPassengersModel gridItemPassengersModel = new GridItemPassengersModel();
            gridItemPassengersModel.setPaxId(CustomAdapterTravellersBookingContainer.gridItemPassengersModels.get(i).getPaxId());
            gridItemPassengersModel.setTitle(CustomAdapterTravellersBookingContainer.gridItemPassengersModels.get(i).getTitle());
            gridItemPassengersModel.setFirstName(CustomAdapterTravellersBookingContainer.gridItemPassengersModels.get(i).getFirstName());
            gridItemPassengersModel.setLastName(CustomAdapterTravellersBookingContainer.gridItemPassengersModels.get(i).getLastName());
            gridItemPassengersModel.setPaxType(CustomAdapterTravellersBookingContainer.gridItemPassengersModels.get(i).getPaxType());
            gridItemPassengersModel.setDateOfBirth(CustomAdapterTravellersBookingContainer.gridItemPassengersModels.get(i).getDateOfBirth());
            gridItemPassengersModel.setCity(CustomAdapterTravellersBookingContainer.gridItemPassengersModels.get(i).getCity());
            gridItemPassengersModel.setContactNo(CustomAdapterTravellersBookingContainer.gridItemPassengersModels.get(i).getContactNo());
            gridItemPassengersModel.setEmail(CustomAdapterTravellersBookingContainer.gridItemPassengersModels.get(i).getEmail());
            gridItemPassengersModel.setLeadPax(CustomAdapterTravellersBookingContainer.gridItemPassengersModels.get(i).getLeadPax());
            gridItemPassengersModel.setBaseFare(CustomAdapterTravellersBookingContainer.gridItemPassengersModels.get(i).getBaseFare());
            gridItemPassengersModel.setTax(CustomAdapterTravellersBookingContainer.gridItemPassengersModels.get(i).getTax());
            gridItemPassengersModel.setYQTax(CustomAdapterTravellersBookingContainer.gridItemPassengersModels.get(i).getYQTax());
            gridItemPassengersModel.setOtherCharges(CustomAdapterTravellersBookingContainer.gridItemPassengersModels.get(i).getOtherCharges());
            gridItemPassengersModel.setPublishedFare(CustomAdapterTravellersBookingContainer.gridItemPassengersModels.get(i).getPublishedFare());
            gridItemPassengersModel.setChangeRequestId(CustomAdapterTravellersBookingContainer.gridItemPassengersModels.get(i).getChangeRequestId());
            gridItemPassengersModel.setChangeRequestStatus(CustomAdapterTravellersBookingContainer.gridItemPassengersModels.get(i).getChangeRequestStatus());
            gridItemPassengersModel.setRefundAmt(CustomAdapterTravellersBookingContainer.gridItemPassengersModels.get(i).getRefundAmt());
            gridItemPassengersModel.setCancellationCharge(CustomAdapterTravellersBookingContainer.gridItemPassengersModels.get(i).getCancellationCharge());
            // With a single passenger the "all passengers" row is hidden and that passenger is
            // pre-ticked, unless their change request status is Accepted or Pending (compared
            // ignoring case).
            if(CustomAdapterTravellersBookingContainer.gridItemPassengersModels.size()==1){
                rl_all_passenger.setVisibility(View.GONE);
                if(CustomAdapterTravellersBookingContainer.gridItemPassengersModels.get(i).getChangeRequestStatus().equalsIgnoreCase("Accepted") ||
                        CustomAdapterTravellersBookingContainer.gridItemPassengersModels.get(i).getChangeRequestStatus().equalsIgnoreCase("Pending")) {
                    gridItemPassengersModel.setSelectedChk(false);
                }
                else{
                    gridItemPassengersModel.setSelectedChk(true);
                }
            }
            else {
                rl_all_passenger.setVisibility(View.VISIBLE);
                // With several passengers each one is ticked only when the "all" box is checked
                // and their status is neither Accepted nor Pending; otherwise all start unticked.
                if(chkAllPassengers.isChecked()) {
                    if(CustomAdapterTravellersBookingContainer.gridItemPassengersModels.get(i).getChangeRequestStatus().equalsIgnoreCase("Accepted") ||
                            CustomAdapterTravellersBookingContainer.gridItemPassengersModels.get(i).getChangeRequestStatus().equalsIgnoreCase("Pending")) {
                        gridItemPassengersModel.setSelectedChk(false);
                    }
                    else{
                        gridItemPassengersModel.setSelectedChk(true);
                    }
                }
                else{
                    gridItemPassengersModel.setSelectedChk(false);
                }
            }
            // The ticket is rebuilt field by field so that getTicketId, used by the confirm
            // handler, reads from this copy.
            GridItemPassengerTicket gridItemPassengerTickets = new GridItemPassengerTicket();
            gridItemPassengerTickets.setTicketId(CustomAdapterTravellersBookingContainer.gridItemPassengersModels.get(i).getGridItemPassengerTickets().getTicketId());
            gridItemPassengerTickets.setTicketNumber(CustomAdapterTravellersBookingContainer.gridItemPassengersModels.get(i).getGridItemPassengerTickets().getTicketNumber());
            gridItemPassengerTickets.setIssueDate(CustomAdapterTravellersBookingContainer.gridItemPassengersModels.get(i).getGridItemPassengerTickets().getIssueDate());
            gridItemPassengerTickets.setValidatingAirline(CustomAdapterTravellersBookingContainer.gridItemPassengersModels.get(i).getGridItemPassengerTickets().getValidatingAirline());
            gridItemPassengerTickets.setRemarks(CustomAdapterTravellersBookingContainer.gridItemPassengersModels.get(i).getGridItemPassengerTickets().getRemarks());
            gridItemPassengerTickets.setConjunctionNumber(CustomAdapterTravellersBookingContainer.gridItemPassengersModels.get(i).getGridItemPassengerTickets().getConjunctionNumber());
            gridItemPassengersModel.setGridItemPassengerTickets(gridItemPassengerTickets);
            mGridData.add(gridItemPassengersModel);
        }
        setTraveller_data_rcy();
    }
    /**
     * Shows a non-cancelable progress dialog and posts the cancellation; every callback path hides
     * it, the success path through parseBookFlight1.
     */
    private void bookFlight1() {
        customProgress.showProgress(this, getString(R.string.app_name), false);
        try {
            String FEED_URL =clsVariables.DomailUrl(getApplicationContext())+"flightcancel.aspx";
            HashMap<String, String> hashMap = new HashMap<String, String>();
            // Credentials come from the MyPrefs preferences under Username and Password and are
            // URL-encoded as UTF-8.
            hashMap.put("UserName", URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8"));
            hashMap.put("Password", URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8"));
            // The booking id comes from the first entry of the shared booking-details list, the
            // same entry used for the sectors.
            hashMap.put("BookingId",""+CustomAdapterFlightBookingDetails.editModelArrayList.get(0).getBookingID());
            hashMap.put("RequestType",""+RequestType);
            hashMap.put("Remarks",""+remarks_edit_text.getText().toString());
            // Both lists are sent in ArrayList text form, e.g. "[AAA-BBB, BBB-CCC]" for sectors
            // and "[101, 102]" for two ticket ids.
            hashMap.put("Sectors",""+arraySectors);
            hashMap.put("TicketId",""+arrayTicket);
            new WebServicePost(ActivityFlightTicketCancel.this, FEED_URL, hashMap, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    parseBookFlight1(responseData);
                }

                @Override
                public void onError() {
                    Toast.makeText(ActivityFlightTicketCancel.this, "Failed to fetch data!", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }

                @Override
                public void onError(String responseData) {
                    System.out.println("Error! " + responseData);
                    customProgress.hideProgress();
                    Toast.makeText(ActivityFlightTicketCancel.this, "Failed to fetch data!", Toast.LENGTH_SHORT).show();
                }
            }).execute();
        } catch (
                Exception ex) {
            System.out.println("" + ex);
        }

    }
    /**
     * Hides the progress dialog first, then parses the reply as XML and reads status and message
     * from the first data element. When no data element is present, no dialog is shown.
     */
    public void parseBookFlight1(String result) {
        System.out.println(result);
        customProgress.hideProgress();
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // Refuse DOCTYPE declarations where the parser supports it
            try {
                dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException ignored) {
            }
            // Together with the DOCTYPE feature above, entity references are left unexpanded; if
            // the parser rejects that feature, parsing goes ahead without it.
            dbf.setExpandEntityReferences(false);
            DocumentBuilder db = dbf.newDocumentBuilder();
            InputSource is = new InputSource(new ByteArrayInputStream(result.getBytes()));
            Document doc = db.parse(is);
            doc.getDocumentElement().normalize();
            NodeList listOfPersons = doc.getElementsByTagName("data");
            if (listOfPersons.getLength() > 0) {
                Node firstPersonNode = listOfPersons.item(0);
                Element firstPersonElement = (Element) firstPersonNode;
                String strstatus = getValue("status", (Element) firstPersonElement);
                String strmessage = getValue("message", (Element) firstPersonElement);
                System.out.println(URLDecoder.decode(strmessage));
                // Only the exact, case-sensitive text "Success" counts as success; any other
                // status shows the message in the dismissable dialog.
                if (strstatus.equals("Success")) {
                    showCustomDialog1(strmessage);
                } else {
                    showCustomDialog(strmessage);
                }
            }
        } catch (
                Exception ex) {
            // Parse failures, including a reply that is not XML, surface as the exception message
            // in the error dialog.
            customProgress.hideProgress();
            showCustomDialog(ex.getMessage());
        }

    }
    /**
     * Single-column vertical grid; the adapter gets the activity twice, as its context and as a
     * further argument.
     */
    public void setTraveller_data_rcy() {
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 1, RecyclerView.VERTICAL, false);
        travellers_container.setLayoutManager(mLayoutManager);
        travellers_container.setHasFixedSize(true);
        adapter1 = new CustomAdapterTravellersCancelContainer(this, mGridData, this);
        travellers_container.setAdapter(adapter1);
    }
    /**
     * setChecked changes the box without running its click listener, so calling this does not
     * rebuild the passenger list.
     */
    public void setAllPassengersData(boolean pass) {
        chkAllPassengers.setChecked(pass);
    }

    /**
     * Returns the text of the first child of the first element named tag, or an empty string when
     * that element has no child node, as with an empty element.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodeList = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = (Node) nodeList.item(0);
        String OperatorRef = "";
        if (node != null) {
            OperatorRef = ((Node) nodeList.item(0)).getNodeValue();
        }
        return OperatorRef;
    }
    /**
     * Success dialog cannot be dismissed by back or an outside tap; its OK button sets RESULT_OK
     * and closes the screen so the caller can react to the cancellation.
     */
    private void showCustomDialog1(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);
        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityFlightTicketCancel.this);
        builder.setCancelable(false);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        buttonOk.setOnClickListener(new View.OnClickListener() {@Override
        public void onClick(View view) {
            alertDialog.dismiss();
            setResult(RESULT_OK);
            finish();
        }
        });
    }
    /**
     * Error dialog is cancelable and its OK only dismisses it, leaving the user on this screen to
     * retry.
     */
    private void showCustomDialog(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);
        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityFlightTicketCancel.this);
        builder.setView(dialogView);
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
     * Builds a custom toast from the toast_icon_text layout with a blue card background and the
     * outline icon.
     */
    public void toastIconInfo(String msg) {
        Toast toast = new Toast(getApplicationContext());
        toast.setDuration(Toast.LENGTH_SHORT);

        View customView = getLayoutInflater().inflate(R.layout.toast_icon_text,null);

        ((TextView) customView.findViewById(R.id.message)).setText(msg);
        ((ImageView) customView.findViewById(R.id.icon)).setImageResource(R.drawable.ic_error_outline);
        ((CardView) customView.findViewById(R.id.parent_view)).setCardBackgroundColor(getResources().getColor(R.color.blue_500));

        toast.setView(customView);
        toast.show();
    }

    public void snackBarIconInfo(String msg) {
        // The stock snackbar is made with empty text and a transparent, unpadded background so
        // that only the inflated custom view shows.
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "", Snackbar.LENGTH_SHORT);
        View customView = getLayoutInflater().inflate(R.layout.snackbar_icon_text, null);

        snackbar.getView().setBackgroundColor(Color.TRANSPARENT);
        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
        snackbarLayout.setPadding(0, 0, 0, 0);

        ((TextView) customView.findViewById(R.id.message)).setText(msg);
        ((ImageView) customView.findViewById(R.id.icon)).setImageResource(R.drawable.ic_error_outline);
        customView.findViewById(R.id.parent_view).setBackgroundColor(getResources().getColor(R.color.blue_500));

        // Adding at index 0 puts the custom view first among the snackbar layout's children.
        snackbarLayout.addView(customView, 0);
        snackbar.show();
    }
    public void snackBarIconError(String msg) {
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "", Snackbar.LENGTH_SHORT);
        View customView = getLayoutInflater().inflate(R.layout.snackbar_icon_text, null);

        snackbar.getView().setBackgroundColor(Color.TRANSPARENT);
        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
        snackbarLayout.setPadding(0, 0, 0, 0);

        ((TextView) customView.findViewById(R.id.message)).setText(msg);
        ((ImageView) customView.findViewById(R.id.icon)).setImageResource(R.drawable.ic_error_outline);
        // Same layout as snackBarIconInfo, but with a red background; used for the validation
        // messages in the confirm handler.
        customView.findViewById(R.id.parent_view).setBackgroundColor(getResources().getColor(R.color.red_600));

        snackbarLayout.addView(customView, 0);
        snackbar.show();

    }

    /**
     * Plays the right-to-left transition after the default back handling has finished the
     * activity, matching the back button in the header.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CustomIntent.customType(this, "right-to-left");
    }
}
