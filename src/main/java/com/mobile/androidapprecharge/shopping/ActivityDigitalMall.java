/*
 * Builds the Digital Mall home screen from four server calls, each sending the stored username and
 * password as query parameters. An XML feed fills the top category grid, two JSON feeds fill the
 * subcategory-with-products list and the subcategory list, and another XML feed drives the cart
 * bar. Each call writes only its own list and view, so they may finish in any order. Grid taps and
 * the ShopClicks callbacks open other screens with the chosen item's id, name and image in extras.
 * The cart total is requested from onStart, so it is re-read whenever the screen comes back to the
 * front.
 */
package com.mobile.androidapprecharge.shopping;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;
import com.mobile.androidapprecharge.GridItem;
import com.mobile.androidapprecharge.GridItem2;
import com.mobile.androidapprecharge.GridItemInner;
import com.mobile.androidapprecharge.OnTaskDoneListener;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.WebService;
import com.mobile.androidapprecharge.clsVariables;
import com.mobile.androidapprecharge.marketPlace.ActivityMpCategory;
import com.mobile.androidapprecharge.marketPlace.ListViewSubCat2Adapter;
import com.mobile.androidapprecharge.marketPlace.ListViewSubCatAdapter;
import com.mobile.androidapprecharge.marketPlace.MPCheckout;
import com.mobile.androidapprecharge.marketPlace.ShopClicks;
import com.mobile.androidapprecharge.marketPlace.getMPSingleProduct;
import maes.tech.intentanim.CustomIntent;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONException;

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

public class ActivityDigitalMall extends AppCompatActivity implements ShopClicks {
    MaterialToolbar toolbar;
    private GridView mGridView;
    private GridViewAdapterDMCategory mGridAdapter;
    /**
     * Top category items built from the XML feed; replaced as a whole on each load.
     */
    private ArrayList<GridItem2> mGridData;


    ListViewSubCatAdapter listViewSubCatAdapter;
    /**
     * Subcategories that carry at least one product, each with its product list attached.
     */
    private ArrayList<GridItem> mGridData2;


    /**
     * Category groups for the second list, each holding its subcategories; groups with no
     * subcategories are left out.
     */
    private ArrayList<GridItem> mGridData4;
    ListViewSubCat2Adapter listViewSubCat2Adapter;

    LinearLayout ll_cart;
    TextView tvItem,tvViewCart;

    GridView gvList,gvList2;
    EditText tv_search;
    SharedPreferences SharedPrefs;
    String banner1=" ";

    /**
     * Kept in a field so the OK button's listener can dismiss the dialog it sits in.
     */
    AlertDialog alertDialog;

