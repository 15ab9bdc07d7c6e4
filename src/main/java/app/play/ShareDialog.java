/*
 * Builds a window Table with a wrapped message naming the game id and two buttons: Share passes an
 * invitation containing the id to CrosswordGame.shareText and removes the dialog, Close only
 * removes it. Bounds are set only in show, so it is sized and brought forward after being added to
 * the stage. The invitation's wording "use the gameID <id> with" is what MenuScreen's INVITATION
 * pattern searches for on the clipboard, so changing either text needs the other changed to match.
 */
package app.play;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import com.pelvivex.crossword.friends.CrosswordGame;
import crossword.ui.GameAssets;

/**
 * Offers to share a game's id, in the words of the play screen's friend button.
 */
public class ShareDialog extends Table {
    /**
     * Kept so show can size the dialog from the stage's world.
     */
    private final Stage stage;

    public ShareDialog(Stage stage, final String gameId) {
        this.stage = stage;
        setBackground(GameAssets.styles.windowBackground());
        Label content = new Label("You are in the game " + gameId + ". Share the game ID so that "
                + "your friends can join you.", GameAssets.styles.clueTextStyle());
        content.setWrap(true);
        TextButton share = new TextButton("Share", GameAssets.styles.greenButtonStyle());
        TextButton close = new TextButton("Close", GameAssets.styles.greenButtonStyle());
        add(content).colspan(2).expand().fill().pad(25, 25, 5, 25).row();
        add(share).size(250, 110).pad(5, 25, 25, 25);
        add(close).size(250, 110).pad(5, 25, 25, 25);
        share.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The id is read back by MenuScreen up to the first whitespace, so it must appear
                // with spaces around it exactly as in "the gameID <id> with".
                CrosswordGame.shareText("I'd like to share the crossword with you and you can use the gameID "
                        + gameId + " with Crossword Together APP to play it with me together. You can either "
                        + "input the gameID manually or copy this text to the clipboard and in Crossword "
                        + "Together the game ID will be detected.");
                // The dialog closes once the share has been handed off.
                remove();
            }
        });
        close.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                remove();
            }
        });
    }

    /** Places the dialog in the middle of its stage. */
    public void show() {
        // Leaves 10% of the width on each side and 30% of the height above and below; on the
        // 768x1280 world that is 76.8,384 with a size of 614.4x512.
        setBounds(stage.getWidth() * 0.1f, stage.getHeight() * 0.3f, stage.getWidth() * 0.8f, stage.getHeight() * 0.4f);
        toFront();
    }
}
