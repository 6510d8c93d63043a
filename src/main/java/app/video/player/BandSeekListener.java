/*
 * Applies one equalizer slider's position to its band and saves it. A drag by the user also moves
 * the preset spinner off every preset.
 */
package app.video.player;

import android.widget.SeekBar;
import android.widget.Spinner;

import com.welvatix.socialdownloader.Player_Activity;
import com.welvatix.socialdownloader.R;

public class BandSeekListener extends PlayerListener implements SeekBar.OnSeekBarChangeListener {
    private final int band;
    /**
     * Lowest band level. The slider runs from zero, so this offset turns progress back into a
     * level.
     */
    private final short lowerBandLevel;

    public BandSeekListener(Player_Activity activity, int band, short lowerBandLevel) {
        super(activity);
        this.band = band;
        this.lowerBandLevel = lowerBandLevel;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // With lowerBandLevel -1500, progress 1500 gives level 0 and progress 3000 gives level
        // 1500.
        activity.equalizer.setBandLevel((short) band, (short) (progress + lowerBandLevel));
        // The saved value is the raw progress, not the level.
        activity.eqPrefs.setBandLevel(band, progress);
        // Programmatic setProgress calls arrive with fromUser false, so moving the bars to match a
        // preset does not undo the spinner choice.
        if (fromUser) { // a hand-set band makes the preset "Custom"
            ((Spinner) activity.findViewById(R.id.spinner)).setSelection(activity.equalizer.getNumberOfPresets());
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
