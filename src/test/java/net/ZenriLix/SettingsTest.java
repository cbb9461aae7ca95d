/*
 * Covers the settings screen reached from Home or from the levels screen. settingsFromHome opens
 * it, and leave presses back and opens the MainActivity restart that Settings requested, returning
 * the new instance for tests to continue on. The tests check that the audio and music toggles are
 * stored in AppPreferences and reach the static SoundPool and MediaPlayer held by PlaySounds. They
 * also check that picking a language in the dialog moves its mark and restarts with that
 * language's dictionary, label and font, and that the tutorial opens with the chosen language's
 * words.
 */
package net.ZenriLix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ToggleButton;

import net.ZenriLix.Fragments.GuidesPagesFragment;
import net.ZenriLix.Fragments.HomeFragment;
import net.ZenriLix.Fragments.LevelsPagesFragment;
import net.ZenriLix.Fragments.SettingFragment;
import net.ZenriLix.Handlers.AppPreferences;
import net.ZenriLix.Handlers.MemoryLoad;
import net.ZenriLix.Handlers.PlaySounds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    static MainActivity settingsFromHome() {
        MainActivity activity = AppDriver.start();
        AppDriver.click(activity.findViewById(R.id.setting_btn));
        assertTrue(AppDriver.shown(activity) instanceof SettingFragment);
        return activity;
    }

    /**
     * Presses back on Settings and starts the MainActivity it restarts, as the system would.
     */
    static MainActivity leave(MainActivity settings) {
        AppDriver.back(settings);
        // Robolectric only records the started intent, so the test must open the restart itself.
        Intent restart = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        return AppDriver.open(restart);
    }

    @Test
    public void backTouchingNothingKeepsTheLanguageAndWordsStillScore() {
        // Leaving untouched must keep English; setFirstTimeDone then lets Play go past the
        // tutorial to the levels, where CAT must score 5.
        MainActivity activity = leave(settingsFromHome());

        assertEquals("English", new AppPreferences(activity).getLanguage());
        new AppPreferences(activity).setFirstTimeDone();
        AppDriver.click(activity.findViewById(R.id.btn_SinglePlayer));
        AppDriver.playLevel(activity, 1);
        AppDriver.drag(activity, GameTest.C, GameTest.A, GameTest.T);
        assertEquals("5", AppDriver.text(activity, R.id.gameFragment_user_small_score_textView));
    }

    @Test
    public void audioAndMusicTogglesAreSavedAndApplied() {
        MainActivity activity = settingsFromHome();
        ToggleButton audio = activity.findViewById(R.id.audio_btn);
        ToggleButton music = activity.findViewById(R.id.music_btn);
        assertTrue(audio.isChecked() && music.isChecked());
        // PlaySounds keeps its SoundPool in field sp, read with a null instance; its shadow
        // records which sounds were played.
        ShadowSoundPool sounds = shadowOf((SoundPool) AppDriver.field(PlaySounds.class, null, "sp"));

        // Audio off, clear the record, then audio on: switching audio back on must itself play the
        // click sound.
        audio.performClick();
        sounds.clearPlayed();
        audio.performClick();
        assertTrue(sounds.wasResourcePlayed(R.raw.click));
        // A third click leaves audio off, stored as 0.
        audio.performClick();
        assertEquals(0, (int) new AppPreferences(activity).getAudio());

        // Keeps the running player so that, after music is switched off and the field goes null,
        // the old player can be checked to have reached END.
        MediaPlayer playing = (MediaPlayer) AppDriver.field(PlaySounds.class, null, "player");
        music.performClick();
        assertNull(AppDriver.field(PlaySounds.class, null, "player"));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());
        // With the record cleared, the restart with audio off must play no click, and with music
        // off its player must not be playing.
        sounds.clearPlayed();
        activity = leave(activity);
        assertFalse(sounds.wasResourcePlayed(R.raw.click));
        assertFalse(((MediaPlayer) AppDriver.field(PlaySounds.class, null, "player")).isPlaying());

        // Switching music back on stores 1 and starts the player again.
        AppDriver.click(activity.findViewById(R.id.setting_btn));
        ((ToggleButton) activity.findViewById(R.id.music_btn)).performClick();
        assertEquals(1, (int) new AppPreferences(activity).getMusic());
        assertTrue(((MediaPlayer) AppDriver.field(PlaySounds.class, null, "player")).isPlaying());
    }

    @Test
    public void choosingArabicRestartsInArabicWhereSettingsWasOpenedAndEnglishComesBack() {
        MainActivity activity = AppDriver.start();
        // Marks the tutorial done so that Play opens the levels screen, and Settings is opened
        // from there.
        new AppPreferences(activity).setFirstTimeDone();
        AppDriver.click(activity.findViewById(R.id.btn_SinglePlayer));
        AppDriver.click(activity.findViewById(R.id.setting_btn));

        AppDriver.click(activity.findViewById(R.id.language_btn_View));
        ViewGroup arabic = AppDriver.dialog().findViewById(R.id.arabic_linearLayout_btn);
        ViewGroup english = AppDriver.dialog().findViewById(R.id.english_linearLayout_btn);
        // A language row holds a child only while selected: English starts marked, and choosing
        // Arabic moves the mark and closes the dialog.
        assertEquals(1, english.getChildCount());
        AppDriver.click(arabic);
        assertEquals(1, arabic.getChildCount());
        assertEquals(0, english.getChildCount());
        assertFalse(AppDriver.dialog().isShowing());
        assertEquals("Arabic", AppDriver.text(activity, R.id.language_btn_View));

        MainActivity restarted = leave(activity);
        // The levels screen that Settings was opened from is what shows after the restart.
        assertTrue(AppDriver.shown(activity) instanceof LevelsPagesFragment);
        // The dictionary lives in static MemoryLoad state, so the Arabic word shows that the swap
        // took place.
        assertEquals("Arabic", MemoryLoad.CurrentSelectedLanguage);
        assertTrue(MemoryLoad.LoadedDictionaryWords.contains("شمس"));
        Button play = restarted.findViewById(R.id.btn_SinglePlayer);
        assertEquals("العب", play.getText().toString());
        assertEquals("fonts/jozoor.ttf", AppDriver.fontOf(play));

        AppDriver.click(restarted.findViewById(R.id.setting_btn));
        AppDriver.click(restarted.findViewById(R.id.language_btn_View));
        AppDriver.click(AppDriver.dialog().findViewById(R.id.english_linearLayout_btn));
        restarted = leave(restarted);
        // This time Settings was opened from Home, so leaving lands back on Home in English, with
        // CAT loaded again.
        assertTrue(AppDriver.shown(restarted) instanceof HomeFragment);
        assertEquals("Play", AppDriver.text(restarted, R.id.btn_SinglePlayer));
        assertTrue(MemoryLoad.LoadedDictionaryWords.contains("CAT"));
    }

    @Test
    public void theTutorialButtonOpensTheTutorialWithTheChosenLanguagesWords() {
        MainActivity activity = settingsFromHome();
        AppDriver.click(activity.findViewById(R.id.language_btn_View));
        // Arabic is picked without leaving Settings, so no restart happens before the tutorial
        // button is used.
        AppDriver.click(AppDriver.dialog().findViewById(R.id.arabic_linearLayout_btn));

        AppDriver.click(activity.findViewById(R.id.tutorial_btn));

        assertTrue(AppDriver.shown(activity) instanceof GuidesPagesFragment);
        assertTrue(MemoryLoad.LoadedDictionaryWords.contains("شمس"));
    }
}
