package modules.app.video.slideshow;

/**
 * The saved app config: kept as JSON in prefs save_config/app_config.
 */
public class AppConfig {
    /**
     * True once pro is bought; ads are set up only while it is false.
     */
    public boolean purchased;
}
