/*
 * Opens the equalizer panel by locking the screen to portrait, showing the visual layout and
 * hiding the playback controls.
 */
package app.video.player;

import android.content.pm.ActivityInfo;
import android.view.View;

import com.welvatix.socialdownloader.Player_Activity;

public class EqualiserClickListener extends PlayerListener implements View.OnClickListener {
    public EqualiserClickListener(Player_Activity activity) {
        super(activity);
    }

    @Override
    public void onClick(View v) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        activity.visualLayout.setVisibility(View.VISIBLE);
        activity.controlsLayout.setVisibility(View.GONE);
    }
}
