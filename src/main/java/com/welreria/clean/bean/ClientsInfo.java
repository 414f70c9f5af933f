/*
 * Plain holder for one connected device's MAC, IP and device name, plus a public is_ad flag that
 * starts false.
 */
package com.welreria.clean.bean;

/**
 * @Description: 连接设备相关信息
 */
public class ClientsInfo {

    private String ip;

    private String MAC;

    private String dev;
    public Boolean is_ad=false;

    /**
     * Arguments come as MAC, IP, device name, an order that differs from the field order.
     */
    public ClientsInfo(String mac, String ip, String dev) {
        MAC = mac;
        this.ip = ip;
        this.dev = dev;
    }


    public String getDev() {
        return dev;
    }

    public String getIp() {
        return ip;
    }


    public String getMAC() {
        return MAC;
    }

    public void setDev(String dev) {
        this.dev = dev;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setMAC(String MAC) {
        this.MAC = MAC;
    }


}
