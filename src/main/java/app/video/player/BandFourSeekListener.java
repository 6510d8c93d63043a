/*
 * Equalizer slider listener fixed to band index 3, the fourth band counted from zero.
 */
package app.video.player;

import com.welvatix.socialdownloader.Player_Activity;

public class BandFourSeekListener extends BandSeekListener {
    public BandFourSeekListener(Player_Activity activity, short lowerBandLevel) {
        super(activity, 3, lowerBandLevel);
    }
}
