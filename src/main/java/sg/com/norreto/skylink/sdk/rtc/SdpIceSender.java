package sg.com.norreto.skylink.sdk.rtc;

import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

class SdpIceSender {
    static void send(SignalingSocket signalingClient, SessionDescription description, String peerId) {
    }

    static void send(SignalingSocket signalingClient, IceCandidate candidate, String peerId) {
    }
}
