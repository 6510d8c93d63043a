/*
 * Draws the latest audio waveform as a connected line across the view.
 */
package app.video.player.controller;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

public class VisualizerView extends View {
    public byte[] bytes;
    private final Paint paint = new Paint();

    public VisualizerView(Context context) {
        super(context);
    }

    public void setVisualizerColor(ColorDrawable color) {
        paint.setColor(color.getColor());
    }

    public void updateVisualizer(byte[] waveform) {
        bytes = waveform;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn before the first capture arrives.
        if (bytes == null) {
            return;
        }
        // Holds two floats, x then y, per sample; x spreads the samples evenly over the width.
        float[] points = new float[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            points[i * 2] = getWidth() * i / (float) bytes.length;
            // Adding 128 and casting back to byte recentres each sample. 0 becomes -128 and draws
            // at the top; -128 becomes 0 and draws at mid-height.
            points[i * 2 + 1] = getHeight() / 2f * (1 + (byte) (bytes[i] + 128) / 128f);
        }
        canvas.drawLines(points, paint);
        // drawLines joins points in pairs, so the first call draws 0-1, 2-3 and so on. This call,
        // offset by one point, draws 1-2, 3-4 and fills the gaps.
        canvas.drawLines(points, 2, points.length - 4, paint);
    }
}
