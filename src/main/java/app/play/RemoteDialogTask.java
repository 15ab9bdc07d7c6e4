package app.play;

/**
 * Shown when the socket connects again, offering the game id.
 */
class RemoteDialogTask implements Runnable {
        final PuzzleSyncListener listener;

        RemoteDialogTask(PuzzleSyncListener listener) {
            this.listener = listener;
        }

        public void run() {
            ShareDialog dialog = new ShareDialog(
                    listener.screen.getStage(), listener.gameId);
            listener.screen.showDialog(dialog);
            dialog.show();
        }
    }
