/*
 * Binds marketplace checkout line items to list rows and lets the user change each item's quantity
 * through a server stock check. getView fills a recycled row from a GridItem5 and wires the plus,
 * minus, update and cancel controls. Each control builds a checkstockmp.aspx URL from the stored
 * credentials, product, size and requested quantity, and hands it to CheckStockplus or
 * CheckStockMinus. Those run a WebService call and read the first data element of the XML reply
 * through getValue. On success, plus rewrites the item and row totals in place, while minus asks
 * the hosting MPCheckout to reload and re-total. Failures put the button back and show a message
 * dialog.
 */
package com.mobile.androidapprecharge.marketPlace;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.mobile.androidapprecharge.CustomProgress;
import com.mobile.androidapprecharge.GridItem5;
import com.mobile.androidapprecharge.OnTaskDoneListener;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.WebService;
import com.mobile.androidapprecharge.clsVariables;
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
 * Adapter over GridItem5 rows whose context must be an Activity for inflation and, on the success
 * paths, an MPCheckout for the casts that reload and re-total the checkout.
 */
public class CheckoutAdapter extends ArrayAdapter<GridItem5> {
    private Context mContext;
    private int layoutResourceId;
    /**
     * Backing list read by getCount, getItem and getView; the constructor hands this same
     * reference to ArrayAdapter, so both see the same items until setGridData swaps it.
     */
    private ArrayList<GridItem5> mGridData = new ArrayList<GridItem5>();
    myDbAdapter helper;
    AlertDialog alertDialog;
    AlertDialog alertDialog2;
    Activity activity;

    /**
     * Credentials are appended as query parameters to every stock-check URL built in getView.
     */
    String Username = "";
    String Password = "";

    SharedPreferences SharedPrefs;
    CustomProgress customProgress ;



    /**
     * Keeps the caller's list reference rather than a copy, so item edits made in CheckStockplus
     * are visible to the caller's list as well.
     */
    public CheckoutAdapter(Context mContext, int layoutResourceId, ArrayList<GridItem5> mGridData,Activity activity,String Username, String Password) {
        super(mContext, layoutResourceId, mGridData);
        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.mGridData = mGridData;
        this.activity = activity;
        this.Username = Username;
        this.Password = Password;
    }

    /**
     * Updates grid data and refresh grid items.
     *
     * @param mGridData
     */
    public void setGridData(ArrayList<GridItem5> mGridData) {

        // Only this field is replaced, not ArrayAdapter's internal list, so the overridden
        // getCount and getItem are what keep row count and content in line with the new data.
        this.mGridData = mGridData;
        // Triggers a rebind, which calls getView again for the visible rows.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mGridData.size();
    }

    @Override
    public GridItem5 getItem(int position) {
        return mGridData.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Standard holder pattern: a row is inflated and its views looked up only when no recycled
        // view is offered, otherwise the cached holder comes back from the tag.
        View row = convertView;
        final ViewHolder holder;
        if (row == null) {
            // The cast requires mContext to be an Activity; any other Context throws
            // ClassCastException here.
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();

            holder.tvSize = (TextView) row.findViewById(R.id.tvSize);
            holder.tvColor = (TextView) row.findViewById(R.id.tvColor);
            holder.tvProductName = (TextView) row.findViewById(R.id.tvProductName);
            holder.tvProductGrams = (TextView) row.findViewById(R.id.tvProductGrams);
            holder.imgicon = (ImageView) row.findViewById(R.id.imgicon);
            holder.tvCheck = (TextView) row.findViewById(R.id.tvCheck);
            holder.tvCheck2 = (TextView) row.findViewById(R.id.tvCheck2);
            holder.tvShippingFee = (TextView) row.findViewById(R.id.tvShippingFee);
            holder.tvAmount = (TextView) row.findViewById(R.id.tvAmount);
            holder.tvAmount2 = (TextView) row.findViewById(R.id.tvAmount2);
            holder.tvAmount3 = (TextView) row.findViewById(R.id.tvAmount3);
            holder.et_qty = (EditText) row.findViewById(R.id.et_qty);
            holder.tv_update = (TextView) row.findViewById(R.id.tv_update);
            holder.tv_cancel = (TextView) row.findViewById(R.id.tv_cancel);
            holder.tvCount = (TextView) row.findViewById(R.id.tvCount);
            holder.bttnPlus = (ImageView) row.findViewById(R.id.bttnPlus);
            holder.bttnMinas = (ImageView) row.findViewById(R.id.bttnMinas);
            holder.progressPlus = (ProgressBar) row.findViewById(R.id.progressPlus);
            holder.progressMinus = (ProgressBar) row.findViewById(R.id.progressMinus);


            // Storing the holder in the tag is what lets the else branch skip every findViewById
            // on recycled rows.
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }
        SharedPrefs = mContext.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);


