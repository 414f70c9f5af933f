/*
 * Carries a ConnectAdapter.ConnectModel and an optional password as one event object; the
 * constructor sets only the model, so the password stays null until setPassWord is called.
 */
package com.welreria.clean.event;

import com.welreria.clean.adapter.ConnectAdapter;

public class ConnectEvent {


    /**
     * 连接对象
     */
    private ConnectAdapter.ConnectModel connectModel;

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    /**
     * 密码
     */
    private String passWord;


    public ConnectEvent(ConnectAdapter.ConnectModel connectModel) {

        this.connectModel = connectModel;
    }

    public ConnectAdapter.ConnectModel getConnectModel() {
        return connectModel;
    }

    public void setConnectModel(ConnectAdapter.ConnectModel connectModel) {
        this.connectModel = connectModel;
    }

    @Override
    public String toString() {
        // The text lists both fields, password included, and prints null for a password that was
        // never set.
        return "ConnectEvent{" +
                "connectModel=" + connectModel +
                ", passWord='" + passWord + '\'' +
                '}';
    }
}
