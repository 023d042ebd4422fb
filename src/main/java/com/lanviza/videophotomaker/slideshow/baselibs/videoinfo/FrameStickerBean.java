/*
 * Gson fills these public fields by matching their names to JSON keys, so renaming a field leaves
 * it at its default, such as 0, false or null.
 */
package com.lanviza.videophotomaker.slideshow.baselibs.videoinfo;

import java.util.ArrayList;

/**
 * One frame sticker as FrameStickerStore's JSON holds it; each field is spelled as its JSON key.
 */
public class FrameStickerBean {
    public int bitw;
    public int bottom;
    public boolean bottomcenter;
    public boolean isOnline;
    public int left;
    public boolean leftcenter;
    public boolean mirror;
    public ArrayList<String> paths;
    public int postion;
    public int right;
    public boolean rightcenter;
    public int showh;
    public int showw;
    public int top;
    public boolean topcenter;
}
