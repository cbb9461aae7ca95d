/*
 * Scores words by adding up per-letter values from an English or Arabic table, then multiplying
 * the sum by a bonus that grows with word length. The constructor builds only the table for the
 * language it is given. GetSingleLetterScore and GetWordScore must therefore get that same
 * language, because the other table stays null and iterating it would throw. Language strings must
 * equal "English" or "Arabic" exactly.
 */
package net.ZenriLix.Handlers;

import java.util.ArrayList;
import java.util.List;

import net.ZenriLix.Classes.LetterScoreClass;

public class ScoreCalculateHandler {
    /**
     * Each list holds Character-to-score pairs that are searched linearly, and a given instance
     * fills at most one of the two.
     */
    private List<LetterScoreClass> arabicLettersScoresClasses;
    private List<LetterScoreClass> englishLettersScoresClasses;

    /**
     * A language other than the two exact strings leaves both tables null; the score methods then
     * skip every lookup and return 1 for a single letter and 0 for a word.
     */
    public ScoreCalculateHandler(String language) {
        if (englishLettersScoresClasses == null) {
            // Only uppercase Latin letters are listed, so lowercase input matches nothing:
            // GetSingleLetterScore then returns its default of 1, and GetWordScore adds 0 for that
            // character.
            if (language.equals("English")) {
                englishLettersScoresClasses = new ArrayList<>();
                englishLettersScoresClasses.add(new LetterScoreClass('A', 1));
                englishLettersScoresClasses.add(new LetterScoreClass('B',2));
                englishLettersScoresClasses.add(new LetterScoreClass('C', 2));
                englishLettersScoresClasses.add(new LetterScoreClass('D', 2));
                englishLettersScoresClasses.add(new LetterScoreClass('E', 1));
                englishLettersScoresClasses.add(new LetterScoreClass('F',3));
                englishLettersScoresClasses.add(new LetterScoreClass('G', 3));
                englishLettersScoresClasses.add(new LetterScoreClass('H', 3));
                englishLettersScoresClasses.add(new LetterScoreClass('I', 1));
                englishLettersScoresClasses.add(new LetterScoreClass('J',6));
                englishLettersScoresClasses.add(new LetterScoreClass('K', 3));
                englishLettersScoresClasses.add(new LetterScoreClass('L', 2));
                englishLettersScoresClasses.add(new LetterScoreClass('M', 2));
                englishLettersScoresClasses.add(new LetterScoreClass('N', 2));
                englishLettersScoresClasses.add(new LetterScoreClass('O',2));
                englishLettersScoresClasses.add(new LetterScoreClass('P', 3));
                englishLettersScoresClasses.add(new LetterScoreClass('Q', 10));
                englishLettersScoresClasses.add(new LetterScoreClass('R', 2));
                englishLettersScoresClasses.add(new LetterScoreClass('S',2));
                englishLettersScoresClasses.add(new LetterScoreClass('T', 2));
                englishLettersScoresClasses.add(new LetterScoreClass('U', 4));
                englishLettersScoresClasses.add(new LetterScoreClass('V', 5));
                englishLettersScoresClasses.add(new LetterScoreClass('W',6));
                englishLettersScoresClasses.add(new LetterScoreClass('X', 8));
                englishLettersScoresClasses.add(new LetterScoreClass('Y', 4));
                englishLettersScoresClasses.add(new LetterScoreClass('Z', 6));
            }
        }
        if(arabicLettersScoresClasses == null){
            if (language.equals("Arabic")) {
                arabicLettersScoresClasses = new ArrayList<>();
                arabicLettersScoresClasses.add(new LetterScoreClass('ا',1));
                arabicLettersScoresClasses.add(new LetterScoreClass('ب',2));
                arabicLettersScoresClasses.add(new LetterScoreClass('ت',2));
                arabicLettersScoresClasses.add(new LetterScoreClass('ث',2));
                arabicLettersScoresClasses.add(new LetterScoreClass('ج',2));
                arabicLettersScoresClasses.add(new LetterScoreClass('ح',2));
                arabicLettersScoresClasses.add(new LetterScoreClass('خ',2));
                arabicLettersScoresClasses.add(new LetterScoreClass('د',2));
                arabicLettersScoresClasses.add(new LetterScoreClass('ذ',4));
                arabicLettersScoresClasses.add(new LetterScoreClass('ر',2));
                arabicLettersScoresClasses.add(new LetterScoreClass('ز',3));
                arabicLettersScoresClasses.add(new LetterScoreClass('س',2));
                arabicLettersScoresClasses.add(new LetterScoreClass('ش',3));
                arabicLettersScoresClasses.add(new LetterScoreClass('ص',3));
                arabicLettersScoresClasses.add(new LetterScoreClass('ض',5));
                arabicLettersScoresClasses.add(new LetterScoreClass('ط',4));
                arabicLettersScoresClasses.add(new LetterScoreClass('ظ',5));
                arabicLettersScoresClasses.add(new LetterScoreClass('ع',3));
                arabicLettersScoresClasses.add(new LetterScoreClass('غ',2));
                arabicLettersScoresClasses.add(new LetterScoreClass('ف',3));
                arabicLettersScoresClasses.add(new LetterScoreClass('ق',3));
                arabicLettersScoresClasses.add(new LetterScoreClass('ك',4));
                arabicLettersScoresClasses.add(new LetterScoreClass('ل',2));
                arabicLettersScoresClasses.add(new LetterScoreClass('م',2));
                arabicLettersScoresClasses.add(new LetterScoreClass('ن',2));
                arabicLettersScoresClasses.add(new LetterScoreClass('ه',2));
                arabicLettersScoresClasses.add(new LetterScoreClass('و',1));
                arabicLettersScoresClasses.add(new LetterScoreClass('ي',2));
                arabicLettersScoresClasses.add(new LetterScoreClass('ى',2));
                arabicLettersScoresClasses.add(new LetterScoreClass('ؤ',10));
            }
        }
    }

