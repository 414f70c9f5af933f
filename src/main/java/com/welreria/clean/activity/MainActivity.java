/*
 * onCreate sets up the toolbar, then the tab fragments, then EventBus registration and a receiver
 * for Wi-Fi and network state broadcasts. Last, it shows the terms dialog unless MMKV already
 * records agreement. The radio group drives showTab, which shows the fragment at the checked
 * button's position and hides the rest. onDestroy undoes both registrations made in onCreate.
 */
package com.welreria.clean.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tencent.mmkv.MMKV;
import com.welreria.clean.R;
import com.welreria.clean.event.ToWifiConnectTabEvent;
import com.welreria.clean.event.WiFiChangeEvent;
import com.welreria.clean.fragment.FragmentFactory;
import com.welreria.clean.fragment.UsesFragment;
import com.welreria.clean.widget.CommonDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Launcher: the four tabs (clean, water, ear, Wi-Fi), all kept added and switched by show/hide so
 * that each stays registered on EventBus. On the first start it asks for agreement to the terms,
 * and while it lives it posts every Wi-Fi change as a WiFiChangeEvent.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Written only by the dialog's positive button. While it is absent, the dialog appears on
     * every creation of this screen.
     */
    private static final String KEY_AGREED = "privacy_agreed";
    /**
     * Index of the Wi-Fi tab both in tabs and among the radio group's children, so the two orders
     * must match.
     */
    private static final int TAB_WIFI = 3;

    /**
     * Slot i holds the fragment tagged "tab" + i, in the same order as the radio buttons.
     */
    private final Fragment[] tabs = new Fragment[4];
    private RadioGroup rgTab;

    /**
     * Registered without a handler, so each matching broadcast arrives on the main thread and is
     * re-posted with its Intent.
     */
    private final BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            EventBus.getDefault().post(new WiFiChangeEvent(intent));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initTabs();

        // Comes after initTabs, so rgTab is already set when onToWifiConnectTabEvent uses it.
        EventBus.getDefault().register(this);
        IntentFilter filter = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        registerReceiver(wifiReceiver, filter);

        // Defaults to false, so a missing key counts as not agreed.
        if (!MMKV.defaultMMKV().decodeBool(KEY_AGREED, false)) {
            showPrivacyDialog();
        }
    }

    private void initTabs() {
        // All four are built on every creation, but only those the fragment manager lacks are
        // added; the rest are discarded.
        Fragment[] created = {
                FragmentFactory.createFragment(FragmentFactory.TAB_CLEAN),
                FragmentFactory.createFragment(FragmentFactory.TAB_WATER),
                FragmentFactory.createFragment(FragmentFactory.TAB_EAR),
                new UsesFragment()};
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            // After a restart the fragment manager has brought the tabs back already.
            tabs[i] = fm.findFragmentByTag("tab" + i);
            if (tabs[i] == null) {
                tabs[i] = created[i];
                ft.add(R.id.fl_content, tabs[i], "tab" + i);
            }
        }
        // commitNow adds the fragments synchronously, so showTab's transaction below finds them
        // attached.
        ft.commitNow();

        rgTab = findViewById(R.id.rg_tab);
        // Maps the checked id to that button's position in the group. For example, checking the
        // fourth child gives index 3 and shows tabs[3].
        rgTab.setOnCheckedChangeListener((group, checkedId) -> showTab(group.indexOfChild(group.findViewById(checkedId))));
        // Setting the listener does not fire it, so the currently checked button is applied once
        // here. If none is checked, the id is -1, the lookup yields null, indexOfChild gives -1
        // and every tab is hidden.
        showTab(rgTab.indexOfChild(rgTab.findViewById(rgTab.getCheckedRadioButtonId())));
    }

    /**
     * Fragments are only shown or hidden, never removed, so each keeps its view state. Any index
     * outside 0 to 3 hides all of them.
     */
    private void showTab(int index) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            if (i == index) {
                ft.show(tabs[i]);
            } else {
                ft.hide(tabs[i]);
            }
        }
        // commit is asynchronous; the change applies on a later main-thread pass.
        ft.commit();
    }

    private void showPrivacyDialog() {
        CommonDialog dialog = new CommonDialog(this);
        dialog.setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                // Stored before dismissing so the dialog is skipped from the next creation on.
                MMKV.defaultMMKV().encode(KEY_AGREED, true);
                dialog.dismiss();
            }

            @Override
            public void onNegativeClick() {
                dialog.dismiss();
                // Declining stores nothing and closes the launcher, so the dialog returns on the
                // next start.
                finish();
            }

            @Override
            public void onXieyiClick() {
                // Handed to whichever app handles ACTION_VIEW for this address.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://adnet.qq.com/")));
            }

            @Override
            public void onYinsiClick() {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://imgcache.qq.com/gdt/cdn/adn/uniondoc/ylh_sdk_privacy_statement.html")));
            }
        });
        dialog.show();
    }

    /**
     * 蹭网检测 asks for a connection: show the Wi-Fi tab and bring this screen to the front.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onToWifiConnectTabEvent(ToWifiConnectTabEvent event) {
        // Checking the button fires the group's listener, which calls showTab with TAB_WIFI.
        rgTab.check(rgTab.getChildAt(TAB_WIFI).getId());
        // CLEAR_TOP together with SINGLE_TOP reuses this existing instance instead of making a new
        // one, and finishes any activities stacked above it in the task.
        startActivity(new Intent(this, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate, as the EventBus unregister pairs with its
        // register.
        unregisterReceiver(wifiReceiver);
        EventBus.getDefault().unregister(this);
    }
}
