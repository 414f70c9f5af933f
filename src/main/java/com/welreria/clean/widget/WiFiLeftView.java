/*
 * Draws a Wi-Fi status icon on a white background. When not connected, it draws two concentric
 * upward arcs and a centre dot, and turns each tier green according to a level from 1 to 3. When
 * connected, it draws a green two-segment stroke tilted 45 degrees. Both setters post their change
 * to the view's queue and then invalidate, so onDraw reads the flag and the level on the UI
 * thread.
 */
package com.welreria.clean.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.welreria.clean.utils.PxUtil;

public class WiFiLeftView extends View {

    public static final int WIFI_NUM_ONE = 1;
    public static final int WIFI_NUM_TWO = 2;
    public static final int WIFI_NUM_THREE = 3;
    private static final String TAG = "WiFiLeftView";
    private RectF mRect = new RectF();
    private Paint mPaint = new Paint();
    /**
     * Defaults to three, so an unconnected view shows all tiers green until setCurrentWifiNum is
     * called.
     */
    private int mCurrentWifiNum = WIFI_NUM_THREE;
    private boolean isConnect = false;
    /**
     * Color.parseColor reads an eight-digit string as alpha followed by RGB.
     */
    private int grayColor = Color.parseColor("#fcd5d5d7");
    private int greenColor = Color.parseColor("#4ACB60");
    /**
     * These initializers run after the View constructor, so getContext() is already set. mRadius
     * is both the dot's radius and its stroke width.
     */
    private int mLineWidth = PxUtil.sp2px(getContext(), 3);
    private int mRadius = PxUtil.sp2px(getContext(), 1.5f);

    public WiFiLeftView(Context context) {
        super(context);
        init();
    }

    public WiFiLeftView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WiFiLeftView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.WHITE);

        // The canvas is in the view's own coordinates, so the rect starts at its top-left corner
        // and is sized from the measured width and height.
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // mRect is reset on every draw because the insets and offsets below change it in place.
        mRect.set(0, 0, width, height);
        // Stroke settings are restored on every draw because the unconnected branch ends by
        // switching to a thinner stroke and FILL_AND_STROKE.
        mPaint.setStrokeWidth(mLineWidth);
        //设置画笔的空心
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);

        if (isConnect) {
            // Both axes are inset by a share of the width. For a 100x100 view the rect becomes
            // 20..80, and the offset moves it to top 35, bottom 95.
            mRect.inset((float) (width * 0.2), (float) (width * 0.2));

            mRect.offset(0, (float) (height * 0.15));
            mPaint.setColor(greenColor);
            int rotate = 45;

            // With that rect, the start is at (80,65), the middle at (50,65) and the end at
            // (50,50): a horizontal arm going right and a shorter arm going up.
            int startX = (int) (mRect.left + mRect.width());
            int startY = (int) (mRect.top + mRect.height() * 0.5);

            int middleX = (int) (mRect.left + mRect.width() * 0.5);
            int middleY = (int) (mRect.top + mRect.height() * 0.5);

            int endX = (int) (mRect.left + mRect.width() * 0.5);
            int endY = (int) (mRect.top + mRect.height() * 0.25);


            // Rotating -45 degrees about the rect's centre tilts the L-shaped stroke.
            canvas.rotate(-rotate,mRect.centerX(),mRect.centerY());
            canvas.drawLine(startX, startY, middleX, middleY, mPaint);

            canvas.drawLine(middleX, middleY, endX, endY, mPaint);
        } else {

            // For a 100x100 view this gives 25..75, then 40..90 after the offset. A start of -45
            // with a sweep of -90 spans the upper quarter of the oval.
            mRect.inset((float) (width * 0.25), (float) (width * 0.25));

            mRect.offset(0, (float) (height * 0.15));

            //1.设置画笔的颜色
            mPaint.setColor(grayColor);
            //2.画扇形(因为画笔是空心的所以只画出圆弧部分)
            canvas.drawArc(mRect, -45, -90, false, mPaint);

            //已连接三格WiFi
            if (mCurrentWifiNum >= WIFI_NUM_THREE) {
                // Each tier is drawn gray first, then redrawn green over it when the level reaches
                // it. A level of 0 or less leaves every tier gray.
                mPaint.setColor(greenColor);
                canvas.drawArc(mRect, -45, -90, false, mPaint);
            }

            // The inner arc shrinks by 11.5% on each side, and vertically by height rather than
            // width. The inset is symmetric, so the arc and the dot stay centred on the outer arc.
            mRect.inset((float) (width * 0.115), (float) (height * 0.115));
            //3.设置画笔的颜色
            mPaint.setColor(grayColor);
            //4.画扇形
            canvas.drawArc(mRect, -45, -90, false, mPaint);

            //已连接两格WiFi
            if (mCurrentWifiNum >= WIFI_NUM_TWO) {
                mPaint.setColor(greenColor);
                canvas.drawArc(mRect, -45, -90, false, mPaint);
            }

            mPaint.setColor(grayColor);
            // With FILL_AND_STROKE, half the stroke width lies outside the circle, so the dot
            // appears about 1.5 times mRadius.
            mPaint.setStrokeWidth(mRadius);
            mPaint.setStyle(Paint.Style.FILL_AND_STROKE);

            //画中心圆点
            canvas.drawCircle(mRect.centerX(), mRect.centerY(), mRadius, mPaint);

            //已连接1格WiFi
            if (mCurrentWifiNum >= WIFI_NUM_ONE) {
                mPaint.setColor(greenColor);
                canvas.drawCircle(mRect.centerX(), mRect.centerY(), mRadius, mPaint);
            }
        }

    }


    /**
     * Any value above three draws like three.
     */
    public void setCurrentWifiNum(final int wifiNum) {
        post(new Runnable() {
            @Override
            public void run() {
                mCurrentWifiNum = wifiNum;
                invalidate();
            }
        });
    }

    public void setConnect(final boolean isConnect) {
        post(new Runnable() {
            @Override
            public void run() {
                WiFiLeftView.this.isConnect = isConnect;
                invalidate();
            }
        });

    }
}
