// Stand-in for the WebRTC engine (org.webrtc, native and not served for this JVM).
package org.webrtc;

/**
 * A transport candidate; in this stand-in its sdp names the engine id of the peer connection that
 * gathered it.
 */
public class IceCandidate {
    public final String sdpMid;
    public final int sdpMLineIndex;
    public final String sdp;

    public IceCandidate(String sdpMid, int sdpMLineIndex, String sdp) {
        this.sdpMid = sdpMid;
        this.sdpMLineIndex = sdpMLineIndex;
        this.sdp = sdp;
    }
}
