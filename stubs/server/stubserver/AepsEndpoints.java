// Stand-in server (stubs/server): the endpoints of AePS, Aadhaar Pay, Micro ATM and PAN services.
// For AePS and Aadhaar Pay the stand-in is the customer's bank too: its customers' accounts (CUSTOMERS: Aadhaar
// number, bank's IFSC, opening balance) pay out a withdrawal or an Aadhaar Pay, which the member's wallet ("Balance")
// receives. The finger that the scanner read must be the Aadhaar holder's: the PID block's Data from the scanner
// stand-in (stubs/java/standin) is Base64 of "FMR:" and that person's Aadhaar number.
// Records: "AePS" and "MicroATM" with the fields that ReportEndpoints reads (a Micro ATM transaction is the device's
// result as the app reports it), and "PanToken" (VleId, CouponType, Qty, Amount, Debit, Balance) for the token report.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class AepsEndpoints {

    /** The bank accounts that AePS reaches by Aadhaar number: Aadhaar, the bank's IFSC (WalletEndpoints.PAYOUT_BANKS), opening balance. */
    static final String[][] CUSTOMERS = {{"234567890123", "SBIN0000001", "8200.00"}, {"345678901234", "ICIC0000001", "300.00"}};
    /** AePS types as the app sends them, and as the records name them. */
    static final Map<String, String> TYPES = Map.of("WAP", "AEPS", "BAP", "Balance Enquiry", "SAP", "Mini Statement", "MZZ", "Adhaar Pay");
    static final Map<String, Double> COUPON_PRICES = Map.of("E-Coupon", 72.0, "Physical Coupon", 107.0);

    private AepsEndpoints() {
    }

    /** A customer's bank account: its balance and its statement (date, Cr or Dr, amount), newest first. */
    static final class Account {
        double balance;
        final List<String[]> statement = new ArrayList<>();
    }

    static void register(StubServer server) {
        Backend backend = server.backend;
        Map<String, Account> accounts = new HashMap<>();
        for (String[] c : CUSTOMERS) {
            Account account = new Account();
            account.balance = Double.parseDouble(c[2]);
            account.statement.add(new String[]{today(), "Cr", c[2]});
            accounts.put(c[0] + "@" + c[1], account);
        }

        server.on("getifscaeps.aspx", request -> {
            List<Map<String, String>> rows = new ArrayList<>();
            if (backend.login(request) == null) return Xml.rows("Recharge", rows);
            for (String[] bank : WalletEndpoints.PAYOUT_BANKS) rows.add(Map.of("Bank", bank[1], "IFSCode", bank[2], "Id", bank[0]));
            return Xml.rows("Recharge", rows);
        });
        server.on("aepsip.aspx", request -> {
            Map<String, String> user = backend.login(request);
            if (user == null) return Xml.status(false, "Invalid user name or password");
            String type = TYPES.get(request.get("type"));
            String aadhaar = request.get("aadhaarno"), mobile = request.get("mobile"), ifsc = request.get("bankid");
            String bank = null;
            for (String[] b : WalletEndpoints.PAYOUT_BANKS) if (b[2].equals(ifsc)) bank = b[1];
            if (type == null) return Xml.status(false, "Purpose of Payment required");
            if (!aadhaar.matches("\\d{12}")) return Xml.status(false, "Aadhaar number not valid");
            if (!mobile.matches("\\d{10}")) return Xml.status(false, "Mobile number not valid");
            if (bank == null) return Xml.status(false, "Bank name required");
            // The check only compares the Base64-decoded PID Data with the text "FMR:" plus the
            // entered Aadhaar number. It does no biometric matching, unlike AePS, where the
            // fingerprint is authenticated against the Aadhaar holder's records with UIDAI.
            if (!("FMR:" + aadhaar).equals(finger(request.get("piddata")))) {
                return Xml.status(false, "Biometric data did not match the Aadhaar number");
            }
            Account account = accounts.get(aadhaar + "@" + ifsc);
            if (account == null) return Xml.status(false, "Aadhaar number is not linked to an account at " + bank);
            boolean pays = type.equals("AEPS") || type.equals("Adhaar Pay");
            double amount = pays ? WalletEndpoints.amount(request, "amount") : 0;
            if (amount < 0) return Xml.status(false, "Amount required");
            if (amount > account.balance) return Xml.status(false, "Insufficient funds in the customer's account");

            account.balance -= amount;
            if (pays) account.statement.add(0, new String[]{today(), "Dr", money(amount)});
            double wallet = backend.balance(user, "Balance") + amount;
            backend.setBalance(user, "Balance", wallet);
            String masked = "XXXXXXXX" + aadhaar.substring(8), rrn = backend.digits(12);
            backend.record(user, "AePS", "TransactionType", type, "Amount", money(amount), "Credit", money(amount), "Debit", "0.00",
                    "Balance", money(wallet), "Status", "Success", "Bank", bank, "Aadhaar", masked, "CustomerMobile", mobile,
                    "BankBalance", money(account.balance), "Reference", rrn);
            String message = (pays ? "₹ " + money(amount) + " paid from " : "") + "Aadhaar " + masked + ", " + bank
                    + ". Account balance: ₹ " + money(account.balance);
            StringBuilder out = new StringBuilder("<Root><data>");
            Xml.fields(out, "status", "Success", "message", message, "balance", money(wallet));
            out.append("</data>");
            if (type.equals("Mini Statement")) {
                for (String[] line : account.statement) {
                    out.append("<Recharge>");
                    Xml.fields(out, "Date", line[0], "Type", line[1], "Amount", line[2]);
                    out.append("</Recharge>");
                }
            }
            return out.append("</Root>").toString();
        });

        server.on("microatm.aspx", request -> {
            Map<String, String> user = backend.login(request);
            if (user == null) return Xml.status(false, "Invalid user name or password");
            String type = Map.of("ATMCW", "Cash Withdrawal", "ATMBE", "Balance Enquiry").get(request.get("type"));
            if (type == null) return Xml.status(false, "Invalid transaction type");
            boolean paid = request.get("status").equals("true");
            double amount = paid && type.equals("Cash Withdrawal") ? WalletEndpoints.amount(request, "amount") : 0;
            if (amount < 0) return Xml.status(false, "Invalid amount");
            double wallet = backend.balance(user, "Balance") + amount;
            backend.setBalance(user, "Balance", wallet);
            Map<String, String> r = backend.record(user, "MicroATM", "TransactionType", type, "Amount", money(amount),
                    "Status", paid ? "Success" : "Failure", "Bank", request.get("bank"), "Rrn", request.get("rrn"),
                    "CardNumber", request.get("cardnumber"), "BankBalance", request.get("bankbalance"), "Balance", money(wallet));
            return Xml.data("status", "Success", "message", type + " recorded", "balance", money(wallet), "Id", r.get("Id"));
        });

        server.on("tokenpurchase.aspx", request -> {
            Map<String, String> user = backend.login(request);
            if (user == null) return Xml.status(false, "Invalid user name or password");
            String vleid = request.get("vleid");
            if (vleid.isEmpty() || !vleid.equals(user.get("Vleid"))) return Xml.status(false, "Invalid VLE ID");
            Double price = COUPON_PRICES.get(request.get("type"));
            if (price == null) return Xml.status(false, "Select coupon type");
            int qty;
            try {
                qty = Integer.parseInt(request.get("qty"));
            } catch (NumberFormatException e) {
                qty = 0;
            }
            if (qty <= 0) return Xml.status(false, "Enter qty");
            double cost = qty * price, balance = backend.balance(user, "Balance");
            if (cost > balance) return Xml.status(false, "Insufficient balance");
            backend.setBalance(user, "Balance", balance - cost);
            backend.record(user, "PanToken", "VleId", vleid, "CouponType", request.get("type"), "Qty", String.valueOf(qty),
                    "Amount", money(cost), "Debit", money(cost), "Balance", money(balance - cost));
            return Xml.data("status", "Success", "message", qty + " " + request.get("type") + " token(s) bought for ₹ " + money(cost),
                    "balance", money(balance - cost));
        });
        ReportEndpoints.report(server, "tokenpurchasereport.aspx", (user, request) -> ReportEndpoints.rows(
                ReportEndpoints.dated(backend.records(user, "PanToken"), request), "Id", "VleId", "CouponType", "Qty", "Amount", "Date"));

        server.on("utipan.aspx", request -> {
            Map<String, String> user = backend.login(request);
            if (user == null) return Xml.status(false, "Invalid user name or password");
            if (!user.getOrDefault("Vleid", "").isEmpty()) return Xml.status(false, "You already have VLE ID " + user.get("Vleid"));
            if (request.get("Name").isBlank()) return Xml.status(false, "Enter name");
            if (!request.get("Mobile").matches("\\d{10}")) return Xml.status(false, "Mobile number not valid");
            if (!request.get("Email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return Xml.status(false, "Email not valid");
            if (!request.get("Pan").matches("[A-Z]{5}\\d{4}[A-Z]")) return Xml.status(false, "PAN number not valid");
            if (!request.get("Aadhaar").matches("\\d{12}")) return Xml.status(false, "Aadhaar number not valid");
            String vleid = "VLE" + backend.digits(8);
            user.put("Vleid", vleid);
            return Xml.data("status", "Success", "message", "Your VLE ID is " + vleid, "Vleid", vleid);
        });
    }

    /** Whose finger the PID block's Data holds ("FMR:" and an Aadhaar number), or "" when it is not such data. */
    private static String finger(String data) {
        try {
            return new String(Base64.getDecoder().decode(data), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    private static String today() {
        return new SimpleDateFormat("dd/MM/yyyy", Locale.ROOT).format(new Date());
    }

    private static String money(double amount) {
        return String.format(Locale.ROOT, "%.2f", amount);
    }
}
