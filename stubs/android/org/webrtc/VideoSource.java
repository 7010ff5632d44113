// Stand-in for the WebRTC engine (org.webrtc, native and not served for this JVM).
package org.webrtc;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * The camera: ten frames a second of the size asked for (a gradient), to every enabled track made
 * from it, until disposed.
 */
public class VideoSource implements Runnable {
    static final ScheduledExecutorService CAMERA = Executors.newSingleThreadScheduledExecutor(PeerConnection.daemon("camera"));

    final int width;
    final int height;
    final List<VideoTrack> tracks = new CopyOnWriteArrayList<VideoTrack>();
    final ScheduledFuture<?> capture;
    final byte[] pixels;

    VideoSource(int width, int height) {
        this.width = width;
        this.height = height;
        pixels = new byte[width * height];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = (byte) (i / width);
        }
        capture = CAMERA.scheduleAtFixedRate(this, 0, 100, TimeUnit.MILLISECONDS);
    }

    @Override
    public void run() {
        VideoRenderer.I420Frame frame = new VideoRenderer.I420Frame(width, height, ByteBuffer.wrap(pixels).asReadOnlyBuffer());
        for (VideoTrack track : tracks) {
            if (track.enabled()) {
                for (VideoRenderer renderer : track.renderers) {
                    renderer.renderFrame(frame);
                }
            }
        }
    }

    public void dispose() {
        capture.cancel(false);
    }
}
