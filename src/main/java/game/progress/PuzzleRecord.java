package game.progress;

/**
 * One attempt at a puzzle. Fields are package-private so PuzzleRecordList can sort on time
 * directly.
 */
public class PuzzleRecord {

    String gameId;
    String puzzleId;
    String title;
    long time;


    /**
     * The theme passed to addAttempt is stored here as title.
     */
    public PuzzleRecord(String gameId, String puzzleId, String title, long time) {
        this.gameId = gameId;
        this.puzzleId = puzzleId;
        this.title = title;
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public long getTime() {
        return time;
    }

    public String getPuzzleId() {
        return puzzleId;
    }

    public String getGameId() {
        return gameId;
    }
}
