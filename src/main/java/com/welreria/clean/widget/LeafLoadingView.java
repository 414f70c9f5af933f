/*
 * Keeps one clamped progress value, and each set invalidates the view. onDraw paints the full
 * rounded track, then a rounded fill from the left whose width is that share of the view.
 */
package com.welreria.clean.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A rounded progress bar; setCurrentProgress (0 to 100) redraws the filled part.
 */
public class LeafLoadingView extends View {

    private static final int TOTAL_PROGRESS = 100;
    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mCurrentProgress;

    public LeafLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTrackPaint.setColor(Color.parseColor("#FDE3E6"));
        mProgressPaint.setColor(Color.parseColor("#F16D7A"));
    }

    public void setCurrentProgress(int currentProgress) {
        // Clamps into 0 to 100; for example, 150 becomes 100 and -5 becomes 0.
        mCurrentProgress = Math.max(0, Math.min(TOTAL_PROGRESS, currentProgress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the height as corner radius gives fully round ends.
        float radius = getHeight() / 2f;
        mRect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(mRect, radius, radius, mTrackPaint);
        // Reuses the track rectangle with a shorter right edge. For example, width 400 at progress
        // 25 gives right = 100, and float division keeps fractions.
        mRect.right = getWidth() * mCurrentProgress / (float) TOTAL_PROGRESS;
        canvas.drawRoundRect(mRect, radius, radius, mProgressPaint);
    }
}
