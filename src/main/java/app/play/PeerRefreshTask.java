package app.play;

/**
 * Rebuilds the friends panel with the screen's current clock after a peer's name or colour
 * changes.
 */
class PeerRefreshTask implements Runnable {

        PeerRefreshTask(PuzzleSyncListener listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            listener .screen. friendsPanel.populate(
                    listener.registry,
                    listener.socket,
                    listener.gameId,
                    listener.screen.clock);
        }

        final PuzzleSyncListener listener;
}
