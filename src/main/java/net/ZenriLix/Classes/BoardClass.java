/*
 * Pairs a board string with the list of words placed on it.
 */
package net.ZenriLix.Classes;

import java.util.List;

public class BoardClass {

    public String Board;
    public List<WordClass> Words;
}
