/*
 * Opens the platform file picker when the upload button is clicked.
 */
package app.play;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import com.pelvivex.crossword.friends.CrosswordGame;

class UploadClickListener extends ClickListener {
    final PuzzleListScreen screen;

    UploadClickListener(PuzzleListScreen screen) {
        this.screen = screen;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // A new FileSelectedListener is made per click, so each pick goes back to this screen.
        CrosswordGame.openFilePicker(new FileSelectedListener(this));
    }
}
