package sg.com.norreto.getaroom.sdkinteractor.events;

/**
 * Event to be fired on disconnection
 *
 */
public class LCSDisconnectedEvent {
    private final String message;

    /**
     * The message is fixed at construction, since the event has no setter.
     */
    public LCSDisconnectedEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
