/*
 * Base for the player's listeners, holding the activity they act on.
 */
package app.video.player;

import com.welvatix.socialdownloader.Player_Activity;

public abstract class PlayerListener {
    protected final Player_Activity activity;

    protected PlayerListener(Player_Activity activity) {
        this.activity = activity;
    }
}
