/*
 * Exposes WrapContentLinearLayoutManager under another name; both constructors, the one taking
 * orientation and reverse flag and the one used when inflating from attributes, pass arguments
 * straight up unchanged.
 */
package com.lanviza.videophotomaker.slideshow.baselibs.util.rec;

import android.content.Context;
import android.util.AttributeSet;

import com.lanviza.videophotomaker.slideshow.custom.view.WrapContentLinearLayoutManager;

public class RecLinearLayoutManager extends WrapContentLinearLayoutManager {
    public RecLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public RecLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
