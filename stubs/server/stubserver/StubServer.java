// Stand-in for the app's backend (the "xxx.aspx" endpoints under the base URL), which can't be
// had here. The JDK's HTTP server on this machine; its state lives in memory (Backend), starting
// from stubs/data/stub-users.properties, and each request reads and changes it.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

public class StubServer {

    /** One endpoint: answers a request from the server's state. */
    public interface Endpoint {
        String answer(Request request);
    }

    public final Backend backend = new Backend();
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final HttpServer http;
    private final String path;

    /** Listens on host:port under path (such as "/mobile4/"), as the app's base_url names them. */
    public StubServer(String host, int port, String path) throws IOException {
        this.path = path;
        http = HttpServer.create(new InetSocketAddress(host, port), 0);
        http.createContext("/", this::handle);
        CoreEndpoints.register(this);
        AccountEndpoints.register(this);
        RechargeEndpoints.register(this);
        BillEndpoints.register(this);
        WalletEndpoints.register(this);
        ReportEndpoints.register(this);
        SupportEndpoints.register(this);
        RewardEndpoints.register(this);
        MembershipEndpoints.register(this);
        AepsEndpoints.register(this);
        ShoppingEndpoints.register(this);
        FlightEndpoints.register(this);
        HomeEndpoints.register(this);
        HotelBusEndpoints.register(this);
    }

    /** Adds an endpoint, named as the app names it ("ChangePwd.aspx"); names match in any case. */
    public void on(String name, Endpoint endpoint) {
        if (endpoints.put(name.toLowerCase(Locale.ROOT), endpoint) != null) {
            throw new IllegalStateException(name + " is answered twice");
        }
    }

    /** The address of one of this server's pages, for links that the app opens. */
    public String url(String page) {
        return "http://" + http.getAddress().getHostString() + ":" + http.getAddress().getPort() + path + page;
    }

    public StubServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String requested = exchange.getRequestURI().getPath();
        String name = requested.startsWith(path) ? requested.substring(path.length()) : requested.substring(1);
        Endpoint endpoint = endpoints.get(name.toLowerCase(Locale.ROOT));
        // A picture under the base path that no endpoint claims: a placeholder of one colour.
        boolean picture = endpoint == null && requested.startsWith(path) && name.matches("(?i).+\\.(png|jpg)");
        int status = 200;
        String body = "";
        if (endpoint == null && !picture) {
            status = 404;
            body = "no such page: " + requested;
        } else if (endpoint != null) {
            Request request = new Request(name, exchange.getRequestMethod());
            parseForm(exchange.getRequestURI().getRawQuery(), request.params);
            if ("POST".equals(exchange.getRequestMethod())) {
                parseForm(read(exchange.getRequestBody()), request.params);
            }
            synchronized (backend) {
                body = endpoint.answer(request);
            }
        }
        byte[] bytes = picture ? picture(name) : body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", picture ? "image/png" :
                body.startsWith("%PDF") ? "application/pdf" : body.startsWith("<!DOCTYPE html") ? "text/html; charset=utf-8" : body.startsWith("<") ? "text/xml; charset=utf-8" : "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A PNG of one colour, worked out from the picture's name. */
    private static byte[] picture(String name) throws IOException {
        BufferedImage image = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[200 * 100];
        Arrays.fill(pixels, name.hashCode());
        image.setRGB(0, 0, 200, 100, pixels, 0, 200);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    // Many callers put values that are already URL-encoded into a form that is encoded again:
    // a value that still holds %xx after one decoding is decoded once more.
    static void parseForm(String form, Map<String, String> into) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            if (value.matches(".*%[0-9A-Fa-f]{2}.*")) value = decode(value);
            into.put(key, value);
        }
    }

    private static String decode(String s) throws UnsupportedEncodingException {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    /** A request: the endpoint's name and its query and form fields. */
    public static class Request {
        public final String name;
        public final String method;
        public final Map<String, String> params = new LinkedHashMap<>();

        Request(String name, String method) {
            this.name = name;
            this.method = method;
        }

        /** A field, or "" when the request has none. */
        public String get(String key) {
            String value = params.get(key);
            return value == null ? "" : value;
        }
    }

    /** Runs the stand-in on its own: java stubserver.StubServer [port] (default 8089, path /mobile4/). */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        new StubServer("127.0.0.1", port, "/mobile4/").start();
        System.out.println("stand-in server on http://127.0.0.1:" + port + "/mobile4/");
    }
}
