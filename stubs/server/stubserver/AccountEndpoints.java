// Stand-in server (stubs/server): the endpoints of sign up, OTP login, forgot password and PIN, agent login and sign-up, profile, KYC.
package stubserver;

import static stubserver.Xml.row;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class AccountEndpoints {

    /** The states a member can live in: id, name and the delivery charge of orders sent there. */
    static final String[][] STATES = {
            {"1", "Delhi", "0"}, {"2", "Gujarat", "40"}, {"3", "Karnataka", "60"},
            {"4", "Maharashtra", "40"}, {"5", "Tamil Nadu", "60"}, {"6", "Uttar Pradesh", "50"}};

    private AccountEndpoints() {
    }

    static void register(StubServer server) {
        Backend backend = server.backend;
        server.on("getstate.aspx", request -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (String[] state : STATES) rows.add(row("id", state[0], "name", state[1], "DeliveryCharge", state[2]));
            return Xml.rows("Recharge", rows);
        });
        server.on("getcustname.aspx", request -> {
            Map<String, String> sponsor = backend.users.get(request.get("UserName"));
            if (sponsor == null) return Xml.status(false, "Invalid sponsor mobile number");
            return Xml.data("status", "Success", "message", "Sponsor found", "name", sponsor.get("Name"));
        });
        server.on("mlmregister.aspx", request -> {
            String mobile = request.get("Mobile");
            if (!backend.users.containsKey(request.get("Sponsor"))) return Xml.status(false, "Invalid sponsor mobile number");
            if (!mobile.matches("\\d{10}")) return Xml.status(false, "Enter a valid mobile number");
            if (backend.users.containsKey(mobile)) return Xml.status(false, "Mobile number is already registered");
            if (request.get("Name").isEmpty() || request.get("Email").isEmpty()) return Xml.status(false, "Enter your name and e-mail");
            if (state(request.get("StateId")) == null) return Xml.status(false, "Select your state");
            if (request.get("OTP").isEmpty()) {
                // Backend.sendOtp only stores six random digits in Backend.otps, and checkOtp
                // compares against that map. No text message is sent to the mobile, unlike a real
                // OTP service, even though the reply says the OTP was sent.
                backend.sendOtp(mobile);
                return Xml.status(true, "OTP sent to " + mobile);
            }
            if (!backend.checkOtp(mobile, request.get("OTP"))) return Xml.status(false, "Invalid OTP");
            Map<String, String> user = row("Username", mobile, "Mobile", mobile, "Password", backend.digits(8),
                    "PIN", backend.digits(4), "Name", request.get("Name"), "Email", request.get("Email"),
                    "WhatsappNo", request.get("WhatsappNo"), "Sponsor", request.get("Sponsor"), "StateId", request.get("StateId"),
                    "Gender", request.get("Gender"), "usertype", "Member", "Balance", "0.00", "Balance2", "0.00");
            backend.users.put(mobile, user);
            return Xml.data("status", "Success", "message", "Registration successful", "UserName", mobile, "Password", user.get("Password"));
        });
        server.on("verifyotp.aspx", request -> {
            String mobile = request.get("Mobile");
            if (!mobile.matches("\\d{10}")) return Xml.status(false, "Enter a valid mobile number");
            if ("no".equals(request.get("verify"))) {
                backend.sendOtp(mobile);
                return Xml.status(true, "OTP sent to " + mobile);
            }
            return backend.checkOtp(mobile, request.get("OTP")) ? Xml.status(true, "Mobile number verified") : Xml.status(false, "Invalid OTP");
        });
        server.on("forgotpassword.aspx", request -> {
            Map<String, String> user = backend.users.get(request.get("UserName"));
            if (user == null) return Xml.status(false, "User name is not registered");
            sms(backend, user, "Your password is " + user.get("Password"));
            return Xml.status(true, "Password sent to your registered mobile number");
        });
        server.on("fpin.aspx", request -> {
            String mobile = request.get("Mobile");
            Map<String, String> user = request.get("UserName").isEmpty() ? backend.users.get(mobile) : backend.login(request);
            if (user == null && !request.get("UserName").isEmpty()) return Xml.status(false, "Invalid user name or password");
            if (user == null || !mobile.equals(user.get("Mobile"))) return Xml.status(false, "Mobile number is not registered");
            sms(backend, user, "Your transaction PIN is " + user.get("PIN"));
            return Xml.status(true, "PIN sent to your registered mobile number");
        });
        server.on("getprofile.aspx", request -> {
            Map<String, String> user = backend.login(request);
            if (user == null) return Xml.status(false, "Invalid user name or password");
            return Xml.data("status", "Success", "message", "", "Username", user.get("Username"), "CustName", user.get("Name"),
                    "Id", String.valueOf(new ArrayList<>(backend.users.keySet()).indexOf(user.get("Username")) + 1),
                    "Email", user.get("Email"), "Mobile", user.get("Mobile"), "VAId", user.getOrDefault("VAId", ""));
        });
        server.on("setprofile.aspx", request -> {
            Map<String, String> user = backend.login(request);
            if (user == null) return Xml.status(false, "Invalid user name or password");
            if (request.get("CustName").isEmpty()) return Xml.status(false, "Enter your name");
            user.put("Name", request.get("CustName"));
            user.put("Email", request.get("Email"));
            return Xml.status(true, "Profile updated successfully");
        });
        server.on("getverifyemailmobile.aspx", request -> {
            Map<String, String> user = backend.login(request);
            if (user == null) return Xml.status(false, "Invalid user name or password");
            String mobile = request.get("Mobile");
            if (!mobile.matches("\\d{10}") || !request.get("Email").contains("@")) return Xml.status(false, "Enter a valid mobile number and e-mail");
            for (Map<String, String> other : backend.users.values()) {
                if (other != user && mobile.equals(other.get("AgentMobile"))) return Xml.status(false, "Mobile number is already used by an agent");
            }
            user.put("AgentMobile", mobile);
            user.put("AgentEmail", request.get("Email"));
            return Xml.status(true, "Mobile number and e-mail verified");
        });
        server.on("createagent.aspx", request -> {
            Map<String, String> user = backend.login(request);
            if (user == null) return Xml.status(false, "Invalid user name or password");
            if (!user.getOrDefault("AgentId", "").isEmpty()) return Xml.status(false, "Agent already created: " + user.get("AgentId"));
            if (!user.containsKey("AgentMobile")) return Xml.status(false, "Verify the mobile number and e-mail first");
            String agentId = "AG" + backend.record(user, "Agent", "Mobile", user.get("AgentMobile"), "Email", user.get("AgentEmail")).get("Id");
            user.put("AgentId", agentId);
            return Xml.data("status", "Success", "message", "Agent created, your agent id is " + agentId, "AgentId", agentId);
        });
        server.on("agentlogin.aspx", request -> {
            for (Map<String, String> user : backend.users.values()) {
                if (request.get("UserName").equals(user.get("AgentId")) && request.get("Password").equals(user.get("Password"))) {
                    return Xml.status(true, "Agent login successful");
                }
            }
            return Xml.status(false, "Invalid agent id or password");
        });
        server.on("onlinekyc.aspx", request -> {
            Map<String, String> user = backend.login(request);
            if (user == null) return Xml.status(false, "Invalid user name or password");
            String aadhaar = request.get("AadhaarNo"), mobile = request.get("Mobile");
            if (!aadhaar.matches("\\d{12}")) return Xml.status(false, "Invalid Aadhaar number");
            if (!request.get("PanNo").matches("[A-Z]{5}\\d{4}[A-Z]")) return Xml.status(false, "Invalid PAN");
            if (request.get("OTP").isEmpty()) {
                backend.sendOtp(mobile);
                String reference = backend.record(user, "KycOtp", "AadhaarNo", aadhaar, "Mobile", mobile).get("Id");
                user.put("KycReference", reference);
                return Xml.data("status", "Success", "message", "OTP sent to " + mobile, "otpReferenceID", reference, "hash", hash(reference, aadhaar));
            }
            String reference = request.get("otpReferenceID");
            if (!reference.equals(user.get("KycReference")) || !request.get("hash").equals(hash(reference, aadhaar))) {
                return Xml.status(false, "KYC request not found, ask for a new OTP");
            }
            if (!backend.checkOtp(mobile, request.get("OTP"))) return Xml.status(false, "Invalid OTP");
            user.remove("KycReference");
            user.put("AadhaarNo", aadhaar);
            user.put("PanNo", request.get("PanNo"));
            user.put("KycStatus", "yes");
            return Xml.status(true, "KYC completed successfully");
        });
        server.on("kycupload.aspx", request -> {
            Map<String, String> user = backend.login(request);
            if (user == null) return Xml.status(false, "Invalid user name or password");
            if (!request.get("AadhaarNo").matches("\\d{12}")) return Xml.status(false, "Invalid Aadhaar number");
            if (!request.get("PanNo").matches("[A-Z]{5}\\d{4}[A-Z]")) return Xml.status(false, "Invalid PAN");
            if (request.get("AadhaarImage").isEmpty() || request.get("PanImage").isEmpty()) return Xml.status(false, "Upload both documents");
            backend.record(user, "Kyc", "AadhaarNo", request.get("AadhaarNo"), "PanNo", request.get("PanNo"),
                    "AadhaarImage", request.get("AadhaarImage"), "PanImage", request.get("PanImage"));
            user.put("AadhaarNo", request.get("AadhaarNo"));
            user.put("PanNo", request.get("PanNo"));
            user.put("KycStatus", "pending");
            return Xml.status(true, "KYC documents submitted for approval");
        });
    }

    private static String[] state(String id) {
        for (String[] state : STATES) if (state[0].equals(id)) return state;
        return null;
    }

    /** A text message sent to the user's mobile number, kept as a record. */
    private static void sms(Backend backend, Map<String, String> user, String text) {
        backend.record(user, "Sms", "Mobile", user.get("Mobile"), "Text", text);
    }

    private static String hash(String reference, String aadhaar) {
        return Integer.toHexString((reference + ":" + aadhaar).hashCode());
    }
}
