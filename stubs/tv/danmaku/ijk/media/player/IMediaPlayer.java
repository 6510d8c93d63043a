package tv.danmaku.ijk.media.player;

/** Stand-in for ijkplayer's player interface, which no registry here serves. */
public interface IMediaPlayer {
    void stop();

    void release();

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }
}
