// Stand-in server (stubs/server): the endpoints of prepaid mobile, plans, DTH, data card, credit card, Google Play, vouchers and the payment of recharges.
// Operators, their logos and plans come from stub-operators.properties. A recharge debits the wallet
// ("Balance") and is recorded as a "Recharge" record: Service (the recharge type), Operator, OperatorCode,
// Number, Amount, Debit, Balance (wallet after), Status.
package stubserver;

import static stubserver.Xml.row;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

final class RechargeEndpoints {

    static final Properties DATA = new Properties();

    private RechargeEndpoints() {
    }

    /** The recharge types that have operators ("Mobile", "DTH"...). */
    static List<String> services() {
        List<String> services = new ArrayList<>();
        for (String key : DATA.stringPropertyNames()) {
            if (!key.contains(".")) services.add(key);
        }
        return services;
    }

    static void register(StubServer server) {
        Backend backend = server.backend;
        try (InputStream in = RechargeEndpoints.class.getResourceAsStream("/stub-operators.properties")) {
            DATA.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.on("getoperator.aspx", request -> {
            String type = request.get("rechargetype");
            List<Map<String, String>> rows = new ArrayList<>();
            for (String[] operator : operators(type)) {
                rows.add(row("Logo", DATA.getProperty(type + ".logo"), "Name", operator[1], "OperatorCode", operator[0]));
            }
            return Xml.rows("Recharge", rows);
        });
        server.on("getseries.aspx", request -> {
            if (backend.login(request) == null) return Xml.data("status", "Failure", "message", "Invalid user name or password", "operator", "");
            String number = request.get("number");
            for (String series : DATA.getProperty("Mobile.series").split(",")) {
                String[] prefixAndCode = series.split(":");
                if (number.length() == 10 && number.startsWith(prefixAndCode[0])) {
                    return Xml.data("status", "Success", "message", "", "operator", operator("Mobile", prefixAndCode[1])[1]);
                }
            }
            return Xml.data("status", "Failure", "message", "Series not found", "operator", "");
        });
        server.on("browseplan.aspx", request -> {
            if (backend.login(request) == null) return Xml.status(false, "Invalid user name or password");
            String code = request.get("operatorcode");
            for (String type : DATA.stringPropertyNames()) {
                String[] operator = operator(type, code);
                if (operator != null && DATA.getProperty(type + ".plans") != null) return Xml.status(true, plans(type, operator[1]));
            }
            return Xml.status(false, "No plans found for this operator");
        });
        server.on("dthinfo.aspx", request -> {
            Map<String, String> user = backend.login(request);
            if (user == null) return "Invalid user name or password";
            String number = request.get("number");
            if (number.isEmpty()) return "Enter the subscriber id";
            String name = request.get("Operator");
            for (String[] operator : operators("DTH")) {
                if (!operator[1].equals(name)) continue;
                for (Map<String, String> recharge : backend.records(user, "Recharge")) {
                    if (recharge.get("Number").equals(number) && recharge.get("OperatorCode").equals(operator[0])) {
                        return name + " subscriber " + number + "\nLast recharge: Rs " + recharge.get("Amount") + " on " + recharge.get("Date");
                    }
                }
                return name + " subscriber " + number + "\nNo recharge made from this account yet";
            }
            return "Unknown DTH operator: " + name;
        });
        server.on("MobRecharge.aspx", request -> {
            Map<String, String> user = backend.login(request);
            if (user == null) return failure("Invalid user name or password");
            if (!request.get("PIN").equals(user.get("PIN"))) return failure("PIN is incorrect");
            String type = request.get("rechargeType");
            String[] operator = operator(type, request.get("operatorcode"));
            if (operator == null) return failure("Unknown operator for " + type);
            String number = request.get("number");
            if (number.isEmpty()) return failure("Enter the number");
            double amount;
            try {
                amount = Double.parseDouble(request.get("amount"));
            } catch (NumberFormatException e) {
                amount = 0;
            }
            if (amount <= 0) return failure("Enter a valid amount");
            double balance = backend.balance(user, "Balance");
            if (balance < amount) return failure("Insufficient wallet balance");
            backend.setBalance(user, "Balance", balance - amount);
            Map<String, String> recharge = backend.record(user, "Recharge", "Service", type, "Operator", operator[1],
                    "OperatorCode", operator[0], "Number", number, "Amount", request.get("amount"), "Debit", request.get("amount"),
                    "Balance", user.get("Balance"), "Status", "Success");
            return Xml.data("status", "Success", "message", operator[1] + " recharge of " + number + " done, transaction " + recharge.get("Id"),
                    "rechargestatus", "Success");
        });
    }

    /** The operators of a recharge type, each {code, name}. */
    static List<String[]> operators(String type) {
        List<String[]> operators = new ArrayList<>();
        String list = DATA.getProperty(type);
        if (list != null && !type.contains(".")) {
            for (String operator : list.split(",")) operators.add(operator.split(":", 2));
        }
        return operators;
    }

    static String[] operator(String type, String code) {
        for (String[] operator : operators(type)) {
            if (operator[0].equals(code)) return operator;
        }
        return null;
    }

    /** The type's plans as the browse-plans screen reads them: {"plans":[{"name":category,"subplan":[...]}]}. */
    private static String plans(String type, String operatorName) {
        Map<String, StringBuilder> categories = new LinkedHashMap<>();
        for (String plan : DATA.getProperty(type + ".plans").split(",")) {
            String[] p = plan.split(":", -1);
            String description = operatorName + " " + p[0] + " pack: Rs " + p[1] + (p[3].isEmpty() ? "" : ", " + p[3])
                    + (p[2].equals("NA") ? "" : ", valid " + p[2]);
            StringBuilder subplans = categories.computeIfAbsent(p[0], k -> new StringBuilder());
            if (subplans.length() > 0) subplans.append(',');
            subplans.append("{\"price\":\"").append(p[1]).append("\",\"plantype\":\"").append(p[0])
                    .append("\",\"data\":\"").append(p[3]).append("\",\"validity\":\"").append(p[2])
                    .append("\",\"description\":\"").append(URLEncoder.encode(description, StandardCharsets.UTF_8)).append("\"}");
        }
        StringBuilder json = new StringBuilder("{\"plans\":[");
        for (Map.Entry<String, StringBuilder> category : categories.entrySet()) {
            if (json.charAt(json.length() - 1) == '}') json.append(',');
            json.append("{\"name\":\"").append(category.getKey()).append("\",\"subplan\":[").append(category.getValue()).append("]}");
        }
        return json.append("]}").toString();
    }

    private static String failure(String message) {
        return Xml.data("status", "Failure", "message", message, "rechargestatus", "Failure");
    }
}
