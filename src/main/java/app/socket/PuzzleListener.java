package app.socket;

import com.badlogic.gdx.math.GridPoint2;

import java.util.ArrayList;

import app.event.ChatMessage;

/**
 * What GameSocketClient hears from the room. Calls come on the socket's thread.
 */
public interface PuzzleListener {

    /** The socket connected. */
    void onConnected();

    /** A player's display name changed. */
    void onDisplayNameChanged(String id, String displayName);

    /** A player's colour changed. */
    void onColorChanged(String id, String color);

    /** A player put a letter into a cell, or cleared it with an empty value. */
    void onCellChanged(String id, int row, int column, String value);

    /** A player's cursor moved. */
    void onCursorMoved(String id, int row, int column);

    /** Cells were revealed; each point holds the row in x and the column in y. */
    void onCellsRevealed(ArrayList<GridPoint2> cells);

    /** A chat message arrived. */
    void onChatMessage(String sender, String senderId, String text, long timestamp);

    /** The game's whole history, in order. */
    void onGameEventsSynced(ArrayList<ChatMessage> events);
}
