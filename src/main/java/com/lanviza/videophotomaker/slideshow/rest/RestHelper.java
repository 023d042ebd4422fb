/*
 * Builds the config URL from the config.server property and fetches it on the application's
 * executor through one lazily created TNHelper, reporting back through ConfigCallback.
 */
package com.lanviza.videophotomaker.slideshow.rest;

import com.lanviza.videophotomaker.slideshow.IVideoMakerApplication;

import modules.app.video.slideshow.ConfigCallback;

/**
 * The app's REST calls. The config server's base address is the system property config.server,
 * by default the stand-in server on this machine.
 */
public class RestHelper {
    public static final String SERVER_PROPERTY = "config.server";
    public static final String DEFAULT_SERVER = "http://127.0.0.1:18093/";
    private static TNHelper instance;

    /**
     * synchronized so that concurrent first calls still create only one TNHelper.
     */
    public static synchronized TNHelper getInstance() {
        if (instance == null) {
            instance = new TNHelper();
        }
        return instance;
    }

    /**
     * Fetches the config for packageName off the main thread; the text or the failure goes to
     * the callback.
     */
    public static void getConfig(final String packageName, final ConfigCallback callback) {
        String base = System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
        // A base with or without a trailing slash gives the same URL: base X or X/ with package p
        // both yield X/config/p.
        final String url = (base.endsWith("/") ? base : base + "/") + "config/" + packageName;
        IVideoMakerApplication.executor.submit(() -> {
            String config;
            try {
                config = getInstance().get(url);
            } catch (Exception e) {
                callback.onFailure(e);
                return;
            }
            callback.onResponse(config);
        });
    }
}
