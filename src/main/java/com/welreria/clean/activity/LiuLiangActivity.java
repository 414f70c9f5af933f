/*
 * Reads four TrafficStats counters once in onCreate and shows each through format. The values are
 * a snapshot and do not refresh while the screen is open.
 */
package com.welreria.clean.activity;

import android.net.TrafficStats;
import android.os.Bundle;
import android.text.format.Formatter;
import android.widget.TextView;

import com.welreria.clean.R;

/**
 * 流量: mobile and total bytes received and sent since boot.
 */
public class LiuLiangActivity extends ToolActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tool);
        initToolbar("流量");

        TextView tvInfo = findViewById(R.id.tv_info);
        tvInfo.setText("开机以来\n移动网络接收：" + format(TrafficStats.getMobileRxBytes())
                + "\n移动网络发送：" + format(TrafficStats.getMobileTxBytes())
                + "\n总接收：" + format(TrafficStats.getTotalRxBytes())
                + "\n总发送：" + format(TrafficStats.getTotalTxBytes()));
    }

    private String format(long bytes) {
        // TrafficStats returns UNSUPPORTED, which is -1, when a counter is unavailable. That case
        // shows 不支持 instead of being formatted as a size.
        return bytes == TrafficStats.UNSUPPORTED ? "不支持" : Formatter.formatFileSize(this, bytes);
    }
}
