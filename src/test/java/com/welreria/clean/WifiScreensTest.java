/*
 * Robolectric tests for the Wi-Fi side of the app: the Wi-Fi tab's connection state and buttons,
 * the once-per-second tool icons, the network list with its connect paths, and the scan screen's
 * radar and device list. Networks, scan results and connectivity are set on the WifiManager and
 * ConnectivityManager shadows before screens start. Events are posted on EventBus as the launcher
 * would, and private state is read by reflection where no view exposes it. Navigation is checked
 * through the next intent each activity queued.
 */
package com.welreria.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.welreria.clean.activity.AboutActivity;
import com.welreria.clean.activity.CewangActivity;
import com.welreria.clean.activity.ConnectActivity;
import com.welreria.clean.activity.EnhanceActivity;
import com.welreria.clean.activity.FkActivity;
import com.welreria.clean.activity.HardwareActivity;
import com.welreria.clean.activity.LiuLiangActivity;
import com.welreria.clean.activity.MainActivity;
import com.welreria.clean.event.PermissionEvent;
import com.welreria.clean.event.WiFiChangeEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WifiScreensTest extends AppTestCase {

    /**
     * Returns null when nothing was started, so callers can assert that a click opened no screen.
     */
    private static String startedClass(MainActivity main) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void wifiHomeShowsTheConnectionAndTurnsWifiOn() {
        // With Wi-Fi off and nothing connected, the tab offers connect and hides enhance.
        wifiManager().setWifiEnabled(false);
        MainActivity main = startMain();
        View home = showTab(main, 3);
        assertEquals("未连接到wifi网络", ((TextView) home.findViewById(R.id.tv_wifi_name)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.btn_connect).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.btn_enhance).getVisibility());

        // The first click only switches Wi-Fi on and opens nothing. A second click, now with Wi-Fi
        // on, opens the network list.
        click(home.findViewById(R.id.btn_connect));
        assertTrue(wifiManager().isWifiEnabled());
        assertNull(startedClass(main));
        click(home.findViewById(R.id.btn_connect));
        assertEquals(ConnectActivity.class.getName(), startedClass(main));

        // A new launcher started after connecting shows the quoted SSID and hides connect. Change
        // opens the list. Enhance must put hasEnhance as false: the default passed to
        // getBooleanExtra is true, so the extra has to be present.
        connectWifi("Home");
        MainActivity connected = startMain();
        home = showTab(connected, 3);
        assertEquals("\"Home\"", ((TextView) home.findViewById(R.id.tv_wifi_name)).getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.btn_connect).getVisibility());
        click(home.findViewById(R.id.btn_change));
        assertEquals(ConnectActivity.class.getName(), startedClass(connected));
        click(home.findViewById(R.id.btn_enhance));
        Intent enhance = shadowOf(connected).getNextStartedActivity();
        assertEquals(EnhanceActivity.class.getName(), enhance.getComponent().getClassName());
        assertFalse(enhance.getBooleanExtra("hasEnhance", true));

        TextView name = home.findViewById(R.id.tv_wifi_name);
        // The text is cleared and then checked right after the post, without idling. The
        // PermissionEvent handler must therefore refill the name during the post itself.
        name.setText("");
        EventBus.getDefault().post(new PermissionEvent());
        assertEquals("\"Home\"", name.getText().toString());
    }

    @Test
    public void toolIconsOpenTheirScreensOncePerSecond() throws InterruptedException {
        MainActivity main = startMain();
        View home = showTab(main, 3);
        // Icons and screens pair by index. Real 1001 ms sleeps separate the clicks, since a tap
        // within a second of the last is refused; the immediate repeat on iv_youhua starts nothing
        // and toasts 点击太快.
        int[] icons = {R.id.iv_wifi, R.id.iv_cengwang, R.id.iv_youhua, R.id.iv_clear, R.id.iv_liuliang, R.id.iv_fankui};
        Class<?>[] screens = {ConnectActivity.class, CewangActivity.class, HardwareActivity.class,
                AboutActivity.class, LiuLiangActivity.class, FkActivity.class};
        for (int i = 0; i < icons.length; i++) {
            Thread.sleep(i == 0 ? 0 : 1001);
            click(home.findViewById(icons[i]));
            assertEquals(screens[i].getName(), startedClass(main));
        }

        click(home.findViewById(R.id.iv_youhua));
        assertNull(startedClass(main));
        assertEquals("点击太快", ShadowToast.getTextOfLatestToast());

        // With Wi-Fi off, the two Wi-Fi icons start nothing and toast. The sleeps make sure the
        // one-second rule is not what blocks them.
        wifiManager().setWifiEnabled(false);
        for (int icon : new int[]{R.id.iv_wifi, R.id.iv_cengwang}) {
            Thread.sleep(1001);
            click(home.findViewById(icon));
            assertNull(startedClass(main));
            assertEquals("请先打开WIFI", ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position not laid out, so this only
     * works for rows currently bound.
     */
    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Saved SSIDs carry quotes, so the name is wrapped before comparing. Returns null when no
     * saved network matches.
     */
    private WifiConfiguration saved(String ssid) {
        for (WifiConfiguration config : wifiManager().getConfiguredNetworks()) {
            if (config.SSID.equals("\"" + ssid + "\"")) {
                return config;
            }
        }
        return null;
    }

    @Test
    public void wifiListShowsNetworksAndConnectsEachKind() throws Exception {
        connectWifi("Home");
        WifiConfiguration office = new WifiConfiguration();
        office.SSID = "\"Office\"";
        // Office is saved in advance, so its row should reuse this network id instead of adding a
        // new one.
        int officeId = wifiManager().addNetwork(office);
        shadowOf(wifiManager()).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("Cafe", "00:00:00:00:00:01", "[ESS]", -50, 2412),
                ShadowScanResult.newInstance("Office", "00:00:00:00:00:02", "[WPA2-PSK-CCMP][ESS]", -80, 2412),
                ShadowScanResult.newInstance("Lab", "00:00:00:00:00:03", "[WPA2-PSK-CCMP][ESS]", -90, 2412)));
        startMain();
        ConnectActivity activity = start(ConnectActivity.class, null);
        RecyclerView list = activity.findViewById(R.id.recyclerView);

        // Five rows: the Wi-Fi switch row, the connected Home, then the three scan results in
        // order. Cafe's -50 dBm shows as 3 signal bars. The open network has no lock, and the WPA2
        // Office row has one.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("已开启", ((TextView) row(list, 0).findViewById(R.id.tv_wlan_state)).getText().toString());
        assertEquals("Home", ((TextView) row(list, 1).findViewById(R.id.tv_wifi_name)).getText().toString());
        assertEquals(true, field(row(list, 1).findViewById(R.id.wifi_left_view), "isConnect"));
        assertEquals("Cafe", ((TextView) row(list, 2).findViewById(R.id.tv_wifi_name)).getText().toString());
        assertEquals(3, (int) field(row(list, 2).findViewById(R.id.wifi_left_view), "mCurrentWifiNum"));
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.iv_lock).getVisibility());
        assertEquals(View.VISIBLE, row(list, 3).findViewById(R.id.iv_lock).getVisibility());

        View icon = row(list, 2).findViewById(R.id.wifi_left_view);
        RectF bounds = new RectF(0, 0, icon.getWidth(), icon.getHeight());
        List<RectF> arcs = new ArrayList<>();
        // The Canvas subclass records every arc's oval instead of drawing it. Each must lie inside
        // the view's bounds, so the signal icon is never drawn past its edges.
        icon.draw(new Canvas(Bitmap.createBitmap(icon.getWidth(), icon.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawArc(RectF oval, float startAngle, float sweepAngle, boolean useCenter, Paint paint) {
                arcs.add(new RectF(oval));
            }
        });
        assertFalse(arcs.isEmpty());
        for (RectF arc : arcs) {
            assertTrue(bounds.contains(arc));
        }

        // Cafe is open, so a click saves it with KeyMgmt.NONE and connects without asking for a
        // password.
        click(row(list, 2));
        assertEquals("连接WiFi Cafe", ShadowToast.getTextOfLatestToast());
        assertTrue(saved("Cafe").allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));

        // Office is already saved, so the click enables its existing id.
        click(row(list, 3));
        assertEquals(officeId, (int) shadowOf(wifiManager()).getLastEnabledNetwork().first);

        // Lab is secured and unknown, so a password dialog opens. An empty password is refused
        // with a toast and nothing is saved.
        click(row(list, 4));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("WiFi密码不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(saved("Lab"));

        // The dialog's EditText has no id to look up here, so it is found by walking the decor
        // view. The saved key is stored in quotes.
        click(row(list, 4));
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText password = findEditText(dialog.getWindow().getDecorView());
        password.setText("secret");
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("\"secret\"", saved("Lab").preSharedKey);
        assertEquals("连接WiFi Lab", ShadowToast.getTextOfLatestToast());

        // With only Cafe left in the scan, the state broadcast must reload the list to three rows:
        // the switch, Home and Cafe.
        shadowOf(wifiManager()).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("Cafe", "00:00:00:00:00:01", "[ESS]", -50, 2412)));
        activity.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
        idleUntil(() -> list.getAdapter().getItemCount() == 3);
    }

    /** Posts a Wi-Fi change as the launcher's receiver does and waits until the fragment has queued its refresh. */
    private static void wifiChanged(Fragment fragment) throws Exception {
        EventBus.getDefault().post(new WiFiChangeEvent(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)));
        Handler handler = field(fragment, "handler");
        // Waits at most 100 × 10 ms, about one second. If nothing is queued by then it returns
        // anyway and the caller's assertions decide.
        for (int i = 0; i < 100 && !handler.hasMessagesOrCallbacks(); i++) {
            Thread.sleep(10);
        }
    }

    @Test
    public void cewangScanEndsOnlyAtItsOwnTimeOrWhenWifiDrops() throws Exception {
        connectWifi("Home");
        CewangActivity activity = start(CewangActivity.class, null);
        Fragment scan = activity.getSupportFragmentManager().getFragments().get(0);
        View radar = activity.findViewById(R.id.layout_radar);
        View list = activity.findViewById(R.id.layout_list);

        // The change event arrives at 3 s while still connected. At 9 s in total the radar is
        // still shown, although the other scan test finds the list by 8 s.
        idle(3000);
        wifiChanged(scan);
        idle(6000);
        assertEquals(View.VISIBLE, radar.getVisibility());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the change event ends the scan: radar and list are both hidden
        // and the check button is disabled.
        shadowOf(cm).setActiveNetworkInfo(null);
        wifiChanged(scan);
        idle(6000);
        assertEquals(View.GONE, radar.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        assertFalse(activity.findViewById(R.id.btn_check).isEnabled());
    }

    /**
     * Depth-first search that returns the first EditText under the view, or null when there is
     * none.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void cewangListsTheDevicesOfTheArpTableAfterTheRadar() {
        connectWifi("Home");
        CewangActivity activity = start(CewangActivity.class, null);
        TextView count = activity.findViewById(R.id.text_num);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_radar).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_list).getVisibility());

        // By 8000 ms the radar has given way to the list. The count text must match the adapter's
        // item count, and no shown row may keep the "IP：IP address" text.
        idle(8000);
        assertEquals(View.GONE, activity.findViewById(R.id.layout_radar).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_list).getVisibility());
        RecyclerView list = activity.findViewById(R.id.cwifilist);
        int devices = list.getAdapter().getItemCount();
        assertEquals("发现" + devices + "台设备连接此WIFI", count.getText().toString());
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView ip = list.getChildAt(i).findViewById(R.id.tv_ip);
            assertNotEquals("IP：IP address", ip.getText().toString());
        }
    }
}
