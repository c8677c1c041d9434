/*
 * Binds GridItem2 records to list rows that show one recharge entry each: user, operator and
 * service type, number, operator id, commission, amount, cost, balance, date, a status label
 * colored by its value, and an image loaded through Picasso. Each row reuses its views through a
 * ViewHolder kept as the row's tag, and its share icon sends the entry as plain text. Two reply
 * paths parse XML whose first data element carries status and message, then show the message in a
 * custom dialog: mobile_recharge3 passes the WebService reply to parseResult, and the Handler
 * reads the shared responseMobile field. The context must be an Activity, because inflation and
 * dialogs cast it.
 */
package com.mobile.androidapprecharge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputLayout;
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

public class GridViewAdapterDownline extends ArrayAdapter<GridItem2> {
    private Context mContext;
    private int layoutResourceId;
    /**
     * The constructor replaces this empty list with its argument, so it only matters if the field
     * is read before construction finishes.
     */
    private ArrayList<GridItem2> mGridData = new ArrayList<GridItem2>();
    /**
     * parseResult and handler case 1 cancel this dialog when the reply status is Success, so it
     * must be assigned before such a reply arrives.
     */
    AlertDialog dialog;
    String rechargeid = "";
    SharedPreferences SharedPrefs;
    /**
     * Its text is cleared after a successful reply, so it must be assigned before parseResult or
     * handler case 1 reach that branch.
     */
    TextInputLayout etRemarks;
    /**
     * Hidden when a reply or error arrives, in parseResult, the Handler and onError, so it must be
     * assigned before any request completes.
     */
    CustomProgress customProgress;

    /**
     * The same list goes to the superclass and to mGridData, so at first both refer to one list.
     */
    public GridViewAdapterDownline(Context mContext, int layoutResourceId, ArrayList<GridItem2> mGridData) {
        super(mContext, layoutResourceId, mGridData);
        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.mGridData = mGridData;
    }

    /**
     * Only this field is replaced. getCount and getView read the new list, and
     * notifyDataSetChanged asks the attached view to rebind, while the superclass keeps the
     * constructor's list.
     */
    public void setGridData(ArrayList<GridItem2> mGridData) {
        this.mGridData = mGridData;
        notifyDataSetChanged();
    }

