/*
 * Wraps one MediaPlayer and sends its frames to this view's surface whichever comes first: prepare
 * sets the surface if the texture already exists, and onSurfaceTextureAvailable sets it if the
 * texture arrives later. Callers must call initPlayer, set a data source on mediaPlayer and mark
 * isDataSourceSpecified, then prepare, then play; state follows the numbering in the class
 * comment.
 */
package com.lanviza.videophotomaker.slideshow.baselibs.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

/**
 * A TextureView that plays a video through its MediaPlayer. States: 0 idle, 1 prepared,
 * 2 playing, 3 stopped, 4 paused, 5 ended.
 */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {
    public static final String TAG = "TextureVideoView";

    public int state;
    public MediaPlayer mediaPlayer;
    public boolean isDataSourceSpecified;
    /**
     * Set only by a prepare that returned normally; play checks it so start is never called on an
     * unprepared player.
     */
    private boolean prepared;

    public TextureVideoView(Context context) {
        this(context, null);
    }

    public TextureVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextureVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSurfaceTextureListener(this);
    }

    /**
     * Creates the player, or resets the one there is, and clears the data source.
     */
    public void initPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        } else {
            mediaPlayer.reset();
        }
        isDataSourceSpecified = false;
        prepared = false;
        state = 0;
        // Completion moves state to 5 only; prepared stays true, so play can start the player
        // again.
        mediaPlayer.setOnCompletionListener(mp -> state = 5);
    }

    /**
     * Prepares the player once a data source is set, drawing on the texture if it is already there.
     */
    public void prepare() throws IOException {
        if (!isDataSourceSpecified) {
            return;
        }
        // Before the view is attached there is no texture; the player then prepares without a
        // surface and gets one when the texture becomes available.
        if (isAvailable()) {
            mediaPlayer.setSurface(new Surface(getSurfaceTexture()));
        }
        mediaPlayer.prepare();
        prepared = true;
        state = 1;
    }

    public void setLooping(boolean looping) {
        mediaPlayer.setLooping(looping);
    }

    /**
     * Starts playback; a player that is not prepared stays as it is.
     */
    public void play() {
        if (!prepared) {
            return;
        }
        mediaPlayer.start();
        state = 2;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // A texture that arrives before initPlayer is not stored here; prepare's isAvailable check
        // covers that order.
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(new Surface(surface));
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the view release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
