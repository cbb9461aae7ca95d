/*
 * Gathers one level's data: its number; score, first-letter, word-count and question challenges;
 * solved flag; moves; duration; background image and sound ids; and board.
 */
package net.ZenriLix.Classes;

import java.util.List;

public class LevelClass {

    public int Number;
    public ScoreChallengeClass ScoreChallengeClass;
    public List<FirstLetterChallengeClass> FirstLetterChallengeClasses;
    public List<WordsQuantityChallengeClass> WordsQuantityChallengeClasses;
    public List<QuestionChallengeClass> QuestionChallengesClasses;
    public boolean isSolved;
    public int Moves = 0;
    public int Duration;
    public int BackgroundImageId;
    public int BackgroundSoundId;
    public BoardClass Board;
}
