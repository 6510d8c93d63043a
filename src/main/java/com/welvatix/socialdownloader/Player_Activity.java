/*
 * A full-screen video player screen that takes its playlist from the static
 * PlayerPreferences.selectedVideos and plays the entry at the intent's "position" extra through a
 * VideoPlayerController. If the video's path appears in the JSON resume list stored in the "bb"
 * preferences, it also shows a resume dialog. An Equalizer, and a Visualizer when audio recording
 * is allowed, are attached to the player's audio session, with five band seek bars and a preset
 * spinner. Button and seek events go to separate listener classes that take this activity and work
 * on its public fields. onPause writes the playback position back to the resume list, and
 * minimizing saves state for the floating widget service. A receiver registered between onResume
 * and onPause restarts playback from the floating player's path and position.
 */
package com.welvatix.socialdownloader;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Visualizer;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.video.player.AudioTrackChoiceListener;
import app.video.player.BandFiveSeekListener;
import app.video.player.BandFourSeekListener;
import app.video.player.BandOneSeekListener;
import app.video.player.BandThreeSeekListener;
import app.video.player.BandTwoSeekListener;
import app.video.player.ControlsClickListener;
import app.video.player.EqEqualiserClickListener;
import app.video.player.EqFinishClickListener;
import app.video.player.EqMenuClickListener;
import app.video.player.EqualiserClickListener;
import app.video.player.LockClickListener;
import app.video.player.MenuClickListener;
import app.video.player.MiniPlayerClickListener;
import app.video.player.NextClickListener;
import app.video.player.PlayerCompleteListener;
import app.video.player.PlayerInfoListener;
import app.video.player.PresetSelectedListener;
import app.video.player.PreviousClickListener;
import app.video.player.RatioClickListener;
import app.video.player.ResizeClickListener;
import app.video.player.ResumeAcceptListener;
import app.video.player.ResumeDeclineListener;
import app.video.player.UnlockClickListener;
import app.video.player.VisualizerCaptureListener;
import app.video.player.VolumeClickListener;
import app.video.player.controller.OrientationChangeRunnable;
import app.video.player.controller.VideoPlayerController;
import app.video.player.controller.VisualizerView;
import app.video.player.model.ResumePosition;
import app.video.player.model.VideoItem;
import app.video.player.model.VideoListHolder;
import app.video.player.prefs.PlayerPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.Iconify;
import com.joanzapata.iconify.fonts.EntypoModule;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;
import com.joanzapata.iconify.fonts.FontAwesomeModule;
import com.welvatix.socialdownloader.PlayerFiles.FloatingWidgetService;
import com.welvatix.socialdownloader.PlayerFiles.IjkVideoView;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.misc.IjkTrackInfo;

public class Player_Activity extends AppCompatActivity {
    /**
     * Per-path playback positions decoded from the "video_resume_key" JSON in onCreate. It is null
     * when nothing was stored, because Gson returns null for a null string, and onPause creates it
     * in that case. Being static, it is shared by every instance of this activity.
     */
    public static ArrayList<ResumePosition> resume_list;
    /**
     * Points to the most recently created instance of this activity, assigned in onCreate.
     */
    public static AppCompatActivity instance;
    public VideoPlayerController controller;
    public PlayerPreferences prefs;
    public ArrayList<VideoItem> videoList;
    /**
     * Index of the last playlist entry, set once in onCreate; a playlist of 3 videos gives 2.
     */
    public int lastVideoIndex;
    /**
     * Index into videoList of the video being played. It comes from the intent extra and is
     * replaced by the receiver with the stored "actuly_video_position".
     */
    public int pos;
    public String videoPath;
    public File videoFile;
    public ImageView nextButton, playButton, previousButton, resizeButton, ratioButton, volumeButton,
            lockButton, unlockButton, equaliserButton, menuButton;
    public RelativeLayout controlsLayout, topBoxLayout;
    public TextView currentTimeView, endTimeView;
    public SeekBar seekBar,bandSeekBar1,bandSeekBar2,bandSeekBar3,bandSeekBar4,bandSeekBar5;
    public LinearLayout visualLayout,visualContainer;
    public VisualizerView visualizerView;
    public FrameLayout bandFrame1,bandFrame2,bandFrame3,bandFrame4,bandFrame5;

