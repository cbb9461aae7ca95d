/*
 * Checks BoardSolvingHandler on level 1's board, CATS / ROPE / DINE / LAMB. A traceable word comes
 * back as one entry with its row,col path, and any word that can't be traced gives null.
 */
package net.ZenriLix.Handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.List;

import net.ZenriLix.Classes.BoardClass;
import net.ZenriLix.Classes.WordClass;

import org.junit.Test;

public class BoardSolvingHandlerTest {

    private static BoardSolvingHandler solver() {
        BoardClass board = new BoardClass();
        board.Board = "CATSROPEDINELAMB";
        return new BoardSolvingHandler(board);
    }

    @Test
    public void aWordIsTracedThroughNeighbouringCellsAndReturnedOnceWithItsPositions() {
        List<WordClass> found = solver().contains("COAT");

        assertEquals(1, found.size());
        assertEquals("COAT", found.get(0).Word);
        // The path goes diagonally from C at 0,0 down to O at 1,1, back up to A at 0,1, then right
        // to T at 0,2.
        assertEquals(Arrays.asList("0,0", "1,1", "0,1", "0,2"), found.get(0).CharsPositions);
    }

    @Test
    public void aWordNeedingASkippedCellAReusedCellOrAMissingLetterIsNotOnTheBoard() {
        assertNull(solver().contains("CAB"));
        assertNull(solver().contains("TOT"));
        // CAB fails because B does not touch A, TOT because it needs one T twice, and DOG because
        // the board has no G.
        assertNull(solver().contains("DOG"));
    }
}
