package Logger;

/**
 * This is general interface for application Logging To functionalities.
 */
public interface ILogger {

    /**
     * Writes the log.
     * 
     * @param level Level of log entry. Use Log.* constants.
     * @param logEntry A single log entry.
     */
    void log(int level, String logEntry);
}
