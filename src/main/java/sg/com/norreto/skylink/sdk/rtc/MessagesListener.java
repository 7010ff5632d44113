/*
 * Callbacks for messages from a remote peer, whether relayed by the server or sent peer-to-peer.
 */
package sg.com.norreto.skylink.sdk.rtc;

public interface MessagesListener {
    void onServerMessageReceive(String remotePeerId, Object message, boolean isPrivate);

    void onP2PMessageReceive(String remotePeerId, Object message, boolean isPrivate);
}
