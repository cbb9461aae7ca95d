/*
 * Checks the first screen after a fresh start for two device locales. With default resources the
 * app opens on Home in English with the English dictionary loaded. Under the ar qualifier it
 * stores Arabic, loads the Arabic dictionary and shows the Arabic Play label in the jozoor font.
 */
package net.ZenriLix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;

import net.ZenriLix.Fragments.HomeFragment;
import net.ZenriLix.Handlers.AppPreferences;
import net.ZenriLix.Handlers.MemoryLoad;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void englishDeviceStartsOnHomeWithTheEnglishDictionary() {
        MainActivity activity = AppDriver.start();

        assertTrue(AppDriver.shown(activity) instanceof HomeFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mainLogo).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.setting_btn).getVisibility());
        assertEquals("Play", ((Button) activity.findViewById(R.id.btn_SinglePlayer)).getText().toString());
        assertEquals("English", new AppPreferences(activity).getLanguage());
        // MemoryLoad holds the dictionary statically, so finding one known word shows which
        // language was loaded.
        assertTrue(MemoryLoad.LoadedDictionaryWords.contains("CAT"));
    }

    @Test
    @Config(qualifiers = "ar")
    public void arabicDeviceStartsOnHomeWithTheArabicDictionary() {
        MainActivity activity = AppDriver.start();

        assertTrue(AppDriver.shown(activity) instanceof HomeFragment);
        assertEquals("Arabic", new AppPreferences(activity).getLanguage());
        assertTrue(MemoryLoad.LoadedDictionaryWords.contains("شمس"));
        Button play = activity.findViewById(R.id.btn_SinglePlayer);
        assertEquals("العب", play.getText().toString());
        assertEquals("fonts/jozoor.ttf", AppDriver.fontOf(play));
    }
}
