/*
 * Equalizer slider listener fixed to band index 4, the fifth band counted from zero.
 */
package app.video.player;

import com.welvatix.socialdownloader.Player_Activity;

public class BandFiveSeekListener extends BandSeekListener {
    public BandFiveSeekListener(Player_Activity activity, short lowerBandLevel) {
        super(activity, 4, lowerBandLevel);
    }
}
