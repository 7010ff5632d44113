/*
 * Mutable holder of one string. setMessage replaces it in place, so every holder of the same event
 * object sees the change.
 */
package sg.com.norreto.getaroom.sdkinteractor.events;

/**
 * Event carrying a warning message
 *
 */
public class LCSWarningMessageEvent {
    private String message;

    public LCSWarningMessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
