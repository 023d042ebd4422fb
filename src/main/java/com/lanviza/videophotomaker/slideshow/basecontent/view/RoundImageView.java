/*
 * Clips an image view to a rounded rectangle the size of the view, 2 dp at each corner unless
 * changed through setRids.
 */
package com.lanviza.videophotomaker.slideshow.basecontent.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class RoundImageView extends AppCompatImageView {
    public Path path = new Path();
    public RectF rect = new RectF();
    /**
     * Eight values, an x and a y radius for each corner in pixels, the layout Path.addRoundRect
     * expects.
     */
    public float[] rids = {dp2px(2.0f), dp2px(2.0f), dp2px(2.0f), dp2px(2.0f),
            dp2px(2.0f), dp2px(2.0f), dp2px(2.0f), dp2px(2.0f)};

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final int dp2px(float f) {
        // Rounds to the nearest pixel: at density 2.75, 2 dp gives 5.5 + 0.5 = 6.0, which is cast
        // to 6.
        return (int) ((getContext().getResources().getDisplayMetrics().density * f) + 0.5f);
    }

    @Override
    public void onDraw(Canvas canvas) {

        // The path is rebuilt on every draw from the current size, so resizing needs no extra
        // call.
        try {
            this.rect.set(0.0f, 0.0f, getWidth(), getHeight());
            this.path.reset();
            this.path.addRoundRect(this.rect, this.rids, Path.Direction.CW);
            canvas.clipPath(this.path);
            super.onDraw(canvas);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    public void setRids(float value) {
        this.rids = new float[]{dp2px(value), dp2px(value), dp2px(value), dp2px(value), dp2px(value), dp2px(value), dp2px(value), dp2px(value)};
    }

    public void setRids(float[] rids) {
        // Values are pixels and the array must hold eight entries; a shorter one makes
        // addRoundRect throw in onDraw.
        this.rids = rids;
    }
}
