package app.socket;

import org.json.JSONObject;

import game.progress.PuzzleMeta;

/**
 * Reads a puzzle's "info" object. The entry's puzzle id holds the title, its title the author
 * and its game id the puzzle type, as the cards and the saved games read them.
 */
public class JsonMetadataReader {
    private JSONObject json = new JSONObject();

    public void setJson(JSONObject json) {
        this.json = json;
    }

    public PuzzleMeta readMetadata() {
        PuzzleMeta meta = new PuzzleMeta();
        meta.setPuzzleId(json.optString("title", ""));
        meta.setTitle(json.optString("author", ""));
        meta.setGameId(json.optString("type", ""));
        return meta;
    }
}
