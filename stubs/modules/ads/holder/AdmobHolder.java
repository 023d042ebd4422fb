// Stand-in for the ads module's holder of the shared full-screen ad loader.
package modules.ads.holder;

import modules.ads.admob.full.AdmobFullScreenLoader;

public class AdmobHolder {
    public static AdmobFullScreenLoader loader;
}
