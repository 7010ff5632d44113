/*
 * Holds one message string that, unlike most events here, can be replaced after construction
 * through setMessage.
 */
package sg.com.norreto.getaroom.sdkinteractor.events;

/**
 * Event carrying a log message
 *
 */
public class LCSLogEvent {
    private String message;

    public LCSLogEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
