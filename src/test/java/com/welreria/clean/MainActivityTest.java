/*
 * Robolectric tests for the launcher activity. They cover the consent dialog on first start,
 * closing the app on refusal, switching between four tagged tab fragments, a Wi-Fi broadcast
 * refreshing the shown network name, and the way back from the network scan screen to the Wi-Fi
 * tab. Each test starts the launcher, drives it by clicks, direct callbacks or broadcasts, and
 * checks views, the fragment manager and the intents the activity queued.
 */
package com.welreria.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.wifi.WifiManager;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welreria.clean.activity.CewangActivity;
import com.welreria.clean.activity.MainActivity;
import com.welreria.clean.widget.CommonDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class MainActivityTest extends AppTestCase {

    @Test
    public void firstStartAsksOnceAndAgreeIsRemembered() {
        MainActivity main = startMain();
        CommonDialog dialog = (CommonDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // The dialog's listener is called directly, not through a view. Each link callback is then
        // checked by the intent it queued on the activity: the first by its data string, the
        // second only by its view action.
        dialog.onClickBottomListener.onXieyiClick();
        assertEquals("https://adnet.qq.com/", shadowOf(main).getNextStartedActivity().getDataString());
        dialog.onClickBottomListener.onYinsiClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());

        click(dialog.findViewById(R.id.tv_agree));
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());

        // A second launcher instance started after agreeing must not show the dialog again. The
        // total of shown dialogs stays at one, so the agreement outlives the first activity.
        startMain();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void refuseClosesTheApp() {
        MainActivity main = startMain();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_refuse));
        assertTrue(main.isFinishing());
    }

    @Test
    public void tabsSwitchByShowHideAndStayAdded() {
        MainActivity main = startMain();
        RadioGroup tabs = main.findViewById(R.id.rg_tab);
        // For each radio button all four fragments stay added and only "tab"+selected is visible.
        // For example, selected 2 leaves tab0, tab1 and tab3 hidden. Tabs are therefore never
        // replaced or removed.
        for (int selected = 0; selected < 4; selected++) {
            click(tabs.getChildAt(selected));
            List<Fragment> fragments = main.getSupportFragmentManager().getFragments();
            assertEquals(4, fragments.size());
            for (int i = 0; i < 4; i++) {
                Fragment tab = main.getSupportFragmentManager().findFragmentByTag("tab" + i);
                assertTrue(tab.isAdded());
                assertEquals(i != selected, tab.isHidden());
            }
        }
    }

    @Test
    public void wifiBroadcastRefreshesTheWifiHome() throws InterruptedException {
        MainActivity main = startMain();
        TextView name = main.findViewById(R.id.tv_wifi_name);
        assertEquals("未连接到wifi网络", name.getText().toString());

        connectWifi("Home");
        main.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        // The name appears with quotes, as a connected SSID is reported. The refresh is not
        // instant, so the test waits for the text instead of checking once.
        idleUntil(() -> name.getText().toString().equals("\"Home\""));
    }

    @Test
    public void cewangWithoutWifiLeadsToTheWifiTab() {
        MainActivity main = startMain();
        // No Wi-Fi is connected here, so the scan screen offers its open button in place of a
        // scan.
        CewangActivity cewang = start(CewangActivity.class, null);
        TextView open = cewang.findViewById(R.id.tv_open);
        assertTrue(open.isShown());

        // One click does two things. It checks rb_wifi and shows tab3 in the existing launcher,
        // and it starts MainActivity with FLAG_ACTIVITY_CLEAR_TOP, which brings that instance
        // forward by removing activities above it.
        click(open);
        RadioGroup tabs = main.findViewById(R.id.rg_tab);
        assertEquals(R.id.rb_wifi, tabs.getCheckedRadioButtonId());
        assertFalse(main.getSupportFragmentManager().findFragmentByTag("tab3").isHidden());
        Intent front = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), front.getComponent().getClassName());
        assertTrue((front.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
