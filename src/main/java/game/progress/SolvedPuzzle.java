package game.progress;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One game's puzzle result. The keys written by toJsonObject must match those read by the JSONObject
 * constructor, or saved history will not load.
 */
public class SolvedPuzzle {
    String gameId;
    String puzzleId;
    boolean solved;
    boolean v2Format;
    long time;
    String title;
    String author;
    String type;

    /**
     * A new record starts unsolved, flagged v2 and stamped with the current time in epoch
     * milliseconds.
     */
    public SolvedPuzzle(String gameId, String puzzleId, String title, String author, String type) {
        this.gameId = gameId;
        this.puzzleId = puzzleId;
        this.solved = false;
        this.v2Format = true;
        this.time = System.currentTimeMillis();
        this.title = title;
        this.author = author;
        this.type = type;
    }

    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        json.put("gid", gameId);
        json.put("pid", puzzleId);
        json.put("solved", solved);
        json.put("time", time);
        json.put("v2", v2Format);
        json.put("title", title);
        json.put("author", author);
        json.put("type", type);
        return json;
    }

    /**
     * A missing or mistyped key throws JSONException. ProfileStore.load turns that into a RuntimeException.
     */
    public SolvedPuzzle(JSONObject json) throws JSONException {
        gameId = json.getString("gid");
        puzzleId = json.getString("pid");
        solved = json.getBoolean("solved");
        time = json.getLong("time");
        v2Format = json.getBoolean("v2");
        title = json.getString("title");
        author = json.getString("author");
        type = json.getString("type");
    }

    public String getAuthor() {
        return author;
    }

    public String getGameId() {
        return gameId;
    }

    public String getPuzzleId() {
        return puzzleId;
    }

    public String getTitle() {
        return title;
    }
}
