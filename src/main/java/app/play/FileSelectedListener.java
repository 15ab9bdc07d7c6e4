/*
 * Takes the file chosen in the platform file picker and hands it to a ShowConfirmRunnable, which
 * asks whether the upload should be public.
 */
package app.play;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import com.pelvivex.crossword.friends.CrosswordBridge;

class FileSelectedListener implements CrosswordBridge.FilePickCallback {
    final UploadClickListener uploadClickListener;

    FileSelectedListener(UploadClickListener uploadClickListener) {
        this.uploadClickListener = uploadClickListener;
    }

    @Override
    public void onFilePicked(FileHandle handle) {
        // The dialog is built in a Runnable posted to the libGDX render thread, where the stage is
        // drawn and updated.
        Gdx.app.postRunnable(new ShowConfirmRunnable(this, handle));
    }
}
