/*
 * Wraps a MediaPlayer.TrackInfo, whereas ijkplayer builds this class from its own stream metadata.
 */
package tv.danmaku.ijk.media.player.misc;

import android.media.MediaPlayer;

/** Stand-in for ijkplayer's track description, which no registry here serves. */
public class IjkTrackInfo {
    private static final String[] TYPES = {"unknown", "video", "audio", "timedtext", "subtitle", "metadata"};
    private final MediaPlayer.TrackInfo info;

    public IjkTrackInfo(MediaPlayer.TrackInfo info) {
        this.info = info;
    }

    public int getTrackType() {
        return info.getTrackType();
    }

    public String getInfoInline() {
        return TYPES[getTrackType()] + ", " + info.getLanguage();
    }
}
