package app.event;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.puzzle.model.CrosswordGrid;

/**
 * A player's action in a game, sent to the room as a game_event and kept in the game's history:
 * updateCell, updateCursor, reveal, reset, updateDisplayName, updateColor or chat. Cells are
 * {"r": row, "c": column}.
 */
public class ActionEvent extends ChatMessage {
    private JSONObject params = new JSONObject();
    private long timestamp = System.currentTimeMillis();

    public ActionEvent(String type) {
        super(type);
    }

    /** A letter typed into a cell; an empty value clears the cell. */
    public static ActionEvent createCellUpdate(int r, int c, String id, String color, boolean pencil, String value) {
        ActionEvent event = new ActionEvent("updateCell");
        event.params.put("cell", cell(r, c)).put("value", value).put("color", color)
                .put("pencil", pencil).put("id", id);
        return event;
    }

    /** A cell cleared with the delete key. */
    public static ActionEvent createCellClear(int r, int c) {
        return createCellUpdate(r, c, "", "", false, "");
    }

    /** A reset of the given cells. */
    public static ActionEvent createResetCells(List<CrosswordGrid.Position> cells) {
        return scope("reset", cells);
    }

    public static ActionEvent createRevealCell(int r, int c) {
        return scope("reveal", List.of(new CrosswordGrid.Position(c, r)));
    }

    public static ActionEvent createRevealCells(List<CrosswordGrid.Position> cells) {
        return scope("reveal", cells);
    }

    public static ActionEvent createCursorUpdate(int r, int c, String id) {
        ActionEvent event = new ActionEvent("updateCursor");
        event.params.put("cell", cell(r, c)).put("id", id);
        return event;
    }

    public static ActionEvent createDisplayNameUpdate(String id, String displayName) {
        ActionEvent event = new ActionEvent("updateDisplayName");
        event.params.put("id", id).put("displayName", displayName);
        return event;
    }

    public static ActionEvent createColorUpdate(String id, String color) {
        ActionEvent event = new ActionEvent("updateColor");
        event.params.put("id", id).put("color", color);
        return event;
    }

    private static ActionEvent scope(String type, List<CrosswordGrid.Position> cells) {
        JSONArray scope = new JSONArray();
        for (CrosswordGrid.Position p : cells) {
            scope.put(cell(p.row, p.column));
        }
        ActionEvent event = new ActionEvent(type);
        event.params.put("scope", scope);
        return event;
    }

    private static JSONObject cell(int r, int c) {
        return new JSONObject().put("r", r).put("c", c);
    }

    /** The game_event message: {"gid": gameId, "event": {"type", "params", "timestamp"}}. */
    public JSONObject toJson(String gameId) {
        JSONObject event = new JSONObject().put("type", getType()).put("params", params)
                .put("timestamp", timestamp);
        return new JSONObject().put("gid", gameId).put("event", event);
    }

    public JSONObject getPayload() {
        return params;
    }

    public void setParams(JSONObject params) {
        this.params = params;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
