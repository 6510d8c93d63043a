/*
 * Dialog button that seeks the player to the stored position of one resume_list entry.
 */
package app.video.player;

import android.content.DialogInterface;

import com.welvatix.socialdownloader.Player_Activity;

public class ResumeAcceptListener extends PlayerListener implements DialogInterface.OnClickListener {
    /**
     * Index into Player_Activity.resume_list, fixed when the listener is built.
     */
    private final int index;

    public ResumeAcceptListener(Player_Activity activity, int index) {
        super(activity);
        this.index = index;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.controller.seekTo(Player_Activity.resume_list.get(index).position);
    }
}
