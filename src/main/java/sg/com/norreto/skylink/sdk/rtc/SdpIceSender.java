/*
 * Builds the offer, answer and candidate messages, addressed by target to one peer. The
 * description's type name, lowercased, becomes the message type. The candidate's fields go out as
 * id, label and candidate, the names PeerMessageHandler reads back.
 */
package sg.com.norreto.skylink.sdk.rtc;

import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

/**
 * Sends descriptions and candidates to one peer through the signaling.
 */
class SdpIceSender {
    static void send(SignalingSocket signalingClient, SessionDescription description, String peerId) {
        signalingClient.send(SkylinkConnection.message(description.type.name().toLowerCase())
                .put("target", peerId).put("sdp", description.description));
    }

    static void send(SignalingSocket signalingClient, IceCandidate candidate, String peerId) {
        signalingClient.send(SkylinkConnection.message("candidate").put("target", peerId)
                .put("id", candidate.sdpMid).put("label", candidate.sdpMLineIndex).put("candidate", candidate.sdp));
    }
}
