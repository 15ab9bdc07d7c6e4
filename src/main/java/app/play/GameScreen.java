/*
 * Joins a shared crossword room over the socket, asks for the room's whole event history and
 * rebuilds the game locally before handing off to PlayScreen. The constructor installs a socket
 * listener: onConnected calls subscribe, and onGameEventsSynced passes the history to handleSync.
 * handleSync builds the grid from the first create event and replays the events in order into
 * grid, cellOwners, players and chatLog. It then saves the grid to GameAssets.currentFile and adds
 * a record to the profile. The same socket, game id, registries and event buffer then go to
 * PlayScreen through bindRoom.
 */
package app.play;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import app.dialog.DialogFactory;
import app.event.ActionEvent;
import app.event.ChatMessage;
import app.event.CreateEvent;
import app.event.EventBuffer;
import org.json.JSONException;
import org.json.JSONArray;
import org.json.JSONObject;
import app.puzzle.io.PuzzleFiles;
import app.puzzle.model.Cell2;
import app.puzzle.model.Puzzle;
import app.socket.GameSocketClient;
import app.socket.JsonPuzzleReader;
import app.socket.NoOpPuzzleListener;
import com.pelvivex.crossword.friends.CrosswordGame;
import crossword.ui.GameAssets;
import game.progress.PlayerRegistry;
import game.progress.PuzzleMeta;
import game.progress.PuzzleRecordList;
import game.progress.SolvedPuzzle;

import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

public class GameScreen extends BaseScreen {

    /**
     * Metadata read from the create event; supplies the puzzle id, title and game id for the
     * profile record.
     */
    PuzzleMeta puzzle;
    /**
     * Null until a create event is handled; every replay handler and cellAt need it set.
     */
    Puzzle grid;
    /**
     * Holds, for each cell, the id of the player whose letter is in it, or null when the cell is
     * blank; sized rows by columns from grid.
     */
    String[][] cellOwners;
    /**
     * The pid string carried by the create event, passed on to the profile record and to
     * PlayScreen.
     */
    String pid;

    /**
     * Receives the full synced history after replay, so PlayScreen starts with the same events
     * this screen applied.
     */
    private EventBuffer eventBuffer = new EventBuffer();
    /**
     * The constructor always overwrites this value with its gameId argument.
     */
    String gameId = "5405484-frep";
    /**
     * Filled by updateDisplayName and updateColor events; created lazily per player id.
     */
    PlayerRegistry players = new PlayerRegistry();
    PuzzleRecordList chatLog = new PuzzleRecordList();
    GameSocketClient socket;

    /**
     * Shown from construction until the sync either fails or finishes; both paths remove it on the
     * render thread.
     */
    Group loadingGroup;

