/*
 * Resizes the video box and shows or hides the action bar for one orientation.
 */
package app.video.player.controller;

import android.view.View;
import android.view.ViewGroup;

import com.welvatix.socialdownloader.R;

public class OrientationChangeRunnable implements Runnable {
    private final VideoPlayerController controller;
    private final boolean portrait;

    public OrientationChangeRunnable(VideoPlayerController controller, boolean portrait) {
        this.controller = controller;
        this.portrait = portrait;
    }

    @Override
    public void run() {
        View box = controller.activity.findViewById(R.id.app_video_box);
        ViewGroup.LayoutParams params = box.getLayoutParams();
        // In portrait the box gets a 16:9 height from the screen width: 1080 px wide gives 1080 *
        // 9 / 16 = 607 after integer division. In landscape it fills its parent.
        params.height = portrait ? controller.activity.getResources().getDisplayMetrics().widthPixels * 9 / 16
                : ViewGroup.LayoutParams.MATCH_PARENT;
        box.setLayoutParams(params);
        // The action bar shows only in portrait and is hidden in landscape.
        if (portrait) {
            controller.activity.getSupportActionBar().show();
        } else {
            controller.activity.getSupportActionBar().hide();
        }
    }
}
