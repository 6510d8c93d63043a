/*
 * Moves playback into a floating window, first asking for overlay permission where the platform
 * requires it.
 */
package app.video.player;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.welvatix.socialdownloader.Player_Activity;

public class MiniPlayerClickListener extends PlayerListener implements View.OnClickListener {
    public MiniPlayerClickListener(Player_Activity activity) {
        super(activity);
    }

    @Override
    public void onClick(View v) {
        // From API level M, drawing over other apps needs user consent. Without it, the system
        // settings page for this package opens with request code 1234, and this click shows no
        // floating window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(activity)) {
            activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName())), 1234);
        } else {
            activity.minimizeToFloatingWidget();
        }
    }
}
