/*
 * Runs on the render thread and adds the upload visibility dialog to the list screen that started
 * the upload.
 */
package app.play;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import app.dialog.DialogFactory;

class ShowConfirmRunnable implements Runnable {
    final FileSelectedListener fileSelectedListener;
    final FileHandle handle;
    ShowConfirmRunnable(FileSelectedListener fileSelectedListener, FileHandle handle) {
        this.fileSelectedListener = fileSelectedListener;
        this.handle = handle;
    }

    @Override
    public void run() {
        Table confirmDialog = DialogFactory.createUploadDialog(new UploadChoiceListener(this));
        // The stage is reached through the listener chain back to the PuzzleListScreen whose
        // button was clicked.
        fileSelectedListener.uploadClickListener.screen.stage.addActor(confirmDialog);
    }
}
