package sg.com.norreto.skylink.sdk.rtc;

import org.webrtc.PeerConnection;
import org.webrtc.SdpObserver;

import java.util.HashMap;
import java.util.Map;

/**
 * A connection to a room.
 */
public class SkylinkConnection {

    enum ConnectionState {
        CONNECT, DISCONNECT
    }

    final Object stateLock = new Object();
    final Object peerLock = new Object();
    final Object messageLock = new Object();
    ConnectionState connectionState = ConnectionState.DISCONNECT;
    LifeCycleListener lifeCycleListener;
    String appKey;

    Object getStateLock() {
        return stateLock;
    }

    ConnectionState getConnectionState() {
        return connectionState;
    }

    Object getMessageLock() {
        return messageLock;
    }

    LifeCycleListener getLifeCycleListener() {
        return lifeCycleListener;
    }

    FileTransferListener getFileTransferListener() {
        return null;
    }

    MessagesListener getMessagesListener() {
        return null;
    }

    AckManager getAckManager() {
        return null;
    }

    boolean isOwnMessage(String mid) {
        return false;
    }

    void execute(Runnable runnable) {
    }

    void post(Runnable runnable) {
    }

    public void connectToRoom(String connectionString, Object userData) {
    }

    public void disconnectFromRoom() {
    }

    public void lockRoom() {
    }

    public void unlockRoom() {
    }

    public void muteLocalAudio(boolean isMuted) {
    }

    public void muteLocalVideo(boolean isMuted) {
    }

    static class Peer {
        SignalingSocket signalingClient;
        final Map<String, PeerConnection> peerConnections = new HashMap<String, PeerConnection>();
        boolean isInitiator;
    }

    static class ConnectStateHandler {
        SkylinkConnection connection;
    }

    static class PeerConnectionHandler {
        SkylinkConnection connection;
        Peer peer;
        String peerId;
    }

    static class SessionDescriptionObserver implements SdpObserver {
        SkylinkConnection connection;
        Peer peer;
        String peerId;
    }
}
