// Stand-in for the AdMob full-screen ad loader: no ad network here, so nothing loads.
package modules.ads.admob.full;

import android.content.Context;

public class AdmobFullScreenLoader {
    public final Context context;
    public final String adUnitId;

    public AdmobFullScreenLoader(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    /**
     * Would request an ad for adUnitId; with no ad network it loads nothing.
     */
    public void load() {
    }
}
