// Stand-in for the fingerprint scanner and its RD service (a device and its app, which these machines lack). The
// AePS screens (AadhaarATM, AadhaarPay) call the RD service by Intent: action in.gov.uidai.rdservice.fp.CAPTURE with
// the extra PID_OPTIONS, in a chooser, for a result with PID_DATA. A test hands capture(...)'s Intent back to the
// screen as that result, as Android would. The PID block's Data here is no encrypted biometric: it is Base64 of
// "FMR:" and the Aadhaar number of the person whose finger is on the scanner (the field finger), which the stand-in
// server's aepsip.aspx checks against the Aadhaar number of the request.
package standin;

import android.content.Intent;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FingerprintScannerStandIn {

    /** Whether the scanner is plugged in; when it is not, the RD service answers errCode 720. */
    public boolean connected = true;
    /** The Aadhaar number of the person whose finger is on the scanner. */
    public String finger;
    private final SecureRandom random = new SecureRandom();

    /** The RD service's answer to a capture request, or to the chooser that holds it. */
    public Intent capture(Intent request) {
        if (Intent.ACTION_CHOOSER.equals(request.getAction())) request = request.getParcelableExtra(Intent.EXTRA_INTENT);
        String options = request.getStringExtra("PID_OPTIONS");
        String fType = option(options, "fType");
        if (!connected) {
            return new Intent().putExtra("PID_DATA", "<PidData><Resp errCode=\"720\" errInfo=\"Device not ready\" fCount=\"0\""
                    + " fType=\"" + fType + "\" nmPoints=\"0\" qScore=\"0\"/></PidData>");
        }
        byte[] data = ("FMR:" + finger).getBytes(StandardCharsets.UTF_8);
        String pid = "<PidData><Resp errCode=\"0\" errInfo=\"Capture Success\" fCount=\"" + option(options, "fCount")
                + "\" fType=\"" + fType + "\" iCount=\"0\" pCount=\"0\" pType=\"\" nmPoints=\"" + (25 + random.nextInt(25))
                + "\" qScore=\"" + (60 + random.nextInt(40)) + "\"/>"
                + "<DeviceInfo dpId=\"STANDIN\" rdsId=\"STANDIN.RDS\" rdsVer=\"1.0\" mi=\"SCANNER\" mc=\"" + base64(bytes(64))
                + "\" dc=\"" + base64(bytes(16)) + "\"><additional_info><Param name=\"srno\" value=\"SN" + (100000 + random.nextInt(900000))
                + "\"/></additional_info></DeviceInfo>"
                + "<Skey ci=\"20301231\">" + base64(bytes(256)) + "</Skey><Hmac>" + base64(sha256(data)) + "</Hmac>"
                + "<Data type=\"" + ("0".equals(option(options, "format")) ? "X" : "P") + "\">" + base64(data) + "</Data></PidData>";
        return new Intent().putExtra("PID_DATA", pid);
    }

    private static String option(String options, String name) {
        Matcher m = Pattern.compile(name + "=\"([^\"]*)\"").matcher(options);
        return m.find() ? m.group(1) : "";
    }

    private byte[] bytes(int count) {
        byte[] out = new byte[count];
        random.nextBytes(out);
        return out;
    }

    private static byte[] sha256(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String base64(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }
}