    @Override
    protected void onStart() {
        // onCreate has already run when this is called, so SharedPrefs is set. Because onStart
        // also fires on return from the checkout or product screens, the cart bar is refreshed
        // each time.
        total();
        super.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_digital_mall);
        // Sets the enter animation for this screen.
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        SharedPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        toolbar=(MaterialToolbar)findViewById(R.id.toolbar);
        toolbar.setTitle(Html.fromHtml("Digital Mall"));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                CustomIntent.customType(ActivityDigitalMall.this, "right-to-left");
            }
        });

        tv_search=(EditText)findViewById(R.id.tv_search);

        ll_cart=(LinearLayout)findViewById(R.id.ll_cart);
        tvItem=(TextView)findViewById(R.id.tvItem);
        tvViewCart=(TextView)findViewById(R.id.tvViewCart);

        mGridView = (GridView) findViewById(R.id.gridView);
        gvList=(GridView)findViewById(R.id.gvList);
        gvList2=(GridView)findViewById(R.id.gvList2);


        // The three loads are independent requests; none needs another's result.
        loadCat();
        loadSubCatWithProduct();
        loadSubCat();

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Top categories keep their id in operatorid, which is sent as "opcode"; the index
                // extra is fixed at "0", while subcatClick sends a subcategory's position instead.
                GridItem2 item = (GridItem2) parent.getItemAtPosition(position);
                Intent intent = new Intent(ActivityDigitalMall.this, ActivityMpCategory.class);
                intent.putExtra("title", item.getName());
                intent.putExtra("image", item.getImage());
                intent.putExtra("opcode",item.getOperatorid());
                intent.putExtra("index","0");
                startActivity(intent);
            }
        });

        gvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows of this list keep their id in GridItem's id, sent as "opcode" just as the
                // top grid does.
                GridItem item = (GridItem) parent.getItemAtPosition(position);
                Intent intent = new Intent(ActivityDigitalMall.this, ActivityMpCategory.class);
                intent.putExtra("title", item.getName());
                intent.putExtra("image", item.getImage());
                intent.putExtra("opcode",item.getId());
                intent.putExtra("index","0");
                startActivity(intent);
            }
        });

        tvViewCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ActivityDigitalMall.this, MPCheckout.class);
                startActivity(intent);
            }
        });
    }


    /**
     * Asks the server for the checkout total and item count, then shows or hides the cart bar.
     * Every Product element in the reply is handled in turn, so with several the last one decides
     * the bar.
     */
    public void total() {
        try{
            // Credentials come from the "MyPrefs" store and are URL-encoded as UTF-8 so characters
            // such as & or spaces cannot break the query string.
            String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "getcheckouttotal.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8");
            new WebService(ActivityDigitalMall.this, FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    try {
                        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                        DocumentBuilder db = dbf.newDocumentBuilder();
                        Document doc = db.parse(new InputSource(new ByteArrayInputStream(responseData.getBytes())));

                        doc.getDocumentElement().normalize();
                        NodeList listOfPersons = doc.getElementsByTagName("Product");

                        if (listOfPersons.getLength() > 0) {
                            for (int s = 0; s < listOfPersons.getLength(); s++) {
                                Node firstPersonNode = listOfPersons.item(s);
                                if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {
                                    Element firstPersonElement = (Element) firstPersonNode;

                                    String total = getValue("AmountTotal", firstPersonElement);

                                    // The test is on text: an AmountTotal of exactly "0" (case
                                    // ignored) hides the bar, while for example AmountTotal "150"
                                    // with Count "2" shows the bar reading "2 item(s) ₹ 150".
                                    if(total.equalsIgnoreCase("0")){
                                        ll_cart.setVisibility(View.GONE);
                                    }else{
                                        ll_cart.setVisibility(View.VISIBLE);

                                        String count= getValue("Count", firstPersonElement);

                                        tvItem.setText(count+" item(s) ₹ "+total);
                                    }
                                }
                            }
                        }

                    } catch (Exception ex) {
                        // Parse failures, including a missing AmountTotal or Count tag, end here
                        // and leave the bar as it was.
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onError() {
                    Toast.makeText(ActivityDigitalMall.this, "Error!", Toast.LENGTH_SHORT).show();
                }

                // Logs the server text, then reuses the no-argument handler for the toast.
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
     * Fetches the top categories; the XML reply is handed to loadCatParseResult.
     */
    private void loadCat() {
        try {
            String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "gedmcategory.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8");
            new WebService(ActivityDigitalMall.this, FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    loadCatParseResult(responseData);
                }

                @Override
                public void onError() {
                    Toast.makeText(ActivityDigitalMall.this, "Error!", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(String responseData) {
                    System.out.println("Error! " + responseData);
                    onError();
                }
            }).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each Recharge element becomes one GridItem2 carrying its Id, Image and Name. The adapter is
     * created only when at least one element exists; with none a toast is shown and the grid keeps
     * whatever adapter it had. Parse errors are printed and the grid is left unchanged, even
     * though the mGridData field has already been replaced.
     */
    private void loadCatParseResult(String result) {
        System.out.println(result);
        mGridData = new ArrayList<>();
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));

            doc.getDocumentElement().normalize();
            NodeList listOfPersons = doc.getElementsByTagName("Recharge");
            if (listOfPersons.getLength() > 0) {
                for (int s = 0; s < listOfPersons.getLength(); s++) {
                    Node firstPersonNode = listOfPersons.item(s);
                    if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {
                        Element firstPersonElement = (Element) firstPersonNode;

                        String Id = getValue("Id", firstPersonElement);
                        String Image = getValue("Image", firstPersonElement);
                        String Name = getValue("Name", firstPersonElement);

                        GridItem2 item = new GridItem2();
                        item.setImage(Image);
                        item.setOperatorid(Id);
                        item.setName(Name);
                        mGridData.add(item);
                    }
                }
                mGridAdapter = new GridViewAdapterDMCategory(this, R.layout.custom_layout_dm_category, mGridData);
                mGridView.setAdapter(mGridAdapter);

            } else {
                Toast.makeText(getApplicationContext(), "No record(s) found", Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fetches subcategories together with their products as JSON; the reply goes to
     * loadSubCatWithProductParseResult.
     */
    private void loadSubCatWithProduct() {
        try {
            String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "gedmsubcatwithproduct.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8");
            new WebService(ActivityDigitalMall.this, FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    loadSubCatWithProductParseResult(responseData);
                }

                @Override
                public void onError() {
                    Toast.makeText(ActivityDigitalMall.this, "Error!", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(String responseData) {
                    System.out.println("Error! " + responseData);
                    onError();
                }
            }).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects an object with a "Data" array whose entries hold Id, Name and a Product array.
     * Entries with an empty Product array are skipped by continue and never reach the list. A
     * missing required key throws JSONException, which ends the whole parse before the adapter is
     * set, so gvList then gets no new adapter.
     */
    private void loadSubCatWithProductParseResult(String result) {
        System.out.println(result);
        mGridData2 = new ArrayList<>();
        try {

            JSONObject Result = new JSONObject(result);
            JSONArray Results = Result.getJSONArray("Data");

            for (int i = 0; i < Results.length(); i++) {

                JSONObject Results_inside = Results.getJSONObject(i);

                GridItem item = new GridItem();
                item.setId(Results_inside.getString("Id"));
                item.setName(Results_inside.getString("Name"));

                JSONArray Results2 = Results_inside.getJSONArray("Product");
                if(Results2.length()==0){
                    continue;
                }else{
                    ArrayList<GridItemInner> mGridData3 = new ArrayList<>();
                    for (int j = 0; j < Results2.length(); j++) {

                        JSONObject Results2_inside = Results2.getJSONObject(j);

                        GridItemInner item2= new GridItemInner();
                        item2.setSubcategoryid(Results2_inside.getString("Id"));
                        item2.setTitle(Results2_inside.getString("Name"));
                        item2.setImage(Results2_inside.getString("Image"));
                        item2.setDicount(Results2_inside.getString("Discount"));
                        item2.setDicountType(Results2_inside.getString("DiscountType"));
                        item2.setMaxprice(Results2_inside.getString("MaxMrp"));
                        item2.setPrice(Results2_inside.getString("MRP"));
                        item2.setMpprice(Results2_inside.getString("MPMRP"));
                        // Commission is fixed at "0.00" for these items rather than read from the
                        // reply.
                        item2.setComm("0.00");

                        // GroupNo is optional: when it is absent the exception is printed and the
                        // item is still added without it, and productClick later forwards whatever
                        // the item holds.
                        try{
                            item2.setGroupNo(Results2_inside.getString("GroupNo"));
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                        mGridData3.add(item2);
                    }
                    item.setGridItemInners(mGridData3);
                    mGridData2.add(item);
                }
            }
            // This activity is handed to the adapter as its ShopClicks listener.
            listViewSubCatAdapter = new ListViewSubCatAdapter(this, R.layout.row_subcat_product_layout, mGridData2, this);
            gvList.setAdapter(listViewSubCatAdapter);
            listViewSubCatAdapter.setGridData(mGridData2);

        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Fetches categories with their subcategories as JSON for the second list.
     */
    private void loadSubCat() {
        try {
            String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "gedmsubcat.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8");
            new WebService(ActivityDigitalMall.this, FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    loadSubCatParseResult(responseData);
                }

                @Override
                public void onError() {
                    Toast.makeText(ActivityDigitalMall.this, "Error!", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(String responseData) {
                    System.out.println("Error! " + responseData);
                    onError();
                }
            }).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same "Data" layout as the product feed but reads a "Subcategory" array. An empty
     * array drops the entry, and any missing key aborts the parse before gvList2 gets an adapter.
     */
    private void loadSubCatParseResult(String result) {
        System.out.println(result);
        mGridData4 = new ArrayList<>();
        try {

            JSONObject Result = new JSONObject(result);
            JSONArray Results = Result.getJSONArray("Data");

            for (int i = 0; i < Results.length(); i++) {

                JSONObject Results_inside = Results.getJSONObject(i);

                GridItem item = new GridItem();
                item.setId(Results_inside.getString("Id"));
                item.setName(Results_inside.getString("Name"));

                JSONArray Results2 = Results_inside.getJSONArray("Subcategory");
                if(Results2.length()==0){
                    continue;
                }else{
                    // Counts each subcategory's position within its parent and stores it as a
                    // string, so the third subcategory of a category gets "2". subcatClick sends
                    // such an index on as the "index" extra, while the two grid taps always send
                    // "0".
                    int index = 0;
                    ArrayList<GridItemInner> mGridData3 = new ArrayList<>();
                    for (int j = 0; j < Results2.length(); j++) {
                        JSONObject Results2_inside = Results2.getJSONObject(j);

                        GridItemInner item2= new GridItemInner();
                        item2.setSubcategoryid(Results2_inside.getString("Id"));
                        item2.setTitle(Results2_inside.getString("Name"));
                        item2.setImage(Results2_inside.getString("Image"));
                        item2.setIndex(""+index);

                        mGridData3.add(item2);
                        index++;
                    }
                    item.setGridItemInners(mGridData3);
                    mGridData4.add(item);
                }
            }

            listViewSubCat2Adapter = new ListViewSubCat2Adapter(this, R.layout.row_subcat_layout, mGridData4, this);
            gvList2.setAdapter(listViewSubCat2Adapter);
            listViewSubCat2Adapter.setGridData(mGridData4);


        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * ShopClicks callback that opens the category screen. The ""+ concatenation turns a null
     * argument into the text "null" rather than a null extra.
     */
    public void subcatClick(String index,String id,String title, String image){
        Intent intent = new Intent(this, ActivityMpCategory.class);
        intent.putExtra("title", ""+title);
        intent.putExtra("image", ""+image);
        intent.putExtra("opcode",""+id);
        intent.putExtra("index",""+index);
        startActivity(intent);
    }

    /**
     * ShopClicks callback that opens a single product. Unlike subcatClick it passes the values as
     * given, so a null groupNo stays null, and the extras use capitalised keys.
     */
    public void productClick(String id,String groupNo,String title, String image){
        Intent intent = new Intent(this, getMPSingleProduct.class);
        intent.putExtra("Id", id);
        intent.putExtra("Name", title);
        intent.putExtra("Image", image);
        intent.putExtra("GroupNo",groupNo);
        startActivity(intent);
    }

    /**
     * Shows a message in the custom dialog layout. The view is inflated against the content root
     * with attachToRoot false, so the root only supplies layout parameters and the view is not
     * added to it.
     */
    private void showCustomDialog(String messagetxt) {
        final ViewGroup viewGroup = findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();
        Window window = this.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);

        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.NewDialog);
        builder.setView(dialogView);
        alertDialog = builder.create();
        alertDialog.show();
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Returns the text of the first child of the first element named tag under element, or "" when
     * that element has no children. When no such element exists, item(0) gives null and the call
     * throws; the callers' catch blocks take that exception.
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

    @Override
    public void onBackPressed() {
        // Plays the right-to-left transition after the normal back handling, the same transition
        // the toolbar's navigation arrow uses.
        super.onBackPressed();
        CustomIntent.customType(this, "right-to-left");
    }


}
