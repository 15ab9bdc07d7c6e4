package app.event;

/**
 * One event of a game's history, as the server keeps it: a type and when it happened.
 */
public abstract class ChatMessage {
    private final String type;

    protected ChatMessage(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
