/*
 * Robolectric tests for the three sound tabs (indices 0 to 2) of the launcher and the vibrator
 * they share. Each tab's MediaPlayer is reached by reflection on the fragment tagged "tab"+index,
 * and the vibrator through its shadow. The tests cover start and stop labels, cleaning ending by
 * itself, the water presets moving the slider, the ear tab's notes and alarm button, release of
 * every player when the activity is destroyed, only one tab sounding at a time, and empty ad
 * containers.
 */
package com.welreria.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.provider.AlarmClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welreria.clean.activity.MainActivity;
import com.welreria.clean.fragment.EarFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

public class SoundTabsTest extends AppTestCase {

    /**
     * The shadow reports the last vibration not yet cancelled, whichever tab started it.
     */
    private boolean vibrating() {
        return shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating();
    }

    /**
     * The fragment is found by its "tab"+index tag and its private mPlayer is read reflectively;
     * that read can fail, hence the throws clause.
     */
    private static MediaPlayer player(MainActivity main, int tab) throws ReflectiveOperationException {
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag("tab" + tab);
        return field(fragment, "mPlayer");
    }

    @Test
    public void cleanStartsAndStopsAndEndsByItselfAt100() throws Exception {
        MainActivity main = startMain();
        TextView button = showTab(main, 0).findViewById(R.id.tv_clean);

        click(button);
        assertEquals("停止", button.getText().toString());
        assertTrue(vibrating());
        assertTrue(player(main, 0).isPlaying());

        // Each toggle here comes after idle(600), so no two clicks on the button are back to back.
        idle(600);
        click(button);
        assertEquals("开始", button.getText().toString());
        assertFalse(vibrating());
        assertFalse(player(main, 0).isPlaying());

        idle(600);
        click(button);
        // After a fresh start, 37000 ms of idle time is enough for the run to finish without a
        // click. Label, vibrator and player then look exactly as after a manual stop.
        idle(37000);
        assertEquals("开始", button.getText().toString());
        assertFalse(vibrating());
        assertFalse(player(main, 0).isPlaying());
    }

