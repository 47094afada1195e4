package unnamed;

/**
 * One crash-log row waiting for upload; content holds the stack trace and the extra params.
 */
public class LogRecord {

    private final String id;
    private final String type;
    private final String content;
    private final long time;

    public LogRecord(String id, String type, String content, long time) {
        this.id = id;
        this.type = type;
        this.content = content;
        this.time = time;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }
}
