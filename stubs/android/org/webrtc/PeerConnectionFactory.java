// Stand-in for the WebRTC engine (org.webrtc, native and not served for this JVM).
package org.webrtc;

import java.util.List;

public class PeerConnectionFactory {

    public PeerConnection createPeerConnection(List<PeerConnection.IceServer> iceServers, PeerConnection.Observer observer) {
        return new PeerConnection(observer);
    }

    public MediaStream createLocalMediaStream(String label) {
        return new MediaStream();
    }

    /**
     * Opens the camera, capturing frames of the given size.
     */
    public VideoSource createVideoSource(int width, int height) {
        return new VideoSource(width, height);
    }

    public VideoTrack createVideoTrack(String id, VideoSource source) {
        return new VideoTrack(source, null);
    }

    /**
     * Opens the microphone.
     */
    public AudioTrack createAudioTrack(String id) {
        return new AudioTrack(null);
    }
}
