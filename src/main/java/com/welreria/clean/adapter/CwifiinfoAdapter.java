/*
 * Binds each ClientsInfo in the given list to a row of three labelled texts. The list is held by
 * reference, so its contents at bind time decide what appears. Rows are inflated with the context
 * passed in, not the parent's.
 */
package com.welreria.clean.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welreria.clean.R;
import com.welreria.clean.bean.ClientsInfo;

import java.util.List;

/**
 * One row per device found on the Wi-Fi: its IP, MAC and interface.
 */
public class CwifiinfoAdapter extends RecyclerView.Adapter<CwifiinfoAdapter.ViewHolder> {

    private final List<ClientsInfo> clients;
    /**
     * Used only to inflate rows.
     */
    private final Context context;

    public CwifiinfoAdapter(List<ClientsInfo> clients, Context context) {
        this.clients = clients;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_cwifiinfo, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Getter values are concatenated as they are, so a null shows as the text "null".
        ClientsInfo info = clients.get(position);
        holder.tvIp.setText("IP：" + info.getIp());
        holder.tvMac.setText("MAC：" + info.getMAC());
        holder.tvDev.setText("接口：" + info.getDev());
    }

    @Override
    public int getItemCount() {
        // Follows the list's current size; changes to the list show only after the adapter is
        // notified.
        return clients.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per row view and reused on every rebind.
         */
        TextView tvIp, tvMac, tvDev;

        ViewHolder(View itemView) {
            super(itemView);
            tvIp = itemView.findViewById(R.id.tv_ip);
            tvMac = itemView.findViewById(R.id.tv_mac);
            tvDev = itemView.findViewById(R.id.tv_dev);
        }
    }
}
