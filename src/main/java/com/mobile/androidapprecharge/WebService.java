/*
 * Runs one HTTP request per execute() call on a shared cached thread pool, then posts the outcome
 * to the main looper, so listener callbacks may touch views. send() is the hook that subclasses
 * override to change the method and write a body before the status is read. Only status 200
 * reaches onTaskDone. Any other status passes its body to onError(String), and an IOException,
 * including a malformed URL, calls onError().
 */
package com.mobile.androidapprecharge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// Asynchronous HTTP GET: the answer's body goes to OnTaskDoneListener.onTaskDone on the main
// thread; a request that fails calls onError() and an answer with an error status onError(body).
public class WebService {

    /**
     * Shared by all instances and grows as needed, so concurrent requests do not wait on one
     * another.
     */
    static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected final Context context;
    protected final String url;
    protected final OnTaskDoneListener listener;

    public WebService(Context context, String url, OnTaskDoneListener listener) {
        this.context = context;
        this.url = url;
        this.listener = listener;
    }

    public void execute() {
        EXECUTOR.execute(() -> {
            HttpURLConnection connection = null;
            try {
                // Spaces are turned into %20 because callers build URLs by concatenation and may
                // leave spaces in them.
                connection = (HttpURLConnection) new URL(url.replace(" ", "%20")).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(30000);
                send(connection);
                // getResponseCode sends the request if send() has not already done so, so send()
                // must finish its setup before this call.
                int code = connection.getResponseCode();
                // Statuses of 400 and above carry their body on the error stream. Either stream
                // may be null, and a null stream becomes "". For example, a 404 with an HTML page
                // goes to onError with that page.
                InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                String body = in == null ? "" : read(in);
                MAIN.post(() -> {
                    // Any status from 201 to 399 that was not followed as a redirect also goes to
                    // onError(body), not to onTaskDone.
                    if (code == HttpURLConnection.HTTP_OK) listener.onTaskDone(body);
                    else listener.onError(body);
                });
            } catch (IOException e) {
                MAIN.post(listener::onError);
            } finally {
                // Runs after the body has been read fully into a string, so the posted callback
                // never needs the connection.
                if (connection != null) connection.disconnect();
            }
        });
    }

    /**
     * The default request is a plain GET with no body. WebServicePost replaces this.
     */
    protected void send(HttpURLConnection connection) throws IOException {
        connection.setRequestMethod("GET");
    }

    /**
     * Copies the stream in 8 KB chunks until read returns -1, always closes it, and decodes the
     * bytes as UTF-8.
     */
    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        } finally {
            in.close();
        }
        return out.toString(StandardCharsets.UTF_8.name());
    }
}
