// Stand-in for the WebRTC engine (org.webrtc, native and not served for this JVM).
package org.webrtc;

import java.util.LinkedList;

public class MediaStream {
    public final LinkedList<VideoTrack> videoTracks = new LinkedList<VideoTrack>();
}
