package game.progress;

import m3.b_2;
import m3.c_2;

/**
 * One game's puzzle result. The keys written by toJsonObject must match those read by the c_2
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

    public c_2 toJsonObject() {
        c_2 json = new c_2();
        json.C("gid", gameId);
        json.C("pid", puzzleId);
        json.D("solved", solved);
        json.B("time", time);
        json.D("v2", v2Format);
        json.C("title", title);
        json.C("author", author);
        json.C("type", type);
        return json;
    }

    /**
     * A missing or mistyped key throws b_2. ProfileStore.load turns that into a RuntimeException.
     */
    public SolvedPuzzle(c_2 json) throws b_2 {
        gameId = json.h("gid");
        puzzleId = json.h("pid");
        solved = json.b("solved");
        time = json.g("time");
        v2Format = json.b("v2");
        title = json.h("title");
        author = json.h("author");
        type = json.h("type");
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
