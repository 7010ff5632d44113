// Stand-in for the WebRTC engine (org.webrtc, native and not served for this JVM).
package org.webrtc;

/**
 * A local track, or the remote side's copy of one, which follows its origin's enabled state.
 */
public class MediaStreamTrack {
    final MediaStreamTrack origin;
    volatile boolean enabled = true;

    MediaStreamTrack(MediaStreamTrack origin) {
        this.origin = origin;
    }

    public boolean enabled() {
        return origin != null ? origin.enabled() : enabled;
    }

    public boolean setEnabled(boolean enable) {
        enabled = enable;
        return true;
    }
}
