/*
 * Equalizer slider listener fixed to band index 1, the second band.
 */
package app.video.player;

import com.welvatix.socialdownloader.Player_Activity;

public class BandTwoSeekListener extends BandSeekListener {
    public BandTwoSeekListener(Player_Activity activity, short lowerBandLevel) {
        super(activity, 1, lowerBandLevel);
    }
}
