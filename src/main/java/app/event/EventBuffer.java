package app.event;

import java.util.ArrayList;
import java.util.List;

/**
 * The events a game has had so far.
 */
public class EventBuffer {
    private final ArrayList<ChatMessage> events = new ArrayList<>();

    public void append(List<ChatMessage> more) {
        events.addAll(more);
    }

    /**
     * Milliseconds since the game was created, or 0 before its create event is known.
     */
    public long getTime() {
        for (ChatMessage event : events) {
            if (event instanceof CreateEvent) {
                return System.currentTimeMillis() - ((CreateEvent) event).getCreateTimestamp();
            }
        }
        return 0;
    }
}
