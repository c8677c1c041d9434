// Stand-in server (stubs/server): the endpoints of add money, fund requests, wallet transfers, payouts, money transfer, virtual account.
// Balances are the users' "Balance" (main wallet) and "Balance2" (affiliate wallet); what happens is
// recorded as "FundRequest", "Transfer" and "Payout" records.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

final class WalletEndpoints {

    /** The company's bank accounts that members pay into before a fund request: Id, Bank, AccountNo. */
    static final String[][] DEPOSIT_BANKS = {{"1", "State Bank of India", "30012345678"}, {"2", "HDFC Bank", "50100234567890"}};
    /** The banks that a payout can go to: Id, Bank, IFSCode. */
    static final String[][] PAYOUT_BANKS = {{"1", "State Bank of India", "SBIN0000001"}, {"2", "HDFC Bank", "HDFC0000001"},
            {"3", "ICICI Bank", "ICIC0000001"}, {"4", "Punjab National Bank", "PUNB0000100"}};

    private WalletEndpoints() {
    }

    /** The request's positive amount, or -1 when it is empty or not a number above zero. */
    static double amount(StubServer.Request request, String field) {
        try {
            double amount = Double.parseDouble(request.get(field));
            return amount > 0 ? amount : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static String money(double amount) {
        return String.format(Locale.ROOT, "%.2f", amount);
    }

    static boolean knownIfsc(String ifsc) {
        for (String[] bank : PAYOUT_BANKS) if (bank[2].equalsIgnoreCase(ifsc)) return true;
        return false;
    }

    static void register(StubServer server) {
        Backend backend = server.backend;
        Random random = new Random();

        server.on("getbanks.aspx", request -> {
            if (backend.login(request) == null) return "<Root></Root>";
            List<Map<String, String>> rows = new ArrayList<>();
            for (String[] bank : DEPOSIT_BANKS) rows.add(Map.of("Bank", bank[1], "AccountNo", bank[2], "Id", bank[0]));
            return Xml.rows("Recharge", rows);
        });
        server.on("updatepayment.aspx", request -> {
            Map<String, String> user = backend.login(request);
            if (user == null) return Xml.status(false, "Invalid user name or password");
            String bank = null;
            for (String[] deposit : DEPOSIT_BANKS) if (deposit[0].equals(request.get("bankid"))) bank = deposit[1];
            if (bank == null) return Xml.status(false, "Please select bank");
            if (request.get("mode").isEmpty()) return Xml.status(false, "Please select payment mode");
            double amount = amount(request, "amount");
            if (amount < 0) return Xml.status(false, "Please enter a valid amount");
            if (request.get("refno").isEmpty()) return Xml.status(false, "Please enter reference no");
            Map<String, String> record = backend.record(user, "FundRequest", "Bank", bank, "PaymentMode", request.get("mode"),
                    "Balancetype", request.get("balancetype"), "Amount", money(amount), "Refno", request.get("refno"),
                    "Remarks", request.get("message"), "Approved", "Pending");
            return Xml.data("status", "Success", "message", "Your request of ₹ " + money(amount) + " is sent for approval",
                    "Id", record.get("Id"));
        });
        server.on("paymentreqlist.aspx", request -> {
            Map<String, String> user = backend.login(request);
            List<Map<String, String>> rows = new ArrayList<>();
            if (user == null) return Xml.rows("Recharge", rows);
            String search = request.get("searchtext").toLowerCase(Locale.ROOT);
            for (Map<String, String> fund : backend.records(user, "FundRequest")) {
                if (!fund.values().toString().toLowerCase(Locale.ROOT).contains(search)) continue;
                Map<String, String> row = new LinkedHashMap<>();
                for (String field : new String[]{"Balancetype", "Id", "Amount", "Remarks", "Approved", "Bank", "PaymentMode", "Date"}) {
                    row.put(field, fund.get(field));
                }
                rows.add(row);
            }
            return Xml.rows("Recharge", rows);
        });

        // Wallet transfer: an OTP first, then the transfer with it. "Main" moves main balance to
        // another member; "Paytm" and "Mobikwik" send it out to that outside wallet.
        server.on("walletsendotp.aspx", request -> {
            Map<String, String> user = backend.login(request);
            if (user == null) return Xml.status(false, "Invalid user name or password");
            String error = transferError(backend, user, request);
            if (error != null) return Xml.status(false, error);
            user.put("WalletOTP", String.format("%06d", random.nextInt(1000000)));
            user.put("WalletOTPFor", transferKey(request));
            return Xml.status(true, "OTP sent to your registered mobile number");
        });
        server.on("walletverifyadd.aspx", request -> {
            Map<String, String> user = backend.login(request);
            if (user == null) return Xml.status(false, "Invalid user name or password");
            if (!request.get("OTP").equals(user.get("WalletOTP")) || !transferKey(request).equals(user.get("WalletOTPFor"))) {
                return Xml.status(false, "Invalid OTP");
            }
            String error = transferError(backend, user, request);
            if (error != null) return Xml.status(false, error);
            user.remove("WalletOTP");
            double amount = amount(request, "Amount");
            String wallet = request.get("TransWallet");
            backend.setBalance(user, "Balance", backend.balance(user, "Balance") - amount);
            if (wallet.equals("Main")) {
                Map<String, String> payee = backend.users.get(request.get("MobileNo"));
                backend.setBalance(payee, "Balance", backend.balance(payee, "Balance") + amount);
                backend.record(payee, "Transfer", "From", user.get("Username"), "Amount", money(amount), "Wallet", wallet, "Balance", payee.get("Balance"));
            }
            backend.record(user, "Transfer", "To", request.get("MobileNo"), "Amount", "-" + money(amount), "Wallet", wallet, "Balance", user.get("Balance"));
            return Xml.status(true, "₹ " + money(amount) + " transferred to " + request.get("MobileNo"));
        });
        server.on("transaferwalletutility.aspx", request -> {
            Map<String, String> user = backend.login(request);
            if (user == null) return Xml.status(false, "Invalid user name or password");
            if (!request.get("Type").equals("AtoM")) return Xml.status(false, "Please select Service");
            double amount = amount(request, "Amount");
            if (amount < 0) return Xml.status(false, "Please Select Amount");
            if (backend.balance(user, "Balance2") < amount) return Xml.status(false, "Insufficient affiliate balance");
            backend.setBalance(user, "Balance2", backend.balance(user, "Balance2") - amount);
            backend.setBalance(user, "Balance", backend.balance(user, "Balance") + amount);
            backend.record(user, "Transfer", "From", "Affiliate", "To", "Main", "Amount", money(amount), "Balance", user.get("Balance"));
            return Xml.data("status", "Success", "message", "₹ " + money(amount) + " moved from Affiliate to Main wallet",
                    "balance", user.get("Balance"), "rpoint", user.getOrDefault("rpoint", "0"), "balance2", user.get("Balance2"));
        });
        server.on("creditdebit.aspx", request -> {
            Map<String, String> user = backend.login(request);
            if (user == null) return Xml.status(false, "Invalid user name or password");
            Map<String, String> member = backend.users.get(request.get("Mobile"));
            if (member == null || member == user) return Xml.status(false, "No member with this mobile no");
            double amount = amount(request, "Amount");
            if (amount < 0) return Xml.status(false, "Please Enter Amount");
            boolean credit = request.get("Type").equals("Credit");
            Map<String, String> from = credit ? user : member, to = credit ? member : user;
            if (backend.balance(from, "Balance") < amount) return Xml.status(false, "Insufficient balance");
            backend.setBalance(from, "Balance", backend.balance(from, "Balance") - amount);
            backend.setBalance(to, "Balance", backend.balance(to, "Balance") + amount);
            backend.record(from, "Transfer", "To", to.get("Username"), "Amount", "-" + money(amount), "Remarks", request.get("Remarks"), "Balance", from.get("Balance"));
            backend.record(to, "Transfer", "From", from.get("Username"), "Amount", money(amount), "Remarks", request.get("Remarks"), "Balance", to.get("Balance"));
            return Xml.data("status", "Success", "message", "₹ " + money(amount) + (credit ? " credited to " : " debited from ")
                    + member.get("Name"), "balance", user.get("Balance"));
        });

        // Payouts: to my own bank account (kept after the first payout), and to any account with PIN.
        server.on("getpayoutbank.aspx", request -> {
            Map<String, String> user = backend.login(request);
            if (user == null) return Xml.status(false, "Invalid user name or password");
            if (!user.containsKey("PayoutAccountNo")) return Xml.status(false, "No bank account saved yet");
            return Xml.data("status", "Success", "message", "", "EditAc", "false", "AccountNo", user.get("PayoutAccountNo"),
                    "AccountName", user.get("PayoutAccountName"), "IFSC", user.get("PayoutIFSC"), "MobileNo", user.get("PayoutMobile"));
        });
        server.on("deletebene.aspx", request -> {
            Map<String, String> user = backend.login(request);
            if (user == null) return Xml.status(false, "Invalid user name or password");
            if (user.remove("PayoutAccountNo") == null) return Xml.status(false, "No bank account saved yet");
            user.remove("PayoutAccountName");
            user.remove("PayoutIFSC");
            user.remove("PayoutMobile");
            return Xml.status(true, "Bank account deleted");
        });
        server.on("payoutbank.aspx", request -> {
            Map<String, String> user = backend.login(request);
            if (user == null) return Xml.status(false, "Invalid user name or password");
            double amount = amount(request, "Amount");
            if (amount < 0) return Xml.status(false, "Enter Amount");
            for (String field : new String[]{"AccountNo", "IFSC", "AccountName", "Mobile"}) {
                if (request.get(field).isEmpty()) return Xml.status(false, "Enter " + field);
            }
            if (!request.get("Mode").equals("NEFT") && !request.get("Mode").equals("IMPS")) return Xml.status(false, "Select Mode");
            if (!knownIfsc(request.get("IFSC"))) return Xml.status(false, "Invalid IFSC code");
            String saved = user.get("PayoutAccountNo");
            if (saved != null && !saved.equals(request.get("AccountNo"))) {
                return Xml.status(false, "Payout goes only to your saved bank account");
            }
            if (backend.balance(user, "Balance") < amount) return Xml.status(false, "Insufficient balance");
            user.put("PayoutAccountNo", request.get("AccountNo"));
            user.put("PayoutAccountName", request.get("AccountName"));
            user.put("PayoutIFSC", request.get("IFSC").toUpperCase(Locale.ROOT));
            user.put("PayoutMobile", request.get("Mobile"));
            backend.setBalance(user, "Balance", backend.balance(user, "Balance") - amount);
            backend.record(user, "Payout", "AccountNo", request.get("AccountNo"), "IFSC", request.get("IFSC"),
                    "Mode", request.get("Mode"), "Amount", "-" + money(amount), "Status", "Success", "Balance", user.get("Balance"));
            return Xml.status(true, "₹ " + money(amount) + " sent to account " + request.get("AccountNo") + " by " + request.get("Mode"));
        });
        server.on("getinstantifsc.aspx", request -> {
            List<Map<String, String>> rows = new ArrayList<>();
            if (backend.login(request) == null) return Xml.rows("Recharge", rows);
            for (String[] bank : PAYOUT_BANKS) rows.add(Map.of("Bank", bank[1], "IFSCode", bank[2], "Id", bank[0]));
            return Xml.rows("Recharge", rows);
        });
        server.on("payoutverify.aspx", request -> {
            Map<String, String> user = backend.login(request);
            String error = payoutError(backend, user, request);
            if (error != null) return Xml.status(false, error);
            return Xml.status(true, "Account " + request.get("Acno") + " is valid. Name at the bank: "
                    + request.get("Acname").toUpperCase(Locale.ROOT) + ". Pay ₹ " + request.get("amount") + "?");
        });
        server.on("payout.aspx", request -> {
            Map<String, String> user = backend.login(request);
            String error = payoutError(backend, user, request);
            if (error != null) return Xml.status(false, error);
            double amount = amount(request, "amount");
            backend.setBalance(user, "Balance", backend.balance(user, "Balance") - amount);
            backend.record(user, "Payout", "AccountNo", request.get("Acno"), "IFSC", request.get("IFSC"), "Name", request.get("Acname"),
                    "Mode", "IMPS", "Amount", "-" + money(amount), "Status", "Success", "Balance", user.get("Balance"));
            return Xml.status(true, "₹ " + money(amount) + " sent to " + request.get("Acname") + " (" + request.get("Acno") + ")");
        });
    }

    /** What is wrong with a wallet transfer request, or null. */
    static String transferError(Backend backend, Map<String, String> user, StubServer.Request request) {
        String wallet = request.get("TransWallet");
        if (!wallet.equals("Main") && !wallet.equals("Paytm") && !wallet.equals("Mobikwik")) return "Select a wallet";
        if (request.get("MobileNo").length() != 10) return "Mobile no must be 10 digit";
        if (wallet.equals("Main") && (!backend.users.containsKey(request.get("MobileNo")) || request.get("MobileNo").equals(user.get("Username")))) {
            return "No member with this mobile no";
        }
        double amount = amount(request, "Amount");
        if (amount < 0) return "Please Enter Amount";
        if (request.get("Name").isEmpty()) return "Please Enter Name";
        return backend.balance(user, "Balance") < amount ? "Insufficient balance" : null;
    }

    static String transferKey(StubServer.Request request) {
        return request.get("TransWallet") + "/" + request.get("MobileNo") + "/" + request.get("Amount");
    }

    /** What is wrong with a payout to any account (PIN, fields, bank, balance), or null. */
    static String payoutError(Backend backend, Map<String, String> user, StubServer.Request request) {
        if (user == null) return "Invalid user name or password";
        if (!request.get("PIN").equals(user.get("PIN"))) return "PIN is incorrect";
        for (String field : new String[]{"Acno", "Acname", "mobile"}) {
            if (request.get(field).isEmpty()) return "Please enter " + field;
        }
        if (!knownIfsc(request.get("IFSC"))) return "Invalid IFSC code";
        double amount = amount(request, "amount");
        if (amount < 0) return "Please enter amount";
        return backend.balance(user, "Balance") < amount ? "Insufficient balance" : null;
    }
}
