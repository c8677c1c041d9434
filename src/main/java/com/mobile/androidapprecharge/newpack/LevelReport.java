/*
 * Shows the signed-in user's team level report. Layout setup ends by calling getsearch, which
 * binds an empty grid and asks WebService for the getlevel.aspx XML using the stored username and
 * password. When the response arrives, parseResult fills the summary card from the first "data"
 * element and adds one GridItem per "Recharge" element to mGridData. The callback then hands that
 * list to the grid adapter. Tapping a grid cell opens SingleLevelReport1 with that level's title
 * and user list.
 */
package com.mobile.androidapprecharge.newpack;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;
import com.mobile.androidapprecharge.GridItem;
import com.mobile.androidapprecharge.OnTaskDoneListener;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.WebService;
import com.mobile.androidapprecharge.clsVariables;
import maes.tech.intentanim.CustomIntent;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class LevelReport extends AppCompatActivity {

    SharedPreferences SharedPrefs;
    MaterialToolbar toolbar;
    TextView tv_total_team, tv_green_total, tv_red_total,tv_membership_status;
    TextView tv_state,tv_parent,tv_name;
    private GridView mGridView;
    private ProgressBar mProgressBar;
    RelativeLayout card_report;
    /**
     * The grid adapter and mGridData hold the same list instance, so items that parseResult adds
     * are the ones the grid shows.
     */
    private GridViewAdapterLevelReport mGridAdapter;
    /**
     * Created in getsearch before the request is sent, filled by parseResult, and indexed by the
     * item click listener using the grid position.
     */
    private ArrayList<GridItem> mGridData;
    @Override
    protected void onStart() {
        super.onStart();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level_report);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        // The "MyPrefs" store supplies Name for the header and Username and Password for the
        // request URL.
        SharedPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        toolbar = (MaterialToolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(Html.fromHtml("My Team Level Report"));
        // Toolbar navigation closes the screen with the same right-to-left transition that
        // onBackPressed uses.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                CustomIntent.customType(LevelReport.this, "right-to-left");
            }
        });
        tv_state = (TextView)findViewById(R.id.tv_state);
        tv_parent = (TextView)findViewById(R.id.tv_parent);
        tv_name = (TextView)findViewById(R.id.tv_name);
        tv_name.setText(SharedPrefs.getString("Name", null));
        tv_total_team = (TextView) findViewById(R.id.tv_total_team);
        tv_green_total = (TextView) findViewById(R.id.tv_green_total);
        tv_red_total = (TextView) findViewById(R.id.tv_red_total);
        mGridView = (GridView) findViewById(R.id.gridView);
        tv_membership_status = (TextView) findViewById(R.id.tv_membership_status);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        card_report = (RelativeLayout) findViewById(R.id.card_report);

        // The summary card stays hidden until a response reaches parseResult.
        card_report.setVisibility(View.GONE);
        // The clicked position indexes mGridData directly, so it relies on the grid showing that
        // list in the same order.
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(LevelReport.this, SingleLevelReport1.class);
                intent.putExtra("level", mGridData.get(position).getTitle());
                intent.putExtra("Users", mGridData.get(position).getUsers());
                startActivity(intent);
            }
        });
        // The request is sent once per onCreate, so a recreated activity fetches the report again.
        getsearch();
    }
    /**
     * Requests the level report and binds the grid adapter.
     */
    private void getsearch() {
        try {
            String FEED_URL = null;
            // The URL is the domain base plus getlevel.aspx with both credentials URL-encoded as
            // UTF-8. For example, a username "a b" is sent as "a+b" and "x&y" as "x%26y", so these
            // characters cannot break the query string.
            FEED_URL = clsVariables.DomailUrl(getApplicationContext()) +
                    "getlevel.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password="
                    + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8");
            mGridData = new ArrayList<>();

            // The adapter is bound to the still-empty list before the request, so the grid starts
            // blank rather than unset.
            mGridAdapter = new GridViewAdapterLevelReport(this, R.layout.grid_item_layout_level_report, mGridData);
            mGridView.setAdapter(mGridAdapter);

            WebService webService = null;
            webService = new WebService(LevelReport.this, FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    // parseResult must run first because it fills mGridData; setGridData then
                    // passes that same list back to the adapter to trigger a refresh.
                    parseResult(responseData);
                    mGridAdapter.setGridData(mGridData);
                }

                @Override
                public void onError() {
                    // Both error callbacks hide the progress bar and show the same toast; on
                    // success, parseResult hides the bar instead.
                    mProgressBar.setVisibility(View.GONE);
                    Toast.makeText(LevelReport.this, "Failed to fetch data!", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(String responseData) {
                    System.out.println("Error! " + responseData);
                    mProgressBar.setVisibility(View.GONE);
                    Toast.makeText(LevelReport.this, "Failed to fetch data!", Toast.LENGTH_SHORT).show();
                }

            });
            webService.execute();
        } catch (Exception ex) {
            // Exceptions thrown while building the URL or starting the request are shown as a
            // toast with their message.
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
            ex.printStackTrace();
        }
    }
    /**
     * Fills the team summary from the "data" node and the level list from the "Recharge" nodes.
     */
    private void parseResult(String result) {
        String Level, Levelcount,Users,total,GreenTotal,RedTotal,statename,parent_id,name,Active,Deactive,mem_status,parent;
        try {
            System.out.println(result);
            // The card is shown as soon as any response is handed in, even if the XML that follows
            // fails to parse.
            card_report.setVisibility(View.VISIBLE);
            try {
                // Each parse reads the raw response bytes, which getBytes encodes with the
                // platform default charset.
                Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
                doc.getDocumentElement().normalize();
                NodeList listOfPersons = doc.getElementsByTagName("data");
                // Only the first "data" element feeds the summary; any later ones are ignored.
                if (listOfPersons.getLength() > 0) {
                    Node firstPersonNode = listOfPersons.item(0);
                    Element firstPersonElement = (Element) firstPersonNode;
                    total = getValue("TotalTeam", firstPersonElement);
                    GreenTotal = getValue("GreenTotal", firstPersonElement);
                    RedTotal = getValue("RedTotal", firstPersonElement);
                    statename = getValue("statename", firstPersonElement);
                    // parent starts empty so tv_parent still receives a string if reading the
                    // parent fields throws partway through.
                    parent ="";
                    try {
                        tv_parent.setVisibility(View.GONE);
                        parent_id = getValue("ParentId", firstPersonElement);
                        name = getValue("ParentName", firstPersonElement);
                        mem_status = getValue("MemberStatus", firstPersonElement);
                        // A MemberStatus of "yes" in any letter case shows "Active"; any other
                        // value, including an empty one, shows "Free".
                        if (mem_status.equalsIgnoreCase("yes")){
                            tv_membership_status.setText("Active");
                        }else{
                            tv_membership_status.setText("Free");
                        }
                        // For example, ParentId "101" and ParentName "Alpha" produce "101 -
                        // Alpha".
                        parent =parent_id +" - "+name;
                        // The row is hidden only when both parts are empty, which would otherwise
                        // display a bare " - ".
                        if (parent_id.equalsIgnoreCase("") && name.equalsIgnoreCase("")){
                            tv_parent.setVisibility(View.GONE);
                        }else{
                            tv_parent.setVisibility(View.VISIBLE);
                        }
                    }catch (Exception ex){
                        System.out.println(ex);
                    }
                    // This is a separate try, so the team counts and state are still written after
                    // a failure in the parent block.
                    try {
                        tv_total_team.setText("" + total);
                        tv_green_total.setText("" + GreenTotal);
                        tv_red_total.setText("" + RedTotal);
                        tv_state.setText(statename);
                        tv_parent.setText(parent);
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
            }catch (Exception ex){
                ex.printStackTrace();
            }
            try {
                // The list is parsed again in its own try, so a failure while reading the summary
                // does not stop the level grid from filling.
                Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
                doc.getDocumentElement().normalize();
                NodeList listOfPersons = doc.getElementsByTagName("Recharge");
                if (listOfPersons.getLength() > 0) {
                    for (int i=0;i<listOfPersons.getLength();i++){
                        Node firstPersonNode = listOfPersons.item(i);
                        if(firstPersonNode.getNodeType() == Node.ELEMENT_NODE){
                            Element firstPersonElement = (Element)firstPersonNode;
                            Level = getValue("Level", firstPersonElement);
                            Levelcount = getValue("Levelcount", firstPersonElement);
                            Users = getValue("Users", firstPersonElement);
                            Active = getValue("Active", firstPersonElement);
                            Deactive = getValue("Deactive", firstPersonElement);

                            // Each field is mapped onto a GridItem property: Level to title,
                            // Levelcount to opcode, and Users, Active and Deactive to the matching
                            // setters. The click handler later reads back title and users.
                            GridItem item = new GridItem();
                            item.setTitle(Level);
                            item.setOpcode(Levelcount);
                            item.setUsers(Users);
                            item.setActive(Active);
                            item.setDeactive(Deactive);

                            //Add item to the list
                            mGridData.add(item);
                        }
                    }
                }
                // The progress bar is hidden on this success path and in both catch blocks below,
                // so it never stays visible after a response.
                mProgressBar.setVisibility(View.GONE);
            } catch(Exception ex){
                mProgressBar.setVisibility(View.GONE);
                ex.printStackTrace();
            }
        } catch (Exception ex) {
            mProgressBar.setVisibility(View.GONE);
            ex.printStackTrace();
        }
    }
    //alert
    @SuppressLint("SetTextI18n")
    private void showCustomDialog(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // The OK handler only dismisses the dialog; it is attached after show, using the view
        // inflated from my_dialog.
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }
    /**
     * Returns the text of the first child node of the first descendant element named tag. For
     * example, <TotalTeam>12</TotalTeam> gives "12", and an empty <TotalTeam/> gives "". The tag
     * must exist under element; otherwise item(0) is null, and the callers' try blocks catch the
     * resulting exception.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = (Node) nodes.item(0);
        String OperatorRef = "";
        if(node!=null){
            OperatorRef = nodes.item(0).getNodeValue();
        }
        return OperatorRef;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The transition is applied after the activity starts finishing, matching the toolbar's
        // back navigation.
        CustomIntent.customType(this, "right-to-left");
    }
}
