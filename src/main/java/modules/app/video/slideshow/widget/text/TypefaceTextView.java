/*
 * One static font list is shared by every instance and is null until set. setTfList stores the
 * reference it is given, so later changes to that list show up here.
 */
package modules.app.video.slideshow.widget.text;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import android.graphics.Typeface;

import java.util.List;

/**
 * A TextView that shares the app's loaded fonts, in FontManager index order.
 */
public class TypefaceTextView extends TextView {
    public static List<Typeface> tfList;

    public TypefaceTextView(Context context) {
        super(context);
    }

    public TypefaceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setTfList(List<Typeface> list) {
        tfList = list;
    }
}
