/*
 * Lists nearby WLAN networks and the current connection through ConnectAdapter, and connects to a
 * network when a ConnectEvent arrives over EventBus. onCreate registers with EventBus, then fills
 * the adapter's network list and current-connection fields; a WiFiChangeEvent schedules both
 * refreshes again on the handler after a delay. onResume sometimes loads a banner ad and refreshes
 * the adapter's WLAN-enabled flag. onDestroy undoes the registration, drops pending handler work
 * and destroys the banner, so registration and cleanup must stay paired.
 */
package com.welreria.clean.activity;

import android.content.Context;
import android.graphics.Point;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.welreria.clean.R;
import com.welreria.clean.adapter.ConnectAdapter;
import com.welreria.clean.base.Constants;
import com.welreria.clean.event.ConnectEvent;
import com.welreria.clean.event.WiFiChangeEvent;
import com.welreria.clean.utils.WiFiUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity passes itself as the banner listener in getBanner, so the ad callbacks below arrive
 * here.
 */
public class ConnectActivity extends AppCompatActivity implements UnifiedBannerADListener {

    private static final String TAG = "ConnectActivity";

    Toolbar mToolbar;
    ViewGroup bannerContainer;
    UnifiedBannerView bv;

    private ConnectAdapter connectAdapter;
    /**
     * The list given to the adapter; updateWifiList clears and refills this same object, so the
     * field must not be reassigned.
     */
    private List<ConnectAdapter.ConnectModel> connectModelList = new ArrayList<>();

    /**
     * Created while the activity is constructed on the main thread, so its runnables run on the
     * main thread even when posted from EventBus's background delivery.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any event can be needed and unregistered in onDestroy; without that
        // pairing EventBus keeps a reference to a destroyed activity.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_connect);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        mToolbar = findViewById(R.id.toolbar);
        bannerContainer = findViewById(R.id.bannerContainer);
        initToolbar();

        connectAdapter = new ConnectAdapter(connectModelList);
        recyclerView.setAdapter(connectAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        updateCurrentWiFiInfo();
        updateWifiList();
    }

    private void getBanner() {

        // Removing and destroying the previous banner first keeps at most one banner in the
        // container when onResume calls this repeatedly.
        if (bv != null) {
            bannerContainer.removeView(bv);
            bv.destroy();
        }

        bv = new UnifiedBannerView(this, Constants.BANNER_POS_ID, this);
        bannerContainer.addView(bv, getUnifiedBannerLayoutParams());
        bv.loadAD();
    }

    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(screenSize);
        // Height is width divided by 6.4; a 1080-pixel-wide screen gives 1080 / 6.4 = 168.75,
        // rounded to 169.
        return new FrameLayout.LayoutParams(screenSize.x,
                Math.round(screenSize.x / 6.4F));
    }


    protected void initToolbar() {
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle("WLAN");
    }

    @Override
    public void onResume() {
        super.onResume();

        // nextInt(2) yields 0 or 1, so a banner is requested on about half of the resumes.
        int next  = new Random().nextInt(2);
        if (next == 1){
            getBanner();
        }
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // WLAN may have been switched on or off while paused; only position 0 is redrawn for this
        // flag.
        connectAdapter.setWifiOpen(wifiManager.isWifiEnabled());
        connectAdapter.notifyItemChanged(0);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    private void updateCurrentWiFiInfo() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        connectAdapter.setWifiOpen(wifiManager.isWifiEnabled());

        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String ssid = wifiInfo.getSSID();
        // Android reports this placeholder when it cannot give a network name, which is treated as
        // no connection.
        if (TextUtils.equals("<unknown ssid>", ssid)) {
            connectAdapter.setHaveConnectWifi(false);
        } else {
            String wifiName = parseSSid(ssid);
            if (!TextUtils.isEmpty(wifiName)) {
                connectAdapter.setHaveConnectWifi(true);
                ConnectAdapter.ConnectModel connectModel = new ConnectAdapter.ConnectModel();
                connectModel.setWifiName(wifiName);
                connectAdapter.setConnectModel(connectModel);
            } else {
                connectAdapter.setHaveConnectWifi(false);
            }
        }
        // A full refresh because both the connection flag and the connection model may have
        // changed.
        connectAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a delayed refresh still queued, so it cannot touch the adapter after destruction.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        if (bv != null) {
            bv.destroy();
        }
    }

    /**
     * 连接wifi
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectEvent(ConnectEvent connectEvent) {
        Log.d(TAG, "连接wifi-->" + connectEvent.toString());

        ConnectAdapter.ConnectModel connectModel = connectEvent.getConnectModel();
        String passWord = connectEvent.getPassWord();

        final String wifiName = connectModel.getWifiName();
        // The capabilities string from the scan decides which of the three connection paths below
        // is taken.
        int security = WiFiUtil.getSecurity(connectModel.getCapabilities());
        if (security == WiFiUtil.WIFI_NO_PASS) {
            //说明不需要输入密码
            WiFiUtil.connectWifiWithOutPassword(this, wifiName);
            Toast.makeText(this, "连接WiFi " + wifiName, Toast.LENGTH_SHORT).show();
        } else {
            //需要密码
            WifiConfiguration wifiConfiguration = WiFiUtil.getExistingConfig(this, wifiName);
            if (wifiConfiguration != null) {
                //说明配置表有过WIFI连接。
                WiFiUtil.connectWifiWithConfig(this, wifiConfiguration);
                Toast.makeText(this, "连接WiFi " + wifiName, Toast.LENGTH_SHORT).show();
            } else {
                //没有配置过连接信息
                if (TextUtils.isEmpty(passWord)) {
                    //说明密码是空的，肯定是连不上。
                    Toast.makeText(this, "WiFi密码不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    WiFiUtil.connectWifiWithPassword(this, wifiName, passWord);
                    Toast.makeText(this, "连接WiFi " + wifiName, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * 处理接收到的SSID.  接收到的SSID是  “XXX”   如果要使用必须去掉双引号；
     */
    private String parseSSid(String ssid) {
        // Drops the surrounding quotes; "\"Home\"" gives "Home". A name that is not UTF-8 comes
        // as unquoted hex and stays as it is.
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    private void updateWifiList() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // startScan only requests a scan; getScanResults below returns whatever results the system
        // currently holds.
        wifiManager.startScan();
        connectModelList.clear();
        if (wifiManager.isWifiEnabled()) {
            List<ScanResult> scanResultList = wifiManager.getScanResults();
            for (ScanResult scanResult : scanResultList) {
                // Networks that broadcast no name give an empty SSID and are left out of the list.
                if (TextUtils.isEmpty(scanResult.SSID)) {
                    //说明name不能为空
                    continue;
                }
                ConnectAdapter.ConnectModel model = new ConnectAdapter.ConnectModel();
                model.setWifiName(scanResult.SSID);
                model.setLevel(calculateWifiLevel(scanResult.level));
                model.setCapabilities(scanResult.capabilities);
                model.setWifiSecurity(WiFiUtil.getSecurity(scanResult.capabilities));
                // Each result is looked up among saved configurations so the adapter can tell
                // which networks are already known.
                model.setHaveWifiConfiguration(WiFiUtil.getExistingConfig(this, scanResult.SSID) != null);
                connectModelList.add(model);
            }
        }
        connectAdapter.notifyDataSetChanged();
    }

