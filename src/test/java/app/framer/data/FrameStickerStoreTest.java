/*
 * Checks FrameStickerStore against the bundled frame sticker data: the first group parses to four
 * stickers with the expected fields, repeated loads return the cached result, and there are
 * exactly two groups.
 */
package app.framer.data;

import static org.junit.Assert.*;

import com.lanviza.videophotomaker.slideshow.baselibs.videoinfo.FrameStickerBean;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FrameStickerStoreTest {

    @Test
    public void loadGroupParsesOnceAndCaches() {
        FrameStickerStore store = new FrameStickerStore();
        FrameStickerGroup group = store.loadGroup(0);
        assertEquals(4, group.stickers.size());
        FrameStickerBean second = group.stickers.get(1);
        assertEquals(168, second.bitw);
        assertEquals(2, second.postion);
        assertEquals(66, second.right);
        assertEquals(56, second.showw);
        assertEquals(Arrays.asList("framer/1_2_1.png", "framer/1_2_2.png", "framer/1_2_3.png",
                "framer/1_2_4.png", "framer/1_2_5.png", "framer/1_2_6.png"), second.paths);
        // This is assertSame, not assertEquals: a second load must return the very list that was
        // parsed the first time.
        assertSame(group.stickers, store.loadGroup(0).stickers);
        assertEquals(3, store.loadGroup(1).stickers.size());
        assertEquals(4, store.loadGroup(1).stickers.get(2).postion);
    }

    @Test(expected = IndexOutOfBoundsException.class)
    public void indexPastTheGroupsThrows() {
        // Index 2 fails, so the store holds only groups 0 and 1.
        new FrameStickerStore().loadGroup(2);
    }
}
