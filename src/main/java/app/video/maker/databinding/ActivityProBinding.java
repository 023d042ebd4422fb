/*
 * Inflates the pro layout without a parent and looks up its content view and close button once, so
 * callers reach them as fields; the layout's root must be a FrameLayout or the cast in inflate
 * fails.
 */
package app.video.maker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lanviza.videophotomaker.R;

/**
 * View binding of R.layout.activity_pro: its root and the views ProActivity reaches through it.
 */
public final class ActivityProBinding {
    private final FrameLayout rootView;
    public final LinearLayout contentView;
    public final Button closeButton;

    /**
     * findViewById returns null for an id the layout lacks, which would leave that field null.
     */
    private ActivityProBinding(FrameLayout rootView) {
        this.rootView = rootView;
        this.contentView = rootView.findViewById(R.id.content_view);
        this.closeButton = rootView.findViewById(R.id.close_button);
    }

    public static ActivityProBinding inflate(LayoutInflater inflater) {
        return new ActivityProBinding((FrameLayout) inflater.inflate(R.layout.activity_pro, null, false));
    }

    public View getRoot() {
        return rootView;
    }
}
