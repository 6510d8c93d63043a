/*
 * Keeps player settings in the private player_prefs file through one shared editor. Static fields
 * carry the chosen playlist and the floating player's path and position between screens.
 */
package app.video.player.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

import app.video.player.model.VideoItem;

public class PlayerPreferences {
    /**
     * Static, so one list is shared by every instance in the process.
     */
    public static ArrayList<VideoItem> selectedVideos = new ArrayList<>();
    public static String floatingPath;
    public static int floatingPosition;

    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    public PlayerPreferences(Context context) {
        preferences = context.getSharedPreferences("player_prefs", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public int getBandLevel(int band, int defaultLevel) {
        // Each band has its own key, band_level_0 for band 0 and so on, and defaultLevel is
        // returned when none is stored.
        return preferences.getInt("band_level_" + band, defaultLevel);
    }

    public void setBandLevel(int band, int level) {
        editor.putInt("band_level_" + band, level).apply();
    }
}
