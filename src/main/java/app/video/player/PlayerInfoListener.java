/*
 * Shows the loading view while the player buffers and hides it when buffering ends.
 */
package app.video.player;

import android.media.MediaPlayer;
import android.view.View;

import com.welvatix.socialdownloader.Player_Activity;
import com.welvatix.socialdownloader.R;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PlayerInfoListener extends PlayerListener implements IMediaPlayer.OnInfoListener {
    public PlayerInfoListener(Player_Activity activity) {
        super(activity);
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        View loading = activity.findViewById(R.id.app_video_loading);
        // Info codes other than buffering start and end leave the view unchanged.
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            loading.setVisibility(View.VISIBLE);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            loading.setVisibility(View.GONE);
        }
        // Returns true for every code, including the ones it ignores, which marks the info as
        // handled.
        return true;
    }
}