    /**
     * Returns the score of the first table entry whose Letter equals the boxed letter, and falls
     * back to 1 for a letter not in the table. For example, in English 'Q' gives 10 and '?' gives
     * 1.
     */
    public int GetSingleLetterScore(Character letter, String language) {
        int result = 1;

        if (language.equals("English")) {
            for (LetterScoreClass letterScoreClass : englishLettersScoresClasses) {
                if (letterScoreClass.Letter.equals(letter)) {
                    return letterScoreClass.Score;
                }
            }
        } else if (language.equals("Arabic")) {
            for (LetterScoreClass letterScoreClass : arabicLettersScoresClasses) {
                if (letterScoreClass.Letter.equals(letter)) {
                    return letterScoreClass.Score;
                }
            }
        }

        return result;
    }

    /**
     * Unlike GetSingleLetterScore, a character with no table entry adds 0 rather than 1, yet it
     * still counts toward the length that sets the bonus.
     */
    public int GetWordScore(String Word, String language) {
        int result = 0;

        for (int i = 0; i < Word.length(); i++) {

            if (language.equals("English")) {
                for (LetterScoreClass letterScoreClass : englishLettersScoresClasses) {
                    // break stops at the first match, so each character adds exactly one score
                    // even if a letter were listed twice.
                    if (letterScoreClass.Letter.equals(Word.charAt(i))) {
                        result += letterScoreClass.Score;
                        break;
                    }
                }
            }else if(language.equals("Arabic")){
                for (LetterScoreClass letterScoreClass: arabicLettersScoresClasses ) {
                    if(letterScoreClass.Letter.equals(Word.charAt(i))){
                        result += letterScoreClass.Score;
                        break;
                    }
                }
            }

        }

        // Longer words multiply the summed letter scores
        if (Word.length() == 5) {
            // The bonus is x2 for length 5, x3 for 6, x5 for 7 and x10 for 8 or more, and shorter
            // words keep the plain sum. For example, WORDS sums 6+2+2+2+2 = 14 and scores 28,
            // while QUIZ sums 10+4+1+6 = 21 and stays 21.
            result *= 2;
        } else if (Word.length() == 6) {
            result *= 3;
        } else if (Word.length() == 7) {
            result *= 5;
        } else if (Word.length() >= 8) {
            // Every length of 8 or more shares the x10 bonus, so past eight characters a word's
            // score grows only through its letter sum.
            result *= 10;
        }

        return result;
    }
}
