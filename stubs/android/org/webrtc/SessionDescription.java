// Stand-in for the WebRTC engine (org.webrtc, native and not served for this JVM).
package org.webrtc;

/**
 * An offer or answer. In this stand-in the description names the engine id of the peer connection
 * that made it, which the other side's setRemoteDescription looks up.
 */
public class SessionDescription {
    public enum Type { OFFER, ANSWER }

    public final Type type;
    public final String description;

    public SessionDescription(Type type, String description) {
        this.type = type;
        this.description = description;
    }
}
