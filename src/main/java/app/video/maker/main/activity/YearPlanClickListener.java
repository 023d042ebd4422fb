/*
 * Reads the pro screen's skuDetails at click time, not at construction, so a click after
 * SkuDetailsCallback has filled it starts the purchase through the application's billing flow.
 */
package app.video.maker.main.activity;

import android.view.View;

import com.lanviza.videophotomaker.slideshow.IVideoMakerApplication;
import com.lanviza.videophotomaker.slideshow.activity.ProActivity;

/**
 * The year plan: buys the SkuDetails the pro screen keeps. Before billing answered with details
 * there is nothing to buy.
 */
public class YearPlanClickListener implements View.OnClickListener {
    public final ProActivity proActivity;

    public YearPlanClickListener(ProActivity proActivity) {
        this.proActivity = proActivity;
    }

    @Override
    public void onClick(View view) {
        // A click while skuDetails is still null does nothing and gives no feedback.
        if (proActivity.skuDetails != null) {
            IVideoMakerApplication.instance.launchBillingFlow(proActivity, proActivity.skuDetails);
        }
    }
}
