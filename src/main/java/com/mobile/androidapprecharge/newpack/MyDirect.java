/*
 * Shows the user records returned by getdirect.aspx for the signed-in user. onCreate wires the
 * views, asks for CALL_PHONE and calls getsearch, which sends the saved Username and Password
 * through WebService. onTaskDone passes the XML reply to parseResult, which fills mGridData with
 * one GridItemLevel per Recharge element, and only then builds the adapter and attaches it to the
 * RecyclerView. The three buttons pass a status key to the adapter's filter and highlight their
 * own background strip. Each returns early while mGridAdapter is still null, that is before a
 * reply has been handled or after a request error.
 */
package com.mobile.androidapprecharge.newpack;

import android.Manifest;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.mobile.androidapprecharge.OnTaskDoneListener;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.WebService;
import com.mobile.androidapprecharge.clsVariables;
import maes.tech.intentanim.CustomIntent;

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

public class MyDirect extends AppCompatActivity {

    SharedPreferences SharedPrefs;
    MaterialToolbar toolbar;
    Button buttonRed, buttonGreen,buttonAll;

    /**
     * Background strips behind the three buttons. A click sets its own strip to
     * colorPrimarySelected and the other two to white, so the strip marks the last chosen filter.
     */
    LinearLayout buttonRedColor, buttonGreenColor,buttonAllColor;

