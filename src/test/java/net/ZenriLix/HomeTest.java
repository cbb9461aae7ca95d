/*
 * Checks the home screen on a fresh launch. Play opens the tutorial until the first-time flag is
 * set and the levels screen afterwards, Settings opens settings, and back on home finishes the
 * activity.
 */
package net.ZenriLix;

import static org.junit.Assert.assertTrue;

import net.ZenriLix.Fragments.GuidesPagesFragment;
import net.ZenriLix.Fragments.HomeFragment;
import net.ZenriLix.Fragments.LevelsPagesFragment;
import net.ZenriLix.Fragments.SettingFragment;
import net.ZenriLix.Handlers.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void playOpensTheTutorialFirstThenTheLevelsAndSettingsOpensSettings() {
        MainActivity activity = AppDriver.start();

        AppDriver.click(activity.findViewById(R.id.btn_SinglePlayer));
        assertTrue(AppDriver.shown(activity) instanceof GuidesPagesFragment);
        AppDriver.back(activity);
        assertTrue(AppDriver.shown(activity) instanceof HomeFragment);

        // The flag is set mid-test, and the very next press of Play already opens the levels
        // instead of the tutorial.
        new AppPreferences(activity).setFirstTimeDone();
        AppDriver.click(activity.findViewById(R.id.btn_SinglePlayer));
        assertTrue(AppDriver.shown(activity) instanceof LevelsPagesFragment);
        AppDriver.back(activity);

        AppDriver.click(activity.findViewById(R.id.setting_btn));
        assertTrue(AppDriver.shown(activity) instanceof SettingFragment);
    }

    @Test
    public void backOnHomeClosesTheApp() {
        MainActivity activity = AppDriver.start();

        AppDriver.back(activity);

        // Back on the home screen finishes the activity rather than leaving an empty screen.
        assertTrue(activity.isFinishing());
    }
}
