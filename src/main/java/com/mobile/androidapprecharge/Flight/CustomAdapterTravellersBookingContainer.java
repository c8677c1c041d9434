/*
 * Shows a flight booking's passengers as expandable cards with fare breakdown, ticket and contact
 * details, and lets a card whose change request is pending ask the server for its refund status.
 * The check-status chip calls searchFlightCancelltionStatus, which posts the stored login and the
 * request id. The reply goes to parseFlightCancelltionStatus, which reads the first data element,
 * shows its message in a dialog and, on Success, writes the new status into the model and rebinds
 * that row. SharedPrefs and customProgress are set only when a view holder is built, so the status
 * call depends on at least one row having been created first.
 */
package com.mobile.androidapprecharge.Flight;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.mobile.androidapprecharge.CustomProgress;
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

public class CustomAdapterTravellersBookingContainer extends
        RecyclerView.Adapter<CustomAdapterTravellersBookingContainer.MyViewHolder> {
    private LayoutInflater inflater;
    /**
     * Static, so each new adapter replaces the list seen through this field by every instance and
     * by any other code that reads it. parseFlightCancelltionStatus also edits this list in place.
     */
    public static ArrayList<GridItemPassengersModel> gridItemPassengersModels;

    private Context context;
    /**
     * Filled from the "MyPrefs" file in the MyViewHolder constructor, not here, and stays null
     * until the first holder is made.
     */
    SharedPreferences SharedPrefs;
    public ActivityFlightBookingDetail activityFlightBookingDetail;
    /**
     * Set to the shared CustomProgress instance in the MyViewHolder constructor.
     */
    CustomProgress customProgress;

    public CustomAdapterTravellersBookingContainer(Context ctx, ArrayList<GridItemPassengersModel> editModelArrayList, ActivityFlightBookingDetail activity) {
        inflater = LayoutInflater.from(ctx);
        this.context = ctx;
        // Stores the caller's list reference rather than a copy, so later changes to that list
        // show up here once the adapter is notified.
        this.gridItemPassengersModels = editModelArrayList;
        this.activityFlightBookingDetail = activity;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.flight_booking_travellers_container, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        // Picks one of three display states from the change request status, compared without case.
        // Accepted shows the success chip and the charge and refund lines, Pending shows only the
        // check-status chip, and any other value hides all three. Each branch sets every one of
        // these views because holders are reused between rows.
        if (gridItemPassengersModels.get(position).getChangeRequestStatus().equalsIgnoreCase("Accepted")) {
            holder.check_status_chip.setVisibility(View.GONE);
            holder.ticket_cancel_success_chip.setVisibility(View.VISIBLE);
            holder.cancellation_charges.setVisibility(View.VISIBLE);
            holder.cancellation_charge.setText("₹ " + gridItemPassengersModels.get(position).getCancellationCharge());
            holder.refundamt.setText("₹ " + gridItemPassengersModels.get(position).getRefundAmt());
        } else if (gridItemPassengersModels.get(position).getChangeRequestStatus().equalsIgnoreCase("Pending")) {
            holder.check_status_chip.setVisibility(View.VISIBLE);
            holder.ticket_cancel_success_chip.setVisibility(View.GONE);
            holder.cancellation_charges.setVisibility(View.GONE);
        } else {
            holder.check_status_chip.setVisibility(View.GONE);
            holder.ticket_cancel_success_chip.setVisibility(View.GONE);
            holder.cancellation_charges.setVisibility(View.GONE);
        }
        // Every bind starts collapsed, with the arrow turned 180 degrees. The expanded state is
        // not kept in the model, so a recycled or rebound row closes again.
        holder.iv_more.setRotation(180);
        holder.ll_details.setVisibility(View.GONE);
        // Only "Mr" and "Mstr" pick male images; every other title, including an empty one, gets
        // the woman image.
        if (gridItemPassengersModels.get(position).getTitle().equalsIgnoreCase("Mr")) {
            holder.traveller_image.setImageResource(R.drawable.traveller_man);
        } else if (gridItemPassengersModels.get(position).getTitle().equalsIgnoreCase("Mstr")) {
            holder.traveller_image.setImageResource(R.drawable.male);
        } else {
            holder.traveller_image.setImageResource(R.drawable.traveller_woman);
        }
        // Pax type "1", "2" and "3" map to Adult, Child and Infant. Any other value leaves
        // title_txt with whatever text it last held.
        if (gridItemPassengersModels.get(position).getPaxType().equalsIgnoreCase("1")) {
            holder.title_txt.setText("Adult");
        } else if (gridItemPassengersModels.get(position).getPaxType().equalsIgnoreCase("2")) {
            holder.title_txt.setText("Child");
        } else if (gridItemPassengersModels.get(position).getPaxType().equalsIgnoreCase("3")) {
            holder.title_txt.setText("Infant");
        }
        holder.travellers_title.setText(gridItemPassengersModels.get(position).getTitle() + " " +
                gridItemPassengersModels.get(position).getFirstName() + " " +
                gridItemPassengersModels.get(position).getLastName());
        holder.total_base_fare.setText("₹ " + gridItemPassengersModels.get(position).getBaseFare());
        holder.total_tax.setText("₹ " + gridItemPassengersModels.get(position).getTax());
        holder.total_yqtax.setText("₹ " + gridItemPassengersModels.get(position).getYQTax());
        holder.total_other_charges.setText("₹ " + gridItemPassengersModels.get(position).getOtherCharges());
        holder.total_fare.setText("₹ " + gridItemPassengersModels.get(position).getPublishedFare());
        // Appending "" turns the value into a String whatever its type, so setText never treats a
        // number as a resource id.
        holder.ticket_id.setText(gridItemPassengersModels.get(position).getGridItemPassengerTickets().getTicketId() + "");
        holder.ticket_number.setText(gridItemPassengersModels.get(position).getGridItemPassengerTickets().getTicketNumber() + "");
        // The lead passenger block is shown only for the text "true", in any case.
        if (gridItemPassengersModels.get(position).getLeadPax().equalsIgnoreCase("true")) {
            holder.leadpax.setVisibility(View.VISIBLE);
        } else {
            holder.leadpax.setVisibility(View.GONE);
        }
        holder.contact_no.setText(gridItemPassengersModels.get(position).getContactNo() + "");
        holder.email.setText(gridItemPassengersModels.get(position).getEmail() + "");
        // Toggles the details panel. Rotation 0 marks it open and 180 marks it closed, matching
        // the collapsed state set above.
        holder.iv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.ll_details.getVisibility() == View.VISIBLE) {
                    holder.iv_more.setRotation(180);
                    holder.ll_details.setVisibility(View.GONE);
                } else {
                    holder.iv_more.setRotation(0);
                    holder.ll_details.setVisibility(View.VISIBLE);
                }
            }
        });
        holder.check_status_chip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured when this row was bound, so the reply updates that
                // index of the list.
                searchFlightCancelltionStatus(gridItemPassengersModels.get(position), position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return gridItemPassengersModels.size();
    }

    /**
     * Posts UserName, Password and ChangeRequestId to getrefundstatus.aspx. The user name and
     * password come from "MyPrefs" and are URL-encoded as UTF-8. The progress dialog is shown
     * first and is hidden by parseFlightCancelltionStatus, onError() or the catch block. Any
     * exception thrown while building the request is printed and reported with a toast.
     */
    public void searchFlightCancelltionStatus(GridItemPassengersModel gridItemPassengersModel, int position) {
        // The progress dialog is shown before anything else so that every exit path below has one
        // to hide.
        try {
            customProgress.showProgress(context, activityFlightBookingDetail.getString(R.string.app_name), false);
            String ChangeRequestId = gridItemPassengersModel.getChangeRequestId();
            String FEED_URL = clsVariables.DomailUrl(context) + "getrefundstatus.aspx";
            HashMap<String, String> hashMap = new HashMap<>();
            // A missing Username or Password entry passes null to URLEncoder.encode, which throws.
            // That ends in the catch block with a toast, and no request is sent.
            hashMap.put("UserName", URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8"));
            hashMap.put("Password", URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8"));
            // The request id is sent without URL-encoding, and a null id becomes the text "null".
            hashMap.put("ChangeRequestId", ChangeRequestId + "");
            System.out.println(hashMap.keySet());
            WebServicePost webServicePost = new WebServicePost(context, FEED_URL, hashMap,
                    new OnTaskDoneListener() {
                        @Override
                        public void onTaskDone(String responseData) {
                            // Runs when the post returns; parsing, the dialog and the list update
                            // all happen there.
                            parseFlightCancelltionStatus(responseData, gridItemPassengersModel, position);
                        }

                        @Override
                        public void onError() {
                            Toast.makeText(context, "Failed to fetch data!", Toast.LENGTH_SHORT).show();
                            customProgress.hideProgress();
                        }

                        @Override
                        public void onError(String responseData) {
                            System.out.println("Error! " + responseData);
                            Toast.makeText(context, "Failed to fetch data!", Toast.LENGTH_SHORT).show();
                            customProgress.hideProgress();
                        }
                    });
            //****************Execute Async Task*********************************
            webServicePost.execute();

        } catch (Exception ex) {
            System.out.println("" + ex);
            customProgress.hideProgress();
            Toast.makeText(context, "Failed to fetch data!", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Expects XML with a data element holding status, ChangeRequestStatus and message children.
     * The progress dialog is hidden first, so it closes even when the reply has no data element,
     * in which case nothing else happens. Example: status Success with ChangeRequestStatus
     * Accepted sets the model to Accepted and rebinds the row, which then shows the success chip
     * and charges instead of the check-status chip.
     */
    public void parseFlightCancelltionStatus(String result, GridItemPassengersModel gridItemPassengersModel, int position) {
        System.out.println(result);
        String strstatus;
        String strmessage;
        customProgress.hideProgress();
        try {
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
            // getBytes uses the platform default charset to produce the bytes the parser reads.
            InputSource inputSource = new InputSource(new ByteArrayInputStream(result.getBytes()));
            Document doc = documentBuilder.parse(inputSource);
            doc.getDocumentElement().normalize();
            NodeList listOfPersons = doc.getElementsByTagName("data");
            if (listOfPersons.getLength() > 0) {
                Node firstPersonNode = listOfPersons.item(0);
                Element firstPersonElement = (Element) firstPersonNode;
                strstatus = getValue("status", firstPersonElement);
                String ChangeRequestStatus = getValue("ChangeRequestStatus", firstPersonElement);
                strmessage = getValue("message", firstPersonElement);
                // This status check is exact and case-sensitive, unlike the status checks in
                // onBindViewHolder.
                if (strstatus.equals("Success")) {
                    showCustomDialog(strmessage);
                    gridItemPassengersModel.setChangeRequestStatus(ChangeRequestStatus);
                    // Removing and re-adding at the same index keeps the list size and order.
                    // notifyItemChanged then rebinds just this row from the updated model.
                    gridItemPassengersModels.remove(position);
                    gridItemPassengersModels.add(position, gridItemPassengersModel);
                    notifyItemChanged(position);
                } else {
                    // For any other status only the server's message is shown, and the model is
                    // left unchanged.
                    showCustomDialog(strmessage);
                }
            }
        } catch (Exception ex) {
            // Any parse failure, including a missing child tag from getValue, is shown as a dialog
            // with the exception message.
            customProgress.hideProgress();
            showCustomDialog(ex.getMessage());
        }
    }

    /**
     * Returns the text of the first child node of the first element with this tag, or an empty
     * string when that element has no children. If the tag does not occur, item(0) is null and the
     * call throws, which the caller's catch handles.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodeList = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodeList.item(0);
        String OperatorRef = "";
        if (null != node) {
            OperatorRef = nodeList.item(0).getNodeValue();
        }
        return OperatorRef;
    }

    private void showCustomDialog(String messagetxt) {
        // The dialog view is inflated against the activity's content root for layout parameters
        // but not attached to it; the AlertDialog hosts it.
        final ViewGroup viewGroup = activityFlightBookingDetail.findViewById(android.R.id.content);
        final View dialogView = LayoutInflater.from(activityFlightBookingDetail).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        final Button buttonOk = dialogView.findViewById(R.id.buttonOk);
        final AlertDialog.Builder builder = new AlertDialog.Builder(activityFlightBookingDetail);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // The custom layout has its own OK button, so the dialog is dismissed by that button's
        // listener.
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title_txt, travellers_title;
        ImageView traveller_image, iv_more;
        LinearLayout ll_details;
        TextView total_base_fare, total_tax, total_yqtax, total_other_charges, total_fare;
        Chip ticket_cancel_success_chip, check_status_chip;
        TextView ticket_id, ticket_number;
        LinearLayout leadpax;
        TextView contact_no, email;
        LinearLayout cancellation_charges;
        TextView cancellation_charge, refundamt;

        public MyViewHolder(View itemView) {
            super(itemView);
            // Every new holder reloads these adapter fields. The status request reads them, so it
            // works only once a holder exists.
            SharedPrefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            customProgress = CustomProgress.getInstance();
            title_txt = (TextView) itemView.findViewById(R.id.title_txt);
            travellers_title = (TextView) itemView.findViewById(R.id.travellers_title);
            traveller_image = (ImageView) itemView.findViewById(R.id.traveller_image);
            iv_more = (ImageView) itemView.findViewById(R.id.iv_more);
            ll_details = (LinearLayout) itemView.findViewById(R.id.ll_details);
            total_base_fare = (TextView) itemView.findViewById(R.id.total_base_fare);
            total_tax = (TextView) itemView.findViewById(R.id.total_tax);
            total_yqtax = (TextView) itemView.findViewById(R.id.total_yqtax);
            total_other_charges = (TextView) itemView.findViewById(R.id.total_other_charges);
            total_fare = (TextView) itemView.findViewById(R.id.total_fare);
            ticket_cancel_success_chip = (Chip) itemView.findViewById(R.id.ticket_cancel_success_chip);
            check_status_chip = (Chip) itemView.findViewById(R.id.check_status_chip);
            ticket_id = (TextView) itemView.findViewById(R.id.ticket_id);
            ticket_number = (TextView) itemView.findViewById(R.id.ticket_number);
            leadpax = (LinearLayout) itemView.findViewById(R.id.leadpax);
            contact_no = (TextView) itemView.findViewById(R.id.contact_no);
            email = (TextView) itemView.findViewById(R.id.email);
            cancellation_charges = (LinearLayout) itemView.findViewById(R.id.cancellation_charges);
            cancellation_charge = (TextView) itemView.findViewById(R.id.cancellation_charge);
            refundamt = (TextView) itemView.findViewById(R.id.refundamt);
        }
    }

}
