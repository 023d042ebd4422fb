/*
 * Keeps one static mode value, which is zero until something assigns it.
 */
package modules.app.video.slideshow.data;

/**
 * Image settings set at start.
 */
public class ImageSettings {
    public static int mode;
}
