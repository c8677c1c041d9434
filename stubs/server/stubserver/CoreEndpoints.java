// Stand-in server (stubs/server): the account's own settings, password and transaction PIN.
package stubserver;

import java.util.Map;

final class CoreEndpoints {

    private CoreEndpoints() {
    }

    static void register(StubServer server) {
        Backend backend = server.backend;
        server.on("ChangePwd.aspx", request -> {
            Map<String, String> user = backend.login(request);
            if (user == null) return Xml.status(false, "Invalid user name or password");
            if (!request.get("OldPassword").equals(user.get("Password"))) return Xml.status(false, "Current password is wrong");
            if (request.get("NewPassword").isEmpty()) return Xml.status(false, "Enter a new password");
            user.put("Password", request.get("NewPassword"));
            user.put("firsttime", "no");
            return Xml.status(true, "Password changed successfully");
        });
        server.on("changepin.aspx", request -> {
            Map<String, String> user = backend.login(request);
            if (user == null) return Xml.status(false, "Invalid user name or password");
            if (!request.get("OldPIN").equals(user.get("PIN"))) return Xml.status(false, "Current PIN is wrong");
            if (request.get("NewPIN").isEmpty()) return Xml.status(false, "Enter a new PIN");
            user.put("PIN", request.get("NewPIN"));
            return Xml.status(true, "PIN changed successfully");
        });
    }
}