    public AlertDialog optionsDialog;
    /**
     * A row in the audio-only list built by showTrackSelector, not an index into the full track
     * array.
     */
    public int selectedTrack;
    public int videoRotation;
    public Visualizer visualizer;
    public Equalizer equalizer;

    public ImageView  miniButton, finishButton, eqEqualiserButton, eqMenuButton;

    public PlayerPreferences eqPrefs;
    public PlayerReceiver receiver;
    public IntentFilter receiverFilter;
    /**
     * Becomes true when onPause finds an existing resume entry for this path. Nothing resets it,
     * so every later pause of the same instance skips the append branch at the end of onPause.
     */
    public boolean saved =false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        prefs = new PlayerPreferences(this);

        // The theme is set before super.onCreate so that it is in effect when the layout is
        // inflated.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.giraffe_player);
        instance = this;
        // Registers the icon fonts that IconDrawable needs, such as the FontAwesome icon built
        // further down.
        Iconify.with(new FontAwesomeModule()).with(new EntypoModule());

        nextButton = findViewById(R.id.app_video_next);
        playButton = findViewById(R.id.app_video_play);
        previousButton = findViewById(R.id.app_video_previous);
        resizeButton = findViewById(R.id.app_video_resize);
        ratioButton = findViewById(R.id.btn_toggle_ratio);
        volumeButton = findViewById(R.id.img_volume);
        lockButton = findViewById(R.id.img_lock);
        unlockButton = findViewById(R.id.img_unlock);
        equaliserButton = findViewById(R.id.img_equaliser);
        menuButton = findViewById(R.id.img_menu);

        miniButton = findViewById(R.id.img_mini);
        finishButton = findViewById(R.id.eq_app_video_finish);
        eqEqualiserButton = findViewById(R.id.eq_img_equaliser);
        eqMenuButton = findViewById(R.id.eq_img_menu);

        controlsLayout = findViewById(R.id.xyz);
        topBoxLayout = findViewById(R.id.app_video_top_box);
        currentTimeView = findViewById(R.id.app_video_currentTime);
        endTimeView = findViewById(R.id.app_video_endTime);
        seekBar = findViewById(R.id.app_video_seekBar);
        bandSeekBar1 = findViewById(R.id.seekBar1);
        bandSeekBar2 = findViewById(R.id.seekBar2);
        bandSeekBar3 = findViewById(R.id.seekBar3);
        bandSeekBar4 = findViewById(R.id.seekBar4);
        bandSeekBar5 = findViewById(R.id.seekBar5);

        bandFrame1 = findViewById(R.id.frl_eq_seek1);
        bandFrame2 = findViewById(R.id.frl_eq_seek2);
        bandFrame3 = findViewById(R.id.frl_eq_seek3);
        bandFrame4 = findViewById(R.id.frl_eq_seek4);
        bandFrame5 = findViewById(R.id.frl_eq_seek5);

        controlsLayout.setVisibility(View.GONE);

        eqPrefs = new PlayerPreferences(this);

        Bundle extras = getIntent().getExtras();
        // The list is static state filled by the launching screen. It must be non-null, and it
        // must hold the extra's index, or get throws; an empty list would also make lastVideoIndex
        // -1.
        videoList = PlayerPreferences.selectedVideos;
        lastVideoIndex = videoList.size() - 1;

        // Bundle.getInt returns 0 when the key is absent, so a missing extra plays the first
        // video. The extras bundle itself must not be null.
        pos = extras.getInt("position");
        videoPath = videoList.get(pos).path;
        videoFile = new File(videoPath);
        resume_list=new ArrayList<>();

