/*
 * Drives the running game against a local server started before each test. It covers the online
 * puzzle list and its paging, starting and rejoining games, sharing a game with a second socket
 * client, replaying a stored event history and recording a solve. Puzzles are created through the
 * server's HTTP API with http and postPuzzle. The test then taps widgets found on the stage and
 * uses runUntil to wait for the screen or the network to catch up. Peer stands in for another
 * player: it joins the same game id and turns each listener callback into a short text line that
 * the tests match by prefix.
 */
package app.play;

import static app.GameHarness.button;
import static app.GameHarness.find;
import static app.GameHarness.frames;
import static app.GameHarness.label;
import static app.GameHarness.runUntil;
import static app.GameHarness.stage;
import static app.GameHarness.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import app.GameHarness;
import app.dialog.PuzzleCard;
import app.event.ActionEvent;
import app.event.ChatMessage;
import app.event.CreateEvent;
import app.network.ServerConfig;
import app.network.SolveRecorder;
import app.socket.GameSocketClient;
import app.socket.NoOpPuzzleListener;
import app.socket.PuzzleListener;
import app.puzzle.SamplePuzzle;
import app.puzzle.io.PuzzleFiles;
import app.puzzle.model.Cell2;
import com.pelvivex.crossword.friends.CrosswordGame;
import crossword.ui.GameAssets;

public class OnlinePlayTest {
    private CrosswordGame game;

    @Before
    public void start() throws Exception {
        GameHarness.startServer();
        game = GameHarness.start();
    }

