/*
 * Pairs a video path with a position in milliseconds to resume from.
 */
package app.video.player.model;

public class ResumePosition {
    public String path;
    public int position;
}
