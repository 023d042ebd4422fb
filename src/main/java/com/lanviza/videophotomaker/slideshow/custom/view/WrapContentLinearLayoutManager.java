/*
 * Passes both constructors straight to LinearLayoutManager; the four-argument one has the
 * signature RecyclerView looks for when a layout XML names a layout manager class, so a subclass
 * needs it to be created from XML.
 */
package com.lanviza.videophotomaker.slideshow.custom.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * A LinearLayoutManager with the constructors its subclasses pass through to.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {
    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public WrapContentLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
