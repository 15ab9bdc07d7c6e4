/*
 * Gives every PuzzleListener callback an empty body, so a listener can extend it and override only
 * the events it handles. Any callback a subclass leaves alone simply drops its event, including
 * the reveal and history syncs.
 */
package app.socket;

import com.badlogic.gdx.math.GridPoint2;

import java.util.ArrayList;

import app.event.ChatMessage;

/**
 * A PuzzleListener that ignores everything; subclasses override what they need.
 */
public class NoOpPuzzleListener implements PuzzleListener {
    @Override public void onConnected() {}
    @Override public void onDisplayNameChanged(String id, String displayName) {}
    @Override public void onColorChanged(String id, String color) {}
    @Override public void onCellChanged(String id, int row, int column, String value) {}
    @Override public void onCursorMoved(String id, int row, int column) {}
    @Override public void onCellsRevealed(ArrayList<GridPoint2> cells) {}
    @Override public void onChatMessage(String sender, String senderId, String text, long timestamp) {}
    @Override public void onGameEventsSynced(ArrayList<ChatMessage> events) {}
}
