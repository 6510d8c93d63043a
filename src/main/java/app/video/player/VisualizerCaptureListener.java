/*
 * Passes each waveform capture from the audio visualizer to the activity's view for redrawing. FFT
 * captures are ignored.
 */
package app.video.player;

import android.media.audiofx.Visualizer;

import com.welvatix.socialdownloader.Player_Activity;

public class VisualizerCaptureListener extends PlayerListener implements Visualizer.OnDataCaptureListener {
    public VisualizerCaptureListener(Player_Activity activity) {
        super(activity);
    }

    @Override
    public void onWaveFormDataCapture(Visualizer visualizer, byte[] waveform, int samplingRate) {
        activity.visualizerView.updateVisualizer(waveform);
    }

    @Override
    public void onFftDataCapture(Visualizer visualizer, byte[] fft, int samplingRate) {
    }
}
