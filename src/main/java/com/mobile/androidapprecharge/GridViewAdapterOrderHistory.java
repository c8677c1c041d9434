/*
 * Binds GridItem6 records to rows that show a balance entry: balance type, mode, date, a status
 * colored by value, optional remarks and an amount in rupees. Views are cached per row in a
 * ViewHolder tag. mobile_recharge2 performs a blocking GET, stores the reply in responseMobile and
 * posts message 0 to a Handler. The Handler parses the XML, reads status and message from the
 * first data element and shows the message in a custom dialog. The context must be an Activity,
 * because inflation and dialogs cast it.
 */
package com.mobile.androidapprecharge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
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
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class GridViewAdapterOrderHistory extends ArrayAdapter<GridItem6> {
    private Context mContext;
    private int layoutResourceId;
    private ArrayList<GridItem6> mGridData = new ArrayList<GridItem6>();
    Activity activity;

    SharedPreferences SharedPrefs;
    /**
     * The Handler hides this on every message 0, so it must be assigned before mobile_recharge2
     * posts one.
     */
    CustomProgress customProgress;

    /**
     * The list is shared with the superclass, and setGridData later replaces only this adapter's
     * field.
     */
    public GridViewAdapterOrderHistory(Context mContext, int layoutResourceId, ArrayList<GridItem6> mGridData,Activity activity) {
        super(mContext, layoutResourceId, mGridData);
        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.mGridData = mGridData;
        this.activity = activity;
    }

    /**
     * getCount and getView read the new list after this swap, and notifyDataSetChanged triggers a
     * rebind.
     */
    public void setGridData(ArrayList<GridItem6> mGridData) {
        this.mGridData = mGridData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mGridData.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        final ViewHolder holder;

        // A row is inflated only when none is recycled. Otherwise the holder comes from the tag,
        // skipping the view lookups.
        if (row == null) {
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.tvStatus = (TextView) row.findViewById(R.id.tvStatus);
            holder.tvBalancetype = (TextView) row.findViewById(R.id.tvBalancetype);
            holder.tvMode = (TextView) row.findViewById(R.id.tvMode);
            holder.tvDate = (TextView) row.findViewById(R.id.tvDate);
            holder.tvRemarks = (TextView) row.findViewById(R.id.tvRemarks);
            holder.tvAmount = (TextView) row.findViewById(R.id.tvAmount);
            holder.bttnTransfer = (Button) row.findViewById(R.id.bttnTransfer);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }
        final GridItem6 item = mGridData.get(position);
        // Concatenating with "" turns a null value into the text "null" instead of throwing.
        holder.tvBalancetype.setText(Html.fromHtml(""+item.getBalancetype()));
        holder.tvMode.setText(""+item.getMode());
        holder.tvDate.setText(Html.fromHtml(""+item.getDate()));
        // The match ignores case: "rejected" is red, "PENDING" orange, and any other status, such
        // as "Approved", green.
        if(item.getStatus().equalsIgnoreCase("Rejected")) {
            holder.tvStatus.setText(Html.fromHtml("<b><font color='#c62828'>" + item.getStatus() + "</font></b>"));
        }else if(item.getStatus().equalsIgnoreCase("Pending")) {
            holder.tvStatus.setText(Html.fromHtml("<b><font color='#f57c00'>" + item.getStatus() + "</font></b>"));
        }else {
            holder.tvStatus.setText(Html.fromHtml("<b><font color='#007239'>" + item.getStatus() + "</font></b>"));
        }
        // Remarks are hidden only when both remarks and bank are empty, and both must be non-null.
        // For example, remarks "" with bank "X" leaves the view visible with empty text, because
        // only remarks are displayed.
        if(item.getRemarks().length() == 0 && item.getBank().length() == 0){
            holder.tvRemarks.setVisibility(View.GONE);
        }else {
            holder.tvRemarks.setVisibility(View.VISIBLE);
            holder.tvRemarks.setText(Html.fromHtml(""+item.getRemarks()));
        }
        holder.tvAmount.setText(Html.fromHtml("<b><font color='#007239'>\u20b9 " + item.getAmount() + "</font></b>"));

        return row;
    }

    static class ViewHolder {
        TextView tvBalancetype,tvMode,tvAmount,tvDate,tvStatus,tvRemarks;
        Button bttnTransfer;
    }

    /**
     * The network call blocks, so this must run off the main thread. Every outcome posts message
     * 0: a 200 reply is stored, any other code stores "Error in request", and an exception stores
     * its message. For those last two the Handler's parse fails and the dialog shows the parser's
     * error.
     */
    private void mobile_recharge2(String myurl) {
        try {
            URL url = new URL(myurl);
            HttpURLConnection urlConnection = null;
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            if (urlConnection.getResponseCode() == 200) {
                InputStream it = new BufferedInputStream(urlConnection.getInputStream());
                InputStreamReader read = new InputStreamReader(it);
                BufferedReader buff = new BufferedReader(read);
                String chunks;
                StringBuilder dta = new StringBuilder();
                // responseMobile ends up holding only the last line read, so a reply on a single
                // line is kept whole.
                while ((chunks = buff.readLine()) != null) {
                    dta.append(chunks);
                    responseMobile = chunks;
                }
                handler.sendEmptyMessage(0);
            } else {
                responseMobile = "Error in request";
                handler.sendEmptyMessage(0);
            }
        } catch (Exception ex) {
            responseMobile = ex.getMessage();
            handler.sendEmptyMessage(0);
        }
    }

    // Handle messages on event
    Handler handler = new Handler() {
        // The Handler is built without a Looper, so it runs on the thread that created the
        // adapter. That lets a background mobile_recharge2 reach the UI. The message is shown
        // whatever the status, and a reply without a data element shows nothing.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0://request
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
     * Written by mobile_recharge2 and read by the Handler, so a later request overwrites an
     * earlier reply.
     */
    String responseMobile = "";

    /**
     * Returns the text of the first child of the first element named tag, or "" when that element
     * is empty. A missing tag throws, and the Handler catches that and shows it as a dialog.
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
     * The content view is given only for layout params, since attachToRoot is false. The OK button
     * dismisses the dialog.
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
