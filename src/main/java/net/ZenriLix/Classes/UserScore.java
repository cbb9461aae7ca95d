/*
 * Holds a gamer tag with nullable integer score and result fields.
 */
package net.ZenriLix.Classes;

public class UserScore {

    public String GamerTag;
    public Integer GameScore;
    public Integer GameResult;
}
