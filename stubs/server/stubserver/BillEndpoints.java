// Stand-in server (stubs/server): the endpoints of bill payments. The billers of each service are in
// stub-operators.properties (read by RechargeEndpoints, whose getoperator lists them and whose
// MobRecharge pays a bill as a "Recharge" record with Service = the bill's service). billinfo works a
// biller's bill out from the biller's code and the number entered (the same bill each time), unless
// the user paid that number this month: then no bill is due.
package stubserver;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class BillEndpoints {

    static final String[] SERVICES = {"Electricity", "Book A Cylinder", "Piped Gas", "Water", "Broadband", "Landline",
            "Municipal Tax", "Cable TV", "Insurance", "Loan Repayment", "FASTag"};
    /** What a Bajaj Finance number (field1) may be. */
    private static final List<String> LOAN_NUMBER_TYPES = List.of("Customer ID", "Loan Account Number", "Mobile Number",
            "Provisional RC No", "Registration Number");
    private static final String[] NAMES = {"Meena Sharma", "Arjun Patel", "Kavita Rao", "Suresh Nair", "Pooja Singh", "Vikram Das"};
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MM-uuuu");

    private BillEndpoints() {
    }

    static void register(StubServer server) {
        Backend backend = server.backend;
        server.on("billinfo.aspx", request -> {
            Map<String, String> user = backend.login(request);
            if (user == null) return Xml.status(false, "Invalid user name or password");
            String code = request.get("operatorcode");
            String[] biller = null;
            for (String service : SERVICES) if (biller == null) biller = RechargeEndpoints.operator(service, code);
            if (biller == null) return Xml.status(false, "Unknown biller: " + code);
            String number = request.get("number").trim();
            if (number.length() < 6) return Xml.status(false, "Enter a valid consumer number (at least 6 characters)");
            if (code.equals("TPL") && city(request.get("field1")) == null) return Xml.status(false, "Select the city");
            if (code.equals("BAF") && !LOAN_NUMBER_TYPES.contains(request.get("field1"))) return Xml.status(false, "Select the loan payment mode");
            LocalDate today = LocalDate.now();
            String month = today.format(DateTimeFormatter.ofPattern("/MM/uuuu"));
            for (Map<String, String> paid : backend.records(user, "Recharge")) {
                if (paid.get("OperatorCode").equals(code) && paid.get("Number").equals(number) && paid.get("Date").contains(month)) {
                    return Xml.status(false, "No bill due: Rs " + paid.get("Amount") + " paid on " + paid.get("Date"));
                }
            }
            int hash = (code + ":" + number).hashCode() & 0x7fffffff;
            LocalDate billed = today.withDayOfMonth(1);
            return Xml.data("status", "Success", "message", "", "billname", NAMES[hash % NAMES.length],
                    "billno", String.format(Locale.ROOT, "%s%08d", code, hash % 100000000),
                    "billdate", billed.format(DAY), "billamount", String.format(Locale.ROOT, "%d.%02d", 100 + hash % 4900, hash / 7 % 100),
                    "billduedate", billed.plusDays(14).format(DAY),
                    "billperiod", billed.minusMonths(1).format(DateTimeFormatter.ofPattern("MMM uuuu", Locale.ENGLISH)),
                    "billerid", code);
        });
        server.on("getcity.aspx", request -> {
            List<Map<String, String>> rows = new ArrayList<>();
            if (backend.login(request) == null) return Xml.rows("Recharge", rows);
            for (String city : RechargeEndpoints.DATA.getProperty("Electricity.cities").split(",")) {
                Map<String, String> row = new LinkedHashMap<>();
                row.put("Subdivision", city.split(":")[1]);
                row.put("Code", city.split(":")[0]);
                row.put("Id", String.valueOf(rows.size() + 1));
                rows.add(row);
            }
            return Xml.rows("Recharge", rows);
        });
    }

    /** The name of the city with this code, or null. */
    private static String city(String code) {
        for (String city : RechargeEndpoints.DATA.getProperty("Electricity.cities").split(",")) {
            if (!code.isEmpty() && city.startsWith(code + ":")) return city.split(":")[1];
        }
        return null;
    }
}
