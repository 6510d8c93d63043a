/*
 * Wraps a list of video items in one object.
 */
package app.video.player.model;

import java.util.ArrayList;

public class VideoListHolder {
    public ArrayList<VideoItem> videos;

    public VideoListHolder(ArrayList<VideoItem> videos) {
        this.videos = videos;
    }
}
