/*
 * Plays Arabic level 1 under the "ar" qualifier, from launch to a win. It checks the Arabic levels
 * title, then the first cell's letter, score and font. It also checks the right-aligned missions
 * list and the score after each word. Finally it checks that the win is stored as one passed
 * Arabic level.
 */
package net.ZenriLix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.ZenriLix.Fragments.ScoreFragment;
import net.ZenriLix.Handlers.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ar")
public class ArabicTest {

    @Test
    public void anArabicLevelPlaysWithArabicWordsScoresAndLayout() {
        // Marking the tutorial as done makes Play open the levels screen rather than the guides.
        new AppPreferences(RuntimeEnvironment.getApplication()).setFirstTimeDone();
        MainActivity activity = AppDriver.start();
        AppDriver.click(activity.findViewById(R.id.btn_SinglePlayer));
        assertEquals("المستويات", AppDriver.text(activity, R.id.levels_page_title));
        AppDriver.playLevel(activity, 1);

        ViewGroup board = activity.findViewById(R.id.layoutLettersContainer);
        TextView firstLetter = (TextView) ((ViewGroup) board.getChildAt(0)).getChildAt(1);
        assertEquals("ش", firstLetter.getText().toString());
        assertEquals("fonts/jozoor_flat.ttf", AppDriver.fontOf(firstLetter));
        // A cell's first child shows the letter's score and its second the letter, so ش is worth 3
        // here.
        assertEquals("3", ((TextView) ((ViewGroup) board.getChildAt(0)).getChildAt(0)).getText().toString());
        assertEquals(Gravity.RIGHT, ((LinearLayout) activity.findViewById(R.id.challengesLayout)).getGravity() & Gravity.RIGHT);

        // Board: شمسر / تبان / ...; شمس answers the question, تبسم is a four-letter word.
        AppDriver.drag(activity, 0, 1, 2);
        // شمس answers the question and scores 7, the value ScoreCalculateHandlerTest also expects.
        assertEquals("7", AppDriver.text(activity, R.id.gameFragment_user_small_score_textView));
        AppDriver.drag(activity, 4, 5, 2, 1);
        // تبسم adds 8, taking 7 to 15 and meeting the four-letter mission.
        assertEquals("15", AppDriver.text(activity, R.id.gameFragment_user_small_score_textView));
        // Settling gives the game time to replace itself with the score screen once every mission
        // is met.
        AppDriver.settle(2500);

        assertTrue(AppDriver.shown(activity) instanceof ScoreFragment);
        assertEquals("فزت!", AppDriver.text(activity, R.id.game_status_textView));
        assertEquals(1, new AppPreferences(activity).getPassedArabicLevels());
    }
}
