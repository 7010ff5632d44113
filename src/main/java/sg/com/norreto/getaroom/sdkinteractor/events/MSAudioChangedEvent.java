package sg.com.norreto.getaroom.sdkinteractor.events;

/**
 * Event to be fired when a peer's audio has been disabled or enabled.
 */
public class MSAudioChangedEvent {
    /**
     * Both fields are final, so the event cannot change after construction.
     */
    private final String remotePeerId;
    private final boolean isMuted;

    /**
     * MSAudioChangedEvent constructor
     * @param remotePeerId The remote peer id
     * @param isMuted true - Mute, false - Unmute
     */
    public MSAudioChangedEvent(String remotePeerId, boolean isMuted) {
        this.remotePeerId = remotePeerId;
        this.isMuted = isMuted;
    }

    public String getRemotePeerId() {
        return remotePeerId;
    }

    /**
     * Refers to the peer's audio only; video has its own event.
     */
    public boolean isMuted() {
        return isMuted;
    }
}