    public GameScreen(CrosswordGame g, String gameId) {
        super(g);
        this.gameId = gameId;

        this.socket = g.getNetwork();
        // Checked JSON and IO failures from handleSync are rethrown as RuntimeException, because
        // the listener method can't declare them.
        this.socket.setListener(new NoOpPuzzleListener() {
            @Override
            public void onGameEventsSynced(ArrayList<ChatMessage> events) {
                super.onGameEventsSynced(events);

                try {
                    handleSync(events);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }

            @Override
            public void onConnected() {
                subscribe();
            }
        });
        // An already connected socket subscribes at once; otherwise the socket is started and
        // subscribe runs from onConnected.
        if(socket.isConnected()) {
            subscribe();
        } else {
            socket.start();
        }

        // The loading burst is added after the socket is started or subscribed; it stays up until
        // handleSync removes it.
        loadingGroup = DialogFactory.createStarBurst();
        stage.addActor(loadingGroup);
    }

    /**
     * Reads the text, senderId and sender keys from the payload; org.json's getString throws
     * JSONException if any is missing. The timestamp comes from the event, not the payload.
     */
    private void handleChat(ActionEvent evt) throws JSONException {
        JSONObject payload = evt.getPayload();
        String text = payload.getString("text");
        String id = payload.getString("senderId");
        String name = payload.getString("sender");
        long timestamp = evt.getTimestamp();
        chatLog.addMessage(name, id, text, timestamp);

    }

    private void handleCreate(CreateEvent evt) {
        try {
            // The puzzle JSON sits under "game" and the pid at the top level of the event data. A
            // single reader gives both the cell grid (readPuzzle) and the metadata (readInfo).
            JSONObject game = evt.getData().getJSONObject("game");
            pid = evt.getData().getString("pid");
            JsonPuzzleReader reader = new JsonPuzzleReader();
            reader.setJson(game);
            grid = reader.readPuzzle();
            puzzle = reader.readInfo();
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Scope is an array of {r, c} objects. Positions outside the grid are skipped by cellAt, and
     * each cell found is set to a space.
     */
    private void handleReset(ActionEvent evt) throws JSONException {
        JSONObject payload = evt.getPayload();
        JSONArray arr = payload.getJSONArray("scope");
        for(int i = 0; i < arr.length(); i++) {
            JSONObject cellRef = arr.getJSONObject(i);
            int r = cellRef.getInt("r");
            int c = cellRef.getInt("c");
            System.out.println("reset r,c=" + r + "," + c + " inside " + grid.getColumns() + "," + grid.getRows());
            Cell2 cell = cellAt(r, c);
            if(cell != null) {
                cell.setLetter(' ');
            }
        }
    }

    /**
     * Same scope format as reset. Each cell in range gets its solution letter and is marked
     * revealed; cellOwners is not touched.
     */
    private void handleReveal(ActionEvent evt) throws JSONException {
        JSONObject payload = evt.getPayload();
        JSONArray arr = payload.getJSONArray("scope");
        for(int i = 0; i < arr.length(); i++) {
            JSONObject cellRef = arr.getJSONObject(i);
            int r = cellRef.getInt("r");
            int c = cellRef.getInt("c");
            Cell2 cell = cellAt(r, c);
            if(cell != null) {
                cell.setLetter(cell.getSolution());
                cell.setRevealed(true);
            }
        }
    }

    /**
     * Runs from the socket listener. Work on the stage is posted to the render thread; the file
     * save and profile update run here.
     */
    private void handleSync(ArrayList<ChatMessage> events) throws IOException, JSONException {
        Gdx.app.log("onSync", events.size() + " events");
        int index = 0;
        // An empty history is taken as a wrong game id or a network failure. Confirming the dialog
        // pops this screen.
        if(events.size() == 0) {
            Table errorDialog = DialogFactory.createInfoDialog("The Game ID is not correct or there is a network issue. Make sure the ID is correct and the network is connected.", new DialogFactory.ConfirmListener() {
                @Override
                public void onConfirm() {
                    popScreen();
                }
            });
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    loadingGroup.remove();
                    stage.addActor(errorDialog);
                }
            });
            return;
        }
        // First pass: only the first create event is handled, then the loop stops. Later create
        // events are never handled, because the replay loop has no case for them.
        while(index < events.size()) {
            ChatMessage event = events.get(index);
            Gdx.app.log("onSync", "type=" + event.getType());
            if(event.getType().equals("create")) {
                // The cast relies on every event of type create being a CreateEvent.
                handleCreate((CreateEvent)event);
                break;
            }
            index++;
        }
        // Allocated only after the grid exists, so updateCell can index it; if no create event was
        // found, grid stays null and the steps that need it are skipped.
        if(grid != null) {
            cellOwners = new String[grid.getRows()][grid.getColumns()];
        }
        index = 0;
        // Without a grid nothing is replayed.
        while(grid != null && index < events.size()) {
            ChatMessage event = events.get(index);
            Gdx.app.log("onSync", "type=" + event.getType());
            // Event types with no case here are skipped. For example, the history [create,
            // updateCell "A", chat] builds the grid on the first pass, and this pass sets the
            // letter and adds the chat line.
            if (event.getType().equals("updateCell")) {
                handleUpdateCell((ActionEvent)event);
            } else if (event.getType().equals("reveal")) {
                handleReveal((ActionEvent)event);
            } else if (event.getType().equals("reset")) {
                handleReset((ActionEvent) event);
            } else if (event.getType().equals("updateDisplayName")) {
                handleUpdateDisplayName((ActionEvent) event);
            } else if (event.getType().equals("updateColor")) {
                handleUpdateColor((ActionEvent) event);
            } else if (event.getType().equals("chat")) {
                handleChat((ActionEvent)event);
            }
            index++;
        }
        // The buffer gets the history in the order it arrived, including event types that were
        // skipped.
        eventBuffer.append(events);
        if(grid != null) {
            FileHandle file = GameAssets.currentFile();
            // The finally block closes the stream even if save throws; the IOException then goes
            // up to the listener.
            OutputStream os = new DataOutputStream(new FileOutputStream(file.file()));
            try {
                PuzzleFiles.save(grid, os);
            } finally {
                os.close();
            }

            // The record combines this room's gameId and pid with the puzzle's own id, title and
            // gameId from the metadata.
            SolvedPuzzle solvedPuzzle = new SolvedPuzzle(this.gameId, this.pid, puzzle.getPuzzleId(), puzzle.getTitle(), puzzle.getGameId());

            GameAssets.profile.addRecord(solvedPuzzle);


            // The PlayScreen is built on the render thread. file is the same handle the grid was
            // just saved to.
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    loadingGroup.remove();
                    PlayScreen s = new PlayScreen(getGame(), file);
                    s.bindRoom(socket, gameId, players, chatLog, cellOwners, eventBuffer, pid);
                    replaceScreen(s);
                }
            });
        }
    }



    /**
     * Only the first character of value is used ("AB" sets 'A'). An empty value clears the cell to
     * a space and drops its owner. Both the grid bounds and the cellOwners bounds are checked.
     */
    private void handleUpdateCell(ActionEvent event) throws JSONException {
        // cell.r and cell.c give the position, id is the writer and value the text typed.
        JSONObject payload = event.getPayload();
        JSONObject cell = payload.getJSONObject("cell");
        int r = cell.getInt("r");
        int c = cell.getInt("c");
        String id = payload.getString("id");
        String value = payload.getString("value");

        Cell2 gridCell = cellAt(r, c);
        // cellOwners is checked too, since its bounds come from getRows and getColumns while
        // cellAt uses the cell array.
        if(gridCell != null && r < cellOwners.length && c < cellOwners[r].length) {
            char ch;
            if (!value.isEmpty()) {
                ch = value.charAt(0);
            } else {
                ch = ' ';
            }
            gridCell.setLetter(ch);

            // A typed space counts as a clear. With value "Q" and id "p2", the cell gets 'Q' and
            // owner "p2"; with "" or " ", it gets ' ' and owner null.
            if(ch != ' ') {
                cellOwners[r][c] = id;
            } else {
                cellOwners[r][c] = null;
            }
        }
    }

    /**
     * Returns null for a negative or too-large row or column. The column bound comes from row r's
     * own length. Needs grid to be set.
     */
    private Cell2 cellAt(int r, int c) {
        Cell2[][] cells = grid.getCells();
        if (r < 0 || r >= cells.length || c < 0 || c >= cells[r].length) {
            return null;
        }
        return cells[r][c];
    }

    /**
     * An updateColor that arrives before any display name still registers the player, because the
     * entry is created on first sight.
     */
    private void handleUpdateColor(ActionEvent event) throws JSONException {
        JSONObject payload = event.getPayload();
        String color = payload.getString("color");
        String id = payload.getString("id");
        if(!players.hasPlayer(id)) {
            players.addPlayer(id);
        }
        players.getPlayer(id).setColor(color);
    }

    /**
     * Like handleUpdateColor, this creates the player entry if it is missing, so the two event
     * types can arrive in either order.
     */
    private void handleUpdateDisplayName(ActionEvent event) throws JSONException {
        JSONObject payload = event.getPayload();
        String displayName = payload.getString("displayName");
        String id = payload.getString("id");
        if(!players.hasPlayer(id)) {
            players.addPlayer(id);
        }
        players.getPlayer(id).setDisplayName(displayName);
    }

    /**
     * Order: join, announce the local player's name and color, then ask for every game event; the
     * reply arrives in onGameEventsSynced.
     */
    public void subscribe() {
        socket.joinGame(gameId);
        socket.sendDisplayName(players.getCurrentId(), players.getCurrentPlayer().getDisplayName(), gameId);
        socket.sendColor(players.getCurrentId(), players.getCurrentPlayer().getColor(), gameId);
        socket.syncAllGameEvents(gameId);
    }
}
