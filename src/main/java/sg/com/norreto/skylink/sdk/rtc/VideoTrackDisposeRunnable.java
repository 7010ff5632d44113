/*
 * Disposes the first video track of a stream. The dispose runs under the state lock and is skipped
 * once the connection is in DISCONNECT.
 */
package sg.com.norreto.skylink.sdk.rtc;

import org.webrtc.MediaStream;

class VideoTrackDisposeRunnable implements Runnable {
    final SkylinkConnection.PeerConnectionHandler owner;
    final MediaStream stream;

    VideoTrackDisposeRunnable(SkylinkConnection.PeerConnectionHandler owner, MediaStream stream) {
        this.owner = owner;
        this.stream = stream;
    }

    @Override
    public void run() {
        synchronized (owner.connection.stateLock) {
            if (owner.connection.connectionState
                    != SkylinkConnection.ConnectionState.DISCONNECT) {
                // Requires at least one video track in the stream. Tracks after index 0 are not
                // disposed.
                stream.videoTracks.get(0).dispose();
            }
        }
    }
}
