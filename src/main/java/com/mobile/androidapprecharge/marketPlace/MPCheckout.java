/*
 * Shows the marketplace checkout screen: the cart's products in a grid, the margin and grand
 * totals, and a button that moves on to placing the order. onCreate starts two independent server
 * requests, getsearch for the product rows and updatetotal for the totals, and each fills its own
 * views when its response arrives. Every request builds a URL from the server base and the
 * username and password saved in "MyPrefs", and parses the XML reply with DOM and the shared
 * getValue helper. The place button calls total(), which asks the server for the total again and
 * opens MPPlaceOrder only when the cart is not empty. When MPPlaceOrder returns RESULT_OK, this
 * screen also returns RESULT_OK and closes.
 */
package com.mobile.androidapprecharge.marketPlace;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.GridLayoutAnimationController;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.snackbar.Snackbar;
import com.mobile.androidapprecharge.CustomProgress;
import com.mobile.androidapprecharge.GridItem5;
import com.mobile.androidapprecharge.OnTaskDoneListener;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.WebService;
import com.mobile.androidapprecharge.clsVariables;
import com.mobile.androidapprecharge.myDbAdapter;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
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

public class MPCheckout extends AppCompatActivity {

    MaterialToolbar toolbar;
    LinearLayout llAddress;
    TextView etAddress;
    EditText etArea;
    EditText etCity;
    EditText etHouseno;
    EditText etLandmark;
    EditText etPincode;
    TextView tvViewCart;
    Button bttnAddAddress;
    TextView bttnPlace;
    CardView emptyCart;
    ImageView imgEdit;
    /**
     * Address fields filled by parseResult1 from the server's "Recharge" element; each is replaced
     * on every parse.
     */
    String Id = "";
    String Pincode = "";
    String HouseNo = "";
    String Area = "";
    String City = "";
    String State = "";
    String LandMark = "";
    String CName = "";
    String Mobile = "";
    String Mobile2 = "";
    /**
     * Mobile2 is cleared to an empty string when the server sends the text "null", the same as
     * LandMark.
     */
    Intent intent;
    SearchView sv;
    myDbAdapter helper;
    AlertDialog dialog = null;
    Button bttnexample;
    CardView CardViewGrandTotal;

    private ProgressBar mProgressBar;
    private GridView mGridView;
    ArrayList<GridItem5> mGridData;
    CheckoutAdapter mGridAdapter;
    CustomProgress customProgress;
    /**
     * Request code passed to startActivityForResult in total() and checked in onActivityResult;
     * both places must use this same value.
     */
    private int REQUEST_FORM_DONE = 200;


