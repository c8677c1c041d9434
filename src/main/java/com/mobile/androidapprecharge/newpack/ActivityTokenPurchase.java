/*
 * Lets the user order tokens using a form with three fields: a VLE ID pre-filled from preferences,
 * a type spinner with fixed entries, and a quantity. On save, the fields are checked in order, and
 * the first failure is reported. updatedata then sends the values and the stored credentials as
 * URL parameters through WebService. parseResult reads the XML reply. On "Success", it stores the
 * returned balance, and it shows the server's message in a dialog. The spinner listener and the
 * save button share stateId, which stays "0" until a real type is picked.
 */
package com.mobile.androidapprecharge.newpack;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;
import com.mobile.androidapprecharge.CustomProgress;
import com.mobile.androidapprecharge.GridItem;
import com.mobile.androidapprecharge.OnTaskDoneListener;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.WebService;
import com.mobile.androidapprecharge.clsVariables;

import maes.tech.intentanim.CustomIntent;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ActivityTokenPurchase extends AppCompatActivity {
    TextInputEditText name, qty;
    Button bttnSave;

    MaterialToolbar toolbar;
    Spinner spState;
    ImageView imgErrow;
    TextView stateError;
    ArrayList<GridItem> griditem;
    ArrayList<String> worldlist;
    ArrayAdapter<String> adapter;
    /**
     * Holds the title of the chosen type, such as "E-Coupon", and is sent as the type parameter.
     * The value "0" means the placeholder is selected, and the save button checks for it.
     */
    String stateId = "0";
    CustomProgress customProgress;
    SharedPreferences SharedPrefs;

    /**
     * These are static, so the values are shared by every instance of this screen. parseResult
     * overwrites strstatus on each reply.
     */
    static String Username = "", CustName = "", Id = "", Email = "",
            Mobile = "", strstatus = "";
    String responseMobile = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_token_purchase);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        name = (TextInputEditText) findViewById(R.id.name);
        qty = (TextInputEditText) findViewById(R.id.qty);
        bttnSave = (Button) findViewById(R.id.bttnSave);

        toolbar = (MaterialToolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(Html.fromHtml("Token Purchase"));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                CustomIntent.customType(ActivityTokenPurchase.this, "right-to-left");
            }
        });

        spState = (Spinner) findViewById(R.id.spType);
        imgErrow = (ImageView) findViewById(R.id.imgErrow);
        stateError = (TextView) findViewById(R.id.typeError);
        customProgress = CustomProgress.getInstance();

        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);

        spState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long arg3) {
                // Any entry except the placeholder takes the title at the same position in
                // griditem. This works because parseResultType fills griditem and worldlist in the
                // same order. For example, position 2 sets stateId to "Physical Coupon".
                if (!arg0.getItemAtPosition(position).toString()
                        .equalsIgnoreCase(" - Select Type - ")) {
                    System.out.println("state: "
                            + arg0.getItemAtPosition(position).toString());
                    stateId = griditem.get(position).getTitle();
                    stateError.setVisibility(View.GONE);

                } else {
                    stateId = "0";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        imgErrow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the arrow image opens the spinner's dropdown, as if the spinner itself
                // were tapped.
                spState.performClick();
            }
        });

        // The VLE ID is pre-filled only when a non-empty value is stored. Otherwise the field
        // stays empty, and saving shows the "create VLE ID" dialog.
        if (SharedPrefs.getString("Vleid", null) != null
                && !"".equalsIgnoreCase(SharedPrefs.getString("Vleid", null))) {
            name.setText("" + SharedPrefs.getString("Vleid", null));
        }

        getType();

        bttnSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // The checks run in this order: VLE ID, then type, then quantity. Only the first
                // failure is reported, and the quantity is checked only for being non-empty.
                if (name.getText().length() == 0) {
                    showCustomDialog("You need to create VLE ID");
                } else if (stateId.equalsIgnoreCase("0")) {
                    stateError.setVisibility(View.VISIBLE);
                } else if (qty.getText().length() == 0) {
                    qty.requestFocus();
                    qty.setError("Enter qty");
                } else {
                    updatedata();
                }
            }
        });
    }

    private void getType() {
        try {
            parseResultType();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    private void parseResultType() {
        try {
            // The placeholder is added at index 0, so the spinner's initial selection keeps
            // stateId at "0" until the user picks a real type.
            griditem = new ArrayList<GridItem>();
            worldlist = new ArrayList<String>();
            GridItem item = new GridItem();
            item.setTitle(" - Select Type - ");
            griditem.add(item);
            worldlist.add(" - Select Type - ");

            GridItem item2 = new GridItem();
            item2.setTitle("E-Coupon");
            griditem.add(item2);
            worldlist.add("E-Coupon");

            GridItem item3 = new GridItem();
            item3.setTitle("Physical Coupon");
            griditem.add(item3);
            worldlist.add("Physical Coupon");

            adapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_item, worldlist);
            // Closed spinner rows use the platform simple_spinner_item, while dropdown rows use
            // the app's simple_dialog layout.
            adapter.setDropDownViewResource(R.layout.simple_dialog);
            spState.setAdapter(adapter);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void updatedata() {
        // The progress indicator opened here is hidden on the way out: at the top of parseResult
        // after a reply, or in onError on failure.
        customProgress.showProgress(this, getString(R.string.app_name), false);
        String FEED_URL = null;
        try {
            // Each value is URL-encoded as UTF-8, so a space in the type becomes '+'. For example,
            // "Physical Coupon" is sent as type=Physical+Coupon.
            FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "tokenpurchase.aspx?UserName="
                    + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password="
                    + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8")
                    + "&vleid=" + URLEncoder.encode(name.getText().toString(), "UTF-8")
                    + "&qty=" + URLEncoder.encode(qty.getText().toString(), "UTF-8")
                    + "&type=" + URLEncoder.encode(stateId, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        new WebService(this, FEED_URL,
                new OnTaskDoneListener() {

                    @Override
                    public void onTaskDone(String responseData) {
                        parseResult(responseData);
                    }

                    @Override
                    public void onError() {
                        customProgress.hideProgress();
                        Toast.makeText(ActivityTokenPurchase.this, "Error", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(String responseData) {
                        // Logs the error body, then falls through to the no-argument onError so
                        // both error paths hide the progress and show the same toast.
                        System.out.println("Error! " + responseData);
                        onError();
                    }
                }).execute();
    }

    private void parseResult(String result) {
        // Hides the progress first, so the indicator closes even if parsing fails below.
        customProgress.hideProgress();
        try {
            System.out.println("OUTPUT:.........." + result);
            try {
                DocumentBuilder db = DocumentBuilderFactory.newInstance()
                        .newDocumentBuilder();
                Document doc = db.parse(new InputSource(
                        new ByteArrayInputStream(result.getBytes())));
                doc.getDocumentElement().normalize();
                NodeList nodeList = doc.getElementsByTagName("data");
                // Only the first <data> element is read. If the reply has none, no dialog appears.
                if (nodeList.getLength() > 0) {
                    Node node = nodeList.item(0);
                    Element fstElmnt = (Element) node;
                    strstatus = getValue("status", fstElmnt);
                    String strmessage = getValue("message", fstElmnt);
                    // The comparison is case-sensitive. For example, a reply of
                    // <data><status>Success</status><message>Done</message><balance>250</balance></data>
                    // stores "250" under "Balance" and shows "Done".
                    if (strstatus.equals("Success")) {
                        String strbalance = getValue("balance", fstElmnt);

                        SharedPreferences.Editor editor = SharedPrefs.edit();
                        editor.putString("Balance", strbalance);
                        // commit() writes the balance synchronously, before the dialog appears.
                        editor.commit();
                    }

                    // The server's message is shown for every status, not only for success.
                    showCustomDialog(strmessage);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the text of the first child of the first tag element under element, or "" if that
     * element is empty. For example, <balance>250</balance> gives "250". The tag must be present.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodes = element.getElementsByTagName(tag).item(0)
                .getChildNodes();
        Node node = (Node) nodes.item(0);
        String OperatorRef = "";
        if (node != null) {
            OperatorRef = nodes.item(0).getNodeValue();
        }
        return OperatorRef;
    }

    private void showCustomDialog(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);

        TextView tvDialogText = (TextView) dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);

        // The dialog is held in a final local that the OK listener captures, so each dialog closes
        // itself. Unlike the status screen, no field is involved, and the default dialog theme is
        // used.
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applied after super.onBackPressed(), matching the toolbar's back arrow.
        CustomIntent.customType(this, "right-to-left");
    }
}
