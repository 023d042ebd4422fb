/*
 * Shows a list of media items: onCreate copies the shared ItemRegistry.items into the activity's
 * own list, wraps it in ItemAdapter and sets that on the recycler from the layout. updateItem
 * edits that copy in place and asks the adapter to rebind one row, so items added to
 * ItemRegistry.items later never reach this screen. The adapter keeps the list it is given rather
 * than a copy, which is why an edit shows after notifyItemChanged.
 */
package com.lanviza.videophotomaker.slideshow.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lanviza.videophotomaker.R;

import java.util.ArrayList;
import java.util.List;

import modules.app.video.slideshow.util.ItemRegistry;
import modules.app.video.slideshow.util.MediaItem;

/**
 * Lists the media items of ItemRegistry.items; the layout names RecLinearLayoutManager for the list.
 */
public class VideoMakerActivity extends AppCompatActivity {
    /**
     * The activity's copy, the same list the adapter reads; updateItem changes entries here.
     */
    public List<MediaItem> items;
    public RecyclerView recycler;
    public ItemAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_maker);
        // A copy taken under the list's lock: MediaPreloader refills ItemRegistry.items on the
        // startup pool. No preloaded items shows an empty list.
        this.items = new ArrayList<>();
        List<MediaItem> registered = ItemRegistry.items;
        if (registered != null) {
            synchronized (registered) {
                this.items.addAll(registered);
            }
        }
        this.adapter = new ItemAdapter(this.items);
        this.recycler = findViewById(R.id.recycler);
        this.recycler.setAdapter(this.adapter);
    }

    /**
     * Updates the item at index and redraws its row; a null thumbnail keeps the old one.
     */
    public void updateItem(int index, String name, Bitmap thumbnail, int count) {
        // index must lie from 0 to items.size() minus one or get throws IndexOutOfBoundsException;
        // the copy holds the same MediaItem objects as ItemRegistry.items, so the registry's item
        // changes too.
        MediaItem item = this.items.get(index);
        item.name = name;
        if (thumbnail != null) {
            item.thumbnail = thumbnail;
        }
        item.count = count;
        // Only this one row is rebound, on the next layout pass.
        this.adapter.notifyItemChanged(index);
    }

    /**
     * One row per media item: its thumbnail, name and image count.
     */
    public static class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.Holder> {
        public final List<MediaItem> items;

        /**
         * No copy is made, so adding to the list also needs a notify call to keep the row count in
         * step.
         */
        public ItemAdapter(List<MediaItem> items) {
            this.items = items;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_media, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            // The item is read at each bind, so an in-place edit shows once its row is rebound.
            MediaItem item = this.items.get(position);
            holder.thumbnail.setImageBitmap(item.thumbnail);
            holder.name.setText(item.name);
            holder.count.setText(String.valueOf(item.count));
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        public static class Holder extends RecyclerView.ViewHolder {
            public final ImageView thumbnail;
            public final TextView name;
            public final TextView count;

            public Holder(View view) {
                super(view);
                this.thumbnail = view.findViewById(R.id.thumbnail);
                this.name = view.findViewById(R.id.name);
                this.count = view.findViewById(R.id.count);
            }
        }
    }
}
