/*
 * One infinite linear animator turns an angle from 0 to 360 each second and invalidates on every
 * frame. onDraw always paints three rings and adds a 60-degree wedge only while the animator runs,
 * so after stop() the wedge is gone from the next draw.
 */
package com.welreria.clean.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Radar rings with a sweep that turns once a second between start() and stop().
 */
public class RadarView extends View {

    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSweepPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator mAnimator = ValueAnimator.ofFloat(0f, 360f);
    /**
     * Start angle of the wedge in degrees, measured clockwise from the positive x axis as Canvas
     * does.
     */
    private float mSweepAngle;

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(2);
        mRingPaint.setColor(Color.parseColor("#F16D7A"));
        // Same hue as the rings with an alpha prefix, so the rings stay visible under the wedge.
        mSweepPaint.setColor(Color.parseColor("#66F16D7A"));
        mAnimator.setDuration(1000);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(animation -> {
            mSweepAngle = (float) animation.getAnimatedValue();
            invalidate();
        });
    }

    public void start() {
        mAnimator.start();
    }

    public void stop() {
        mAnimator.cancel();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Keeps the outer ring 2 px inside the smaller half-dimension so its stroke is not
        // clipped. For example, a 300×200 view gives radius 98.
        float radius = Math.min(cx, cy) - 2;
        for (int i = 1; i <= 3; i++) {
            // Radii at one, two and three thirds; with radius 98 these are about 32.7, 65.3 and
            // 98.
            canvas.drawCircle(cx, cy, radius * i / 3, mRingPaint);
        }
        if (mAnimator.isRunning()) {
            // useCenter true closes the arc to the center, giving a pie-slice wedge.
            canvas.drawArc(cx - radius, cy - radius, cx + radius, cy + radius, mSweepAngle, 60, true, mSweepPaint);
        }
    }
}
