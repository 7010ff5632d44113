package sg.com.norreto.getaroom.sdkinteractor.events;

/**
 * Event to be fired when a remote peer has left the room.
 *
 */
public class RPSRemotePeerLeaveEvent {
    /**
     * Both fields have setters, so every holder of this instance sees changes made by any other.
     */
    private String remotePeerId;
    private String message;

    /**
     * RPSRemotePeerLeaveEvent constructor
     * @param remotePeerId The peer id of the remote peer who left the room
     * @param message The data received with the event
     */
    public RPSRemotePeerLeaveEvent(String remotePeerId, String message) {
        this.remotePeerId = remotePeerId;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public String getRemotePeerId() {
        return remotePeerId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRemotePeerId(String remotePeerId) {
        this.remotePeerId = remotePeerId;
    }
}
