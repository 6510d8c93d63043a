/*
 * Click listener that clears the lock flag, so the full controls reappear.
 */
package app.video.player;

import com.welvatix.socialdownloader.Player_Activity;

public class UnlockClickListener extends LockClickListener {
    public UnlockClickListener(Player_Activity activity) {
        super(activity, false);
    }
}
