/*
 * Draws an image, then a stroked rounded-rectangle border over it, and while selected fills the
 * whole canvas with a fixed overlay color.
 */
package com.lanviza.videophotomaker.slideshow.basecontent.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import modules.app.video.slideshow.util.AppUtils;

public class RoundRectView extends AppCompatImageView {

    public RectF rectF;

    public Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Float round;

    public boolean issel = false;

    public int color;

    public RoundRectView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Overwritten three lines below, so the second color is the one the overlay uses.
        this.color = Color.parseColor("#ff0d0d0d");
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setAntiAlias(true);
        this.color = Color.parseColor("#88000000");
        // Zero corner radius, so the border stays square until setRound is called.
        this.round = Float.valueOf(0.0f * AppUtils.density);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The bounds are built once, at the first draw with nonzero width, and reused at later
        // draws.
        if (this.rectF == null && getWidth() != 0) {
            this.rectF = new RectF(0.0f, 0.0f, getWidth(), getHeight());
        }
        if (this.rectF != null) {
            canvas.drawRoundRect(this.rectF, this.round.floatValue(), this.round.floatValue(), this.strokePaint);
        }
        if (issel)
            canvas.drawColor(color);
    }

    public void setIssel(boolean issel) {
        this.issel = issel;
        postInvalidate();
    }

    public void setRound(Float round) {
        // Does not invalidate, so the new radius shows at the next draw.
        this.round = round;
    }

    public void setColor(int color) {
        // Sets only the border color; the overlay color field stays unchanged.
        this.strokePaint.setColor(color);
    }

    public void setwidth(float width) {
        // The width is given in dp: 1.5 at density 2.0 gives a 3 px stroke.
        this.strokePaint.setStrokeWidth(AppUtils.density * width);
    }
}
