/*
 * Holds a VideoMakerActivity with an index, name and count, and when run calls that activity's
 * updateItem with the stored values, passing null as the third argument.
 */
package com.lanviza.videophotomaker.slideshow.activity;

public class DelayedCallRunnable implements Runnable {
    public final VideoMakerActivity activity;
    public final int index;
    public final String name;
    public final int count;

    public DelayedCallRunnable(VideoMakerActivity activity,int index,String name,int count){
        this.activity = activity;
        this.index = index;
        this.name = name;
        this.count = count;
    }


    @Override
    public void run() {
        activity.updateItem(index,name,null, count);
    }
}
