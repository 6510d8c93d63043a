/*
 * Click listener that, like its parent, sends the activity a back press.
 */
package app.video.player;

import com.welvatix.socialdownloader.Player_Activity;

public class EqEqualiserClickListener extends EqFinishClickListener {
    public EqEqualiserClickListener(Player_Activity activity) {
        super(activity);
    }
}
