package game.progress;

/**
 * One chat message of a room. Fields are package-private so PuzzleRecordList can sort on time
 * directly.
 */
public class PuzzleRecord {

    String sender;
    String senderId;
    String text;
    long time;


    public PuzzleRecord(String sender, String senderId, String text, long time) {
        this.sender = sender;
        this.senderId = senderId;
        this.text = text;
        this.time = time;
    }

    public String getText() {
        return text;
    }

    public long getTime() {
        return time;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getSender() {
        return sender;
    }
}
