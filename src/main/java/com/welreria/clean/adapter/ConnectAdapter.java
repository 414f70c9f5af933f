/*
 * Holds the caller's list by reference plus three fields set through setters: wifiOpen,
 * haveConnectWifi and connectModel. Positions map as follows: 0 is the WLAN row; 1 is the
 * connected network when haveConnectWifi is true; the rest index into the list, offset by one or
 * two. The setters call no notify method, so a change shows only after the caller refreshes the
 * adapter. Taps on unconnected rows post a ConnectEvent carrying the model, plus the password when
 * the dialog collects one.
 */
package com.welreria.clean.adapter;

import android.content.Context;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.welreria.clean.R;
import com.welreria.clean.event.ConnectEvent;
import com.welreria.clean.utils.WiFiUtil;
import com.welreria.clean.widget.WiFiLeftView;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Row 0 shows whether WLAN is on, then the connected network (if any), then the scanned ones.
 * Tapping a scanned network posts a ConnectEvent; a secured network with no saved configuration
 * asks for its password first.
 */
public class ConnectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The header row gets its own type; every network row, connected or scanned, shares the other.
     */
    private static final int TYPE_WLAN = 0;
    private static final int TYPE_WIFI = 1;

    private final List<ConnectModel> connectModelList;
    private boolean wifiOpen;
    private boolean haveConnectWifi;
    /**
     * Read only when haveConnectWifi is true, and then it must be non-null, because row 1 reads
     * its fields.
     */
    private ConnectModel connectModel;

    public ConnectAdapter(List<ConnectModel> connectModelList) {
        this.connectModelList = connectModelList;
    }

    public void setWifiOpen(boolean wifiOpen) {
        this.wifiOpen = wifiOpen;
    }

    public void setHaveConnectWifi(boolean haveConnectWifi) {
        this.haveConnectWifi = haveConnectWifi;
    }

    public void setConnectModel(ConnectModel connectModel) {
        this.connectModel = connectModel;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_WLAN : TYPE_WIFI;
    }

    @Override
    public int getItemCount() {
        // For example, one connected network and 5 scanned ones give 1 + 1 + 5 = 7 rows.
        return 1 + (haveConnectWifi ? 1 : 0) + connectModelList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_WLAN) {
            // The WLAN row keeps no fields, so an anonymous holder is enough; binding looks up its
            // text view each time.
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_connect_wlan, parent, false)) {
            };
        }
        return new WifiHolder(inflater.inflate(R.layout.item_connect_wifi, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            TextView tvState = holder.itemView.findViewById(R.id.tv_wlan_state);
            tvState.setText(wifiOpen ? "已开启" : "已关闭");
            return;
        }
        WifiHolder wifiHolder = (WifiHolder) holder;
        // Only row 1 can be the connected network, and only while haveConnectWifi is set.
        boolean connected = haveConnectWifi && position == 1;
        // The list index is the position minus 2 when a connected row exists, else minus 1. For
        // example, position 3 with a connected row reads list item 1.
        ConnectModel model = connected ? connectModel : connectModelList.get(position - (haveConnectWifi ? 2 : 1));
        wifiHolder.tvName.setText(model.getWifiName());
        wifiHolder.wifiLeftView.setConnect(connected);
        wifiHolder.wifiLeftView.setCurrentWifiNum(model.getLevel());
        // Any security value other than WIFI_NO_PASS counts as secured.
        boolean secured = model.getWifiSecurity() != WiFiUtil.WIFI_NO_PASS;
        // The lock shows only on secured scanned rows, never on the connected one.
        wifiHolder.ivLock.setVisibility(!connected && secured ? View.VISIBLE : View.GONE);
        // Rows are recycled, so binding the connected row clears a listener that an earlier
        // binding may have set.
        wifiHolder.itemView.setOnClickListener(connected ? null : v -> {
            // A secured network already saved in the system is posted without asking, and an open
            // network never asks.
            if (secured && !model.isHaveWifiConfiguration()) {
                showPasswordDialog(v.getContext(), model);
            } else {
                EventBus.getDefault().post(new ConnectEvent(model));
            }
        });
    }

    private void showPasswordDialog(Context context, ConnectModel model) {
        EditText etPassword = new EditText(context);
        // Masks the typed characters as a password.
        etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        etPassword.setHint("请输入密码");
        new AlertDialog.Builder(context)
                .setTitle(model.getWifiName())
                .setView(etPassword)
                .setNegativeButton("取消", null)
                .setPositiveButton("连接", (dialog, which) -> {
                    // Only this path attaches a password; the direct path posts the event without
                    // one. An empty field still posts, with an empty string.
                    ConnectEvent event = new ConnectEvent(model);
                    event.setPassWord(etPassword.getText().toString());
                    EventBus.getDefault().post(event);
                })
                .show();
    }

    /**
     * Finds the three views once per inflated row and reuses them on every rebind.
     */
    static class WifiHolder extends RecyclerView.ViewHolder {
        WiFiLeftView wifiLeftView;
        TextView tvName;
        ImageView ivLock;

        WifiHolder(View itemView) {
            super(itemView);
            wifiLeftView = itemView.findViewById(R.id.wifi_left_view);
            tvName = itemView.findViewById(R.id.tv_wifi_name);
            ivLock = itemView.findViewById(R.id.iv_lock);
        }
    }

    /**
     * 一个WiFi网络
     */
    public static class ConnectModel {
        private String wifiName;
        /**
         * 信号格数，1到3
         */
        private int level;
        /**
         * Stored with the model; the adapter decides on the lock from wifiSecurity, not from this
         * string.
         */
        private String capabilities;
        /**
         * Compared with WiFiUtil.WIFI_NO_PASS to decide whether the network counts as secured.
         */
        private int wifiSecurity;
        /**
         * 系统里是否已保存过这个网络
         */
        private boolean haveWifiConfiguration;

        public String getWifiName() {
            return wifiName;
        }

        public void setWifiName(String wifiName) {
            this.wifiName = wifiName;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public String getCapabilities() {
            return capabilities;
        }

        public void setCapabilities(String capabilities) {
            this.capabilities = capabilities;
        }

        public int getWifiSecurity() {
            return wifiSecurity;
        }

        public void setWifiSecurity(int wifiSecurity) {
            this.wifiSecurity = wifiSecurity;
        }

        public boolean isHaveWifiConfiguration() {
            return haveWifiConfiguration;
        }

        public void setHaveWifiConfiguration(boolean haveWifiConfiguration) {
            this.haveWifiConfiguration = haveWifiConfiguration;
        }
    }
}
