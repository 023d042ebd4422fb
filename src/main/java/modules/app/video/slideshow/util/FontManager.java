/*
 * Lists assets/fonts once, on the first getInstance call, and hands out Font objects by index into
 * that sorted list. The static context must be set before that call; changing it later has no
 * effect.
 */
package modules.app.video.slideshow.util;

import android.content.Context;
import android.graphics.Typeface;

import java.io.IOException;
import java.util.Arrays;

/**
 * The fonts shipped under assets/fonts, in file name order.
 */
public class FontManager {
    public static final String FONT_DIR = "fonts";
    public static Context context;
    private static FontManager instance;
    private final String[] names;

    private FontManager(Context context) {
        String[] found;
        try {
            found = context.getAssets().list(FONT_DIR);
        } catch (IOException e) {
            e.printStackTrace();
            found = null;
        }
        // A folder that cannot be read, or is missing, gives an empty list, so getCount returns 0.
        names = found != null ? found : new String[0];
        // Plain String order is case-sensitive, so "Zeta.ttf" sorts before "alpha.ttf".
        Arrays.sort(names);
    }

    public static synchronized FontManager getInstance() {
        if (instance == null) {
            instance = new FontManager(context);
        }
        return instance;
    }

    public int getCount() {
        return names.length;
    }

    public Font getFont(int index) {
        // index must be between 0 and getCount() - 1, or the array access throws.
        return new Font(FONT_DIR + "/" + names[index]);
    }

    /**
     * One font file under assets.
     */
    public static class Font {
        public final String assetPath;

        public Font(String assetPath) {
            this.assetPath = assetPath;
        }

        public Typeface getTypeface(Context context) {
            // Creates a new Typeface on every call; nothing is cached.
            return Typeface.createFromAsset(context.getAssets(), assetPath);
        }
    }
}
