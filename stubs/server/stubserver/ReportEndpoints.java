// Stand-in server (stubs/server): the endpoints of reports and histories. Each lists what the other
// endpoints recorded for the user (Backend.record), filtered as the screen asks (from/to dates as
// dd-MM-yyyy, a type).
//
// Record types read here, with the fields each report reads (every record has User, Type, Id, Date):
//   "AePS"       TransactionType (AEPS, Adhaar Pay, Balance Enquiry, Mini Statement), Amount, Credit,
//                Debit, Balance (wallet after), Status, Bank, Aadhaar, CustomerMobile, BankBalance,
//                Reference: aepshistory, getypes2, reportprint (Type=AEPS)
//   "MicroATM"   TransactionType, Amount, Status (Success/Failure), Bank, Rrn, CardNumber, BankBalance,
//                Balance: microatmhistory, reportprintmatm
//   "Recharge"   Service (Mobile, DTH...), Operator, Number, Amount, Status, Balance: rechargehistory
//   "Cashback"   Cashback (what the user earned), Amount, Service, Operator, Balance: getcashbackreport
//   "BachatCard" TransactionType, Credit, Debit, Balance: bachatcardhistory
//   "Income"     Amount, Source (who or what it came from): dailyincome
//   any type     Amount, Credit, Debit, Balance: acstmt, the records that move money (a Balance after them, an Amount not 0.00)
// User fields read here: Name, Mobile, Email, usertype, Parent (user name of the user who added this
// one: downlinelist), Commission (getcomm: "Service:Operator:Amount" entries joined by ";").
package stubserver;