    RecyclerView recyclerView;
    /**
     * Stays null until onTaskDone creates it, which is why every filter button checks it first.
     */
    private GridViewAdapterSingleLevelReport1 mGridAdapter;
    RecyclerView.LayoutManager layoutManager;
    /**
     * getsearch replaces it with a fresh list, and parseResult fills it before the adapter is
     * built over it.
     */
    private ArrayList<GridItemLevel> mGridData;
    private ProgressBar mProgressBar;

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_direct);

        overridePendingTransition(R.anim.right_move, R.anim.move_left);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        buttonRed = (Button) findViewById(R.id.buttonRed);
        buttonGreen = (Button) findViewById(R.id.buttonGreen);
        buttonAll = (Button) findViewById(R.id.buttonAll);

        buttonRedColor = (LinearLayout) findViewById(R.id.buttonRedColor);
        buttonGreenColor = (LinearLayout) findViewById(R.id.buttonGreenColor);
        buttonAllColor = (LinearLayout) findViewById(R.id.buttonAllcolor);

        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);

        toolbar = (MaterialToolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(Html.fromHtml("My Direct"));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                CustomIntent.customType(MyDirect.this, "right-to-left");
            }
        });

        // Requests CALL_PHONE with request code 1 when it is not yet granted. The data load below
        // starts at once, whatever the answer turns out to be.
        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CALL_PHONE},
                    1);
        }

        getsearch();


        // Passes the key "no" to the adapter's filter. It shows the progress bar and highlights
        // this button's strip while the other two go white.
        buttonRed.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (mGridAdapter == null) return;
                mProgressBar.setVisibility(View.VISIBLE);
                buttonRedColor.setBackgroundColor(getResources().getColor(R.color.colorPrimarySelected));
                buttonGreenColor.setBackgroundColor(getResources().getColor(R.color.white));
                buttonAllColor.setBackgroundColor(getResources().getColor(R.color.white));
                mGridAdapter.getFilter().filter("no");
            }
        });

        // Same steps as the red button, but with the key "yes" and the green strip highlighted.
        buttonGreen.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (mGridAdapter == null) return;
                mProgressBar.setVisibility(View.VISIBLE);
                buttonRedColor.setBackgroundColor(getResources().getColor(R.color.white));
                buttonGreenColor.setBackgroundColor(getResources().getColor(R.color.colorPrimarySelected));
                buttonAllColor.setBackgroundColor(getResources().getColor(R.color.white));
                mGridAdapter.getFilter().filter("yes");
            }
        });
        // Passes an empty string to the filter and highlights the All strip.
        buttonAll.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (mGridAdapter == null) return;
                mProgressBar.setVisibility(View.VISIBLE);
                buttonRedColor.setBackgroundColor(getResources().getColor(R.color.white));
                buttonGreenColor.setBackgroundColor(getResources().getColor(R.color.white));
                buttonAllColor.setBackgroundColor(getResources().getColor(R.color.colorPrimarySelected));
                mGridAdapter.getFilter().filter("");
            }
        });
    }

    /**
     * Builds the request URL and starts the WebService call. Results come back later through the
     * listener, not as a return value.
     */
    private void getsearch() {
        try {

            // Both credentials are URL-encoded as UTF-8 so characters such as & or = cannot break
            // the query. If either preference is missing, encoding null throws, and the catch at
            // the end shows the exception message in a toast.
            String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "getdirect.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8");
            // log the address without the credentials
            System.out.println("OUTPUT:........"  + FEED_URL.substring(0, FEED_URL.indexOf("?")));

            mGridData = new ArrayList<>();

            new WebService(MyDirect.this, FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    // Parsing runs first so mGridData is complete when the adapter is built from
                    // it below. After a parse failure the adapter is still created, over whatever
                    // rows were added before the failure.
                    parseResult(responseData);

                    recyclerView.setHasFixedSize(true);
                    // use a linear layout manager
                    layoutManager = new LinearLayoutManager(MyDirect.this);
                    mGridAdapter = new GridViewAdapterSingleLevelReport1(MyDirect.this, mGridData);
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.setAdapter(mGridAdapter);


                }

                @Override
                public void onError() {
                    mProgressBar.setVisibility(View.GONE);
                    Toast.makeText(MyDirect.this, "Failed to fetch data!", Toast.LENGTH_SHORT).show();
                }

                // Prints the server's error text, then delegates to the no-argument handler. Both
                // error paths therefore hide the progress bar and show the same toast.
                @Override
                public void onError(String responseData) {
                    System.out.println("Error! " + responseData);
                    onError();


                }
            }).execute();
        } catch (Exception ex) {
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
            ex.printStackTrace();
        }
    }

    /**
     * Turns each Recharge element, in document order, into a GridItemLevel and appends it to
     * mGridData; absent child tags become empty strings through getValue. For example, a reply
     * with two Recharge elements adds two rows, hides the progress bar and leaves the buttons
     * enabled.
     */
    private void parseResult(String result) {
        try {
            System.out.println(result);
            try {
                DocumentBuilder dbf = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                Document doc = dbf.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
                doc.getDocumentElement().normalize();

                NodeList listOfPersons = doc.getElementsByTagName("Recharge");
                if (listOfPersons.getLength() > 0) {


                    for (int s = 0; s < listOfPersons.getLength(); s++) {

                        Node firstPersonNode = listOfPersons.item(s);
                        if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {


                            Element firstPersonElement = (Element) firstPersonNode;

                            String Id = getValue("Id", firstPersonElement);
                            String Name = getValue("Name", firstPersonElement);
                            String Username = getValue("Username", firstPersonElement);
                            String Adddate = getValue("Adddate", firstPersonElement);
                            String Status = getValue("Status", firstPersonElement);
                            String Mobile = getValue("Mobile", firstPersonElement);

                            String Gender = getValue("Gender", firstPersonElement);

                            GridItemLevel item = new GridItemLevel();
                            item.setId(Id);
                            item.setName(Name);
                            item.setUsername(Username);
                            item.setAdddate(Adddate);
                            item.setStatus(Status);
                            item.setNumber(Mobile);
                            item.setGender(Gender);

                            mGridData.add(item);

                        }
                    }
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    // No Recharge element at all disables the three filter buttons and shows a "No
                    // record" toast.
                    mProgressBar.setVisibility(View.GONE);
                    buttonAll.setEnabled(false);
                    buttonGreen.setEnabled(false);
                    buttonRed.setEnabled(false);
                    Toast.makeText(MyDirect.this, "No record", Toast.LENGTH_SHORT).show();
                }

            } catch (Exception ex) {
                // Malformed XML or any other error while reading ends up here. Rows added before
                // the failure stay in mGridData.
                ex.printStackTrace();
                mProgressBar.setVisibility(View.GONE);
                Toast.makeText(MyDirect.this, "Failed to fetch data!", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates my_dialog with the content view as parent only for layout parameters, since attach
     * is false. It puts messagetxt in the text view and shows the result in an AlertDialog whose
     * OK button dismisses it.
     */
    private void showCustomDialog(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);

        TextView tvDialogText = (TextView) dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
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

    /**
     * Returns the text of the first element named tag at any depth below element. Both <Mobile/>
     * and an absent tag give "", and <Status>yes</Status> gives "yes". If the first child is
     * itself an element, getNodeValue yields null.
     */
    private static String getValue(String tag, Element element) {
        Node tagNode = element.getElementsByTagName(tag).item(0);
        if (tagNode == null)
            return "";
        NodeList nodeList = tagNode.getChildNodes();
        Node node = nodeList.item(0);
        String OperatorRef = "";
        if (node != null)
            OperatorRef = nodeList.item(0).getNodeValue();
        return node == null ? "" : OperatorRef;
    }

    /**
     * The default back handling finishes the activity, and then the right-to-left transition
     * plays, the same as with the toolbar's navigation button.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CustomIntent.customType(this, "right-to-left");
    }
}
