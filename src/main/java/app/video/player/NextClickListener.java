/*
 * Steps to the next video in the activity's list. Also supplies playAt, the shared routine that
 * switches playback to a list index.
 */
package app.video.player;

import android.view.View;
import android.widget.Toast;

import com.welvatix.socialdownloader.Player_Activity;

import java.io.File;

public class NextClickListener extends PlayerListener implements View.OnClickListener {
    public NextClickListener(Player_Activity activity) {
        super(activity);
    }

    @Override
    public void onClick(View v) {
        // lastVideoIndex is the highest index that may be played, so the last entry shows a toast
        // instead.
        if (activity.pos < activity.lastVideoIndex) {
            playAt(activity, activity.pos + 1);
        } else {
            Toast.makeText(activity, "No next video", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Does no bounds check, so callers must pass an index inside videoList or get() throws. It
     * updates pos, path and file before playing, so the title and any later next or previous step
     * see the new entry.
     */
    public static void playAt(Player_Activity activity, int index) {
        activity.pos = index;
        activity.videoPath = activity.videoList.get(index).path;
        activity.videoFile = new File(activity.videoPath);
        activity.controller.play(activity.videoPath);
        activity.controller.setTitle(activity.videoFile.getName());
    }
}
