package app.socket;

import com.badlogic.gdx.math.GridPoint2;

import java.util.ArrayList;

import app.event.ChatMessage;

/**
 * A PuzzleListener that ignores everything; subclasses override what they need.
 */
public class NoOpPuzzleListener implements PuzzleListener {
    @Override public void onEnd() {}
    @Override public void onInfoField(String id, String displayName) {}
    @Override public void onNoteField(String id, String color) {}
    @Override public void onClue(String id, int row, int column, String value) {}
    @Override public void onClueNumbered(String id, int row, int column) {}
    @Override public void onCircles(ArrayList<GridPoint2> cells) {}
    @Override public void onPuzzleHeader(String sender, String senderId, String text, long timestamp) {}
    @Override public void onWords(ArrayList<ChatMessage> events) {}
}
