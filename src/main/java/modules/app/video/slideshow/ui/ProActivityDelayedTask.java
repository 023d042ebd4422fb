/*
 * A Runnable bound to one ProActivity that finishes it when run, so the close can be scheduled
 * instead of done inline.
 */
package modules.app.video.slideshow.ui;

import com.lanviza.videophotomaker.slideshow.activity.ProActivity;

/**
 * After a granted purchase: closes the pro screen.
 */
public class ProActivityDelayedTask implements Runnable {
    private final ProActivity proActivity;

    public ProActivityDelayedTask(ProActivity proActivity) {
        this.proActivity = proActivity;
    }

    @Override
    public void run() {
        proActivity.finish();
    }
}
