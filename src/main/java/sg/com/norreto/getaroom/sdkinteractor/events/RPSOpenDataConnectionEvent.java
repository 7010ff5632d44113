/*
 * Immutable value carrying only a remote peer id, set once in the constructor and read through its
 * getter.
 */
package sg.com.norreto.getaroom.sdkinteractor.events;

public class RPSOpenDataConnectionEvent {
    private final String remotePeerId;

    public RPSOpenDataConnectionEvent(String remotePeerId) {
        this.remotePeerId = remotePeerId;
    }

    public String getRemotePeerId() {
        return remotePeerId;
    }
}
