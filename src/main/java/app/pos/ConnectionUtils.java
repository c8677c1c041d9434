package app.pos;

import java.util.HashMap;
import java.util.Map;

// A reader's address names its link (a serial device such as /dev/ttyS1); an audio reader's
// settings follow as a query, e.g. /dev/ttyS1?leadingnumber=20&termtype=1
public final class ConnectionUtils {
  // Defaults of the audio settings npacklen, nfudu, termtype and leadingnumber, in that order.
  public static int[] defaultValues = {0, 0, 0, 20};

  public static String getModelConnectInfo() {
    return "leadingnumber=" + defaultValues[3];
  }

  public static String normalizeAddress(String target) {
    return target == null ? "" : target.trim();
  }

  public static Map<String, String> parseParams(String address) {
    Map<String, String> params = new HashMap<>();
    int query = address.indexOf('?');
    if(query >= 0) {
      for(String pair : address.substring(query + 1).split("&")) {
        String[] parts = pair.split("=", 2);
        if(parts.length == 2) {
          params.put(parts[0].trim().toLowerCase(), parts[1].trim());
        }
      }
    }

    return params;
  }
}
