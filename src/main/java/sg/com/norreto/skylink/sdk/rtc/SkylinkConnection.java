package sg.com.norreto.skylink.sdk.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.MediaStream;
import org.webrtc.MediaStreamTrack;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.VideoSource;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * A connection to a room: it reads the room's settings at the connection string's address, joins
 * the room through the signaling server and negotiates a peer connection with each other peer.
 * Listeners are called on the main thread; the work runs on the connection's own thread.
 */
public class SkylinkConnection {

    enum ConnectionState {
        CONNECT, DISCONNECT
    }

    static final String TAG = SkylinkConnection.class.getSimpleName();
    /**
     * The size the camera is asked to capture.
     */
    static final int VIDEO_WIDTH = 640;
    static final int VIDEO_HEIGHT = 480;

    final Object stateLock = new Object();
    final Object peerLock = new Object();
    final Object messageLock = new Object();
    ConnectionState connectionState = ConnectionState.DISCONNECT;
    LifeCycleListener lifeCycleListener;
    RemotePeerListener remotePeerListener;
    MediaListener mediaListener;
    FileTransferListener fileTransferListener;
    MessagesListener messagesListener;
    final String appKey;
    final SkylinkConfig config;
    final Context context;
    final PeerConnectionFactory factory = new PeerConnectionFactory();
    final DataChannelManager dataChannelManager;
    final AckManager ackManager = new AckManager();
    final Map<String, SkylinkMessageProcessor> processors = new HashMap<String, SkylinkMessageProcessor>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    /**
     * This connection's stay in a room, new at each connectToRoom.
     */
    volatile Peer peer;

    /**
     * @param appKey  the app's key, for connection strings built by room name
     * @param config  what the connection may do
     * @param context for the video views
     */
    public SkylinkConnection(String appKey, SkylinkConfig config, Context context) {
        this.appKey = appKey;
        this.config = config;
        this.context = context;
        dataChannelManager = new DataChannelManager(this);
        register(new PeerMessageHandler(), "enter", "welcome", "offer", "answer", "candidate", "bye",
                "audio", "video", "joined");
        register(new ServerMessageHandler(), "public", "private");
        register(new MessageAckHandler(), "ack");
        register(dataChannelManager, "p2p", "fileRequest", "fileAnswer", "fileChunk", "fileAck", "fileError");
    }

    private void register(SkylinkMessageProcessor processor, String... types) {
        processor.setSkylinkConnection(this);
        for (String type : types) {
            processors.put(type, processor);
        }
    }

    public void setLifeCycleListener(LifeCycleListener lifeCycleListener) {
        this.lifeCycleListener = lifeCycleListener;
    }

    public void setRemotePeerListener(RemotePeerListener remotePeerListener) {
        this.remotePeerListener = remotePeerListener;
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    /**
     * Hears file transfers, on the main thread.
     */
    public void setFileTransferListener(FileTransferListener fileTransferListener) {
        this.fileTransferListener = fileTransferListener;
    }

    /**
     * Hears messages: peer-to-peer ones on the main thread, server messages on the connection's
     * own thread.
     */
    public void setMessagesListener(MessagesListener messagesListener) {
        this.messagesListener = messagesListener;
    }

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
        return fileTransferListener;
    }

    MessagesListener getMessagesListener() {
        return messagesListener;
    }

    AckManager getAckManager() {
        return ackManager;
    }

    /**
     * Whether a message comes from this connection itself (the server echoes server messages).
     */
    boolean isOwnMessage(String mid) {
        Peer current = peer;
        return current != null && current.signalingClient != null && mid.equals(current.signalingClient.socket.id());
    }

    /**
     * Runs on the connection's own thread, in order.
     */
    void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    /**
     * Runs on the connection's own thread after the given seconds.
     */
    ScheduledFuture<?> schedule(Runnable runnable, int seconds) {
        return executor.schedule(runnable, seconds, TimeUnit.SECONDS);
    }

    /**
     * Runs on the main thread.
     */
    void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /**
     * Connects to a room; the result comes to LifeCycleListener.onConnect.
     *
     * @param connectionString the room's address on the room server (see SkylinkUrlBuilder)
     * @param userData         what the other peers get with this one's join
     */
    public void connectToRoom(String connectionString, Object userData) {
        synchronized (stateLock) {
            leave();
            connectionState = ConnectionState.CONNECT;
            peer = new Peer(userData);
            execute(new ConnectStateHandler(this, peer, connectionString));
        }
    }

