package net.ZenriLix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import net.ZenriLix.Fragments.GameFragment;
import net.ZenriLix.Fragments.LevelsPagesFragment;
import net.ZenriLix.Fragments.ScoreFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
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
        assertEquals("COAT", ((TextView) ((ViewGroup) rows.getChildAt(1)).getChildAt(0)).getText().toString());
        assertEquals("7", ((TextView) ((ViewGroup) rows.getChildAt(1)).getChildAt(1)).getText().toString());

        AppDriver.click(rows.getChildAt(1));
        ViewGroup board = activity.findViewById(R.id.scoreSmallBoard);
        List<Integer> lit = Arrays.asList(GameTest.C, GameTest.O, GameTest.A, GameTest.T);
        for (int i = 0; i < 16; i++)
            assertEquals(lit.contains(i) ? R.drawable.letter_small_pressed : R.drawable.letter_small, AppDriver.drawableOf(board.getChildAt(i)));

        assertEquals("Next level", AppDriver.text(activity, R.id.next_retry_btn));
        AppDriver.click(activity.findViewById(R.id.next_retry_btn));
        assertTrue(AppDriver.shown(activity) instanceof GameFragment);
        assertEquals(1, AppDriver.shown(activity).getArguments().getInt("levelPos"));
        AppDriver.missions();
    }

    @Test
    public void aLossOffersToPlayTheSameLevelAgain() {
        MainActivity activity = GameTest.levels(0);
        AppDriver.playLevel(activity, 1);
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

        activity = GameTest.winLevelOne();
        AppDriver.back(activity);
        assertTrue(AppDriver.shown(activity) instanceof LevelsPagesFragment);
    }
}
