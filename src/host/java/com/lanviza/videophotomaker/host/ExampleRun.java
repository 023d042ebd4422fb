/*
 * Runs one Robolectric test that drives several parts of the app in turn and prints what each
 * produced. It loads sticker groups from the store, writes ping rows into an in-memory SQLite
 * table and lists the sender requests the offline task service collected. It then reads
 * VideoMakerActivity's rows after a posted DelayedCallRunnable, and draws a vertical layout with
 * the two round views and an inflated list to a PNG. The steps share state through statics:
 * AdUtilities.offlineTaskService is replaced before the schedulers run, and ItemRegistry.items is
 * refilled only after the startup pool has drained, so the activity copies the three items made
 * here.
 */
package com.lanviza.videophotomaker.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.framer.data.FrameStickerGroup;
import app.framer.data.FrameStickerStore;
import app.offline.ping.OfflinePing;
import app.offline.ping.OfflinePingScheduler;
import app.offline.ping.PingDependencies;
import app.util.JsonUtil;

import com.lanviza.videophotomaker.R;
import com.lanviza.videophotomaker.slideshow.IVideoMakerApplication;
import com.lanviza.videophotomaker.slideshow.activity.DelayedCallRunnable;
import com.lanviza.videophotomaker.slideshow.activity.VideoMakerActivity;
import com.lanviza.videophotomaker.slideshow.basecontent.view.RoundImageView;
import com.lanviza.videophotomaker.slideshow.basecontent.view.RoundRectView;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import lib.sdk.services.core.ads.runtime.util.AdUtilities;
import lib.sdk.services.core.ads.runtime.util.OfflineTaskService;
import lib.sdk.services.core.dynamic.ObjectWrapper;
import modules.app.video.slideshow.util.ItemRegistry;
import modules.app.video.slideshow.util.MediaItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The short example: the caller's part for the frame sticker store, the offline ping writer, the
 * round views with the linear layout manager, and the delayed item update.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExampleRun {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Only groups 0 and 1 are loaded; each prints its icon path and sticker count, then every
        // sticker written back to JSON through the shared Gson; stickers is read right after
        // loadGroup, which FrameStickerGroup's comment names as the point where it is filled.
        for (int i = 0; i < 2; i++) {
            FrameStickerGroup group = FrameStickerStore.getInstance().loadGroup(i);
            System.out.println("sticker group " + i + " (" + group.iconPath + "): " + group.stickers.size() + " stickers");
            group.stickers.forEach(s -> System.out.println("  " + JsonUtil.gson.toJson(s)));
        }

        // SQLiteDatabase.create(null) opens a memory-backed database that is gone on close; the
        // table must exist before the schedulers write, since OfflinePing leaves creating it to
        // the database's owner.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL(OfflinePing.CREATE_TABLE);
        // The loop further down reads service.scheduled, so this service must be installed in
        // AdUtilities.offlineTaskService before either apply runs.
        OfflineTaskService service = new OfflineTaskService();
        AdUtilities.offlineTaskService = service;
        PingDependencies dependencies = new PingDependencies(app);
        // The two pings carry event states 1 and 3; per OfflinePing's comment their rows hold them
        // zero-based, as 0 and 2.
        new OfflinePingScheduler(dependencies, new OfflinePing(1700000000000L, "query-1", "https://example.invalid/a", 1)).apply(db);
        new OfflinePingScheduler(dependencies, new OfflinePing(1700000005000L, "query-2", "https://example.invalid/b", 3)).apply(db);
        // Columns are read by position in CREATE_TABLE's order: id, timestamp, gws_query_id, url,
        // event_state.
        try (Cursor c = db.rawQuery("SELECT * FROM offline_buffered_pings", null)) {
            while (c.moveToNext()) {
                System.out.println("ping row: id=" + c.getLong(0) + " timestamp=" + c.getLong(1) + " gws_query_id="
                        + c.getString(2) + " url=" + c.getString(3) + " event_state=" + c.getInt(4));
            }
        }
        for (ObjectWrapper<?> request : service.scheduled) {
            System.out.println("sender scheduled for " + request.wrapped.getClass().getSimpleName());
        }
        db.close();

        // The startup pool's media preload clears ItemRegistry.items: let it finish before filling it.
        CountDownLatch all = new CountDownLatch(4);
        // Each of the four tasks counts down and then waits for the others, so all can finish
        // early only when four workers of the pool run them at once; invokeAll returns once every
        // task is done, and each wait gives up after five seconds.
        IVideoMakerApplication.executor.invokeAll(Collections.nCopies(4, () -> {
            all.countDown();
            return all.await(5, TimeUnit.SECONDS);
        }));
        // A fresh list replaces whatever the preload left; three 48 by 48 bitmaps filled red,
        // green and blue become albums 0 to 2 with counts 10, 11 and 12.
        ItemRegistry.items = new ArrayList<>();
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        for (int i = 0; i < 3; i++) {
            Bitmap thumbnail = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
            thumbnail.eraseColor(colors[i]);
            ItemRegistry.items.add(new MediaItem("/sdcard/DCIM/album" + i, "Album " + i, thumbnail, 10 + i));
        }
        // setup() runs create, start and resume, so onCreate has already copied ItemRegistry.items
        // into the activity's own list.
        VideoMakerActivity activity = Robolectric.buildActivity(VideoMakerActivity.class).setup().get();
        // The runnable is posted with index 1, "Holiday" and 42 rather than run directly, so it
        // goes through the main looper; idle() then runs it and the layout it causes before the
        // rows are read.
        new Handler(Looper.getMainLooper()).post(new DelayedCallRunnable(activity, 1, "Holiday", 42));
        shadowOf(Looper.getMainLooper()).idle();
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so the cast
        // and row.name rely on all three rows fitting on the screen.
        for (int i = 0; i < 3; i++) {
            VideoMakerActivity.ItemAdapter.Holder row =
                    (VideoMakerActivity.ItemAdapter.Holder) activity.recycler.findViewHolderForAdapterPosition(i);
            System.out.println("row " + i + ": " + row.name.getText() + ", " + row.count.getText());
        }

        // These views never join a window: the exact 480 by 800 measure specs and layout give them
        // sizes, and draw renders into the bitmap, with NATIVE graphics mode producing real
        // pixels.
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        RoundImageView round = new RoundImageView(activity, null);
        round.setImageBitmap(ItemRegistry.items.get(2).thumbnail);
        round.setScaleType(RoundImageView.ScaleType.FIT_XY);
        round.setRids(24f);
        layout.addView(round, new LinearLayout.LayoutParams(200, 200));
        RoundRectView rect = new RoundRectView(activity, null);
        rect.setImageBitmap(ItemRegistry.items.get(1).thumbnail);
        rect.setScaleType(RoundRectView.ScaleType.FIT_XY);
        rect.setColor(Color.MAGENTA);
        rect.setwidth(4f);
        rect.setIssel(true);
        layout.addView(rect, new LinearLayout.LayoutParams(200, 200));
        // Passing layout as parent with attach false only supplies LayoutParams; the list gets the
        // layout manager its XML names, and its new adapter shares ItemRegistry.items itself, not
        // the activity's copy.
        RecyclerView list = (RecyclerView) LayoutInflater.from(activity).inflate(R.layout.activity_video_maker, layout, false);
        list.setAdapter(new VideoMakerActivity.ItemAdapter(ItemRegistry.items));
        layout.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 400));
        layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        layout.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory; if target does not exist
        // FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/example_views.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("views: " + list.getLayoutManager().getClass().getSimpleName() + " from XML laid out "
                + list.getChildCount() + " rows; written to target/example_views.png");
    }
}
