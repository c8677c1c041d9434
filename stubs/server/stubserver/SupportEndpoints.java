// Stand-in server (stubs/server): the endpoints of FAQ, support tickets, information pages, gallery.
package stubserver;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class SupportEndpoints {

    private SupportEndpoints() {
    }

    static void register(StubServer server) {
        Backend backend = server.backend;
        // The information pages, from stubs/data/pages. exampleapp.html is asked for at the site's
        // root, outside the base path; the server answers both.
        for (String page : new String[] {"terms_conditions.txt", "refund_policy.txt", "about_us.txt", "contact_us.txt",
                "WebViewTerms.txt", "exampleapp.html"}) {
            server.on(page, request -> page(page));
        }
        // Support tickets (ActivityCreateSupportTicket): kept as "Ticket" records of the user.
        server.on("createticket.aspx", request -> {
            Map<String, String> user = backend.login(request);
            if (user == null) return Xml.status(false, "Invalid user name or password");
            if (request.get("Subject").isEmpty() || request.get("Description").isEmpty()) return Xml.status(false, "Enter the subject and your issue");
            Map<String, String> ticket = backend.record(user, "Ticket", "Subject", request.get("Subject"),
                    "Description", request.get("Description"), "Status", "Open");
            return Xml.status(true, "Ticket " + ticket.get("Id") + " raised: " + request.get("Subject"));
        });
        // The gallery: images and a PDF (links on this server, the PDF from stubs/data/pages), YouTube videos (links are video ids).
        List<Map<String, String>> gallery = new ArrayList<>();
        item(gallery, "Image", "Our office", server.url("gallery/office.png"));
        item(gallery, "Image", "Retailer meet", server.url("gallery/meet.png"));
        item(gallery, "Video", "How to recharge", "intro000001");
        item(gallery, "PDF", "Commission chart", server.url("gallery/commission_chart.pdf"));
        server.on("gallery/commission_chart.pdf", request -> page("commission_chart.pdf"));
        server.on("getgallerydata.aspx", request -> Xml.rows("Recharge", backend.login(request) == null ? List.of() : gallery));
    }

    private static void item(List<Map<String, String>> gallery, String type, String title, String link) {
        Map<String, String> row = new LinkedHashMap<>();
        row.put("id", String.valueOf(gallery.size() + 1));
        row.put("link", link);
        row.put("title", title);
        row.put("type", type);
        gallery.add(row);
    }

    private static String page(String name) {
        try (InputStream in = SupportEndpoints.class.getResourceAsStream("/pages/" + name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
