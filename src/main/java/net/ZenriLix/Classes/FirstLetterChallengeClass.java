/*
 * Holds a letter, a target quantity, a found count and a completion flag.
 */
package net.ZenriLix.Classes;

public class FirstLetterChallengeClass {

    public String Letter = "";
    public int Quantity = 0;
    public boolean Completed = false;
    public int FoundQuantity = 0;
}
