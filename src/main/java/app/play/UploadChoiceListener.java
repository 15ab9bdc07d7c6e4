/*
 * Receives the public or private choice from the upload dialog and starts uploadFile on the
 * original screen with the picked file.
 */
package app.play;

import app.dialog.DialogFactory;
import org.json.JSONException;

import java.io.IOException;

class UploadChoiceListener implements DialogFactory.VisibilityListener {
    final ShowConfirmRunnable showConfirmRunnable;

    @Override
    public void onVisibilityChosen(boolean isPublic) {
        try {
            // The checked JSON and IO failures from uploadFile are rethrown unchecked, since this
            // callback can't declare them.
            showConfirmRunnable.fileSelectedListener.uploadClickListener.screen.uploadFile(
                    showConfirmRunnable.handle,
                    isPublic);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    UploadChoiceListener(ShowConfirmRunnable showConfirmRunnable) {
        this.showConfirmRunnable = showConfirmRunnable;
    }
}