    /**
     * Opened in onCreate before any request method runs, because every URL builder reads the saved
     * "Username" and "Password" from it.
     */
    SharedPreferences SharedPrefs;

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mp_checkout_list);
        this.SharedPrefs = getSharedPreferences("MyPrefs", 0);

        // Plays the enter transition; the toolbar back arrow and onBackPressed play the matching
        // "right-to-left" exit.
        overridePendingTransition(R.anim.right_move, R.anim.move_left);

        toolbar = (MaterialToolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(Html.fromHtml("Check Out"));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
                CustomIntent.customType(MPCheckout.this, "right-to-left");
            }
        });


        etAddress = (TextView) findViewById(R.id.etAddress);
        bttnAddAddress = (Button) findViewById(R.id.bttnAddAddress);
        bttnPlace = (TextView) findViewById(R.id.bttnPlace);
        llAddress = (LinearLayout) findViewById(R.id.llAddress);
        bttnexample = (Button) findViewById(R.id.bttnexample);
        CardViewGrandTotal = (CardView) findViewById(R.id.CardViewGrandTotal);
        emptyCart = (CardView) findViewById(R.id.emptyCart);
        imgEdit = (ImageView) findViewById(R.id.imgEdit);

        bttnAddAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        imgEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        mGridView = (GridView) findViewById(R.id.gridView);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);

        // The product list and the totals are loaded by separate asynchronous requests, so either
        // one can finish first; neither depends on the other's views.
        getsearch();

        helper = new myDbAdapter(getApplicationContext());

        updatetotal();

        // The place button does not trust the totals already on screen; total() queries the server
        // again so that a cart emptied elsewhere is caught before the order screen opens.
        bttnPlace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                total();
            }
        });
    }

    /**
     * Passes success back up the chain: when the order screen finishes with RESULT_OK under
     * request code 200, this checkout also finishes with RESULT_OK. A cancelled order screen, or
     * any other request code, leaves this screen open.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FORM_DONE && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Fetches the cart total and decides whether checkout may go on. If URLEncoder.encode gets a
     * null username or password because none is saved, it throws, the outer catch only logs it,
     * and no request is sent.
     */
    public void total() {

        try {
            String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "getmpcheckouttotal.aspx?UserName="
                    + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8")
                    + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8");

            new WebService(this, FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {

                    try {
                        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
                        DocumentBuilder dBuilder;
                        dBuilder = dbFactory.newDocumentBuilder();
                        Document doc = dBuilder.parse(new InputSource(new ByteArrayInputStream(responseData.getBytes())));
                        doc.getDocumentElement().normalize();

                        NodeList listOfPersons = doc.getElementsByTagName("Product");

                        // A reply with no "Product" element is shown as "Error", not as an empty
                        // cart.
                        if (listOfPersons.getLength() > 0) {

                            for (int s = 0; s < listOfPersons.getLength(); s++) {
                                Node firstPersonNode = listOfPersons.item(s);
                                if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {
                                    Element firstPersonElement = (Element) firstPersonNode;
                                    // The check is a string comparison, so only the exact text "0"
                                    // counts as empty: "0" shows the "Cart Is Empty" snackbar,
                                    // while "0.00" or "150.5" opens MPPlaceOrder. If several
                                    // Product elements come back, each one is acted on in turn.
                                    String Amount = getValue("AmountTotal", firstPersonElement);
                                    if (Amount.equalsIgnoreCase("0")) {
                                        // LENGTH_INDEFINITE keeps this snackbar on screen until
                                        // the user dismisses it or another snackbar replaces it.
                                        Snackbar.make(findViewById(android.R.id.content), "Cart Is Empty", Snackbar.LENGTH_INDEFINITE).show();
                                    } else {
                                        Intent startSomethingActivity = new Intent(MPCheckout.this, MPPlaceOrder.class);
                                        startActivityForResult(startSomethingActivity, REQUEST_FORM_DONE);
                                    }
                                }
                            }
                        } else {
                            Snackbar.make(findViewById(android.R.id.content), "Error", Snackbar.LENGTH_LONG).show();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Snackbar.make(findViewById(android.R.id.content), "Error", Snackbar.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onError() {
                    Toast.makeText(MPCheckout.this, "Error", Toast.LENGTH_SHORT).show();
                }

                // Logs the server's error text, then falls through to the plain error toast so
                // both error paths look the same to the user.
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
     * Reply text shared between the WebService callbacks in mobile_recharge2/mobile_recharge3 and
     * the handler below; it must be set before the message is sent, because the handler reads it
     * when the message is handled.
     */
    String responseMobile = "";
    /**
     * Created while the activity is constructed, so messages run on that thread's looper. Message
     * 0 parses responseMobile and reports any non-success status; message 2 only hides the
     * progress and cancels the dialog field.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case 0:
                    customProgress.hideProgress();

                    try {
                        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
                        DocumentBuilder dBuilder;
                        dBuilder = dbFactory.newDocumentBuilder();
                        Document doc = dBuilder.parse(new InputSource(new ByteArrayInputStream(responseMobile.getBytes())));
                        doc.getDocumentElement().normalize();

                        // Only the first "data" element is read. A "Success" status shows nothing,
                        // and any other status shows the server's message in the custom dialog.
                        NodeList listOfPersons = doc.getElementsByTagName("data");
                        if (listOfPersons.getLength() > 0) {
                            Node firstPersonNode = listOfPersons.item(0);
                            Element firstPersonElement = (Element) firstPersonNode;
                            String strstatus = getValue("status", firstPersonElement);
                            String strmessage = getValue("message", firstPersonElement);
                            if (!strstatus.equals("Success")) {
                                showCustomDialog(strmessage);
                            }
                        }
                    } catch (Exception ex) {
                        // When responseMobile is not XML, for example an exception message stored
                        // by mobile_recharge2's catch, the parser's own exception message is what
                        // the dialog shows.
                        showCustomDialog(ex.getMessage());
                    }


                    break;

                case 2:
                    customProgress.hideProgress();
                    dialog.cancel();

                    break;
            }
        }
    };


    /**
     * Sends a request whose outcome is never parsed: success, both error callbacks and a thrown
     * exception all store some text in responseMobile and post message 2.
     */
    private void mobile_recharge3(String myurl) {
        try {
            System.out.println(myurl);
            new WebService(this,myurl,new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {

                    responseMobile= responseData;
                    handler.sendEmptyMessage(2);
                }

                @Override
                public void onError() {

                    responseMobile ="Done";
                    handler.sendEmptyMessage(2);
                }

                @Override
                public void onError(String responseData) {
                    System.out.println("Error! " + responseData);
                    onError();
                }
            }).execute();

        }

        catch (Exception ex) {

            responseMobile = ex.getMessage();
            handler.sendEmptyMessage(2);
        }
    }

    /**
     * Loads the saved delivery address and hands the reply to parseResult1. Its error callbacks
     * only log, so on failure the address views keep whatever state they had.
     */
    public void getsearchAddress() {
        String FEED_URL = null;
        try {
            // Unlike the other URL builders, only UnsupportedEncodingException is caught here, so
            // FEED_URL stays null only on that exception.
            FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "getAddress.aspx?UserName="
                    + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8")
                    + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        new WebService(this, FEED_URL, new OnTaskDoneListener() {
            @Override
            public void onTaskDone(String responseData) {
                parseResult1(responseData);
            }

            @Override
            public void onError() {

            }

            @Override
            public void onError(String responseData) {
                System.out.println("Error! " + responseData);
            }
        }).execute();

    }

    /**
     * Sends a request and posts message 0 so the handler can check the reply's status. The error
     * callbacks post nothing, so on a network error the handler never runs for this request.
     */
    private void mobile_recharge2(String myurl) {
        try {
            System.out.println(myurl);
            new WebService(this,myurl,new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {

                    responseMobile= responseData;
                    handler.sendEmptyMessage(0);
                }

                @Override
                public void onError() {

                }

                @Override
                public void onError(String responseData) {
                    System.out.println("Error! " + responseData);
                }
            }).execute();

        }

        catch (Exception ex) {

            responseMobile = ex.getMessage();
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Fills the address fields and the address card from a "Recharge" reply, or shows the
     * add-address button when none exists.
     */
    private void parseResult1(String result) {

        try {
            System.out.println(result);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder dBuilder;
            dBuilder = dbFactory.newDocumentBuilder();
            Document doc = dBuilder.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
            doc.getDocumentElement().normalize();

            NodeList listOfPersons = doc.getElementsByTagName("Recharge");
            if (listOfPersons.getLength() > 0) {

                // Each Recharge element overwrites the same fields and the same text, so with
                // several addresses the last one is the one shown.
                for (int s = 0; s < listOfPersons.getLength(); s++) {
                    Node firstPersonNode = listOfPersons.item(s);
                    if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {
                        Element firstPersonElement = (Element) firstPersonNode;
                        Id = getValue("Id", firstPersonElement);
                        Pincode = getValue("PinCode", firstPersonElement);
                        HouseNo = getValue("HouseNo", firstPersonElement);
                        Area = getValue("Area", firstPersonElement);
                        City = getValue("City", firstPersonElement);
                        State = getValue("State", firstPersonElement);
                        LandMark = getValue("LandMark", firstPersonElement);
                        CName = getValue("Name", firstPersonElement);
                        Mobile = getValue("Mobile", firstPersonElement);
                        Mobile2 = getValue("Mobile2", firstPersonElement);
                        if (LandMark.equalsIgnoreCase("null")) {
                            LandMark = "";
                        }
                        if (Mobile2.equalsIgnoreCase("null")) {
                            Mobile2 = "";
                        }
                        // For HouseNo "12", LandMark "", Area "Park Road", City "Pune", Pincode
                        // "411001" the card shows "12  \nPark Road \nPune 411001" across three
                        // lines.
                        etAddress.setText(HouseNo + " " + LandMark + " \n" + Area + " \n" + City + " " + Pincode);
                        llAddress.setVisibility(View.VISIBLE);
                        bttnAddAddress.setVisibility(View.GONE);
                    }
                }
            } else {
                // With no saved address the card is hidden and the add button shown instead, so
                // only one of the two is visible at a time.
                llAddress.setVisibility(View.GONE);
                bttnAddAddress.setVisibility(View.VISIBLE);
                etAddress.setEnabled(false);
            }

        } catch (

                Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Requests the checkout totals with the same endpoint and credentials as total(), but hands
     * the reply to parseResultUpdateTotal to fill the summary card rather than to decide on
     * checkout.
     */
    public void updatetotal() {
        try {
            String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "getmpcheckouttotal.aspx?UserName="
                    + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8")
                    + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8");

            new WebService(this, FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {


                    parseResultUpdateTotal(responseData);
                }

                @Override
                public void onError() {
                    Toast.makeText(MPCheckout.this, "Error", Toast.LENGTH_SHORT).show();
                }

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
     * Writes the summary card from each "Product" element: the margin total, a "Free" shipping
     * label and the grand total.
     */
    private void parseResultUpdateTotal(String result) {
        try {
            System.out.println(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder dBuilder;
            dBuilder = dbFactory.newDocumentBuilder();
            Document doc = dBuilder.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
            doc.getDocumentElement().normalize();

            NodeList listOfPersons = doc.getElementsByTagName("Product");
            if (listOfPersons.getLength() > 0) {

                for (int s = 0; s < listOfPersons.getLength(); s++) {
                    Node firstPersonNode = listOfPersons.item(s);
                    if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {
                        Element firstPersonElement = (Element) firstPersonNode;
                        String total1 = getValue("AmountTotal", firstPersonElement);
                        String MarginTotal = getValue("MarginTotal", firstPersonElement);
                        // Delivery is fixed at 0 here, so the grand total always equals
                        // AmountTotal, and the shipping line always says "Free" whatever
                        // DeliveryCharge values the product rows carry.
                        int DeliveryCharge = 0;

                        // Non-numeric AmountTotal or MarginTotal throws NumberFormatException,
                        // which the catch below reports as an "Error" toast before any text is
                        // set.
                        double total = Double.parseDouble(total1);
                        double total2 = Double.parseDouble(MarginTotal);

                        TextView tvItem2 = (TextView) findViewById(R.id.tvTotalAmount1);
                        // Shows MarginTotal, not AmountTotal. Concatenating a double prints one
                        // decimal at least: MarginTotal "30" shows "₹ 30.0".
                        tvItem2.setText("₹ " + total2);

                        TextView tvTotalShippingFee = (TextView) findViewById(R.id.tvTotalShippingFee);
                        tvTotalShippingFee.setText("Free");
                        tvTotalShippingFee.setTextColor(getResources().getColor(R.color.greendark));


                        // For AmountTotal "250" the grand total line reads "₹ 250.0".
                        double finaltotal = total + DeliveryCharge;
                        TextView tvItem1 = (TextView) findViewById(R.id.tvGrandTotalPrice);
                        tvItem1.setText("₹ " + finaltotal);

                    }
                }
            } else {
                Toast.makeText(this, "No record(s) found", Toast.LENGTH_LONG).show();
            }

        } catch (

                Exception ex) {
            ex.printStackTrace();
            Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads the cart's products. mGridData is replaced before the request so a repeated call does
     * not append to old rows, and the adapter is built only after parseResult3 has filled the
     * list.
     */
    public void getsearch() {
        try {
            mGridData = new ArrayList<>();
            String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "getmpcheckoutproduct.aspx?UserName="
                    + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8")
                    + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8");

            new WebService(this, FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    // parseResult3 catches its own exceptions, so the adapter below is still
                    // created and set even after a parse error, holding whatever rows were added
                    // before it.
                    parseResult3(responseData);

                    try {
                        // The adapter gets the URL-encoded credentials, so it can make its own
                        // requests for the same user.
                        mGridAdapter = new CheckoutAdapter(MPCheckout.this, R.layout.mp_check_out_gridview, mGridData,MPCheckout.this, URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8"), URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // The grid animation is set before the adapter so that the first layout of the
                    // rows uses it.
                    Animation anim = AnimationUtils.loadAnimation(MPCheckout.this, R.anim.fade_out);
                    GridLayoutAnimationController controller = new GridLayoutAnimationController(anim, .2f, .2f);
                    mGridView.setLayoutAnimation(controller);
                    mGridView.setAdapter(mGridAdapter);
                }

                @Override
                public void onError() {
                    Toast.makeText(MPCheckout.this, "Error", Toast.LENGTH_SHORT).show();
                }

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
     * Turns each "Product" element into a GridItem5 row. Per-unit prices are multiplied by the
     * quantity, and the empty-cart card is shown when there are no products.
     */
    private void parseResult3(String result) {
        try {
            System.out.println(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder dBuilder;
            dBuilder = dbFactory.newDocumentBuilder();
            Document doc = dBuilder.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
            doc.getDocumentElement().normalize();

            NodeList listOfPersons = doc.getElementsByTagName("Product");
            if (listOfPersons.getLength() > 0) {
                for (int s = 0; s < listOfPersons.getLength(); s++) {
                    Node firstPersonNode = listOfPersons.item(s);
                    if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {
                        GridItem5 item = new GridItem5();
                        Element firstPersonElement = (Element) firstPersonNode;
                        String productname = getValue("Name", firstPersonElement);
                        String ProductId = getValue("ProductId", firstPersonElement);
                        String image = getValue("Image", firstPersonElement);
                        String QTY = getValue("Qty", firstPersonElement);
                        String MRP = getValue("MRP", firstPersonElement);
                        String SellerMRP = getValue("SellerMRP", firstPersonElement);
                        String MarginRs = getValue("MarginRs", firstPersonElement);
                        String MRPGrams = getValue("MRPGrams", firstPersonElement);
                        String DeliveryCharge = getValue("DeliveryCharge", firstPersonElement);

                        String Size = getValue("Size", firstPersonElement);
                        String Colour = getValue("Colour", firstPersonElement);
                        String SizeId = getValue("SizeId", firstPersonElement);

                        // Every numeric tag must parse. If a value does not, the loop stops with
                        // NumberFormatException, items already added stay in the list, and the
                        // catch hides the spinner and shows "Error".
                        double mrp = Double.parseDouble(MRP);
                        double mrp2 = Double.parseDouble(SellerMRP);
                        int qty = Integer.parseInt(QTY);

                        // Line totals: MRP "120" with Qty "3" gives total 360.0, so setDmr gets
                        // "360.0" while setUsername gets the unit price "120.0". SellerMRP and
                        // MarginRs are scaled by the quantity in the same way.
                        double total = Double.parseDouble(MRP) * Integer.parseInt(QTY);
                        double total2 = Double.parseDouble(SellerMRP) * Integer.parseInt(QTY);
                        double total3 = Double.parseDouble(MarginRs) * Integer.parseInt(QTY);
                        System.out.println(total);
                        item.setName(productname);
                        // GridItem5's setter names do not match what they hold here: Username gets
                        // the unit MRP, Balance the quantity, Dmr and Dmr2 the MRP and seller line
                        // totals.
                        item.setUsername(String.valueOf(mrp));
                        item.setSellerPrice(String.valueOf(mrp2));
                        item.setBalance(String.valueOf(qty));
                        item.setDeliveryCharge(DeliveryCharge);
                        item.setDmr(String.valueOf(total));
                        item.setDmr2(String.valueOf(total2));
                        item.setMarginRs(String.valueOf(total3));
                        item.setMRPGrams(MRPGrams);
                        item.setImage(image);
                        // Every row gets the same fixed payment mode text "122", whatever the
                        // server sent.
                        item.setPaymentMode("122");
                        item.setId(ProductId);
                        item.setSize(Size);
                        item.setColour(Colour);
                        item.setSizeId(SizeId);

                        mGridData.add(item);
                    }
                }
                // The spinner is hidden on every path, including the empty and error paths below,
                // so it never stays visible once a reply has been handled.
                mProgressBar.setVisibility(View.GONE);
            } else {
                // An empty cart hides the grand total card and shows the empty-cart card in its
                // place.
                CardViewGrandTotal.setVisibility(View.GONE);
                emptyCart.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.GONE);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            mProgressBar.setVisibility(View.GONE);
            Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns the text of the first child of the first element named tag, or "" when that element
     * has no children. For example, <Qty>3</Qty> gives "3" and <Qty/> gives "". The tag itself
     * must be present: when it is missing, item(0) is null and the call throws, which lands in the
     * caller's catch.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodeList = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = (Node) nodeList.item(0);
        String OperatorRef = "";
        if (node == null) {
        } else {
            return nodeList.item(0).getNodeValue();
        }
        return OperatorRef;
    }

    /**
     * Shows messagetxt in the R.layout.my_dialog layout with the NewDialog style. The dialog is
     * stored in the alertDialog field so the OK button's listener can dismiss it, and each call
     * replaces that field with the newest dialog.
     */
    private void showCustomDialog(String messagetxt) {
        ViewGroup viewGroup = (ViewGroup) findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();
        Window window1 = MPCheckout.this.getWindow();
        window1.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        // The content view is passed only so the inflated layout gets its layout parameters; false
        // keeps it from being attached there, since the dialog owns it.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);
        AlertDialog.Builder builder = new AlertDialog.Builder(MPCheckout.this, R.style.NewDialog);
        builder.setView(dialogView);
        alertDialog = builder.create();
        alertDialog.show();
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }


    AlertDialog alertDialog;

    /**
     * Plays the same "right-to-left" exit animation as the toolbar's back arrow, after the default
     * back handling finishes the activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CustomIntent.customType(MPCheckout.this, "right-to-left");
    }
}
