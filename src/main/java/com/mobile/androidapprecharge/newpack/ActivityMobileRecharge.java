/*
 * Takes a 10-digit mobile number, looks up its operator from a remote series service and opens the
 * recharge form for that operator. onCreate first starts getOperator, whose response
 * parseResultOperator turns into two index-aligned lists: griditem holds the operator records and
 * worldlist holds their names. Whenever the field reaches 10 characters, a getseries request is
 * sent; parseResult5 matches the returned operator name against worldlist, stores opcode, title
 * and image, and launches ActivityMobileRecharge2 directly. If no operator is matched, opcode
 * stays "0" and the continue button opens SelectOperatorFilter2 for manual selection instead. An
 * OK result from the recharge form also closes this screen with OK.
 */
package com.mobile.androidapprecharge.newpack;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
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
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import maes.tech.intentanim.CustomIntent;

public class ActivityMobileRecharge extends AppCompatActivity {
    Button btn_continue;
    ProgressBar progress_bar;
    ImageView imgContact;
    TextInputLayout etMobile;
    SharedPreferences SharedPrefs;
    /**
     * Set here but not read anywhere in this class.
     */
    String responseMobile="";
    /**
     * Operator names, kept at the same index as their GridItem in griditem, with the placeholder
     * at index 0; stays null until the operator list response is parsed.
     */
    ArrayList<String> worldlist;
    ArrayList<GridItem> griditem;
    /**
     * The operator picked for the current number; "0" means none is known yet, which decides where
     * the continue button goes.
     */
    String opcode="0",title="",image="";
    AlertDialog alertDialog,dialog1;
    /**
     * Request code for ActivityMobileRecharge2; onActivityResult uses it to tell that screen's
     * result apart from the contact picker's code 7.
     */
    private int REQUEST_FORM = 200;
    RadioButton rb_prepaid, rb_postpaid;
    /**
     * Request code whose permission result is handled in onRequestPermissionsResult.
     */
    public static final int RequestPermissionCode = 1;
    MaterialToolbar toolbar;
    CustomProgress customProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_recharge);
        // Plays the enter animation; the toolbar and back handlers play the matching right-to-left
        // exit.
        overridePendingTransition(R.anim.right_move,
                R.anim.move_left);
        // The stored Username and Password come from these preferences and are sent with each
        // number lookup.
        SharedPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(Html.fromHtml("Mobile Recharge"));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // The exit animation is applied after finish so it replaces the default
                // transition.
                CustomIntent.customType(ActivityMobileRecharge.this, "right-to-left");
            }
        });

        etMobile=(TextInputLayout)findViewById(R.id.etMobile);
        imgContact=(ImageView)findViewById(R.id.imgContact);
        progress_bar=(ProgressBar)findViewById(R.id.progress_bar);
        btn_continue=(Button)findViewById(R.id.btn_continue);

        rb_prepaid=(RadioButton)findViewById(R.id.rb_prepaid);
        rb_postpaid=(RadioButton)findViewById(R.id.rb_postpaid);

        // Started before any input so that worldlist and griditem are usually filled by the time
        // parseResult5 needs them; if a lookup answer arrives first, parseResult5 throws on the
        // null list and catches it, leaving opcode at "0".
        getOperator();


        etMobile.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reset on every edit so the continue button never reuses an operator found for an
                // earlier number.
                opcode="0";
                title="";
                image="";
                // Only an exact length of 10 starts a lookup, and each time the length returns to
                // 10 (for example after deleting and retyping a digit) a new request is sent.
                if (s.length()==10){
                    etMobile.setError(null);
                    etMobile.setEnabled(true);
                    try {
                        // The spinner takes the place of the contact icon until parseResult5 or
                        // onError swaps them back.
                        progress_bar.setVisibility(View.VISIBLE);
                        imgContact.setVisibility(View.GONE);
                        // The credentials are URL-encoded, but the number itself is appended as
                        // typed.
                        String FEED_URL=clsVariables.DomailUrl(getApplicationContext())+"getseries.aspx?UserName="+ URLEncoder.encode(SharedPrefs.getString("Username",null),"UTF-8")+"&Password="+ URLEncoder.encode(SharedPrefs.getString("Password",null),"UTF-8")+"&number="+s;
                        new WebService(ActivityMobileRecharge.this, FEED_URL, new OnTaskDoneListener() {

                            @Override
                            public void onTaskDone(String responseData) {
                                // parseResult5 hides the spinner and may launch the recharge form
                                // itself.
                                parseResult5(responseData);

                            }

                            @Override
                            public void onError() {
                                Toast.makeText(ActivityMobileRecharge.this, "Error", Toast.LENGTH_SHORT).show();
                                progress_bar.setVisibility(View.GONE);
                                imgContact.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onError(String responseString) {
                                System.out.println("Error! " + responseString);
                                // Hands off to the no-argument onError so the spinner and icon are
                                // restored the same way for both error paths.
                                onError();
                            }
                        }

                        ).execute();

                    }catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }


                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });


        imgContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the system contact picker; the chosen contact comes back to
                // onActivityResult under request code 7.
                Intent ii=new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(ii, 7);
            }
        });

        btn_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty field and a wrong length get different error messages, so the empty
                // case is checked first.
                if (etMobile.getEditText().getText().toString().equals(""))
                {
                    etMobile.requestFocus();
                    etMobile.setErrorEnabled(true);
                    etMobile.setError("Value must have a length greater than or equal to 10");
                    return;
                }

                if (etMobile.getEditText().getText().length()!=10)
                {
                    etMobile.requestFocus();
                    etMobile.setErrorEnabled(true);
                    etMobile.setError("Mobile no must be 10 digit");
                    return;
                }
                etMobile.setErrorEnabled(false);

                // No operator was detected, so the user picks one manually; this screen passes the
                // type as "rechargetype", while the detected path below uses "Type".
                if (opcode.equalsIgnoreCase("0"))
                {
                    Intent i=new Intent(ActivityMobileRecharge.this,SelectOperatorFilter2.class);
                    if (rb_prepaid.isChecked())
                    {
                        i.putExtra("rechargetype","Mobile");
                    }
                    else
                    {
                        i.putExtra("rechargetype","Postpaid");
                    }
                    i.putExtra("mobile",""+ etMobile.getEditText().getText().toString());
                    i.putExtra("Direct","No");
                    startActivity(i);
                }
                else
                {
                    // Started for a result so that an OK from the form closes this screen as well.
                    Intent i=new Intent(ActivityMobileRecharge.this,ActivityMobileRecharge2.class);
                    i.putExtra("title", title);
                    i.putExtra("image", image);
                    if (rb_prepaid.isChecked())
                    {
                        i.putExtra("Type","Mobile");
                    }
                    else
                    {
                        i.putExtra("Type","Postpaid");
                    }
                    i.putExtra("mobile",""+ etMobile.getEditText().getText().toString());
                    i.putExtra("opcode", opcode);
                    startActivityForResult(i,REQUEST_FORM);
                }

            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only a denial is acted on, with a toast; a grant needs no further step here.
        switch (requestCode) {
            case RequestPermissionCode:
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(ActivityMobileRecharge.this, "Permission Canceled, Now your application cannot access CONTACTS.", Toast.LENGTH_LONG).show();
                }
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result from the contact picker started by the contact icon.
        if(requestCode==7){
            if (resultCode == ActivityMobileRecharge.RESULT_OK) {
                try {
                    Uri uri = data.getData();
                    Cursor cursor1 = getContentResolver().query(uri, null, null, null, null);
                    try {
                    if (cursor1.moveToFirst()) {
                        cursor1.getString(cursor1.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                        String TempContactID = cursor1.getString(cursor1.getColumnIndex(ContactsContract.Contacts._ID));
                        // HAS_PHONE_NUMBER arrives as a string; "1" means the contact has at least
                        // one number, and any other value skips the phone query.
                        String IDresult = cursor1.getString(cursor1.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                        int IDresultHolder = Integer.valueOf(IDresult);
                        if (IDresultHolder == 1) {
                            // Reads all phone rows whose CONTACT_ID equals the picked contact's
                            // _ID.
                            Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + TempContactID, null, null);
                            try {
                            // Each phone row overwrites the field, so the last number listed wins;
                            // each setText also fires onTextChanged, so any number that cleans up
                            // to 10 characters starts a lookup.
                            while (cursor.moveToNext()) {
                                String TempNumberHolder = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA));
                                // The cleanup strips brackets, spaces and dashes before "+91", so
                                // "+91 12345-67890" becomes "1234567890"; any other country code
                                // loses only its plus sign.
                                System.out.println(TempNumberHolder.replace("(","").replace(")","").replace(" ","").replace("-","").replace("+91","").replace("+",""));
                                etMobile.getEditText().setText(TempNumberHolder.replace("(","").replace(")","").replace(" ","").replace("-","").replace("+91","").replace("+",""));

                                // Moves the caret to the end of the text that was just set.
                                int position = etMobile.getEditText().length();
                                Editable etext = etMobile.getEditText().getText();
                                Selection.setSelection(etext, position);
                            }
                            } finally {
                                if (cursor != null) cursor.close();
                            }
                        }
                    }
                    } finally {
                        if (cursor1 != null) cursor1.close();
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // Returning here keeps a contact-pick result from falling through to the
                // REQUEST_FORM branch.
                return;
            }

        }


        else if(requestCode==REQUEST_FORM) {
            // Passes the form's success back to whichever screen opened this one.
            if(resultCode == Activity.RESULT_OK){
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
    }

    /**
     * Reads the series lookup reply, expected as XML whose first data element has status, message
     * and operator children. On success it finds the first worldlist entry that shares a word with
     * the operator name, stores that entry's opcode, title and image, and starts
     * ActivityMobileRecharge2 at once. On a non-success status it clears the stored operator. All
     * failures are printed and swallowed.
     */
    private void parseResult5(String result) {
        try {
            System.out.println(result);

            try {
                // The views are restored before parsing, so a malformed reply still leaves the
                // contact icon usable.
                progress_bar.setVisibility(View.GONE);
                imgContact.setVisibility(View.VISIBLE);
                DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();

                /* takes the xml, and builds the document */
                Document doc = builder.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));

                /* normalize the doc */
                doc.getDocumentElement().normalize();

                // Only the first data element is used; any further ones are ignored.
                NodeList listOfPersons = doc.getElementsByTagName("data");

                int totalPersons = listOfPersons.getLength();

                /* only the first "<data>" element is read */
                if (totalPersons > 0) {

                    Node firstPersonNode = listOfPersons.item(0);
                    Element firstPersonElement = (Element) firstPersonNode;

                    // getValue throws if the status tag is missing, and that exception ends up in
                    // the catch below, leaving opcode unchanged.
                    String strstatus=getValue("status", firstPersonElement);
                    getValue("message", firstPersonElement);
                    // The status check ignores case, so "SUCCESS" and "success" both pass.
                    if (strstatus.equalsIgnoreCase("Success"))
                    {
                        String operatorname=getValue("operator", firstPersonElement);
                        // VODAFONE and IDEA get a " VI " prefix so the word "VI" can match a
                        // listed operator name containing it: " VI IDEA" splits into "", "VI" and
                        // "IDEA".
                        if (operatorname.equalsIgnoreCase("VODAFONE"))
                            operatorname=" VI "+operatorname;
                        if (operatorname.equalsIgnoreCase("IDEA"))
                            operatorname=" VI "+operatorname;
                        // Index 0 is the placeholder " - Select Operator - ", which is compared as
                        // well; the first index with any shared word wins.
                        for (int i = 0; i < worldlist.size(); i++) {
                            // match any word of the operator name against the words of each listed operator
                            String[] operatorWords=operatorname.toUpperCase().split(" ");
                            String[] listWords=worldlist.get(i).trim().toUpperCase().split(" ");

                            System.out.println(worldlist.get(i).trim()+" - "+operatorname.trim());

                            for(String s1:operatorWords)
                            {

                                for(String s2:listWords)
                                {
                                    if (s2.equalsIgnoreCase(s1))
                                    {

                                        System.out.println(griditem.get(i).getOpcode());
                                        System.out.println(griditem.get(i).getTitle());
                                        // Stored in the fields so the continue button reuses this
                                        // operator if the user comes back to this screen.
                                        opcode=griditem.get(i).getOpcode();
                                        title=griditem.get(i).getTitle();
                                        image=griditem.get(i).getImage();

                                        Intent i2=new Intent(ActivityMobileRecharge.this,ActivityMobileRecharge2.class);
                                        i2.putExtra("title", title);
                                        i2.putExtra("image", image);
                                        if (rb_prepaid.isChecked())
                                        {
                                            i2.putExtra("Type","Mobile");
                                        }
                                        else
                                        {
                                            i2.putExtra("Type","Postpaid");
                                        }
                                        i2.putExtra("mobile",""+etMobile.getEditText().getText().toString());
                                        i2.putExtra("opcode", opcode);
                                        // The form opens without the user pressing continue.
                                        startActivityForResult(i2,REQUEST_FORM);
                                        // Stops at the first matching word, so later list entries
                                        // are never considered.
                                        return;
                                    }

                                }
                            }
                        }
                    }
                    else
                    {
                        // A non-success status means the number has no known operator, so the
                        // continue button goes to manual selection.
                        opcode="0";
                        title="";
                        image="";
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Requests the mobile operator list; the type is always "Mobile", whatever radio button is
     * selected.
     */
    private void getOperator() {

        try {
            String FEED_URL=clsVariables.DomailUrl(getApplicationContext())+"getoperator.aspx?rechargetype=Mobile";
            System.out.println(""+FEED_URL);
            new WebService(this, FEED_URL, new OnTaskDoneListener() {

                @Override
                public void onTaskDone(String responseData) {
                    parseResultOperator(responseData);

                }

                @Override
                public void onError() {
                    // On failure worldlist and griditem stay as they were, null on the first call.
                    Toast.makeText(ActivityMobileRecharge.this, "Error", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(String responseString) {
                    System.out.println("Error! " + responseString);
                    onError();
                }
            }

            ).execute();

        }catch (Exception ex)
        {
            ex.printStackTrace();
        }

    }


    /**
     * Rebuilds griditem and worldlist from scratch out of the operator list XML, where each
     * Recharge element gives one operator with Logo, Name and OperatorCode children. Both lists
     * are appended to together, so the same index refers to the same operator in each, starting
     * with a placeholder at index 0.
     */
    private void parseResultOperator(String result) {
        try {
            System.out.println(result);
            griditem=new ArrayList<GridItem>();
            worldlist=new ArrayList<String>();

            GridItem item;
            item = new GridItem();
            // Placeholder entry with opcode "0" and no image, the same marker value used for "no
            // operator known".
            item.setTitle(" - Select Operator - ");
            item.setOpcode("0");
            griditem.add(item);

            worldlist.add(" - Select Operator - ");

            try {
                DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();

                /* takes the xml, and builds the document to iterate over */
                Document doc = builder.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));

                /* normalize the doc */
                doc.getDocumentElement().normalize();

                /* each operator in the XML will be "<Recharge></Recharge>" */
                NodeList listOfPersons = doc.getElementsByTagName("Recharge");

                int totalPersons = listOfPersons.getLength();

                // An empty reply still leaves the placeholder in both lists, so parseResult5 loops
                // over that single entry.
                if (totalPersons > 0) {

                    /* Iterate through each operator in XML */
                    for (int s = 0; s < listOfPersons.getLength(); s++) {

                        Node firstPersonNode = listOfPersons.item(s);

                        if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {


                            Element firstPersonElement = (Element) firstPersonNode;

                            item = new GridItem();

                            // getValue throws when a tag is missing, which drops that element and
                            // every later one, because the catch sits outside the loop.
                            String Logo=getValue("Logo", firstPersonElement);
                            String Title=getValue("Name", firstPersonElement);
                            String Id=getValue("OperatorCode", firstPersonElement);

                            item.setTitle(Title);
                            item.setOpcode(Id);
                            item.setImage(Logo);
                            griditem.add(item);
                            worldlist.add(Title);

                        }
                    }
                }
                else
                {
                    Toast.makeText(getApplicationContext(), "No op found", Toast.LENGTH_LONG).show();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the value of the first child node of the first descendant with the given tag, for
     * example "Success" for a status element holding the text Success, and "" when that element
     * has no children. If the tag is absent, item(0) is null and the call throws
     * NullPointerException, so callers rely on their own catch blocks.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodeList = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodeList.item(0);

        String valueToReturn = "";
        if (node != null) {


            if (nodeList.item(0) != null) {
                valueToReturn = nodeList.item(0).getNodeValue();
            }

        }

        return valueToReturn;
    }

    /**
     * Shows a message in the my_dialog layout with the NewDialog style; the dialog is stored in
     * alertDialog so the OK button's listener can dismiss it.
     */
    private void showCustomDialog(String messagetxt) {
        ViewGroup viewGroup = (ViewGroup) findViewById(android.R.id.content);
        //then we will inflate the custom alert dialog xml that we created
        Rect displayRectangle = new Rect();
        Window window = this.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);



        //Now we need an AlertDialog.Builder object
        TextView tvDialogText = (TextView) dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);
        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.NewDialog);

        //setting the view of the builder to our custom view that we already inflated
        builder.setView(dialogView);

        //finally creating the alert dialog and displaying it
        alertDialog = builder.create();
        alertDialog.show();
        // The listener is attached after show; it only dismisses the dialog held in the field.
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CustomIntent.customType(ActivityMobileRecharge.this, "right-to-left");


    }
}
