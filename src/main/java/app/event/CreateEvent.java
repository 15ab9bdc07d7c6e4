package app.event;

import org.json.JSONObject;

/**
 * The first event of a game: its params hold the pid and the puzzle as "game".
 */
public class CreateEvent extends ChatMessage {
    private JSONObject data = new JSONObject();
    private long createTimestamp;

    public CreateEvent() {
        super("create");
    }

    public void readParams(JSONObject params) {
        data = params;
    }

    public JSONObject getData() {
        return data;
    }

    public void setCreateTimestamp(long createTimestamp) {
        this.createTimestamp = createTimestamp;
    }

    public long getCreateTimestamp() {
        return createTimestamp;
    }
}
