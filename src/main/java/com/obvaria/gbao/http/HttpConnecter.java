package com.obvaria.gbao.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Plain HTTP calls of the SDK: the body of the answer as text, or null when the server does not
 * answer 200.
 */
public class HttpConnecter {
    /**
     * Used for both the connect and the read timeout, in milliseconds: 15 s each.
     */
    private static final int TIMEOUT = 15000;
    private static final String CHARSET = "UTF-8";

    /**
     * Transport failures throw IOException; any status but 200, other 2xx included, gives null.
     */
    public static String get(String url) throws IOException {
        HttpURLConnection connection = open(url);
        try {
            connection.setRequestMethod("GET");
            return read(connection);
        } finally {
            // Runs even when the request or the read fails.
            connection.disconnect();
        }
    }

    public static String post(String url, List<NameValuePair> formparams) throws IOException {
        StringBuilder form = new StringBuilder();
        // Null or empty formparams send an empty body.
        if (formparams != null) {
            for (NameValuePair pair : formparams) {
                if (form.length() > 0) {
                    form.append('&');
                }
                // Names and values are form-encoded, and a null value is sent as "", e.g. "a b&c"
                // becomes a+b%26c.
                form.append(URLEncoder.encode(pair.getName(), CHARSET)).append('=')
                        .append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), CHARSET));
            }
        }
        HttpURLConnection connection = open(url);
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + CHARSET);
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes(CHARSET));
            // The body must be written and closed before read asks for the status.
            out.close();
            return read(connection);
        } finally {
            connection.disconnect();
        }
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        return connection;
    }

    private static String read(HttpURLConnection connection) throws IOException {
        // Anything but 200 is not read, so an error body is not returned.
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            return null;
        }
        InputStream in = connection.getInputStream();
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            // Read in 4 KB chunks until end of stream; the whole body is held in memory.
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            // Always decoded as UTF-8, whatever charset the server names.
            return buffer.toString(CHARSET);
        } finally {
            in.close();
        }
    }
}
