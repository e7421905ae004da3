/*
 * Stand-in for the Soul HTTP client's GET request: the params go URL-encoded into the query, the
 * request runs on its own thread, and the callback hears on the main looper: onSuccess with the
 * converted body after a 2xx answer, onError after a transport error, another HTTP status or a body
 * that does not convert.
 */
package com.ys.soul.request;

import android.os.Handler;
import android.os.Looper;

import com.ys.soul.callback.Callback;
import com.ys.soul.model.HttpParams;
import com.ys.soul.model.Response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class GetRequest {
    private static final int TIMEOUT_MS = 15000;
    private final String url;
    private final HttpParams params = new HttpParams();

    public GetRequest(String url) {
        this.url = url;
    }

    public GetRequest params(HttpParams httpParams) {
        params.values.putAll(httpParams.values);
        return this;
    }

    public <T> void execute(final Callback<T> callback) {
        Thread thread = new Thread(() -> {
            Response<T> response = new Response<>();
            try {
                response.body = callback.convertResponse(fetch());
                post(() -> callback.onSuccess(response));
            } catch (Exception e) {
                response.exception = e;
                post(() -> callback.onError(response));
            }
        }, "soul-get");
        thread.setDaemon(true);
        thread.start();
    }

    private String fetch() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(urlWithQuery()).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        try {
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                return out.toString(StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Params without a value are left out.
     */
    private String urlWithQuery() {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : params.values.entrySet()) {
            if (entry.getValue() != null) {
                query.append(query.length() == 0 ? "" : "&")
                        .append(URLEncoder.encode(entry.getKey(), StandardCharsets.UTF_8)).append('=')
                        .append(URLEncoder.encode(entry.getValue(), StandardCharsets.UTF_8));
            }
        }
        if (query.length() == 0) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + query;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
