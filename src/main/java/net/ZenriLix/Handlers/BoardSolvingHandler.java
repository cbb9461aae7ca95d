package net.ZenriLix.Handlers;

import java.util.ArrayList;
import java.util.List;

import net.ZenriLix.Classes.BoardClass;
import net.ZenriLix.Classes.WordClass;

/**
 * Finds words on a board of 16 letters read as 4 rows of 4, where each next letter is one of the
 * eight cells around the one before and no cell is used twice.
 */
public class BoardSolvingHandler {
    private char[][] cells = new char[4][4];

    /**
     * Reads the first 16 characters row by row: index i goes to row i / 4, column i % 4, so index
     * 6 is row 1, column 2.
     */
    public BoardSolvingHandler(BoardClass board) {
        for (int i = 0; i < 16; i++) {
            cells[i / 4][i % 4] = board.Board.charAt(i);
        }
    }

    /**
     * Returns the word with the "row,col" positions of one path that spells it, or null when the
     * word can't be traced on the board.
     */
    public List<WordClass> contains(String word) {
        // Start cells are tried row by row and the first full path wins; an empty word throws at
        // charAt(0).
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 4; col++) {
                List<String> positions = new ArrayList<>();
                if (trace(word, 0, row, col, new boolean[4][4], positions)) {
                    WordClass wordClass = new WordClass();
                    wordClass.Word = word;
                    wordClass.CharsPositions = positions;
                    List<WordClass> result = new ArrayList<>();
                    result.add(wordClass);
                    return result;
                }
            }
        }
        return null;
    }

    private boolean trace(String word, int index, int row, int col, boolean[][] used, List<String> positions) {
        // Bounds come first, so a neighbour off the board returns false before any array is read.
        if (row < 0 || row > 3 || col < 0 || col > 3 || used[row][col] || cells[row][col] != word.charAt(index))
            return false;

        used[row][col] = true;
        positions.add(row + "," + col);
        if (index == word.length() - 1)
            return true;

        for (int nextRow = row - 1; nextRow <= row + 1; nextRow++) {
            for (int nextCol = col - 1; nextCol <= col + 1; nextCol++) {
                if (trace(word, index + 1, nextRow, nextCol, used, positions))
                    return true;
            }
        }
        // Unmark the cell and drop its position so other paths may still pass through it.
        used[row][col] = false;
        positions.remove(positions.size() - 1);
        return false;
    }
}