        controller = new VideoPlayerController(this, videoFile.getPath());
        controller.setTitle(videoFile.getName());
        // The "bb" file holds a single JSON array of ResumePosition objects under
        // "video_resume_key". onPause rewrites the same key.
        SharedPreferences sharedPrefs = getApplicationContext().getSharedPreferences("bb", Activity.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sharedPrefs.getString("video_resume_key",null);
        Type type = new TypeToken<ArrayList<ResumePosition>>() {}.getType();
        resume_list = gson.fromJson(json, type);

        if (controller.playerSupported) {
            if (resume_list!=null){
                // Only the first entry with an equal path is used. The break keeps to one dialog,
                // and the entry index i lets the accept listener find that entry.
                for (int i=0;i<resume_list.size();i++){
                    if (resume_list.get(i).path.equals(videoFile.getPath())) {
                        resumed=true;
                        AlertDialog.Builder b = new AlertDialog.Builder(Player_Activity.this, android.R.style.Theme_Material_Dialog_Alert);
                        b.setCancelable(false);
                        b.setTitle("Resume")
                                .setMessage("Are you sure you want to Resume this video")
                                .setPositiveButton(android.R.string.yes, new ResumeAcceptListener(this, i))
                                .setNegativeButton(android.R.string.no, new ResumeDeclineListener(this))
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .show();
                        break;
                    }
                }
            }

            // Playback starts either way. The resume dialog cannot be cancelled and waits on top of
            // the already playing video.
            controller.play(videoPath);

        }

        // These callbacks are set only when the player is supported, and after play has been
        // called.
        if (controller.playerSupported) {
            controller.onComplete = new PlayerCompleteListener(this);
            controller.onInfo = new PlayerInfoListener(this);
        }

        nextButton.setOnClickListener(new NextClickListener(this));

        previousButton.setOnClickListener(new PreviousClickListener(this));

        controlsLayout.setOnClickListener(new ControlsClickListener(this));

        lockButton.setOnClickListener(new LockClickListener(this));

        unlockButton.setOnClickListener(new UnlockClickListener(this));

        ratioButton.setOnClickListener(new RatioClickListener(this));

        resizeButton.setOnClickListener(new ResizeClickListener(this));

        volumeButton.setOnClickListener(new VolumeClickListener(this));

        equaliserButton.setOnClickListener(new EqualiserClickListener(this));

        // Hardware volume keys then adjust the music stream while this screen has focus.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        finishButton.setOnClickListener(new EqFinishClickListener(this));

        eqEqualiserButton.setOnClickListener(new EqEqualiserClickListener(this));

        eqMenuButton.setOnClickListener(new EqMenuClickListener(this));


        visualLayout = findViewById(R.id.visualLinearLayout);
        visualContainer = findViewById(R.id.linearLayoutVisual);


        // The equalizer uses priority 0 on the player's audio session and is created whether or
        // not the player is supported. The band code below reads bands 0 to 4 from it.
        equalizer = new Equalizer(0, controller.videoView.getAudioSessionId());
        equalizer.setEnabled(true);

        // Request code 1234 is answered in onRequestPermissionsResult. The request does not block,
        // so the check below still sees the state from before the user answers. When the
        // permission is missing on this launch, no visualizer is created until a later onCreate.
        if (ContextCompat.checkSelfPermission(Player_Activity.this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(Player_Activity.this, new String[]{Manifest.permission.RECORD_AUDIO}, 1234);
        }

        if (ContextCompat.checkSelfPermission(Player_Activity.this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            visualizerView = new VisualizerView(this);
            // Converts 50 dp to pixels; with a density of 2.0 the bar is 100 px high.
            int height = (int) (getResources().getDisplayMetrics().density * 50);
            visualizerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            visualContainer.addView(visualizerView);
            visualizer = new Visualizer(controller.videoView.getAudioSessionId());
            // Index 1 of the capture size range is its upper bound, so the largest capture size is
            // used.
            visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);

            // Waveform data arrives at half the maximum capture rate. The last two flags ask for
            // waveform data and no FFT data.
            visualizer.setDataCaptureListener(new VisualizerCaptureListener(this), Visualizer.getMaxCaptureRate() / 2, true, false);
        }

        short numberOfBands = equalizer.getNumberOfBands();

        // Band levels are in millibels. A range of -1500 to 1500, for example, gives seek bars
        // with a maximum of 3000.
        final short lowerBandLevel = equalizer.getBandLevelRange()[0];
        final short upperBandLevel = equalizer.getBandLevelRange()[1];
        LinearLayout lil = findViewById(R.id.lil_eq_textbox);
        TextView centerFreqText = new TextView(this);
        centerFreqText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        centerFreqText.setGravity(Gravity.CENTER_HORIZONTAL);
        // getCenterFreq returns milliHertz, so dividing by 1000 gives Hz, truncated by integer
        // division.
        centerFreqText.setText((equalizer.getCenterFreq((short) 0)) / 1000 + " Hz");

        LinearLayout row = new LinearLayout(this);
        row.setOrientation(LinearLayout.HORIZONTAL);

        TextView lowtext = new TextView(this);
        lowtext.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Millibels divided by 100 give whole decibels, so -1500 shows as "-15 dB".
        lowtext.setText((lowerBandLevel) / 100 + " dB");
        lowtext.setRotation(90);

        TextView hightext = new TextView(this);
        hightext.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        hightext.setText((upperBandLevel) / 100 + " dB");
        hightext.setRotation(90);

        LinearLayout.LayoutParams tmpp = new LinearLayout.LayoutParams(-61, 120);
        tmpp.weight = 1.0f;

        Drawable drawable = new ColorDrawable(getResources().getColor(R.color.colorPrimary));
        drawable.setAlpha(90);

        // Progress runs from 0 up to upper minus lower, and level = progress + lowerBandLevel.
        // With a range of -1500..1500, a progress of 1500 means 0 mB, or flat.
        bandSeekBar1.setMax(upperBandLevel - lowerBandLevel);
        bandSeekBar2.setMax(upperBandLevel - lowerBandLevel);
        bandSeekBar3 .setMax(upperBandLevel - lowerBandLevel);
        bandSeekBar4 .setMax(upperBandLevel - lowerBandLevel);
        bandSeekBar5 .setMax(upperBandLevel - lowerBandLevel);


        // 1500 is the default returned for a band without a stored level
        int back1 = eqPrefs.getBandLevel(0, 1500);
        int back2 = eqPrefs.getBandLevel(1, 1500);
        int back3 = eqPrefs.getBandLevel(2, 1500);
        int back4 = eqPrefs.getBandLevel(3, 1500);
        int back5 = eqPrefs.getBandLevel(4, 1500);

        // Stored values are seek-bar progress, so the lower bound is added to turn them into
        // levels. A stored 2000 with a lower bound of -1500 sets +500 mB, which is +5 dB; the 1500
        // default with the same bounds gives 0 mB.
        equalizer.setBandLevel((short) 0, (short) (back1 + lowerBandLevel));
        equalizer.setBandLevel((short) 1, (short) (back2 + lowerBandLevel));
        equalizer.setBandLevel((short) 2, (short) (back3 + lowerBandLevel));
        equalizer.setBandLevel((short) 3, (short) (back4 + lowerBandLevel));
        equalizer.setBandLevel((short) 4, (short) (back5 + lowerBandLevel));

        // If any single band lacks a stored level, all five bars take the equalizer's levels as
        // set just above. Band indices 0 to 4 are used directly, so the
        // equalizer must expose at least five bands.
        if (back1 == 1500 | back2 == 1500 | back3 == 1500 | back4 == 1500 | back5 == 1500) {
            // Each level read back from the equalizer is turned into progress by subtracting the
            // lower bound, the inverse of the mapping used above.
            bandSeekBar1.setProgress(equalizer.getBandLevel((short) 0) - lowerBandLevel);
            bandSeekBar2.setProgress(equalizer.getBandLevel((short) 1) - lowerBandLevel);
            bandSeekBar3.setProgress(equalizer.getBandLevel((short) 2) - lowerBandLevel);
            bandSeekBar4.setProgress(equalizer.getBandLevel((short) 3) - lowerBandLevel);
            bandSeekBar5.setProgress(equalizer.getBandLevel((short) 4) - lowerBandLevel);
        } else {
            // When all five values were stored, they are already progress values and go to the
            // bars unchanged.
            bandSeekBar1.setProgress(back1);
            bandSeekBar2.setProgress(back2);
            bandSeekBar3.setProgress(back3);
            bandSeekBar4.setProgress(back4);
            bandSeekBar5.setProgress(back5);
        }

        // Each listener gets the lower bound so it can map progress to a level the same way as the
        // code above.
        bandSeekBar1.setOnSeekBarChangeListener(new BandOneSeekListener(this, lowerBandLevel));
        bandSeekBar2.setOnSeekBarChangeListener(new BandTwoSeekListener(this, lowerBandLevel));
        bandSeekBar3.setOnSeekBarChangeListener(new BandThreeSeekListener(this, lowerBandLevel));
        bandSeekBar4.setOnSeekBarChangeListener(new BandFourSeekListener(this, lowerBandLevel));
        bandSeekBar5.setOnSeekBarChangeListener(new BandFiveSeekListener(this, lowerBandLevel));

        IconDrawable icon_minus = new IconDrawable(Player_Activity.this, FontAwesomeIcons.fa_minus_square)
                .colorRes(R.color.colorAccent).actionBarSize();


        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        p.weight = 1;
        p.setMargins(5, 0, 5, 0);

        row.setLayoutParams(p);

        // The spinner rows are the device's presets in index order followed by "Custom". With 10
        // presets, "Custom" is row 10, one past the last preset index.
        ArrayList<Object> list = new ArrayList<Object>();
        ArrayAdapter<Object> adapter = new ArrayAdapter<Object>(Player_Activity.this, android.R.layout.simple_spinner_item,
                list);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Spinner spinner = findViewById(R.id.spinner);
        for (short i = 0; i < equalizer.getNumberOfPresets(); i++) {
            list.add(equalizer.getPresetName(i));
        }

        list.add("Custom");
        spinner.setAdapter(adapter);
        // The "position" key in the equalizer preferences holds the last spinner row, and defaults
        // to row 0, the first preset. It is separate from the intent extra of the same name.
        spinner.setSelection(eqPrefs.preferences.getInt("position", 0));
        spinner.setOnItemSelectedListener(new PresetSelectedListener(this));
        // The visualizer exists only if RECORD_AUDIO was already granted when this onCreate ran.
        if (visualizer != null) {
            visualizer.setEnabled(true);
            visualizerView.setVisualizerColor(new ColorDrawable(getResources().getColor(R.color.white)));
        }

        menuButton.setOnClickListener(new MenuClickListener(this));

        // Registered in onResume and unregistered in onPause.
        receiver = new PlayerReceiver();
        // PlayerReceiver reacts only to broadcasts with this action string.
        receiverFilter = new IntentFilter("com.playtvideoplayer.broadcastreceiver.SOME_ACTION");
        miniButton.setOnClickListener(new MiniPlayerClickListener(this));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (controller != null) {
            // Keeps the controller's portrait flag in line with the new configuration.
            boolean portrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
            controller.portrait = portrait;
            if (controller.videoView != null) {
                // The orientation handling is posted to the controller's handler instead of
                // running inline. onDestroy clears that handler's queue, so a pending change is
                // dropped on teardown.
                controller.handler.post(new OrientationChangeRunnable(controller, portrait));
                controller.orientationListener.enable();
            }
        }
    }

    @Override
    public void onResume() {
        if (controller != null) {
            controller.onResume();
        }
        // Registration here is matched by unregisterReceiver in onPause, so the receiver only runs
        // while the screen is in the foreground.
        registerReceiver(receiver, receiverFilter);
        super.onResume();
    }

    /**
     * Handles the return from the floating player. If a floating path is set, it builds a new
     * controller, plays that path from the floating position, then clears both static values so
     * that a later broadcast only resumes. The title and the controller's own path still come from
     * videoFile.
     */
    public class PlayerReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String floatingPath = PlayerPreferences.floatingPath;
            if (floatingPath != null) {
                controller = new VideoPlayerController(Player_Activity.this, videoFile.getPath());
                controller.setTitle(videoFile.getName());
                controller.play(floatingPath);
                controller.seekTo(PlayerPreferences.floatingPosition);

                PlayerPreferences.floatingPath = null;
                PlayerPreferences.floatingPosition = 0;
                prefs = new PlayerPreferences(Player_Activity.this);
                // Restores the playlist index that minimizeToFloatingWidget stored under this key.
                // If the key is absent, it falls back to 0.
                pos = prefs.preferences.getInt("actuly_video_position", 0);

            } else {
                if (controller != null) {
                    controller.onResume();
                }
            }

        }
    }

    @Override
    public void onDestroy() {
        if (controller != null) {
            controller.orientationListener.disable();
            // A null token removes every pending callback and message on this handler.
            controller.handler.removeCallbacksAndMessages(null);
            IjkVideoView videoView = controller.videoView;
            IMediaPlayer mediaPlayer = videoView.mediaPlayer;
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                videoView.mediaPlayer.release();
                videoView.mediaPlayer = null;
                videoView.currentState = 0;
                videoView.targetState = 0;
                ((AudioManager) videoView.appContext.getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(null);
            }
        }
        if (visualizer != null) {
            visualizer.release();
        }
        equalizer.release();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (controller != null) {
            // Before any saving, a playing video is paused and its position is recorded in the
            // controller.
            controller.show(0);
            if (controller.status == VideoPlayerController.STATUS_PLAYING) {
                controller.videoView.pause();
                controller.currentPosition = controller.videoView.getCurrentPosition();
            }
        }
        // Updates the position of the entry for this path. commit writes synchronously, so the
        // list is on disk before the activity goes to the background.
        if (resume_list!=null) {
            for (int i=0;i<resume_list.size();i++){
                Log.e("position_models_list", resume_list.get(i).path);
                if (resume_list.get(i).path.equals(videoFile.getPath())) {

                    saved=true;

                    // The controller supplies the position; the whole list is then re-serialized
                    // and replaces the old JSON.
                    resume_list.get(i).position=controller.getCurrentPosition();
                    Gson gson = new Gson();
                    String json = gson.toJson(resume_list);
                    SharedPreferences sharedPrefs = getApplicationContext().getSharedPreferences("bb", Activity.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPrefs.edit();
                    editor.putString("video_resume_key", json);
                    editor.commit();
                    break;
                }
            }
        }

        // When no entry for this path was updated, a new one is appended, and the list is created
        // first when no JSON had been stored. The controller must be non-null here.
        if (!saved){
            ResumePosition row = new ResumePosition();
            row.path=videoFile.getPath();
            row.position=controller.getCurrentPosition();

            if (resume_list==null){
                resume_list=new ArrayList<ResumePosition>();
            }

            resume_list.add(row);
            Gson gson = new Gson();
            String json = gson.toJson(resume_list);
            SharedPreferences sharedPrefs = getApplicationContext().getSharedPreferences("bb", Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putString("video_resume_key", json);
            editor.commit();
        }

        // The effects are released only when the activity is finishing, so a plain pause keeps
        // them attached to the session.
        if (isFinishing()) {
            if (visualizer != null) {
                visualizer.release();
            }
            equalizer.release();
        }
        // Matches the registration in onResume.
        unregisterReceiver(receiver);
        super.onPause();
    }

    /**
     * Saves what the floating player needs in DownloadParent's shared editor: the current
     * VideoItem as JSON with its lastPosition updated, its playlist index, and the whole playlist
     * wrapped in a VideoListHolder. Finally it sets the floating-playback flag.
     */
    public void saveCurrentVideoState() {
        VideoItem currentVideo = videoList.get(pos);
        currentVideo.lastPosition = controller.getCurrentPosition();
        Gson gson = new Gson();
        String json=gson.toJson(currentVideo);
        DownloadParent.prefsEditor.putString("last_play_videos", json);
        DownloadParent.prefsEditor.apply();
        DownloadParent.prefsEditor.putInt("pref_floating_video_position", pos);
        DownloadParent.prefsEditor.apply();

        VideoListHolder listHolder=new VideoListHolder(videoList);
        // The old list is removed and committed before the new JSON is put and applied.
        DownloadParent.prefsEditor.remove("pref_video_list");
        DownloadParent.prefsEditor.commit();
        json=gson.toJson(listHolder);
        DownloadParent.prefsEditor.putString("pref_video_list",json);
        DownloadParent.prefsEditor.apply();
        DownloadParent.setFloatingPlayback(true);
    }

    /**
     * Stores path, position and index with synchronous commits, saves the playlist state, and
     * starts FloatingWidgetService with the index as an extra. It then finishes this screen and
     * opens the home screen.
     */
    public void minimizeToFloatingWidget() {
        prefs = new PlayerPreferences(Player_Activity.this);
        prefs.editor.putString("video_path", videoFile.getPath()).commit();
        int currentPosition = controller.getCurrentPosition();
        prefs.editor.putInt("video_position", currentPosition).commit();
        prefs.editor.putInt("actuly_video_position", pos).commit();

        Intent intent = new Intent(Player_Activity.this, FloatingWidgetService.class);
        // Runs before startService, so the playlist and position are already written when the
        // service is asked to start.
        saveCurrentVideoState();
        startService(intent.putExtra("video_position", pos));

        finish();
        // The home intent sends the user to the launcher, leaving only the floating player on
        // screen.
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(startMain);
    }


    /**
     * Collects the inline descriptions of the audio tracks (type 2) and marks the player's current
     * audio track as the checked row. For tracks [video, audio, audio] with the player reporting 2
     * selected, rows are built for indexes 1 and 2, and selectedTrack becomes 1. If no audio track
     * matches, selectedTrack keeps its previous value, 0 at first.
     */
    public static void showTrackSelector(final Player_Activity activity) {
        final IjkTrackInfo[] trackInfo = IjkVideoView.ijkPlayer.getTrackInfo();
        final ArrayList<String> subTracks = new ArrayList<>();

        // index of the currently selected audio stream (2 = audio track type)
        int selected = IjkVideoView.ijkPlayer.getSelectedTrack(2);
        if (trackInfo != null) {
            for (int trackIndex = 0; trackIndex < trackInfo.length; trackIndex++) {
                if (trackInfo[trackIndex].getTrackType() == 2) {
                    if (trackIndex == selected) {
                        activity.selectedTrack = subTracks.size();
                    }
                    subTracks.add(trackInfo[trackIndex].getInfoInline());
                }
            }
        }

        // The items array has exactly as many slots as there are audio rows. It stays empty when
        // no track info is available.
        CharSequence[] items = new CharSequence[subTracks.size()];
        if (trackInfo != null) {
            for (int i = 0; i < subTracks.size(); i++) {
                items[i] = subTracks.get(i);
            }

        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Select Your Choice");
        // selectedTrack is the pre-checked row, the player's current audio track.
        // With no track info, items is empty.
        builder.setSingleChoiceItems(items, activity.selectedTrack, new AudioTrackChoiceListener(activity, trackInfo, items));
        activity.optionsDialog = builder.create();
        activity.optionsDialog.show();

    }


    @Override
    public void onBackPressed() {
        // The result is set before the branch, so both paths report RESULT_OK.
        setResult(RESULT_OK);
        // The first back press only closes a visible equalizer panel and hands orientation back to
        // the activity below. A later press releases the audio effects and passes control to
        // BackPressHelper.
        if (visualLayout.getVisibility() == View.VISIBLE) {
            visualLayout.setVisibility(View.GONE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
        }else {
            if (visualizer != null) {
                visualizer.release();
            }
            equalizer.release();
            BackPressHelper.handleBackPress();
        }

    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.v("App", "OnActivity Result.");
        if (requestCode == 1234) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(Player_Activity.this)) {
                    minimizeToFloatingWidget();
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1234 && (grantResults.length <= 0
                || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            Toast.makeText(Player_Activity.this, "permission denied", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRestart() {
        // Coming back to this screen stops the floating widget service, so the two players never
        // run at the same time.
        stopService(new Intent(this, FloatingWidgetService.class));
        super.onRestart();
    }


    /**
     * Set in onCreate when a stored entry matches and the resume dialog is shown. Field
     * initializers run when the object is constructed, before onCreate, so declaring it at the end
     * does not affect that assignment.
     */
    public boolean resumed=false;

}
