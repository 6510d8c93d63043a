/*
 * Runs a small overlay window that keeps playing a video over other apps, taking the path and
 * start time from player_prefs. Starting the service inflates the window, adds it through
 * WindowManager and starts playback. The close and expand buttons both end the service, but expand
 * first copies the path and live position into static PlayerPreferences fields and reopens
 * Player_Activity. onDestroy removes the window, releases the player and clears DownloadParent's
 * floating flag.
 */
package com.welvatix.socialdownloader.PlayerFiles;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.welvatix.socialdownloader.DownloadParent;
import com.welvatix.socialdownloader.Player_Activity;
import com.welvatix.socialdownloader.R;

import app.video.player.prefs.PlayerPreferences;

public class FloatingWidgetService extends Service implements View.OnClickListener {
    private View window;
    private IjkVideoView videoView;
    private PlayerPreferences prefs;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        prefs = new PlayerPreferences(this);
        window = LayoutInflater.from(this).inflate(R.layout.floating_widget, null);
        window.findViewById(R.id.floating_close).setOnClickListener(this);
        window.findViewById(R.id.floating_expand).setOnClickListener(this);
        // An application overlay window needs the draw-over-apps permission. FLAG_NOT_FOCUSABLE
        // keeps key input with whatever is behind the window.
        getSystemService(WindowManager.class).addView(window, new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT));
        videoView = window.findViewById(R.id.floating_video);
        videoView.setVideoPath(prefs.preferences.getString("video_path", null));
        // Seek and start take effect only if setVideoPath prepared the file; otherwise the view is
        // in STATE_ERROR and both do nothing.
        videoView.seekTo(prefs.preferences.getInt("video_position", 0));
        videoView.start();
        // The system does not restart the service after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.floating_expand) {
            PlayerPreferences.floatingPath = prefs.preferences.getString("video_path", null);
            // The position is read here, before stopSelf leads to onDestroy releasing the player.
            PlayerPreferences.floatingPosition = videoView.getCurrentPosition();
            // A service has no task of its own, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            startActivity(new Intent(this, Player_Activity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra("position", prefs.preferences.getInt("actuly_video_position", 0)));
            sendStickyBroadcast(new Intent("com.playtvideoplayer.broadcastreceiver.SOME_ACTION"));
        }
        stopSelf();
    }

    @Override
    public void onDestroy() {
        getSystemService(WindowManager.class).removeView(window);
        videoView.mediaPlayer.release();
        DownloadParent.setFloatingPlayback(false);
        super.onDestroy();
    }
}
