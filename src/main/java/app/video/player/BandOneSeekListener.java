/*
 * Equalizer slider listener fixed to band index 0, the first band.
 */
package app.video.player;

import com.welvatix.socialdownloader.Player_Activity;

public class BandOneSeekListener extends BandSeekListener {
    public BandOneSeekListener(Player_Activity activity, short lowerBandLevel) {
        super(activity, 0, lowerBandLevel);
    }
}
