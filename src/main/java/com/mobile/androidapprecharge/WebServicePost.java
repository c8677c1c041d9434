/*
 * Builds a form body from the parameter map inside the send() hook, then lets WebService.execute
 * read the status and deliver it to the listener on the main thread as it does for GET. The form
 * is written before the response is requested, because execute calls send() first.
 */
package com.mobile.androidapprecharge;

import android.content.Context;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

// Asynchronous HTTP POST of a form (application/x-www-form-urlencoded); the answer is handed on
// as WebService does.
public class WebServicePost extends WebService {

    private final Map<String, String> params;

    public WebServicePost(Context context, String url, Map<String, String> params, OnTaskDoneListener listener) {
        super(context, url, listener);
        this.params = params;
    }

    @Override
    protected void send(HttpURLConnection connection) throws IOException {
        StringBuilder form = new StringBuilder();
        // Pairs follow the map's own iteration order and are joined with '&'. Keys and values are
        // URL-encoded, so {"name":"a b"} becomes "name=a+b", and a null value is sent as "name=".
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (form.length() > 0) form.append('&');
            form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
        }
        byte[] body = form.toString().getBytes(StandardCharsets.UTF_8);
        // The method, setDoOutput and the header must all be set before getOutputStream, which
        // opens the connection and fixes the request line and headers.
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // Closing the stream through try-with-resources ends the body before execute asks for the
        // response code.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body);
        }
    }
}
