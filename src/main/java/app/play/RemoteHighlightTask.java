/*
 * Draws another player's cursor at the row and column received from the room, on the render
 * thread.
 */
package app.play;

class RemoteHighlightTask implements Runnable {

        final PuzzleSyncListener listener;
        final String playerId;
        final int x,y;

        RemoteHighlightTask(
                PuzzleSyncListener listener,
                String id, int x, int y) {
            this.listener=listener;
            playerId = id;
            this.x = x;
            this.y = y;
        }

        @Override
        public void run() {
            listener.screen.boardView.updateCursor(playerId, x, y);
        }
}
