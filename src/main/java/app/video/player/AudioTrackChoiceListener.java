/*
 * Maps a tapped row of the track dialog to an index in the player's track list, selects that track
 * on the shared player, then records the row and closes the dialog.
 */
package app.video.player;

import android.content.DialogInterface;

import com.welvatix.socialdownloader.PlayerFiles.IjkVideoView;
import com.welvatix.socialdownloader.Player_Activity;

import tv.danmaku.ijk.media.player.misc.IjkTrackInfo;

public class AudioTrackChoiceListener extends PlayerListener implements DialogInterface.OnClickListener {
    private final IjkTrackInfo[] trackInfo;

    public AudioTrackChoiceListener(Player_Activity activity, IjkTrackInfo[] trackInfo, CharSequence[] items) {
        super(activity);
        this.trackInfo = trackInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int w) {
        // Only entries of type 2 count as rows, because && skips the row++ comparison for other
        // types. With types [1, 2, 2] and w = 1, index 1 is row 0 and index 2 is row 1, so
        // selectTrack(2) runs.
        for (int i = 0, row = 0; i < trackInfo.length; i++) {
            if (trackInfo[i].getTrackType() == 2 && row++ == w) {
                IjkVideoView.ijkPlayer.selectTrack(i);
                break;
            }
        }
        activity.selectedTrack = w;
        activity.optionsDialog.dismiss();
    }
}