    /**
     * Overridden so the row count follows mGridData, which setGridData can swap, instead of the
     * superclass list.
     */
    @Override
    public int getCount() {
        return mGridData.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder;

        // A view is inflated only when there is none to recycle. The holder is stored as the tag
        // so later binds skip the findViewById lookups.
        if (row == null) {
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.titleTextView = (TextView) row.findViewById(R.id.grid_item_title);
            holder.tvStatus = (TextView) row.findViewById(R.id.tvStatus);
            holder.tvCost = (TextView) row.findViewById(R.id.tvCost);
            holder.tvBalance = (TextView) row.findViewById(R.id.tvBalance);
            holder.tvDate = (TextView) row.findViewById(R.id.tvDate);
            holder.bttnComplain = (Button) row.findViewById(R.id.bttnComplain);
            holder.bttnDetails = (Button) row.findViewById(R.id.bttnDetails);
            holder.imageView = (ImageView) row.findViewById(R.id.grid_item_image);
            holder.imgShare = (ImageView) row.findViewById(R.id.imgShare);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }
        // position must be in 0..getCount()-1, because it indexes mGridData directly.
        final GridItem2 item = mGridData.get(position);
        // These resets run on every bind because a recycled row keeps the state of its last item.
        // For example, a row that parseResult turned into an orange "Pending" button goes back to
        // "Complain" on the default shape.
        holder.bttnDetails.setVisibility(View.INVISIBLE);
        holder.bttnComplain.setVisibility(View.GONE);
        holder.bttnComplain.setText("Complain");
        holder.bttnComplain.setBackground(mContext.getResources().getDrawable(R.drawable.shape));
        // The title is HTML: bold user, then a line with operator and service type, bold number, a
        // blank line, then operator id, commission and amount on separate lines.
        holder.titleTextView.setText(Html.fromHtml("<b>"+ item.getUser() + "</b><br/>" + item.getOpname() + " (" + item.getServicetype() + ")<br/>" + "<b>" + item.getNumber() + "</b><br/><br/>" + "OperatorId: " + item.getOperatorid() + "<br/>" + "CommAmt: " + item.getCommamt() + "<br/>" + "Amount: " + item.getAmount()));
        holder.tvCost.setText(Html.fromHtml("<font color='#007239'>\u20b9 " + item.getCost() + "</font>"));
        // getStatus must not be null. The color test ignores case: "success" becomes green,
        // "FAILURE" red, and any other text such as "Pending" orange.
        holder.tvStatus.setText(Html.fromHtml(item.getStatus().toUpperCase()));
        if(item.getStatus().equalsIgnoreCase("Success")){
            holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.greendark));
        }else if(item.getStatus().equalsIgnoreCase("Failure")){
            holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.red));
        }else {
            holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.orange));
        }
        holder.tvBalance.setText(Html.fromHtml("<font>\u20b9 " + item.getBalance() + "</font>"));
        holder.tvDate.setText(Html.fromHtml(item.getRechargedate()));

        // Picasso loads the image asynchronously into this row's ImageView, so a recycled row
        // starts a load for its new item.
        Picasso.get().load(item.getImage())
                .into(holder.imageView);

        // A new listener is set on each bind and captures this item, so a recycled row shares the
        // entry it now shows. The subject carries the recharge id and the body lists the entry's
        // fields one per line.
        holder.imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent myIntent = new Intent(Intent.ACTION_SEND);
                myIntent.setType("text/plain");
                String shareBody = "User: "+ item.getUser()+"\nOperator: "+item.getOpname()+" ("+item.getServicetype()+")"+"\nNumber: "+item.getNumber()+"\nAmount: " + item.getAmount()+"\nOperatorId: " + item.getOperatorid()+"\nBalance: " + item.getBalance() + "\nDate: " + item.getRechargedate();
                String sharesub = "Recharge details for RechargeId: "+ item.getRechargeid();
                myIntent.putExtra(Intent.EXTRA_SUBJECT, sharesub);
                myIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                mContext.startActivity(myIntent);
            }
        });

        holder.bttnComplain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        holder.bttnDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        return row;
    }

    static class ViewHolder {
        Button bttnComplain, bttnDetails;
        TextView titleTextView, tvStatus, tvCost, tvDate, tvBalance;
        ImageView imageView,imgShare;
        EditText etRemarks;
    }

    /**
     * Sends the request through WebService. On success it stores the raw body in responseMobile
     * and parses it for the same row. onError() shows a toast and hides the progress;
     * onError(String) logs the body and then does the same. If building or starting the request
     * throws, only the exception message is stored.
     */
    private void mobile_recharge3(final GridItem2 item, final ViewHolder holder, String myurl) {
        try {
            WebService myReq = new WebService(mContext, myurl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    // The item and holder are those of the row that started the request.
                    // parseResult uses them to mark that row after a successful reply.
                    responseMobile = responseData;
                    parseResult(item, holder, responseData);
                }

                @Override
                public void onError() {
                    Toast.makeText(mContext, "Error", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }

                @Override
                public void onError(String responseData) {
                    System.out.println("Error! " + responseData);
                    onError();
                }
            });
            // execute starts the request, and the reply comes back only through the listener
            // callbacks above.
            myReq.execute();
        } catch (Exception ex) {
            responseMobile = ex.getMessage();
        }
    }

    // Handle messages on event
    Handler handler = new Handler() {
        // msg.what selects the reply handling and any value other than 0 or 1 is ignored. Both
        // cases hide progress and parse responseMobile, and compare status with "Success"
        // case-sensitively, unlike parseResult. Case 0 opens no dialog on Success and shows the
        // message otherwise.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0://request
                    customProgress.hideProgress();
                    try {
                        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                        DocumentBuilder db = dbf.newDocumentBuilder();
                        // getBytes uses the platform default charset. A reply without a data
                        // element shows nothing, and a parse error shows the exception message.
                        Document doc = db.parse(new InputSource(new ByteArrayInputStream(responseMobile.getBytes())));
                        doc.getDocumentElement().normalize();
                        NodeList listOfPersons = doc.getElementsByTagName("data");
                        if (listOfPersons.getLength() > 0) {
                            Node firstPersonNode = listOfPersons.item(0);
                            Element firstPersonElement = (Element) firstPersonNode;
                            final String strstatus = getValue("status", firstPersonElement);
                            final String strmessage = getValue("message", firstPersonElement);
                            if (strstatus.equals("Success")) {
                                Intent intent = new Intent(mContext, DeleteBene.class);
                            } else {
                                showCustomDialog(strmessage);
                            }
                        }
                    } catch (Exception ex) {
                        showCustomDialog(ex.getMessage());
                    }
                    break;
                case 1:
                    // Case 1 on Success closes the remarks dialog, clears the remarks and shows
                    // the message. Any other status only shows the message.
                    System.out.println("output: " + responseMobile);
                    customProgress.hideProgress();
                    try {
                        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                        DocumentBuilder db = dbf.newDocumentBuilder();
                        Document doc = db.parse(new InputSource(new ByteArrayInputStream(responseMobile.getBytes())));
                        doc.getDocumentElement().normalize();
                        NodeList listOfPersons = doc.getElementsByTagName("data");
                        if (listOfPersons.getLength() > 0) {
                            Node firstPersonNode = listOfPersons.item(0);
                            Element firstPersonElement = (Element) firstPersonNode;
                            final String strstatus = getValue("status", firstPersonElement);
                            final String strmessage = getValue("message", firstPersonElement);
                            if (strstatus.equals("Success")) {
                                dialog.cancel();
                                etRemarks.getEditText().getText().clear();
                                showCustomDialog(strmessage);
                            } else {
                                showCustomDialog(strmessage);
                            }
                        }
                    } catch (Exception ex) {
                        showCustomDialog(ex.getMessage());
                    }
                    break;
            }
        }
    };

    /**
     * Written by the request callbacks and read by the Handler, so each new reply overwrites the
     * last.
     */
    String responseMobile = "";

    /**
     * Progress is hidden before parsing, so it goes away even when the reply fails to parse.
     * Status is compared ignoring case. For example,
     * <r><data><status>success</status><message>Done</message></data></r> closes the dialog, turns
     * the row's button into an orange "Pending", records Pending on the item, clears the remarks
     * and shows "Done". Any other status only shows the message.
     */
    private void parseResult(final GridItem2 item, final ViewHolder holder, String result) {
        System.out.println("output: " + result);
        customProgress.hideProgress();
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
            doc.getDocumentElement().normalize();
            NodeList listOfPersons = doc.getElementsByTagName("data");
            if (listOfPersons.getLength() > 0) {
                Node firstPersonNode = listOfPersons.item(0);
                Element firstPersonElement = (Element) firstPersonNode;
                final String strstatus = getValue("status", firstPersonElement);
                final String strmessage = getValue("message", firstPersonElement);
                if (strstatus.equalsIgnoreCase("Success")) {
                    dialog.cancel();
                    holder.bttnComplain.setText("Pending");
                    holder.bttnComplain.setBackground(mContext.getResources().getDrawable(R.drawable.shapeorange));
                    item.setComplainStatus("Pending");
                    etRemarks.getEditText().getText().clear();
                }
                showCustomDialog(strmessage);
            }
        } catch (Exception ex) {
            showCustomDialog(ex.getMessage());
        }
    }

    /**
     * Returns the text of the first child of the first descendant named tag. For example,
     * <status>Success</status> gives "Success" and an empty <status/> gives "". If the tag is
     * absent, item(0) is null and the call throws, which callers catch and show as a dialog.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodeList = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodeList.item(0);
        String OperatorRef = "";
        if (node != null)
            OperatorRef = nodeList.item(0).getNodeValue();
        return OperatorRef;
    }

    /**
     * The content view is given as the parent only for layout params, since attachToRoot is false.
     * The dialog uses the NewDialog style and its OK button dismisses it.
     */
    private void showCustomDialog(String messagetxt) {
        ViewGroup viewGroup = ((Activity) mContext).findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();
        Window window = ((Activity) mContext).getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        final View dialogView = LayoutInflater.from((Activity) mContext).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText = (TextView) dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);
        AlertDialog.Builder builder = new AlertDialog.Builder((Activity) mContext, R.style.NewDialog);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }
}
