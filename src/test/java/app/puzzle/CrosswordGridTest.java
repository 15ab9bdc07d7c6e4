/*
 * Drives a CrosswordGrid built over the 4x4 sample puzzle through typing, cursor moves, clearing
 * and revealing. After each step it checks the cursor, the direction and the cells. Each test
 * starts from a fresh grid with the cursor on 1 Across. The cell array is read once at the start,
 * so the asserts see the letters, locks and reveals the grid writes into it. Cells are indexed
 * cells[row][column], while Position and the at helper take the column first.
 */
package app.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import app.puzzle.model.Cell2;
import app.puzzle.model.CrosswordGrid;
import app.puzzle.model.CrosswordGrid.Position;
import app.puzzle.model.Symmetry;

public class CrosswordGridTest {
    private CrosswordGrid grid;
    private Cell2[][] cells;

    @Before
    public void start() {
        grid = new CrosswordGrid(SamplePuzzle.puzzle(), 1L, Symmetry.STANDARD);
        cells = grid.getGrid();
        // jumpToClue's first argument is an index into the clues of that direction, not a clue
        // number: index 0 is 1 Across, 1 is 4 Across and 3 is 7 Across.
        grid.jumpToClue(0, true); // 1 Across
    }

    private void type(String letters) {
        for (char c : letters.toCharArray()) grid.typeChar(c);
    }

    /**
     * Asserts the cursor cell and the direction in one call, column before row, so at(2, 0, true)
     * is the third cell of the top row going across.
     */
    private void at(int column, int row, boolean across) {
        assertEquals(new Position(column, row), grid.getCursor());
        assertEquals(across, grid.isAcross());
    }

    @Test
    public void typingMovesThroughTheWordAndOnAfterCompletingIt() {
        type("HA");
        at(2, 0, true);
        type("X"); // wrong last letter: the word is not complete, the cursor stays
        at(2, 0, true);
        assertFalse(cells[0][0].isLocked());
        // The T completes HAT with the solution's letters, which locks all three cells and sends
        // the cursor to the first cell of the next across word.
        grid.typeChar('T');
        assertEquals("", "HAT", "" + cells[0][0].getLetter() + cells[0][1].getLetter() + cells[0][2].getLetter());
        assertTrue(cells[0][0].isLocked() && cells[0][2].isLocked());
        at(0, 1, true); // 4 Across
        assertEquals(4, grid.getClue().number);
        assertEquals("Region", grid.getClue().text);
    }

    @Test
    public void aLockedWordKeepsItsLettersAndLockingReportsTheNewCells() {
        type("HAT");
        // getChangedCells reports the cells that completing the word locked, as (column, row)
        // positions.
        assertEquals(new HashSet<>(List.of(new Position(0, 0), new Position(1, 0), new Position(2, 0))),
                grid.getChangedCells());
        grid.jumpToClue(0, true);
        // Typing over a locked cell leaves its letter as it was.
        grid.typeChar('Z');
        assertEquals('H', cells[0][0].getLetter());
        // clearGrid empties the letters and also lifts the locks, as the next Z shows.
        grid.clearGrid();
        assertEquals(' ', cells[0][0].getLetter());
        grid.jumpToClue(0, true);
        grid.typeChar('Z'); // cleared words take letters again
        assertEquals('Z', cells[0][0].getLetter());
    }

    @Test
    public void wordEndGoesToTheNextWordAndLeftToThePrevious() {
        // From 1 Across, word end jumps to the start of the next across word, 4 Across.
        grid.moveToWordEnd();
        assertEquals(4, grid.getClue().number);
        grid.jumpToClue(3, true); // 7 Across, the last one: word end goes on to 1 Down
        grid.moveToWordEnd();
        at(0, 0, false);
        grid.jumpToClue(1, true); // 4 Across
        // deleteBackward on the first cell of 4 Across steps back into the previous word, 1
        // Across, and keeps the direction.
        grid.deleteBackward();
        assertEquals(1, grid.getClue().number);
        assertTrue(grid.isAcross());
    }

    @Test
    public void backOnAnEmptyCellStepsBackOneCellAndClearsIt() {
        type("HE");
        at(2, 0, true);
        grid.clearCell(); // empty cell: back to the E, which is cleared
        at(1, 0, true);
        assertEquals(' ', cells[0][1].getLetter());
        assertEquals('H', cells[0][0].getLetter());
        grid.clearCell(); // now empty again: back to H
        at(0, 0, true);
        assertEquals(' ', cells[0][0].getLetter());
    }

    @Test
    public void revealWordRevealsExactlyTheSelectedWord() {
        // cells[1][1] is row 1, column 1: the R of AREA.
        cells[1][1].setLetter('R'); // right already, so not revealed again
        grid.jumpToClue(1, true); // 4 Across AREA
        List<Position> revealed = grid.revealWord();
        // Only the three cells that were not already right are revealed, in word order, and the
        // cursor goes back to the word's first cell.
        assertEquals(List.of(new Position(0, 1), new Position(2, 1), new Position(3, 1)), revealed);
        at(0, 1, true);
        int shown = 0;
        for (Cell2[] row : cells) for (Cell2 cell : row) if (cell != null && cell.isRevealed()) shown++;
        assertEquals(3, shown);
        assertTrue(cells[1][0].isLocked());
    }

    @Test
    public void revealLetterAndRevealAllFillTheSolution() {
        // Reveals the cell under the cursor, the H of 1 Across, and returns its position.
        assertEquals(new Position(0, 0), grid.revealCellPermanently());
        assertTrue(cells[0][0].isRevealed() && cells[0][0].isLocked());
        assertEquals(null, grid.revealCellPermanently()); // already right
        // The sample has 14 white squares (16 minus two blocks). The H is already revealed and
        // right, so revealAll fills the other 13.
        assertEquals(13, grid.revealAll().size());
        assertTrue(grid.getPuzzle().isConsistent());
    }

    @Test
    public void theExtentSpansTheWhiteSquares() {
        // compute must run before the width and height are read.
        grid.getExtent().compute();
        assertEquals(4, grid.getExtent().getWidth());
        assertEquals(4, grid.getExtent().getHeight());
    }
}
