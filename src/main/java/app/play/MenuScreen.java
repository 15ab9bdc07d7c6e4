/*
 * Builds the home menu: a title, four image buttons each with a label in a two-column table, and a
 * join button that opens a game-id dialog. Both the join dialog and the clipboard offer go through
 * joinGame, which pushes a GameScreen for the trimmed id and then calls CrosswordGame.joinGame. On
 * the first show the rating screen may be pushed instead of checking the clipboard; otherwise show
 * scans the clipboard for invitation text and offers its game id. The last id offered is held in a
 * static field, so a new MenuScreen does not offer the same invitation again.
 */
package app.play;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.dialog.DialogFactory;
import com.pelvivex.crossword.friends.CrosswordGame;
import crossword.ui.GameAssets;

/**
 * The home screen: online puzzles, saved games, joining a game by its id, sharing and rating the
 * app. It offers the rating prompt when the settings ask for it, and a game id found in a shared
 * invitation on the clipboard.
 */
public class MenuScreen extends BaseScreen {
    /** The game id in the invitation text that PlayScreen's share button sends. */
    private static final Pattern INVITATION = Pattern.compile("use the gameID (\\S+) with");
    /**
     * Static so it outlives this screen; holds the last id offered from the clipboard, whether or
     * not it was accepted.
     */
    private static String offeredGameId;
    /**
     * Per instance, so the rating check runs on this screen's first show only.
     */
    private boolean ratingChecked = false;

    public MenuScreen(CrosswordGame game) {
        super(game);
        setTheme(GameAssets.styles.boardTint());
        Table root = new Table();
        root.setFillParent(true);
        stage.addActor(root);

        Label title = new Label("Crossword Together", GameAssets.styles.flagLabelStyle());
        title.setAlignment(Align.center);
        // Spans both columns so the title sits above the button and label columns.
        root.add(title).colspan(2).expandX().fillX().height(200).pad(40).row();
        addButton(root, GameAssets.styles.homePlayStyle(), "Online puzzles", new Runnable() {
            public void run() { pushScreen(new OnlinePuzzleListScreen(getGame())); }
        });
        addButton(root, GameAssets.styles.homeViewStyle(), "My games", new Runnable() {
            public void run() { pushScreen(new SavedGamesScreen(getGame())); }
        });
        addButton(root, GameAssets.styles.homeShareStyle(), "Share the app", new Runnable() {
            public void run() { CrosswordGame.shareApp(); }
        });
        addButton(root, GameAssets.styles.homeLikeStyle(), "Rate us", new Runnable() {
            public void run() { pushScreen(new RateScreen(getGame())); }
        });
        TextButton join = new TextButton("Join a game by its ID", GameAssets.styles.greenButtonStyle());
        // Spans both columns, under the four button rows.
        root.add(join).colspan(2).size(500, 110).pad(40).row();
        join.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Added without a fade, as addDialog does not animate.
                addDialog(DialogFactory.createGameIdDialog(new DialogFactory.TextInputListener() {
                    @Override
                    public void onTextSubmitted(String gameId) {
                        joinGame(gameId);
                    }
                }));
            }
        });
    }

    /**
     * Each call fills one table row: a 128-unit square button right-aligned in the first column,
     * its label left-aligned in the second, then row() starts the next row.
     */
    private void addButton(Table root, ImageButton.ImageButtonStyle style, String text, final Runnable action) {
        ImageButton button = new ImageButton(style);
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                action.run();
            }
        });
        root.add(button).size(128).pad(20).right();
        Label label = new Label(text, GameAssets.styles.clueTextStyle());
        root.add(label).expandX().left().pad(20).row();
    }

    void joinGame(String gameId) {
        // Trimmed so spaces around a typed or copied id do not become part of it; the screen is
        // pushed before CrosswordGame.joinGame runs.
        pushScreen(new GameScreen(getGame(), gameId.trim()));
        CrosswordGame.joinGame();
    }

    @Override
    public void show() {
        super.show();
        if (!ratingChecked) {
            ratingChecked = true;
            if (GameAssets.appSettings.shouldPromptRating()) {
                // The rating screen is pushed on a later frame through postRunnable, not from
                // inside show, and the clipboard check is skipped for this show.
                Gdx.app.postRunnable(new Runnable() {
                    public void run() { pushScreen(new RateScreen(getGame())); }
                });
                return;
            }
        }
        offerClipboardGame();
    }

    /** Offers, once, to join the game of an invitation found on the clipboard. */
    private void offerClipboardGame() {
        // A missing clipboard and empty contents both turn into "", which never matches, so
        // nothing is offered.
        String text = Gdx.app.getClipboard() == null ? null : Gdx.app.getClipboard().getContents();
        Matcher matcher = INVITATION.matcher(text == null ? "" : text);
        // find searches anywhere in the text and \S+ takes every non-space character after "gameID
        // ", so "…use the gameID abc123 with…" yields abc123. An id equal to the last one offered
        // is skipped.
        if (!matcher.find() || matcher.group(1).equals(offeredGameId)) {
            return;
        }
        final String gameId = matcher.group(1);
        // Recorded before the user answers, so declining also stops the same invitation from being
        // offered again.
        offeredGameId = gameId;
        addDialog(DialogFactory.createConfirmDialog("An invitation to the game " + gameId
                + " is on the clipboard. Do you want to join it?", new DialogFactory.BooleanConfirmListener() {
            @Override
            public void onConfirmed(boolean confirmed) {
                if (confirmed) joinGame(gameId);
            }
        }));
    }

    /** Nothing lies below the menu: going back leaves the game. */
    @Override
    public void goBack() {
        // Exits the application instead of popping a screen.
        Gdx.app.exit();
    }
}
