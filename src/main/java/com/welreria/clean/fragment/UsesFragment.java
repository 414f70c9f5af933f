/*
 * Builds the home tool screen: it shows the connected Wi-Fi name and a group of buttons and icons
 * that open other activities. View binding happens in the BaseFragment hook initView(View), which
 * ends by checking the fine-location permission. Once that permission is held, either at once or
 * after the request result, the no-argument initView() switches the buttons according to the
 * connection state. EventBus events refresh the Wi-Fi name, set the enhance flag, or schedule a
 * delayed refresh through a Handler. Clicks on the icons share one debounce window kept in
 * mLastClickTime.
 */
package com.welreria.clean.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mmkv.MMKV;
import com.welreria.clean.R;
import com.welreria.clean.activity.AboutActivity;
import com.welreria.clean.activity.CewangActivity;
import com.welreria.clean.activity.ConnectActivity;
import com.welreria.clean.activity.EnhanceActivity;
import com.welreria.clean.activity.FkActivity;
import com.welreria.clean.activity.HardwareActivity;
import com.welreria.clean.activity.LiuLiangActivity;
import com.welreria.clean.event.EnhanceEvent;
import com.welreria.clean.event.PermissionEvent;
import com.welreria.clean.event.WiFiChangeEvent;
import com.welreria.clean.listener.OnFragmentInteractionListener;
import com.welreria.clean.utils.NetUtils;
import com.welreria.clean.utils.ShowToast;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UsesFragment extends BaseFragment implements View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * The minimum gap between accepted icon clicks, used by onClick.
     */
    public static final long TIME_INTERVAL = 1000; // 两次点击之间的最小间隔（毫秒）
    private String mParam1;
    private String mParam2;
    private TextView tvWifiName;
    private Button btnChange;
    private Button btnConnect;
    private Button btnEnhance;
    private ImageView ivWifi;
    private ImageView ivCengwang;
    private ImageView ivYouhua;
    private ImageView ivClear;
    private ImageView ivLiuliang;
    private ImageView ivFankui;
    private OnFragmentInteractionListener mListener;
    /**
     * False until an EnhanceEvent arrives, and nothing shown here sets it back; it is forwarded as
     * an extra when the enhance screen opens.
     */
    boolean hasEnhance = false;
    /**
     * Carries only the delayed refreshes from onWiFiChange; it is cleared after each refresh and
     * in onDetach.
     */
    private Handler handler = new Handler();
    /**
     * Starts at 0, so the first click passes, because the current time in milliseconds is far
     * above 1000.
     */
    private long mLastClickTime = 0;

    MMKV kv = MMKV.defaultMMKV();

    public UsesFragment() {
        // Required empty public constructor
    }

    /**
     * Both strings are stored in the arguments bundle and read back in onCreate after recreation.
     */
    public static UsesFragment newInstance(String param1, String param2) {
        UsesFragment fragment = new UsesFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_uses;
    }

    @Override
    protected void initView(View v) {
        tvWifiName = v.findViewById(R.id.tv_wifi_name);
        btnChange = v.findViewById(R.id.btn_change);
        btnChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ConnectActivity.class);
                startActivity(intent);
            }
        });
        btnConnect = v.findViewById(R.id.btn_connect);
        btnConnect.setOnClickListener(v1 -> {
            WifiManager wifiManager = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (!wifiManager.isWifiEnabled()) {
                // With Wi-Fi off, this tap only requests enabling Wi-Fi and returns; a later tap,
                // once Wi-Fi is enabled, opens ConnectActivity.
                wifiManager.setWifiEnabled(true);
                return;
            }
            startActivity(new Intent(getActivity(), ConnectActivity.class));
        });
        btnEnhance = v.findViewById(R.id.btn_enhance);
        btnEnhance.setOnClickListener(v1 -> {
            Intent intent = new Intent(getActivity(), EnhanceActivity.class);
            // Tells the enhance screen whether an EnhanceEvent has been received since this
            // fragment was created.
            intent.putExtra("hasEnhance", hasEnhance);
            startActivity(intent);
        });
        ivWifi = v.findViewById(R.id.iv_wifi);
        // All six icons share this fragment's onClick, so they go through a single debounce
        // window.
        ivWifi.setOnClickListener(UsesFragment.this);
        ivCengwang = v.findViewById(R.id.iv_cengwang);
        ivCengwang.setOnClickListener(UsesFragment.this);
        ivYouhua = v.findViewById(R.id.iv_youhua);
        ivYouhua.setOnClickListener(UsesFragment.this);
        ivClear = v.findViewById(R.id.iv_clear);
        ivClear.setOnClickListener(UsesFragment.this);
        ivLiuliang = v.findViewById(R.id.iv_liuliang);
        ivLiuliang.setOnClickListener(UsesFragment.this);
        ivFankui = v.findViewById(R.id.iv_fankui);
        ivFankui.setOnClickListener(UsesFragment.this);
        // This runs last because it may call initView(), which needs tvWifiName and the three
        // buttons already bound.
        checkAndRequestPermission();
    }

    @TargetApi(23)
    private void checkAndRequestPermission() {
        List<String> lackedPermission = new ArrayList<>();

        // 地理位置权限
        if (!(PackageManager.PERMISSION_GRANTED == getActivity().checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION))) {
            lackedPermission.add(android.Manifest.permission.ACCESS_FINE_LOCATION);
        }

        // 如果权限都已经有了，那么直接刷新界面
        if (lackedPermission.size() == 0) {
            // When nothing is missing, the display refreshes at once; otherwise the refresh waits
            // for onRequestPermissionsResult.
            initView();
        } else {
            // 请求权限方法
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            // The request code 1024 is the one that onRequestPermissionsResult checks for.
            requestPermissions(requestPermissions, 1024);
        }
    }

    /**
     * 判断权限集合
     * grantResults 授权结果数组
     * return true-表示权限全部已开启  false-表示有权限被拒绝
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        // An empty array returns true; for {GRANTED, DENIED} the loop returns false at the second
        // entry.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1024 with an empty result array counts as granted and refreshes the display. Any
        // other request code, or any denial, shows the long toast instead.
        if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
            initView();
        } else {
            Toast.makeText(getActivity(), "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onAttach(Context context) {
        // Registers before calling super; unregistration happens in onDetach.
        EventBus.getDefault().register(this);
        super.onAttach(context);
    }

    /**
     * The two branches are exact opposites: when connected it shows the name plus the enhance and
     * change buttons and hides connect; when disconnected it shows a fixed text and only the
     * connect button.
     */
    private void initView() {
        if (NetUtils.isWifiConnected(getContext())) {
            tvWifiName.setText(NetUtils.getWifiInfo(getContext()));
            btnEnhance.setVisibility(View.VISIBLE);
            btnChange.setVisibility(View.VISIBLE);
            btnConnect.setVisibility(View.GONE);
        } else {
            tvWifiName.setText("未连接到wifi网络");
            btnEnhance.setVisibility(View.GONE);
            btnChange.setVisibility(View.GONE);
            btnConnect.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData(Context context) {

    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        EventBus.getDefault().unregister(this);
        // Removes queued Wi-Fi refreshes so that none calls initView() after detach.
        handler.removeCallbacksAndMessages(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEnhanceEvent(EnhanceEvent event) {
        // Delivered on the UI thread, where the enhance button's listener reads it.
        hasEnhance = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPermissionEvent(PermissionEvent event) {
        // Runs on the UI thread, so it may set text directly; the null check covers events that
        // arrive before initView has bound the views.
        if (NetUtils.isWifiConnected(getContext())) {
            if (null != tvWifiName) {
                tvWifiName.setText(NetUtils.getWifiInfo(getContext()));
            }
        }
    }

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // Example: an accepted click at 5000 ms followed by one at 5600 ms gives a gap of 600,
        // which is rejected. A rejected click leaves mLastClickTime at 5000, so the next click
        // passes only after 6000 ms, because the check is strictly greater.
        if (currentTime - mLastClickTime > TIME_INTERVAL) {
            mLastClickTime = currentTime;
        } else {
            ShowToast.ShowShorttoast(getActivity(), "点击太快");
            return;
        }

        switch (v.getId()) {
            case R.id.iv_wifi:
                // Only iv_wifi and iv_cengwang require Wi-Fi to be enabled; the other four icons
                // open their activities with no check.
                if (!((WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE)).isWifiEnabled()) {
                    ShowToast.ShowShorttoast(getActivity(), "请先打开WIFI");
                    return;
                }
                Intent intent = new Intent(getActivity(), ConnectActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_cengwang:
                if (!((WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE)).isWifiEnabled()) {
                    ShowToast.ShowShorttoast(getActivity(), "请先打开WIFI");
                    return;
                }
                startActivity(new Intent(getActivity(), CewangActivity.class));
                break;
            case R.id.iv_youhua:
                startActivity(new Intent(getActivity(), HardwareActivity.class));
                break;
            case R.id.iv_clear:
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
            case R.id.iv_liuliang://流量
                startActivity(new Intent(getActivity(), LiuLiangActivity.class));
                break;
            case R.id.iv_fankui://反馈
                startActivity(new Intent(getActivity(), FkActivity.class));
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onWiFiChange(WiFiChangeEvent event) {
        Log.d("onWiFiChange", "onWiFiChange" + event.getIntent().getAction());
        // The 200 ms delay moves the work onto the handler's looper. The clear at the end of run
        // drops any refresh queued behind the first, so a burst of events gives a single
        // initView().
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                switch (event.getIntent().getAction()) {
                    case WifiManager.WIFI_STATE_CHANGED_ACTION:
                    case WifiManager.NETWORK_STATE_CHANGED_ACTION:
                        initView();
                        break;
                    default:
                        break;
                }
                handler.removeCallbacksAndMessages(null);
            }
        }, 200);
    }
}
