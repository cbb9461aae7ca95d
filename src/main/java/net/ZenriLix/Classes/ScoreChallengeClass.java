/*
 * Holds a target score and a completion flag, starting at zero and false.
 */
package net.ZenriLix.Classes;

public class ScoreChallengeClass {

    public int TargetScore = 0;
    public boolean Completed = false;
}
