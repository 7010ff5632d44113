// Stand-in for the WebRTC engine (org.webrtc, native and not served for this JVM).
package org.webrtc;

import java.nio.ByteBuffer;

/**
 * Receives a video track's frames, on the camera's thread.
 */
public interface VideoRenderer {
    void renderFrame(I420Frame frame);

    /**
     * A frame: its size and its luminance plane (one byte a pixel, row after row).
     */
    class I420Frame {
        public final int width;
        public final int height;
        public final ByteBuffer yPlane;

        I420Frame(int width, int height, ByteBuffer yPlane) {
            this.width = width;
            this.height = height;
            this.yPlane = yPlane;
        }
    }
}
