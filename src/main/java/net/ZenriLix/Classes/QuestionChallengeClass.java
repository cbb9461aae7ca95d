/*
 * Holds a question, its answer and a completion flag, starting empty and false.
 */
package net.ZenriLix.Classes;

public class QuestionChallengeClass {

    public String Question = "";
    public String Answer = "";
    public boolean Completed = false;
}
