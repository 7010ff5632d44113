package sg.com.norreto.skylink.sdk.rtc;

/**
 * Hears the other peers of the room, on the main thread.
 */
public interface RemotePeerListener {
    /**
     * A peer is in the room with this one: it entered, or was there when this one entered. The user
     * data is what it passed to connectToRoom (a String, Number, Boolean or JSON value; null if none).
     */
    void onRemotePeerJoin(String remotePeerId, Object userData);

    void onRemotePeerLeave(String remotePeerId, String message);

    /**
     * The data channel with the peer is open.
     */
    void onOpenDataConnection(String remotePeerId);
}