    private static String http(String method, String path, String body) throws Exception {
        // Every request goes to localhost port 3021; a non-null body is written as UTF-8, and the
        // whole reply is read back as a UTF-8 string.
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:3021" + path).openConnection();
        c.setRequestMethod(method);
        if (body != null) {
            // HttpURLConnection refuses to open an output stream unless doOutput is set first.
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) { out.write(body.getBytes(StandardCharsets.UTF_8)); }
        }
        try (InputStream in = c.getInputStream()) { return new String(in.readAllBytes(), StandardCharsets.UTF_8); }
    }

    private static String postPuzzle(String title, boolean isPublic) throws Exception {
        // A fresh pid is asked of the server's counter for each puzzle. The sample puzzle is
        // posted under that pid with only its title changed and the public flag set as given.
        String pid = new JSONObject(http("POST", "/api/counters/pid", null)).getString("pid");
        JSONObject puzzle = new JSONObject(SamplePuzzle.JSON);
        puzzle.getJSONObject("info").put("title", title);
        http("POST", "/api/puzzle", new JSONObject().put("pid", pid).put("isPublic", isPublic).put("puzzle", puzzle).toString());
        return pid;
    }

    private PlayScreen waitForPlay() {
        runUntil(() -> game.getScreen() instanceof PlayScreen, 10000);
        return (PlayScreen) game.getScreen();
    }

    private PuzzleCard card(String title) {
        // A card matches when any label inside it shows exactly the title; null means no such card
        // is on the stage yet, which callers poll for.
        return find(stage().getRoot(), PuzzleCard.class,
                c -> find(c, Label.class, l -> l.getText().toString().equals(title)) != null);
    }

    /** A second player, outside the game's screens, on its own socket. */
    static class Peer extends NoOpPuzzleListener {
        /**
         * The peer has its own socket client, apart from the game's network, so the server sees
         * two players in one game.
         */
        final GameSocketClient socket = new GameSocketClient(false);
        /**
         * The list is copy-on-write, so the test thread can scan the lines while socket callbacks
         * append to them.
         */
        final List<String> heard = new CopyOnWriteArrayList<>();

        Peer() {
            socket.setListener(this);
            socket.start();
            // The constructor blocks up to ten seconds until the socket reports it is connected,
            // so a new Peer can join a game at once.
            runUntil(socket::isConnected, 10000);
        }

        /**
         * Each callback becomes one line, such as "cell <id> 0,0 H", which waitFor and mine match
         * by prefix.
         */
        @Override public void onDisplayNameChanged(String id, String name) { heard.add("name " + id + " " + name); }
        @Override public void onColorChanged(String id, String color) { heard.add("color " + id + " " + color); }
        @Override public void onCellChanged(String id, int r, int c, String v) { heard.add("cell " + id + " " + r + "," + c + " " + v); }
        @Override public void onCursorMoved(String id, int r, int c) { heard.add("cursor " + id + " " + r + "," + c); }
        @Override public void onCellsRevealed(ArrayList<GridPoint2> cells) { heard.add("reveal " + cells.size()); }
        @Override public void onChatMessage(String s, String id, String text, long t) { heard.add("chat " + s + " " + text); }

        void waitFor(String text) {
            // Matching is by prefix: waitFor("cell " + me + " 0,0 H") is met by the line "cell
            // <me> 0,0 H".
            runUntil(() -> heard.stream().anyMatch(h -> h.startsWith(text)), 10000);
        }
    }

    @Test
    public void theOnlineListPagesThroughPublicPuzzlesAndACardStartsThenRejoinsAGame() throws Exception {
        // The nanoTime suffix tells this card apart from any other with a similar title.
        String title = "Card Start " + System.nanoTime();
        postPuzzle("Hidden one", false);
        // The private puzzle is posted first, fifty public ones follow, and the target title comes
        // last; the target is then looked for on the first page.
        for (int i = 0; i < 50; i++) postPuzzle("Bulk " + i, true);
        postPuzzle(title, true);
        tap(find(stage().getRoot(), ImageButton.class, b -> b.getStyle() == GameAssets.styles.homePlayStyle()));
        runUntil(() -> card(title) != null, 10000);
        // A full page holds fifty cards; the table has one more child besides them.
        assertEquals(50, ((OnlinePuzzleListScreen) game.getScreen()).listTable.getChildren().size - 1);
        assertNotNull(find(card(title), Label.class, l -> l.getText().toString().equals("Tester")));

        // Scrolling to the bottom, and updating the visual scroll at once, brings the end of the
        // list into place before the next-page button is found and tapped.
        ScrollPane list = find(stage().getRoot(), ScrollPane.class, p -> true);
        list.setScrollPercentY(1);
        list.updateVisualScroll();
        tap(find(stage().getRoot(), ImageButton.class, b -> b.getStyle() == GameAssets.styles.rightButtonStyle()));
        // A label reading "2" shows that the second page has loaded.
        runUntil(() -> label("2") != null, 10000);
        list.setScrollPercentY(1);
        list.updateVisualScroll();
        // The private puzzle appears on neither page.
        assertNull(card("Hidden one"));
        tap(find(stage().getRoot(), ImageButton.class, b -> b.getStyle() == GameAssets.styles.leftButtonStyle()));
        runUntil(() -> card(title) != null, 10000);
        // Two frames pass before the list is scrolled back to the top, so the card's button can be
        // tapped.
        frames(2);
        list.setScrollPercentY(0);
        list.updateVisualScroll();
        tap(find(card(title), ImageButton.class, b -> true));
        PlayScreen play = waitForPlay();
        // Opening a card with no saved game logs create_game through the platform bridge.
        assertTrue(GameHarness.bridgeCalls.contains("logEvent create_game"));
        // The new game is found in the profile's records by the puzzle title.
        String gameId = GameAssets.profile.getRecords().values().stream()
                .filter(r -> r.getTitle().equals(title)).findFirst().get().getGameId();
        // Game ids take the form digits, hyphen, lower-case letters, as in "12-glap".
        assertTrue(gameId.matches("\\d+-[a-z]+"));

        // Two backs leave the play screen and then the list, ending on the menu.
        play.goBack();
        ((BaseScreen) game.getScreen()).goBack();
        // the list built anew finds the saved game for the card's pid
        tap(find(stage().getRoot(), ImageButton.class, b -> b.getStyle() == GameAssets.styles.homePlayStyle()));
        runUntil(() -> card(title) != null, 10000);
        tap(find(card(title), ImageButton.class, b -> true));
        // The same card now opens the recorded game id instead of creating a new game, and
        // resume_game is logged.
        assertEquals(gameId, ((GameScreen) game.getScreen()).gameId);
        assertTrue(GameHarness.bridgeCalls.contains("logEvent resume_game"));
    }

    @Test
    public void afterAFailedRequestTheOnlineListOffersItsPagesAgain() throws Exception {
        String title = "After Failure " + System.nanoTime();
        postPuzzle(title, true);
        String server = ServerConfig.urls[0];
        ServerConfig.urls[0] = "http://localhost:1"; // nothing listens there
        try {
            tap(find(stage().getRoot(), ImageButton.class, b -> b.getStyle() == GameAssets.styles.homePlayStyle()));
            // Even after the failed request the page buttons are shown; waiting for the
            // previous-page button proves it.
            runUntil(() -> find(stage().getRoot(), ImageButton.class, b -> b.getStyle() == GameAssets.styles.leftButtonStyle()) != null, 10000);
        } finally {
            // The address is restored in finally, before the retry, so the retry and any later
            // test use the real server.
            ServerConfig.urls[0] = server;
        }
        assertNull(find(stage().getRoot(), Image.class, i -> i.getDrawable() == GameAssets.altSkin.getDrawable("star-orange")));
        // Tapping the previous-page button asks again, now against the restored address, and the
        // posted card turns up.
        tap(find(stage().getRoot(), ImageButton.class, b -> b.getStyle() == GameAssets.styles.leftButtonStyle()));
        runUntil(() -> card(title) != null, 10000);
    }

    @Test
    public void anUploadedPuzzleOpensAGameThatTwoPlayersShare() throws Exception {
        // The sample puzzle is written to upload.puz and set as the harness's picked file before
        // Upload is tapped.
        GameHarness.pickedFile = GameAssets.currentFile().sibling("upload.puz");
        PuzzleFiles.save(SamplePuzzle.puzzle(), GameHarness.pickedFile.file());
        tap(find(stage().getRoot(), ImageButton.class, b -> b.getStyle() == GameAssets.styles.homePlayStyle()));
        tap(button("Upload (.puz file)"));
        frames(2);
        // OK confirms the upload, and the game opens a PlayScreen for the new game.
        tap(button("OK"));
        PlayScreen play = waitForPlay();
        // The picked file is cleared once used, so no later step picks the same file.
        GameHarness.pickedFile = null;
        String gid = play.gameId;
        String me = GameAssets.profile.getUserId();

        Peer bea = new Peer();
        // Bea joins under player id "b1" and announces her name and color; her name label
        // appearing on the stage shows that the game received them.
        bea.socket.joinGame(gid);
        bea.socket.sendDisplayName("b1", "Bea", gid);
        bea.socket.sendColor("b1", "#00ff00", gid);
        runUntil(() -> find(stage().getRoot(), Label.class, l -> l.getText().toString().equals("Bea")) != null, 10000);

        // jumpToClue(0, true) puts the cursor on the first across clue at row 0, column 0. The
        // typed 'h' goes out upper-cased as "cell <me> 0,0 H", and the cursor steps right to 0,1.
        play.crossword.jumpToClue(0, true);
        stage().keyTyped('h');
        bea.waitFor("cell " + me + " 0,0 H");
        bea.waitFor("cursor " + me + " 0,1");

        // Traffic the other way: Bea's letter, cursor, reveal and chat each show up on this
        // player's board or stage.
        bea.socket.emitEvent(ActionEvent.createCellUpdate(3, 1, "b1", "#00ff00", false, "A"), gid);
        runUntil(() -> play.crossword.getGrid()[3][1].getLetter() == 'A', 10000);
        bea.socket.sendCursorUpdate(gid, 2, 2, "b1");
        // Bea's color #00ff00 equals Color.GREEN, so a green image on the board marks her cursor
        // at row 2, column 2.
        runUntil(() -> find(play.boardView, Image.class, i -> i.getColor().equals(Color.GREEN)) != null, 10000);
        bea.socket.sendRevealCell(gid, 3, 3);
        runUntil(() -> play.crossword.getGrid()[3][3].isRevealed(), 10000);
        ActionEvent chat = new ActionEvent("chat");
        chat.setParams(new JSONObject().put("text", "hello").put("senderId", "b1").put("sender", "Bea"));
        bea.socket.emitEvent(chat, gid);
        runUntil(() -> label("Bea: hello") != null, 10000);

        // keys typed into the chat and name fields stay there: no cell, cursor or letter event
        String grid = letters(play);
        long mine = mine(bea, me);
        tap(find(find(stage().getRoot(), RoomDialog.class, d -> true), TextField.class, f -> true));
        // The text holds a space and letters, which on the board would change direction or type a
        // letter.
        for (char c : "hi x".toCharArray()) stage().keyTyped(c);
        tap(button("Send"));
        // The chat goes out under the profile's display name.
        bea.waitFor("chat " + GameAssets.profile.getDisplayName() + " hi x");
        // Tapping one's own name opens a dialog whose name field holds the current name; it is
        // emptied and "Ann" is typed in.
        tap(find(play.friendsPanel, Label.class, l -> l.getText().toString().equals(GameAssets.profile.getDisplayName())));
        TextField name = find(stage().getRoot(), TextField.class, f -> f.getText().equals(GameAssets.profile.getDisplayName()));
        name.setText("");
        tap(name);
        for (char c : "Ann".toCharArray()) stage().keyTyped(c);
        tap(button("OK"));
        bea.waitFor("name " + me + " Ann");
        // no colour was picked there, so only the one picked now goes out
        tap(find(play.friendsPanel, Label.class, l -> l.getText().toString().equals("Ann")));
        // 0xF44336FF is the RGBA form of the color; the event carries it as the lower-case hex
        // string "#f44336" without alpha.
        tap(find(stage().getRoot(), Image.class, i -> i.getColor().equals(new Color(0xF44336FF))));
        tap(button("OK"));
        bea.waitFor("color " + me + " #f44336");
        assertEquals(1, bea.heard.stream().filter(h -> h.startsWith("color " + me)).count());
        assertEquals(grid, letters(play));
        assertEquals(mine, mine(bea, me));
        bea.socket.dispose();
    }

    @Test
    public void joiningReplaysTheHistoryAndAWrongIdGoesBack() throws Exception {
        // A game id the server does not know brings up the error message, and its OK returns to
        // the menu.
        tap(button("Join a game by its ID"));
        find(stage().getRoot(), com.badlogic.gdx.scenes.scene2d.ui.TextField.class, f -> true).setText("0-nothing");
        tap(button("OK"));
        runUntil(() -> label("The Game ID is not correct") != null, 10000);
        tap(button("OK"));
        assertTrue(game.getScreen() instanceof MenuScreen);

        // events as the server keeps them, with one before the create event and one of no known type
        JSONObject puzzle = new JSONObject(SamplePuzzle.JSON);
        // Each event() entry is stamped 6000, after the create event's 5000; the create event
        // carries the sample puzzle as its game.
        JSONArray history = new JSONArray()
                .put(event("updateCell", new JSONObject().put("cell", cell(0, 0)).put("value", "H").put("id", "b1")))
                .put(new JSONObject().put("type", "create").put("timestamp", 5000)
                        .put("params", new JSONObject().put("pid", "p-replay").put("game", puzzle)))
                .put(event("updateCell", new JSONObject().put("cell", cell(2, 0)).put("value", "SX").put("id", "b1")))
                .put(event("updateCell", new JSONObject().put("cell", cell(1, 3)).put("value", "A").put("id", "b1")))
                .put(event("reset", new JSONObject().put("scope", new JSONArray().put(cell(1, 3)).put(cell(9, 9)))))
                .put(event("updateCell", new JSONObject().put("cell", cell(3, 1)).put("value", "A").put("id", "b1")))
                .put(event("updateCell", new JSONObject().put("cell", cell(3, 1)).put("value", "").put("id", "b1")))
                .put(event("reveal", new JSONObject().put("scope", new JSONArray().put(cell(3, 3)))))
                .put(event("updateDisplayName", new JSONObject().put("id", "b1").put("displayName", "Bea")))
                .put(event("updateColor", new JSONObject().put("id", "b1").put("color", "#0000ff")))
                .put(event("chat", new JSONObject().put("text", "hi").put("senderId", "b1").put("sender", "Bea")))
                .put(event("dance", new JSONObject()));
        GameSocketClient network = game.getNetwork();
        ArrayList<ChatMessage> events = new ArrayList<>();
        // parseMessage turns each raw record into the event object the listener receives, keeping
        // the order of the array.
        for (int i = 0; i < history.length(); i++) events.add(network.parseMessage(history.getJSONObject(i)));
        assertTrue(events.get(1) instanceof CreateEvent);
        assertEquals(5000, ((CreateEvent) events.get(1)).getCreateTimestamp());
        // The two-letter value "SX" survives parsing unchanged.
        assertEquals("SX", ((ActionEvent) events.get(2)).getPayload().getString("value"));

        // A GameScreen for "replay-1" is pushed, and the parsed history is handed straight to the
        // client's private listener, read by reflection, as if the server had synced it on
        // joining.
        GameScreen screen = new GameScreen(game, "replay-1");
        game.pushScreen(screen);
        java.lang.reflect.Field listener = GameSocketClient.class.getDeclaredField("listener");
        listener.setAccessible(true);
        ((PuzzleListener) listener.get(network)).onGameEventsSynced(events);
        PlayScreen play = waitForPlay();
        Cell2[][] cells = play.crossword.getGrid();
        // The update sent before the create still lands at 0,0, and 2,0 shows 'S', the first
        // letter of "SX". The reset clears 1,3, and its out-of-range 9,9 stops nothing. 3,1 is
        // blank because its later empty value wins, and 3,3 is revealed as 'E'. The replay
        // completes with the unknown "dance" included.
        assertEquals('H', cells[0][0].getLetter());
        assertEquals('S', cells[2][0].getLetter());
        assertEquals(' ', cells[1][3].getLetter());
        assertEquals(' ', cells[3][1].getLetter());
        assertTrue(cells[3][3].isRevealed() && cells[3][3].getLetter() == 'E');
        assertNotNull(find(play.friendsPanel, Label.class, l -> l.getText().toString().equals("Bea")));
        // The replay also saves a record under the game id, with the sample puzzle's title.
        assertEquals("Test Mini", GameAssets.profile.getRecords().get("replay-1").getTitle());
    }

    @Test
    public void aSolveIsRecordedForThePlayer() throws Exception {
        // The submitted record is polled for on the server's record endpoint until the reply shows
        // the time 98765; a failed request in the meantime counts as not yet.
        SolveRecorder.submit(new SolveRecorder.SolveRecord("p-solver", "12-vusk", 98765));
        runUntil(() -> {
            try {
                return http("GET", "/api/record_solve/p-solver", null).contains("\"time_to_solve\":98765");
            } catch (Exception e) {
                return false;
            }
        }, 10000);
    }

    private static String letters(PlayScreen play) {
        StringBuilder s = new StringBuilder();
        // The grid is read row by row, one character per cell and '.' for a null cell, so two
        // snapshots compare the whole grid.
        for (Cell2[] row : play.crossword.getGrid()) for (Cell2 c : row) s.append(c == null ? '.' : c.getLetter());
        return s.toString();
    }

    /** How many cell and cursor events of player me the peer has heard. */
    private static long mine(Peer peer, String me) {
        return peer.heard.stream().filter(h -> h.startsWith("cell " + me + " ") || h.startsWith("cursor " + me + " ")).count();
    }

    private static JSONObject cell(int r, int c) {
        return new JSONObject().put("r", r).put("c", c);
    }

    private static JSONObject event(String type, JSONObject params) {
        // Every event built here is stamped 6000, later than the create event's 5000 in the replay
        // test.
        return new JSONObject().put("type", type).put("params", params).put("timestamp", 6000);
    }
}
