/*
 * Exercises the bill payment screens, each opened with the title, logo and operator code that the
 * biller picker would pass. A typical test fills the account field and presses continue once,
 * which fetches the bill (fetch waits until the details block is visible). It presses continue
 * again to pay, then checks the extras of the ActivityRechargeConfirmation intent through started.
 * Field errors are read off the TextInputLayouts. Biller-specific inputs, such as a city, a
 * district or loan type, a cylinder type or a date of birth, go in through dialogs, spinners and
 * extra fields.
 */
package com.mobile.androidapprecharge.newpack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.mobile.androidapprecharge.AppTest;
import com.mobile.androidapprecharge.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BillPaymentTest extends AppTest {

    /**
     * A drawable resource URI passed as the image extra; the picker test only checks that real
     * image extras share its android.resource scheme.
     */
    private static final String LOGO = "android.resource://com.mobile.androidapprecharge/drawable/ic_electricity_new";

    /** A bill screen as SelectOperatorFilterForAll opens it for the biller picked. */
    private static <T extends Activity> T open(Class<T> screen, String title, String opcode) {
        // The intent is built by hand and the activity is run through setup(), so the screen is
        // created, started and resumed with exactly these extras.
        Intent intent = new Intent(context(), screen).putExtra("title", title).putExtra("image", LOGO).putExtra("opcode", opcode);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Returns the error on the TextInputLayout with the given id as a plain string, or null when
     * none is set, so assertEquals can compare it directly.
     */
    private static String error(Activity screen, int field) {
        CharSequence error = ((TextInputLayout) screen.findViewById(field)).getError();
        return error == null ? null : error.toString();
    }

    /** Continue: fetches the bill and waits until the screen shows it. */
    private static void fetch(Activity screen) {
        click(screen, R.id.btn_continue);
        waitUntil(() -> screen.findViewById(R.id.liBilldetails).getVisibility() == View.VISIBLE);
    }

    @Test
    public void paysAnElectricityBill() throws Exception {
        loginAs("9876543210");
        ActivityElectricity screen = open(ActivityElectricity.class, "BSES Rajdhani", "BSESR");
        click(screen, R.id.btn_continue);
        // An empty field is caught with a field error, while the short number below is answered in
        // a dialog instead.
        assertEquals("Please Enter Consumer Number", error(screen, R.id.etMobile));
        // Five characters, one short of the six the dialog asks for; 150012345 below has nine.
        type(screen, R.id.etMobile, "15001");
        click(screen, R.id.btn_continue);
        waitUntil(() -> dialogSays("Enter a valid consumer number (at least 6 characters)"));

        type(screen, R.id.etMobile, "150012345");
        fetch(screen);
        // Drops the first two characters of the shown amount, leaving only the figure, which is
        // the form the Amount extra takes.
        String amount = text(screen, R.id.tvAmount).substring(2);
        assertTrue(text(screen, R.id.tvBillno).startsWith("BSESR"));
        // After a fetch the same button is relabelled, so the next click pays instead of fetching
        // again.
        assertEquals("Proceed to pay", text(screen, R.id.btn_continue));
        // Choosing online adds &PayType=online to OtherUrl; the electricity billers below, where
        // this button is not clicked, send &PayType=offline.
        click(screen, R.id.rbOnline);
        click(screen, R.id.btn_continue);
        started(screen, ActivityRechargeConfirmation.class, "Number", "150012345", "Operator", "BSES Rajdhani",
                "OperatorCode", "BSESR", "RechargeType", "Electricity", "OtherUrl", "&PayType=online", "Amount", amount);

        // The wallet payment that the payment step sends (it stops before, at native-lib): the bill is paid.
        assertTrue(get("MobRecharge.aspx?UserName=9876543210&Password=pass123&circlecode=12&operatorcode=BSESR&number=150012345&amount="
                + amount + "&PIN=1234&rechargeType=Electricity&dob=na&PayType=online").contains("<rechargestatus>Success</rechargestatus>"));
        // A second screen for the same consumer finds the payment, and its message repeats the
        // amount and the Date of the backend's first record.
        ActivityElectricity again = open(ActivityElectricity.class, "BSES Rajdhani", "BSESR");
        type(again, R.id.etMobile, "150012345");
        click(again, R.id.btn_continue);
        waitUntil(() -> dialogSays("No bill due: Rs " + amount + " paid on " + server.backend.records.get(0).get("Date")));
    }

    @Test
    public void theBillerPickerOpensEachServicesScreen() {
        String[][] services = {{"Electricity", "ActivityElectricity", "BSES Rajdhani", "BSESR"}, {"Book A Cylinder", "ActivityGas", "Indane Gas", "INDANE"},
                {"Piped Gas", "ActivityPipedGas", "Mahanagar Gas", "MGL"}, {"Water", "ActivityWater", "Delhi Jal Board", "DJB"},
                {"Broadband", "ActivityBroadband", "ACT Fibernet", "ACT"}, {"Landline", "ActivityLandline", "BSNL Landline", "BSNLL"},
                {"Municipal Tax", "ActivityMunicipalTax", "Municipal Corporation of Delhi", "MCD"}, {"Cable TV", "ActivityCableTV", "Hathway Cable TV", "HCTV"},
                {"Insurance", "ActivityInsurance", "Bharti AXA Life", "BHARTI"}, {"Loan Repayment", "ActivityLoanRepayment", "Bajaj Finance", "BAF"},
                {"FASTag", "ActivityFASTag", "ICICI Bank FASTag", "ICICIFT"}};
        // Each row gives the recharge type handed to the picker, the simple class name it should
        // open, and the title and opcode of the grid's first biller.
        for (String[] service : services) {
            Intent intent = new Intent(context(), SelectOperatorFilterForAll.class).putExtra("rechargetype", service[0]);
            SelectOperatorFilterForAll picker = Robolectric.buildActivity(SelectOperatorFilterForAll.class, intent).setup().get();
            GridView grid = picker.findViewById(R.id.gridView);
            // The grid fills only after a reply, so it is clicked once it has at least one item.
            waitUntil(() -> grid.getCount() > 0);
            grid.performItemClick(null, 0, 0);
            Intent opened = shadowOf(picker).getNextStartedActivity();
            // The service name is the assertion message, so a failure names the row that broke.
            assertEquals(service[0], "com.mobile.androidapprecharge.newpack." + service[1], opened.getComponent().getClassName());
            assertEquals(service[2], opened.getStringExtra("title"));
            assertEquals(service[3], opened.getStringExtra("opcode"));
            assertTrue(opened.getStringExtra("image").startsWith("android.resource://"));
        }
    }

    @Test
    public void paysTheBillsOfTheOtherServices() {
        loginAs("9123456780");
        // Nine services whose opcodes need no second field, so OtherUrl is empty in every
        // confirmation; all nine share the title Biller.
        Object[][] services = {{ActivityWater.class, "Water", "DJB"}, {ActivityMunicipalTax.class, "Municipal Tax", "MCD"},
                {ActivityCableTV.class, "Cable TV", "HCTV"}, {ActivityBroadband.class, "Broadband", "ACT"},
                {ActivityLandline.class, "Landline", "ATL"}, {ActivityPipedGas.class, "Piped Gas", "MGL"},
                {ActivityGas.class, "Book A Cylinder", "BPCL"}, {ActivityInsurance.class, "Insurance", "LICI"},
                {ActivityLoanRepayment.class, "Loan Repayment", "HDBFS"}};
        for (Object[] service : services) {
            // An unchecked cast; the first column holds only Activity subclasses.
            Activity screen = open((Class<? extends Activity>) service[0], "Biller", (String) service[2]);
            click(screen, R.id.btn_continue);
            // Only the shared prefix is checked, since each screen names its own field after it.
            assertTrue((String) service[1], error(screen, R.id.etMobile).startsWith("Please Enter "));
            type(screen, R.id.etMobile, "7700112233");
            fetch(screen);
            click(screen, R.id.btn_continue);
            started(screen, ActivityRechargeConfirmation.class, "Number", "7700112233", "Operator", "Biller", "OperatorCode", (String) service[2],
                    "RechargeType", (String) service[1], "OtherUrl", "", "Amount", text(screen, R.id.tvAmount).substring(2));
        }
    }

    @Test
    public void aFastagIsRechargedWithTheAmountEntered() {
        loginAs("9876543210");
        ActivityFASTag screen = open(ActivityFASTag.class, "ICICI Bank FASTag", "ICICIFT");
        click(screen, R.id.btn_continue);
        assertEquals("Please enter Vehicle Number", error(screen, R.id.etMobile));
        type(screen, R.id.etMobile, "DL01AB1234");
        fetch(screen);
        click(screen, R.id.btn_continue);
        assertEquals("Please enter amount", error(screen, R.id.etAmount));
        // A figure with a leading zero is refused, while 500 is accepted and sent unchanged as the
        // Amount extra.
        type(screen, R.id.etAmount, "050");
        click(screen, R.id.btn_continue);
        assertEquals("Please enter valid amount", error(screen, R.id.etAmount));
        type(screen, R.id.etAmount, "500");
        click(screen, R.id.btn_continue);
        started(screen, ActivityRechargeConfirmation.class, "Number", "DL01AB1234", "RechargeType", "FASTag", "OtherUrl", "", "Amount", "500");
    }

    @Test
    public void electricityBillersAskForACityADistrictTypeOrTheAmount() {
        loginAs("9876543210");
        ActivityElectricity torrent = open(ActivityElectricity.class, "Torrent Power", "TPL");
        type(torrent, R.id.etMobile, "300400500");
        click(torrent, R.id.btn_continue);
        // Torrent Power needs a city before a fetch, and the error sits on the subdivision field.
        assertEquals("Please select city", error(torrent, R.id.etSubdivisioncode));
        click(torrent, R.id.imgSubdivisioncode);
        waitUntil(() -> dialogSays("Surat"));
        // The row is found by its text, and the click goes to the text's parent view; the dialog's
        // positive button then confirms the choice.
        View surat = findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Surat");
        ((View) surat.getParent()).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper's pending tasks so the choice reaches the field before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The field holds the code SUR, not the name Surat, and that code is what goes out as
        // field1.
        assertEquals("SUR", ((TextInputLayout) torrent.findViewById(R.id.etSubdivisioncode)).getEditText().getText().toString());
        fetch(torrent);
        click(torrent, R.id.btn_continue);
        started(torrent, ActivityRechargeConfirmation.class, "OperatorCode", "TPL", "OtherUrl", "&field1=SUR&PayType=offline");

        // The billing unit list's host can't be reached here.
        ActivityElectricity msedc = open(ActivityElectricity.class, "MSEDCL", "MSEDC");
        click(msedc, R.id.imgSubdivisioncode);
        // Here the test only waits for the latest dialog to close.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());

        ActivityElectricity madhya = open(ActivityElectricity.class, "MP Madhya Kshetra", "MPMK");
        type(madhya, R.id.etMobile, "300400500");
        click(madhya, R.id.btn_continue);
        // The district is checked before any fetch and is reported in a dialog, not as a field
        // error.
        assertTrue(dialogSays("Please select Distrct Type"));
        Spinner district = madhya.findViewById(R.id.sp);
        // Spinner position 2 is the choice sent as field1=Rural below.
        district.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        fetch(madhya);
        click(madhya, R.id.btn_continue);
        started(madhya, ActivityRechargeConfirmation.class, "OperatorCode", "MPMK", "OtherUrl", "&field1=Rural&PayType=offline");

        ActivityElectricity gujarat = open(ActivityElectricity.class, "Dakshin Gujarat VCL", "DGVCL");
        type(gujarat, R.id.etMobile, "300400500");
        fetch(gujarat);
        click(gujarat, R.id.btn_continue);
        // DGVCL asks for the amount only after the fetch, when paying.
        assertEquals("Enter Amount", error(gujarat, R.id.etAmount));
        type(gujarat, R.id.etAmount, "750");
        click(gujarat, R.id.btn_continue);
        started(gujarat, ActivityRechargeConfirmation.class, "OperatorCode", "DGVCL", "Amount", "750");

        // A city list that comes back empty (the password was changed elsewhere) opens empty, and its search box works.
        prefs().edit().putString("Password", "changed").commit();
        ActivityElectricity stale = open(ActivityElectricity.class, "Torrent Power", "TPL");
        click(stale, R.id.imgSubdivisioncode);
        // Waits for a showing dialog that has the search box, not just for any latest dialog.
        waitUntil(() -> ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.search) != null);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.search)).setText("Sur");
        // Filtering an empty list by Sur leaves zero rows, and typing into the search box goes
        // through without failing.
        assertEquals(0, ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView)).getCount());
    }

    /**
     * Depth-first search from view for the first TextView whose text equals the given string
     * exactly; returns null when nothing in the tree matches.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void anIndaneCylinderIsBookedByTheTypeChosen() {
        loginAs("9876543210");
        ActivityGas screen = open(ActivityGas.class, "Indane Gas", "INDANE");
        // The number field stays hidden until a cylinder type is picked.
        assertEquals(View.GONE, screen.findViewById(R.id.etMobile).getVisibility());
        click(screen, R.id.btn_continue);
        assertTrue(dialogSays("Please Select Type"));
        Spinner type = screen.findViewById(R.id.sp);
        // Position 1 sets the number field's hint to Consumer No.
        type.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Consumer No", ((TextInputLayout) screen.findViewById(R.id.etMobile)).getHint().toString());
        type(screen, R.id.etMobile, "4400550066");
        click(screen, R.id.btn_continue);
        assertEquals("Please Enter Dealer Code", error(screen, R.id.etDealerCode));
        type(screen, R.id.etDealerCode, "D1234");
        fetch(screen);
        click(screen, R.id.btn_continue);
        // The type's label goes out form-encoded, with + for each space, and the dealer code goes
        // out as field2.
        started(screen, ActivityRechargeConfirmation.class, "Number", "4400550066", "RechargeType", "Book A Cylinder",
                "OtherUrl", "&field1=Consumer+No+and+Dealer+Code&field2=D1234");
    }

    @Test
    public void billersThatNeedASecondFieldAskForIt() {
        loginAs("9876543210");
        ActivityLandline bsnl = open(ActivityLandline.class, "BSNL Landline", "BSNLL");
        assertEquals("Account Number", ((TextInputLayout) bsnl.findViewById(R.id.etMobile)).getHint().toString());
        type(bsnl, R.id.etMobile, "1234567890");
        click(bsnl, R.id.btn_continue);
        // BSNL needs the number with its STD code in a second field, which is sent as field1.
        assertEquals("Please Enter Number with STD Code (without 0)", error(bsnl, R.id.etField1));
        type(bsnl, R.id.etField1, "1123456789");
        fetch(bsnl);
        click(bsnl, R.id.btn_continue);
        started(bsnl, ActivityRechargeConfirmation.class, "RechargeType", "Landline", "OtherUrl", "&field1=1123456789");

        ActivityInsurance bharti = open(ActivityInsurance.class, "Bharti AXA Life", "BHARTI");
        type(bharti, R.id.etMobile, "POL778899");
        click(bharti, R.id.btn_continue);
        // The date typed as 05-03-1990 goes out as 05-MAR-1990, with the month number turned into
        // its three-letter name.
        assertEquals("Please Enter Date of Birth (dd-mm-yyyy)", error(bharti, R.id.etFrom));
        type(bharti, R.id.etFrom, "05-03-1990");
        fetch(bharti);
        click(bharti, R.id.btn_continue);
        started(bharti, ActivityRechargeConfirmation.class, "RechargeType", "Insurance", "OtherUrl", "&field1=05-MAR-1990");

        ActivityLoanRepayment bajaj = open(ActivityLoanRepayment.class, "Bajaj Finance", "BAF");
        click(bajaj, R.id.btn_continue);
        assertTrue(dialogSays("Please select Loan Payment Type"));
        Spinner mode = bajaj.findViewById(R.id.sp);
        // Position 2 sets the hint to Loan Account Number, and that label is sent as field1 with
        // its spaces unencoded, unlike the cylinder type above.
        mode.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Loan Account Number", ((TextInputLayout) bajaj.findViewById(R.id.etMobile)).getHint().toString());
        type(bajaj, R.id.etMobile, "LAN4455667");
        fetch(bajaj);
        click(bajaj, R.id.btn_continue);
        started(bajaj, ActivityRechargeConfirmation.class, "RechargeType", "Loan Repayment", "OtherUrl", "&field1=Loan Account Number");
        // For the BAF22 code, the test only checks that the picker's dialog closes.
        ActivityLoanRepayment bajaj22 = open(ActivityLoanRepayment.class, "Bajaj Finance", "BAF22");
        click(bajaj22, R.id.imgSubdivisioncode);
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());

        // HP Gas: the agency list's host can't be reached here; an agency typed in, not picked from the list, has no code to send.
        ActivityPipedGas hp = open(ActivityPipedGas.class, "HP Gas", "HPG");
        click(hp, R.id.imgGascode);
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        type(hp, R.id.etMobile, "9876543210");
        type(hp, R.id.etGascode, "Sharma Gas Agency");
        click(hp, R.id.btn_continue);
        assertEquals("Please Enter Gas Agency", error(hp, R.id.etGascode));
    }
}
