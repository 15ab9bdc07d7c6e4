/*
 * Base screen for puzzle lists: a top bar, a vertically scrolling listTable that subclasses fill
 * in populate, and an upload button. The button leads through the file picker and a visibility
 * dialog to uploadFile. uploadFile loads a .puz file and creates the puzzle on the server, then
 * gets a game id and creates a game; OpenGameListener finally opens it in GameScreen.
 */
package app.play;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import app.dialog.DialogFactory;
import org.json.JSONException;
import app.puzzle.io.PuzzleFiles;
import app.puzzle.model.Puzzle;
import app.network.CounterApi;
import app.network.GameApi;
import app.network.PuzzleApi;
import app.socket.JsonPuzzleWriter;
import com.pelvivex.crossword.friends.CrosswordGame;
import crossword.ui.GameAssets;

import java.io.IOException;

public abstract class PuzzleListScreen extends BaseScreen  {
    Table listTable;

    public PuzzleListScreen(CrosswordGame game) {
        super(game);

        Table rootTable = DialogFactory.createTopBar(this);

        listTable = new Table();
        ScrollPane scroller = new ScrollPane(listTable);
        // Horizontal scrolling is off, so cards use the pane's width and the list scrolls only
        // vertically.
        scroller.setScrollingDisabled(true, false);

        rootTable.add(scroller).expand().fill().row();

        TextButton.TextButtonStyle buttonStyle = GameAssets.skin.get("ui-green-circle", TextButton.TextButtonStyle.class);

        TextButton uploadButton = new TextButton("Upload (.puz file)", buttonStyle);

        rootTable.add(uploadButton).height(128).expandX().fillX().row();

        uploadButton.addListener(new UploadClickListener(this));

        // populate is called last, once listTable exists, but before any subclass field
        // initializers have run.
        populate();
    }

    public abstract void populate();

    /**
     * PuzzleFiles.load reads the picked file, and its IOException goes to the caller. isPublic
     * comes from the visibility dialog.
     */
    public void uploadFile(FileHandle file, final boolean isPublic) throws JSONException, IOException {

        JsonPuzzleWriter writer = new JsonPuzzleWriter();
        Puzzle puzzle = PuzzleFiles.load(file.file());
        writer.writePuzzle(puzzle);

        PuzzleApi.createPuzzleWithPid(puzzle, isPublic, new PuzzleApi.PuzzleListener() {
            @Override
            public void onCreated(String body, final String pid) {
                System.out.println(body);
                System.out.println("pid=" + pid);

                // After the puzzle is created, its pid is paired with a newly requested game id to
                // create a game for that puzzle.
                CounterApi.requestGid(new CounterApi.GidListener() {
                    @Override
                    public void onGid(String gid) {
                        GameApi.GameInfo info = new GameApi.GameInfo(gid, pid);
                        GameApi.createGameFromInfo(info, new OpenGameListener(gid));
                    }

                });
            }

            @Override
            public void onError(String message) {
                System.out.println(message);
            }
        });
    }

    /**
     * Remembers the game id requested before the game was created, and opens that game once the
     * server confirms it. Errors are only printed.
     */
    class OpenGameListener implements GameApi.GameListener {
        String gameId;
        public OpenGameListener(String gameId) {
            this.gameId = gameId;
        }

        @Override
        public void onCreated(String body) {
            System.out.println(body);
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    // Runs on the render thread because the screen stack and stage are changed
                    // here.
                    pushScreen(new GameScreen(getGame(), gameId));
                    CrosswordGame.createGame();
                }
            });
        }

        @Override
        public void onError(String message) {
            System.out.println(message);
        }
    }

}
