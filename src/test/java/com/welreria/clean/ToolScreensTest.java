/*
 * Robolectric tests for the tool screens opened from the Wi-Fi tab: signal enhancement and its
 * remembered result, device memory and model, traffic counters, the about text, and feedback sent
 * through a chooser. Each test first seeds the relevant shadow, such as memory info, traffic stats
 * or a connected network. It then starts the screen and reads its tv_info text, a toast or the
 * intents it started.
 */
package com.welreria.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.format.Formatter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welreria.clean.activity.AboutActivity;
import com.welreria.clean.activity.EnhanceActivity;
import com.welreria.clean.activity.FkActivity;
import com.welreria.clean.activity.HardwareActivity;
import com.welreria.clean.activity.LiuLiangActivity;
import com.welreria.clean.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowTrafficStats;

public class ToolScreensTest extends AppTestCase {

    /**
     * All four info screens tested here show their whole result in tv_info.
     */
    private static String info(android.app.Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_info)).getText().toString();
    }

    @Test
    public void enhanceRunsOnceAndTheWifiHomeRemembersIt() throws InterruptedException {
        connectWifi("Home");
        MainActivity main = startMain();
        View button = showTab(main, 3).findViewById(R.id.btn_enhance);
        click(button);
        // The screen is started from the intent the Wi-Fi tab queued, so its extras, hasEnhance
        // among them, reach it. The running text gives way to the done text after 3100 ms.
        EnhanceActivity enhance = start(EnhanceActivity.class, shadowOf(main).getNextStartedActivity());
        assertEquals("正在增强WiFi信号…", info(enhance));
        idle(3100);
        assertEquals("WiFi信号已增强", info(enhance));

        Intent[] again = new Intent[1];
        // The remembered result is not visible at once, so the test clicks again until the queued
        // intent carries hasEnhance true. A screen started with that intent shows the done text
        // immediately, without idling.
        idleUntil(() -> {
            click(button);
            again[0] = shadowOf(main).getNextStartedActivity();
            return again[0].getBooleanExtra("hasEnhance", false);
        });
        EnhanceActivity done = start(EnhanceActivity.class, again[0]);
        assertEquals("WiFi信号已增强", info(done));
    }

    @Test
    public void hardwareShowsThisDevice() {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 4L << 30 is 4 GiB total and 1L << 30 is 1 GiB free. Expected text is built with
        // Formatter so units match the screen's own formatting.
        memory.totalMem = 4L << 30;
        memory.availMem = 1L << 30;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        String text = info(start(HardwareActivity.class, null));
        assertTrue(text.contains("型号：" + Build.MODEL));
        assertTrue(text.contains("CPU核心数：" + Runtime.getRuntime().availableProcessors()));
        assertTrue(text.contains("总内存：" + Formatter.formatFileSize(app, memory.totalMem)));
        assertTrue(text.contains("可用内存：" + Formatter.formatFileSize(app, memory.availMem)));
    }

    @Test
    public void trafficShowsTheBytesSinceBoot() {
        // 3 << 20 is 3 MiB received on mobile and 5 << 10 is 5 KiB sent in total. Mobile sending
        // is left unset, and the screen shows it as 不支持.
        ShadowTrafficStats.setMobileRxBytes(3 << 20);
        ShadowTrafficStats.setTotalTxBytes(5 << 10);
        String text = info(start(LiuLiangActivity.class, null));
        assertTrue(text.contains("移动网络接收：" + Formatter.formatFileSize(app, 3 << 20)));
        assertTrue(text.contains("总发送：" + Formatter.formatFileSize(app, 5 << 10)));
        assertTrue(text.contains("移动网络发送：不支持"));
    }

    @Test
    public void aboutShowsNameAndVersion() {
        assertEquals("喇叭清理\n版本：1.0", info(start(AboutActivity.class, null)));
    }

    @Test
    public void feedbackNeedsTextAndSendsIt() {
        FkActivity activity = start(FkActivity.class, null);
        // Sending with empty text only shows a toast and keeps the screen open.
        click(activity.findViewById(R.id.btn_send));
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.et_content)).setText("声音太小");
        // With text, the screen starts a chooser wrapping an ACTION_SEND whose EXTRA_TEXT is the
        // typed text, and then finishes.
        click(activity.findViewById(R.id.btn_send));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("声音太小", send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(activity.isFinishing());
    }
}
