package sg.com.norreto.getaroom.sdkinteractor.events;

import sg.com.norreto.getaroom.sdkinteractor.models.UserData;

/**
 * Event to be fired when a remote peer has joined the room.
 *
 */
public class RPSRemotePeerJoinEvent {
    /**
     * Carries both the UserData and the data string. They are passed in separately, so nothing
     * here makes them agree.
     */
    private final String remotePeerId;
    private final UserData userData;
    /**
     * Unlike the other fields this one is not final, but no setter changes it.
     */
    private String data;

    /**
     * RPSRemotePeerJoinEvent constructor
     * @param remotePeerId the peer id of the remote peer who joined the room
     * @param userData the userData of the remote peer who joined the room
     * @param data the data received with the event
     */
    public RPSRemotePeerJoinEvent(String remotePeerId, UserData userData, String data) {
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
