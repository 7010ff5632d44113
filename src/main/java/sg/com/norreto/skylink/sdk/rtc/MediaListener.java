package sg.com.norreto.skylink.sdk.rtc;

import android.graphics.Point;
import android.opengl.GLSurfaceView;

/**
 * Hears local and remote media, on the main thread. Each video comes on its own GLSurfaceView.
 */
public interface MediaListener {
    /**
     * The camera and microphone are open; size is the capture size.
     */
    void onLocalMediaCapture(GLSurfaceView videoView, Point size);

    void onRemotePeerMediaReceive(String remotePeerId, GLSurfaceView videoView);

    /**
     * A video's frames arrive at a new size; remotePeerId is null for the local video.
     */
    void onVideoSizeChange(String remotePeerId, GLSurfaceView videoView, Point size);

    void onRemotePeerAudioToggle(String remotePeerId, boolean isMuted);

    void onRemotePeerVideoToggle(String remotePeerId, boolean isMuted);
}
