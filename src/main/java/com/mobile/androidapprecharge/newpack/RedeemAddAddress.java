/*
 * Collects a delivery address, checks it, and sends it with the stored login to the redeem
 * endpoint. On start, two requests run side by side: one loads the state list into the spinner and
 * one loads the user's saved address into the fields. Whichever of the two finishes later applies
 * the saved state through savedState. Picking a state sets stateId and the delivery charge label
 * from the lists griditem and worldlist, which share the same indexes. The Add button checks the
 * fields in order and asks for confirmation, then mobile_recharge2 sends the request; its reply
 * passes through responseMobile and message 0 to a result dialog, and a success dialog closes the
 * screen.
 */
package com.mobile.androidapprecharge.newpack;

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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputLayout;
import com.mobile.androidapprecharge.CustomProgress;
import com.mobile.androidapprecharge.GridItem;
import com.mobile.androidapprecharge.OnTaskDoneListener;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.WebService;
import com.mobile.androidapprecharge.clsVariables;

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

public class RedeemAddAddress extends AppCompatActivity {
    /**
     * Built with the no-argument constructor while the activity is being created, so it is tied to
     * the looper of that thread and runs its messages on the UI thread. Message 0 is the only one
     * sent, and responseMobile must be set before it is sent because it is read here.
     */
    Handler handler=new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            if(msg.what==0)
            {
                customProgress.hideProgress();
                try {
                    DocumentBuilder dBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                    // getBytes() uses the platform default charset to turn the reply back into
                    // bytes for the XML parser.
                    Document doc = dBuilder.parse(new InputSource(new ByteArrayInputStream(responseMobile.getBytes())));
                    doc.getDocumentElement().normalize();
                    NodeList listOfPersons = doc.getElementsByTagName("data");
                    if(listOfPersons.getLength()>0) {
                        // The loop bound is 1 whenever any <data> element exists, so only the
                        // first is read; with two <data> elements only item(0) picks the dialog.
                        for (int s = 0; s < (listOfPersons.getLength() > 0 ? 1 : 0); s++) {
                            Node firstPersonNode = listOfPersons.item(s);
                            Element firstPersonElement = (Element) firstPersonNode;
                            String strstatus = getValue("status", firstPersonElement);
                            String strmessage = getValue("message", firstPersonElement);
                            // The match is exact and case-sensitive; any other status, including
                            // an empty one, shows the server message in the dialog that leaves the
                            // screen open.
                            if (strstatus.equals("Success")) {
                                showCustomDialog1(strmessage);
                            } else {
                                showCustomDialog(strmessage);
                            }
                        }
                    }
                }catch(Exception ex)
                {
                    // This catches XML parse errors and the NullPointerException that getValue
                    // throws when status or message is absent; the exception text is shown to the
                    // user.
                    showCustomDialog(ex.getMessage());
                }
            }
        }
    };
    /**
     * Taken from the launching intent's extras and added to the end of the redeem URL as received;
     * a missing extra is null and string concatenation writes it as the text null.
     */
    String Id1 = "",Type1 = "";
    /**
     * Hands the server reply from a WebService callback to the handler, which parses it.
     */
    String responseMobile = "";
    SharedPreferences SharedPrefs;
    android.app.AlertDialog alertDialog,alertDialog1;
    com.google.android.material.appbar.MaterialToolbar toolbar;
    CustomProgress customProgress;
    TextInputLayout Pincode,Houseno,Area,City,Landmark,Cname,CMobile,CAltPhoneNo;
    TextView tv_delivery_charge;
    ImageView imgErrow;
    Spinner spState;
    ArrayAdapter<String> adapter;
    ArrayList<GridItem> griditem;
    /**
     * Empty means no real state is picked, and submit refuses in that case; otherwise it holds the
     * title of the chosen griditem.
     */
    String stateId ="";
    /**
     * State name from the saved address, kept so the spinner can be set once the state list has
     * loaded.
     */
    String savedState ="";
    /**
     * Spinner labels, kept index for index with griditem, with the placeholder at index 0.
     */
    ArrayList<String> worldlist;
    AlertDialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem_addaddress);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        customProgress = CustomProgress.getInstance();
        final Intent intent = getIntent();
        Id1 = intent.getStringExtra("Id");
        Type1 = intent.getStringExtra("Type");
        // The Username and Password read from these preferences go into every request URL built
        // here.
        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        toolbar=findViewById(R.id.toolbar);
        toolbar.setTitle(Html.fromHtml("Delivery Address"));
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
                // Applies the exit animation right after finish(), matching onBackPressed.
                CustomIntent.customType(RedeemAddAddress.this, "right-to-left");
            }
        });
        Button bttnAdd=(Button)findViewById(R.id.bttnAddAddress);
        Pincode=(TextInputLayout)findViewById(R.id.Pincode);
        Houseno=(TextInputLayout)findViewById(R.id.Address1);
        Area=(TextInputLayout)findViewById(R.id.Address2);
        City=(TextInputLayout)findViewById(R.id.City);
        Landmark=(TextInputLayout)findViewById(R.id.Landmark);
        Cname=(TextInputLayout)findViewById(R.id.CustomerName);
        CMobile=(TextInputLayout)findViewById(R.id.CustomerMobileNo);
        CAltPhoneNo=(TextInputLayout)findViewById(R.id.CustomerAlternatePN);
        tv_delivery_charge =findViewById(R.id.tv_delivery_charge);
        spState = findViewById(R.id.spState);
        // The two requests are not ordered, so either reply may arrive first; savedState lets the
        // saved state be applied in both cases.
        getState();
        getsearchAddress();
        spState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String value = parent.getItemAtPosition(position).toString();
                // This text must match the placeholder that parseResultState adds, including the
                // spaces around it.
                if(!value.equalsIgnoreCase(" - Select State - ")) {
                    System.out.println("state: "+parent.getItemAtPosition(position).toString());
                    // position can index griditem directly because parseResultState fills griditem
                    // and worldlist in the same order; for example, position 3 reads griditem[3].
                    // The title is the state name, so the name, not the id stored as opcode, is
                    // what gets submitted.
                    stateId = griditem.get(position).getTitle();
                    // data holds the DeliveryCharge read for that state.
                    tv_delivery_charge.setText("Delivery Charge ₹" + griditem.get(position).getData() + "*");
                    System.out.println(stateId);
                }else{
                    // Choosing the placeholder clears stateId, so submit is blocked until a real
                    // state is chosen.
                    tv_delivery_charge.setText("Delivery Charge ₹" + "0" + "*");
                    stateId ="";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        bttnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Only the length is checked: "12345" fails, while any six characters pass.
                if(Pincode.getEditText().getText().toString().length()!=6) {
                    Pincode.requestFocus();
                    Pincode.setErrorEnabled(true);
                    Pincode.setError("Enter valid pincode");
                    return;
                }
                // Each check stops at the first failure and clears the error on fields that pass,
                // so only one field shows an error at a time.
                Pincode.setErrorEnabled(false);
                if(Houseno.getEditText().getText().toString().equals("")) {
                    Houseno.requestFocus();
                    Houseno.setErrorEnabled(true);
                    Houseno.setError("Enter House no.");
                    return;
                }
                Houseno.setErrorEnabled(false);
                if(Area.getEditText().getText().toString().equals("")) {
                    Area.requestFocus();
                    Area.setErrorEnabled(true);
                    Area.setError("Enter Area ");
                    return;
                }
                Area.setErrorEnabled(false);
                if(City.getEditText().getText().toString().equals("")) {
                    City.requestFocus();
                    City.setErrorEnabled(true);
                    City.setError("Enter City ");
                    return;
                }
                City.setErrorEnabled(false);

                // The spinner has no TextInputLayout to show an error, so a missing state is
                // reported in a dialog.
                if(stateId.equalsIgnoreCase("")) {
                    showCustomDialog("Select State");
                    return;
                }
                if(Cname.getEditText().getText().toString().equals("")) {
                    Cname.requestFocus();
                    Cname.setErrorEnabled(true);
                    Cname.setError("Enter customer name");
                    return;
                }
                Cname.setErrorEnabled(false);
                // Again only the length is checked: exactly 10 characters.
                if(CMobile.getEditText().getText().toString().length()!=10) {
                    CMobile.requestFocus();
                    CMobile.setErrorEnabled(true);
                    CMobile.setError("Enter valid mobile no.");
                    return;
                }
                CMobile.setErrorEnabled(false);
                // The literal text null is written into the visible field and sent for empty
                // optional fields; parseResult1 turns null back into empty when it fills the form.
                // This runs before the confirmation dialog, so cancelling leaves null in the
                // field.
                if(CAltPhoneNo.getEditText().getText().toString().equals("")) {
                    CAltPhoneNo.getEditText().setText("null");
                }
                if(Landmark.getEditText().getText().toString().equals("")) {
                    Landmark.getEditText().setText("null");
                }

                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(RedeemAddAddress.this);
                View view = getLayoutInflater().inflate(R.layout.confirm, null);
                final TextView Title=view.findViewById(R.id.tvTitle);
                Title.setText("Are you sure to continue?");
                // The dialog cannot be cancelled, so only Cancel or Submit closes it.
                builder.setCancelable(false);
                builder.setView(view);

                final TextView bttnCancel = (TextView) view.findViewById(R.id.bttnCancel);
                final TextView bttnSubmit = (TextView) view.findViewById(R.id.bttnSubmit);

                // Kept in a field so the two button listeners below can dismiss it.
                dialog=builder.create();
                bttnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // The progress indicator is hidden either by the handler on a reply or by
                        // the error callback in mobile_recharge2.
                        customProgress.showProgress(RedeemAddAddress.this, "please wait...", false);
                        try {
                            String FEED_URL = null;
                            // Every field is URL-encoded as UTF-8 except Id1 and Type1, which are
                            // added as they are.
                            FEED_URL = clsVariables.DomailUrl(getApplicationContext())+"scratchredeem.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&Pincode=" + URLEncoder.encode(Pincode.getEditText().getText().toString(), "UTF-8") + "&Houseno=" + URLEncoder.encode(Houseno.getEditText().getText().toString(), "UTF-8") + "&Area=" + URLEncoder.encode(Area.getEditText().getText().toString(), "UTF-8") + "&City=" + URLEncoder.encode(City.getEditText().getText().toString(), "UTF-8") +
                                    "&State=" + URLEncoder.encode(stateId, "UTF-8") + "&Landmark=" + URLEncoder.encode(Landmark.getEditText().getText().toString(), "UTF-8") + "&CName=" + URLEncoder.encode(Cname.getEditText().getText().toString(), "UTF-8") + "&CMobile=" + URLEncoder.encode(CMobile.getEditText().getText().toString(), "UTF-8") + "&CAltPhoneNo=" + URLEncoder.encode(CAltPhoneNo.getEditText().getText().toString(), "UTF-8") + "&Id=" + Id1 + "&Type=" + Type1 + "";
                            mobile_recharge2(FEED_URL);
                        }catch(Exception ex)
                        {
                            ex.printStackTrace();
                        }
                    }
                });
                bttnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.show();

            }
        });
    }

    /**
     * Loads the state list with no progress indicator; a generic error shows a toast, while an
     * error with a message is only printed.
     */
    private void getState() {
        try {

            String FEED_URL = clsVariables.DomailUrl(getApplicationContext())+"getstate.aspx";
            System.out.println("" + FEED_URL);
            WebService task = new WebService(RedeemAddAddress.this, FEED_URL, new OnTaskDoneListener() {

                @Override
                public void onTaskDone(String result) {
                    parseResultState(result);
                }

                @Override
                public void onError() {
                    Toast.makeText(RedeemAddAddress.this, "Error", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void  onError(String result) {
                    System.out.println("Error! " + result);
                }
            });
            task.execute();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Rebuilds griditem and worldlist from the reply, so calling it again replaces the earlier
     * lists rather than adding to them.
     */
    private void parseResultState(String result) {
        try {
            System.out.println(result);
            griditem =new ArrayList<>();
            worldlist=new ArrayList<>();
            // Uses opcode and data "0" for the placeholder, so index 0 gives a zero delivery
            // charge.
            GridItem obj=new GridItem();
            obj.setTitle(" - Select State - ");
            obj.setOpcode("0");
            obj.setData("0");
            griditem.add(obj);
            worldlist.add(" - Select State - ");
            try {
                DocumentBuilder dBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                Document doc = dBuilder.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
                doc.getDocumentElement().normalize();
                // Each <Recharge> element is expected to have name, id and DeliveryCharge
                // children; a missing one makes getValue throw, and the catch below drops the
                // whole list.
                NodeList listOfPersons = doc.getElementsByTagName("Recharge");
                if(listOfPersons.getLength()>0) {
                    for (int s = 0; s < listOfPersons.getLength(); s++) {
                        Node firstPersonNode = listOfPersons.item(s);
                        if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {
                            Element firstPersonElement = (Element) firstPersonNode;
                            obj=new GridItem();
                            String Title = getValue("name", firstPersonElement);
                            String Id = getValue("id", firstPersonElement);
                            String DeliveryCharge = getValue("DeliveryCharge", firstPersonElement);
                            obj.setTitle(Title);
                            obj.setOpcode(Id);
                            obj.setData(DeliveryCharge);
                            griditem.add(obj);
                            worldlist.add(Title);
                        }
                    }
                    // simple_spinner_item draws the closed spinner, and R.layout.simple_dialog
                    // draws each row of the open list.
                    adapter = new ArrayAdapter<String>(RedeemAddAddress.this, android.R.layout.simple_spinner_item,worldlist);
                    adapter.setDropDownViewResource(R.layout.simple_dialog);
                    spState.setAdapter(adapter);
                    // The saved address reply came first, so its state is applied now that the
                    // labels exist.
                    if(!savedState.equalsIgnoreCase("")) {
                        spState.setSelection(worldlist.indexOf(savedState));
                    }
                } else{
                    // With no states the adapter is never set, so the spinner stays empty and
                    // submit cannot get past the state check.
                    Toast.makeText(getApplicationContext(),"No state found",Toast.LENGTH_LONG).show();
                    return;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the progress indicator, which parseResult1 or onError() hides later.
     */
    public void getsearchAddress()
    {
        customProgress.showProgress(RedeemAddAddress.this, "please wait...", false);
        String FEED_URL = null;
        try {
            FEED_URL = clsVariables.DomailUrl(getApplicationContext())+"getAddress.aspx?UserName="+URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8")+"&Password="+URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8")+"";
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        WebService task1 = new WebService(this, FEED_URL, new OnTaskDoneListener() {

            @Override
            public void onTaskDone(String result)
            {
                parseResult1(result);
            }

            @Override
            public  void onError() {
                Toast.makeText(RedeemAddAddress.this, "Error!", Toast.LENGTH_SHORT).show();
                customProgress.hideProgress();
            }
            @Override
            public  void onError(String result) {
                System.out.println("Error! " + result);
                // Passes on to onError() so this failure also hides the progress indicator and
                // shows the toast.
                onError();
            }
        });
        task1.execute();
    }
    /**
     * Fills the form from the saved address reply; a reply with no <Recharge> element leaves the
     * fields empty.
     */
    private void parseResult1(String result)
    {
        customProgress.hideProgress();
        System.out.println(result);
        try {
            DocumentBuilder dBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            Document doc = dBuilder.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
            doc.getDocumentElement().normalize();
            NodeList listOfPersons = doc.getElementsByTagName("Recharge");
            if(listOfPersons.getLength()>0) {
                // Each element overwrites the same fields, so with several addresses the last one
                // stays on screen.
                for (int s = 0; s < listOfPersons.getLength(); s++) {
                    Node firstPersonNode = listOfPersons.item(s);
                    if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {
                        Element firstPersonElement = (Element) firstPersonNode;
                        final String Id = getValue("Id", firstPersonElement);
                        final String Pincode1 = getValue("PinCode", firstPersonElement);
                        final String HouseNo1 = getValue("HouseNo", firstPersonElement);
                        final String Area1 = getValue("Area", firstPersonElement);
                        final String City1 = getValue("City", firstPersonElement);
                        final String State1 = getValue("State", firstPersonElement);
                        String LandMark1= getValue("LandMark", firstPersonElement);
                        String CName1 = getValue("Name", firstPersonElement);
                        String Mobile1 = getValue("Mobile", firstPersonElement);
                        String Mobile2 = getValue("Mobile2", firstPersonElement);
                        // Reverses the null substitution made on submit, so optional fields saved
                        // empty show as empty.
                        if(LandMark1.equalsIgnoreCase("null")) {
                            LandMark1 ="";
                        }
                        if(Mobile2.equalsIgnoreCase("null")) {
                            Mobile2 ="";
                        }
                        Pincode.getEditText().setText(Pincode1);
                        Houseno.getEditText().setText(HouseNo1);
                        Area.getEditText().setText(Area1);
                        City.getEditText().setText(City1);
                        Landmark.getEditText().setText(LandMark1);
                        Cname.getEditText().setText(CName1);
                        CMobile.getEditText().setText(Mobile1);
                        CAltPhoneNo.getEditText().setText(Mobile2);
                        // The state is always stored in savedState. If the state list has already
                        // loaded, it is selected here; otherwise parseResultState selects it when
                        // the list arrives.
                        if(!State1.equalsIgnoreCase("")) {
                            savedState = State1;
                            if(worldlist != null) {
                                spState.setSelection(worldlist.indexOf(State1));
                            }
                        }
                    }
                }
            }
            else {
                return;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends myurl and passes the reply to the handler through responseMobile and message 0, like
     * mobile_recharge2. Its error callbacks only print or do nothing.
     */
    private void update_address(String myurl)
    {
        try
        {
            WebService task=new WebService(RedeemAddAddress.this,myurl,new OnTaskDoneListener()
            {
                @Override
                public void onTaskDone(String result)
                {
                    responseMobile = result;
                    handler.sendEmptyMessage(0);
                }
                @Override
                public void onError() {

                }
                @Override
                public void onError(String result) {
                    System.out.println("Error! " + result);
                }
            });
            task.execute();
        }catch(Exception exp)
        {
            // The exception text is then parsed by the handler as XML, which fails, so the dialog
            // shows the parser's error message.
            responseMobile = exp.getMessage();
            handler.sendEmptyMessage(0);
        }
    }
    /**
     * Sends the redeem request; a reply goes to the handler as message 0, and an error hides the
     * progress indicator and shows a toast.
     */
    private void mobile_recharge2(String myurl)
    {
        try
        {
            WebService task=new WebService(RedeemAddAddress.this,myurl,new OnTaskDoneListener()
            {
                @Override
                public void onTaskDone(String result)
                {
                    responseMobile = result;
                    handler.sendEmptyMessage(0);
                }
                @Override
                public void onError() {
                    Toast.makeText(RedeemAddAddress.this, "Error!", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }
                @Override
                public void onError(String result) {
                    System.out.println("Error! " + result);
                    onError();
                }
            });
            task.execute();
        }catch(Exception exp)
        {
            responseMobile = exp.getMessage();
            handler.sendEmptyMessage(0);
        }
    }
    /**
     * Finds the first descendant element named tag at any depth and returns the value of its first
     * child. For example, <status>Success</status> gives "Success" and <status/> gives "". A
     * missing tag makes item(0) null and throws NullPointerException, which the caller's catch
     * handles.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodeList = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodeList.item(0);
        String OperatorRef="";
        if(node!=null) {
            OperatorRef =nodeList.item(0).getNodeValue();
        }
        return OperatorRef;
    }
    /**
     * Shown only for a "Success" status: the dialog cannot be cancelled, and OK dismisses it and
     * finishes the activity.
     */
    private void showCustomDialog1(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);

        //then we will inflate the custom alert dialog xml that we created
        Rect displayRectangle = new Rect();
        Window window = RedeemAddAddress.this.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);

        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);

        Button buttonOk = dialogView.findViewById(R.id.buttonOk);
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(RedeemAddAddress.this, R.style.NewDialog);
        builder.setCancelable(false);
        builder.setView(dialogView);

        alertDialog1 = builder.create();
        alertDialog1.show();
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Click action for the Ok button.
                alertDialog1.dismiss();
                finish();
            }
        });
    }
    /**
     * Used for failures and checks: the dialog can be cancelled, and OK only dismisses it, so the
     * form stays open for correction.
     */
    private void showCustomDialog(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);

        //then we will inflate the custom alert dialog xml that we created
        Rect displayRectangle = new Rect();
        Window window = RedeemAddAddress.this.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);

        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);

        Button buttonOk = dialogView.findViewById(R.id.buttonOk);
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(RedeemAddAddress.this, R.style.NewDialog);
        builder.setView(dialogView);

        alertDialog = builder.create();
        alertDialog.show();
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Click action for the Ok button.
                alertDialog.dismiss();
            }
        });
    }
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // Runs after super.onBackPressed() has finished the activity, so the right-to-left
        // animation is used for the exit.
        CustomIntent.customType(this, "right-to-left");
    }
}