        // Captured as final so the click listeners below act on this row's item; listeners are set
        // again on each bind, so a recycled row never keeps a previous item.
        final GridItem5 item = mGridData.get(position);

        holder.tvProductName.setText(Html.fromHtml("<b>" +item.getName() + "</b>"));
        holder.tvProductGrams.setText(Html.fromHtml(""+item.getMRPGrams()));
        // The wholesale line uses getUsername() as the unit price and getBalance() as the
        // quantity, for example 120 and 3 render "Wholesale Price: ₹ 120 x 3".
        holder.tvCheck.setText(Html.fromHtml("Wholesale Price: ₹  "+item.getUsername()+" x "+item.getBalance()));
        holder.tvCheck2.setText(Html.fromHtml("Seller Price: ₹  "+item.getSellerPrice()+" x "+item.getBalance()));
        holder.tvAmount.setText(Html.fromHtml("₹ "+item.getDmr()));
        holder.tvAmount2.setText(Html.fromHtml("₹ "+item.getDmr2()));
        holder.tvAmount3.setText(Html.fromHtml("₹ "+item.getMarginRs()));

        // An empty size shows nothing; otherwise the size is followed by " - " so it reads as a
        // prefix before the colour, for example "XL - " then "Red".
        if(item.getSize().equalsIgnoreCase("")){
            holder.tvSize.setText("");
        }else {
            holder.tvSize.setText(item.getSize()+" - ");
        }

        // An empty colour shows a lone dash so the field is never blank.
        if(item.getColour().equalsIgnoreCase("")){
            holder.tvColor.setText("-");
        }else {
            holder.tvColor.setText(""+item.getColour());
        }

        // Only the exact string "0" counts as free; a value such as "0.00" falls to the else
        // branch and shows "₹ 0.00".
        if (item.getDeliveryCharge().equalsIgnoreCase("0")) {
            holder.tvShippingFee.setText(Html.fromHtml("Free"));
        } else {
            holder.tvShippingFee.setText(Html.fromHtml("₹ "+item.getDeliveryCharge()));

        }

        double total_val =  Double.parseDouble(item.getDmr()) ;
        double total = 0 + total_val;

        // MemoryPolicy.NO_CACHE skips Picasso's memory cache, so each bind loads the image again
        // instead of reusing a cached bitmap.
        Picasso.get()
                .load(item.getImage())
                .memoryPolicy(MemoryPolicy.NO_CACHE)

                .into(holder.imgicon);

        // tvCount is the value the plus and minus buttons read to compute the next quantity, and
        // et_qty starts from the same value for manual entry.
        holder.tvCount.setText(item.getBalance());
        holder.et_qty.setText(item.getBalance());

        holder.bttnPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests one more than the displayed count, for example 4 becomes Qty=5 with
                // Type=Plus; tvCount itself changes only when the server replies with TotalQty.
                int qty = Integer.parseInt(holder.tvCount.getText().toString()) + 1;
                String FEED_URL = clsVariables.DomailUrl(mContext) + "checkstockmp.aspx?UserName=" + Username
                        + "&Password=" + Password
                        + "&ProductId="+ item.getId()
                        + "&SizeId="+ item.getSizeId()
                         + "&Qty=" +qty
                        + "&Type=" + "Plus";

