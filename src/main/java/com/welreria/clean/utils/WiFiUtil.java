/*
 * Builds WifiConfiguration objects for open or pre-shared-key networks and asks WifiManager to
 * enable them and reconnect. getSecurity maps a scan capabilities string to one of four type
 * values; the connect methods either add a fresh config or reuse a saved one that
 * getExistingConfig found. Every SSID is wrapped in double quotes, the form WifiConfiguration uses
 * for plain-text names, so lookups and new configs match.
 */
package com.welreria.clean.utils;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;

import java.util.List;

public class WiFiUtil {

    /**
     * getSecurity returns these values from 0 to 3; only WIFI_NO_PASS is public, so outside code
     * can name only the open case.
     */
    public static final int WIFI_NO_PASS = 0;//开放的
    private static final int WIFI_WEP = 1;
    private static final int WIFI_PSK = 2;//需要密码的
    private static final int WIFI_EAP = 3;//需要密码的

    private static final String TAG = "WiFiUtil";

    /**
     * 设置需要密码的wifi
     */
    private static WifiConfiguration setWifiParamsPassword(String SSID, String password) {

        WifiConfiguration wifiConfig = new WifiConfiguration();

        // WifiConfiguration reads quoted values as plain text and unquoted ones as hex, so both
        // the SSID and the passphrase are quoted.
        wifiConfig.SSID = "\"" + SSID + "\"";
        wifiConfig.preSharedKey = "\"" + password + "\"";

        // A hidden SSID makes the device probe for this name directly, so it can join a network
        // that does not broadcast its name.
        wifiConfig.hiddenSSID = true;
        wifiConfig.status = WifiConfiguration.Status.ENABLED;
        wifiConfig.allowedAuthAlgorithms.clear();
        // Sets WPA_PSK key management over the RSN protocol and allows both TKIP and CCMP as group
        // and pairwise ciphers.
        wifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);//开放系统认证
        wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
        wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
        wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
        wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
        wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
        return wifiConfig;
    }

    private static WifiConfiguration setWifiParamsNoPassword(String SSID) {
        WifiConfiguration mWifiConfiguration = new WifiConfiguration();
        // Every allowed set is cleared first; then NONE key management alone marks an open network
        // with no encryption.
        mWifiConfiguration.allowedAuthAlgorithms.clear();
        mWifiConfiguration.allowedGroupCiphers.clear();
        mWifiConfiguration.allowedKeyManagement.clear();
        mWifiConfiguration.allowedPairwiseCiphers.clear();
        mWifiConfiguration.allowedProtocols.clear();
        mWifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        mWifiConfiguration.SSID = "\"" + SSID + "\"";
        return mWifiConfiguration;
    }

    /**
     * 获取wifi的安全性类型
     */
    public static int getSecurity(String capabilities) {
        // Order matters because the first match wins. For example, "[WPA2-PSK-CCMP][ESS]" returns
        // 2, while null or "[ESS]" returns 0.
        if (capabilities != null) {
            if (capabilities.contains("WEP")) {
                return WIFI_WEP;
            } else if (capabilities.contains("PSK")) {
                return WIFI_PSK;
            } else if (capabilities.contains("EAP")) {
                return WIFI_EAP;
            }
        }
        return WIFI_NO_PASS;
    }

    /**
     * 查看以前是否配置好该网络
     */
    public static WifiConfiguration getExistingConfig(Context context, String SSID) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // getConfiguredNetworks can return null, for example when Wi-Fi is off or permission is
        // missing; then no network counts as configured.
        List<WifiConfiguration> existingConfigs = wifiManager.getConfiguredNetworks();
        if (existingConfigs == null) {
            return null;
        }
        for (WifiConfiguration existingConfig : existingConfigs) {
            // Saved configs store the SSID in quotes, so the plain name is quoted before
            // comparing.
            if (TextUtils.equals(existingConfig.SSID, "\"" + SSID + "\"")) {//TextUtils可以安全的处理传递进来的值为空的情况
                return existingConfig;
            }
        }
        return null;
    }

    /**
     * 直接连接需要密码的wifi(如果之前连接过，可以直接调用connectWifiWithConfig方法)
     */
    public static void connectWifiWithPassword(Context context, String SSID, String password) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // addNetwork returns the new network id, or -1 when the system rejects the config; that
        // value is logged and passed on as is.
        int networkId = wifiManager.addNetwork(setWifiParamsPassword(SSID, password));
        Log.d("WiFiUtil", "connectWifiWithPassword-->" + networkId);
        // A second argument of true asks the system to disable other networks, so this one is
        // tried.
        boolean result = wifiManager.enableNetwork(networkId, true);
        Log.d("WiFiUtil", "enableNetwork-->" + result);
        // Each boolean is only logged and the method returns nothing, so success has to be read
        // later from connectivity state, for example with isWifiConnected.
        boolean result1 = wifiManager.reconnect();
        Log.d("WiFiUtil", "reconnect-->" + result1);
    }

    /**
     * 直接连接不需要密码的wifi(如果之前连接过，可以直接调用connectWifiWithConfig方法)
     */
    public static void connectWifiWithOutPassword(Context context, String SSID) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Same add, enable and reconnect sequence as connectWifiWithPassword, using the
        // open-network config.
        int networkId = wifiManager.addNetwork(setWifiParamsNoPassword(SSID));
        Log.d("WiFiUtil", "connectWifiWithOutPassword-->" + networkId);
        boolean result = wifiManager.enableNetwork(networkId, true);
        Log.d("WiFiUtil", "enableNetwork-->" + result);
        boolean result1 = wifiManager.reconnect();
        Log.d("WiFiUtil", "reconnect-->" + result1);
    }

    /**
     * 连接以前配置过的wifi
     */
    public static void connectWifiWithConfig(Context context, WifiConfiguration configuration) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        Log.d("WiFiUtil", "connectWifiWithConfig-->" + configuration.networkId);
        // Needs a config that came from the system list, such as from getExistingConfig, so that
        // networkId is valid.
        boolean result = wifiManager.enableNetwork(configuration.networkId, true);
        Log.d("WiFiUtil", "enableNetwork-->" + result);
        boolean result1 = wifiManager.reconnect();
        Log.d("WiFiUtil", "reconnect-->" + result1);
    }
}
