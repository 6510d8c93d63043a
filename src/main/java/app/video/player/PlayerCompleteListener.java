/*
 * When a video finishes, plays the next list entry. At the end of the list it shows the controls
 * with timeout 0, so they stay up.
 */
package app.video.player;

import com.welvatix.socialdownloader.Player_Activity;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PlayerCompleteListener extends PlayerListener implements IMediaPlayer.OnCompletionListener {
    public PlayerCompleteListener(Player_Activity activity) {
        super(activity);
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        if (activity.pos < activity.lastVideoIndex) {
            NextClickListener.playAt(activity, activity.pos + 1);
        } else {
            activity.controller.show(0);
        }
    }
}
