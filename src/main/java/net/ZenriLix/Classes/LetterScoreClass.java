/*
 * Pairs a character with an integer score, both set by the constructor.
 */
package net.ZenriLix.Classes;

public class LetterScoreClass {

    public Character Letter;
    public int Score;

    public LetterScoreClass(Character letter, int score){

        this.Letter = letter;
        this.Score = score;
    }
}
