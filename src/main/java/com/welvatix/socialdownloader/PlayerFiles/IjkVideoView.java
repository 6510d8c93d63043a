/*
 * A SurfaceView that owns one IjkMediaPlayer, opens files synchronously and sizes itself to the
 * chosen aspect mode. setVideoPath creates or resets the player, prepares it and records success
 * or failure in currentState. start, pause, seekTo and the position getters check that state, so
 * after a failure they do nothing or return 0. The surface callbacks attach or drop the display as
 * the surface comes and goes. The static ijkPlayer field lets other classes reach the player set
 * up last.
 */
package com.welvatix.socialdownloader.PlayerFiles;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/** Holds the player. Playback does not wait for a surface: the picture goes to one when it comes. */
public class IjkVideoView extends SurfaceView implements SurfaceHolder.Callback {
    public static final int STATE_ERROR = -1, STATE_PREPARED = 2, STATE_PLAYING = 3;
    /**
     * Overwritten by every setVideoPath call from any instance.
     */
    public static IjkMediaPlayer ijkPlayer;
    public IjkMediaPlayer mediaPlayer;
    /**
     * Only -1, 2 and 3 are written here, and the >= STATE_PREPARED checks accept both prepared and
     * playing. targetState always mirrors currentState.
     */
    public int currentState, targetState;
    public Context appContext;
    /** 0: fit the video, 1: fill the view, 2: 16:9, 3: 4:3. */
    public int aspectRatio;
    /**
     * Null until a surface is created and again after it is destroyed.
     */
    private SurfaceHolder surfaceHolder;

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        appContext = context.getApplicationContext();
        getHolder().addCallback(this);
    }

    public void setVideoPath(String path) {
        if (mediaPlayer == null) {
            mediaPlayer = new IjkMediaPlayer();
        } else {
            // Reset returns an existing player to idle so it can take a new source.
            mediaPlayer.reset();
        }
        ijkPlayer = mediaPlayer;
        try {
            mediaPlayer.setDataSource(path);
            // The holder may still be null; surfaceCreated attaches one later.
            mediaPlayer.setDisplay(surfaceHolder);
            // prepare() blocks until the file is ready, so this call can take time on the calling
            // thread.
            mediaPlayer.prepare();
            currentState = targetState = STATE_PREPARED;
        } catch (Exception e) {
            // Any exception, including one from prepare, leaves the view in STATE_ERROR.
            currentState = targetState = STATE_ERROR;
        }
        // A new layout pass lets onMeasure use the new video's size.
        requestLayout();
    }

    public void start() {
        if (currentState >= STATE_PREPARED) {
            mediaPlayer.start();
            currentState = targetState = STATE_PLAYING;
        }
    }

    public void pause() {
        if (currentState >= STATE_PREPARED) {
            mediaPlayer.pause();
            // Returns to STATE_PREPARED so start() works again.
            currentState = targetState = STATE_PREPARED;
        }
    }

    public void seekTo(int msec) {
        if (currentState >= STATE_PREPARED) {
            mediaPlayer.seekTo(msec);
        }
    }

    public int getCurrentPosition() {
        return currentState >= STATE_PREPARED ? mediaPlayer.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return currentState >= STATE_PREPARED ? mediaPlayer.getDuration() : 0;
    }

    public int getAudioSessionId() {
        return mediaPlayer.getAudioSessionId();
    }

    public void setAspectRatio(int ratio) {
        aspectRatio = ratio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec), height = getDefaultSize(0, heightMeasureSpec);
        // Modes 2 and 3 use fixed ratios. Mode 1 keeps 0, which skips the fitting below and fills
        // the view.
        float ratio = aspectRatio == 2 ? 16f / 9 : aspectRatio == 3 ? 4f / 3 : 0;
        // Mode 0 uses the video's own ratio once the video is prepared and has a height; until
        // then it also fills the view.
        if (aspectRatio == 0 && currentState >= STATE_PREPARED && mediaPlayer.getVideoHeight() > 0) {
            ratio = (float) mediaPlayer.getVideoWidth() / mediaPlayer.getVideoHeight();
        }
        // For 16:9 in a 1080 x 1920 view, 1080 is not above 1920 * 1.78, so height becomes 1080 /
        // 1.78 = 607. In a 2400 x 1080 view, 2400 > 1920, so width becomes 1920.
        if (ratio > 0 && width > height * ratio) {
            width = (int) (height * ratio);
        } else if (ratio > 0) {
            height = (int) (width / ratio);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (mediaPlayer != null) {
            // A player set up before the surface existed gets its display now.
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the reference makes a later setVideoPath pass null rather than a destroyed
        // surface.
        surfaceHolder = null;
    }
}
