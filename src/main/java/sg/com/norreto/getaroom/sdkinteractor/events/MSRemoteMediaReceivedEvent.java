package sg.com.norreto.getaroom.sdkinteractor.events;

import android.opengl.GLSurfaceView;

/**
 * Event to be fired when a remote media stream has been received from a peer.
 *
 */
public class MSRemoteMediaReceivedEvent {
    /**
     * Both references are final. The getter hands out the stored GLSurfaceView itself, so every
     * receiver shares one view.
     */
    private final String remotePeerId;
    private final GLSurfaceView glSurfaceView;

    /**
     * MSRemoteMediaReceivedEvent constructor
     * @param remotePeerId The receiving media stream's peer id
     * @param glSurfaceView The GLSurfaceView created based on the remote media stream
     */
    public MSRemoteMediaReceivedEvent(String remotePeerId, GLSurfaceView glSurfaceView) {
        this.remotePeerId = remotePeerId;
        this.glSurfaceView = glSurfaceView;
    }

    public GLSurfaceView getGlSurfaceView() {
        return glSurfaceView;
    }

    public String getRemotePeerId() {
        return remotePeerId;
    }
}
