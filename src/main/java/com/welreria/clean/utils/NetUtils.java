/*
 * Static helpers that read network state from three sources: the Android connectivity and Wi-Fi
 * services, the system ping binary run as a child process, and the kernel ARP table under /proc.
 * They share no state and can be called in any order. The ping and the ARP file read block the
 * calling thread while they run.
 */
package com.welreria.clean.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.welreria.clean.bean.ClientsInfo;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public class NetUtils {



        /**
         * @param ipAddr  the ip you want to ping
         * @return  true if the ping process exits with 0, else false.
         */
        public static boolean pingIpAddress(String ipAddr) {
            try {
                // -c 1 sends a single echo request and -w 100 gives ping a 100-second deadline;
                // waitFor blocks the caller until the process exits, so an unreachable host can
                // hold this thread that long.
                Process process = Runtime.getRuntime().exec(new String[]{"/system/bin/ping", "-c", "1", "-w", "100", String.valueOf(ipAddr)});
                int status = process.waitFor();
                process.destroy();
                // Exit status 0 means a reply arrived; any non-zero status returns false.
                if (status == 0) {
                    return true;
                } else {
                    return false;
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }
            // Reached only after an exception; an interruption leaves the interrupt flag set for
            // the caller.
            return false;
        }

        /**
         * 判断wifi（或以太网）是否已连接
         */
        public static synchronized boolean isWifiConnected(Context context) {
            ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (null != connectMgr) {
                NetworkInfo info = connectMgr.getActiveNetworkInfo();
                if (null != info) {
                    int type = info.getType();
                    // Ethernet also counts, so true does not mean Wi-Fi in particular. A missing
                    // service, no active network or another type such as mobile all give false.
                    if (ConnectivityManager.TYPE_WIFI == type || ConnectivityManager.TYPE_ETHERNET == type) {
                        return info.isConnected();
                    }
                }
            }
            return false;
        }

        /**
         * 获取wifi 名称
         */
        public static String getWifiInfo(Context context) {
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo connectionInfo = wm.getConnectionInfo();
            // Android returns the SSID wrapped in double quotes when it decodes as UTF-8, the same
            // form WiFiUtil uses.
            return connectionInfo.getSSID();
        }

        /**
         * 获取连接热点列表
         */
        public static ArrayList<ClientsInfo> getClientList() {
            ArrayList<ClientsInfo> clients = null;
            try {
                // The list is created before the file is opened, so a missing or unreadable file
                // returns an empty or partly filled list rather than null.
                clients = new ArrayList<ClientsInfo>();

               BufferedReader reader = new BufferedReader(new FileReader("/proc/net/arp"));

                // The first line of /proc/net/arp is the column header; it is logged and skipped.
                String line = reader.readLine();
                Log.e("data:", line);
                line = reader.readLine();
                while (line != null ) {
                try {

                   // continue still runs the finally block, which reads the next line, so short
                   // lines are skipped without stalling the loop.
                   if(line.length()<63) continue;
                    // Columns are read by fixed width: IP from 0 to 17, MAC from 41 to 63, device
                    // name from 72. A line of 63 to 71 characters passes the length check but
                    // throws at substring(72); the catch below skips it.
                    String ip = line.substring(0, 17).trim();

                    String device = line.substring(72, line.length()).trim();

                    String mac = line.substring(41, 63).trim();

                    // An all-zero MAC marks an ARP entry with no resolved hardware address, and
                    // such entries are left out.
                    if (!mac.contains("00:00:00:00:00:00"))
                        clients.add(new ClientsInfo(mac,ip,device));

                }catch (Exception e){
                    Log.e("bbbb","err");
                }finally {
                    // Reading in finally advances the loop by one line on every path, including
                    // continue and a caught exception.
                    line = reader.readLine();
                }
                }
               reader.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return clients;
        }
}
