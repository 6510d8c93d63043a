/*
 * One video in a playlist: its file path and a last position.
 */
package app.video.player.model;

public class VideoItem {
    public String path;
    public int lastPosition;

    public VideoItem(String path) {
        this.path = path;
    }
}
