/*
 * Cycles the video view's aspect mode on each tap and names the new mode in a toast.
 */
package app.video.player;

import android.view.View;
import android.widget.Toast;

import com.welvatix.socialdownloader.PlayerFiles.IjkVideoView;
import com.welvatix.socialdownloader.Player_Activity;

public class RatioClickListener extends PlayerListener implements View.OnClickListener {
    private static final String[] NAMES = {"Fit", "Fill", "16:9", "4:3"};
    public RatioClickListener(Player_Activity activity) {
        super(activity);
    }

    @Override
    public void onClick(View v) {
        IjkVideoView videoView = activity.controller.videoView;
        // The index wraps around the four names, which follow the view's mode numbers. From 3
        // (4:3), (3 + 1) % 4 gives 0, shown as Fit.
        int ratio = (videoView.aspectRatio + 1) % NAMES.length;
        videoView.setAspectRatio(ratio);
        Toast.makeText(activity, NAMES[ratio], Toast.LENGTH_SHORT).show();
    }
}
