/*
 * Pins ScoreCalculateHandler's word and letter scores for English and Arabic, including letters
 * missing from the table.
 */
package net.ZenriLix.Handlers;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ScoreCalculateHandlerTest {

    @Test
    public void longerWordsMultiplyTheirLetterSum() {
        ScoreCalculateHandler handler = new ScoreCalculateHandler("English");

        assertEquals(7, handler.GetWordScore("COAT", "English"));
        assertEquals(28, handler.GetWordScore("WORDS", "English"));
        // The expected values are written as letter sum times multiplier: six letters multiply by
        // 3, seven by 5 and nine by 10.
        assertEquals(6 * 3, handler.GetWordScore("AAAAAA", "English"));
        assertEquals(7 * 5, handler.GetWordScore("AAAAAAA", "English"));
        assertEquals(9 * 10, handler.GetWordScore("AAAAAAAAA", "English"));
    }

    @Test
    public void arabicWordsUseTheArabicLetterValues() {
        ScoreCalculateHandler handler = new ScoreCalculateHandler("Arabic");

        assertEquals(7, handler.GetWordScore("شمس", "Arabic"));
        // A single Arabic letter is scored from the Arabic table, so ؤ is worth 10.
        assertEquals(10, handler.GetSingleLetterScore('ؤ', "Arabic"));
    }

    @Test
    public void aLetterOutsideTheTableAddsNothingToAWordButShowsOneOnItsCell() {
        ScoreCalculateHandler handler = new ScoreCalculateHandler("English");

        // Lowercase letters are not in the English table, so a word made of them scores 0.
        assertEquals(0, handler.GetWordScore("cat", "English"));
        // On its own, a lowercase letter still scores 1, the value its cell would show.
        assertEquals(1, handler.GetSingleLetterScore('c', "English"));
    }
}
