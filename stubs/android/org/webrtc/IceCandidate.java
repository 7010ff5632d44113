// Stand-in for the WebRTC engine (org.webrtc, native and not served for this JVM).
package org.webrtc;

public class IceCandidate {
}
