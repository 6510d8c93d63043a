/*
 * Hides the player's control panel when the view it is attached to is tapped.
 */
package app.video.player;

import android.view.View;

import com.welvatix.socialdownloader.Player_Activity;

public class ControlsClickListener extends PlayerListener implements View.OnClickListener {
    public ControlsClickListener(Player_Activity activity) {
        super(activity);
    }

    @Override
    public void onClick(View v) {
        activity.controlsLayout.setVisibility(View.GONE);
    }
}
