// Stand-in for the native video library (yjvideolib): no native code here, init only records its arguments.
package com.youjia.yjvideolib;

import android.content.res.AssetManager;

public class yjvideolib {
    public static AssetManager assets;
    public static String logPath;

    public static void YjInitFfplay(AssetManager assetManager, String path) {
        assets = assetManager;
        logPath = path;
    }
}
