package sg.com.norreto.skylink.sdk.rtc;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;

/**
 * The messages between the peers of a room, on the connection's thread. "mid" is the peer that a
 * message comes from (set by the server).
 * <ul>
 * <li>joined (from SignalingListener): opens the camera and microphone and tells the room
 * (enter);</li>
 * <li>enter: a newcomer; it gets a welcome and its offer is awaited;</li>
 * <li>welcome: a peer that was in the room; this one offers to it (of two that entered at once,
 * the one with the lesser id);</li>
 * <li>offer, answer, candidate: negotiation with the peer;</li>
 * <li>bye: the peer left;</li>
 * <li>audio, video: the peer muted or unmuted its track.</li>
 * </ul>
 */
class PeerMessageHandler implements SkylinkMessageProcessor {
    private SkylinkConnection connection;

    @Override
    public void process(JSONObject message) throws JSONException {
        SkylinkConnection.Peer peer = connection.peer;
        String type = message.getString("type");
        String peerId = message.optString("mid");
        PeerConnection peerConnection;
        synchronized (connection.peerLock) {
            peerConnection = peer.peerConnections.get(peerId);
        }
        switch (type) {
            case "joined":
                peer.videoSource = connection.factory.createVideoSource(SkylinkConnection.VIDEO_WIDTH,
                        SkylinkConnection.VIDEO_HEIGHT);
                peer.localStream = connection.factory.createLocalMediaStream("local");
                peer.localStream.addTrack(connection.factory.createAudioTrack("audio"));
                peer.localStream.addTrack(connection.factory.createVideoTrack("video", peer.videoSource));
                connection.post(new PeerEventNotifier(connection, PeerEventNotifier.LOCAL_MEDIA, null, peer.localStream));
                peer.signalingClient.send(SkylinkConnection.message("enter").put("userData",
                        JSONObject.wrap(peer.userData)));
                break;
            case "enter":
            case "welcome":
                boolean welcome = type.equals("welcome");
                // Peers that enter at once each get the other's enter, then its welcome: the peer
                // joins once, and only the side with the lesser id offers.
                if (peerConnection != null && (!welcome || peer.signalingClient.socket.id().compareTo(peerId) > 0)) {
                    break;
                }
                peer.isInitiator = welcome;
                if (!welcome) {
                    peer.signalingClient.send(SkylinkConnection.message("welcome").put("target", peerId)
                            .put("userData", JSONObject.wrap(peer.userData)));
                }
                if (peerConnection == null) {
                    peerConnection = connection.factory.createPeerConnection(peer.iceServers,
                            new SkylinkConnection.PeerConnectionHandler(connection, peer, peerId));
                    peerConnection.addStream(peer.localStream);
                    synchronized (connection.peerLock) {
                        peer.peerConnections.put(peerId, peerConnection);
                    }
                    Object userData = message.opt("userData");
                    userData = JSONObject.NULL.equals(userData) ? null : userData;
                    peer.remoteUserData.put(peerId, userData);
                    connection.post(new PeerEventNotifier(connection, PeerEventNotifier.JOIN, peerId, userData));
                }
                if (welcome) {
                    if (connection.config.hasDataTransfer) {
                        connection.dataChannelManager.add(peerId, peerConnection.createDataChannel("data"));
                    }
                    peerConnection.createOffer(new SkylinkConnection.SessionDescriptionObserver(connection, peer, peerId));
                }
                break;
            case "offer":
            case "answer":
                if (peerConnection != null) {
                    peerConnection.setRemoteDescription(new SkylinkConnection.SessionDescriptionObserver(connection, peer, peerId),
                            new SessionDescription(SessionDescription.Type.valueOf(type.toUpperCase()), message.getString("sdp")));
                }
                break;
            case "candidate":
                if (peerConnection != null) {
                    peerConnection.addIceCandidate(new IceCandidate(message.getString("id"), message.getInt("label"),
                            message.getString("candidate")));
                }
                break;
            case "bye":
                synchronized (connection.peerLock) {
                    peer.peerConnections.remove(peerId);
                }
                if (peerConnection != null) {
                    peerConnection.close();
                }
                connection.post(new PeerEventNotifier(connection, PeerEventNotifier.LEAVE, peerId,
                        message.getString("reason")));
                break;
            default:
                connection.post(new PeerEventNotifier(connection, type.equals("audio") ? PeerEventNotifier.AUDIO
                        : PeerEventNotifier.VIDEO, peerId, message.getBoolean("muted")));
        }
    }

    @Override
    public void setSkylinkConnection(SkylinkConnection skylinkConnection) {
        connection = skylinkConnection;
    }
}
