// Stand-in server (stubs/server): writes its answers in the XML form that the app's parsers read.
package stubserver;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Xml {

    private Xml() {
    }

    /** &lt;Root&gt;&lt;data&gt;...&lt;/data&gt;&lt;/Root&gt; from pairs of tag and value. */
    public static String data(String... tagsAndValues) {
        StringBuilder out = new StringBuilder("<Root><data>");
        fields(out, tagsAndValues);
        return out.append("</data></Root>").toString();
    }

    /** The common answer: status Success or Failure with a message. */
    public static String status(boolean success, String message) {
        return data("status", success ? "Success" : "Failure", "message", message);
    }

    /** &lt;Root&gt; with one &lt;holder&gt; element per row. */
    public static String rows(String holder, List<? extends Map<String, String>> rows) {
        StringBuilder out = new StringBuilder("<Root>");
        for (Map<String, String> row : rows) {
            out.append('<').append(holder).append('>');
            for (Map.Entry<String, String> field : row.entrySet()) {
                field(out, field.getKey(), field.getValue());
            }
            out.append("</").append(holder).append('>');
        }
        return out.append("</Root>").toString();
    }

    /** One row for {@link #rows} from pairs of tag and value. */
    static Map<String, String> row(String... tagsAndValues) {
        Map<String, String> row = new LinkedHashMap<>();
        for (int i = 0; i + 1 < tagsAndValues.length; i += 2) row.put(tagsAndValues[i], tagsAndValues[i + 1]);
        return row;
    }

    static void fields(StringBuilder out, String... tagsAndValues) {
        for (int i = 0; i + 1 < tagsAndValues.length; i += 2) field(out, tagsAndValues[i], tagsAndValues[i + 1]);
    }

    static void field(StringBuilder out, String tag, String value) {
        out.append('<').append(tag).append('>').append(escape(value)).append("</").append(tag).append('>');
    }

    public static String escape(String value) {
        if (value == null) return "";
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
