/*
 * Holds a target word count, the required word length, a found count and a completion flag.
 */
package net.ZenriLix.Classes;

public class WordsQuantityChallengeClass {

    public int Quantity = 0;
    public int WordLength = 0;
    public int FoundWordsQuantity = 0;
    public boolean Completed = false;
}
