/*
 * Pairs a word with a list of character positions kept as strings.
 */
package net.ZenriLix.Classes;

import java.util.List;

public class WordClass {

    public String Word;
    public List<String> CharsPositions;
}
