/*
 * Robolectric tests that drive Player_Activity through its views and check text, visibility,
 * toasts, dialogs and fake player state. Before each test, open() makes an empty file for each
 * name in VIDEOS in the external Movies folder and registers it as a clip with the media shadow.
 * It then opens DownloadParent from the launcher intent, taps a row and starts the Player_Activity
 * that tap launched. Time moves through idle(), which advances the paused main looper, so playback
 * positions follow the milliseconds passed. The nested shadows fix equalizer ranges and presets,
 * visualizer limits and the track list, whose static fields all tests share.
 */
package com.welvatix.socialdownloader;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Visualizer;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.welvatix.socialdownloader.PlayerFiles.FloatingWidgetService;
import com.welvatix.socialdownloader.PlayerFiles.IjkVideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEqualizer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.time.Duration;

/**
 * Applies the three nested shadows below, in place of Robolectric's own, for Equalizer, Visualizer
 * and MediaPlayer in every test here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PlayerTest.DeviceEqualizer.class, PlayerTest.DeviceVisualizer.class, PlayerTest.DeviceMediaPlayer.class})
public class PlayerTest {
    // Clip names come from the comma-separated system property videos, and open() keeps only each
    // entry's last path component; nextAndPrevious and the default row assume the two default
    // names.
    static final String[] VIDEOS = System.getProperty("videos", "a.mp4,b.mp4").split(",");
    // Reassigned by the create listener, so after reopen() it is the shadow of the newest
    // MediaPlayer, not the first one.
    ShadowMediaPlayer media;
    ListView list;
    ActivityController<Player_Activity> screen;
    Player_Activity player;
    // Set only by floating(), so it stays null in tests that never float.
    ServiceController<FloatingWidgetService> service;

    @Before
    public void open() throws Exception {
        for (String path : VIDEOS) {
            File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir("Movies"),
                    new File(path).getName());
            // createNewFile returns false without error when the file already exists, so reopen()
            // can run open() again over the same files.
            file.createNewFile();
            // Duration defaults to 60000 ms, the 01:00 end time that timeAndSeekBarFollow expects,
            // and the preparation delay of 0 lets preparation complete without waiting.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()),
                    new ShadowMediaPlayer.MediaInfo(Integer.getInteger("length", 60000), 0));
        }
        // Must be installed before the activities are built, so that media catches the player they
        // create.
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> media = shadow);
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup() takes the launcher through its start-up sequence, so its content view exists
        // before the tap.
        Activity launcher = Robolectric.buildActivity(DownloadParent.class, intent).setup().get();
        // The cast assumes the launcher's content view is the ListView itself.
        list = (ListView) shadowOf(launcher).getContentView();
        // Row defaults to 1, the second default clip, b.mp4; the click runs the list's item
        // listener, whose started intent is read on the next line.
        shadowOf(list).performItemClick(Integer.getInteger("row", 1));
        start(shadowOf(launcher).getNextStartedActivity());
    }

    void start(Intent intent) {
        // setup() brings the activity to resumed and visible; idle(0) then runs the tasks it
        // posted without moving the clock.
        screen = Robolectric.buildActivity(Player_Activity.class, intent).setup();
        player = screen.get();
        idle(0);
    }

    void reopen() throws Exception {
        // The old activity goes through pause, stop and destroy before a fresh launcher and player
        // are built, so tests can check what a new Player_Activity restores, such as the resume
        // prompt and the equaliser settings.
        screen.pause().stop().destroy();
        open();
    }

    void idle(int ms) {
        // Advances the main looper's clock by ms and runs every task due by then; the media shadow
        // reads the same clock, so idle(5000) during playback moves the position 5000 ms.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    int seconds() {
        // Flushes posted work, such as a seek, before reading; integer division truncates, so 7999
        // ms reads as 7.
        idle(0);
        return player.controller.getCurrentPosition() / 1000;
    }

    void click(int id) {
        player.findViewById(id).performClick();
    }

    String text(int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    boolean shown(int id) {
        return player.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void launcherPlaysTheTappedRow() {
        idle(5000);
        System.out.println(text(R.id.app_video_title) + "  " + text(R.id.app_video_currentTime) + " / "
                + text(R.id.app_video_endTime) + "  " + media.getState());
        assertEquals(VIDEOS.length, list.getCount());
        // The title shown must be the list item at the tapped row.
        assertEquals(list.getItemAtPosition(Integer.getInteger("row", 1)), text(R.id.app_video_title));
    }

    @Test
    public void timeAndSeekBarFollow() {
        idle(5000);
        // After 5000 ms of a 60000 ms clip the expected reading is current time 00:05, end 01:00
        // and seek bar progress 5000, so the bar counts milliseconds.
        assertEquals("00:05 01:00 5000", text(R.id.app_video_currentTime) + " " + text(R.id.app_video_endTime)
                + " " + ((SeekBar) player.findViewById(R.id.app_video_seekBar)).getProgress());
    }

    @Test
    public void pauseAndResume() {
        click(R.id.app_video_play);
        // The first click pauses and the second resumes.
        assertEquals(ShadowMediaPlayer.State.PAUSED, media.getState());
        click(R.id.app_video_play);
        idle(2000);
        // Playback runs 2 s, then 3 s pass with the activity paused; seconds() must read 2, not 5,
        // so pausing the activity has to halt playback.
        screen.pause();
        idle(3000);
        screen.resume();
        assertEquals(2, seconds());
    }

    @Test
    public void seekBarSeeks() {
        SeekBar bar = player.findViewById(R.id.app_video_seekBar);
        // Calls the listener directly as a user change; 20000 on the millisecond scale should land
        // at 20 s.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 20000, true);
        assertEquals(20, seconds());
    }

    @Test
    public void nextAndPrevious() {
        click(R.id.app_video_next);
        // Starting on row 1, the last of two clips, next has nothing; the first previous reaches
        // a.mp4 and the second finds nothing before it, so completing a.mp4 must bring up b.mp4.
        assertEquals("No next video", ShadowToast.getTextOfLatestToast());
        click(R.id.app_video_previous);
        click(R.id.app_video_previous);
        assertEquals("No previous video", ShadowToast.getTextOfLatestToast());
        media.invokeCompletionListener();
        assertEquals("b.mp4", text(R.id.app_video_title));
    }

    @Test
    public void resumeDialog() throws Exception {
        idle(10000);
        // Reopening after 10 s of playback should ask whether to resume.
        reopen();
        // -1 is DialogInterface.BUTTON_POSITIVE, which resumes at 10 s; the -2 used below is
        // BUTTON_NEGATIVE, which restarts at 0.
        ShadowAlertDialog.getLatestAlertDialog().getButton(-1).performClick();
        assertEquals(10, seconds());
        reopen();
        ShadowAlertDialog.getLatestAlertDialog().getButton(-2).performClick();
        assertEquals(0, seconds());
    }

    @Test
    public void controlsAndLock() {
        click(R.id.video_view);
        // 3 s without a touch should hide xyz again.
        idle(3000);
        assertFalse(shown(R.id.xyz));
        click(R.id.img_lock);
        // While locked, a tap on the video shows only img_unlock.
        click(R.id.video_view);
        assertTrue(shown(R.id.img_unlock) && !shown(R.id.xyz));
        click(R.id.img_unlock);
        click(R.id.xyz);
        assertFalse(shown(R.id.xyz) || shown(R.id.img_unlock));
    }

    @Test
    public void ratioAndFullscreen() {
        click(R.id.btn_toggle_ratio);
        assertEquals("Fill", ShadowToast.getTextOfLatestToast());
        click(R.id.app_video_resize);
        // 0 is ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE.
        assertEquals(0, player.getRequestedOrientation());
        // Simulates the rotation by setting new qualifiers and then delivering a configuration
        // change to the activity.
        RuntimeEnvironment.setQualifiers("+land");
        screen.configurationChange();
        idle(0);
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the video box fills the height in
        // landscape.
        assertEquals(-1, player.findViewById(R.id.app_video_box).getLayoutParams().height);
        player.controller.orientationListener.onOrientationChanged(90);
        // A 90-degree reading should hand orientation back to the sensor: 4 is
        // SCREEN_ORIENTATION_SENSOR.
        assertEquals(4, player.getRequestedOrientation());
    }

    @Test
    public void muteAndUnmute() {
        AudioManager audio = player.getSystemService(AudioManager.class);
        click(R.id.img_volume);
        assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));
        click(R.id.img_volume);
        assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void buffering() {
        // 701 and 702 are MediaPlayer.MEDIA_INFO_BUFFERING_START and MEDIA_INFO_BUFFERING_END.
        media.invokeInfoListener(701, 0);
        assertTrue(shown(R.id.app_video_loading));
        media.invokeInfoListener(702, 0);
        assertFalse(shown(R.id.app_video_loading));
    }

    @Test
    public void backAndUp() throws Exception {
        click(R.id.img_equaliser);
        // The first back only closes the open equaliser panel; the second one finishes the
        // activity.
        player.onBackPressed();
        assertFalse(shown(R.id.visualLinearLayout) || player.isFinishing());
        player.onBackPressed();
        assertTrue(player.isFinishing());
        reopen();
        // android.R.id.home is the action bar's up item.
        shadowOf(player).clickMenuItem(android.R.id.home);
        assertTrue(player.isFinishing());
    }

    @Test
    public void equaliserPanel() {
        click(R.id.img_equaliser);
        assertTrue(shown(R.id.visualLinearLayout) && !shown(R.id.xyz));
        click(R.id.eq_img_equaliser);
        assertFalse(shown(R.id.visualLinearLayout));
        click(R.id.img_equaliser);
        click(R.id.eq_app_video_finish);
        assertFalse(shown(R.id.visualLinearLayout));
    }

    @Test
    public void bandsAreSetAndRestored() throws Exception {
        // DeviceEqualizer's range is -1500 to 1500 and its levels start at 0, so a flat band sits
        // at progress 1500.
        assertEquals(1500, player.bandSeekBar2.getProgress());
        click(R.id.img_equaliser);
        idle(0);
        // Progress 2000 minus the 1500 offset gives level 500 on band 1; progress 1500 on the
        // third bar gives level 0.
        shadowOf(player.bandSeekBar2).getOnSeekBarChangeListener().onProgressChanged(player.bandSeekBar2, 2000, true);
        shadowOf(player.bandSeekBar3).getOnSeekBarChangeListener().onProgressChanged(player.bandSeekBar3, 1500, true);
        assertEquals(500, player.equalizer.getBandLevel((short) 1));
        reopen();
        click(R.id.img_equaliser);
        idle(0);
        // A new activity should restore the stored progress, not the flat 1500.
        assertEquals(2000, player.bandSeekBar2.getProgress());
    }

    @Test
    public void presetsSetTheBarsAndAreRestored() throws Exception {
        click(R.id.img_equaliser);
        ((Spinner) player.findViewById(R.id.spinner)).setSelection(1);
        idle(0);
        // 1560 is the 1500 offset plus 60, band 2 of PRESETS[1], so spinner position 1 applies
        // preset 1.
        assertEquals(1560, player.bandSeekBar3.getProgress());
        reopen();
        assertEquals(1, ((Spinner) player.findViewById(R.id.spinner)).getSelectedItemPosition());
    }

    @Test
    public void visualizer() throws Exception {
        String[] recordAudio = {"android.permission.RECORD_AUDIO"};
        // Request code 1234 arrives with -1, PackageManager.PERMISSION_DENIED.
        player.onRequestPermissionsResult(1234, recordAudio, new int[] {-1});
        assertEquals("permission denied", ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(recordAudio);
        reopen();
        ((ShadowVisualizer) Shadow.extract(player.visualizer)).triggerDataCapture();
        assertEquals(1024, player.visualizerView.bytes.length);
    }

    @Test
    public void audioTracks() {
        // Types 1 and 2 are MediaPlayer.TrackInfo's video and audio, giving one video track at
        // index 0 and audio tracks at indices 1 and 2; the field is static, so this list stays for
        // later tests.
        DeviceMediaPlayer.tracks = tracks(1, 2, 2);
        click(R.id.img_menu);
        // Dialog item 1 must map to track index 2, so the dialog lists only the audio tracks.
        shadowOf(player.optionsDialog).clickOnItem(1);
        assertEquals(2, DeviceMediaPlayer.selected);
        click(R.id.eq_img_menu);
        assertEquals(2, player.optionsDialog.getListView().getCount());
        // Opened again, the dialog shows both audio tracks with the selected one checked.
        assertEquals(1, player.optionsDialog.getListView().getCheckedItemPosition());
    }

    // Moves playback into the floating window: the mini button starts an activity for result with
    // code 1234; with overlays allowed and 4 s played, that result finishes the player and starts
    // FloatingWidgetService, which is created, started and given 3 more seconds here; returns the
    // service's private window field.
    View floating() {
        click(R.id.img_mini);
        assertEquals(1234, shadowOf(player).getNextStartedActivityForResult().requestCode);
        ShadowSettings.setCanDrawOverlays(true);
        idle(4000);
        player.onActivityResult(1234, Activity.RESULT_OK, null);
        assertTrue(player.isFinishing());
        service = Robolectric.buildService(FloatingWidgetService.class, shadowOf(player).getNextStartedService());
        service.create().startCommand(0, 1);
        idle(3000);
        return ReflectionHelpers.getField(service.get(), "window");
    }

    @Test
    public void miniFloatsFromWhereItWas() {
        floating();
        // 4 s in the player plus 3 s in the window gives 7.
        assertEquals(7, IjkVideoView.ijkPlayer.getCurrentPosition() / 1000);
    }

    @Test
    public void expandPlaysOnInThePlayer() {
        floating().findViewById(R.id.floating_expand).performClick();
        // The expand button starts the player from the application context, and start() builds it
        // from that intent.
        start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(7, seconds());
    }

    @Test
    public void closeStopsTheService() throws Exception {
        View window = floating();
        assertTrue(window.isAttachedToWindow());
        window.findViewById(R.id.floating_close).performClick();
        // Closing should make the service stop itself.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        // After destroy, DownloadParent.floatingPlayback must be cleared and the window detached.
        assertFalse(DownloadParent.floatingPlayback || window.isAttachedToWindow());
        reopen();
        // A player going through stop and restart should stop any FloatingWidgetService still
        // running.
        screen.pause().stop().restart();
        assertEquals(FloatingWidgetService.class.getName(),
                shadowOf(player).getNextStoppedService().getComponent().getClassName());
    }

    @Implements(Equalizer.class)
    public static class DeviceEqualizer extends ShadowEqualizer {
        /**
         * Two presets of five band levels each.
         */
        static final short[][] PRESETS = {{60, 30, -10, 20, 40}, {-30, 10, 60, 30, -20}};
        /**
         * Five bands, all 0 until a preset or setBandLevel changes them; a band of 5 or more, or
         * an unknown preset, throws ArrayIndexOutOfBoundsException.
         */
        private short[] levels = new short[5];

        @Implementation
        protected short[] getBandLevelRange() {
            return new short[] {-1500, 1500};
        }

        @Implementation
        protected short getNumberOfPresets() {
            return (short) PRESETS.length;
        }

        @Implementation
        protected void usePreset(short preset) {
            // Copies the row so that later setBandLevel calls never change PRESETS.
            levels = PRESETS[preset].clone();
        }

        @Implementation
        protected short getBandLevel(short band) {
            return levels[band];
        }

        @Implementation
        protected void setBandLevel(short band, short level) {
            levels[band] = level;
        }
    }

    @Implements(Visualizer.class)
    public static class DeviceVisualizer extends ShadowVisualizer {
        @Implementation
        protected static int[] getCaptureSizeRange() {
            // Capture sizes run from 128 to 1024 bytes; 20000 below is the maximum rate in
            // millihertz, the unit Visualizer reports.
            return new int[] {128, 1024};
        }

        @Implementation
        protected static int getMaxCaptureRate() {
            return 20000;
        }
    }

    @Implements(MediaPlayer.class)
    public static class DeviceMediaPlayer extends ShadowMediaPlayer {
        /**
         * Static and empty by default, so a list set in one test stays for later ones.
         */
        static MediaPlayer.TrackInfo[] tracks = {};
        /**
         * Records the last index passed to selectTrack.
         */
        static int selected;

        @Implementation
        protected MediaPlayer.TrackInfo[] getTrackInfo() {
            return tracks;
        }

        @Implementation
        protected void selectTrack(int index) {
            selected = index;
        }
    }

    static MediaPlayer.TrackInfo[] tracks(int... types) {
        MediaPlayer.TrackInfo[] tracks = new MediaPlayer.TrackInfo[types.length];
        for (int i = 0; i < types.length; i++) {
            // TrackInfo's (int, MediaFormat) constructor is not public, so it is called through
            // reflection, each time with an empty format.
            tracks[i] = ReflectionHelpers.callConstructor(MediaPlayer.TrackInfo.class,
                    ClassParameter.from(int.class, types[i]), ClassParameter.from(MediaFormat.class, new MediaFormat()));
        }
        return tracks;
    }
}
