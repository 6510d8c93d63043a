/*
 * Dialog button that starts the video from the beginning by seeking the controller to 0 ms.
 */
package app.video.player;

import android.content.DialogInterface;

import com.welvatix.socialdownloader.Player_Activity;

public class ResumeDeclineListener extends PlayerListener implements DialogInterface.OnClickListener {
    public ResumeDeclineListener(Player_Activity activity) {
        super(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.controller.seekTo(0);
    }
}
