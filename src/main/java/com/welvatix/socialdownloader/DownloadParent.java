/*
 * Lists the video files in the app's own Movies folder and opens the player on the one tapped.
 */
package com.welvatix.socialdownloader;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import app.video.player.model.VideoItem;
import app.video.player.prefs.PlayerPreferences;

public class DownloadParent extends AppCompatActivity {
    /**
     * Editor for the download_parent preferences, set each time this screen is created.
     */
    public static SharedPreferences.Editor prefsEditor;
    /**
     * Cleared by the floating player service when it is destroyed.
     */
    public static boolean floatingPlayback;

    public static void setFloatingPlayback(boolean on) {
        floatingPlayback = on;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefsEditor = getSharedPreferences("download_parent", MODE_PRIVATE).edit();
        File folder = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        // Matches the file ending case-insensitively and needs at least one character before the
        // dot, so b.MP4 passes while .mp4 and notes.txt do not.
        String[] names = folder.list((dir, name) -> name.matches("(?i).+\\.(mp4|mkv|webm|3gp|avi|mov)"));
        // Sorting before building the items keeps videos in the same order as the rows, so one row
        // position indexes both.
        Arrays.sort(names);
        ArrayList<VideoItem> videos = new ArrayList<>();
        for (String name : names) {
            videos.add(new VideoItem(new File(folder, name).getPath()));
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            // The list travels through a static field and only the index goes in the intent.
            // Tapping row 1 of [a.mkv, b.MP4] passes position 1, which names b.MP4.
            PlayerPreferences.selectedVideos = videos;
            startActivity(new Intent(this, Player_Activity.class).putExtra("position", position));
        });
        setContentView(list);
    }
}
