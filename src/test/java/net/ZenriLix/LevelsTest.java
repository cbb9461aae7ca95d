/*
 * Opens the levels screen with two English levels passed. It checks how tiles show passed, current
 * and locked levels, that only an open level starts a game, and that the settings button and back
 * navigate away from the screen.
 */
package net.ZenriLix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.ZenriLix.Fragments.GameFragment;
import net.ZenriLix.Fragments.HomeFragment;
import net.ZenriLix.Fragments.LevelsPagesFragment;
import net.ZenriLix.Fragments.SettingFragment;
import net.ZenriLix.Handlers.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LevelsTest {

    private MainActivity activity;
    private ViewPager pager;

    /**
     * Preferences are saved before start so the levels screen is built with two levels passed.
     */
    @Before
    public void openLevelsWithTwoPassed() {
        AppPreferences preferences = new AppPreferences(RuntimeEnvironment.getApplication());
        preferences.setFirstTimeDone();
        preferences.setPassedEnglishLevels(2);
        activity = AppDriver.start();
        AppDriver.click(activity.findViewById(R.id.btn_SinglePlayer));
        pager = activity.findViewById(R.id.levelsViewPager);
    }

    @Test
    public void passedCurrentAndLockedTilesDifferAndAPassedTileOpensItsGame() {
        assertEquals("Levels", AppDriver.text(activity, R.id.levels_page_title));
        assertEquals(2, pager.getAdapter().getCount());
        // Tags are level number minus one. Tag 1 is level 2, already passed, and tag 2 is level 3,
        // the current one. Tags 3 and 13 are later levels and stay locked.
        assertEquals(R.drawable.level_completed_states, AppDriver.drawableOf(pager.findViewWithTag(1)));
        assertEquals("Level 2", ((TextView) ((ViewGroup) pager.findViewWithTag(1)).getChildAt(1)).getText().toString());
        assertEquals(R.drawable.level_current_states, AppDriver.drawableOf(pager.findViewWithTag(2)));
        View locked = pager.findViewWithTag(3);
        assertEquals(R.drawable.level_locked, AppDriver.drawableOf(locked));
        assertEquals(R.drawable.level_locked, AppDriver.drawableOf(pager.findViewWithTag(13)));

        AppDriver.click(locked);
        // Clicking a locked tile leaves the levels screen in place.
        assertTrue(AppDriver.shown(activity) instanceof LevelsPagesFragment);

        AppDriver.click(pager.findViewWithTag(1));
        assertTrue(AppDriver.shown(activity) instanceof GameFragment);
        // The game receives the tile's tag as its levelPos argument.
        assertEquals(1, AppDriver.shown(activity).getArguments().getInt("levelPos"));
        // Waiting for the missions dialog lets the board-solving task finish before the test ends.
        AppDriver.missions();
    }

    @Test
    public void settingsButtonOpensSettings() {
        AppDriver.click(activity.findViewById(R.id.setting_btn));

        assertTrue(AppDriver.shown(activity) instanceof SettingFragment);
    }

    @Test
    public void backReturnsHome() {
        AppDriver.back(activity);

        assertTrue(AppDriver.shown(activity) instanceof HomeFragment);
        // Back from the levels returns home without finishing the activity, unlike back on the
        // home screen.
        assertFalse(activity.isFinishing());
    }
}
