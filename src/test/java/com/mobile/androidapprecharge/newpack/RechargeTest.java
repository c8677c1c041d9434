/*
 * Goes through the recharge and bill screens up to the confirmation step: mobile with operator
 * detection or with the operator picker, browsing plans, DTH with the customer info lookup, data
 * card, credit card, Google Play and a gift voucher. Each screen is built from an Intent with
 * string extras. started is given the expected class and extra pairs and returns that Intent,
 * which then builds the next screen. The payment itself is sent straight to the backend by pay,
 * and the tests check its reply, the balance and the stored records.
 */
package com.mobile.androidapprecharge.newpack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.GridView;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.mobile.androidapprecharge.ActivityOfferDth;
import com.mobile.androidapprecharge.AppTest;
import com.mobile.androidapprecharge.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RechargeTest extends AppTest {

    /** An operator's logo as getoperator.aspx gives it. */
    private static final String LOGO = "android.resource://com.mobile.androidapprecharge/drawable/ic_dth_new";

    /**
     * Takes the strings as key/value pairs; the loop runs while i + 1 < length, so a lone trailing
     * key is dropped, e.g. three strings give one extra.
     */
    private static <T extends Activity> T open(Class<T> screen, String... extras) {
        Intent intent = new Intent(context(), screen);
        for (int i = 0; i + 1 < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Builds from an Intent captured from another screen, so its extras pass through unchanged.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * True when the field's TextInputLayout shows any error, whatever its text.
     */
    private static boolean refused(Activity screen, int field) {
        return ((TextInputLayout) screen.findViewById(field)).getError() != null;
    }

    /** The wallet payment that the payment step sends for these extras, with this PIN. */
    private String pay(Intent payment, String user, String pin) throws Exception {
        // Takes the user's password from the backend map; circlecode 12, ReqestId -1 and wallet
        // type SP are the same for every call, and spaces in the recharge type are sent as %20, so
        // Data Card becomes Data%20Card.
        return get("MobRecharge.aspx?UserName=" + user + "&Password=" + server.backend.users.get(user).get("Password")
                + "&circlecode=12&operatorcode=" + payment.getStringExtra("OperatorCode") + "&number=" + payment.getStringExtra("Number")
                + "&amount=" + payment.getStringExtra("Amount") + "&PIN=" + pin + "&rechargeType=" + payment.getStringExtra("RechargeType").replace(" ", "%20")
                + "&dob=na&ReqestId=-1&wallettype=SP&CVV=");
    }

    @Test
    public void rechargesAPrepaidMobileWhoseOperatorIsDetected() throws Exception {
        loginAs("9876543210");
        ActivityMobileRecharge screen = open(ActivityMobileRecharge.class);
        // Waits for worldlist, which the screen sets after loading, before the number is typed.
        waitUntil(() -> screen.worldlist != null);
        type(screen, R.id.etMobile, "9876543210");
        // A complete number starts the next screen by itself, with no button press.
        waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        // The detected operator Airtel, code AT, goes on with the number.
        Intent next = started(screen, ActivityMobileRecharge2.class, "title", "Airtel", "opcode", "AT", "Type", "Mobile", "mobile", "9876543210");

        ActivityMobileRecharge2 amount = open(ActivityMobileRecharge2.class, next);
        type(amount, R.id.etAmount, "299");
        click(amount, R.id.btn_continue);
        Intent payment = started(amount, ActivityRechargeConfirmation.class, "Number", "9876543210", "Operator", "Airtel",
                "OperatorCode", "AT", "RechargeType", "Mobile", "Amount", "299", "OtherUrl", "");

        // Three calls with the same extras: a wrong PIN, a user with too little money (250.00
        // against 299), and then the right PIN 1234.
        assertTrue(pay(payment, "9876543210", "1111").contains("PIN is incorrect"));
        assertTrue(pay(payment, "9123456780", "4321").contains("Insufficient wallet balance"));
        assertTrue(pay(payment, "9876543210", "1234").contains("<rechargestatus>Success</rechargestatus>"));
        Map<String, String> user = server.backend.users.get("9876543210");
        // 5000.00 - 299 = 4701.00; only the successful call charged the wallet.
        assertEquals("4701.00", user.get("Balance"));
        assertEquals("AT", server.backend.records(user, "Recharge").get(0).get("OperatorCode"));
    }

    /** The phone book that the contact picker reads: one contact, saved with a trunk 0 before the number. */
    public static class PhoneBook extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // A query under the phone-number URI gets the number row; every other query, such as
            // the contact lookup, gets the single contact Ravi, id 1, marked as having a number.
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
                MatrixCursor numbers = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.DATA});
                // Ten digits after a trunk 0, with a space; without the space this is 11 digits.
                numbers.addRow(new Object[]{"098765 43210"});
                return numbers;
            }
            MatrixCursor contacts = new MatrixCursor(new String[]{ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts._ID, ContactsContract.Contacts.HAS_PHONE_NUMBER});
            contacts.addRow(new Object[]{"Ravi", "1", "1"});
            return contacts;
        }

        /**
         * Creation succeeds; the write methods change nothing and return null or 0.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
    }

    @Test
    public void aPickedContactKeepsItsWholeNumberForTheLengthCheck() {
        // Registers the provider under the contacts authority, so the picker's contact and phone
        // queries reach it.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        loginAs("9876543210");
        ActivityMobileRecharge screen = open(ActivityMobileRecharge.class);
        click(screen, R.id.imgContact);
        // Returns the contact's URI as the system picker would.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "1")));
        // The space is gone but the 0 stays, giving 11 digits, so the next check refuses it.
        assertEquals("09876543210", ((TextInputLayout) screen.findViewById(R.id.etMobile)).getEditText().getText().toString());
        click(screen, R.id.btn_continue);
        assertEquals("Mobile no must be 10 digit", ((TextInputLayout) screen.findViewById(R.id.etMobile)).getError().toString());
    }

    @Test
    public void refusesAShortNumberOrNoAmountAndLetsThePickerChooseTheOperator() {
        loginAs("9123456780");
        ActivityMobileRecharge screen = open(ActivityMobileRecharge.class);
        click(screen, R.id.btn_continue);
        // An empty number is refused before any length check.
        assertTrue(refused(screen, R.id.etMobile));
        type(screen, R.id.etMobile, "91234");
        click(screen, R.id.btn_continue);
        assertEquals("Mobile no must be 10 digit", ((TextInputLayout) screen.findViewById(R.id.etMobile)).getError().toString());

        type(screen, R.id.etMobile, "9123456780");
        click(screen, R.id.btn_continue);
        // A valid number on continue opens the operator picker, marked Direct No.
        Intent pick = started(screen, SelectOperatorFilter2.class, "rechargetype", "Mobile", "mobile", "9123456780", "Direct", "No");
        SelectOperatorFilter2 picker = open(SelectOperatorFilter2.class, pick);
        GridView grid = picker.findViewById(R.id.gridView);
        // The picker lists four operators once they are loaded.
        waitUntil(() -> grid.getCount() == 4);
        // Position 1 is Jio, code JO, which goes on to the amount screen.
        grid.performItemClick(null, 1, 1);
        Intent next = started(picker, ActivityMobileRecharge2.class, "title", "Jio", "opcode", "JO", "Type", "Mobile", "mobile", "9123456780");

        ActivityMobileRecharge2 amount = open(ActivityMobileRecharge2.class, next);
        click(amount, R.id.btn_continue);
        assertTrue(refused(amount, R.id.etAmount));
        // 050 is refused as not a valid amount, and no next screen is started.
        type(amount, R.id.etAmount, "050");
        click(amount, R.id.btn_continue);
        assertEquals("Please enter valid amount", ((TextInputLayout) amount.findViewById(R.id.etAmount)).getError().toString());
        assertNull(shadowOf(amount).getNextStartedActivity());
    }

    @Test
    public void browsesThePlansAndPicksOne() {
        loginAs("9876543210");
        ActivityMobileRecharge2 amount = open(ActivityMobileRecharge2.class, "title", "Airtel", "image", LOGO, "Type", "Mobile",
                "mobile", "9876543210", "opcode", "AT");
        // Browse plan opens the offer screen with the operator, its code and the number.
        click(amount, R.id.tvBrowsePlan);
        Intent browse = started(amount, ActivityOfferDth.class, "operator1", "Airtel", "opcode", "AT", "no1", "9876543210");

        ActivityOfferDth plans = open(ActivityOfferDth.class, browse);
        TabLayout tabs = plans.findViewById(R.id.tabs);
        // Three tabs come from the plan reply, Unlimited first.
        waitUntil(() -> tabs.getTabCount() == 3);
        assertEquals("Unlimited", tabs.getTabAt(0).getText().toString());
        // The raw plan reply is kept in preferences as opData; it includes a 719 plan.
        assertTrue(prefs().getString("opData", "").contains("\"price\":\"719\""));
        waitUntil(() -> plans.findViewById(R.id.tv_select) != null);
        assertTrue(shows(plans.findViewById(R.id.lv), "Airtel Unlimited pack: Rs 299, 1.5 GB/day, valid 28 days"));
        // Selecting the first shown plan, the Rs 299 pack, finishes the screen with RESULT_OK.
        plans.findViewById(R.id.tv_select).performClick();
        assertTrue(plans.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(plans).getResultCode());

        // Handing that result back to the amount screen fills the amount with 299.
        shadowOf(amount).receiveResult(browse, Activity.RESULT_OK, shadowOf(plans).getResultIntent());
        assertEquals("299", ((TextInputLayout) amount.findViewById(R.id.etAmount)).getEditText().getText().toString());

        // An unknown operator code gets no plans and a toast.
        open(ActivityOfferDth.class, "operator1", "Nobody", "opcode", "XX", "no1", "9876543210");
        waitUntil(() -> "No plans found for this operator".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void rechargesDthWithTheCustomersInfo() throws Exception {
        loginAs("9876543210");
        ActivityDth screen = open(ActivityDth.class, "title", "Tata Play", "image", LOGO, "opcode", "TS");
        click(screen, R.id.btn_continue);
        // The customer number is checked first, then the amount.
        assertTrue(refused(screen, R.id.etMobile));
        type(screen, R.id.etMobile, "301234");
        click(screen, R.id.btn_continue);
        assertTrue(refused(screen, R.id.etAmount));

        click(screen, R.id.bttnOffer);
        // The info lookup works before any recharge and says none was made.
        waitUntil(() -> dialogSays("Tata Play subscriber 301234\nNo recharge made from this account yet"));
        type(screen, R.id.etAmount, "300");
        click(screen, R.id.btn_continue);
        Intent payment = started(screen, ActivityRechargeConfirmation.class, "Number", "301234", "Operator", "Tata Play",
                "OperatorCode", "TS", "RechargeType", "DTH", "Amount", "300");

        // Pays 300 for the DTH number so that the lookup has a recharge to report.
        assertTrue(pay(payment, "9876543210", "1234").contains("Success"));
        click(screen, R.id.bttnOffer);
        // After the payment the lookup names the amount and the date kept in the first backend
        // record.
        waitUntil(() -> dialogSays("Tata Play subscriber 301234\nLast recharge: Rs 300 on "
                + server.backend.records.get(0).get("Date")));
    }

    @Test
    public void rechargesADataCard() {
        loginAs("9876543210");
        ActivityDataCard screen = open(ActivityDataCard.class, "title", "JioFi", "image", LOGO, "opcode", "JF");
        type(screen, R.id.etMobile, "8800112233");
        click(screen, R.id.btn_continue);
        // A number alone is not enough; the amount is required too.
        assertTrue(refused(screen, R.id.etAmount));
        type(screen, R.id.etAmount, "249");
        click(screen, R.id.btn_continue);
        // Data Card keeps its space in the extra; pay would send it as Data%20Card.
        started(screen, ActivityRechargeConfirmation.class, "Number", "8800112233", "Operator", "JioFi",
                "OperatorCode", "JF", "RechargeType", "Data Card", "Amount", "249");
    }

    @Test
    public void paysACreditCardBill() {
        loginAs("9876543210");
        ActivityCreditCardNew screen = open(ActivityCreditCardNew.class);
        click(screen, R.id.btn_continue);
        // The card number is checked first and named in the error.
        assertEquals("Please enter Credit Card Number", ((TextInputLayout) screen.findViewById(R.id.etMobile)).getError().toString());
        type(screen, R.id.etMobile, "4111111111111111");
        type(screen, R.id.etAmount, "1500");
        click(screen, R.id.btn_continue);
        // Credit card bills always carry the code CC.
        started(screen, ActivityRechargeConfirmation.class, "Number", "4111111111111111", "Operator", "Credit Card",
                "OperatorCode", "CC", "RechargeType", "Credit Card", "Amount", "1500");
    }

    @Test
    public void buysAGooglePlayRecharge() {
        loginAs("9876543210");
        ActivityGooglePlayNew screen = open(ActivityGooglePlayNew.class);
        type(screen, R.id.etMobile, "98765");
        click(screen, R.id.btn_continue);
        // A five-digit number is refused here as on the mobile screen.
        assertTrue(refused(screen, R.id.etMobile));
        type(screen, R.id.etMobile, "9876543210");
        type(screen, R.id.etAmount, "100");
        click(screen, R.id.btn_continue);
        // Google Play recharges always carry the code GPR.
        started(screen, ActivityRechargeConfirmation.class, "Number", "9876543210", "Operator", "Google Play",
                "OperatorCode", "GPR", "RechargeType", "Google Play", "Amount", "100");
    }

    @Test
    public void showsAGiftVoucher() {
        ActivityVoucherNew screen = open(ActivityVoucherNew.class, "Name", "Zomato", "Image1", "", "Image2", "");
        // The name extra appears on the page as Zomato eGift Voucher.
        assertTrue(shows(screen.findViewById(android.R.id.content), "Zomato eGift Voucher"));
    }
}
