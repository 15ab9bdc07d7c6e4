/*
 * Shows one puzzle as a card: title and author stacked on the left and a play button on the right,
 * whose click calls the PlayCallback if one is set.
 */
package app.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import crossword.ui.GameAssets;
import game.progress.PuzzleMeta;

public class PuzzleCard extends Table {
    /**
     * Null until setCallback; a click before then only logs.
     */
    PlayCallback callback;

    public PuzzleCard(PuzzleMeta record) {
        // The entry's puzzle id holds the title and its title the author (see JsonMetadataReader).
        this(record.getPuzzleId(),record.getTitle());
    }
    public PuzzleCard(String title, String author) {
        Label titleLabel = new Label(title, GameAssets.skin.get("clue",Label.LabelStyle.class));
        Label authorLabel = new Label(author,GameAssets.skin);
        // Only the title wraps; both rows are fixed at 40 units high.
        titleLabel.setWrap(true);
        Table container = new Table();
        // Both labels fill the container's width, which sets the width the title wraps at.
        container.add(titleLabel).expandX().fillX().height(40).pad(5).row();
        container.add(authorLabel).expandX().fillX().height(40).pad(5).row();
        ImageButton playButton = new ImageButton(GameAssets.skin.get("home-play", ImageButton.ImageButtonStyle.class));
        // The text column expands and takes the spare width, while the play button keeps a fixed
        // 100 by 100.
        add(container).pad(10).expandX().fillX();
        add(playButton).size(100,100).pad(10);
        playButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The start and end lines bracket play(), so the log shows whether the callback
                // returned.
                Gdx.app.log("puzzleCard", "clicked");
                if (callback!=null) {
                    Gdx.app.log("puzzleCard", "puzzleCardCallback start");
                    callback.play();
                    Gdx.app.log("puzzleCard", "puzzleCardCallback end");
                }
            }
        });
    }

    public void setCallback(PlayCallback playCallback) {
        this.callback = playCallback;
    }

    public interface PlayCallback {
        void play();
    }
}
