/*
 * Shows one page of server puzzles as cards, with arrow buttons around a page number. populate
 * shows a loading burst, clears the list and sends the query; the reply is parsed on the render
 * thread into cards, followed by the page controls. The first populate runs from the superclass
 * constructor, before this class's field initializers. pageIndex is then still its default 0, and
 * the other fields are used only inside the posted runnables.
 */
package app.play;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import app.dialog.DialogFactory;
import app.dialog.PuzzleCard;
import org.json.JSONException;
import org.json.JSONArray;
import org.json.JSONObject;
import app.network.CounterApi;
import app.network.GameApi;
import app.network.PuzzleListApi;
import app.socket.JsonMetadataReader;
import com.pelvivex.crossword.friends.CrosswordGame;
import crossword.ui.GameAssets;
import game.progress.PuzzleMeta;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Pages through the server's puzzle list, 50 per request, mini and standard sizes, with no title
 * filter. A card resumes the game saved in the profile for its pid, or else creates a new game.
 */
public class OnlinePuzzleListScreen extends PuzzleListScreen {
    /**
     * Zero-based; the label shows pageIndex + 1.
     */
    private int pageIndex = 0;
    /**
     * With the array empty, containsExcludedWord returns false for every id and no card is
     * skipped.
     */
    private String[] excludedWords = new String[0];
    /**
     * Holds the arrows and label. It is re-added to the bottom of listTable after every load or
     * error, since clearing the list removes it.
     */
    private Table pageTable = new Table();
    private Label pageLabel;

    public OnlinePuzzleListScreen(CrosswordGame game) {
        super(game);

        Button left = new ImageButton(GameAssets.skin.get("left", ImageButton.ImageButtonStyle.class));
        Button right = new ImageButton(GameAssets.skin.get("right", ImageButton.ImageButtonStyle.class));
        pageLabel = new Label("1", GameAssets.skin.get("gold-medium", Label.LabelStyle.class));

        pageTable.add(left).size(64).pad(16);
        pageTable.add(pageLabel).height(64).pad(16);
        pageTable.add(right).size(64).pad(16);

        left.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Clamped at 0, so pressing left on the first page reloads page 0.
                pageIndex--;
                if (pageIndex < 0) pageIndex = 0;
                populate();
            }
        });

        right.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // There is no upper bound: pages past the last are requested anyway and show
                // whatever cards the reply contains.
                pageIndex++;
                if (pageIndex < 0) pageIndex = 0;
                populate();
            }
        });
    }

    /**
     * Case-insensitive substring test; for example, the id "SundayXL" matches the word "sun".
     */
    private boolean containsExcludedWord(String puzzleId) {
        for (String word : excludedWords) {
            if (puzzleId.toLowerCase().contains(word.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void populate() {
        System.out.println("");

        String nameOrTitleFilter = "";

        String encodedFilter;
        try {
            encodedFilter = URLEncoder.encode(nameOrTitleFilter, "UTF-8");
            System.out.println(encodedFilter);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        // The bracketed keys are percent-encoded: filter%5BsizeFilter%5D%5BMini%5D is
        // filter[sizeFilter][Mini]. For pageIndex 2, the query starts with page=2&pageSize=50.
        String query = "page=" + pageIndex  +"&pageSize=50&filter%5BnameOrTitleFilter%5D=" + encodedFilter +"&filter%5BsizeFilter%5D%5BMini%5D=true&filter%5BsizeFilter%5D%5BStandard%5D=true";


        // A loading burst shows while the request is out, and clearing the list also detaches the
        // page controls; onLoaded or onError removes the burst and puts them back on the render
        // thread.
        final Group loading = DialogFactory.createStarBurst();
        stage.addActor(loading);
        listTable.clear();

        PuzzleListApi.listPuzzles(query, new PuzzleListApi.PuzzleListListener() {
            @Override
            public void onLoaded(final String json) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        loading.remove();

                        try {
                            JSONObject object = new JSONObject(json);
                            JSONArray arr = object.getJSONArray("puzzles");
                            for(int i = 0; i < arr.length(); i++) {
                                // Metadata is at puzzles[i].content.info, while the pid is read
                                // from puzzles[i] itself.
                                JSONObject info = arr.getJSONObject(i).getJSONObject("content").getJSONObject("info");
                                JsonMetadataReader reader = new JsonMetadataReader();
                                reader.setJson(info);
                                final PuzzleMeta meta = reader.readMetadata();

                                final String puzzleId = meta.getPuzzleId();

                                if (containsExcludedWord(puzzleId)) {
                                    continue;
                                }

                                final PuzzleCard card = new PuzzleCard(meta);
                                final String pid = arr.getJSONObject(i).getString("pid");
                                // A null result means the profile has no saved game for this pid,
                                // so the card starts a new one.
                                final String gameId = GameAssets.profile.findGameId(pid);
                                if(gameId == null) {
                                    card.setCallback(new PuzzleCard.PlayCallback() {
                                        @Override
                                        public void play() {
                                            // Creates a new game: first a game id from CounterApi,
                                            // then the server game for that id and pid.
                                            // OpenGameListener opens GameScreen once the game
                                            // exists.
                                            CounterApi.requestGid(new CounterApi.GidListener() {
                                                @Override
                                                public void onGid(String gid) {

                                                    GameApi.GameInfo info = new GameApi.GameInfo(gid, pid);
                                                    GameApi.createGameFromInfo(info, new OpenGameListener(gid));
                                                }

                                            });

                                        }
                                    });
                                } else {
                                    card.setCallback(new PuzzleCard.PlayCallback() {

                                        @Override
                                        public void play() {
                                            // Resumes the saved game by opening GameScreen with
                                            // the game id from the profile.
                                            GameScreen g = new GameScreen(getGame(), gameId);
                                            pushScreen(g);
                                            CrosswordGame.resumeGame();
                                        }
                                    });
                                }



                                listTable.add(card).expandX().fillX().pad(10).row();
                            }

                            listTable.add(pageTable).expandX().fillX().pad(10).row();
                            pageLabel.setText("" + (pageIndex + 1));
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                    }
                });
            }

            // On failure the list stays empty, but the page controls come back so another page can
            // be tried.
            @Override
            public void onError(String json) {
                System.out.println(json);
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        loading.remove();
                        listTable.add(pageTable).expandX().fillX().pad(10).row();
                        pageLabel.setText("" + (pageIndex + 1));
                    }
                });
            }
        });
    }
}
