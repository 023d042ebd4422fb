/*
 * Builds VideoMakerActivity over three fixed media items. It checks that RecLinearLayoutManager
 * stacks rows vertically, whether it comes from the layout or is built in code. It also checks
 * that a posted DelayedCallRunnable rewrites a single row.
 */
package com.lanviza.videophotomaker.slideshow.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lanviza.videophotomaker.slideshow.IVideoMakerApplication;
import com.lanviza.videophotomaker.slideshow.baselibs.util.rec.RecLinearLayoutManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import modules.app.video.slideshow.util.ItemRegistry;
import modules.app.video.slideshow.util.MediaItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoMakerActivityTest {
    private VideoMakerActivity activity;

    @Before
    public void setUp() throws Exception {
        // The startup pool's media preload clears ItemRegistry.items: let it finish first.
        CountDownLatch all = new CountDownLatch(4);
        // Each of the four tasks counts down and then waits up to 5 s for the others. All four
        // return true only when four pool threads run them at the same time, so any work queued
        // ahead of them must finish first. With fewer threads the waits time out, and invokeAll
        // still returns after about 5 s.
        IVideoMakerApplication.executor.invokeAll(Collections.nCopies(4, () -> {
            all.countDown();
            return all.await(5, TimeUnit.SECONDS);
        }));
        // Assigned only after that wait, so the earlier startup work cannot touch these three
        // items.
        ItemRegistry.items = new ArrayList<>(Arrays.asList(new MediaItem("/a", "A", null, 1),
                new MediaItem("/b", "B", null, 2), new MediaItem("/c", "C", null, 3)));
        activity = Robolectric.buildActivity(VideoMakerActivity.class).setup().get();
    }

    private static void assertOneUnderAnother(RecyclerView rv) {
        assertEquals(3, rv.getChildCount());
        for (int i = 1; i < 3; i++) {
            View above = rv.getChildAt(i - 1), row = rv.getChildAt(i);
            assertEquals(above.getBottom(), row.getTop());
            assertEquals(above.getLeft(), row.getLeft());
        }
    }

    @Test
    public void recLinearLayoutManagerLaysOutFromXmlAndCode() {
        assertTrue(activity.recycler.getLayoutManager() instanceof RecLinearLayoutManager);
        assertOneUnderAnother(activity.recycler);
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new RecLinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        rv.setAdapter(activity.adapter);
        // Exact 300 by 600 specs give the new view a size, so layout can place all three rows
        // without a window.
        rv.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 300, 600);
        assertOneUnderAnother(rv);
    }

    private String row(int i) {
        // findViewHolderForAdapterPosition finds only holders that have been laid out; all three
        // rows fit here, so none is null.
        VideoMakerActivity.ItemAdapter.Holder h =
                (VideoMakerActivity.ItemAdapter.Holder) activity.recycler.findViewHolderForAdapterPosition(i);
        return h.name.getText() + ":" + h.count.getText();
    }

    @Test
    public void postedDelayedCallUpdatesOnlyItsRow() {
        assertEquals("B:2", row(1));
        // Posts an update for row 1 with the name Holiday and the count 12. Idling the main looper
        // runs it, and rows 0 and 2 must keep A:1 and C:3.
        new Handler(Looper.getMainLooper()).post(new DelayedCallRunnable(activity, 1, "Holiday", 12));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("A:1", row(0));
        assertEquals("Holiday:12", row(1));
        assertEquals("C:3", row(2));
    }
}
