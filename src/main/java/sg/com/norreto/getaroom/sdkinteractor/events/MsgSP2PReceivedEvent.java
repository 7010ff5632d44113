package sg.com.norreto.getaroom.sdkinteractor.events;

/**
 * Event to be fired when a P2P message event has been received from a remote peer.
 *
 */
public class MsgSP2PReceivedEvent {
    /**
     * These fields are not final but have no setters, so they keep their constructed values.
     */
    private String remotePeerId;
    /**
     * The message is an untyped Object; receivers must check its runtime type before casting.
     */
    private Object message;
    private boolean isPrivate;

    /**
     * MsgSP2PReceivedEvent constructor
     * @param remotePeerId The received remote peer id
     * @param message The received message
     * @param isPrivate true - private message, false - public message
     */
    public MsgSP2PReceivedEvent(String remotePeerId, Object message, boolean isPrivate) {
        this.remotePeerId = remotePeerId;
        this.message = message;
        this.isPrivate = isPrivate;
    }

    public Object getMessage() {
        return message;
    }

    public String getRemotePeerId() {
        return remotePeerId;
    }

    public boolean isPrivate() {
        return isPrivate;
    }
}
