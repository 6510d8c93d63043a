/*
 * Opens the activity's track selector dialog when the menu view is tapped.
 */
package app.video.player;

import android.view.View;

import com.welvatix.socialdownloader.Player_Activity;

public class MenuClickListener extends PlayerListener implements View.OnClickListener {
    public MenuClickListener(Player_Activity activity) {
        super(activity);
    }

    @Override
    public void onClick(View v) {
        Player_Activity.showTrackSelector(activity);
    }
}
