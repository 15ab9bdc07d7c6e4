/*
 * Applies a letter typed by another player, on the render thread. It marks the cell's owner, types
 * the letter through the grid model at that cell with the local cursor moved there, restores the
 * local cursor and direction, redraws and clicks, then runs the solve check so a peer's final
 * letter also ends the game.
 */
package app.play;

import app.puzzle.model.CrosswordGrid;
import crossword.ui.GameAssets;

class RemoteLetterTask implements Runnable {

        final PuzzleSyncListener listener;
        final String playerId, letter;
        final int x, y;

        RemoteLetterTask(
                PuzzleSyncListener listener,
                String id, String value, int x, int y) {
           this.listener=listener;
            playerId = id;
            letter = value;
            this.x = x;
            this.y = y;
        }

        @Override
        public void run() {
            // The local player's own letters were already applied when typed.
            if (playerId.equals(listener.registry.getCurrentId())) {
                return;
            }
            if (x < 0 || x >= listener.screen.crossword.getRows()
                    || y < 0 || y >= listener.screen.crossword.getColumns()) {
                return;
            }
// take first letter if any
            char c ;
            // An empty value becomes a blank, so it clears the mark; for "AB" only 'A' is used.
            if(letter.length()==0)c=' ';
            else c= letter.charAt(0);

// mark the cell with the sender, or clear the mark for a blank
            if (c == ' ') {
                listener.screen. boardView.setOwnerAt(null, x, y);
            } else {
                listener.screen. boardView.setOwnerAt(listener.registry.getPlayer(playerId), x, y);
            }
            CrosswordGrid.Position current = listener.screen.crossword.getCursor();
            boolean across = listener.screen.crossword.isAcross();
            // typeChar writes at the cursor, so the cursor is moved to the remote cell first.
            listener.screen.crossword.setCursor(new CrosswordGrid.Position(y, x));

            // simulate typing
            listener.screen.crossword.typeChar(c);

            // restore the local cursor
            listener.screen.crossword.setCursor(current);
            listener.screen.crossword.setAcross(across);
            listener.screen.boardView.refresh();
            GameAssets.sounds.playClick();

            listener.screen.  handleSolved();
        }
    }
