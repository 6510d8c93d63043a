/*
 * Equalizer slider listener fixed to band index 2, the third band counted from zero.
 */
package app.video.player;

import com.welvatix.socialdownloader.Player_Activity;

public class BandThreeSeekListener extends BandSeekListener {
    public BandThreeSeekListener(Player_Activity activity, short lowerBandLevel) {
        super(activity, 2, lowerBandLevel);
    }
}
