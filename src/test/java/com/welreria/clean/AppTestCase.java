package com.welreria.clean;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import org.robolectric.RuntimeEnvironment;

import com.welreria.clean.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The host's part shared by the tests: media the player can play, location granted, and every
 * activity started here destroyed afterwards, so that nothing stays registered on EventBus.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTestCase.NullTextToast.class)
public abstract class AppTestCase {

    /**
     * The platform makes a toast with null text and takes the text later, as ShowToast does;
     * Robolectric's toast shadow would throw on the null, so it gets an empty text first.
     */
    @Implements(Toast.class)
    public static class NullTextToast extends ShadowToast {
        @Implementation
        protected static Toast makeText(Context context, CharSequence text, int duration) {
            return ShadowToast.makeText(context, text == null ? "" : text, duration);
        }
    }


    /**
     * Robolectric's application, used for system services.
     */
    protected final Context app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUpHost() {
        // Every data source reports ten minutes (600000 ms) with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
        // Frames come as the clock moves on, so an animation takes its own time.
        ShadowChoreographer.setPaused(true);
        // Granted up front, so code that checks location permission goes its granted way.
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void destroyActivities() {
        for (ActivityController<?> controller : controllers) {
            // The full lifecycle down to onDestroy, so each activity unregisters from EventBus and
            // its receivers before the next test.
            controller.pause().stop().destroy();
        }
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume until it is visible.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        // Added at the front, so activities are destroyed in reverse order of starting.
        controllers.add(0, controller);
        // Lets posted work and the first frames run.
        idle(100);
        return controller.get();
    }

    protected MainActivity startMain() {
        return start(MainActivity.class, null);
    }

    /** Runs the main looper for the given time, as the host's clock moves on, a frame each 50 ms. */
    protected static void idle(long millis) {
        do {
            // Steps of at most 50 ms: 120 ms runs 50, 50, then 20. A time of 0 still runs one
            // step.
            long step = Math.min(millis, 50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            millis -= step;
        } while (millis > 0);
    }

    /** Runs the main looper until the condition holds, for work that EventBus hands to its background thread. */
    protected static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Up to 100 rounds of a 20 ms sleep and 100 ms of looper time before the assertion fails.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle(100);
        }
        assertTrue(condition.getAsBoolean());
    }

    protected static void click(View view) {
        view.performClick();
        // performClick runs the listener at once; idling runs what it posts, such as fragment
        // transactions.
        idle(50);
    }

    /** The view of the launcher's tab at this index, after selecting it as the user does. */
    protected static View showTab(MainActivity main, int index) {
        click(((ViewGroup) main.findViewById(R.id.rg_tab)).getChildAt(index));
        idle(50);
        // Tag "tab" + index, as MainActivity gives its tabs.
        return main.getSupportFragmentManager().findFragmentByTag("tab" + index).getView();
    }

    /** A private field of the app's own object, for what only that object holds. */
    @SuppressWarnings("unchecked")
    protected static <T> T field(Object owner, String name) throws ReflectiveOperationException {
        // Only fields declared by the object's own class are found, not those of a superclass.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }

    protected void connectWifi(String ssid) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network reports Wi-Fi, connected.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(wifiManager()).setConnectionInfo(info);
    }

    protected WifiManager wifiManager() {
        return (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    }
}
