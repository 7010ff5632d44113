/*
 * Immutable pair of a ConnectionStatus and a message, both set in the constructor.
 */
package sg.com.norreto.getaroom.sdkinteractor.events;

import sg.com.norreto.getaroom.sdkinteractor.models.ConnectionStatus;

public class LCSConnectedEvent {
    private final String message;
    private final ConnectionStatus connectionStatus;

    /**
     * Takes the status first and the message second, the reverse of the field declaration order.
     */
    public LCSConnectedEvent(ConnectionStatus connectionStatus, String message) {
        this.connectionStatus = connectionStatus;
        this.message = message;
    }

    public ConnectionStatus getConnectionStatus() {
        return connectionStatus;
    }

    public String getMessage() {
        return message;
    }
}
