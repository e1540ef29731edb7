/*
 * Plays a video from a Uri on this view's surface, using one MediaPlayer at a time. open builds
 * the player only when both a Uri and a surface exist, so setVideoURI and
 * onSurfaceTextureAvailable may arrive in either order, and the second one starts the asynchronous
 * prepare. The prepared and playWhenPrepared flags keep the caller's wish across that wait. When
 * the surface is destroyed the player is released, and a new surface opens a fresh player for the
 * same Uri.
 */
package com.valtara.faceapp.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

/**
 * Plays a video on a TextureView through a MediaPlayer. setFixedSize fixes the view's measured
 * size; start before the video is prepared plays it once it is.
 */
public class FixedTextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {
    private MediaPlayer player;
    private Surface surface;
    private Uri uri;
    /**
     * True only from the player's prepared callback until the next release. Every player call
     * except creation and release checks this flag, because at other times player is null or not
     * yet ready.
     */
    private boolean prepared;
    /**
     * The caller's latest wish to play: start sets it, pause and stopPlayback clear it, and the
     * prepared callback reads it.
     */
    private boolean playWhenPrepared;
    private int fixedWidth;
    private int fixedHeight;
    private MediaPlayer.OnPreparedListener preparedListener;
    private MediaPlayer.OnErrorListener errorListener;

    public FixedTextureVideoView(Context context) {
        this(context, null);
    }

    public FixedTextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setFixedSize(int width, int height) {
        fixedWidth = width;
        fixedHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both sizes must be positive. If either is zero, as it is by default, the normal
        // TextureView measuring applies, so setFixedSize(640, 0) changes nothing.
        if (fixedWidth > 0 && fixedHeight > 0) {
            setMeasuredDimension(fixedWidth, fixedHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        errorListener = listener;
    }

    public void setVideoURI(Uri uri) {
        this.uri = uri;
        open();
    }

    private void open() {
        // Returns until the later of setVideoURI and onSurfaceTextureAvailable has run; either may
        // come first.
        if (uri == null || surface == null) {
            return;
        }
        // Drops any earlier player and resets prepared, so a new Uri never plays on the old
        // player.
        release();
        player = new MediaPlayer();
        player.setSurface(surface);
        player.setOnPreparedListener(mp -> {
            prepared = true;
            if (preparedListener != null) {
                preparedListener.onPrepared(mp);
            }
            if (playWhenPrepared) {
                mp.start();
            }
        });
        // Returns false when no error listener is set, so MediaPlayer treats the error as
        // unhandled.
        player.setOnErrorListener((mp, what, extra) -> errorListener != null && errorListener.onError(mp, what, extra));
        try {
            player.setDataSource(getContext(), uri);
            // Preparation runs asynchronously; the prepared callback above completes the setup.
            player.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The flag is set first, so a start made before preparation still takes effect when the
     * callback runs.
     */
    public void start() {
        playWhenPrepared = true;
        if (prepared) {
            player.start();
        }
    }

    public void play() {
        start();
    }

    public void resume() {
        start();
    }

    public void resumePlayback() {
        start();
    }

    public void pause() {
        // Clearing the flag also stops a pending preparation from starting playback by itself.
        playWhenPrepared = false;
        if (prepared && player.isPlaying()) {
            player.pause();
        }
    }

    public void seekTo(int msec) {
        if (prepared) {
            player.seekTo(msec);
        }
    }

    public boolean isPlaying() {
        // Checks prepared first because player may be null.
        return prepared && player.isPlaying();
    }

    public void stopPlayback() {
        playWhenPrepared = false;
        release();
    }

    public void release() {
        prepared = false;
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        open();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        release();
        // The player is released first, while the surface it renders to still exists.
        surface.release();
        surface = null;
        // Returning true tells the TextureView it may release the texture now.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
