/*
 * Makes one blocking GET per call over HttpURLConnection and reads the whole body into memory as
 * UTF-8 text; it keeps no state, so one instance serves every caller.
 */
package com.lanviza.videophotomaker.slideshow.rest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The small HTTP client the app's REST calls go through.
 */
public class TNHelper {
    public static final int TIMEOUT_MS = 10000;

    /**
     * GETs url and returns the body as text; a status other than 2xx is an IOException.
     */
    public String get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            // getResponseCode opens the connection, so the timeouts must be set before it; a 404
            // or 500 becomes an IOException naming the code and URL.
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Copies up to 4096 bytes per read until read returns -1 at the end of the stream.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                return out.toString(StandardCharsets.UTF_8.name());
            }
        } finally {
            // In finally, disconnect runs after a returned body and after every exception alike.
            connection.disconnect();
        }
    }
}
