/*
 * Records one logged message together with the time it was logged.
 */
package app.zipcodes;

import java.util.Date;

public class LogEntry {
    public Date timestamp;
    public String message;

    public LogEntry(Date timestamp, String message) {
        this.timestamp = timestamp;
        this.message = message;
    }
}
