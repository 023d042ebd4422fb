/*
 * Holds one sticker group's icon, the JSON entry it reads, whether it is online under which name,
 * and, after loading, its parsed stickers.
 */
package app.framer.data;

import com.lanviza.videophotomaker.slideshow.baselibs.videoinfo.FrameStickerBean;

import java.util.ArrayList;

/**
 * One group of frame stickers: its icon, the entry of FrameStickerStore.stickerJsonGroups it reads,
 * and its stickers once FrameStickerStore.loadGroup has parsed them (null until then).
 */
public class FrameStickerGroup {
    public String iconPath;
    public int jsonIndex;
    public boolean isOnline;
    public String onlineName;
    public ArrayList<FrameStickerBean> stickers;

    public FrameStickerGroup(String iconPath, int jsonIndex, boolean isOnline, String onlineName) {
        this.iconPath = iconPath;
        this.jsonIndex = jsonIndex;
        this.isOnline = isOnline;
        this.onlineName = onlineName;
    }
}
