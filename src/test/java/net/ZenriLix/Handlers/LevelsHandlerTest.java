/*
 * Reads the level files through LevelsHandler inside a bare activity. It checks the fields read
 * for each mission type and that the language argument picks the English or the Arabic levels. It
 * also checks that every level in both languages can be finished. For that it finds each
 * dictionary word traceable on the board with BoardSolvingHandler, sums their
 * ScoreCalculateHandler scores and holds each mission against those words and that total.
 */
package net.ZenriLix.Handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.NavigableSet;

import net.ZenriLix.AppDriver;
import net.ZenriLix.Classes.FirstLetterChallengeClass;
import net.ZenriLix.Classes.LevelClass;
import net.ZenriLix.Classes.QuestionChallengeClass;
import net.ZenriLix.Classes.WordsQuantityChallengeClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LevelsHandlerTest {

    private Activity activity;

    /**
     * Before each test, clears the app's static fields, LevelsHandler's among them, and gives
     * getLevels a plain activity as its context.
     */
    @Before
    public void newProcess() {
        AppDriver.newProcess();
        activity = Robolectric.buildActivity(Activity.class).create().get();
    }

    @Test
    public void eachMissionTypeIsReadWithItsLimits() {
        List<LevelClass> levels = LevelsHandler.getLevels(activity, "English");

        // The English levels number 14, and each level's Number is its one-based place in the
        // list.
        assertEquals(14, levels.size());
        LevelClass one = levels.get(0);
        assertEquals(1, one.Number);
        assertEquals("CATSROPEDINELAMB", one.Board.Board);
        assertEquals("A pet that purrs?", one.QuestionChallengesClasses.get(0).Question);
        assertEquals("CAT", one.QuestionChallengesClasses.get(0).Answer);
        assertEquals(4, one.WordsQuantityChallengeClasses.get(0).WordLength);
        assertEquals(1, one.WordsQuantityChallengeClasses.get(0).Quantity);
        assertNull(one.ScoreChallengeClass);
        // A mission type that a level lacks is read as null, not as an empty list.
        assertNull(one.FirstLetterChallengeClasses);

        LevelClass three = levels.get(2);
        // Level 3 is limited by moves, and it has both a first-letter mission and a score mission.
        assertEquals(8, three.Moves);
        assertEquals("S", three.FirstLetterChallengeClasses.get(0).Letter);
        assertEquals(2, three.FirstLetterChallengeClasses.get(0).Quantity);
        assertEquals(40, three.ScoreChallengeClass.TargetScore);

        LevelClass five = levels.get(4);
        // Level 5 is limited by a duration. Its answer holds two words separated by a space, which
        // the last test splits.
        assertEquals(120, five.Duration);
        assertEquals("MOON STAR", five.QuestionChallengesClasses.get(0).Answer);
        assertEquals(5, five.WordsQuantityChallengeClasses.get(0).WordLength);
        assertEquals(2, five.WordsQuantityChallengeClasses.get(0).Quantity);
        assertEquals(60, five.ScoreChallengeClass.TargetScore);
    }

    @Test
    public void theLanguageChoosesTheFileAndAChangeOfLanguageReadsItAgain() {
        // The Arabic board of level 1 is read first.
        assertEquals("شمسرتبانعحكشجسنف", LevelsHandler.getLevels(activity, "Arabic").get(0).Board.Board);
        // Reading English right after Arabic returns the English board, not the one read just
        // before.
        assertEquals("CATSROPEDINELAMB", LevelsHandler.getLevels(activity, "English").get(0).Board.Board);
    }

    @Test
    public void everyMissionCanBeMetOnItsBoardWithTheDictionarysWords() {
        for (String language : new String[]{"English", "Arabic"}) {
            // The language preference is set before the dictionary is built, as DictionaryHandler
            // is given only the activity.
            new AppPreferences(activity).setLanguage(language);
            NavigableSet<String> dictionary = new DictionaryHandler(activity).WordsArray();
            ScoreCalculateHandler scores = new ScoreCalculateHandler(language);
            List<LevelClass> levels = LevelsHandler.getLevels(activity, language);
            // Each language must provide more than 12 levels.
            assertTrue(levels.size() > 12);
            for (int i = 0; i < levels.size(); i++) {
                LevelClass level = levels.get(i);
                // Level numbers must run 1, 2, 3 and so on, in file order.
                assertEquals(i + 1, level.Number);
                BoardSolvingHandler solver = new BoardSolvingHandler(level.Board);
                List<String> words = new ArrayList<>();
                int total = 0;
                for (String word : dictionary) {
                    // Each dictionary word traceable on the board is counted once. The total is
                    // the score a player reaches by finding every one of them.
                    if (solver.contains(word) != null) {
                        words.add(word);
                        total += scores.GetWordScore(word, language);
                    }
                }
                String where = language + " level " + level.Number;
                if (level.QuestionChallengesClasses != null)
                    for (QuestionChallengeClass question : level.QuestionChallengesClasses)
                        for (String answer : question.Answer.split(" "))
                            assertTrue(where, words.contains(answer));
                if (level.WordsQuantityChallengeClasses != null)
                    for (WordsQuantityChallengeClass challenge : level.WordsQuantityChallengeClasses)
                        assertTrue(where, words.stream().filter(w -> w.length() == challenge.WordLength).count() >= challenge.Quantity);
                if (level.FirstLetterChallengeClasses != null)
                    for (FirstLetterChallengeClass challenge : level.FirstLetterChallengeClasses)
                        assertTrue(where, words.stream().filter(w -> w.startsWith(challenge.Letter)).count() >= challenge.Quantity);
                if (level.ScoreChallengeClass != null)
                    assertTrue(where, total >= level.ScoreChallengeClass.TargetScore);
            }
        }
    }
}
