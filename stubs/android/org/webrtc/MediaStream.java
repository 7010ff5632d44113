// Stand-in for the WebRTC engine (org.webrtc, native and not served for this JVM).
package org.webrtc;

import java.util.LinkedList;

public class MediaStream {
    public final LinkedList<AudioTrack> audioTracks = new LinkedList<AudioTrack>();
    public final LinkedList<VideoTrack> videoTracks = new LinkedList<VideoTrack>();

    public boolean addTrack(AudioTrack track) {
        return audioTracks.add(track);
    }

    public boolean addTrack(VideoTrack track) {
        return videoTracks.add(track);
    }

    /**
     * What the other side of a link sees of this stream: tracks that follow these.
     */
    MediaStream copy() {
        MediaStream copy = new MediaStream();
        for (AudioTrack track : audioTracks) {
            copy.addTrack(new AudioTrack(track));
        }
        for (VideoTrack track : videoTracks) {
            copy.addTrack(new VideoTrack(track.source, track));
        }
        return copy;
    }
}
