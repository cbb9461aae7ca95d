/*
 * Holds one game's date-time text, the opponent's tag and both scores.
 */
package net.ZenriLix.Classes;

public class GameScore {

    public String GameDateTime;
    public String OpponentGamerTag;
    public Integer OpponentScore;
    public Integer UserScore;
}