    /**
     * Connects to a room by its name, with a connection string built from the app key and the
     * time from NTP (or the device clock when NTP fails). Call it on the main thread.
     */
    public void connectToRoom(String roomName, String userName, Object userData) {
        new NtpTimeFetchTask(new TimeFetchCallback(this, roomName, userName, userData)).execute();
    }

    public void disconnectFromRoom() {
        synchronized (stateLock) {
            connectionState = ConnectionState.DISCONNECT;
            leave();
        }
    }

    /**
     * Closes the signaling, the peer connections, the file transfers' timers and the camera of the
     * current stay, if any.
     */
    private void leave() {
        Peer old = peer;
        if (old == null) {
            return;
        }
        if (old.signalingClient != null) {
            old.signalingClient.close();
        }
        synchronized (peerLock) {
            for (PeerConnection peerConnection : old.peerConnections.values()) {
                peerConnection.close();
            }
            old.peerConnections.clear();
        }
        synchronized (dataChannelManager) {
            for (DataChannelManager.DataChannelHandler handler : dataChannelManager.handlers.values()) {
                handler.stopSendTimer();
                handler.stopSaveTimer();
            }
        }
        if (old.videoSource != null) {
            old.videoSource.dispose();
        }
    }

    /**
     * A locked room refuses newcomers.
     */
    public void lockRoom() {
        lock(true);
    }

    public void unlockRoom() {
        lock(false);
    }

    private void lock(boolean locked) {
        Peer current = peer;
        if (current != null && current.signalingClient != null) {
            current.signalingClient.emit("lock", locked);
        }
    }

    public void muteLocalAudio(boolean isMuted) {
        mute("audio", isMuted);
    }

    public void muteLocalVideo(boolean isMuted) {
        mute("video", isMuted);
    }

    /**
     * Sends a message through the signaling server, to one peer or (remotePeerId null) to all; the
     * server acknowledges it for each peer it reaches.
     */
    public void sendServerMessage(String remotePeerId, Object message) {
        Peer current = peer;
        synchronized (peerLock) {
            ackManager.expect(remotePeerId != null ? Collections.singleton(remotePeerId)
                    : current.peerConnections.keySet());
        }
        current.signalingClient.send(message(remotePeerId != null ? "private" : "public")
                .put("target", remotePeerId).put("data", JSONObject.wrap(message)));
    }

    /**
     * Sends a message over the data channel to one peer or (remotePeerId null) to all.
     */
    public void sendP2PMessage(String remotePeerId, String message) {
        dataChannelManager.sendP2PMessage(remotePeerId, message);
    }

    /**
     * Asks one peer or (remotePeerId null) every peer for permission to send it the file; once it
     * accepts, the file goes over the data channel.
     */
    public void sendFileTransferPermissionRequest(String remotePeerId, String fileName, String filePath) {
        dataChannelManager.sendFile(remotePeerId, fileName, filePath);
    }

    /**
     * Answers a peer's request to send a file; an accepted file is saved at filePath.
     */
    public void acceptFileTransfer(String remotePeerId, boolean accept, String filePath) {
        dataChannelManager.acceptFile(remotePeerId, accept, filePath);
    }

    /**
     * Disables the local track and tells the other peers.
     */
    private void mute(String type, boolean isMuted) {
        Peer current = peer;
        if (current == null || current.localStream == null) {
            return;
        }
        MediaStreamTrack track = type.equals("audio") ? current.localStream.audioTracks.get(0)
                : current.localStream.videoTracks.get(0);
        track.setEnabled(!isMuted);
        current.signalingClient.send(message(type).put("muted", isMuted));
    }

    /**
     * A signaling message of the given type.
     */
    static Message message(String type) {
        return new Message().put("type", type);
    }

    /**
     * A JSONObject whose put does not throw for the library's own keys and values.
     */
    static class Message extends JSONObject {
        @Override
        public Message put(String name, Object value) {
            try {
                super.put(name, value);
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
            return this;
        }

        @Override
        public Message put(String name, boolean value) {
            return put(name, (Object) value);
        }

        @Override
        public Message put(String name, int value) {
            return put(name, (Object) value);
        }
    }

    /**
     * This connection's stay in a room: its signaling, its peer connections by peer id, and its
     * local media.
     */
    static class Peer {
        SignalingSocket signalingClient;
        final Map<String, PeerConnection> peerConnections = new HashMap<String, PeerConnection>();
        /**
         * True while this peer offers (it entered a room where others were); an answer goes out
         * when set, an offer once its candidates are gathered.
         */
        volatile boolean isInitiator;
        final List<PeerConnection.IceServer> iceServers = new ArrayList<PeerConnection.IceServer>();
        /**
         * The user data of each peer that joined.
         */
        final Map<String, Object> remoteUserData = new HashMap<String, Object>();
        final Object userData;
        String room;
        MediaStream localStream;
        VideoSource videoSource;

