/*
 * Collects chat messages as PuzzleRecord objects in arrival order, and sortByTime reorders them by
 * timestamp in place.
 */
package game.progress;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PuzzleRecordList {

    ArrayList<PuzzleRecord> messages = new ArrayList<>();

    public void addMessage(String sender, String senderId, String text, long time) {
        PuzzleRecord rec = new PuzzleRecord(sender, senderId, text, time);
        messages.add(rec);
    }

    /**
     * Returns the live list, so a later sort changes what callers already hold.
     */
    public ArrayList<PuzzleRecord> getMessages() {
        return messages;
    }

    /**
     * Collections.sort is stable, so messages with equal times keep their insertion order.
     */
    public void sortByTime() {
        Collections.sort(messages, new Comparator<PuzzleRecord>() {
            @Override
            public int compare(PuzzleRecord o1, PuzzleRecord o2) {
                return Long.compare(o1.time, o2.time);
            }
        });
    }
}
