/*
 * Treats a click as a back press on the player activity, so whatever the activity does on back
 * runs.
 */
package app.video.player;

import android.view.View;

import com.welvatix.socialdownloader.Player_Activity;

public class EqFinishClickListener extends PlayerListener implements View.OnClickListener {
    public EqFinishClickListener(Player_Activity activity) {
        super(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
