/*
 * Plays English levels end to end through AppDriver. Each test saves the tutorial as done and a
 * number of passed levels, launches the app and opens the levels screen. It then plays a level by
 * dragging over cell indices. The tests cover scoring and mission ticks, drags that score nothing,
 * running out of moves and a win on the very last move. They also cover a level with no missions
 * and the game clock across a pause and resume. Results are read from the shown fragment, the
 * status text and the stored count of passed levels.
 */
package net.ZenriLix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.media.SoundPool;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.ZenriLix.Classes.LevelClass;
import net.ZenriLix.Fragments.GameFragment;
import net.ZenriLix.Fragments.ScoreFragment;
import net.ZenriLix.Handlers.AppPreferences;
import net.ZenriLix.Handlers.LevelsHandler;
import net.ZenriLix.Handlers.PlaySounds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    // Level 1's board, row by row: CATS / ROPE / DINE / LAMB.
    static final int C = 0, A = 1, T = 2, O = 5, B = 15;

    /**
     * Preferences are written before start so that the launched app reads them. The passed count
     * decides which level tiles are open and which one is current.
     */
    static MainActivity levels(int passed) {
        AppPreferences preferences = new AppPreferences(RuntimeEnvironment.getApplication());
        preferences.setFirstTimeDone();
        preferences.setPassedEnglishLevels(passed);
        MainActivity activity = AppDriver.start();
        AppDriver.click(activity.findViewById(R.id.btn_SinglePlayer));
        return activity;
    }

    /**
     * Plays level 1 to a win: CAT answers its question, COAT is its four-letter word.
     */
    static MainActivity winLevelOne() {
        MainActivity activity = levels(0);
        AppDriver.playLevel(activity, 1);
        AppDriver.drag(activity, C, A, T);
        AppDriver.drag(activity, C, O, A, T);
        AppDriver.settle(2500);
        return activity;
    }

    @Test
    public void wordsOnTheBoardScoreAndMeetingEveryMissionWinsTheLevel() {
        MainActivity activity = levels(0);
        AppDriver.playLevel(activity, 1);

        // The latest shown dialog is the missions one. The first one shown, checked below, is the
        // loading dialog displayed while the board is solved.
        Dialog missions = ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 1);
        String listed = ((TextView) missions.findViewById(R.id.challengesDialog)).getText().toString();
        // The missions are listed with numbers: level 1's question first, then its single
        // four-letter-word mission.
        assertTrue(listed, listed.contains("1- A pet that purrs?") && listed.contains("2- Find 1 words with 4 characters."));
        assertTrue(ShadowDialog.getShownDialogs().get(0).findViewById(R.id.loading_imageView) != null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.gameMainLayout).getVisibility());
        ViewGroup board = activity.findViewById(R.id.layoutLettersContainer);
        assertEquals(16, board.getChildCount());
        // The last cell is back at full horizontal scale by the time playLevel returns.
        assertEquals(1f, board.getChildAt(15).getScaleX(), 0.01f);
        assertEquals("C", ((TextView) ((ViewGroup) board.getChildAt(C)).getChildAt(1)).getText().toString());
        // A cell's first child holds the letter's score and its second the letter, so C shows 2.
        assertEquals("2", ((TextView) ((ViewGroup) board.getChildAt(C)).getChildAt(0)).getText().toString());

        AppDriver.drag(activity, C, A, T);
        // CAT scores 5 and answers the question.
        assertEquals("5", AppDriver.text(activity, R.id.gameFragment_user_small_score_textView));
        // The question's line is tagged with "questionChallenge" followed by the question text,
        // and meeting it appends a check mark.
        assertTrue(((TextView) activity.findViewById(R.id.challengesLayout).findViewWithTag("questionChallengeA pet that purrs?")).getText().toString().endsWith("\u2713"));

        AppDriver.drag(activity, C, A, T);
        AppDriver.drag(activity, C, A, B);
        AppDriver.drag(activity, T, O, B);
        // Repeating CAT adds nothing, and neither do CAB and TOB. In both, the last step jumps to
        // a cell that does not touch the one before.
        assertEquals("5", AppDriver.text(activity, R.id.gameFragment_user_small_score_textView));
        assertTrue(AppDriver.shown(activity) instanceof GameFragment);

        AppDriver.drag(activity, C, O, A, T);
        // COAT adds 7, taking 5 to 12, and meets the four-letter mission, so every mission is now
        // met.
        assertEquals("12", AppDriver.text(activity, R.id.gameFragment_user_small_score_textView));
        AppDriver.settle(2500);

        assertTrue(AppDriver.shown(activity) instanceof ScoreFragment);
        // The win is stored as one passed level. Back on the levels screen, tag 1, which is level
        // 2, becomes the current tile.
        assertEquals(1, new AppPreferences(activity).getPassedEnglishLevels());
        AppDriver.back(activity);
        assertEquals(R.drawable.level_current_states, AppDriver.drawableOf(activity.findViewById(R.id.levelsViewPager).findViewWithTag(1)));
    }

    @Test
    public void usingTheLastMoveWithoutTheMissionsLosesTheLevel() {
        // Level 3 is opened with two levels passed. It allows 8 moves, the count LevelsHandlerTest
        // reads for it.
        MainActivity activity = levels(2);
        AppDriver.playLevel(activity, 3);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.movesLayout).getVisibility());
        assertEquals("8", AppDriver.text(activity, R.id.moves));

        for (int move = 1; move <= 8; move++) {
            AppDriver.drag(activity, 0, 1);
            // Each drag over cells 0 and 1 uses one move, and the counter drops by one each time.
            assertEquals(Integer.toString(8 - move), AppDriver.text(activity, R.id.moves));
        }
        AppDriver.settle(2500);

        assertTrue(AppDriver.shown(activity) instanceof ScoreFragment);
        assertEquals("You lost", AppDriver.text(activity, R.id.game_status_textView));
        // The last move ends the level with its missions unmet, so it is lost and the passed count
        // stays at 2.
        assertEquals(2, new AppPreferences(activity).getPassedEnglishLevels());
    }

    @Test
    public void aLastMoveWhoseWordMeetsTheLastMissionWinsTheLevelOnce() {
        MainActivity activity = levels(5);
        AppDriver.playLevel(activity, 6);
        // PlaySounds keeps its sound pool in the static field sp, which is read here so the test
        // can count playbacks.
        ShadowSoundPool sounds = shadowOf((SoundPool) AppDriver.field(PlaySounds.class, null, "sp"));

        // Board: TREE / LAVS / BOND / WICK, ten moves; TREE answers the question, and it and
        // BOND are the two four-letter words.
        for (int move = 1; move <= 8; move++)
            AppDriver.drag(activity, 0, 1);
        // The ninth of ten moves spells TREE across the top row, answering the question.
        AppDriver.drag(activity, 0, 1, 2, 3);
        // The tenth and last move spells BOND across the third row, meeting the last mission on
        // the move that ends the game.
        AppDriver.drag(activity, 8, 9, 10, 11);
        AppDriver.settle(2500);

        assertEquals("You win!", AppDriver.text(activity, R.id.game_status_textView));
        assertEquals(6, new AppPreferences(activity).getPassedEnglishLevels());
        // The win sound plays exactly once and the failed sound never, so ending on the last move
        // counts only as a win.
        assertEquals(1, sounds.getResourcePlaybacks(R.raw.win).size());
        assertFalse(sounds.wasResourcePlayed(R.raw.failed));
    }

    @Test
    public void aLevelWithoutMissionsGoesOnAfterAWord() {
        MainActivity activity = levels(0);
        // As a level whose Challenges element is empty.
        LevelClass one = LevelsHandler.getLevels(activity, "English").get(0);
        // Level 1's score and first-letter missions are already null, so nulling these two lists
        // leaves the level with no missions at all. The change is made before the game is opened.
        one.QuestionChallengesClasses = null;
        one.WordsQuantityChallengeClasses = null;
        AppDriver.playLevel(activity, 1);
        // With no missions, the missions container is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.challenges_container).getVisibility());

        AppDriver.drag(activity, C, A, T);
        AppDriver.settle(2500);

        assertEquals("5", AppDriver.text(activity, R.id.gameFragment_user_small_score_textView));
        // There is no mission left to meet, so scoring a word does not end the level.
        assertTrue(AppDriver.shown(activity) instanceof GameFragment);
    }

    @Test
    public void leavingASecondGameHoldsItsClockAndTheTimerStillEndsTheLevel() {
        MainActivity activity = levels(1);
        AppDriver.playLevel(activity, 1);
        // Level 1 has no time limit, which the clock shows as infinity.
        assertEquals("\u221E", AppDriver.text(activity, R.id.gameTimer));
        AppDriver.back(activity);
        AppDriver.settle(2500);
        // Leaving the first game with back ends on the score screen, and a second back returns to
        // the levels.
        assertTrue(AppDriver.shown(activity) instanceof ScoreFragment);
        AppDriver.back(activity);

        AppDriver.playLevel(activity, 2);
        AppDriver.settle(3000);
        String clock = AppDriver.text(activity, R.id.gameTimer);
        // Level 2 is timed, so its clock no longer shows infinity once play has run for a few
        // seconds.
        assertNotEquals("\u221E", clock);
        AppDriver.controller.pause();
        Dialog exit = AppDriver.dialog();
        // Pausing the activity brings up the exit dialog.
        assertTrue(exit.isShowing() && exit.findViewById(R.id.exit_dialog_no) != null);
        AppDriver.controller.stop();
        AppDriver.settle(100000);
        AppDriver.controller.restart().resume();
        AppDriver.settle(16);
        assertTrue(exit.isShowing());
        // While the activity is stopped for 100 seconds the clock does not run. After restart the
        // dialog is still showing and the time is unchanged.
        assertEquals(clock, AppDriver.text(activity, R.id.gameTimer));

        AppDriver.click(exit.findViewById(R.id.exit_dialog_no));
        AppDriver.settle(3000);
        // Choosing no closes the dialog and lets the clock run again.
        assertNotEquals(clock, AppDriver.text(activity, R.id.gameTimer));
        AppDriver.settle(80000);
        // After the 80-second wait the game is still running, so the time limit has not yet
        // passed.
        assertTrue(AppDriver.shown(activity) instanceof GameFragment);
        AppDriver.settle(6000);

        assertTrue(AppDriver.shown(activity) instanceof ScoreFragment);
        // The next 6 seconds run out the time with the missions unmet, so the level ends as lost.
        assertEquals("You lost", AppDriver.text(activity, R.id.game_status_textView));
    }
}
