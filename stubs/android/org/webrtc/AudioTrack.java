// Stand-in for the WebRTC engine (org.webrtc, native and not served for this JVM).
package org.webrtc;

/**
 * The microphone's track (no samples cross in this stand-in, only the enabled state).
 */
public class AudioTrack extends MediaStreamTrack {
    AudioTrack(AudioTrack origin) {
        super(origin);
    }
}
