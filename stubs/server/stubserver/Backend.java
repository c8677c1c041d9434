// Stand-in server (stubs/server): its state in memory. The users, with their fields and balances,
// start from stub-users.properties; what the endpoints record (payments, transfers, requests...)
// is kept per user for the reports to list.
package stubserver;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

public class Backend {

    /** Users by their user name (the mobile number); each holds its fields, "Password", "PIN", "Balance"... */
    public final Map<String, Map<String, String>> users = new LinkedHashMap<>();
    /** What was recorded, oldest first; each record has "User", "Type", "Id" and "Date". */
    public final List<Map<String, String>> records = new ArrayList<>();
    /** Settings of the whole site (the data file's lines that name no user), such as "StartupImage". */
    public final Map<String, String> settings = new LinkedHashMap<>();
    /** The OTP last sent to each mobile number (random digits), until it is used. */
    public final Map<String, String> otps = new HashMap<>();
    private final Random random = new Random();
    private int nextId = 1001;

    public Backend() {
        Properties data = new Properties();
        try (InputStream in = Backend.class.getResourceAsStream("/stub-users.properties")) {
            data.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (String name : data.getProperty("users").split(",")) {
            Map<String, String> user = new LinkedHashMap<>();
            user.put("Username", name);
            user.put("Mobile", name);
            for (String key : data.stringPropertyNames()) {
                if (key.startsWith(name + ".")) user.put(key.substring(name.length() + 1), data.getProperty(key));
            }
            users.put(name, user);
        }
        for (String key : data.stringPropertyNames()) {
            if (!key.equals("users") && !users.containsKey(key.split("\\.")[0])) settings.put(key, data.getProperty(key));
        }
    }

    /** The user that the request's UserName and Password name, or null when they don't match. */
    public Map<String, String> login(StubServer.Request request) {
        Map<String, String> user = users.get(request.get("UserName"));
        return user != null && user.get("Password").equals(request.get("Password")) ? user : null;
    }

    /** Sends a new OTP of six random digits to the mobile number: keeps it and returns it. */
    public String sendOtp(String mobile) {
        String otp = digits(6);
        otps.put(mobile, otp);
        return otp;
    }

    /** Whether the OTP is the one sent to the mobile number; a right one is used up. */
    public boolean checkOtp(String mobile, String otp) {
        boolean right = !otp.isEmpty() && otp.equals(otps.get(mobile));
        if (right) otps.remove(mobile);
        return right;
    }

    /** Random digits, as the server makes up passwords and PINs. */
    public String digits(int count) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < count; i++) out.append(random.nextInt(10));
        return out.toString();
    }

    public double balance(Map<String, String> user, String wallet) {
        return Double.parseDouble(user.getOrDefault(wallet, "0"));
    }

    public void setBalance(Map<String, String> user, String wallet, double amount) {
        user.put(wallet, String.format(Locale.ROOT, "%.2f", amount));
    }

    /** Records what happened for a user; returns the record, with its new "Id" and "Date". */
    public Map<String, String> record(Map<String, String> user, String type, String... fieldsAndValues) {
        Map<String, String> record = new LinkedHashMap<>();
        record.put("User", user.get("Username"));
        record.put("Type", type);
        record.put("Id", String.valueOf(nextId++));
        record.put("Date", new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ROOT).format(new Date()));
        for (int i = 0; i + 1 < fieldsAndValues.length; i += 2) record.put(fieldsAndValues[i], fieldsAndValues[i + 1]);
        records.add(record);
        return record;
    }

    /** The user's records of the given type, newest first. */
    public List<Map<String, String>> records(Map<String, String> user, String type) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> record : records) {
            if (record.get("User").equals(user.get("Username")) && record.get("Type").equals(type)) found.add(0, record);
        }
        return found;
    }
}
