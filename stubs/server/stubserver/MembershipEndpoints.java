// Stand-in server (stubs/server): the endpoints of service plans, membership packages, the business
// zone (activation, team levels, direct members, level income, super bonus, bank details), B2B IDs
// and users, commission packages.
//
// User fields read and written here: usertype, memberstatus ("no" = not activated, anything else
// active), ActivePlan (the membership package's name), Parent (user name of the upline; a member who
// signed up with a sponsor has "Sponsor" instead), Name, Mobile, Email, Gender, State, Adddate (join
// date), Plan.<Id> (expiry dd/MM/yyyy of a bought service plan), the service switches that plans turn
// on (AEPS, MICROATM...), RetailerIds and DistributorIds (IDs bought and not used yet), PayoutAccountNo,
// PayoutAccountName, PayoutIFSC, PayoutMobile (the bank account of payouts), Commission (getcomm).
// Records written: "Plan", "Package", "Membership", "IdPurchase" (Amount, Debit, Balance), "Sms",
// "CommPackage" (PackageName), "Commission" (PackageId, Service, Operator, Amount).
// Records read: "Income" (Amount, Source, Level): levelincome lists those with a Level, superbonus
// those whose Source is "Daily Super Bonus".
package stubserver;

import static stubserver.Xml.row;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class MembershipEndpoints {

    /** Service plans: Id, Title, Days, Amount, and the service switch that the plan turns on. */
    static final String[][] PLANS = {{"1", "AEPS", "30", "199", "AEPS"}, {"2", "Micro ATM", "30", "149", "MICROATM"},
            {"3", "Pan Card", "365", "99", "PANCARD"}, {"4", "Express DMT", "30", "99", "EXPRESSPAYOUT"}};
    /** Membership packages: Id, PackageName, list price, price to pay ("Free" or an amount), then its services as "Title:Service". */
    static final String[][] PACKAGES = {
            {"1", "Basic", "0", "Free", "Mobile Recharge:Recharge", "DTH Recharge:Recharge"},
            {"2", "Silver", "999", "499", "Mobile Recharge:Recharge", "DTH Recharge:Recharge", "Bill Payment:Bills", "AEPS:Banking"},
            {"3", "Gold", "1999", "999", "Mobile Recharge:Recharge", "DTH Recharge:Recharge", "Bill Payment:Bills", "AEPS:Banking",
                    "Micro ATM:Banking", "Pan Card:Services"}};
    static final double ACTIVATION = 599, RETAILER_ID = 100, DISTRIBUTOR_ID = 500;
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd/MM/uuuu");

    private MembershipEndpoints() {
    }

    static void register(StubServer server) {
        Backend backend = server.backend;
        plans(server, backend);
        packages(server, backend);
        team(server, backend);
        b2b(server, backend);
        commissions(server, backend);
    }

    private static void plans(StubServer server, Backend backend) {
        server.on("getserviceplan.aspx", request -> {
            List<Map<String, String>> rows = new ArrayList<>();
            if (backend.login(request) != null) {
                for (String[] p : PLANS) rows.add(row("Id", p[0], "Title", p[1], "Days", p[2], "Amount", p[3]));
            }
            return Xml.rows("Recharge", rows);
        });
        server.on("getmyserviceplan.aspx", request -> {
            Map<String, String> user = backend.login(request);
            List<Map<String, String>> rows = new ArrayList<>();
            for (String[] p : PLANS) {
                String expiry = user == null ? null : user.get("Plan." + p[0]);
                if (expiry == null) continue;
                String status = LocalDate.parse(expiry, DAY).isBefore(LocalDate.now()) ? "no" : "yes";
                rows.add(row("Id", p[0], "Title", p[1], "Days", p[2], "Amount", p[3], "Expiry", expiry, "PlanStatus", status));
            }
            return Xml.rows("Recharge", rows);
        });
        server.on("addplan.aspx", request -> {
            Map<String, String> user = backend.login(request);
            if (user == null) return Xml.status(false, "Invalid user name or password");
            String[] plan = find(PLANS, request.get("Id"));
            if (plan == null) return Xml.status(false, "Invalid plan");
            String error = debit(backend, user, Double.parseDouble(plan[3]), "Plan", "Title", plan[1]);
            if (error != null) return Xml.status(false, error);
            LocalDate from = LocalDate.now();
            if (user.containsKey("Plan." + plan[0])) from = max(from, LocalDate.parse(user.get("Plan." + plan[0]), DAY));
            user.put("Plan." + plan[0], from.plusDays(Long.parseLong(plan[2])).format(DAY));
            user.put(plan[4], "yes");
            return Xml.data("status", "Success", "message", plan[1] + " active till " + user.get("Plan." + plan[0]),
                    "balance", user.get("Balance"));
        });
    }

    private static void packages(StubServer server, Backend backend) {
        server.on("getservicepackage.aspx", request -> {
            List<Map<String, String>> rows = new ArrayList<>();
            if (backend.login(request) != null) {
                for (String[] p : PACKAGES) {
                    rows.add(row("PackageName", p[1], "Id", p[0], "Amount", p[2], "Discount", p[3], "Description", "Show Benefits"));
                }
            }
            return Xml.rows("Recharge", rows);
        });
        server.on("getservicepackageid.aspx", request -> {
            String[] pack = backend.login(request) == null ? null : find(PACKAGES, request.get("Id"));
            List<Map<String, String>> rows = new ArrayList<>();
            for (int i = 4; pack != null && i < pack.length; i++) {
                String[] service = pack[i].split(":");
                rows.add(row("Title", service[0], "Service", service[1]));
            }
            return Xml.rows("Recharge", rows);
        });
        server.on("setservice.aspx", request -> {
            Map<String, String> user = backend.login(request);
            if (user == null) return Xml.status(false, "Invalid user name or password");
            if (!request.get("PIN").equals(user.get("PIN"))) return Xml.status(false, "PIN is incorrect");
            String[] pack = find(PACKAGES, request.get("Id"));
            if (pack == null) return Xml.status(false, "Invalid package");
            if (pack[1].equalsIgnoreCase(user.get("ActivePlan"))) return Xml.status(false, pack[1] + " is your active plan");
            String error = debit(backend, user, pack[3].equals("Free") ? 0 : Double.parseDouble(pack[3]), "Package", "Title", pack[1]);
            if (error != null) return Xml.status(false, error);
            user.put("ActivePlan", pack[1]);
            return Xml.data("status", "Success", "message", "Your plan is now " + pack[1], "balance", user.get("Balance"),
                    "ActivePlan", pack[1]);
        });
        // The Razorpay order of a payment in paise: "order id,key id" (an empty answer when the amount is not one).
        server.on("razorpay.aspx", request -> request.get("amount").matches("[1-9]\\d*")
                ? "order_" + backend.digits(14) + ",rzp_test_" + backend.digits(14) : "");
        // The package paid through Razorpay: the stand-in gateway takes no payment, so no order here is ever paid.
        server.on("updateservice.aspx", request -> {
            if (backend.login(request) == null) return Xml.status(false, "Invalid user name or password");
            if (find(PACKAGES, request.get("packageId")) == null) return Xml.status(false, "Invalid package");
            return Xml.status(false, "Payment not received");
        });
    }

    private static void team(StubServer server, Backend backend) {
        server.on("upgrademlm.aspx", request -> {
            Map<String, String> user = backend.login(request);
            if (user == null) return Xml.status(false, "Invalid user name or password");
            if (active(user)) return Xml.status(false, "Membership is already active");
            String error = debit(backend, user, ACTIVATION, "Membership");
            if (error != null) return Xml.status(false, error);
            user.put("memberstatus", "yes");
            return Xml.data("status", "Success", "message", "Membership activated", "memberstatus", "yes");
        });
        server.on("getlevel.aspx", request -> {
            Map<String, String> user = backend.login(request);
            if (user == null) return Xml.status(false, "Invalid user name or password");
            List<List<Map<String, String>>> levels = levels(backend, user);
            int total = 0, green = 0;
            StringBuilder rows = new StringBuilder();
            for (int i = 0; i < levels.size(); i++) {
                List<String> names = new ArrayList<>();
                int active = 0;
                for (Map<String, String> member : levels.get(i)) {
                    names.add(member.get("Username"));
                    if (active(member)) active++;
                }
                total += names.size();
                green += active;
                rows.append("<Recharge>");
                Xml.fields(rows, "Level", String.valueOf(i + 1), "Levelcount", String.valueOf(names.size()),
                        "Users", String.join(",", names), "Active", String.valueOf(active), "Deactive", String.valueOf(names.size() - active));
                rows.append("</Recharge>");
            }
            Map<String, String> parent = backend.users.get(upline(user));
            StringBuilder out = new StringBuilder("<Root><data>");
            Xml.fields(out, "TotalTeam", String.valueOf(total), "GreenTotal", String.valueOf(green), "RedTotal", String.valueOf(total - green),
                    "statename", user.getOrDefault("State", ""), "ParentId", parent == null ? "" : parent.get("Username"),
                    "ParentName", parent == null ? "" : parent.get("Name"), "MemberStatus", active(user) ? "yes" : "no");
            return out.append("</data>").append(rows).append("</Root>").toString();
        });
        server.on("getdirect.aspx", request -> {
            Map<String, String> user = backend.login(request);
            List<Map<String, String>> rows = new ArrayList<>();
            if (user != null) for (Map<String, String> member : direct(backend, user)) rows.add(member(backend, member));
            return Xml.rows("Recharge", rows);
        });
        // The members of one level (LevelReport's "Users"): those of them who are in the user's team.
        server.on("getlevelteam.aspx", request -> {
            Map<String, String> user = backend.login(request);
            List<Map<String, String>> rows = new ArrayList<>();
            List<String> asked = Arrays.asList(request.get("Users").split(","));
            for (List<Map<String, String>> level : user == null ? List.<List<Map<String, String>>>of() : levels(backend, user)) {
                for (Map<String, String> member : level) if (asked.contains(member.get("Username"))) rows.add(member(backend, member));
            }
            return Xml.rows("Recharge", rows);
        });
        ReportEndpoints.report(server, "levelincome.aspx", (user, request) -> {
            List<Map<String, String>> found = new ArrayList<>();
            for (Map<String, String> r : backend.records(user, "Income")) if (r.containsKey("Level")) found.add(r);
            return ReportEndpoints.rows(ReportEndpoints.dated(found, request), "Id", "Amount", "Source", "Level", "Date");
        });
        ReportEndpoints.report(server, "superbonus.aspx", (user, request) -> {
            List<Map<String, String>> found = new ArrayList<>();
            for (Map<String, String> r : backend.records(user, "Income")) if ("Daily Super Bonus".equals(r.get("Source"))) found.add(r);
            return ReportEndpoints.rows(ReportEndpoints.dated(found, request), "Id", "Amount", "Date");
        });
        server.on("updatebank.aspx", request -> {
            Map<String, String> user = backend.login(request);
            if (user == null) return Xml.status(false, "Invalid user name or password");
            for (String field : new String[]{"AccountName", "AccountNo", "IFSC", "Mobile"}) {
                if (request.get(field).isEmpty()) return Xml.status(false, "Enter " + field);
            }
            if (!WalletEndpoints.knownIfsc(request.get("IFSC"))) return Xml.status(false, "Invalid IFSC code");
            user.put("PayoutAccountName", request.get("AccountName"));
            user.put("PayoutAccountNo", request.get("AccountNo"));
            user.put("PayoutIFSC", request.get("IFSC").toUpperCase());
            user.put("PayoutMobile", request.get("Mobile"));
            return Xml.status(true, "Bank details saved");
        });
    }

    private static void b2b(StubServer server, Backend backend) {
        server.on("getiddetails.aspx", request -> {
            Map<String, String> user = backend.login(request);
            String error = idError(user, request);
            if (error != null) return Xml.status(false, error);
            int count = Integer.parseInt(request.get("number"));
            double price = request.get("type").equals("Dist") ? DISTRIBUTOR_ID : RETAILER_ID;
            return Xml.data("status", "Success", "message", "", "charge", WalletEndpoints.money(price),
                    "total", WalletEndpoints.money(price * count), "count", String.valueOf(count));
        });
        server.on("idpurchase.aspx", request -> {
            Map<String, String> user = backend.login(request);
            String error = idError(user, request);
            if (error != null) return Xml.status(false, error);
            int count = Integer.parseInt(request.get("number"));
            boolean dist = request.get("type").equals("Dist");
            String kind = dist ? "Distributor" : "Retailer";
            error = debit(backend, user, count * (dist ? DISTRIBUTOR_ID : RETAILER_ID), "IdPurchase", "IdType", kind, "Count", String.valueOf(count));
            if (error != null) return Xml.status(false, error);
            user.put(kind + "Ids", String.valueOf(ids(user, kind) + count));
            return Xml.status(true, count + " " + kind + " IDs bought, you have " + user.get(kind + "Ids"));
        });
        server.on("adduser.aspx", request -> {
            Map<String, String> user = backend.login(request);
            if (user == null) return Xml.status(false, "Invalid user name or password");
            String kind = request.get("usertype"), mobile = request.get("Mobile");
            if (!allowed(user, kind.equals("Distributor") ? "Dist" : kind.equals("Retailer") ? "" : "?")) {
                return Xml.status(false, "You can't add a " + kind);
            }
            if (request.get("Name").isEmpty()) return Xml.status(false, "Enter the name");
            if (!mobile.matches("\\d{10}")) return Xml.status(false, "Enter a valid mobile number");
            if (backend.users.containsKey(mobile)) return Xml.status(false, "Mobile number is already registered");
            if (ids(user, kind) < 1) return Xml.status(false, "No " + kind + " IDs left, buy " + kind + " IDs first");
            user.put(kind + "Ids", String.valueOf(ids(user, kind) - 1));
            Map<String, String> added = row("Username", mobile, "Mobile", mobile, "Password", backend.digits(8), "PIN", backend.digits(4),
                    "Name", request.get("Name"), "Email", request.get("Email"), "usertype", kind, "Parent", user.get("Username"),
                    "Balance", "0.00", "Balance2", "0.00", "Adddate", LocalDate.now().format(DAY));
            backend.users.put(mobile, added);
            backend.record(added, "Sms", "Mobile", mobile, "Text", "Your password is " + added.get("Password") + " and PIN " + added.get("PIN"));
            return Xml.status(true, kind + " added, the password and PIN are sent to " + mobile);
        });
    }

    private static void commissions(StubServer server, Backend backend) {
        server.on("createcommpackage.aspx", request -> {
            Map<String, String> user = backend.login(request);
            if (user == null) return Xml.status(false, "Invalid user name or password");
            String name = request.get("PackageName");
            if (name.isEmpty()) return Xml.status(false, "Enter the package name");
            for (Map<String, String> p : backend.records(user, "CommPackage")) {
                if (p.get("PackageName").equalsIgnoreCase(name)) return Xml.status(false, "Package " + name + " already exists");
            }
            backend.record(user, "CommPackage", "PackageName", name);
            return Xml.status(true, "Package " + name + " created");
        });
        server.on("getcommpackage.aspx", request -> {
            Map<String, String> user = backend.login(request);
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> p : user == null ? List.<Map<String, String>>of() : packagesOf(backend, user)) {
                rows.add(row("Id", p.get("Id"), "PackageName", p.get("PackageName")));
            }
            return Xml.rows("Recharge", rows);
        });
        server.on("setcomm.aspx", request -> setCommission(backend, request, false));
        server.on("setcommadmin.aspx", request -> setCommission(backend, request, true));
    }

    /** Sets a package's commission on an operator: a user on his own packages, up to his own rate; the administrator on any. */
    private static String setCommission(Backend backend, StubServer.Request request, boolean admin) {
        Map<String, String> user = backend.login(request);
        if (user == null) return Xml.status(false, "Invalid user name or password");
        if (admin && !isAdmin(user)) return Xml.status(false, "Only the administrator can do this");
        Map<String, String> pack = null;
        for (Map<String, String> p : packagesOf(backend, user)) if (p.get("Id").equals(request.get("PackageId"))) pack = p;
        if (pack == null) return Xml.status(false, "Select a package");
        double amount = WalletEndpoints.amount(request, "Amount");
        if (amount < 0) return Xml.status(false, "Enter the commission");
        String own = null;
        for (String entry : user.getOrDefault("Commission", "Distributor".equals(user.get("usertype"))
                ? ReportEndpoints.DISTRIBUTOR_COMMISSION : ReportEndpoints.RETAILER_COMMISSION).split(";")) {
            String[] f = entry.split(":");
            if (f.length == 3 && f[0].equals(request.get("Service")) && f[1].equals(request.get("Operator"))) own = f[2];
        }
        if (own == null) return Xml.status(false, "Select an operator");
        if (!admin && amount > Double.parseDouble(own)) return Xml.status(false, "The commission can't be more than your own (" + own + ")");
        backend.record(backend.users.get(pack.get("User")), "Commission", "PackageId", pack.get("Id"), "Service", request.get("Service"),
                "Operator", request.get("Operator"), "Amount", WalletEndpoints.money(amount));
        return Xml.status(true, "Commission of " + pack.get("PackageName") + " on " + request.get("Operator") + " set to "
                + WalletEndpoints.money(amount));
    }

    /** The user's commission packages; the administrator's are everyone's. */
    private static List<Map<String, String>> packagesOf(Backend backend, Map<String, String> user) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> r : backend.records) {
            if (r.get("Type").equals("CommPackage") && (isAdmin(user) || r.get("User").equals(user.get("Username")))) found.add(r);
        }
        return found;
    }

    private static boolean isAdmin(Map<String, String> user) {
        return "Administrator".equals(user.get("usertype"));
    }

    /** Whether the user may buy IDs of the type (or add users of it): "Dist" a super distributor, "" retailer IDs a distributor too. */
    private static boolean allowed(Map<String, String> user, String type) {
        String usertype = user.getOrDefault("usertype", "");
        return usertype.equalsIgnoreCase("Super Distributor") && (type.equals("Dist") || type.isEmpty())
                || usertype.equalsIgnoreCase("Distributor") && type.isEmpty();
    }

    private static String idError(Map<String, String> user, StubServer.Request request) {
        if (user == null) return "Invalid user name or password";
        if (!allowed(user, request.get("type"))) return "ID purchase is not allowed for your user type";
        return request.get("number").matches("[1-9]\\d{0,3}") ? null : "Enter the number of IDs";
    }

    private static int ids(Map<String, String> user, String kind) {
        return Integer.parseInt(user.getOrDefault(kind + "Ids", "0"));
    }

    /** Takes the amount from the user's main wallet and records it; the failure message when the balance is too low. */
    private static String debit(Backend backend, Map<String, String> user, double amount, String type, String... fields) {
        double balance = backend.balance(user, "Balance");
        if (balance < amount) return "Insufficient balance";
        backend.setBalance(user, "Balance", balance - amount);
        String[] all = Arrays.copyOf(fields, fields.length + 6);
        System.arraycopy(new String[]{"Amount", WalletEndpoints.money(amount), "Debit", WalletEndpoints.money(amount),
                "Balance", user.get("Balance")}, 0, all, fields.length, 6);
        backend.record(user, type, all);
        return null;
    }

    static boolean active(Map<String, String> user) {
        return !"no".equalsIgnoreCase(user.get("memberstatus"));
    }

    static String upline(Map<String, String> user) {
        return user.getOrDefault("Parent", user.get("Sponsor"));
    }

    private static List<Map<String, String>> direct(Backend backend, Map<String, String> user) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> u : backend.users.values()) if (user.get("Username").equals(upline(u))) found.add(u);
        return found;
    }

    /** The user's team by level: level 1 his direct members, each next level theirs. */
    private static List<List<Map<String, String>>> levels(Backend backend, Map<String, String> user) {
        List<List<Map<String, String>>> levels = new ArrayList<>();
        Set<String> seen = new HashSet<>(Set.of(user.get("Username")));
        List<Map<String, String>> level = List.of(user);
        while (true) {
            List<Map<String, String>> next = new ArrayList<>();
            for (Map<String, String> u : level) for (Map<String, String> d : direct(backend, u)) if (seen.add(d.get("Username"))) next.add(d);
            if (next.isEmpty()) return levels;
            levels.add(next);
            level = next;
        }
    }

    private static Map<String, String> member(Backend backend, Map<String, String> u) {
        return row("Id", String.valueOf(new ArrayList<>(backend.users.keySet()).indexOf(u.get("Username")) + 1), "Name", u.get("Name"),
                "Username", u.get("Username"), "Adddate", u.getOrDefault("Adddate", ""), "Status", active(u) ? "yes" : "no",
                "Mobile", u.get("Mobile"), "Gender", u.getOrDefault("Gender", ""));
    }

    private static String[] find(String[][] table, String id) {
        for (String[] line : table) if (line[0].equals(id)) return line;
        return null;
    }

    private static LocalDate max(LocalDate a, LocalDate b) {
        return a.isAfter(b) ? a : b;
    }
}
