/*
 * A Runnable bound to one ProActivity that changes that activity's views when run, so it has to
 * run on the main thread.
 */
package modules.app.video.slideshow.ui;

import android.view.View;

import com.lanviza.videophotomaker.slideshow.IVideoMakerApplication;
import com.lanviza.videophotomaker.slideshow.activity.ProActivity;

/**
 * After a canceled purchase: hides the loading view and enables the year plan while nothing is
 * purchased.
 */
public class ProActivityTask implements Runnable {
    private final ProActivity proActivity;

    public ProActivityTask(ProActivity proActivity) {
        this.proActivity = proActivity;
    }

    @Override
    public void run() {
        proActivity.loadingView.setVisibility(View.GONE);
        // purchased is read when the task runs, not when it was built, so a purchase recorded in
        // between leaves the year plan disabled.
        proActivity.yearLayout.setEnabled(!IVideoMakerApplication.appConfig.purchased);
    }
}
