/*
 * Click listener that, like its parent, opens the activity's track selector.
 */
package app.video.player;

import com.welvatix.socialdownloader.Player_Activity;

public class EqMenuClickListener extends MenuClickListener {
    public EqMenuClickListener(Player_Activity activity) {
        super(activity);
    }
}
