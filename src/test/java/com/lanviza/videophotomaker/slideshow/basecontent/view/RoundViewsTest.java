/*
 * Renders RoundImageView and RoundRectView into a white 100×100 bitmap and checks single pixels:
 * corners cut away once setRids gives a radius, and for RoundRectView a stroke along the edge plus
 * a tinted overlay while selected.
 */
package com.lanviza.videophotomaker.slideshow.basecontent.view;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import modules.app.video.slideshow.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoundViewsTest {

    /**
     * Measures and lays the view out at exactly 100×100, so drawing does not depend on a parent.
     * The white background makes any pixel the view leaves untouched read as Color.WHITE.
     */
    private static Bitmap draw(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 100);
        Bitmap out = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        out.eraseColor(Color.WHITE);
        view.draw(new Canvas(out));
        return out;
    }

    @Test
    public void roundImageViewClipsCornersToRids() {
        RoundImageView view = new RoundImageView(RuntimeEnvironment.getApplication(), null);
        Bitmap image = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.BLUE);
        view.setImageBitmap(image);
        // With no radius set, the pixel at (6,6) near the corner is still blue. After
        // setRids(30f), the rounded corner must leave (0,0) and (6,6) white while the centre stays
        // blue.
        assertEquals(Color.BLUE, draw(view).getPixel(6, 6));
        view.setRids(30f);
        Bitmap large = draw(view);
        assertEquals(Color.WHITE, large.getPixel(0, 0));
        assertEquals(Color.WHITE, large.getPixel(6, 6));
        assertEquals(Color.BLUE, large.getPixel(50, 50));
    }

    @Test
    public void roundRectViewStrokeAndOverlayWhileSelected() {
        RoundRectView view = new RoundRectView(RuntimeEnvironment.getApplication(), null);
        view.setColor(Color.RED);
        view.setwidth(4f);
        // The stroke is expected to reach 2*density pixels in from the left edge. At density 1
        // that is 2, so x=1 must be red and x=3 white.
        int half = (int) (2 * AppUtils.density);
        Bitmap plain = draw(view);
        assertEquals(Color.RED, plain.getPixel(half - 1, 50));
        assertEquals(Color.WHITE, plain.getPixel(half + 1, 50));
        assertEquals(Color.WHITE, plain.getPixel(50, 50));
        view.setIssel(true);
        Bitmap selected = draw(view);
        // Selecting draws an overlay across the centre that, over the white background, must leave
        // a red channel of 0x77.
        assertEquals(0x77, Color.red(selected.getPixel(50, 50)));
    }
}