import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class ReportEndpoints {

    /** Commission rates of a user with no "Commission" field, by usertype. */
    static final String RETAILER_COMMISSION = "Mobile:Airtel:2.50;Mobile:Jio:3.00;DTH:Tata Play:3.50;Electricity:BSES:1.00";
    static final String DISTRIBUTOR_COMMISSION = "Mobile:Airtel:0.50;Mobile:Jio:0.50;DTH:Tata Play:0.75";

    private static final DateTimeFormatter ASKED = DateTimeFormatter.ofPattern("dd-MM-uuuu");
    private static final DateTimeFormatter RECORDED = DateTimeFormatter.ofPattern("dd/MM/uuuu HH:mm:ss");

    private ReportEndpoints() {
    }

    static void register(StubServer server) {
        Backend backend = server.backend;
        server.on("aepshistory.aspx", request -> {
            Map<String, String> user = backend.login(request);
            List<Map<String, String>> rows = new ArrayList<>();
            if (user == null) return Xml.rows("Recharge", rows);
            String type = request.get("rtype");
            for (Map<String, String> r : dated(backend.records(user, "AePS"), request)) {
                if (type.equals("null") || type.equalsIgnoreCase(r.get("TransactionType"))) {
                    rows.add(pick(r, "Id", "Debit", "Credit", "Balance", "TransactionType", "User", "Date"));
                }
            }
            return Xml.rows("Recharge", rows);
        });
        server.on("getypes2.aspx", request -> {
            Map<String, String> user = backend.login(request);
            List<Map<String, String>> rows = new ArrayList<>();
            if (user == null) return Xml.rows("Recharge", rows);
            Set<String> types = new LinkedHashSet<>();
            types.add("All");
            for (Map<String, String> r : backend.records(user, "AePS")) types.add(r.get("TransactionType"));
            for (String type : types) rows.add(Map.of("User", type, "Id", type.equals("All") ? "null" : type));
            return Xml.rows("Recharge", rows);
        });
        server.on("reportprint.aspx", request -> {
            Map<String, String> user = backend.login(request);
            if (user == null) return Xml.status(false, "Invalid user name or password");
            Map<String, String> r = find(backend.records(user, "AePS"), request.get("Id"));
            if (r == null || !request.get("Type").equalsIgnoreCase("AEPS")) return Xml.status(false, "No such transaction");
            return Xml.data("status", "Success", "message", "", "Custname", user.get("Name"), "mobile", user.get("Mobile"),
                    "custmobile", r.get("CustomerMobile"), "date", r.get("Date"), "orderid", r.get("Id"),
                    "amount", r.get("Amount"), "transstatus", r.get("Status"), "refernceid", r.get("Reference"),
                    "custbalance", r.get("BankBalance"), "bank", r.get("Bank"), "acno", "", "ifsc", "",
                    "aadharno", r.get("Aadhaar"), "email", user.get("Email"));
        });
        server.on("reportprintmatm.aspx", request -> {
            Map<String, String> user = backend.login(request);
            if (user == null) return Xml.status(false, "Invalid user name or password");
            Map<String, String> r = find(backend.records(user, "MicroATM"), request.get("Id"));
            if (r == null) return Xml.status(false, "No such transaction");
            JsonObject bank = new JsonObject();
            bank.addProperty("bankName", r.get("Bank"));
            bank.addProperty("bankRrn", r.get("Rrn"));
            bank.addProperty("cardNumber", r.get("CardNumber"));
            bank.addProperty("balAmount", r.get("BankBalance"));
            JsonObject response = new JsonObject();
            response.addProperty("status", "Success".equalsIgnoreCase(r.get("Status")));
            response.addProperty("referenceNumber", r.get("Id"));
            response.addProperty("transactionType", r.get("TransactionType"));
            response.addProperty("amount", r.get("Amount"));
            response.add("data", bank);
            return Xml.data("status", "Success", "message", "", "Id", r.get("Id"), "Balance", r.get("Balance"),
                    "Response", URLEncoder.encode(response.toString(), StandardCharsets.UTF_8));
        });
        server.on("bachatcardhistory.aspx", request -> {
            Map<String, String> user = backend.login(request);
            List<Map<String, String>> rows = new ArrayList<>();
            if (user == null) return Xml.rows("Recharge", rows);
            for (Map<String, String> r : dated(backend.records(user, "BachatCard"), request)) {
                rows.add(pick(r, "Id", "Debit", "Credit", "Balance", "TransactionType", "Date"));
            }
            return Xml.rows("Recharge", rows);
        });
        server.on("getcashbackreport.aspx", request -> {
            Map<String, String> user = backend.login(request);
            if (user == null) return Xml.status(false, "Invalid user name or password");
            double total = 0, today = 0;
            for (Map<String, String> r : backend.records(user, "Cashback")) {
                double earned = Double.parseDouble(r.get("Cashback"));
                total += earned;
                if (day(r).equals(LocalDate.now())) today += earned;
            }
            StringBuilder out = new StringBuilder("<Root><data>");
            Xml.fields(out, "TotalEarn", money(total), "TodayEarn", money(today));
            out.append("</data>");
            for (Map<String, String> r : dated(backend.records(user, "Cashback"), request)) {
                out.append("<Recharge>");
                Xml.fields(out, "Id", r.get("Id"), "Cost", r.get("Cashback"), "Amount", r.get("Amount"), "Type", r.get("Service"),
                        "Operator", r.get("Operator"), "Username", r.get("User"), "ClosingBal", r.get("Balance"), "Date", r.get("Date"));
                out.append("</Recharge>");
            }
            return out.append("</Root>").toString();
        });
        server.on("getcomm.aspx", request -> {
            Map<String, String> user = backend.login(request);
            List<Map<String, String>> rows = new ArrayList<>();
            if (user == null) return Xml.rows("Recharge", rows);
            String rates = user.getOrDefault("Commission",
                    "Distributor".equals(user.get("usertype")) ? DISTRIBUTOR_COMMISSION : RETAILER_COMMISSION);
            int id = 1;
            for (String entry : rates.split(";")) {
                String[] f = entry.split(":");
                if (f.length == 3) rows.add(Map.of("Service", f[0], "Operator", f[1], "Id", String.valueOf(id++), "Amount", f[2]));
            }
            return Xml.rows("Recharge", rows);
        });

        // The report screens that the first commit lacks (Rechargehistory, ActivityMicroATMHistory,
        // DailyIncomeReport, Acstmt, RetailerList, DistributorList): <data> status and message, then
        // one <Recharge> per row.
        report(server, "rechargehistory.aspx", (user, request) -> rows(dated(backend.records(user, "Recharge"), request),
                "Id", "Service", "Operator", "Number", "Amount", "Status", "Balance", "Date"));
        report(server, "microatmhistory.aspx", (user, request) -> rows(dated(backend.records(user, "MicroATM"), request),
                "Id", "TransactionType", "Amount", "Status", "Date"));
        report(server, "dailyincome.aspx", (user, request) -> rows(dated(backend.records(user, "Income"), request),
                "Id", "Amount", "Source", "Date"));
        report(server, "acstmt.aspx", (user, request) -> {
            List<Map<String, String>> all = new ArrayList<>();
            for (Map<String, String> r : backend.records) {
                if (r.get("User").equals(user.get("Username")) && r.containsKey("Balance") && !"0.00".equals(r.get("Amount"))) all.add(0, r);
            }
            return rows(dated(all, request), "Id", "Type", "Amount", "Credit", "Debit", "Balance", "Date");
        });
        report(server, "downlinelist.aspx", (user, request) -> {
            List<Map<String, String>> found = new ArrayList<>();
            for (Map<String, String> u : backend.users.values()) {
                if (user.get("Username").equals(u.get("Parent")) && request.get("usertype").equals(u.get("usertype"))) found.add(u);
            }
            return rows(found, "Name", "Username", "Mobile", "Email", "Balance");
        });
    }

    interface Report {
        List<Map<String, String>> rows(Map<String, String> user, StubServer.Request request);
    }

    static void report(StubServer server, String name, Report report) {
        server.on(name, request -> {
            Map<String, String> user = server.backend.login(request);
            if (user == null) return Xml.status(false, "Invalid user name or password");
            StringBuilder out = new StringBuilder("<Root><data><status>Success</status><message></message></data>");
            for (Map<String, String> row : report.rows(user, request)) {
                out.append("<Recharge>");
                for (Map.Entry<String, String> field : row.entrySet()) Xml.field(out, field.getKey(), field.getValue());
                out.append("</Recharge>");
            }
            return out.append("</Root>").toString();
        });
    }

    static List<Map<String, String>> rows(List<Map<String, String>> records, String... tags) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> r : records) rows.add(pick(r, tags));
        return rows;
    }

    /** The record's fields of these names, in this order; "" for one it lacks. */
    private static Map<String, String> pick(Map<String, String> record, String... tags) {
        Map<String, String> row = new LinkedHashMap<>();
        for (String tag : tags) row.put(tag, record.getOrDefault(tag, ""));
        return row;
    }

    private static Map<String, String> find(List<Map<String, String>> records, String id) {
        for (Map<String, String> r : records) if (r.get("Id").equals(id)) return r;
        return null;
    }

    /** The records dated from "from" to "to" (both days included); none when a date is not dd-MM-yyyy. */
    static List<Map<String, String>> dated(List<Map<String, String>> records, StubServer.Request request) {
        List<Map<String, String>> found = new ArrayList<>();
        try {
            LocalDate from = LocalDate.parse(request.get("from"), ASKED);
            LocalDate to = LocalDate.parse(request.get("to"), ASKED);
            for (Map<String, String> r : records) if (!day(r).isBefore(from) && !day(r).isAfter(to)) found.add(r);
        } catch (DateTimeParseException e) {
            return found;
        }
        return found;
    }

    private static LocalDate day(Map<String, String> record) {
        return LocalDate.parse(record.get("Date"), RECORDED);
    }

    private static String money(double amount) {
        return String.format(Locale.ROOT, "%.2f", amount);
    }
}
