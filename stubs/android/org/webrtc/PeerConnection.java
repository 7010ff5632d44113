// Stand-in for the WebRTC engine (org.webrtc, native and not served for this JVM).
package org.webrtc;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A peer connection of this JVM. Its descriptions and candidates carry its engine id; it links to
 * the peer connection that they name once each side has set the other's description and added one
 * of its candidates: then each side's streams appear on the other and the data channels open. All
 * work and every callback runs on one engine thread, in order.
 */
public class PeerConnection {
    public enum IceGatheringState { NEW, GATHERING, COMPLETE }

    public static class IceServer {
        public final String uri;
        public final String username;
        public final String password;

        public IceServer(String uri, String username, String password) {
            this.uri = uri;
            this.username = username;
            this.password = password;
        }
    }

    public interface Observer {
        void onIceCandidate(IceCandidate candidate);

        void onIceGatheringChange(IceGatheringState state);

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onDataChannel(DataChannel channel);
    }

    static final ExecutorService ENGINE = Executors.newSingleThreadExecutor(daemon("webrtc"));
    static final Map<String, PeerConnection> REGISTRY = new ConcurrentHashMap<String, PeerConnection>();
    static final AtomicInteger COUNT = new AtomicInteger();

    final String id = "pc" + COUNT.incrementAndGet();
    final Observer observer;
    final List<MediaStream> streams = new ArrayList<MediaStream>();
    final List<DataChannel> channels = new ArrayList<DataChannel>();
    final Set<String> remoteCandidates = new HashSet<String>();
    volatile SessionDescription localDescription;
    PeerConnection remote;
    MediaStream remoteStream;
    boolean linked;

    PeerConnection(Observer observer) {
        this.observer = observer;
        REGISTRY.put(id, this);
    }

    static ThreadFactory daemon(final String name) {
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, name);
                thread.setDaemon(true);
                return thread;
            }
        };
    }

    public boolean addStream(MediaStream stream) {
        return streams.add(stream);
    }

    public DataChannel createDataChannel(String label) {
        // The label is ignored, so the channel carries none, unlike the real engine's channels,
        // whose label() returns it.
        DataChannel channel = new DataChannel();
        channels.add(channel);
        return channel;
    }

    public void createOffer(SdpObserver sdpObserver) {
        create(sdpObserver, SessionDescription.Type.OFFER);
    }

    public void createAnswer(SdpObserver sdpObserver) {
        create(sdpObserver, SessionDescription.Type.ANSWER);
    }

    private void create(final SdpObserver sdpObserver, final SessionDescription.Type type) {
        ENGINE.execute(new Runnable() {
            @Override
            public void run() {
                if (type == SessionDescription.Type.ANSWER && remote == null) {
                    sdpObserver.onCreateFailure("No remote offer");
                } else {
                    // The created description's text is only this connection's engine id, not an
                    // SDP body as the real engine produces; setRemoteDescription looks that id up
                    // in REGISTRY.
                    sdpObserver.onCreateSuccess(new SessionDescription(type, id));
                }
            }
        });
    }

    public SessionDescription getLocalDescription() {
        return localDescription;
    }

    /**
     * Sets the description, then gathers this machine's one candidate.
     */
    public void setLocalDescription(final SdpObserver sdpObserver, final SessionDescription description) {
        ENGINE.execute(new Runnable() {
            @Override
            public void run() {
                localDescription = description;
                sdpObserver.onSetSuccess();
                observer.onIceCandidate(new IceCandidate("data", 0, id));
                // Gathering jumps straight to COMPLETE after one candidate, with no GATHERING
                // report; the real engine reports GATHERING first and may find several candidates.
                observer.onIceGatheringChange(IceGatheringState.COMPLETE);
            }
        });
    }

    public void setRemoteDescription(final SdpObserver sdpObserver, final SessionDescription description) {
        ENGINE.execute(new Runnable() {
            @Override
            public void run() {
                remote = REGISTRY.get(description.description);
                if (remote == null) {
                    sdpObserver.onSetFailure("Unknown peer connection " + description.description);
                    return;
                }
                sdpObserver.onSetSuccess();
                link();
            }
        });
    }

    public boolean addIceCandidate(final IceCandidate candidate) {
        ENGINE.execute(new Runnable() {
            @Override
            public void run() {
                remoteCandidates.add(candidate.sdp);
                link();
            }
        });
        // Always returns true, even for a candidate naming no known connection, whereas the real
        // engine's result reports whether the candidate was accepted.
        return true;
    }

    private boolean ready() {
        return remote != null && remoteCandidates.contains(remote.id) && !linked;
    }

    /**
     * Once both sides are ready: streams cross, and each data channel gets its other end.
     */
    private void link() {
        if (!ready() || remote.remote != this || !remote.ready()) {
            return;
        }
        linked = remote.linked = true;
        for (PeerConnection side : new PeerConnection[]{this, remote}) {
            for (MediaStream stream : side.remote.streams) {
                side.remoteStream = stream.copy();
                side.observer.onAddStream(side.remoteStream);
            }
            for (DataChannel channel : side.remote.channels) {
                DataChannel end = new DataChannel();
                end.other = channel;
                channel.other = end;
                side.observer.onDataChannel(end);
                end.setState(DataChannel.State.OPEN);
                channel.setState(DataChannel.State.OPEN);
            }
        }
    }

    /**
     * Closes this side: the other side loses its copy of this side's stream and the channels close.
     */
    public void close() {
        ENGINE.execute(new Runnable() {
            @Override
            public void run() {
                REGISTRY.remove(id);
                for (DataChannel channel : channels) {
                    channel.close();
                }
                if (linked && remote.remoteStream != null) {
                    remote.observer.onRemoveStream(remote.remoteStream);
                }
            }
        });
    }
}
