/*
 * A form for reporting a payment into the user's balance. On creation it requests the user's bank
 * accounts from getbanks.aspx and fills the bank spinner from the parsed XML. The user picks a
 * payment mode, a bank and a balance type and enters amount, reference and remarks. The submit
 * button validates these fields in order, shows a progress dialog and sends them to
 * updatepayment.aspx on a background thread. The spinner listeners fill BankId and Paymentmode,
 * which the submit thread reads. The web callback stores the reply in responseMobile, and handler
 * parses it, shows the server message and resets the form on success.
 */
package com.mobile.androidapprecharge;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class OneFragment extends Fragment {
    /**
     * Kept so showCustomDialog and getsearch can look up views after onCreateView returns.
     */
    View rootView;
    private static final String TAG = OneFragment.class.getSimpleName();
    Spinner spBanks,spPaymentMode;
    RadioButton rbMain,rbDMR;
    ImageView imgpack,imgErrow;
    Button bttnAdd;
    /**
     * griditem and worldlist are built in parallel by parseResult. Spinner position i shows
     * worldlist[i], and its bank id is griditem[i].getOpcode(). Position 0 is the placeholder with
     * id "0".
     */
    ArrayList<GridItem> griditem;
    ArrayList<String> worldlist;
    SharedPreferences SharedPrefs;
    /**
     * Filled by the spinner listeners and read when the update URL is built on the submit thread.
     */
    String BankId="",Paymentmode="";
    TextInputLayout etAmount,etRemarks,etReference;
    private ProgressBar mProgressBar;
    CustomProgress customProgress;
    /**
     * Written by the web callback, or by the exception path, just before message 0 is sent.
     * handler reads it.
     */
    String responseMobile="";
    LinearLayout linearLayout;
    public OneFragment() {
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_one, container, false);
        SharedPrefs = getActivity().getSharedPreferences("MyPrefs",Context.MODE_PRIVATE);
        spPaymentMode=(Spinner)rootView.findViewById(R.id.spPaymentMode);
        imgErrow=(ImageView)rootView.findViewById(R.id.imgErrow);
        spBanks=(Spinner) rootView.findViewById(R.id.spBanks);
        etAmount=(TextInputLayout)rootView.findViewById(R.id.etAmount);
        etRemarks=(TextInputLayout)rootView.findViewById(R.id.etRemarks);
        imgpack=(ImageView)rootView.findViewById(R.id.imgpack);
        linearLayout=(LinearLayout)rootView.findViewById(R.id.lin);
        etReference=(TextInputLayout) rootView.findViewById(R.id.etReference);
        rbMain=(RadioButton)rootView.findViewById(R.id.rbMain);
        rbDMR=(RadioButton)rootView.findViewById(R.id.rbDMR);
        bttnAdd=(Button)rootView.findViewById(R.id.bttnAdd);
        // Position 0 is a placeholder that submit rejects. The selected text itself, such as
        // "IMPS", is what is sent as the mode.
        String[] paymentmodes ={" - Select PaymentMode - ","Cash","IMPS","NEFT","Online","RTGS"};
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item, paymentmodes);
        spinnerArrayAdapter.setDropDownViewResource(R.layout.simple_dialog);
        spPaymentMode.setAdapter(spinnerArrayAdapter);
        // Tapping the image opens the bank spinner's list.
        imgpack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spBanks.performClick();
            }
        });
        spBanks.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long arg3) {
                // The bank adapter is set only after parseResult has filled griditem, so position
                // is a valid index. For example, position 2 gives the Id of the second <Recharge>
                // record.
                BankId=griditem.get(position).getOpcode();
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        imgErrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spPaymentMode.performClick();
            }
        });
        spPaymentMode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long arg3) {
                System.out.println("Usertype: " + arg0.getItemAtPosition(position).toString());
                // The displayed label becomes the mode value sent to the server.
                Paymentmode=arg0.getItemAtPosition(position).toString();

            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        // Starts the asynchronous bank download; the form section stays as laid out until the
        // reply arrives.
        getsearch();
        bttnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order, and the first failure shows its message and returns, so
                // only one problem is reported per tap.
                if (spPaymentMode.getSelectedItemPosition() == 0) {
                    spPaymentMode.requestFocus();
                    showCustomDialog("Please select payment mode");
                    return;
                }
                if (spBanks.getSelectedItemPosition() == 0) {
                    spBanks.requestFocus();
                    showCustomDialog("Please select bank");
                    return;
                }
                if (etAmount.getEditText().getText().toString().equals("")) {
                    etAmount.requestFocus();
                    etAmount.setErrorEnabled(true);
                    etAmount.setError("Please Enter Amount");
                    return;
                }
                // Rejects any amount with a leading zero: "0", "05" and "0.5" all fail, while
                // "500" passes.
                if (etAmount.getEditText().getText().toString().startsWith("0")) {
                    etAmount.requestFocus();
                    etAmount.setErrorEnabled(true);
                    etAmount.setError("Please Enter Valid Amount");
                    return;
                } else etAmount.setErrorEnabled(false);

                if (etReference.getEditText().getText().toString().equals("")) {
                    etReference.requestFocus();
                    etReference.setErrorEnabled(true);
                    etReference.setError("Please enter reference no");
                    return;
                } else etReference.setErrorEnabled(false);
                // The progress dialog is hidden either by handler on message 0 or by the onError
                // callback.
                customProgress = CustomProgress.getInstance();
                customProgress.showProgress(getActivity(), getString(R.string.app_name), false);
                // The network call is started off the main thread; the field values are read from
                // this thread when the URL is built.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Username, password, refno and message are URL-encoded; bankid, mode
                            // and amount are inserted as they are. balancetype is "Main" when
                            // rbMain is checked, otherwise "DMR". Example tail:
                            // &mode=IMPS&balancetype=Main&android=1&amount=500&refno=...
                            String myUrl = clsVariables.DomailUrl(getContext()) + "updatepayment.aspx?UserName="
                                    + URLEncoder.encode(SharedPrefs.getString("Username",null), "UTF-8") + "&Password="
                                    + URLEncoder.encode(SharedPrefs.getString("Password",null), "UTF-8")+ "&bankid="
                                    + BankId + "&mode="
                                    + Paymentmode + "&balancetype="
                                    + (rbMain.isChecked() ? "Main" : "DMR") + "&android=1&amount="
                                    + etAmount.getEditText().getText().toString() + "&refno="
                                    + URLEncoder.encode(etReference.getEditText().getText().toString(), "UTF-8") + "&message="
                                    + URLEncoder.encode(etRemarks.getEditText().getText().toString(), "UTF-8");
                            mobile_recharge2(myUrl);
                        }
                        catch(Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }).start();
            }
        });
        spPaymentMode.setFocusable(true);
        return rootView;
    }
    private void mobile_recharge2(String myurl) {
        try {
            // the password is masked so it does not end up in the log
            System.out.println("output:........."+myurl.replaceAll("Password=[^&]*", "Password=***"));
            // Both outcomes are routed to handler so UI work runs on its thread and not on the
            // calling thread.
            WebService webService = new WebService(getActivity(), myurl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    responseMobile=responseData;
                    // Message 0 tells handler to parse responseMobile as XML.
                    handler.sendEmptyMessage(0);
                }
                @Override
                public void onError() {
                    // The no-argument error is treated like an error with an empty message.
                    onError("");
                }
                @Override
                public void onError(String responseData) {
                    System.out.println("Error! "+responseData);
                    // Posted to handler because the dialog and progress must be changed on its
                    // thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            customProgress.hideProgress();
                            showCustomDialog("Unable to update payment, please try again");
                        }
                    });
                }
            });
            webService.execute();
        } catch (Exception ex) {
            // The exception text is then parsed by handler like a reply. The parse fails, and that
            // failure's message is shown in the dialog.
            responseMobile=ex.getMessage();
            handler.sendEmptyMessage(0);
        }
    }
    /**
     * Created with no Looper argument, so it is bound to the looper of the thread that constructs
     * the fragment. Messages and posted runnables run there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 0) {
                customProgress.hideProgress();
                try {
                    System.out.println("OUTPUT:........" + responseMobile);
                    // The platform default charset is used to turn the reply back into bytes.
                    DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                    Document doc = builder.parse(new InputSource(new
                            ByteArrayInputStream(responseMobile.getBytes())));
                    doc.getDocumentElement().normalize();
                    // Expects <data><status>...</status><message>...</message></data>, and only
                    // the first <data> element is read. With no <data>, the progress is hidden and
                    // nothing is shown.
                    NodeList listOfPersons = doc.getElementsByTagName("data");
                    if (listOfPersons.getLength() > 0) {
                        Node firstPersonNode = listOfPersons.item(0);
                        Element firstPersonElement = (Element) firstPersonNode;
                        String strstatus = getValue("status", firstPersonElement);
                        String strmessage = getValue("message", firstPersonElement);
                        // The comparison with "Success" is exact and case-sensitive. Only then are
                        // the fields cleared, Main balance re-selected and both spinners put back
                        // on their placeholders. Any other status keeps the input for another try.
                        if (strstatus.equals("Success")) {
                            showCustomDialog(strmessage);
                            etAmount.getEditText().setText("");
                            etRemarks.getEditText().setText("");
                            etReference.getEditText().setText("");
                            rbMain.setChecked(true);
                            spPaymentMode.setSelection(0);
                            spBanks.setSelection(0);
                        } else {
                            showCustomDialog(strmessage);
                        }
                    }
                } catch (Exception ex) {
                    showCustomDialog(ex.getMessage());
                }
            }
        }
    };
    /**
     * Inflates my_dialog, puts messagetxt in its text view and shows it with the NewDialog style.
     * The OK button only dismisses it.
     */
    private void showCustomDialog(String messagetxt) {
        //show the message in a custom dialog
        ViewGroup viewGroup = rootView.findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();
        Window window = (getActivity()).getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText = (TextView) dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.NewDialog);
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
     * Builds the getbanks.aspx request from the stored credentials. The reply or error is
     * delivered to the anonymous listener, which fills the bank spinner.
     */
    private void getsearch(){
        try {
            String FEED_URL = clsVariables.DomailUrl(getContext()) +"getbanks.aspx?UserName="+ URLEncoder.encode(SharedPrefs.getString("Username",null),"UTF-8")
                    +"&Password="+URLEncoder.encode(SharedPrefs.getString("Password",null),"UTF-8");
            // the password is masked so it does not end up in the log
            System.out.println(FEED_URL.replaceAll("Password=[^&]*", "Password=***"));

            mProgressBar=(ProgressBar)rootView.findViewById(R.id.progressBar);
            WebService webService = new WebService(getActivity(), FEED_URL, new
                    OnTaskDoneListener() {
                        @Override
                        public void onTaskDone(String responseData) {
                            Integer result = 0;
                            // Rebuilds griditem and worldlist before the adapter below is created
                            // from worldlist, keeping both lists index-aligned.
                            OneFragment.this.parseResult(responseData);
                            result = 1;
                            if (result == 1) {
                                // The form section becomes visible only after the bank list is in
                                // place.
                                linearLayout.setVisibility(View.VISIBLE);
                                ArrayAdapter<String> spinnerArrayAdapter1 = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item, worldlist);
                                spinnerArrayAdapter1.setDropDownViewResource(R.layout.simple_dialog);
                                spBanks.setAdapter(spinnerArrayAdapter1);
                            }
                            else
                                Toast.makeText(getActivity(),responseData,Toast.LENGTH_SHORT).show();
                            // Hides the spinner-load progress that was shown after execute.
                            mProgressBar.setVisibility(View.GONE);
                        }
                        @Override
                        public void onError() {
                            onError("");
                        }
                        @Override
                        public void onError(String responseData) {
                            System.out.println("Error! "+responseData);
                            // On error the empty reply still runs the success path.
                            // parseResult("") fails to parse, leaving only the placeholder bank,
                            // and the progress bar is hidden before the toast.
                            onTaskDone("");
                            Toast.makeText(getActivity(), "Unable to load banks", Toast.LENGTH_SHORT).show();
                        }
                    });
            webService.execute();
            // Shown once the request has been started; onTaskDone hides it again.
            mProgressBar.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Joins lines without separators, so "a\nb" becomes "ab". The stream is closed only after it
     * has been fully read.
     */
    String streamToString(InputStream stream) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(stream));
        String line;
        String result = "";
        while ((line = bufferedReader.readLine()) != null) result += line;
        if (stream != null) stream.close();
        return result;
    }
    /**
     * Adds the " - Select Bank - " placeholder with id "0" first, so spinner position 0 never maps
     * to a real bank. Each <Recharge> element then adds one entry. For example,
     * <Bank>X</Bank><AccountNo>123</AccountNo><Id>7</Id> becomes "X 123" at position 1 with opcode
     * "7".
     */
    private void parseResult(String result){
        try {
           System.out.println(result);
            griditem=new ArrayList<GridItem>();
            worldlist = new ArrayList<String>();
            GridItem item = new GridItem();
            item.setTitle(" - Select Bank - ");
            item.setOpcode("0");
            griditem.add(item);
            worldlist.add(" - Select Bank - ");
            try {
                DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                Document doc = builder.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
                doc.getDocumentElement().normalize();
                NodeList listOfPersons = doc.getElementsByTagName("Recharge");
                if(listOfPersons.getLength() > 0) {
                    for (int s = 0; s < listOfPersons.getLength(); s++) {
                        Node firstPersonNode = listOfPersons.item(s);
                        if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {
                            Element firstPersonElement = (Element) firstPersonNode;
                            item = new GridItem();
                            String Bank = getValue("Bank", firstPersonElement);
                            String AccountNo=getValue("AccountNo",firstPersonElement);
                            String Id = getValue("Id", firstPersonElement);
                            // The same "Bank AccountNo" text goes into both lists so spinner
                            // labels and ids stay at matching positions.
                            item.setTitle(Bank+" "+AccountNo);
                            item.setOpcode(Id);
                            griditem.add(item);
                            worldlist.add(Bank+" "+AccountNo);
                        }
                    }
                }
                else
                    Toast.makeText(getActivity(), "No record(s) found", Toast.LENGTH_LONG).show();
            } catch (Exception ex) {
                // A parse error keeps the entries added before it, at least the placeholder.
                ex.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first child's text of the first element named tag, or "" when it has no
     * children. An absent tag makes item(0) null, and the call throws into the caller's catch
     * block.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodes.item(0);
        String OperatorRef = "";
        if(node!=null){
            OperatorRef = nodes.item(0).getNodeValue();
        }
        return OperatorRef;
    }
}
