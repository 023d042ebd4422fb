/*
 * One static options instance, null until start code assigns it.
 */
package modules.app.video.slideshow.util.image;

import android.graphics.BitmapFactory;

/**
 * The shared decode options set up at start.
 */
public class BitmapOptionsHolder {
    public static BitmapFactory.Options options;
}
