/*
 * Shows the current Wi-Fi connection and, when connected, runs a timed scan. The scan takes a
 * snapshot of the client list from NetUtils, binds it to a RecyclerView, and plays the radar
 * animation for eight seconds before it swaps the radar for the list. Wi-Fi change events arrive
 * through EventBus and are moved onto a Handler. After a short delay they call uiInit, which
 * either starts a fresh scan or hides both panels. Two Handlers keep the delayed Wi-Fi refreshes
 * apart from the pending scan reveal, so each can be cleared without touching the other.
 */
package com.welreria.clean.fragment;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welreria.clean.R;
import com.welreria.clean.adapter.CwifiinfoAdapter;
import com.welreria.clean.bean.ClientsInfo;
import com.welreria.clean.event.ToWifiConnectTabEvent;
import com.welreria.clean.event.WiFiChangeEvent;
import com.welreria.clean.listener.OnListFragmentInteractionListener;
import com.welreria.clean.utils.NetUtils;
import com.welreria.clean.widget.RadarView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ItemFragment extends Fragment {
    private static final String ARG_COLUMN_COUNT = "column-count";
    private int mColumnCount = 1;
    private OnListFragmentInteractionListener mListener;
    private RadarView radarView;
    Button btnCheck;
    LinearLayout layoutRadar, layoutList;
    TextView connectStatus, wifiName, textNum, tvOpen;
    RecyclerView cwifilist;
    boolean hasScan = false;
    /**
     * Holds only the delayed Wi-Fi-change refreshes; it is cleared after each refresh runs and
     * again in onDetach. A no-argument Handler binds to the looper of the thread that constructs
     * the fragment.
     */
    private Handler handler = new Handler();
    private Handler scanHandler = new Handler();

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public ItemFragment() {
    }

    /**
     * The column count goes into the arguments bundle so that it survives recreation through the
     * empty constructor; onCreate reads it back.
     */
    public static ItemFragment newInstance(int columnCount) {
        ItemFragment fragment = new ItemFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the fragment was built without arguments, the column count keeps its default of 1.
        if (getArguments() != null) {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_item_list, container, false);
        wifiName = view.findViewById(R.id.wifi_name);
        radarView = view.findViewById(R.id.radar);
        connectStatus = view.findViewById(R.id.connect_status);
        btnCheck = view.findViewById(R.id.btn_check);
        // The button is disabled for the whole scan and re-enabled only by the reveal, so taps
        // during a scan do nothing.
        btnCheck.setOnClickListener(v -> checkbtn());

        layoutRadar = view.findViewById(R.id.layout_radar);
        layoutList = view.findViewById(R.id.layout_list);

        textNum = view.findViewById(R.id.text_num);
        cwifilist = view.findViewById(R.id.cwifilist);
        tvOpen = view.findViewById(R.id.tv_open);
        tvOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shown only while disconnected; it posts a ToWifiConnectTabEvent for other
                // subscribers, and this fragment does not subscribe to that event.
                EventBus.getDefault().post(new ToWifiConnectTabEvent());
            }
        });
        // Refreshing before returning the view means that, when Wi-Fi is connected, a scan starts
        // as soon as the view is created.
        uiInit();
        return view;
    }

    /**
     * Every call made while connected starts a new scan through checkbtn, so each refresh from
     * onWiFiChange restarts the radar and rebuilds the list.
     */
    public void uiInit() {
        if (NetUtils.isWifiConnected(getContext())) {
            wifiName.setText(NetUtils.getWifiInfo(getContext()));
            connectStatus.setVisibility(View.VISIBLE);
            tvOpen.setVisibility(View.GONE);
            checkbtn();
        } else {
            wifiName.setText("暂未连接到任何WiFi");
            connectStatus.setVisibility(View.GONE);
            layoutList.setVisibility(View.GONE);
            layoutRadar.setVisibility(View.GONE);
            tvOpen.setVisibility(View.VISIBLE);
            // When disconnected, both the radar and the list are hidden, a running scan ends
            // without its reveal, and scanning cannot start until a later refresh finds a
            // connection.
            scanHandler.removeCallbacksAndMessages(null);
            radarView.stop();
            btnCheck.setEnabled(false);
        }
    }

    /**
     * Drives one scan in order: lock the button, show the radar, read clients, fill the count and
     * list, start the animation, then schedule the reveal.
     */
    public void checkbtn() {
        hasScan = true;
        btnCheck.setEnabled(false);
        layoutRadar.setVisibility(View.VISIBLE);
        layoutList.setVisibility(View.GONE);
        // The client list is read once, on the calling thread; the count and list shown after the
        // reveal are this snapshot and do not change during the eight seconds.
        final List<ClientsInfo> clients = NetUtils.getClientList();
        // An empty list shows a count of 0; a list of three clients shows 3.
        if (clients.size() == 0) {
            textNum.setText("发现" + 0 + "台设备连接此WIFI");
        } else {
            textNum.setText("发现" + clients.size() + "台设备连接此WIFI");
        }
        datainit(clients);
        radarView.start();
        // Uses scanHandler rather than handler, so onDetach's removeCallbacksAndMessages does not
        // cancel this eight-second (8000 ms) reveal; an earlier scan's reveal is dropped first, so
        // it cannot end this scan early.
        scanHandler.removeCallbacksAndMessages(null);
        scanHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                radarView.stop();
                layoutRadar.setVisibility(View.GONE);
                layoutList.setVisibility(View.VISIBLE);
                btnCheck.setEnabled(true);
            }
        }, 1000 * 8);
    }


    /**
     * Builds a new layout manager and adapter on every call, so each scan replaces the previous
     * list rather than updating it.
     */
    public void datainit(List<ClientsInfo> clients) {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        cwifilist.setLayoutManager(manager);
        CwifiinfoAdapter adapter = new CwifiinfoAdapter(clients, getContext());
        cwifilist.setAdapter(adapter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration here pairs with unregistration in onDetach, so events stop reaching this
        // fragment once it is detached.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        EventBus.getDefault().unregister(this);
        // Drops any queued Wi-Fi refresh so that none calls uiInit after detach; pending reveals
        // on scanHandler are left in place.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * BACKGROUND mode can deliver off the UI thread, so the body only posts to the handler, and
     * uiInit then touches the views on the handler's looper.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onWiFiChange(WiFiChangeEvent event) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                switch (event.getIntent().getAction()) {
                    case WifiManager.WIFI_STATE_CHANGED_ACTION:
                    case WifiManager.NETWORK_STATE_CHANGED_ACTION:
                        uiInit();
                        break;
                    default:
                        break;
                }
                // Clearing after the first refresh coalesces bursts. For example, events at 0, 500
                // and 1500 ms queue runs for 2000, 2500 and 3500 ms; the first runs and removes
                // the other two, so one refresh uses the first event's action.
                handler.removeCallbacksAndMessages(null);
            }
        }, 2000);
    }
}
