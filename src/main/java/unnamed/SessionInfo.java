package unnamed;

import java.util.UUID;

/**
 * One process session of the crash SDK: a generated id and the start time.
 */
public class SessionInfo {

    private final String sessionId = UUID.randomUUID().toString();
    private final long startTime = System.currentTimeMillis();
}
