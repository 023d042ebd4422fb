/*
 * Starts the app in Robolectric as a device would, follows the chain of activities it launches
 * until none is started, then measures the last one's window at 1080 by 1920, prints every visible
 * text and saves the drawn screen. The class-level setup starts ConfigServer before the test, and
 * the media player shadow is given a fixed duration before any activity opens media.
 */
package com.lanviza.videophotomaker.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import config.server.ConfigServer;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The host's part, as Android would do it: the application is created from the manifest, the
 * launcher (or the activity named by -Dactivity, with -Dextras=key=value,...) is started, activities
 * it starts are followed, the main looper runs, and the screen's texts are printed and its pixels
 * written to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /** The config server stand-in runs before the application is created, as the remote one would. */
    @BeforeClass
    public static void startConfigServer() throws Exception {
        ConfigServer.start(ConfigServer.DEFAULT_PORT);
    }

    @Test
    public void start() throws Exception {
        // Any media the app opens is given a ten-second duration, as a device's decoder would report.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        // Without a dot the name is taken as a simple name in the slideshow activity package, so
        // SplashActivity becomes com.lanviza.videophotomaker.slideshow.activity.SplashActivity; an
        // empty value uses the manifest's launcher intent.
        String name = System.getProperty("activity", "");
        Intent intent;
        if (name.isEmpty()) {
            intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        } else {
            intent = new Intent().setClassName(RuntimeEnvironment.getApplication(),
                    name.contains(".") ? name : "com.lanviza.videophotomaker.slideshow.activity." + name);
        }
        // With -Dextras=a=1,b=true, a gets the string "1" and b the boolean true; a piece without
        // an equals sign, including the empty string from an unset property, is skipped, and the
        // limit of 2 keeps further equals signs in the value.
        for (String extra : System.getProperty("extras", "").split(",")) {
            String[] pair = extra.split("=", 2);
            if (pair.length < 2) {
                continue;
            }
            if (pair[1].equals("true") || pair[1].equals("false")) {
                intent.putExtra(pair[0], Boolean.parseBoolean(pair[1]));
            } else {
                intent.putExtra(pair[0], pair[1]);
            }
        }
        Activity activity = null;
        // Each activity is built with the intent that started it and the looper is advanced five
        // seconds, longer than the splash's one-second delay; a newly started activity continues
        // the loop, so activity ends as the last one, which may be finishing.
        while (intent != null) {
            System.out.println("start: " + intent.getComponent().getClassName());
            activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            intent = shadowOf(activity).getNextStartedActivity();
        }
        // The decor view is measured and laid out explicitly at a fixed screen size so both the
        // text walk and the draw see sized views.
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + activity.getClass().getSimpleName()
                + (activity.isFinishing() ? " (finishing)" : "") + ", written to target/screen.png");
    }

    /**
     * Walks the tree depth-first; a view that is not VISIBLE is skipped together with its whole
     * subtree, and empty texts are not printed.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
