/*
 * Wires the player screen's views to an IjkVideoView and keeps them in step with playback. The
 * constructor binds the views and prepares the first path. It also wraps the player's completion
 * and info callbacks, so the status updates before the optional outside hooks run. play() starts
 * playback and the progress loop in run(), which reschedules itself on the main-thread handler
 * every second until the activity is destroyed. show() and hide() drive the controls: locked
 * chooses between the panel and the unlock button, and one delayed hide task gives the timeout.
 */
package app.video.player.controller;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.welvatix.socialdownloader.PlayerFiles.IjkVideoView;
import com.welvatix.socialdownloader.R;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoPlayerController implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, Runnable {
    /**
     * status starts at 0, which is none of these, and onResume acts only on STATUS_PLAYING.
     */
    public static final int STATUS_PLAYING = 2, STATUS_PAUSE = 3, STATUS_COMPLETED = 4;

    public final AppCompatActivity activity;
    /**
     * Main-looper handler, so the progress loop and the auto-hide run on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public IjkVideoView videoView;
    public View controls, unlockButton;
    /**
     * portrait is set once from the configuration in the constructor and not updated in this
     * class. locked decides which view show() reveals.
     */
    public boolean playerSupported, portrait, locked;
    /**
     * currentPosition is the point onResume seeks back to; this class reads it but never writes
     * it.
     */
    public int status, currentPosition;
    /**
     * Optional hooks called after the controller's own handling; null means none.
     */
    public IMediaPlayer.OnCompletionListener onComplete;
    public IMediaPlayer.OnInfoListener onInfo;
    public OrientationEventListener orientationListener;
    private final ImageView playButton;
    private final SeekBar seekBar;
    /**
     * Kept as one stored instance so removeCallbacks can match and cancel the pending hide.
     */
    private final Runnable hideRunnable = this::hide;
    private String path;

    public VideoPlayerController(AppCompatActivity activity, String path) {
        this.activity = activity;
        videoView = activity.findViewById(R.id.video_view);
        controls = activity.findViewById(R.id.xyz);
        unlockButton = activity.findViewById(R.id.img_unlock);
        playButton = activity.findViewById(R.id.app_video_play);
        seekBar = activity.findViewById(R.id.app_video_seekBar);
        portrait = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        videoView.setOnClickListener(this);
        playButton.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        orientationListener = new OrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int degrees) {
                // Fires once the sensed tilt agrees with portrait. At 0 degrees, |0 - 90| = 90 is
                // not below 30, so the near-landscape test is false; with portrait true the two
                // differ, sensor rotation is restored and the listener disables itself.
                if (degrees != ORIENTATION_UNKNOWN && (Math.abs(degrees % 180 - 90) < 30) != portrait) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    disable();
                }
            }
        };

        // The path is stored as it is passed, so play() can tell when a different one arrives.
        videoView.setVideoPath(this.path = path);
        // The status is set first so the play icon is back before the outside hook runs, since
        // that hook may start the next video.
        videoView.mediaPlayer.setOnCompletionListener(mp -> {
            setStatus(STATUS_COMPLETED);
            if (onComplete != null) {
                onComplete.onCompletion(mp);
            }
        });
        // Without an onInfo hook the lambda returns false, leaving the info unhandled.
        videoView.mediaPlayer.setOnInfoListener((mp, what, extra) -> onInfo != null && onInfo.onInfo(mp, what, extra));
        // setVideoPath marks a failed prepare as STATE_ERROR, so this records whether the first
        // file opened.
        playerSupported = videoView.currentState != IjkVideoView.STATE_ERROR;
        if (!playerSupported) {
            Toast.makeText(activity, "Player not supported", Toast.LENGTH_LONG).show();
        }
    }

    public void play(String path) {
        // A repeated path skips the reset and prepare, so playback continues from the current
        // position.
        if (!path.equals(this.path)) {
            videoView.setVideoPath(this.path = path);
        }
        videoView.start();
        setStatus(STATUS_PLAYING);
        // Removing first keeps a single progress loop when play() is called again.
        handler.removeCallbacks(this);
        handler.post(this);
    }

    public void setTitle(String name) {
        ((TextView) activity.findViewById(R.id.app_video_title)).setText(name);
    }

    public void seekTo(int msec) {
        videoView.seekTo(msec);
    }

    public int getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    public void onResume() {
        if (status == STATUS_PLAYING) {
            // Seeks before starting so playback resumes at currentPosition.
            videoView.seekTo(currentPosition);
            videoView.start();
        }
    }

    /** Shows the controls (locked: the unlock button), hidden again after timeout ms unless it is 0. */
    public void show(int timeout) {
        (locked ? unlockButton : controls).setVisibility(View.VISIBLE);
        // An earlier timeout is dropped so each call starts its own. A timeout of 0 leaves the
        // view up until hide().
        handler.removeCallbacks(hideRunnable);
        if (timeout > 0) {
            handler.postDelayed(hideRunnable, timeout);
        }
    }

    public void hide() {
        // Both views are cleared because either could be the visible one.
        controls.setVisibility(View.GONE);
        unlockButton.setVisibility(View.GONE);
    }

    private void setStatus(int status) {
        this.status = status;
        playButton.setImageResource(status == STATUS_PLAYING ? R.drawable.ic_pause : R.drawable.ic_play);
    }

    @Override
    public void run() {
        int position = videoView.getCurrentPosition(), duration = videoView.getDuration();
        // Max and progress are both in milliseconds, which lets onProgressChanged pass progress
        // straight to seekTo.
        seekBar.setMax(duration);
        seekBar.setProgress(position);
        ((TextView) activity.findViewById(R.id.app_video_currentTime)).setText(format(position));
        ((TextView) activity.findViewById(R.id.app_video_endTime)).setText(format(duration));
        // Once the activity is destroyed the loop stops rescheduling itself.
        if (!activity.isDestroyed()) {
            handler.postDelayed(this, 1000);
        }
    }

    private static String format(int msec) {
        // Minutes are not capped: 125000 ms gives 02:05 and 3725000 ms gives 62:05.
        return String.format("%02d:%02d", msec / 60000, msec / 1000 % 60);
    }

    @Override
    public void onClick(View v) {
        // A click on any view other than the play button, here the video view, shows the controls
        // for 3000 ms.
        if (v != playButton) {
            show(3000);
        } else if (status == STATUS_PLAYING) {
            videoView.pause();
            setStatus(STATUS_PAUSE);
        } else {
            videoView.start();
            setStatus(STATUS_PLAYING);
        }
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        // Only user drags seek; the updates made by run() arrive with fromUser false.
        if (fromUser) {
            videoView.seekTo(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
    }
}
