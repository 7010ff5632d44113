// Stand-in for the WebRTC engine (org.webrtc, native and not served for this JVM).
package org.webrtc;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A camera's track: while it (or, on the remote side, its origin) is enabled, the source's frames
 * go to its renderers.
 */
public class VideoTrack extends MediaStreamTrack {
    final VideoSource source;
    final List<VideoRenderer> renderers = new CopyOnWriteArrayList<VideoRenderer>();

    VideoTrack(VideoSource source, VideoTrack origin) {
        super(origin);
        this.source = source;
        source.tracks.add(this);
    }

    public void addRenderer(VideoRenderer renderer) {
        renderers.add(renderer);
    }

    public void dispose() {
        source.tracks.remove(this);
        renderers.clear();
    }
}
