package app.puzzle.model;

import app.puzzle.model.CrosswordGrid.Position;

/**
 * Puts the cursor into the word that starts at a position, in the grid's current direction.
 */
public class WordSelector {

    /**
     * With skipFilled the cursor goes to the word's first cell that is not filled and locked; when
     * every cell is, or without skipFilled, it goes to the start itself.
     */
    public static void select(CrosswordGrid grid, Position start, boolean skipFilled) {
        Position target = start;
        Cell2[][] cells = grid.getGrid();
        int length = grid.getWordLength(start, grid.isAcross());
        for (int i = 0; skipFilled && i < length; i++) {
            Position p = grid.isAcross() ? new Position(start.column + i, start.row)
                    : new Position(start.column, start.row + i);
            if (!grid.isSkippable(cells[p.row][p.column], true)) {
                target = p;
                break;
            }
        }
        // setCursor on the cursor's own cell would switch the direction.
        if (!target.equals(grid.getCursor())) {
            grid.setCursor(target);
        }
    }
}
