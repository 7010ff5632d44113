package sg.com.norreto.getaroom.sdkinteractor.events;

/**
 * Event to be fired when a peer's video has been disabled or enabled.
 *
 */
public class MSVideoChangedEvent {
    /**
     * Both fields are final. Here isMuted describes the peer's video, not its audio.
     */
    private final String remotePeerId;
    private final boolean isMuted;

    /**
     * MSVideoChangedEvent constructor
     * @param remotePeerId The remote peer id
     * @param isMuted true - Mute, false - Unmute
     */
    public MSVideoChangedEvent(String remotePeerId, boolean isMuted) {
        this.remotePeerId = remotePeerId;
        this.isMuted = isMuted;
    }

    public String getRemotePeerId() {
        return remotePeerId;
    }

    public boolean isMuted() {
        return isMuted;
    }
}
