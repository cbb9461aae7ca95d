/*
 * Drives the score screen that follows a level, through the app's own UI under Robolectric. Each
 * test reaches a finished level with GameTest helpers or by dragging across board cells, then
 * checks the status text, face image, totals and word rows. It then follows the screen's exits
 * (next/retry, the back button and the back key) to the fragment AppDriver.shown reports. One test
 * saves state, destroys the activity and starts a new process, then checks that the app reopens on
 * Home and can still score.
 */
package net.ZenriLix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import net.ZenriLix.Fragments.GameFragment;
import net.ZenriLix.Fragments.HomeFragment;
import net.ZenriLix.Fragments.LevelsPagesFragment;
import net.ZenriLix.Fragments.ScoreFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScoreTest {

    // Words of level 1's board that its dictionary holds.
    static final int LEVEL_ONE_WORDS = 296;

    @Test
    public void aWinListsTheFoundWordsLightsATappedWordAndOpensTheNextLevel() {
        MainActivity activity = GameTest.winLevelOne();

        assertTrue(AppDriver.shown(activity) instanceof ScoreFragment);
        assertEquals("You win!", AppDriver.text(activity, R.id.game_status_textView));
        assertEquals(R.drawable.happy_user, AppDriver.imageOf((ImageView) activity.findViewById(R.id.user_face_imageView)));
        assertEquals("12", AppDriver.text(activity, R.id.score_bottom_side_textView));
        assertEquals("2", AppDriver.text(activity, R.id.found_words_textView));
        assertEquals(Integer.toString(LEVEL_ONE_WORDS - 2), AppDriver.text(activity, R.id.missed_words_textView));
        ViewGroup rows = activity.findViewById(R.id.list_words_linearLayout);
        assertEquals(2, rows.getChildCount());
        // Each word row is a ViewGroup with the word at child 0 and its points at child 1; row 1
        // holds COAT worth 7.
        assertEquals("COAT", ((TextView) ((ViewGroup) rows.getChildAt(1)).getChildAt(0)).getText().toString());
        assertEquals("7", ((TextView) ((ViewGroup) rows.getChildAt(1)).getChildAt(1)).getText().toString());

        // Tapping a row lights that word's cells on the small board, so the four cells GameTest
        // names C, O, A and T must show the pressed drawable and the other twelve of the 16 the
        // plain one.
        AppDriver.click(rows.getChildAt(1));
        ViewGroup board = activity.findViewById(R.id.scoreSmallBoard);
        List<Integer> lit = Arrays.asList(GameTest.C, GameTest.O, GameTest.A, GameTest.T);
        for (int i = 0; i < 16; i++)
            assertEquals(lit.contains(i) ? R.drawable.letter_small_pressed : R.drawable.letter_small, AppDriver.drawableOf(board.getChildAt(i)));

        assertEquals("Next level", AppDriver.text(activity, R.id.next_retry_btn));
        AppDriver.click(activity.findViewById(R.id.next_retry_btn));
        assertTrue(AppDriver.shown(activity) instanceof GameFragment);
        // levelPos counts from zero: level 1 retried below comes back as levelPos 0, so the level
        // after level 1 is levelPos 1.
        assertEquals(1, AppDriver.shown(activity).getArguments().getInt("levelPos"));
        AppDriver.missions();
    }

    @Test
    public void nextAfterTheLastLevelReturnsToTheLevels() {
        // Level 14 is played here as the last level, so its Next button has no further level to
        // open.
        MainActivity activity = GameTest.levels(13);
        AppDriver.playLevel(activity, 14);
        // Board: GREE / BLUN / STAK / DOPM; GREEN answers the question, then three four-letter words.
        AppDriver.drag(activity, 0, 1, 2, 3, 7);
        // Cells count row by row from 0, so 4,5,6,2 spell BLUE, 0,5,6,2 GLUE and 11,7,2,3 KNEE,
        // after 0,1,2,3,7 spelled GREEN.
        AppDriver.drag(activity, 4, 5, 6, 2);
        AppDriver.drag(activity, 0, 5, 6, 2);
        AppDriver.drag(activity, 11, 7, 2, 3);
        // Gives the delayed switch to the score screen time to run before its status is read.
        AppDriver.settle(2500);
        assertEquals("You win!", AppDriver.text(activity, R.id.game_status_textView));

        AppDriver.click(activity.findViewById(R.id.next_retry_btn));

        assertTrue(AppDriver.shown(activity) instanceof LevelsPagesFragment);
    }

    @Test
    public void afterTheSystemKilledTheAppOnTheScoreScreenItReopensOnHomeAndPlays() {
        GameTest.winLevelOne();
        Bundle saved = new Bundle();
        // The state goes into a Bundle before pause, stop and destroy, so the rebuilt activity
        // below gets the score screen's saved state after newProcess.
        AppDriver.controller.saveInstanceState(saved).pause().stop().destroy();
        AppDriver.newProcess();
        AppDriver.controller = Robolectric.buildActivity(MainActivity.class).setup(saved);
        MainActivity activity = AppDriver.controller.get();
        AppDriver.settle(500);
        assertTrue(AppDriver.shown(activity) instanceof HomeFragment);

        AppDriver.click(activity.findViewById(R.id.setting_btn));
        // Leaving Settings restarts MainActivity, so activity is rebound to the new instance
        // before playing.
        activity = SettingsTest.leave(activity);
        AppDriver.click(activity.findViewById(R.id.btn_SinglePlayer));
        AppDriver.playLevel(activity, 2);
        // Level 2's board: SUNH / TRAE / ...
        AppDriver.drag(activity, 0, 1, 2);
        assertEquals("8", AppDriver.text(activity, R.id.gameFragment_user_small_score_textView));
    }

    @Test
    public void aLossOffersToPlayTheSameLevelAgain() {
        MainActivity activity = GameTest.levels(0);
        AppDriver.playLevel(activity, 1);
        // Pressing back mid-game ends level 1 as a loss; settle lets the score screen appear.
        AppDriver.back(activity);
        AppDriver.settle(2500);

        assertEquals("You lost", AppDriver.text(activity, R.id.game_status_textView));
        assertEquals(R.drawable.sad_user, AppDriver.imageOf((ImageView) activity.findViewById(R.id.user_face_imageView)));
        assertEquals("Play again", AppDriver.text(activity, R.id.next_retry_btn));
        AppDriver.click(activity.findViewById(R.id.next_retry_btn));
        assertTrue(AppDriver.shown(activity) instanceof GameFragment);
        assertEquals(0, AppDriver.shown(activity).getArguments().getInt("levelPos"));
        AppDriver.missions();
    }

    @Test
    public void theBackButtonAndTheBackKeyReturnToTheLevels() {
        MainActivity activity = GameTest.winLevelOne();
        AppDriver.click(activity.findViewById(R.id.btn_back));
        assertTrue(AppDriver.shown(activity) instanceof LevelsPagesFragment);

        // A second winLevelOne call supplies a fresh score screen, because the first half left the
        // levels showing.
        activity = GameTest.winLevelOne();
        AppDriver.back(activity);
        assertTrue(AppDriver.shown(activity) instanceof LevelsPagesFragment);
    }
}
