package app.play;

/**
 * Rebuilds the friends panel after a peer's name changes.
 */
class PeerSyncTask implements Runnable {

        PeerSyncTask(PuzzleSyncListener listener) {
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
