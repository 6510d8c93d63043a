/*
 * Steps back one entry through NextClickListener.playAt, or shows a toast when already at index 0.
 */
package app.video.player;

import android.view.View;
import android.widget.Toast;

import com.welvatix.socialdownloader.Player_Activity;

public class PreviousClickListener extends PlayerListener implements View.OnClickListener {
    public PreviousClickListener(Player_Activity activity) {
        super(activity);
    }

    @Override
    public void onClick(View v) {
        if (activity.pos > 0) {
            NextClickListener.playAt(activity, activity.pos - 1);
        } else {
            Toast.makeText(activity, "No previous video", Toast.LENGTH_SHORT).show();
        }
    }
}
