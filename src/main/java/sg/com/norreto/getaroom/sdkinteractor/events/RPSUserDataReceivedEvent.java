package sg.com.norreto.getaroom.sdkinteractor.events;

import sg.com.norreto.getaroom.sdkinteractor.models.UserData;

/**
 * Event to be fired when a remote peer's user data is received.
 *
 */
public class RPSUserDataReceivedEvent {
    /**
     * Immutable: the fields are final and set once in the constructor.
     */
    private final String remotePeerId;
    private final UserData userData;
    private final String data;

    /**
     * RPSUserDataReceivedEvent constructor
     * @param remotePeerId the remote peer id
     * @param userData the remote peer's userData
     * @param data the data received with the event
     */
    public RPSUserDataReceivedEvent(String remotePeerId, UserData userData, String data) {
        this.remotePeerId = remotePeerId;
        this.userData = userData;
        this.data = data;
    }

    public String getData() {
        return data;
    }

    public String getRemotePeerId() {
        return remotePeerId;
    }

    public UserData getUserData() {
        return userData;
    }
}
