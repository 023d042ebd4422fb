/*
 * Keeps a single static Gson; Gson is thread-safe, so every caller can share it.
 */
package app.util;

import com.google.gson.Gson;

/**
 * The one shared Gson that parses the app's built-in JSON data.
 */
public class JsonUtil {
    public static final Gson gson = new Gson();
}
