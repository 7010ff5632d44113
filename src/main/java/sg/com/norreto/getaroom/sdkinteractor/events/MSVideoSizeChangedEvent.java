package sg.com.norreto.getaroom.sdkinteractor.events;

import android.graphics.Point;
import android.opengl.GLSurfaceView;

/**
 * Event to be fired when videoView's video size changes.
 *
 */
public class MSVideoSizeChangedEvent {
    /**
     * Only remotePeerId can be reassigned after construction; the view and size have no setters.
     */
    private String remotePeerId;
    private GLSurfaceView videoView;
    /**
     * Returned as the same mutable object, so changing its x or y changes the size this event
     * reports.
     */
    private Point size;

    /**
     * MSVideoSizeChangedEvent constructor
     * @param remotePeerId The received remote peer id
     * @param videoView The size changed videoView
     * @param size The changed size of videoView
     */
    public MSVideoSizeChangedEvent(String remotePeerId, GLSurfaceView videoView, Point size) {
        this.remotePeerId = remotePeerId;
        this.videoView = videoView;
        this.size = size;
    }

    public String getRemotePeerId() {
        return remotePeerId;
    }

    public Point getSize() {
        return size;
    }

    public GLSurfaceView getVideoView() {
        return videoView;
    }

    public void setRemotePeerId(String remotePeerId) {
        this.remotePeerId = remotePeerId;
    }
}
