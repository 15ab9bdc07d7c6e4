/*
 * Plain mutable holder for a game id, puzzle id, title and author, with no validation or
 * persistence of its own.
 */
package game.progress;

public class PuzzleMeta {

    private String gameId;
    private String puzzleId;
    private String title;
    private  String author;

    public String getTitle() {
        return title;
    }

    public String getPuzzleId() {
        return puzzleId;
    }

    public String getGameId() {
        return gameId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setPuzzleId(String puzzleId) {
        this.puzzleId = puzzleId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }
}
