package game.progress;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PuzzleRecordList {

    ArrayList<PuzzleRecord> attempts = new ArrayList<>();

    public void addAttempt(String gameId, String puzzleId, String theme, long time) {
        PuzzleRecord rec = new PuzzleRecord(gameId, puzzleId, theme, time);
        attempts.add(rec);
    }

    public ArrayList<PuzzleRecord> getAttempts() {
        return attempts;
    }

    /**
     * Sorts in place, earliest time first. Collections.sort is stable, so records with equal times
     * keep the order they were added in.
     */
    public void sortByTime() {
        Collections.sort(attempts, new Comparator<PuzzleRecord>() {
            @Override
            public int compare(PuzzleRecord o1, PuzzleRecord o2) {
                return Long.compare(o1.time, o2.time);
            }
        });
    }
}
