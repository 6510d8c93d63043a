/*
 * When a spinner entry is picked, applies the matching preset and moves the five band sliders to
 * match. The chosen position is saved either way.
 */
package app.video.player;

import android.view.View;
import android.widget.AdapterView;
import android.widget.SeekBar;

import com.welvatix.socialdownloader.Player_Activity;

public class PresetSelectedListener extends PlayerListener implements AdapterView.OnItemSelectedListener {
    public PresetSelectedListener(Player_Activity activity) {
        super(activity);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or above the preset count, such as the entry the band sliders select, leave
        // the bands as they are.
        if (position < activity.equalizer.getNumberOfPresets()) {
            activity.equalizer.usePreset((short) position);
            SeekBar[] bars = {activity.bandSeekBar1, activity.bandSeekBar2, activity.bandSeekBar3,
                    activity.bandSeekBar4, activity.bandSeekBar5};
            for (short band = 0; band < bars.length; band++) {
                // Progress is the level minus the lowest level. With a range starting at -1500 and
                // a preset level of 300, the bar goes to 1800. Each changed progress also reaches
                // BandSeekListener with fromUser false, which reapplies and saves that band.
                bars[band].setProgress(activity.equalizer.getBandLevel(band) - activity.equalizer.getBandLevelRange()[0]);
            }
        }
        activity.eqPrefs.editor.putInt("position", position).apply();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
