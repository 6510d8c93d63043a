/*
 * Flips the requested screen orientation: landscape when the controller records portrait, portrait
 * otherwise.
 */
package app.video.player;

import android.content.pm.ActivityInfo;
import android.view.View;

import com.welvatix.socialdownloader.Player_Activity;

public class ResizeClickListener extends PlayerListener implements View.OnClickListener {
    public ResizeClickListener(Player_Activity activity) {
        super(activity);
    }

    @Override
    public void onClick(View v) {
        // controller.portrait is read as it stands; this listener does not update it.
        activity.setRequestedOrientation(activity.controller.portrait
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