                CheckStockplus(FEED_URL, holder,item);


            }
        });
        holder.tv_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty check runs first so parseInt is never reached for an empty field; "7"
                // shows the warning dialog, while "12" sends Qty=12 with Type=Plus.
                if(holder.et_qty.getText().toString().isEmpty() || Integer.parseInt(holder.et_qty.getText().toString()) < 10){
                    showCustomDialog2("Please Enter 10 or More Qty.");
                }else {
                    String FEED_URL = clsVariables.DomailUrl(mContext) + "checkstockmp.aspx?UserName=" + Username
                            + "&Password=" + Password
                            + "&ProductId="+ item.getId()
                            + "&SizeId="+ item.getSizeId()
                            + "&Qty=" + holder.et_qty.getText().toString()
                            + "&Type=" + "Plus";

                    CheckStockplus(FEED_URL, holder,item);
                }


            }
        });
        holder.tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel asks the server for quantity 0 with Type=Minus and goes through the same
                // minus path as the minus button.
                int qty = 0 ;
                if (qty >= 0) {
                    String FEED_URL = clsVariables.DomailUrl(mContext) + "checkstockmp.aspx?UserName=" + Username
                            + "&Password=" + Password
                            + "&ProductId="+ item.getId()
                            + "&SizeId="+ item.getSizeId()
                            + "&Qty=" + qty
                            + "&Type=" + "Minus";

                    CheckStockMinus(FEED_URL, holder,item);


                }
            }
        });
        holder.bttnMinas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One less than the displayed count; at a count of 0 the result is -1, so the
                // guard below sends no request, while a count of 1 sends Qty=0.
                int qty = Integer.parseInt(holder.tvCount.getText().toString()) - 1;
                if (qty >= 0) {
                    String FEED_URL = clsVariables.DomailUrl(mContext) + "checkstockmp.aspx?UserName=" + Username
                            + "&Password=" + Password
                            + "&ProductId="+ item.getId()
                            + "&SizeId="+ item.getSizeId()
                            + "&Qty=" + qty
                            + "&Type=" + "Minus";

                    CheckStockMinus(FEED_URL, holder,item);


                }
            }
        });

        return row;
    }

    /**
     * Hides the plus button and shows its spinner for the length of the request, so repeated taps
     * cannot queue overlapping plus calls on this row; every reply path below restores them.
     */
    private void CheckStockplus(String feed_url, final ViewHolder holder,final GridItem5 item) {

        holder.bttnPlus.setVisibility(View.GONE);
        holder.progressPlus.setVisibility(View.VISIBLE);

        WebService webService = new WebService(mContext, feed_url, new OnTaskDoneListener() {

            @Override
            public void onTaskDone(String responseData) {

                try {
                    DocumentBuilderFactory dbf =
                            DocumentBuilderFactory.newInstance();
                    System.out.println(responseData);
                    DocumentBuilder db = dbf.newDocumentBuilder();
                    // The reply string is turned into bytes with the platform default charset
                    // before DOM parsing.
                    InputSource is = new InputSource(new ByteArrayInputStream(responseData.getBytes()));
                    Document doc = db.parse(is);
                    doc.getDocumentElement().normalize();
                    // Only the first data element of the reply is read; a reply with no data
                    // element changes nothing and leaves the spinner showing.
                    NodeList listOfPersons = doc.getElementsByTagName("data");
                    if (listOfPersons.getLength() > 0) {

                        Node firstPersonNode = listOfPersons.item(0);
                        Element firstPersonElement = (Element) firstPersonNode;
                        String strstatus = getValue("status", firstPersonElement);
                        String strmessage = getValue("message", firstPersonElement);


                        // The status match ignores case, so "success" and "SUCCESS" are accepted
                        // too.
                        if (strstatus.equalsIgnoreCase("Success")) {

                            System.out.println("Success");

                            String id= getValue("id",firstPersonElement);
                            String name= getValue("name",firstPersonElement);
                            String DeliveryCharge  = getValue("DeliveryCharge",firstPersonElement);
                            String TotalQty  = getValue("TotalQty",firstPersonElement);
                            String mrpText  = getValue("MRP",firstPersonElement);
                            String SellerMRP  = getValue("SellerMRP",firstPersonElement);
                            String MarginRs  = getValue("MarginRs",firstPersonElement);
                            // Line totals are unit values multiplied by the new quantity, for
                            // example TotalQty 3 and MRP 120.5 give 361.5, and SellerMRP 150 gives
                            // 450.0; a non-integer TotalQty such as "3.0" makes parseInt throw
                            // into the catch below.
                            double mrpValue    = Double.parseDouble(mrpText);
                            double MRP = Integer.parseInt(TotalQty) * mrpValue;

                            double SellerMRPValue    = Double.parseDouble(SellerMRP);
                            double SellerMRPTotal = Integer.parseInt(TotalQty) * SellerMRPValue;
                            double MarginRsTalue = Double.parseDouble(MarginRs);
                            double MarginRsTotal = Integer.parseInt(TotalQty) * MarginRsTalue;
                            holder.tvCount.setText(TotalQty);
                            // Writing the new quantity, charge and totals into the item means
                            // later rebinds of this row show them without another request.
                            item.setBalance(TotalQty);
                            item.setDeliveryCharge(DeliveryCharge);
                            // Totals are stored as String.valueOf of a double, so 361.5 is kept as
                            // "361.5" and 450 as "450.0", and getView later shows them in that
                            // form.
                            item.setDmr(String.valueOf(MRP));
                            item.setDmr2(String.valueOf(SellerMRPTotal));
                            item.setMarginRs(String.valueOf(MarginRsTotal));
                            // The unit prices are reparsed as doubles, so a reply of "120" is
                            // shown as "120.0".
                            holder.tvCheck.setText(Html.fromHtml("Wholesale Price: ₹  "+Double.parseDouble(mrpText)+" x "+TotalQty));
                            holder.tvCheck2.setText(Html.fromHtml("Seller Price: ₹  "+Double.parseDouble(SellerMRP)+" x "+TotalQty));

                            if (DeliveryCharge.equalsIgnoreCase("0")) {
                                holder.tvShippingFee.setText(Html.fromHtml("Free"));
                            } else {
                                holder.tvShippingFee.setText(Html.fromHtml("₹ "+DeliveryCharge));

                            }
                            holder.tvAmount.setText(Html.fromHtml("₹ "+MRP));
                            holder.tvAmount2.setText(Html.fromHtml("₹ "+SellerMRPTotal));
                            holder.tvAmount3.setText(Html.fromHtml("₹ "+MarginRsTotal));

                            double total_val = Integer.parseInt(DeliveryCharge) +MRP;

                            ((MPCheckout) mContext).updatetotal();
                            // After the hosting MPCheckout recomputes its totals from the updated
                            // items, the spinner is swapped back for the plus button.
                            holder.progressPlus.setVisibility(View.GONE);
                            holder.bttnPlus.setVisibility(View.VISIBLE);

                        } else {

                            // On a non-success status the button comes back and the server's
                            // message is shown, while the item keeps its old values.
                            holder.progressPlus.setVisibility(View.GONE);
                            holder.bttnPlus.setVisibility(View.VISIBLE);
                            showCustomDialog(strmessage);


                        }

                    }
                } catch (Exception ex) {

                    // Any parse or number-format failure in this callback is reported as the
                    // exception's message in the dialog.
                    showCustomDialog(ex.getMessage());
                }
            }

            // Transport errors only restore the button; no message is shown to the user.
            @Override
            public void onError() {
                holder.progressPlus.setVisibility(View.GONE);
                holder.bttnPlus.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(String responseData) {

                System.out.println("Error! " + responseData);
                // Logs the error body and then reuses the no-argument handler to restore the
                // button.
                onError();
            }

        });

        // Nothing is sent until execute is called; the callbacks above run when the request
        // completes.
        webService.execute();



    }



    /**
     * Unlike the plus path, success here does not edit the item or row; the hosting MPCheckout is
     * asked to reload its list through getsearch and then to recompute totals.
     */
    private void CheckStockMinus(String feed_url, final ViewHolder holder,final GridItem5 item) {

        holder.bttnMinas.setVisibility(View.GONE);
        holder.progressMinus.setVisibility(View.VISIBLE);

        WebService webService = new WebService(mContext, feed_url, new OnTaskDoneListener() {

            @Override
            public void onTaskDone(String responseData) {

                try {
                    DocumentBuilderFactory dbf =
                            DocumentBuilderFactory.newInstance();
                    DocumentBuilder db = dbf.newDocumentBuilder();
                    InputSource is = new InputSource(new ByteArrayInputStream(responseData.getBytes()));
                    Document doc = db.parse(is);
                    doc.getDocumentElement().normalize();
                    NodeList listOfPersons = doc.getElementsByTagName("data");
                    if (listOfPersons.getLength() > 0) {

                        Node firstPersonNode = listOfPersons.item(0);
                        Element firstPersonElement = (Element) firstPersonNode;
                        String strstatus = getValue("status", firstPersonElement);
                        String strmessage = getValue("message", firstPersonElement);



                        // Status is matched ignoring case, as in CheckStockplus.
                        if (strstatus.equalsIgnoreCase("Success")) {

                            System.out.println("Success");

                            String TotalQty  = getValue("TotalQty",firstPersonElement);


                            ((MPCheckout) mContext).getsearch();
                            ((MPCheckout) mContext).updatetotal();



                        } else {

                            // On failure the minus button comes back and the server's message is
                            // shown, leaving quantity and totals untouched.
                            holder.progressMinus.setVisibility(View.GONE);
                            holder.bttnMinas.setVisibility(View.VISIBLE);


                            showCustomDialog(strmessage);


                        }

                    }
                } catch (Exception ex) {

                    // Parse failures surface as the exception message, the same as the plus path.
                    showCustomDialog(ex.getMessage());
                }
            }

            @Override
            public void onError() {
                // Transport errors restore the minus button without a message.
                holder.progressMinus.setVisibility(View.GONE);
                holder.bttnMinas.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(String responseData) {
                System.out.println("Error! " + responseData);
                onError();
            }

        });

        webService.execute();



    }


    /**
     * Holds the latest reply from mobile_recharge2 for the handler to parse; it is written before
     * message 0 is posted, so the handler always reads that reply.
     */
    String responseMobile = "";

    /**
     * Runs a request and hands the reply to the handler through responseMobile and message 0, so
     * parsing and dialogs run on the handler's thread rather than in the callback.
     */
    private void mobile_recharge2(String myurl) {

        try {
            WebService webService = new WebService(mContext, myurl, new OnTaskDoneListener() {

                @Override
                public void onTaskDone(String responseData) {
                    responseMobile = responseData;
                    handler.sendEmptyMessage(0);
                }

                @Override
                public void onError() {

                }

                @Override
                public void onError(String responseData) {

                    System.out.println("Error! " + responseData);
                }

            });

            webService.execute();

        } catch (Exception ex) {
            // If starting the request throws, message 0 is still posted and the handler parses
            // whatever responseMobile currently holds.
            handler.sendEmptyMessage(0);

        }
    }


    /**
     * The no-argument Handler constructor binds to the Looper of the thread that creates the
     * adapter, and handleMessage dispatches on msg.what.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 0 shows the server's message in a dialog whether or not the status is
                // Success.
                case 0:
                    customProgress.hideProgress();
                    try {
                        DocumentBuilderFactory dbf =
                                DocumentBuilderFactory.newInstance();
                        DocumentBuilder db = dbf.newDocumentBuilder();
                        InputSource is = new InputSource(new ByteArrayInputStream(responseMobile.getBytes()));
                        Document doc = db.parse(is);
                        doc.getDocumentElement().normalize();
                        NodeList listOfPersons = doc.getElementsByTagName("data");
                        if (listOfPersons.getLength() > 0) {

                            Node firstPersonNode = listOfPersons.item(0);
                            Element firstPersonElement = (Element) firstPersonNode;
                            String strstatus = getValue("status", firstPersonElement);
                            String strmessage = getValue("message", firstPersonElement);

                            // Unlike the stock checks, this status match is case-sensitive, so
                            // "success" takes the else branch, though both branches show the same
                            // dialog.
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
                // Message 1 parses responseMobile the same way but shows a dialog only on a
                // non-success status; ProductId and ProductName are read from the reply as well.
                case 1:
                    try {
                        DocumentBuilderFactory dbf =
                                DocumentBuilderFactory.newInstance();
                        DocumentBuilder db = dbf.newDocumentBuilder();
                        InputSource is = new InputSource(new ByteArrayInputStream(responseMobile.getBytes()));
                        Document doc = db.parse(is);
                        doc.getDocumentElement().normalize();
                        NodeList listOfPersons = doc.getElementsByTagName("data");
                        if (listOfPersons.getLength() > 0) {

                            Node firstPersonNode = listOfPersons.item(0);
                            Element firstPersonElement = (Element) firstPersonNode;
                            String strstatus = getValue("status", firstPersonElement);
                            String strmessage = getValue("message", firstPersonElement);
                            String ProductId = getValue("ProductId", firstPersonElement);
                            String ProductName = getValue("ProductName", firstPersonElement);

                            if (strstatus.equals("Success")) {


                                System.out.println("Success");


                            } else {

                                showCustomDialog(strmessage);


                            }

                        }
                    } catch (Exception ex) {

                        showCustomDialog(ex.getMessage());
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Returns the text of the first child of the first element named tag, for example
     * <status>Success</status> gives "Success" and an empty <message/> gives "". If the tag is
     * absent, item(0) is null and the call throws, which the callers' catch blocks turn into an
     * error dialog.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodeList = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodeList.item(0);
        String OperatorRef = "";
        if (node != null) {
            OperatorRef = nodeList.item(0).getNodeValue();
        }
        return OperatorRef;
    }

    /**
     * Caches each row's views once per inflated row so rebinding and the click listeners reach
     * them without lookups.
     */
    static class ViewHolder {
        TextView tvSize, tvColor, tvProductName, tvProductGrams, tv_update, tv_cancel ,tvCount,tvCheck,tvCheck2,tvAmount,tvAmount2,tvAmount3,tvQtype,tvShippingFee;
        EditText et_qty;
        ImageView bttnPlus, bttnMinas;
        ProgressBar progressPlus, progressMinus;
        ImageView imgicon;
    }


    /**
     * Shows a message in the my_dialog layout; the content view is passed as parent only for
     * layout parameters, with attachToRoot false, and the OK button dismisses through the
     * alertDialog field.
     */
    private void showCustomDialog(String messagetxt) {
        // before inflating the custom alert dialog layout, we will get the current activity viewgroup
        ViewGroup viewGroup = activity.findViewById(android.R.id.content);

        Rect displayRectangle = new Rect();
        Window window = activity.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        // then we will inflate the custom alert dialog xml that we created
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText = (TextView) dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);
        // Now we need an AlertDialog.Builder object
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.NewDialog);

        // setting the view of the builder to our custom view that we already inflated
        builder.setView(dialogView);
        // finally creating the alert dialog and displaying it
        alertDialog = builder.create();
        alertDialog.show();


        buttonOk.setOnClickListener(view -> {
            alertDialog.dismiss();
        });

    }

    /**
     * Same shape as showCustomDialog but uses the dialog_message layout with a TextView as the OK
     * control and its own alertDialog2 field, which getView uses for the minimum-quantity warning.
     */
    private void showCustomDialog2(String messagetxt) {
        // before inflating the custom alert dialog layout, we will get the current activity viewgroup
        ViewGroup viewGroup = activity.findViewById(android.R.id.content);

        Rect displayRectangle = new Rect();
        Window window = activity.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        // then we will inflate the custom alert dialog xml that we created
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_message, viewGroup, false);
        TextView tvDialogText = (TextView) dialogView.findViewById(R.id.message);
        tvDialogText.setText(messagetxt);
        TextView buttonOk = (TextView) dialogView.findViewById(R.id.buttonOk);
        // Now we need an AlertDialog.Builder object
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.NewDialog);

        // setting the view of the builder to our custom view that we already inflated
        builder.setView(dialogView);
        // finally creating the alert dialog and displaying it
        alertDialog2 = builder.create();
        alertDialog2.show();


        buttonOk.setOnClickListener(view -> {
            alertDialog2.dismiss();
        });

    }

    /**
     * Shows a long-duration toast with a custom view that combines the given text, a cancel icon
     * and a red card background, placed at the bottom of the screen with a 60-pixel vertical
     * offset.
     */
    public void snackbar_toast_floating_image(String title1) {
        Toast toast = new Toast(mContext);

        // inflate the custom layout we created above
        View layout = LayoutInflater.from(mContext).inflate(R.layout.toast_icon_text, null);

        TextView textView = (TextView) layout.findViewById(R.id.message);
        textView.setText(title1);
        ImageView imageView = (ImageView) layout.findViewById(R.id.icon);
        imageView.setImageResource(R.drawable.ic_baseline_cancel_24);
        CardView parentView = layout.findViewById(R.id.parent_view);
        // The colour is read from resources at call time, so the toast follows the current theme's
        // red2 value.
        parentView.setCardBackgroundColor(mContext.getResources().getColor(R.color.red2));

        toast.setView(layout);

        // setting toast position to bottom of the screen
        toast.setGravity(Gravity.BOTTOM, 0, 60);

        // setting duration of the toast
        toast.setDuration(Toast.LENGTH_LONG);

        // showing the toast
        toast.show();
    }


}
