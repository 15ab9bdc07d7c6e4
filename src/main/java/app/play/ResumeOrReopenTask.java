/*
 * Runs on each chat message: it closes the room dialog if one is open, otherwise it opens one.
 */
package app.play;

class ResumeOrReopenTask implements Runnable {
        final PuzzleSyncListener listener;

        ResumeOrReopenTask(PuzzleSyncListener listener) {
            this.listener = listener;
        }
    @Override
        public void run() {
            PlayScreen.Dismissible dismiss = listener.screen.activeDialog;
            if (dismiss != null) {
                dismiss.dismiss();
            } else {
                listener.screen.  showRoomDialog();
            }
        }
    }