        Peer(Object userData) {
            this.userData = userData;
        }
    }

    /**
     * Reads the room's settings at the connection string's address and opens the signaling; the
     * outcome comes through ConnectSuccessRunnable or ConnectFailureRunnable.
     */
    static class ConnectStateHandler implements Runnable {
        final SkylinkConnection connection;
        final Peer peer;
        final String connectionString;

        ConnectStateHandler(SkylinkConnection connection, Peer peer, String connectionString) {
            this.connection = connection;
            this.peer = peer;
            this.connectionString = connectionString;
        }

        @Override
        public void run() {
            try {
                HttpURLConnection http = (HttpURLConnection) new URL(connectionString).openConnection();
                boolean ok = http.getResponseCode() == HttpURLConnection.HTTP_OK;
                InputStream in = ok ? http.getInputStream() : http.getErrorStream();
                String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
                if (!ok) {
                    throw new Exception("room server answered " + http.getResponseCode() + ": " + body);
                }
                JSONObject settings = new JSONObject(body);
                JSONArray iceServers = settings.getJSONArray("iceServers");
                for (int i = 0; i < iceServers.length(); i++) {
                    JSONObject server = iceServers.getJSONObject(i);
                    peer.iceServers.add(new PeerConnection.IceServer(server.getString("url"),
                            server.optString("username"), server.optString("credential")));
                }
                peer.room = settings.getString("room");
                synchronized (connection.stateLock) {
                    if (connection.peer == peer && connection.connectionState == ConnectionState.CONNECT) {
                        peer.signalingClient = new SignalingSocket(new SignalingListener(this),
                                settings.getString("signalingServer"));
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "connect", e);
                connection.post(new ConnectFailureRunnable(this, "Unable to connect to the room: " + e.getMessage()));
            }
        }
    }

    /**
     * Hears one peer connection's engine.
     */
    static class PeerConnectionHandler implements PeerConnection.Observer {
        final SkylinkConnection connection;
        final Peer peer;
        final String peerId;

        PeerConnectionHandler(SkylinkConnection connection, Peer peer, String peerId) {
            this.connection = connection;
            this.peer = peer;
            this.peerId = peerId;
        }

        @Override
        public void onIceCandidate(IceCandidate candidate) {
            connection.execute(new IceCandidateRunnable(this, candidate));
        }

        @Override
        public void onIceGatheringChange(PeerConnection.IceGatheringState state) {
            if (state == PeerConnection.IceGatheringState.COMPLETE && peer.isInitiator) {
                connection.execute(new LocalDescriptionRunnable(this));
            }
        }

        @Override
        public void onAddStream(MediaStream stream) {
            connection.post(new PeerEventNotifier(connection, PeerEventNotifier.REMOTE_MEDIA, peerId, stream));
        }

        @Override
        public void onRemoveStream(MediaStream stream) {
            connection.execute(new VideoTrackDisposeRunnable(this, stream));
        }

        @Override
        public void onDataChannel(DataChannel channel) {
            connection.dataChannelManager.add(peerId, channel);
        }
    }

    /**
     * Hears the creating and setting of one peer connection's descriptions: a created description
     * is set as the local one, and a remote offer set while there is no local description is
     * answered.
     */
    static class SessionDescriptionObserver implements SdpObserver {
        final SkylinkConnection connection;
        final Peer peer;
        final String peerId;

        SessionDescriptionObserver(SkylinkConnection connection, Peer peer, String peerId) {
            this.connection = connection;
            this.peer = peer;
            this.peerId = peerId;
        }

        @Override
        public void onCreateSuccess(SessionDescription description) {
            synchronized (connection.peerLock) {
                PeerConnection peerConnection = peer.peerConnections.get(peerId);
                if (peerConnection != null) {
                    connection.execute(new SetLocalDescriptionRunnable(this, peerConnection, description));
                }
            }
        }

        @Override
        public void onSetSuccess() {
            synchronized (connection.peerLock) {
                PeerConnection peerConnection = peer.peerConnections.get(peerId);
                if (peerConnection != null && peerConnection.getLocalDescription() == null) {
                    peerConnection.createAnswer(this);
                }
            }
        }

        @Override
        public void onCreateFailure(String error) {
            Log.e(TAG, "create description for " + peerId + ": " + error);
        }

        @Override
        public void onSetFailure(String error) {
            Log.e(TAG, "set description for " + peerId + ": " + error);
        }
    }
}
