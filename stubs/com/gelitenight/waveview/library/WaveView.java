/*
 * Each setter stores its value and calls invalidate. The next onDraw clips to the chosen shape and
 * paints the behind wave a quarter wavelength ahead of the front one, then strokes the border
 * outside the clip.
 */
package com.gelitenight.waveview.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Small working replacement for the WaveView library, which no registry serves: two sine waves
 * (behind and front) filling the view up to waterLevelRatio, shifted by waveShiftRatio, clipped to
 * the circle or square shape and drawn inside a border.
 */
public class WaveView extends View {

    public enum ShapeType {
        CIRCLE,
        SQUARE
    }

    /**
     * The wave height is fixed here at 5% of the view height, while the library lets
     * setAmplitudeRatio change it.
     */
    private static final float AMPLITUDE_RATIO = 0.05f;

    private boolean showWave;
    private float waveShiftRatio;
    private float waterLevelRatio = 0.5f;
    private ShapeType shapeType = ShapeType.CIRCLE;
    private final Paint behindPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint frontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final Path wave = new Path();

    {
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public WaveView(Context context) {
        super(context);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShowWave(boolean showWave) {
        this.showWave = showWave;
        invalidate();
    }

    public void setBorder(int width, int color) {
        borderPaint.setStrokeWidth(width);
        borderPaint.setColor(color);
        invalidate();
    }

    public void setShapeType(ShapeType shapeType) {
        this.shapeType = shapeType;
        invalidate();
    }

    public void setWaveColor(int behindWaveColor, int frontWaveColor) {
        behindPaint.setColor(behindWaveColor);
        frontPaint.setColor(frontWaveColor);
        invalidate();
    }

    /** Animated by WaveHelper: 0 to 1 moves the wave one whole length sideways. */
    public void setWaveShiftRatio(float waveShiftRatio) {
        this.waveShiftRatio = waveShiftRatio;
        invalidate();
    }

    /** Animated by WaveHelper: the water's height as a part of the view's height. */
    public void setWaterLevelRatio(float waterLevelRatio) {
        this.waterLevelRatio = waterLevelRatio;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        float border = borderPaint.getStrokeWidth();
        float radius = Math.min(width, height) / 2f - border / 2f;
        canvas.save();
        path.reset();
        if (shapeType == ShapeType.CIRCLE) {
            path.addCircle(width / 2f, height / 2f, radius, Path.Direction.CW);
        } else {
            path.addRect(border / 2f, border / 2f, width - border / 2f, height - border / 2f, Path.Direction.CW);
        }
        canvas.clipPath(path);
        if (showWave) {
            drawWave(canvas, behindPaint, waveShiftRatio + 0.25f);
            drawWave(canvas, frontPaint, waveShiftRatio);
        }
        canvas.restore();
        if (border > 0) {
            canvas.drawPath(path, borderPaint);
        }
    }

    private void drawWave(Canvas canvas, Paint paint, float shift) {
        int width = getWidth();
        int height = getHeight();
        float level = height * (1 - waterLevelRatio);
        float amplitude = height * AMPLITUDE_RATIO;
        wave.reset();
        wave.moveTo(0, height);
        for (int x = 0; x <= width; x++) {
            double angle = 2 * Math.PI * ((double) x / width + shift);
            wave.lineTo(x, level + amplitude * (float) Math.sin(angle));
        }
        wave.lineTo(width, height);
        wave.close();
        canvas.drawPath(wave, paint);
    }
}