    /**
     * Delivered off the main thread; the work is posted to the main-thread handler because it
     * updates the adapter.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onWiFiChange(WiFiChangeEvent wiFiChangeEvent) {
        //wifi状态改变了。
        Log.d(TAG, "onWiFiChange");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Removing all other pending runnables makes a burst of change events within two
                // seconds end in a single refresh.
                handler.removeCallbacksAndMessages(null);
                updateWifiList();
                updateCurrentWiFiInfo();
            }
        }, 2000);
    }

    @Override
    public void onNoAD(AdError adError) {
        String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s",
                adError.getErrorCode(), adError.getErrorMsg());
    }

    @Override
    public void onADReceive() {
        Log.i(TAG, "onADReceive");
    }

    @Override
    public void onADExposure() {
        Log.i(TAG, "onADExposure");
    }

    @Override
    public void onADClosed() {
        Log.i(TAG, "onADClosed");

        // Closing the banner removes it from the container; the next getBanner call creates a
        // fresh one.
        if (bv != null) {
            bannerContainer.removeView(bv);
            bv.destroy();
        }
    }

    @Override
    public void onADClicked() {
    }

    @Override
    public void onADLeftApplication() {
        Log.i(TAG, "onADLeftApplication");
    }

    /**
     * Maps signal strength in dBm to three bars: -60 gives 3, -80 gives 2 and -90 gives 1.
     */
    private int calculateWifiLevel(int level) {
        if (level >= -70) {
            return 3;
        } else if (level >= -85) {
            return 2;
        } else {
            return 1;
        }
    }
}
