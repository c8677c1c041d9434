/*
 * Exercises the forms a user fills to grow a network: adding a retailer, creating commission
 * packages and setting their commission, and editing payout bank details. Each test seeds the
 * backend's user maps, logs in, builds the screen and types into its fields. It then waits for the
 * dialog or message text that the server's answer produces. Finally it reads the backend maps to
 * see what was stored. RAVI and ASHA are the phone numbers of two seeded users, reused as keys
 * into those maps.
 */
package com.mobile.androidapprecharge;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MembershipFormsTest extends AppTest {

    private static final String RAVI = "9123456780", ASHA = "9876543210";

    /**
     * Fills the three fields and submits; the caller waits for the outcome instead of asserting
     * right away.
     */
    private static void addUser(Adduser screen, String name, String mobile) {
        type(screen, R.id.etName, name);
        type(screen, R.id.etMobile, mobile);
        type(screen, R.id.etEmail, "new@example.com");
        click(screen, R.id.btnSubmit);
    }

    @Test
    public void aDistributorAddsARetailerWithAnIdHeBought() {
        // The user type is changed only in the stored preferences, so the screen treats the
        // logged-in user as a distributor while the backend record stays as seeded.
        loginAs(RAVI).edit().putString("Usertype", "Distributor").commit();
        // One bought retailer ID, so exactly one add can succeed.
        server.backend.users.get(RAVI).put("RetailerIds", "1");
        Adduser screen = Robolectric.buildActivity(Adduser.class).setup().get();
        // A distributor is offered only one user type.
        assertEquals(1, ((Spinner) screen.findViewById(R.id.spUserType)).getAdapter().getCount());
        // A five-digit number is refused.
        addUser(screen, "Neha Rao", "90000");
        waitUntil(() -> dialogSays("Enter a valid mobile number"));
        addUser(screen, "Neha Rao", "9000000001");
        waitUntil(() -> dialogSays("Retailer added, the password and PIN are sent to 9000000001"));
        Map<String, String> neha = server.backend.users.get("9000000001");
        // RetailerIds drops from 1 to 0, and the new user's Parent is the distributor who added
        // it.
        assertEquals("Neha Rao|Retailer|" + RAVI + "|0", neha.get("Name") + "|" + neha.get("usertype") + "|" + neha.get("Parent")
                + "|" + server.backend.users.get(RAVI).get("RetailerIds"));
        // The generated password and PIN are read back from the new user's map to match the SMS
        // text.
        assertEquals("Your password is " + neha.get("Password") + " and PIN " + neha.get("PIN"), server.backend.records(neha, "Sms").get(0).get("Text"));

        addUser(screen, "Om Das", "9000000002");
        // With 0 IDs left, the second add is refused.
        waitUntil(() -> dialogSays("No Retailer IDs left, buy Retailer IDs first"));
    }

    @Test
    public void createsACommissionPackageAndSetsItsCommissionUpToMyOwn() {
        loginAs(RAVI);
        ActivityCreateCommPackage create = Robolectric.buildActivity(ActivityCreateCommPackage.class).setup().get();
        click(create, R.id.btnCreate);
        // An empty package name is refused.
        waitUntil(() -> dialogSays("Enter the package name"));
        type(create, R.id.etPackageName, "Gold");
        click(create, R.id.btnCreate);
        waitUntil(() -> dialogSays("Package Gold created"));
        ListView list = create.findViewById(R.id.listView);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // Names are compared ignoring case, so gold clashes with Gold.
        type(create, R.id.etPackageName, "gold");
        click(create, R.id.btnCreate);
        waitUntil(() -> dialogSays("Package gold already exists"));

        ActivitySetComm set = Robolectric.buildActivity(ActivitySetComm.class).setup().get();
        Spinner operators = set.findViewById(R.id.spOperator);
        // Waits for both spinners to load; their default selections pick the only package and the
        // first of the three operators.
        waitUntil(() -> operators.getAdapter() != null && operators.getAdapter().getCount() == 3
                && ((Spinner) set.findViewById(R.id.spPackage)).getAdapter() != null);
        type(set, R.id.etAmount, "0.80");
        click(set, R.id.btnSubmit);
        // 0.80 is above the user's own 0.50 and is refused, while 0.40 stays under it and is
        // accepted.
        waitUntil(() -> dialogSays("The commission can't be more than your own (0.50)"));
        type(set, R.id.etAmount, "0.40");
        click(set, R.id.btnSubmit);
        waitUntil(() -> dialogSays("Commission of Gold on Airtel set to 0.40"));
        assertEquals("Mobile|Airtel|0.40", commission("Service") + "|" + commission("Operator") + "|" + commission("Amount"));
    }

    private String commission(String field) {
        // Reads RAVI's first Commission record; the administrator test reads it here too, so a
        // commission the administrator sets is stored under the package owner.
        return server.backend.records(server.backend.users.get(RAVI), "Commission").get(0).get(field);
    }

    @Test
    public void onlyTheAdministratorSetsAnyPackagesCommission() {
        // The package is written straight into the backend for RAVI, who owns it and is not an
        // administrator.
        server.backend.record(server.backend.users.get(RAVI), "CommPackage", "PackageName", "Gold");
        loginAs(RAVI);
        ActivitySetCommAdmin notAdmin = Robolectric.buildActivity(ActivitySetCommAdmin.class).setup().get();
        Spinner packages = notAdmin.findViewById(R.id.spPackage);
        waitUntil(() -> packages.getAdapter() != null && packages.getAdapter().getCount() == 1
                && ((Spinner) notAdmin.findViewById(R.id.spOperator)).getAdapter() != null);
        type(notAdmin, R.id.etAmount, "0.40");
        click(notAdmin, R.id.btnSubmit);
        waitUntil(() -> dialogSays("Only the administrator can do this"));

        // Making ASHA an administrator before logging in lets ASHA see and set a package that
        // belongs to RAVI.
        server.backend.users.get(ASHA).put("usertype", "Administrator");
        loginAs(ASHA);
        ActivitySetCommAdmin admin = Robolectric.buildActivity(ActivitySetCommAdmin.class).setup().get();
        Spinner all = admin.findViewById(R.id.spPackage);
        // The administrator's list holds the one package even though another user owns it.
        waitUntil(() -> all.getAdapter() != null && all.getAdapter().getCount() == 1
                && ((Spinner) admin.findViewById(R.id.spOperator)).getAdapter() != null);
        type(admin, R.id.etAmount, "5");
        click(admin, R.id.btnSubmit);
        // The amount 5 is stored and shown with two decimals as 5.00, and the own-commission cap
        // does not stop it.
        waitUntil(() -> dialogSays("Commission of Gold on Airtel set to 5.00"));
        assertEquals("5.00", commission("Amount"));
    }

    @Test
    public void editsTheBankAccountOfMyPayouts() {
        Map<String, String> asha = server.backend.users.get(ASHA);
        asha.put("PayoutAccountNo", "555");
        asha.put("PayoutAccountName", "Asha Verma");
        asha.put("PayoutIFSC", "SBIN0000001");
        asha.put("PayoutMobile", ASHA);
        loginAs(ASHA);
        EditBankPrime screen = Robolectric.buildActivity(EditBankPrime.class).setup().get();
        EditText account = screen.findViewById(R.id.tvAccountNo), ifsc = screen.findViewById(R.id.tvIfsc);
        // Waits until the stored account number 555 has been loaded into the form.
        waitUntil(() -> account.getText().toString().equals("555"));
        account.setText("123456789012");
        ifsc.setText("XXXX0000001");
        click(screen, R.id.btnSave);
        // The bad code is reported in tvMessage rather than in a dialog.
        waitUntil(() -> shows(screen.findViewById(R.id.tvMessage), "Invalid IFSC code"));
        ifsc.setText("hdfc0000001");
        click(screen, R.id.btnSave);
        waitUntil(() -> shows(screen.findViewById(R.id.tvMessage), "Bank details saved"));
        // The accepted code is stored upper-cased, so the lower-case input comes back in capitals.
        assertEquals("123456789012|HDFC0000001", asha.get("PayoutAccountNo") + "|" + asha.get("PayoutIFSC"));
    }
}
