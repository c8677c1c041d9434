// Stand-in server (stubs/server): the endpoints of login and the home screens.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class HomeEndpoints {

    private HomeEndpoints() {
    }

    /** The service switches that the home screens compare with "yes". */
    static final String[] FEATURES = {"AEPS", "EXPRESSPAYOUT", "ADHARPAY", "PANCARD", "IRCTC", "MICROATM",
            "AMAZONSTORE", "CASHDEPOSIT", "CABLETV", "APPLYLOAN", "PREPAIDCARD", "DMR", "MUNICIPALITY"};

    static void register(StubServer server) {
        Backend backend = server.backend;
        Random random = new Random();
        server.on("login.aspx", request -> {
            Map<String, String> user = backend.login(request);
            if (user == null) return Xml.status(false, "Invalid user name or password");
            // Only the login screen's call (update=true) asks for the OTP, not the home screens' refreshes.
            boolean askOtp = "yes".equals(user.get("askotp")) && "true".equals(request.get("update"));
            String otp = askOtp ? String.format("%06d", random.nextInt(1000000)) : "";
            if (askOtp) user.put("otp", otp);
            return loginAnswer(server, user, askOtp ? "Enter the OTP sent to your mobile" : "Login successful", askOtp, otp);
        });
        // The advertisement shown at start, when the server has one (its setting "StartupImage").
        server.on("startupimage.aspx", request -> {
            String image = backend.settings.getOrDefault("StartupImage", "");
            return Xml.data("startupimagestatus", image.isEmpty() ? "no" : "yes", "startupimage", image.isEmpty() ? "" : server.url(image));
        });
        // Deals of the day, each with its page on this server.
        List<Map<String, String>> deals = new ArrayList<>();
        deal(server, deals, "Flat 10% cashback on DTH", "Recharge now", "ic_dth_new");
        deal(server, deals, "Electricity bill: ₹50 off", "Pay bill", "ic_electricity_new");
        server.on("getdealsoftheday.aspx", request -> Xml.rows("Recharge", deals));
        server.on("deal.aspx", request -> {
            for (Map<String, String> deal : deals) {
                if (deal.get("Id").equals(request.get("Id"))) {
                    return "<html><body><h1>" + Xml.escape(deal.get("Name")) + "</h1><p>" + Xml.escape(deal.get("ButtonName")) + "</p></body></html>";
                }
            }
            return "<html><body>No such deal</body></html>";
        });
        // The commission (%) that the user earns per service: SP, PP, BP as the login gives them.
        server.on("getservicecomm.aspx", request -> {
            Map<String, String> user = backend.login(request);
            if (user == null) return Xml.status(false, "Invalid user name or password");
            StringBuilder json = new StringBuilder("{\"usertypes\":[");
            int id = 1;
            for (String service : RechargeEndpoints.services()) {
                if (id > 1) json.append(',');
                json.append(String.format("{\"Service\":\"%s\",\"Id\":\"%d\",\"SP\":\"%s\",\"PP\":\"%s\",\"BP\":\"%s\"}", service, id++,
                        user.getOrDefault("SpComm", "2"), user.getOrDefault("PpComm", "1"), user.getOrDefault("BpComm", "1")));
            }
            return Xml.status(true, json.append("]}").toString());
        });
    }

    private static void deal(StubServer server, List<Map<String, String>> deals, String name, String button, String logo) {
        Map<String, String> deal = new LinkedHashMap<>();
        String id = String.valueOf(deals.size() + 1);
        deal.put("Name", name);
        deal.put("ButtonName", button);
        deal.put("Id", id);
        deal.put("Logo", "android.resource://com.mobile.androidapprecharge/drawable/" + logo);
        deal.put("Link", server.url("deal.aspx?Id=" + id));
        deals.add(deal);
    }

    /** The login answer: the account's fields, its counts and switches, and the home images. */
    static String loginAnswer(StubServer server, Map<String, String> user, String message, boolean askOtp, String otp) {
        Backend backend = server.backend;
        int[] counts = new int[4];
        for (Map<String, String> recharge : backend.records(user, "Recharge")) {
            String status = recharge.getOrDefault("Status", "");
            if (status.equalsIgnoreCase("Failure")) counts[0]++;
            else if (status.equalsIgnoreCase("Success")) counts[1]++;
            else if (status.equalsIgnoreCase("Pending")) counts[2]++;
            else if (status.equalsIgnoreCase("Refund")) counts[3]++;
        }
        StringBuilder out = new StringBuilder("<Root><data>");
        Xml.fields(out, "status", "Success", "message", message, "askotp", askOtp ? "yes" : "no", "otp", otp,
                "balance", user.getOrDefault("Balance", "0.00"), "balance2", user.getOrDefault("Balance2", "0.00"),
                "BWallet", user.getOrDefault("BWallet", "0.00"), "mobile", user.get("Mobile"),
                "firsttime", user.getOrDefault("firsttime", "no"), "usertype", user.getOrDefault("usertype", "Member"),
                "memberstatus", user.getOrDefault("memberstatus", "Active"), "email", user.getOrDefault("Email", ""),
                "name", user.getOrDefault("Name", ""), "Reward", user.getOrDefault("Reward", "0"),
                "earning", user.getOrDefault("earning", "0.00"), "totalearn", user.getOrDefault("totalearn", "0.00"),
                "f", String.valueOf(counts[0]), "s", String.valueOf(counts[1]), "p", String.valueOf(counts[2]),
                "r", String.valueOf(counts[3]), "color", "#1565C0", "news", user.getOrDefault("news", ""),
                "rpoint", user.getOrDefault("rpoint", "0"), "spoint", user.getOrDefault("spoint", "0"),
                "AePSService", user.getOrDefault("AePSService", "no"), "RegisterCard", user.getOrDefault("RegisterCard", "no"),
                "dmtstatus", user.getOrDefault("dmtstatus", "no"), "dmtplan", user.getOrDefault("dmtplan", ""),
                "Vleid", user.getOrDefault("Vleid", ""),
                "MinRet", "1", "MaxRet", "100", "MinDist", "1", "MaxDist", "100", "MinSd", "1", "MaxSd", "100",
                "MinAPIUser", "1", "MaxAPIUser", "100", "MinUser", "1", "MaxUser", "100", "MinMember", "1", "MaxMember", "100",
                "EnableGateway", user.getOrDefault("EnableGateway", "yes"), "userspin", user.getOrDefault("userspin", "yes"),
                "SpComm", user.getOrDefault("SpComm", "2"), "PpComm", user.getOrDefault("PpComm", "1"),
                "BpComm", user.getOrDefault("BpComm", "1"), "B2CCharge", user.getOrDefault("B2CCharge", "0"),
                "B2BCharge", user.getOrDefault("B2BCharge", "0"), "whatsapp", backend.settings.get("whatsapp"),
                "AgentId", user.getOrDefault("AgentId", ""), "ActivePlan", user.getOrDefault("ActivePlan", ""),
                "fType", user.getOrDefault("fType", "2"), "PayTubeLink", user.getOrDefault("PayTubeLink", ""),
                "KycStatus", user.getOrDefault("KycStatus", ""), "ActivationImage", server.url(backend.settings.get("ActivationImage")),
                "AccountNo", user.getOrDefault("AccountNo", ""), "Ifsc", user.getOrDefault("Ifsc", ""));
        for (String feature : FEATURES) Xml.field(out, feature, user.getOrDefault(feature, "yes"));
        out.append("</data>");
        for (String[] holder : new String[][]{{"slider", "sliderimage"}, {"MP", "MPimage"}, {"offer", "offerimage"}, {"TS", "TSimage"}}) {
            for (int i = 1; i <= 2; i++) {
                out.append('<').append(holder[0]).append('>');
                Xml.field(out, holder[1], server.url("images/" + holder[0].toLowerCase() + i + ".png"));
                out.append("</").append(holder[0]).append('>');
            }
        }
        return out.append("</Root>").toString();
    }
}
