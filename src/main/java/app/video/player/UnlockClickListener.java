package app.video.player;

import android.view.View;

import com.welvatix.socialdownloader.Player_Activity;

public class UnlockClickListener extends PlayerListener implements View.OnClickListener {
    public UnlockClickListener(Player_Activity activity) {
        super(activity);
    }

    @Override
    public void onClick(View v) {
        activity.controller.locked = false;
        activity.controller.hide();
        activity.controller.show(3000);
    }
}
