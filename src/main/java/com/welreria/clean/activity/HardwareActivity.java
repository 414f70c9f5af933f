/*
 * Collects device facts once in onCreate, from the Build constants, the Java runtime, the activity
 * manager's memory info and the display metrics. They are written as one fact per line.
 */
package com.welreria.clean.activity;

import android.app.ActivityManager;
import android.os.Build;
import android.os.Bundle;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.welreria.clean.R;

/**
 * 硬件信息: this device's maker, model, Android version, CPU cores, memory and screen.
 */
public class HardwareActivity extends ToolActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tool);
        initToolbar("硬件信息");

        // getMemoryInfo fills this object in place. totalMem and availMem are byte counts, which
        // Formatter turns into readable sizes.
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        // Width and height are pixels in the current orientation, so rotating the device swaps
        // them.
        DisplayMetrics metrics = getResources().getDisplayMetrics();

        TextView tvInfo = findViewById(R.id.tv_info);
        // The core count is what the Java runtime reports as available to this process. The values
        // are read once, so the text does not refresh while the screen is open.
        tvInfo.setText("厂商：" + Build.MANUFACTURER
                + "\n型号：" + Build.MODEL
                + "\nAndroid版本：" + Build.VERSION.RELEASE
                + "\nCPU核心数：" + Runtime.getRuntime().availableProcessors()
                + "\n总内存：" + Formatter.formatFileSize(this, memoryInfo.totalMem)
                + "\n可用内存：" + Formatter.formatFileSize(this, memoryInfo.availMem)
                + "\n屏幕：" + metrics.widthPixels + "×" + metrics.heightPixels + "，" + metrics.densityDpi + "dpi");
    }
}
