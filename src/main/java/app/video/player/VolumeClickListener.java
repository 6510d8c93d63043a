/*
 * Toggles mute on the music stream and swaps the volume icon to match.
 */
package app.video.player;

import android.media.AudioManager;
import android.view.View;

import com.welvatix.socialdownloader.Player_Activity;
import com.welvatix.socialdownloader.R;

public class VolumeClickListener extends PlayerListener implements View.OnClickListener {
    public VolumeClickListener(Player_Activity activity) {
        super(activity);
    }

    @Override
    public void onClick(View v) {
        AudioManager audioManager = activity.getSystemService(AudioManager.class);
        // The new state is the opposite of the stream's current one, which is read from the system
        // rather than kept in this class.
        boolean mute = !audioManager.isStreamMute(AudioManager.STREAM_MUSIC);
        // The flags value 0 asks for no system volume UI.
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                mute ? AudioManager.ADJUST_MUTE : AudioManager.ADJUST_UNMUTE, 0);
        activity.volumeButton.setImageResource(mute ? R.drawable.ic_mute : R.drawable.ic_volume);
    }
}
