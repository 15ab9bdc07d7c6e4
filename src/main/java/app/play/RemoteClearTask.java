/*
 * Applies cells that the room reports as revealed, on the render thread. Each valid point moves
 * the local cursor there and reveals that cell for good; afterwards the original cursor and
 * direction are put back and the board is redrawn once.
 */
package app.play;

import app.puzzle.model.CrosswordGrid;

import com.badlogic.gdx.math.GridPoint2;

import java.util.ArrayList;

class RemoteClearTask implements Runnable {

        final PuzzleSyncListener listener;
        final ArrayList<GridPoint2> points;

        RemoteClearTask(
                PuzzleSyncListener listener,
                ArrayList<GridPoint2> points) {
            this.listener = listener;
            this.points = points;
        }

        @Override
        public void run() {
            CrosswordGrid.Position current = listener.  screen.crossword.getCursor();
            boolean across = listener.screen.crossword.isAcross();
            for (GridPoint2 point : points) {
                int x = point.x, y = point.y;
                // A point is skipped unless x fits the rows and y fits the columns, both in the
                // grid size and in the grid array itself.
                if (x < 0 || x >= listener.screen.crossword.getRows()
                        || y < 0 || y >= listener.screen.crossword.getColumns()
                        || x >= listener.screen.crossword.getGrid().length
                        || y >= listener.screen.crossword.getGrid()[x].length) {
                    continue;
                }
// only for existing cells
                if (listener.screen.crossword.getGrid()[x][y] == null) {
                    continue;
                }
                // The cursor is moved because revealCellPermanently acts on the cursor cell.
                listener.screen.crossword.setCursor(new CrosswordGrid.Position(y, x));
                listener.screen.crossword.revealCellPermanently();
            }
            listener.screen. crossword.setCursor(current);
            listener.screen. crossword.setAcross(across);
            listener.screen.boardView.refresh();
        }
    }
