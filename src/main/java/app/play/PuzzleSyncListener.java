/*
 * Receives room events from the socket and turns them into updates of the screen. Echoes of the
 * local player's own cursor, colour and name are dropped here; for cell changes, RemoteLetterTask
 * drops them. Registry updates happen inside the callback, but every change to widgets or the grid
 * is posted with postRunnable so it runs on the render thread. onConnected also sets
 * screen.reconnected, which stops PlayScreen.dispose from detaching this listener.
 */
package app.play;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.GridPoint2;

import app.socket.GameSocketClient;
import app.socket.PuzzleListener;
import app.event.ChatMessage;
import game.progress.PlayerRegistry;
import game.progress.PuzzleRecordList;

import java.util.ArrayList;

/**
 * 游戏面板监听类。
 * */
class PuzzleSyncListener implements PuzzleListener {


    @Override
    public void onCursorMoved(String id, int row, int column) {

        // The local player's cursor is already drawn locally.
        if (id.equals(registry.getCurrentId())) {
            return;
        }

        Gdx.app.postRunnable(new RemoteHighlightTask(this, id, row, column));
    }

    @Override
    public void onColorChanged(String id, String color) {
        if (id.equals(registry.getCurrentId())) {
            return;
        }
        // An unknown id is added first, so the setter always has an entry to change.
        if (!registry.hasPlayer(id)) {
            registry.addPlayer(id);
        }
        registry.getPlayer(id).setColor(color);
        Gdx.app.postRunnable(new PeerRefreshTask(this));
    }

    @Override
    public void onDisplayNameChanged(String id, String displayName) {
        if (id.equals(registry.getCurrentId())) {
            return;
        }
        if (!registry.hasPlayer(id)) {
            registry.addPlayer(id);
        }
        registry.getPlayer(id).setDisplayName(displayName);
        Gdx.app.postRunnable(new PeerRefreshTask(this));
    }

    @Override
    public void onCellsRevealed(ArrayList<GridPoint2> points) {
        Gdx.app.postRunnable(new RemoteClearTask(this, points));
    }

    @Override
    public void onGameEventsSynced(ArrayList<ChatMessage> events) {

    }

    @Override
    public void onConnected() {
        // Set before posting, so a dispose in between already leaves this listener attached.
        screen.reconnected = true;
        Gdx.app.postRunnable(new RemoteDialogTask(this));
    }

    @Override
    public void onChatMessage(String sender, String senderId,
                               String text, long timestamp) {
        records.addMessage(sender, senderId, text, timestamp);
        // Each chat message is recorded and toggles the room dialog.
        Gdx.app.postRunnable(new ResumeOrReopenTask(this));
    }

    final PlayScreen screen;
    final PlayerRegistry registry;
    final GameSocketClient socket;
    final String gameId;
    final PuzzleRecordList records;

    PuzzleSyncListener(
            PlayScreen screen,
            PlayerRegistry registry,
            GameSocketClient socket,
            String gameId, PuzzleRecordList records) {
        this.screen=screen;
        this.registry=registry;
        this.socket=socket;
        this.gameId=gameId;
        this.records=records;
    }

    public void onCellChanged(String id, int row, int column, String value) {
        // apply on the render thread
        Gdx.app.postRunnable(new RemoteLetterTask(this,id, value, row, column));
    }
}
