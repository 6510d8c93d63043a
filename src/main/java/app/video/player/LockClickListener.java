/*
 * Sets the controller's lock flag and briefly shows the controls that match it.
 */
package app.video.player;

import android.view.View;

import com.welvatix.socialdownloader.Player_Activity;

public class LockClickListener extends PlayerListener implements View.OnClickListener {
    private final boolean lock;

    public LockClickListener(Player_Activity activity) {
        this(activity, true);
    }

    protected LockClickListener(Player_Activity activity, boolean lock) {
        super(activity);
        this.lock = lock;
    }

    @Override
    public void onClick(View v) {
        activity.controller.locked = lock;
        // Hiding first clears both panels, because show() makes only one visible: the unlock
        // button when locked, the controls otherwise. Either one then disappears after 3000 ms.
        activity.controller.hide();
        activity.controller.show(3000);
    }
}
