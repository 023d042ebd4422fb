/*
 * Holds the pro screen it was made for and finishes that activity on any click of the view it is
 * set on.
 */
package app.video.maker.main.activity;

import android.view.View;

import com.lanviza.videophotomaker.slideshow.activity.ProActivity;

/**
 * The pro screen's close button: closes the screen.
 */
public class ProCloseClickListener implements View.OnClickListener {
    public final ProActivity proActivity;

    public ProCloseClickListener(ProActivity proActivity) {
        this.proActivity = proActivity;
    }

    @Override
    public void onClick(View view) {
        proActivity.finish();
    }
}