    @Test
    public void waterStartsAndStopsAndItsPresetsSetTheSlider() throws Exception {
        MainActivity main = startMain();
        View water = showTab(main, 1);
        TextView button = water.findViewById(R.id.tv_clean);
        click(button);
        assertEquals("停止", button.getText().toString());
        assertTrue(vibrating());
        assertTrue(player(main, 1).isPlaying());
        idle(600);
        click(button);
        assertFalse(vibrating());
        assertFalse(player(main, 1).isPlaying());

        SeekBar seekBar = water.findViewById(R.id.seekBar);
        TextView hz = water.findViewById(R.id.tv_hz);
        TextView deep = water.findViewById(R.id.tv_deep);
        TextView light = water.findViewById(R.id.tv_light);
        TextView free = water.findViewById(R.id.tv_free);
        // Deep sets the slider to 450 and light to 230, and tv_hz follows as the value plus "HZ".
        // The chosen preset gets btn_clean_p and white text, and the others go back to btn_clean
        // and colorPrimary text. Free keeps the current value, so tv_hz still reads 230HZ.
        click(deep);
        assertEquals(450, seekBar.getProgress());
        assertEquals("450HZ", hz.getText().toString());
        click(light);
        assertEquals(230, seekBar.getProgress());
        assertEquals(R.drawable.btn_clean_p, shadowOf(light.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.btn_clean, shadowOf(deep.getBackground()).getCreatedFromResId());
        assertEquals(app.getColor(R.color.white), light.getCurrentTextColor());
        click(free);
        assertEquals("230HZ", hz.getText().toString());
        assertEquals(R.drawable.btn_clean_p, shadowOf(free.getBackground()).getCreatedFromResId());
        assertEquals(app.getColor(R.color.colorPrimary), light.getCurrentTextColor());
    }

    @Test
    public void earPlaysWithNotesAndTheClockOpensAlarms() throws Exception {
        MainActivity main = startMain();
        View ear = showTab(main, 2);
        TextView label = ear.findViewById(R.id.tv_play);
        ViewGroup notes = ear.findViewById(R.id.rotate_note_fl);

        click(ear.findViewById(R.id.musicButtonRl));
        assertEquals("停止播放", label.getText().toString());
        assertTrue(player(main, 2).isPlaying());
        assertEquals(EarFragment.NOTE_COUNT, notes.getChildCount());
        // The last of NOTE_COUNT notes starts NOTE_DELAY_TIME*(NOTE_COUNT-1) after the first.
        // Adding half a delay lands midway into the last note, when all must be visible and not
        // fully transparent. For instance, 4 notes at 1000 ms give 3500 ms.
        idle(EarFragment.NOTE_DELAY_TIME * (EarFragment.NOTE_COUNT - 1) + EarFragment.NOTE_DELAY_TIME / 2);
        for (int i = 0; i < notes.getChildCount(); i++) {
            assertEquals(View.VISIBLE, notes.getChildAt(i).getVisibility());
            assertTrue(notes.getChildAt(i).getAlpha() > 0);
        }

        click(ear.findViewById(R.id.musicButtonRl));
        assertEquals("开始播放", label.getText().toString());
        assertFalse(player(main, 2).isPlaying());
        // Stopping hides the notes again, as the first child shows.
        assertEquals(View.INVISIBLE, notes.getChildAt(0).getVisibility());

        click(ear.findViewById(R.id.img_clock));
        assertEquals(AlarmClock.ACTION_SET_ALARM, shadowOf(main).getNextStartedActivity().getAction());

        // A device with no alarm app: the tap opens nothing and the app goes on.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With activity checking on, Robolectric throws ActivityNotFoundException for an intent no
        // activity resolves. This click passing shows the tap handles that failure without leaving
        // an intent behind.
        click(ear.findViewById(R.id.img_clock));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void closingTheAppReleasesThePlayersAndEndsCleaning() throws Exception {
        // The controller is kept so that the test itself can drive pause, stop and destroy.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        click(showTab(main, 0).findViewById(R.id.tv_clean));
        // The players are captured before destroy so their states can still be read afterwards.
        MediaPlayer[] players = {player(main, 0), player(main, 1), player(main, 2)};

        controller.pause().stop().destroy();
        for (MediaPlayer player : players) {
            // END is the state after release(), so all three players must be released, including
            // the two that never played.
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        }
        assertFalse(vibrating());
        // Idle time past the cleaning duration lets any pending step of the stopped run execute
        // after destroy; a throw there fails the test.
        idle(37000);
    }

    @Test
    public void startingOneTabsSoundStopsTheOthers() throws Exception {
        MainActivity main = startMain();
        TextView clean = showTab(main, 0).findViewById(R.id.tv_clean);
        click(clean);

        TextView water = showTab(main, 1).findViewById(R.id.tv_clean);
        click(water);
        // Starting water resets the cleaning tab's label and stops its player.
        assertEquals("开始", clean.getText().toString());
        assertFalse(player(main, 0).isPlaying());
        assertTrue(player(main, 1).isPlaying());

        View ear = showTab(main, 2);
        click(ear.findViewById(R.id.musicButtonRl));
        assertEquals("开始", water.getText().toString());
        assertFalse(player(main, 1).isPlaying());
        assertTrue(player(main, 2).isPlaying());

        // Restarting cleaning from the ear tab sets the ear label back to 开始播放 and stops its
        // player.
        idle(600);
        click(clean);
        assertEquals("开始播放", ((TextView) ear.findViewById(R.id.tv_play)).getText().toString());
        assertFalse(player(main, 2).isPlaying());
    }

    @Test
    public void adsAnswerNoAdAndTheContainersStayEmpty() {
        MainActivity main = startMain();
        // After 100 ms of idle time the ads have answered with no ad. Tab 2's native container and
        // every child of the banner containers of tabs 0 and 1 must stay empty.
        idle(100);
        ViewGroup nativeAd = main.getSupportFragmentManager().findFragmentByTag("tab2").getView().findViewById(R.id.container);
        assertEquals(0, nativeAd.getChildCount());
        for (int tab = 0; tab < 2; tab++) {
            ViewGroup banner = main.getSupportFragmentManager().findFragmentByTag("tab" + tab).getView().findViewById(R.id.bannerContainer);
            for (int i = 0; i < banner.getChildCount(); i++) {
                assertEquals(0, ((ViewGroup) banner.getChildAt(i)).getChildCount());
            }
        }
    }
}
